/*
 * Feeds a GridView one ImageView per drawable id. The grid reads its size from getCount and asks
 * getView for each visible cell, passing back a recycled view when it has one.
 */
package com.cs.squaregrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Shows one image per drawable id, in the array's order, so grid position p is mThumbIds[p].
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's array is kept by reference, not copied, so later changes to it show on the next
	 * redraw.
	 */
	private int[] mThumbIds;

	public ImageAdapter(Context c, int[] thumbIds) {
		mContext = c;
		mThumbIds = thumbIds;
	}

	public int getCount() {
		return mThumbIds.length;
	}

	public Object getItem(int position) {
		// Returns the boxed drawable id, not a view or a bitmap.
		return mThumbIds[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is taken to be an ImageView that this adapter made, so only its image is
		// reset and no new view is built.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
		}
		imageView.setImageResource(mThumbIds[position]);
		return imageView;
	}
}
