/*
 * Launches whatever activity the manifest marks as launcher, then drives the app's background
 * decoding to completion. finishLoading spins until the AsyncTask pool has no running or queued
 * work, then runs the main looper so results are delivered. It repeats while that main-thread work
 * has queued more tasks.
 */
package com.fendebex.wallpaper.pubg100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

/** Starts the app as the launcher does, and lets its background loading finish. */
final class Host {
	private Host() {
	}

	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The launcher class is read from the launch intent, not named, so the tests follow the
		// manifest.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		finishLoading();
		return activity;
	}

	/** Waits for the AsyncTask pool and runs what it posted to the main thread, until both are idle. */
	static void finishLoading() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		do {
			while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
				Thread.yield();
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty());
	}
}
