/*
 * Shows the share list from TipsCategoryItemFlag in a dialog. When an entry is tapped, it stores
 * the chosen name and asks ShowCategoryDetails to send its message. The list is read once in
 * onCreate to fill the adapter, and read again on each click. The clicked position indexes that
 * second read, so both reads must return the same entries in the same order. Otherwise the stored
 * name is not the one the user saw.
 */
package com.drasato.health.ifitness.firstaid.viewtools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasato.health.ifitness.firstaid.R;
import com.drasato.health.ifitness.firstaid.ShowCategoryDetails;
import com.drasato.health.ifitness.firstaid.data.TipsCategoryItemFlag;

import java.util.List;

/**
 * the dialog for share list showing
 * 
 * 
 *
 */
public class DialogHelper extends Dialog{

	private ListView listViewShare;
	
	private Context mContext;
	
	public DialogHelper(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog);
		
		TipsCategoryItemFlag mTipsCategoryItemFlag = new TipsCategoryItemFlag();
		List<String> mList = mTipsCategoryItemFlag.getShareList();
				
		// The adapter is built with the application context, not with the dialog's own context.
		mContext = getContext().getApplicationContext();
		listViewShare = (ListView)findViewById(R.id.listViewShowShareItem);
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(mContext,R.layout.itemlist,mList);
		listViewShare.setAdapter(mArrayAdapter);
		
		listViewShare.setOnItemClickListener(mOnItemClickListener);
	}	
	/**
	 * the listview item listener for user click
	 */
	final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TipsCategoryItemFlag mTipsCategoryItemFlag = new TipsCategoryItemFlag();
			String shareName = mTipsCategoryItemFlag.getShareList().get(position);
			// The name is stored in static state first, and only then are whichMessageToSend and
			// sendHandlerMessage called, on a newly constructed ShowCategoryDetails.
			TipsCategoryItemFlag.setShareName(shareName);

			ShowCategoryDetails mShowCategoryDetails = new ShowCategoryDetails();
			mShowCategoryDetails.whichMessageToSend();
			mShowCategoryDetails.sendHandlerMessage();
		}		
	};	
}
