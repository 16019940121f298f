/*
 * Shows the bundled thumbnails from Global.mThumbIds in a gallery and lets the caller pick one for
 * the cube side named by the SIDES extra. A tap saves the chosen drawable resource id under that
 * side's key in the default shared preferences and blanks the side's path string. It then returns
 * the launching intent with a marker extra such as LEFT, sets RESULT_OK and finishes.
 */
package com.prisanex.cubegallery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.prisanex.cubegallery.custom.Global;

public class GalleryLoop extends Activity {
	public SharedPreferences preferences;
	private GalleryLoop mActivity;
	/**
	 * Same array object as Global.mThumbIds, not a copy; gallery positions index into it.
	 */
	public Integer[] mThumbIds = Global.mThumbIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.galleryloop);
		mActivity = this;
		final Gallery mygallery = findViewById(R.id.mygallery);
		final ImageView imageview = findViewById(R.id.imageView1);

		mygallery.setSpacing(1);

		mygallery.setAdapter(new ImageAdapter(this));
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// The saved setImage value must be a valid index into mThumbIds; with none saved, the
		// first thumbnail is previewed.
		int positions = preferences.getInt("setImage", 0);
		imageview.setImageResource(mThumbIds[positions]);
		mygallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				Intent i = getIntent();
				// The launching intent must carry SIDES; a value matching none of the side names
				// below stores nothing and leaves the activity open.
				String side = i.getStringExtra("SIDES");
				preferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor edit = preferences.edit();
				edit.commit();
				// For example, tapping item 2 with SIDES FRONT stores mThumbIds[2] under
				// ImageFront, sets frontPath to an empty string and returns the intent with FRONT
				// set to front; each later branch follows this pattern with its own keys.
				if (side.contentEquals("FRONT")) {
					imageview.setImageResource(mThumbIds[position]);
					int resourceid = mThumbIds[position];
					edit.putInt("ImageFront", resourceid);
					edit.putString("frontPath", "");
					edit.commit();
					// The caller tests for this key to learn which side changed; the returned
					// intent is the launching one, so it still carries SIDES.
					i.putExtra("FRONT", "front");
					setResult(RESULT_OK, i);
					finish();
				} else if (side.contentEquals("LEFT")) {
					imageview.setImageResource(mThumbIds[position]);
					int resourceid = mThumbIds[position];
					edit.putInt("ImageLeft", resourceid);
					edit.putString("leftPath", "");
					edit.commit();
					i.putExtra("LEFT", "left");
					setResult(RESULT_OK, i);
					finish();
				} else if (side.contentEquals("BACK")) {
					imageview.setImageResource(mThumbIds[position]);
					int resourceid = mThumbIds[position];
					edit.putInt("ImageBack", resourceid);
					edit.putString("backPath", "");
					edit.commit();
					i.putExtra("BACK", "back");
					setResult(RESULT_OK, i);
					finish();
				} else if (side.contentEquals("RIGHT")) {
					imageview.setImageResource(mThumbIds[position]);
					int resourceid = mThumbIds[position];
					edit.putInt("ImageRight", resourceid);
					edit.putString("rightPath", "");
					edit.commit();
					i.putExtra("RIGHT", "right");
					setResult(RESULT_OK, i);
					finish();
				} else if (side.contentEquals("TOP")) {
					imageview.setImageResource(mThumbIds[position]);
					int resourceid = mThumbIds[position];
					edit.putInt("ImageTop", resourceid);
					edit.putString("topPath", "");
					edit.commit();
					i.putExtra("TOP", "top");
					setResult(RESULT_OK, i);
					finish();
				} else if (side.contentEquals("BOTTOM")) {
					imageview.setImageResource(mThumbIds[position]);
					int resourceid = mThumbIds[position];
					edit.putInt("ImageBottom", resourceid);
					edit.putString("bottomPath", "");
					edit.commit();
					i.putExtra("BOTTOM", "bottom");
					setResult(RESULT_OK, i);
					finish();
				}else if (side.contentEquals("BACKGROUND")) {
					imageview.setImageResource(mThumbIds[position]);
					int resourceid = mThumbIds[position];
					Log.e("#BackGround#", "Position:"+position+">>res id " +resourceid );
					edit.putInt("ImageBackground", resourceid);
					edit.putString("backgroundPath", "");
					edit.commit();
					i.putExtra("BACKGROUND", "background");
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
	}
}
