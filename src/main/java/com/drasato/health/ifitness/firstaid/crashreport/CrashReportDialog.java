/*
 * Builds the crash prompt in onCreate from the Bundle that the running CrashReportingApplication
 * supplies, with no layout of its own, so the activity lasts only as long as the dialog. The trace
 * arrives as the EXTRA_STACK_TRACE string extra, and every dismissal finishes the activity.
 */
package com.drasato.health.ifitness.firstaid.crashreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * The screen shown after a crash: the application's crash title, text and icon with Report,
 * which mails the report text and the stack trace to getReportEmail(), and Cancel.
 */
public class CrashReportDialog extends Activity {

	/**
	 * Key shared with CrashReportingApplication, which puts the formatted trace under it.
	 */
	public static final String EXTRA_STACK_TRACE = "stack_trace";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException unless the app's Application class extends
		// CrashReportingApplication.
		final CrashReportingApplication app = (CrashReportingApplication) getApplication();
		final Bundle res = app.getCrashResources();
		new AlertDialog.Builder(this)
				.setTitle(res.getString("RES_DIALOG_TITLE"))
				.setMessage(res.getString("RES_DIALOG_TEXT"))
				.setIcon(res.getInt("RES_DIALOG_ICON"))
				.setPositiveButton(res.getString("RES_BUTTON_REPORT"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent email = new Intent(Intent.ACTION_SEND);
						email.setType("message/rfc822");
						email.putExtra(Intent.EXTRA_EMAIL, new String[] { app.getReportEmail() });
						email.putExtra(Intent.EXTRA_SUBJECT, res.getString("RES_EMAIL_SUBJECT"));
						// The body is the report text, a blank line, then the trace; if the extra
						// is absent, string concatenation appends the word null.
						email.putExtra(Intent.EXTRA_TEXT, res.getString("RES_EMAIL_TEXT") + "\n\n"
								+ getIntent().getStringExtra(EXTRA_STACK_TRACE));
						startActivity(email);
					}
				})
				.setNegativeButton(res.getString("RES_BUTTON_CANCEL"), null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
