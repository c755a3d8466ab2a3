/*
 * Checks NestedScrollWebView inside a NestedScrollView: while the web view sits at its own top, a
 * downward drag scrolls the parent instead. Events that reach WebView's own handler are corrected
 * by the distance the view has moved, and a shadow records the last y that handler saw.
 */
package com.fendebex.wallpaper.pubg100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NestedScrollWebViewTest.TouchedWebView.class)
public class NestedScrollWebViewTest {
	/** Notes where the web view itself was touched. */
	@Implements(WebView.class)
	public static class TouchedWebView extends ShadowWebView {
		/**
		 * Static, so it keeps the value from the last event seen by any instance.
		 */
		static float lastY;

		@Filter
		protected void onTouchEvent(MotionEvent event) {
			lastY = event.getY();
		}
	}

	@Test
	public void dragAtOwnTopHandsDistanceToNestedScrollingParent() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		NestedScrollView parent = new NestedScrollView(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		NestedScrollWebView web = new NestedScrollWebView(activity, null);
		content.addView(new View(activity), new LinearLayout.LayoutParams(100, 600));
		content.addView(web, new LinearLayout.LayoutParams(100, 600));
		parent.addView(content);
		activity.setContentView(parent);
		// A 400 px window over 1200 px of content; scrolling to 300 puts the web view's top 300 px
		// down the window.
		parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 100, 400);
		parent.scrollTo(0, 300);

		web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		assertTrue(web.hasNestedScrollingParent());
		web.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 180, 0));
		// The parent takes the 80 px downward drag, 300 - 80 = 220, while the web view stays at
		// scroll 0.
		assertEquals(220, parent.getScrollY());
		assertEquals(0, web.getScrollY());
		// The finger holds still while the view has moved 80 down: the web view sees it where it was.
		web.onTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_MOVE, 50, 100, 0));
		// Shifted by the 80 px the view has moved: 100 + 80 = 180.
		assertEquals(180, TouchedWebView.lastY, 0);
		web.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 180, 0));
		// Lifting the finger ends the nested scroll.
		assertFalse(web.hasNestedScrollingParent());
	}
}
