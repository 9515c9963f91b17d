/* Stand-in for the Pgyer crash-reporting SDK: registering does nothing (the app's own handler records crashes). */
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {
	public static void register(Context context, String appId) {
	}
}
