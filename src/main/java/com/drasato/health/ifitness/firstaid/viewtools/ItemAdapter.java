/*
 * Backs a list or grid with an array of drawable resource ids, kept by reference, so later writes
 * to the array show in rows drawn afterwards. The count is the array's length, each item is the
 * boxed id, and each item id is its position.
 */
package com.drasato.health.ifitness.firstaid.viewtools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasato.health.ifitness.firstaid.R;

/**
 * One row per drawable id, each row showing its image. Position i is the i-th id of the array.
 */
public class ItemAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final int[] mImageIds;

	public ItemAdapter(Context context, int[] imageIds) {
		mInflater = LayoutInflater.from(context);
		mImageIds = imageIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call; convertView is not read.
		View view = mInflater.inflate(R.layout.itemimageadapter, null);
		ImageView image = (ImageView) view.findViewById(R.id.adapterImageId);
		// A position outside the array throws ArrayIndexOutOfBoundsException.
		image.setImageResource(mImageIds[position]);
		return view;
	}

	@Override
	public int getCount() {
		return mImageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mImageIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
