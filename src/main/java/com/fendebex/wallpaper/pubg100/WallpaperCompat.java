package com.fendebex.wallpaper.pubg100;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

/** Decides which of applyWallpaper's routes a device takes. */
final class WallpaperCompat {
	private WallpaperCompat() {
	}

	/** "Set as" (ATTACH_DATA) choosers for images come with API 9. */
	static boolean canAttachData() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/** From API 19 the system's wallpaper picker can crop and set a photo from the gallery. */
	static boolean hasFallback() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/** Opens the system's wallpaper picker, where the exported photo can be chosen. */
	static void showFallback(Activity activity) {
		try {
			activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
					activity.getString(R.string.set_as_chooser_title)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		}
	}
}
