/*
 * Stand-in for the ad network, which is not rebuilt here: it fills the ad area with a plain
 * placeholder so that the screens lay out as they would with an ad.
 */
package com.fendebex.wallpaper.pubg100;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdLoader {
	private AdLoader() {
	}

	static void load(Activity activity, LinearLayout adLayout) {
		if (adLayout == null) {
			return;
		}
		TextView placeholder = new TextView(activity);
		placeholder.setText(R.string.ad_placeholder);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundResource(R.color.ad_background);
		placeholder.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
		adLayout.addView(placeholder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
