/*
 * init installs the single instance as the default handler for uncaught exceptions and keeps the
 * handler it displaces as the fallback. On a crash, save builds the whole report in memory before
 * it opens the file. init must run before any crash, because save reads the package manager and
 * the files folder through the stored Context.
 */
package com.belnotix.consumer.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches the app's uncaught exceptions: each is written with the device's details to a file
 * crash-<time>.log in the app's files folder, then handed to the handler this one replaced.
 */
public class CrashHandlerException implements Thread.UncaughtExceptionHandler {
	/**
	 * There is one instance, created eagerly, so repeated init calls always act on the same
	 * handler.
	 */
	private static final CrashHandlerException instance = new CrashHandlerException();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static CrashHandlerException getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself keeps a second init from making this handler its own fallback, which
		// would call back into itself without end.
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			save(ex);
		} catch (Exception e) {
			// the report is lost; the replaced handler still gets the crash
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void save(Throwable ex) throws Exception {
		StringWriter report = new StringWriter();
		PrintWriter writer = new PrintWriter(report);
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		writer.println("versionName=" + info.versionName);
		writer.println("versionCode=" + info.versionCode);
		writer.println("brand=" + Build.BRAND);
		writer.println("model=" + Build.MODEL);
		writer.println("release=" + Build.VERSION.RELEASE);
		writer.println("sdk=" + Build.VERSION.SDK_INT);
		ex.printStackTrace(writer);
		// Closing the PrintWriter flushes all of the text into the StringWriter before it is read.
		writer.close();
		// Millisecond precision keeps two crashes within one second from sharing a name; for
		// example, 14:03:07.250 gives the time part 140307-250.
		String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.CHINA).format(new Date());
		// getFilesDir is the app's private storage, so writing there needs no storage permission.
		FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "crash-" + time + ".log"));
		out.write(report.toString().getBytes("UTF-8"));
		out.close();
	}
}
