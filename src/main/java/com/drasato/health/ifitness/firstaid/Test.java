/*
 * Lists test categories from Category and, on a tap, stores that category's XML name through
 * TestXmlName before broadcasting "Questions". It sends a "Test" broadcast each time it is
 * created, turns the back key into a "Tips" broadcast, and offers menu items for kits and the
 * most-needed list.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.drasato.health.ifitness.firstaid.bean.Category;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.TestXmlName;

public class Test extends Activity implements  ActivityFlag{
	
	private ListView mListView;
	private Category mCategoryList;
	private static final int MENU_MYKIT=0;
	private static final int MENU_INFO=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_test);
		
		// Sent before the list is built, each time this activity is created.
		Intent mIntent = new Intent("Test"); 
		sendBroadcast(mIntent);
		mCategoryList = new Category(this);
		
		mListView = (ListView) findViewById(R.id.ListView01);
		// Each row map's "CategoryName" value is shown in TextView01 of the listitem layout.
		SimpleAdapter adapter = new SimpleAdapter(this,
				mCategoryList.getList(),
				R.layout.listitem,
				new String[]{"CategoryName"}, new int[]{R.id.TextView01});
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(mListListener);	
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {  
    	menu.add(0,MENU_MYKIT,0,null).setIcon(R.drawable.menu_mykit);
    	menu.add(0,MENU_INFO,1,null).setIcon(R.drawable.test_mostneed);

        return super.onCreateOptionsMenu(menu);
    }    	
	AdapterView.OnItemClickListener mListListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int index,long id) {	
			// The row index picks the XML name, which is stored before the broadcast so it is
			// already in place when the broadcast is sent.
			String string = mCategoryList.getXMl(index);
			 Intent mIntent = new Intent("Questions"); 
			 TestXmlName.setXmlName(string);
			 sendBroadcast(mIntent);
		}		
	};
	    @Override		
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back returns true after broadcasting "Tips", so the default back handling never
			// finishes this activity.
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				Intent mIntent = new Intent("Tips");
				sendBroadcast(mIntent);
				return true;
			}
			else
			{
				return super.onKeyDown(keyCode, event);	
			}	
		}
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			Intent mIntent;
			switch (item.getItemId()) {
			case MENU_MYKIT:
				mIntent = new Intent("MyKits");		
				sendBroadcast(mIntent);
				break;
			case MENU_INFO:
				// A new MyKits object is created just for this call, with this activity passed in.
				MyKits myKits = new MyKits();
				myKits.mostNeed(this);
				break;
			}
	        return super.onOptionsItemSelected(item);
	    }	    
}
