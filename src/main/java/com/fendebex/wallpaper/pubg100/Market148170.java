package com.fendebex.wallpaper.pubg100;

import android.content.Context;
import android.widget.Toast;

public class Market148170 {

	public void runIntent(Context context) {
		final String link = context.getApplicationContext().getResources()
				.getString(R.string.Market148170_sublink);
		final boolean oldAmazonAndroidMarket = StoreUtils
				.isAmazonMarket();
		if (oldAmazonAndroidMarket) {
			final String ASIN = StoreUtils.getAsin(link);
			// If getAsin yields an empty string, the Amazon URIs would lack an id, so a toast
			// reports the failure.
			if (ASIN.length() > 0) {
				final String uri = "amzn://apps/" + ASIN;
				final String fallbackUri = "http://www.amazon.com/gp/mas/dl/" + ASIN;
				StoreUtils.openMarketUri(context, uri, fallbackUri);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else {
			final boolean givenTstoreIntent = StoreUtils
					.isTstore();
			if (givenTstoreIntent) {
				final String tstore = StoreUtils.getTstoreUri(context, link);
				// Without a Tstore URI the method exits and the user gets no feedback.
				if (tstore == null || tstore.equals("")) {
					return;
				}
				StoreUtils.openMarketUri(context, tstore, tstore);
			} else {
				final String uri = "market://" + link;
				String fallbackUri;
				if (link.startsWith("details?") || link.startsWith("developer?")) {
					fallbackUri = "http://play.google.com/store/apps/" + link;
				} else if (link.startsWith("dev?")) {
					fallbackUri = "https://play.google.com/store/apps/" + link;
				} else {
					fallbackUri = "http://play.google.com/store/" + link;
				}
				StoreUtils.openMarketUri(context, uri, fallbackUri);

			}
		}
	}

}
