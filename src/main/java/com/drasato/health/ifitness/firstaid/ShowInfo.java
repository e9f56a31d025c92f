/*
 * Shows a fixed layout, sends a "Tips" broadcast on Back instead of finishing, and keeps an
 * analytics session open while visible.
 */
package com.drasato.health.ifitness.firstaid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.drasato.health.ifitness.firstaid.data.ActivityFlag;
import com.drasato.health.ifitness.firstaid.ulity.FlurrySDK;

/**
 * this class is used for how to ues .
 * 
 * 
 */
public class ShowInfo extends Activity implements ActivityFlag {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogabout);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes Back, so the activity is not finished by default; leaving
        // depends on whatever receives "Tips".
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mIntent = new Intent("Tips");
            this.sendBroadcast(mIntent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop.
        FlurrySDK.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurrySDK.onEndSession(this);
    }

}
