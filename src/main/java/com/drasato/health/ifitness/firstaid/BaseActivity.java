/*
 * Hosted screens consume the Back key and broadcast the "Tips" action instead. HomePage's receiver
 * then switches to the Tips tab, and the activity is not finished.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.drasato.health.ifitness.firstaid.data.ActivityFlag;

public class BaseActivity extends Activity implements ActivityFlag {
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean _ret= false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent=new Intent("Tips");
			sendBroadcast(mIntent);
			_ret=true;
		}else {
			_ret=super.onKeyDown(keyCode, event);
		}
	
		return _ret;
	}

	
}
