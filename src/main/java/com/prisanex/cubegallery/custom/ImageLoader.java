/*
 * Lets an activity take a photo with the camera or pick one from the gallery, send it through a
 * crop screen, and hand the cropped bitmap to an ImageView and a listener. The pick methods start
 * an activity for a result, and the host activity must forward its onActivityResult here. That
 * method checks that the image decodes and starts the crop. When the crop returns, it decodes the
 * output and calls onImagePicked. Gallery URIs with no readable local file are first copied to a
 * file on a worker thread, and the crop size comes from setCrop.
 */
package com.prisanex.cubegallery.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageLoader {
    /**
     * Request codes that the host activity passes back into onActivityResult to pick a branch;
     * crop results arrive under Crop.REQUEST_CROP instead.
     */
    public static final int CAMERA_PIC_REQUEST_COMPOSE = 99;
    public static final int GALLERY_PIC_REQUEST_COMPOSE = 98;
    public static final int REQUEST_CODE_CROP_IMAGE = 100;
    private boolean isCropEnable;
    private boolean isSquareCrop;
    private IOnImageLoadListner onImageLoadListner;
    private Activity mActivity;
    private final String TAG = "ImageUtil";
    /**
     * Maximum crop output width and height given to withMaxSize; they stay at 50 by 50 unless
     * setCrop changes them before the crop starts.
     */
    private int cropX = 50, cropY = 50;

    private final String ERROR_MSG = "Invalid image. Please choose another image and try again!";

    public ImageLoader(Activity mActivity) {
        this.mActivity = mActivity;
        try {
            // mkdir creates only the last directory level, so it returns false when the parent is
            // missing; any exception is printed and construction still completes.
            File tempFile = new File(ImageUtils.getDirectory());
            if (null != tempFile && !tempFile.exists()) {
                tempFile.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface IOnImageLoadListner {
        void onLoadedImage(Bitmap mBitmap, String path);
    }

    public void pickImageFromCamera(boolean isCropEnable, boolean isSquareCrop) {
        try {
            this.isCropEnable = isCropEnable;
            this.isSquareCrop = isCropEnable;
            // The camera app writes the photo to this file; the camera branch of onActivityResult
            // rebuilds the path from the same ImageUtils calls, so it finds the photo only if
            // getFileName gives the same name both times.
            File tempFile = new File(ImageUtils.getDirectory(), ImageUtils.getFileName());
            Intent mIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempFile));
            mActivity.startActivityForResult(mIntent, CAMERA_PIC_REQUEST_COMPOSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pickImageFromGallery(boolean isCropEnable, boolean isSquareCrop) {
        this.isCropEnable = isCropEnable;
        this.isSquareCrop = isCropEnable;
        Intent mIntent = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        mIntent.setType("image/*");
        mActivity.startActivityForResult(mIntent, GALLERY_PIC_REQUEST_COMPOSE);
    }


    /**
     * A null bitmap gives an empty string. JPEG quality 100 keeps the most detail, and
     * Base64.DEFAULT breaks the output into lines, which decodeBase64 reads back with the same
     * flag.
     */
    public String encodeTobase64(Bitmap image) {
        String encodedImage = "";
        if (image != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        }
        return encodedImage;
    }

    /**
     * Decodes with Base64.DEFAULT, as encodeTobase64 encodes. Returns null when the bytes do not
     * form an image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data, ImageView imgView) {
        switch (requestCode) {
            case GALLERY_PIC_REQUEST_COMPOSE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        Uri selectedImage = data.getData();
                        String filePath = ImageUtils.getPath(mActivity, selectedImage);
                        Bitmap mBitmapCompose = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        // This decode only tests that the file is a readable image; the bitmap is
                        // dropped and the crop screen reads the file again by its path.
                        mBitmapCompose = BitmapFactory.decodeFile(filePath, options);
                        if (mBitmapCompose != null) {
                            doImageTask(filePath);
                        } else if (selectedImage != null && selectedImage.toString().length() > 0) {
                            // No local file behind the URI: fetch it to a file off the main thread
                            // doImageTask, and the crop start that follows it, run on this worker
                            // thread rather than the main thread.
                            Runnable downloadTask = new Runnable() {
                                public void run() {
                                    boolean isDownloaded = false;
                                    File picasoFile = null;
                                    try {
                                        picasoFile = ImageUtils.getPicasoFile(mActivity, selectedImage);
                                        if (null == picasoFile)
                                            return;
                                        isDownloaded = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // This goes ahead only when getPicasoFile returned a file
                                        // without throwing. A null result or a failure shows the
                                        // error message instead.
                                        if (isDownloaded) {
                                            doImageTask(picasoFile.getAbsolutePath());
                                        } else {
                                            showToast(ERROR_MSG);
                                        }
                                    }
                                }
                            };
                            performOnBackgroundThread(downloadTask);

                        } else {
                            showToast(ERROR_MSG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(ERROR_MSG);
                }
                break;
            case CAMERA_PIC_REQUEST_COMPOSE:
                // A cancelled or failed capture falls through without any message, unlike the
                // gallery branch, which shows the error toast.
                if (resultCode == Activity.RESULT_OK) {
                    File f = new File(ImageUtils.getDirectory(), ImageUtils.getFileName());
                    String filePath = f.getAbsolutePath();
                    if (filePath != null) {
                        Bitmap mBitmapCompose = null;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 2 halves width and height, so a 4000x3000 photo decodes as
                        // 2000x1500, using a quarter of the memory just to confirm the file is
                        // readable.
                        options.inSampleSize = 2;
                        mBitmapCompose = BitmapFactory.decodeFile(filePath, options);
                        if (mBitmapCompose != null) {
                            doImageTask(filePath);
                        } else {
                            showToast(ERROR_MSG);
                        }
                    } else {
                        showToast(ERROR_MSG);
                    }
                }
                break;


            case Crop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    // The crop output is decoded at full size because withMaxSize already bounded
                    // it to cropX by cropY; a null decode is passed on and dropped by
                    // onImagePicked.
                    String filePath = ImageUtils.getPath(mActivity, Crop.getOutput(data));
                    Bitmap mBitmapCompose = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    mBitmapCompose = BitmapFactory.decodeFile(filePath, options);
                    onImagePicked(imgView, mBitmapCompose, filePath);
                } else if (resultCode == Crop.RESULT_ERROR) {
                    showToast(Crop.getError(data).getMessage());
                }
                break;

        }
    }

    /**
     * A null path is dropped without a message; exceptions thrown while starting the crop are
     * caught in beginCrop, which shows the error toast.
     */
    private void doImageTask(String selectedImagePath) {

        if (selectedImagePath != null) {

            try {
                startCropImage(selectedImagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void startCropImage(String filePath) {
        beginCrop(filePath);
    }

    private void beginCrop(String filePath) {
        try {
            Uri outputUri = Uri.fromFile(new File(filePath));
            // Any stored position other than 6, including the default -1 when none is stored,
            // forces a square crop; position 6 lets the user choose any aspect within the same
            // maximum size.
            if (SharedPrefrenceUtil.getPrefrence(mActivity, "position", -1) != 6)
                new Crop(outputUri).output(Uri.fromFile(new File(ImageUtils.getDirectory(), ImageUtils.getFileName())))
                        .withMaxSize(cropX, cropY).asSquare().start(mActivity);
            else
                new Crop(outputUri).output(Uri.fromFile(new File(ImageUtils.getDirectory(), ImageUtils.getFileName())))
                        .withMaxSize(cropX, cropY).start(mActivity);
        } catch (Exception e) {
            showToast(ERROR_MSG);
        }

    }


    /**
     * Starts a new plain thread on every call and returns it already running; the caller here
     * ignores the result, so nothing waits for or cancels the download.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {

        final Thread t = new Thread() {

            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }

    /**
     * Takes effect on the next beginCrop; the values go to withMaxSize unchanged, so they must be
     * positive sizes in pixels.
     */
    public void setCrop(int x, int y) {
        cropX = x;
        cropY = y;
    }


    /**
     * A null bitmap, as from a failed decode of the crop output, is dropped without any message;
     * the ImageView and the listener are each optional.
     */
    private void onImagePicked(ImageView imgView, Bitmap mBitmap, String filePath) {
        if (mBitmap != null) {
            if (imgView != null)
                imgView.setImageBitmap(mBitmap);

            Log.e("ImagePicked", "filePath>>" + filePath);
            if (onImageLoadListner != null)
                onImageLoadListner.onLoadedImage(mBitmap, filePath);
        }
    }


    /**
     * Only one listener is kept: a new call replaces the old one, and null turns notification off.
     */
    public void setOnImageLoaderListner(IOnImageLoadListner imageLoadListner) {
        this.onImageLoadListner = imageLoadListner;
    }


    /**
     * Shows a short toast on the main thread, also when called from the download thread.
     * Exceptions from the toast are only logged.
     */
    public void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
