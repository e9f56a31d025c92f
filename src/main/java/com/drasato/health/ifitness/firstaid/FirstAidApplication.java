/*
 * Application entry point built on the crash-reporting base class. onCreate runs the base setup
 * first, then starts logging and the ad center. The two overrides supply the address and the
 * labelled strings the base uses to build its crash dialog and report email.
 */
package com.drasato.health.ifitness.firstaid;

import android.os.Bundle;

import com.drasato.health.ifitness.firstaid.ads.PSSCenter;
import com.drasato.health.ifitness.firstaid.crashreport.CrashReportingApplication;
import com.drasato.health.ifitness.firstaid.crashreport.Log;

public class FirstAidApplication extends CrashReportingApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.init(this, false);
        PSSCenter.onAppCreate(this);
    }
    
    @Override
    public String getReportEmail() {
    	// getText returns a CharSequence that may carry styling; toString flattens it to plain
    	// text.
    	CharSequence _ret=getResources().getText(R.string.crash_report_email);
    	return _ret.toString();
    }

    @Override
    public Bundle getCrashResources() {
        Bundle _ret= new Bundle();

        _ret.putString("RES_EMAIL_SUBJECT", getResources().getText(R.string.crash_report_email_subject).toString());
        _ret.putString("RES_EMAIL_TEXT", getResources().getText(R.string.crash_report_email_text).toString());
        _ret.putString("RES_DIALOG_TITLE", getResources().getText(R.string.crash_report_dialog_title).toString());
        _ret.putString("RES_DIALOG_TEXT", getResources().getText(R.string.crash_report_dialog_text).toString());

        _ret.putString("RES_BUTTON_REPORT", getResources().getText(R.string.crash_report).toString());
        _ret.putString("RES_BUTTON_CANCEL", getResources().getText(R.string.crash_exit).toString());
        _ret.putString("RES_BUTTON_RESTART", "");

        // The icon is a resource id rather than text, so it goes into the bundle with putInt.
        _ret.putInt("RES_DIALOG_ICON", R.drawable.icon);
        
        return _ret;
    }
}
