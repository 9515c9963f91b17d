package com.belnotix.consumer.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belnotix.consumer.widget.UpdateDialog;

import updatesource.UpdateSource;

/**
 * The update check: when the update source reports a newer version than the installed one,
 * UpdateDialog shows its note; confirm opens the download address, cancel closes.
 */
public class UpdateTools {

	/** mode 1: the check at start, which says nothing when the app is up to date. */
	public static void update(final Context context, int mode) {
		new Thread(new Runnable() {
			public void run() {
				final UpdateSource newest = UpdateSource.newest();
				if (newest == null || newest.versionCode <= installedVersion(context)) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						show(context, newest);
					}
				});
			}
		}).start();
	}

	private static int installedVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static void show(final Context context, final UpdateSource newest) {
		final UpdateDialog dialog = new UpdateDialog(context);
		dialog.getTxt_msg().setText(newest.note);
		dialog.getCancel().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getConfirm().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newest.url)));
			}
		});
		dialog.show();
	}
}
