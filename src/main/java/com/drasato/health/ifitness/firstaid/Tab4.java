/*
 * Shows the first-aid kit catalogue Kits.KIT_LIST as a list where a tap marks a kit as owned and a
 * share action sends one by SMS. A row tap sets that position in the shared Kits.Has array. A long
 * press, or the share menu item, builds the same text message. The back key and the kit menu item
 * hand control elsewhere by broadcasting an action string. onStart and onStop bracket an analytics
 * session.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasato.health.ifitness.firstaid.bean.Kit;
import com.drasato.health.ifitness.firstaid.bean.KitAdapter;
import com.drasato.health.ifitness.firstaid.bean.Kits;
import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.data.TiaoZhuanFlag;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;
import com.dalvevan.beluga.util.LogHelper;

public class Tab4 extends ListActivity implements  ActivityFlag {

    final int MENU_MYKIT = 0;
    final int MENU_SHARE = 1;
    String tag="Tab4";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kit_home);		
		
		setListAdapter(new KitAdapter(this, Kits.KIT_LIST));
		
		Display mDisplay = getWindowManager().getDefaultDisplay();
		int screenHeight = mDisplay.getHeight();
		// Long-press sharing is attached only when the display height differs from 480 pixels, so
		// an 800-pixel-tall screen gets it and a 480 one does not.
		if(480 !=  screenHeight){
			LogHelper.e(tag, "onCreate");
			getListView().setOnItemLongClickListener(mClickListener);
		}
		
	}	
	AdapterView.OnItemLongClickListener mClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			LogHelper.e(tag, "mClickListener");
			Kit kit = (Kit) Tab4.this.getListAdapter().getItem(position);			
			// For a kit named Gauze with quantity 2 this gives "Kit name:Gauze", a newline, then
			// "Suggest quantity :2".
			String shareString = "Kit name:"+kit.getMName()
								+"\n"+"Suggest quantity :"+kit.getMNum();

			// An smsto: URI with no number opens an SMS composer with no recipient filled in, and
			// the sms_body extra supplies the message text.
			Uri mUri = Uri.parse("smsto:");			
    		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,mUri);
    		intent.putExtra("sms_body", shareString);    		
    		startActivity(intent);

			// Handled: lifting the finger does not also mark the kit as owned.
			return true;
		}	
	}; 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add(0,MENU_MYKIT,0,null).setIcon(R.drawable.menu_mykit);
    	menu.add(0,MENU_SHARE,1,null).setIcon(R.drawable.menu_share);   		
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent mIntent;
    	int position;
    	Kit kit;
        switch (item.getItemId()) {
		case MENU_MYKIT:
			mIntent = new Intent("MyKits");
			// Tips sets this same flag to 1 before sending the same "MyKits" broadcast; this
			// screen records 0.
			TiaoZhuanFlag.IS_TIPS_TO_MYKIT = 0;
			sendBroadcast(mIntent);
			break;
		case MENU_SHARE:
			// Sharing happens only when the list reports a selected row; -1 means none is selected
			// and nothing is sent.
			position = getSelectedItemPosition();
	    	if (position != -1) {
	    		kit = (Kit) getListAdapter().getItem(position);
	    		String shareString = "Kit name:"+kit.getMName()
									+"\n"+"Suggest quantity :"+kit.getMNum();
	    		Uri mUri = Uri.parse("smsto:");      		
	    		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,mUri);
	    		intent.putExtra("sms_body", shareString);    		
	    		startActivity(intent);	    		
	    		 		
			}
			break;
		}		   					
		return super.onOptionsItemSelected(item);
	}
	  
    protected void onListItemClick(ListView l, View v, int position, long id) { 
    	Kit kit = (Kit) getListAdapter().getItem(position);
    	kit.getMNum();
    	// Kits.Has is indexed by the same position as the adapter rows, so it must be at least as
    	// long as Kits.KIT_LIST; a repeat tap only shows the second toast and leaves the flag
    	// true.
    	if(!Kits.Has[position]){
    		Kits.Has[position] = true;
    		showToast("Added successfully");
    	}else {
    	    
    		showToast("It is already in Mykit");
		}
    	
    	super.onListItemClick(l, v, position, id);
    }
    
    protected void showToast(String toastString){
		// The toast uses the toast layout, so the text sits in its content TextView instead of the
		// default toast look.
		View view = inflateView(R.layout.toast);
		TextView tv = (TextView) view.findViewById(R.id.content);
		tv.setText(toastString);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed here: instead of finishing, the activity broadcasts "Tips" and returns
        // true.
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
    private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
    @Override
    protected void onStart(){    	  
    	super.onStart();
    	// The session started here is ended in onStop, pairing each period the activity is
    	// visible.
    	FlurrySDK.onStartSession(this);    		    	
    }    
    @Override
    protected void onStop(){    	  
    	super.onStop();
    	FlurrySDK.onEndSession(this);    	     
    }  
}
