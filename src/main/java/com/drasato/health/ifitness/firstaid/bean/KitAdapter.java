/*
 * Shows Kit items as rows with a name and a count. The adapter works on the list reference it is
 * given, so deleteItem also changes the caller's list.
 */
package com.drasato.health.ifitness.firstaid.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.health.ifitness.firstaid.R;

import java.util.ArrayList;

public class KitAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final ArrayList<Kit> mKitList;
	
	
	public KitAdapter(Context context,ArrayList<Kit> kitList){
		mKitList = kitList;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A new row is inflated on every call and convertView is not reused.
		view = mInflater.inflate(R.layout.kit_listitem,null);
		TextView name =(TextView) view.findViewById(R.id.TextViewKit);
		TextView num =(TextView) view.findViewById(R.id.TextViewKitEdit);
		name.setText(mKitList.get(position).getMName());
		// The count is turned into a String because setText(int) would read the number as a
		// resource id.
		num.setText(""+mKitList.get(position).getMNum());
		return view;
	}
	public void deleteItem(int position){
		// Does not notify the view, so callers must call notifyDataSetChanged for the list to
		// redraw.
		mKitList.remove(position);
	}
	public boolean has(String name){
		int length = mKitList.size();
		for (int i = 0; i < length; i++) {
			// Names must match exactly, including case.
			if (mKitList.get(i).getMName().equals(name)) {
				return true;
			}
		}
		return false;
	}
	@Override
	public int getCount() {
		return mKitList.size();
	}

	@Override
	public Object getItem(int position) {
		return mKitList.get(position);
	}
	
	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

}
