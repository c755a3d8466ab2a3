/*
 * Moves the panel with translationY through the view's own animator, and sets it GONE only once a
 * hide has run to its end.
 */
package com.fendebex.wallpaper.pubg100;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A panel that slides in from, and out to, the bottom edge of its parent. */
public class SlidingPanel extends LinearLayout {

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Slides the panel in when visible, else out; at once when instant or not laid out yet. */
	public void setVisible(boolean visible, boolean instant) {
		// Cancelling drops a running hide's end action, so a show that follows cannot be turned
		// GONE afterwards.
		animate().cancel();
		if (instant || getHeight() == 0) {
			setTranslationY(0);
			setVisibility(visible ? VISIBLE : GONE);
		} else if (visible) {
			if (getVisibility() != VISIBLE) {
				// A hidden panel starts a full height down, so it rises into place.
				setTranslationY(getHeight());
				setVisibility(VISIBLE);
			}
			animate().translationY(0);
		} else {
			animate().translationY(getHeight()).withEndAction(new Runnable() {
				@Override
				public void run() {
					setVisibility(GONE);
					// Resetting the offset lets a later instant show appear in place.
					setTranslationY(0);
				}
			});
		}
	}
}
