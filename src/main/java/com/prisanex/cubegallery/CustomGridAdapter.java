/*
 * Builds the cube-face grid: each entry of the types array becomes a fresh vertical cell, with a
 * 200-pixel-high picture above the face name. The picture is read through SharedPrefrenceUtil from
 * the default preferences. When the face has a stored string, ImageLoader decodes it into the
 * bitmap that is shown.
 */
package com.prisanex.cubegallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisanex.cubegallery.custom.ImageLoader;
import com.prisanex.cubegallery.custom.SharedPrefrenceUtil;

/**
 * One cell a cube face, in the given order: the face's current picture over its name. A bitmap
 * stored under the face's Type key comes first, then the resource id GalleryLoop saved for it
 * (ImageFront, ImageLeft, ...), then R.drawable.a1.
 */
public class CustomGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Face names in grid order. Each name is also a preference key, and getView builds a second
	 * key from its first letter, so every name must be nonempty.
	 */
	private String[] types;

	public CustomGridAdapter(Context context, String[] types) {
		mContext = context;
		this.types = types;
	}

	@Override
	public int getCount() {
		return types.length;
	}

	@Override
	public Object getItem(int position) {
		return types[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String type = types[position];
		LinearLayout cell = new LinearLayout(mContext);
		cell.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(mContext);
		image.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 200));
		TextView name = new TextView(mContext);
		name.setText(type);
		cell.addView(image);
		cell.addView(name);

		String stored = SharedPrefrenceUtil.getPrefrence(mContext, type, null);
		// When decoding gives null, the cell falls through to the saved resource id instead of
		// showing nothing.
		Bitmap bitmap = stored == null ? null : ImageLoader.decodeBase64(stored);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			// For "LEFT" this is "Image" + 'L' + "eft", giving "ImageLeft". An empty name would
			// throw at charAt(0).
			String key = "Image" + type.charAt(0) + type.substring(1).toLowerCase();
			image.setImageResource(SharedPrefrenceUtil.getPrefrence(mContext, key, R.drawable.a1));
		}
		return cell;
	}
}
