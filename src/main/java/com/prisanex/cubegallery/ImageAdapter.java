/*
 * Gives the Gallery one new ImageView per bundled thumbnail, a 150-by-150 square that FIT_XY
 * stretches the drawable to fill. The position is both the item id and the index into
 * Global.mThumbIds, so a tapped position maps straight back to its resource id.
 */
package com.prisanex.cubegallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.prisanex.cubegallery.custom.Global;

/**
 * GalleryLoop's strip of bundled thumbnails, one ImageView each, in Global.mThumbIds order.
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;

	public ImageAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return Global.mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable's resource id, boxed as an Integer.
		return Global.mThumbIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(Global.mThumbIds[position]);
		imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}
}
