/*
 * Holds build-time switches for the target store, plus helpers that pull product ids out of link
 * strings and open store addresses with a fallback. STORE is fixed to "google", so isAmazonMarket
 * and isTstore are false in this build.
 */
package com.fendebex.wallpaper.pubg100;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** The store this build is made for, and the opening of its pages. */
final class StoreUtils {
	/** The build's store: "google" (Google Play), "amazon" or "tstore". */
	static final String STORE = "google";
	/** Build flags: a restricted build sets no wallpapers; the photo pages can drop their menu. */
	static final boolean RESTRICTED = false;
	static final boolean CONTEXT_MENU_DISABLED = false;

	private StoreUtils() {
	}

	static boolean isAmazonMarket() {
		return "amazon".equals(STORE);
	}

	static boolean isTstore() {
		return "tstore".equals(STORE);
	}

	static boolean isRestricted() {
		return RESTRICTED;
	}

	static boolean isContextMenuDisabled() {
		return CONTEXT_MENU_DISABLED;
	}

	/** The link's "asin" parameter, or "" when it has none. */
	static String getAsin(String link) {
		String asin = parameter(link, "asin");
		return asin != null ? asin : "";
	}

	/** The T store page of the link's "pid" parameter, or null when it has none. */
	static String getTstoreUri(Context context, String link) {
		String pid = parameter(link, "pid");
		return pid != null ? "tstore://PRODUCT_VIEW/" + pid + "/0" : null;
	}

	private static String parameter(String link, String name) {
		// The prefix makes any link parse as a hierarchical URI, which getQueryParameter requires;
		// an empty parameter counts as missing.
		String value = Uri.parse("store:///" + link).getQueryParameter(name);
		return value == null || value.isEmpty() ? null : value;
	}

	/** Views uri, else fallbackUri; a toast tells when neither can be opened. */
	static void openMarketUri(Context context, String uri, String fallbackUri) {
		// Only ActivityNotFoundException moves on to the fallback; any other failure from starting
		// the activity propagates.
		try {
			view(context, uri);
		} catch (ActivityNotFoundException e) {
			try {
				view(context, fallbackUri);
			} catch (ActivityNotFoundException e2) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static void view(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// The context may not be an activity, and starting an activity from a non-activity context
		// needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
