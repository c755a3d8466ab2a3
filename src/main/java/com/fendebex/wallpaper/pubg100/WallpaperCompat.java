/*
 * Static hooks for the wallpaper flow: an API-level test for the "Set as" route, a build switch
 * for the picker route, and the picker launch itself.
 */
package com.fendebex.wallpaper.pubg100;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/** Decides which of applyWallpaper's routes a device and this build take. */
final class WallpaperCompat {
	/** Build setting: send the user to the system's wallpaper picker when no app takes the photo; off here, so the photo is set directly. */
	static final boolean PICKER_FALLBACK = false;

	private WallpaperCompat() {
	}

	/** "Set as" (ATTACH_DATA) choosers for images come with API 9. */
	static boolean canAttachData() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	static boolean hasFallback() {
		return PICKER_FALLBACK;
	}

	/** Opens the system's wallpaper picker, where the exported photo can be chosen. */
	static void showFallback(Activity activity) {
		try {
			// Wrapped in a chooser so that any installed picker can answer; when none can, the
			// long toast below reports the failure.
			activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
					activity.getString(R.string.set_as_chooser_title)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
}
