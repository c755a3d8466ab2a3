/*
 * Masks away the mode-type bits, so the result is UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
 * UI_MODE_NIGHT_UNDEFINED.
 */
package com.fendebex.wallpaper.pubg100;

import android.content.Context;
import android.content.res.Configuration;

/** The night-mode part of the current UI mode (Configuration.UI_MODE_NIGHT_*). */
final class ThemeMode {
	private ThemeMode() {
	}

	static int resolve(Context context) {
		return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
	}
}
