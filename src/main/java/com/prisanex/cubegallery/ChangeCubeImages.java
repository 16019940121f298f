/*
 * Shows the cube faces and the background as a grid and lets the user replace the image of the
 * tapped entry. A tap records its index both in the "position" preference and in the static
 * position field. The action-sheet and image-loaded listeners read the preference, while
 * takeAction reads the field. Camera or gallery images pass through ImageLoader and are saved
 * Base64-encoded under the key Type.getType returns for that index; a bundled pick from
 * GalleryLoop clears that key instead. Each change ends by finishing and relaunching this activity
 * so the grid is rebuilt.
 */
package com.prisanex.cubegallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prisanex.cubegallery.custom.ActionSheet;
import com.prisanex.cubegallery.custom.ImageLoader;
import com.prisanex.cubegallery.custom.ImageUtils;
import com.prisanex.cubegallery.custom.SharedPrefrenceUtil;
import com.prisanex.cubegallery.custom.Type;
import com.soundcloud.android.crop.Crop;

public class ChangeCubeImages extends FragmentActivity {
	private ImageLoader mImageLoader;
	/**
	 * Context for the anonymous listeners, set in onCreate.
	 */
	private Activity mActivity;
	GridView gridView;
	CustomGridAdapter adapter;
	AlertDialog ImageDialog;
	String face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridcubechange);
		mActivity = this;
		initImageChooser();
		gridView = findViewById(R.id.gridView1);
		// A tapped position is its index within the list Type.getCubeTypes returns.
		adapter = new CustomGridAdapter(this, Type.getCubeTypes());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				SharedPrefrenceUtil.setPrefrence(mActivity, "position",
						position);
				// Also kept in the static field because takeAction reads the field, not the
				// preference; being static, it is shared by all instances and survives the
				// relaunch while the process lives.
				ChangeCubeImages.position = position;
				setOptions();
			}
		});
	}

	private void initImageChooser() {
		// Create an ImageLoader object to help get a bitmap.
		mImageLoader = new ImageLoader(this);
		mImageLoader.setOnImageLoaderListner(imageLoadListner);

	}

	ImageLoader.IOnImageLoadListner imageLoadListner = new ImageLoader.IOnImageLoadListner() {

		@Override
		public void onLoadedImage(Bitmap resultBitmap, String filePath) {
			// The index saved on the last grid tap selects the preference key; with no saved tap,
			// the default -1 is passed to Type.getType.
			int position = SharedPrefrenceUtil.getPrefrence(mActivity,
					"position", -1);
			String type = Type.getType(position);
			SharedPrefrenceUtil.setPrefrence(mActivity, type,
					mImageLoader.encodeTobase64(resultBitmap));
			Log.e("#SET CUSTOM IMAGE#", ">>" + type);
			// Finishing and starting the same intent rebuilds the activity so the grid shows the
			// new image.
			finish();
			startActivity(getIntent());
		}
	};

	private void setOptions() {
		try {
			ActionSheet
					.createBuilder(this, getSupportFragmentManager())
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
			// Read from the preference, so it is -1 when no tap was saved.
			int pos = SharedPrefrenceUtil.getPrefrence(mActivity, "position", -1);

			// Background (6) is cropped to the screen size, cube faces to a square
			if (pos == 6) {
				mImageLoader.setCrop(
						ImageUtils.getDeviceWidth(mActivity),
						ImageUtils.getDeviceHeight(mActivity));
			} else {
				// Every position other than 6, including the -1 default, gets an 80 by 80 crop
				// that begins right after the pick.
				mImageLoader.setCrop(80, 80);
				beginCrop=true;
			}
			Log.e("#beginCrop#", "beginCrop enable Calling side >>" + beginCrop);
			Log.e("#Position#", "Position for action>>" + position);

			// Index 1 opens the camera, 2 the device gallery and 3 the bundled GalleryLoop; index
			// 0 and other values do nothing.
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

	/**
	 * Index of the last tapped grid entry; it is 0 until a tap occurs.
	 */
	private static int position;

	/**
	 * Each index from 0 to 6 launches GalleryLoop with its side name in SIDES and uses the index
	 * itself as the request code. For 0 the name comes from Type.FRONT.getType(), while the others
	 * are literals that GalleryLoop compares against. Any other value launches nothing. For
	 * example, position 3 sends SIDES RIGHT with request code 3.
	 */
	private void takeAction() {
		if (position == 0) {
			Toast.makeText(getApplicationContext(), Type.FRONT.getType(),
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, GalleryLoop.class);
			intent.putExtra("SIDES", Type.FRONT.getType());
			startActivityForResult(intent, position);
		} else if (position == 1) {
			Toast.makeText(getApplicationContext(), "LEFT", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, GalleryLoop.class);
			intent.putExtra("SIDES", "LEFT");
			startActivityForResult(intent, position);
		} else if (position == 2) {
			Toast.makeText(getApplicationContext(), "BACK", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, GalleryLoop.class);
			intent.putExtra("SIDES", "BACK");
			startActivityForResult(intent, position);
		} else if (position == 3) {
			Toast.makeText(getApplicationContext(), "RIGHT", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, GalleryLoop.class);
			intent.putExtra("SIDES", "RIGHT");
			startActivityForResult(intent, position);
		} else if (position == 4) {
			Toast.makeText(getApplicationContext(), "TOP", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, GalleryLoop.class);
			intent.putExtra("SIDES", "TOP");
			startActivityForResult(intent, position);
		} else if (position == 5) {
			Toast.makeText(getApplicationContext(), "BOTTOM", Toast.LENGTH_LONG)
					.show();
			Intent intent = new Intent(this, GalleryLoop.class);
			intent.putExtra("SIDES", "BOTTOM");
			startActivityForResult(intent, position);
		} else if (position == 6) {
			Toast.makeText(getApplicationContext(), "BACKGROUND",
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, GalleryLoop.class);
			intent.putExtra("SIDES", "BACKGROUND");
			startActivityForResult(intent, position);
		}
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
			// Request codes 0 to 6 from takeAction arrive here unless one equals a loader or crop
			// code. GalleryLoop returns its launching intent with one marker extra naming the
			// side, and the markers are tested in the order below.
			if (data != null) {
				if (data.getExtras().containsKey("FRONT")) {
					// Clears the encoded image saved for that side; each branch below does the
					// same for its own side before the toast and relaunch.
					SharedPrefrenceUtil.setPrefrence(mActivity,
							Type.FRONT.getType(), null);
					Toast.makeText(getApplicationContext(),
							"FRONT Image of Cube has Changed",
							Toast.LENGTH_SHORT).show();
					finish();
					startActivity(getIntent());
				} else if (data.getExtras().containsKey("LEFT")) {
					SharedPrefrenceUtil.setPrefrence(mActivity,
							Type.LEFT.getType(), null);
					Toast.makeText(getApplicationContext(),
							"LEFT Image of Cube has Changed", Toast.LENGTH_SHORT)
							.show();

					finish();
					startActivity(getIntent());
				} else if (data.getExtras().containsKey("BACK")) {
					SharedPrefrenceUtil.setPrefrence(mActivity,
							Type.BACK.getType(), null);
					Toast.makeText(getApplicationContext(),
							"BACK Image of Cube has Changed", Toast.LENGTH_SHORT)
							.show();

					finish();
					startActivity(getIntent());
				} else if (data.getExtras().containsKey("RIGHT")) {
					SharedPrefrenceUtil.setPrefrence(mActivity,
							Type.RIGHT.getType(), null);
					Toast.makeText(getApplicationContext(),
							"RIGHT Image of Cube has Changed",
							Toast.LENGTH_SHORT).show();

					finish();
					startActivity(getIntent());
				} else if (data.getExtras().containsKey("TOP")) {
					SharedPrefrenceUtil.setPrefrence(mActivity,
							Type.TOP.getType(), null);
					Toast.makeText(getApplicationContext(),
							"TOP Image of Cube has Changed", Toast.LENGTH_SHORT)
							.show();

					finish();
					startActivity(getIntent());
				} else if (data.getExtras().containsKey("BOTTOM")) {
					SharedPrefrenceUtil.setPrefrence(mActivity,
							Type.BOTTOM.getType(), null);
					Toast.makeText(getApplicationContext(),
							"BOTTOM Image of Cube has Changed",
							Toast.LENGTH_SHORT).show();

					finish();
					startActivity(getIntent());
				} else if (data.getExtras().containsKey("BACKGROUND")) {
					SharedPrefrenceUtil.setPrefrence(mActivity,
							Type.BG.getType(), null);
					Toast.makeText(getApplicationContext(),
							"BACKGROUND Image of Cube has Changed",
							Toast.LENGTH_SHORT).show();

					finish();
					startActivity(getIntent());
				} else if (data.getExtras().containsKey("NODATA")) {
					Toast.makeText(getApplicationContext(),
							"Image not Selected", Toast.LENGTH_SHORT).show();

					finish();
					startActivity(getIntent());
				}

			}
		}

	}

}
