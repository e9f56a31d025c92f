package com.drasato.health.ifitness.firstaid.viewtools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drasato.health.ifitness.firstaid.R;
import com.drasato.health.ifitness.firstaid.bean.MostNeedData;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.TipsCategoryItemFlag;
import com.drasato.health.ifitness.firstaid.data.TipsItemFlag;
import com.drasato.health.ifitness.firstaid.ulity.DBHelper;
import com.dalvevan.beluga.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the most-needed entries. A click opens that entry's details through a broadcast, and a
 * long press offers to delete it.
 */
public class DialogFavorite extends Dialog implements ActivityFlag {
	
	/** the logtag which printf to log center **/
	private final static String TAG = "DialogFavorite";

	/** store the data which to show in listview **/
	private List<String> mList = new ArrayList<String>();
	
	/** the mostNeed data model **/
	private MostNeedData mMostNeedData;
	
	/** the context **/
	private final Context mContext;
	
	/** the listview to show most need list **/
	private ListView listViewFavorite;
	
	/** temp save item position **/
	private int itemPosition=-1;
	
	/**
	 * @param context
	 * @param mostNeedData
	 */
	public DialogFavorite(Context context, MostNeedData mostNeedData) {
		super(context);
		mContext = context;
		mMostNeedData = mostNeedData;
		mList.clear();
		// From here on, mList is the list returned by getMostNeedList. If that list is null, the
		// size() call in the log throws.
		mList = mMostNeedData.getMostNeedList();
		
		LogHelper.i(TAG, "dialog init data size:"+mList.size());
		
	}

	/**
	 * (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialogfavorite);		
		
		bindView();
		initData();
	}	
	/**
	 * bundle the all element of view
	 */
	private void  bindView(){
		
		listViewFavorite = (ListView) findViewById(R.id.listViewFavorite);
	}	
	/**
	 * fill the listview with the most need list and set its listeners
	 */
	private void initData(){
		
		// TipsCategoryItemFlag and the adapter both receive this same list reference, so a later
		// change to mList is seen through both.
		TipsCategoryItemFlag.setListFavorite(mList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.itemlist, mList);
		LogHelper.i(TAG, "setadapter data size:"+mList.size());
		listViewFavorite.setAdapter(adapter);
		listViewFavorite.setOnItemSelectedListener(itemSelectedListener);
		listViewFavorite.setOnItemClickListener(itemClickListener);
		listViewFavorite.setOnItemLongClickListener(itemLongClickListener);		
	}
	private final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener(){

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			itemPosition = position;			
		}
		public void onNothingSelected(AdapterView<?> parent) {		
		}
	};
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes mList directly, which matches the adapter rows because the
			// adapter was built on that list.
			String name = mList.get(position);
			DBHelper mHelper = DBHelper.getInstance(mContext);
			String xmlName = mHelper.getXmlNameByName(name);
			// The entry is passed through static state, not through the Intent, so it must be set
			// before sendBroadcast; the name is what the details' Most Need item adds.
			TipsItemFlag.xmlName = xmlName;
			TipsCategoryItemFlag.setFavoriteName(name);
			
			Intent mIntent = new Intent("ShowCategoryDetails");
			mContext.sendBroadcast(mIntent);
			DialogFavorite.this.dismiss();		
		}	
	};
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener(){

		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The position is saved for the OK handler. The selection listener writes the same
			// field, so the last selection or long press wins.
			itemPosition = position;
			new AlertDialog.Builder(mContext)
			.setTitle("Delete")
			.setMessage("Want to delete it?")
			.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {
					LogHelper.i(TAG, "before remove count:"+mList.size());
			
					// The removed string is not needed. The shortened list is saved, then a new
					// adapter is built so the rows match.
					mList.remove(itemPosition);
					LogHelper.i(TAG, "after remove count:"+mList.size());
					mMostNeedData.save(mList);
					ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext,R.layout.itemlist,mList);
					listViewFavorite.setAdapter(adapter);
					listViewFavorite.setOnItemClickListener(itemClickListener);
					listViewFavorite.setOnItemLongClickListener(itemLongClickListener);
				}
				
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {					
				}				
			}).show();
			// Returning true ends the press here, so lifting the finger does not also open the item.
			return true;
		}
	};
}
