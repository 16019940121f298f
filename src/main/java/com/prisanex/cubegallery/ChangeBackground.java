/*
 * Lets the user replace the cube's background with a camera photo, a device gallery image or a
 * bundled image from GalleryLoop. Camera and gallery picks go through ImageLoader, whose listener
 * saves the bitmap as a Base64 preference and relaunches this activity. A bundled pick instead
 * clears that preference, so the resource id GalleryLoop wrote is shown. Every onResume redraws
 * the background from these preferences.
 */
package com.prisanex.cubegallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.prisanex.cubegallery.custom.ActionSheet;
import com.prisanex.cubegallery.custom.ImageLoader;
import com.prisanex.cubegallery.custom.ImageUtils;
import com.prisanex.cubegallery.custom.SharedPrefrenceUtil;
import com.prisanex.cubegallery.custom.Type;
import com.soundcloud.android.crop.Crop;

public class ChangeBackground extends FragmentActivity {

	ImageView bg;
	private ImageLoader mImageLoader;
	/**
	 * Self-reference used as the Context inside the anonymous listeners; it stays null until
	 * onCreate sets it.
	 */
	ChangeBackground mActivity = null;
	/**
	 * Pixel size of R.drawable.a1, filled in by the bounds-only decode in onCreate.
	 */
	int w, h;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_background);
		mActivity = this;
		bg = findViewById(R.id.bg);
		Button action = findViewById(R.id.btntakeBg);
		action.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPrefrenceUtil.setPrefrence(mActivity, "position", 6);
				setOptions();
			}
		});
		try {
			BitmapFactory.Options dimensions = new BitmapFactory.Options();
			// Reads only the image's dimensions into the options without allocating pixels, so
			// decodeResource returns no bitmap here.
			dimensions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(getResources(),
					R.drawable.a1, dimensions);

			h = dimensions.outHeight;
			w = dimensions.outWidth;
		} catch (Exception e) {
			e.printStackTrace();

		}

		initImageChooser();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setBg();
	}

	/**
	 * A saved encoded image wins; if none is stored or decoding yields null, the resource id under
	 * ImageBackground in the default shared preferences is shown, with a1 as the default.
	 */
	private void setBg() {
		Bitmap bitmap = null;
		String bgString = SharedPrefrenceUtil.getPrefrence(mActivity,
				Type.BG.getType(), null);
		if (bgString != null) {
			bitmap = ImageLoader.decodeBase64(bgString);
			bg.setImageBitmap(bitmap);
		}
		if (bgString == null || bitmap == null) {
			int imagebackground = PreferenceManager
					.getDefaultSharedPreferences(mActivity).getInt(
							"ImageBackground", R.drawable.a1);
			bg.setImageResource(imagebackground);
		}
	}

	private void initImageChooser() {
		// Create an ImageLoader object to help get a bitmap.
		mImageLoader = new ImageLoader(mActivity);
		mImageLoader.setOnImageLoaderListner(imageLoadListner);

	}

	/**
	 * Stores the finished bitmap Base64-encoded under the BG key, then finishes and restarts with
	 * the same intent so onResume redraws from the new value.
	 */
	ImageLoader.IOnImageLoadListner imageLoadListner = new ImageLoader.IOnImageLoadListner() {

		@Override
		public void onLoadedImage(Bitmap resultBitmap, String filePath) {
			SharedPrefrenceUtil.setPrefrence(mActivity, Type.BG.getType(),
					mImageLoader.encodeTobase64(resultBitmap));
			finish();
			startActivity(getIntent());
		}
	};

	private void setOptions() {
		try {
			ActionSheet
					.createBuilder(mActivity, getSupportFragmentManager())
					.setCancelableOnTouchOutside(false)
					.setCancelButtonTitle("Cancel")
					.setOtherButtonTitles("Choose Photo Option",
							"Take Photo", "Choose From Gallery",
							"Application Gallery")
					.setListener(actionSheetListener).show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			boolean beginCrop = false;

			SharedPrefrenceUtil.setPrefrence(mActivity, "position", 6);
			// The crop target is the full device size, and beginCrop stays false for both camera
			// and gallery.
			mImageLoader.setCrop(ImageUtils.getDeviceWidth(mActivity),
					ImageUtils.getDeviceHeight(mActivity));

			// Index 1 opens the camera, 2 the device gallery and 3 the bundled gallery; index 0
			// and any other value do nothing.
			switch (index) {
			case 1:
				mImageLoader.pickImageFromCamera(true, beginCrop);
				break;

			case 2:
				mImageLoader.pickImageFromGallery(true, beginCrop);
				break;
			case 3:
				takeAction();
				break;
			default:
				break;
			}
		}

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		}
	};

	private void takeAction() {
		Toast.makeText(getApplicationContext(), "BACKGROUND",
				Toast.LENGTH_LONG).show();
		Intent intent = new Intent(mActivity, GalleryLoop.class);
		intent.putExtra("SIDES", "BACKGROUND");
		// Request code 6 reaches the else branch of onActivityResult unless it equals one of the
		// loader or crop codes.
		startActivityForResult(intent, 6);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e("#REUEST CODE#", ">>" + requestCode);
		// Camera, gallery and crop results are handled by the image loader
		if (requestCode == ImageLoader.CAMERA_PIC_REQUEST_COMPOSE
				|| requestCode == ImageLoader.GALLERY_PIC_REQUEST_COMPOSE
				|| requestCode == Crop.REQUEST_CROP) {
			mImageLoader.onActivityResult(requestCode, resultCode, data, null);
			Log.e("#REUEST CODE#", "GO TO Image loader>>");
		} else {
			// GalleryLoop returns a BACKGROUND extra; clearing the BG preference makes setBg fall
			// back to the resource id GalleryLoop saved under ImageBackground, and the restart
			// shows it.
			if (data != null) {
				if (data.getExtras().containsKey("BACKGROUND")) {
					SharedPrefrenceUtil.setPrefrence(mActivity,
							Type.BG.getType(), null);
					Toast.makeText(getApplicationContext(),
							"BACKGROUND Image of Cube has Changed",
							Toast.LENGTH_SHORT).show();

					finish();
					startActivity(getIntent());
				}

			}
		}

	}

}
