/*
 * In onCreate, replaces the JVM-wide default uncaught-exception handler. When any thread crashes,
 * the handler prints the stack trace to text, starts CrashReportDialog with that text as
 * EXTRA_STACK_TRACE, and then kills its own process.
 */
package com.drasato.health.ifitness.firstaid.crashreport;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Installs an uncaught-exception handler that ends the crashed process and opens
 * CrashReportDialog, in its own process, with the stack trace. The subclass gives the address
 * reports go to and the dialog's texts and icon under the RES_ keys CrashReportDialog reads.
 */
public abstract class CrashReportingApplication extends Application {

	public abstract String getReportEmail();

	public abstract Bundle getCrashResources();

	@Override
	public void onCreate() {
		super.onCreate();
		// The earlier default handler is neither kept nor called, so only this path runs on a
		// crash.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				StringWriter trace = new StringWriter();
				ex.printStackTrace(new PrintWriter(trace));
				Intent intent = new Intent(CrashReportingApplication.this, CrashReportDialog.class);
				intent.putExtra(CrashReportDialog.EXTRA_STACK_TRACE, trace.toString());
				// Needed because startActivity is called on the Application, not from an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// The kill comes after startActivity so the request is sent before the process
				// ends.
				Process.killProcess(Process.myPid());
			}
		});
	}
}
