/*
 * Uninstantiable holder of one static helper that passes an intent to the given activity's
 * startActivity.
 */
package com.fendebex.wallpaper.pubg100;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
final class ActivityLauncher {
	private ActivityLauncher() {
	}

	static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
