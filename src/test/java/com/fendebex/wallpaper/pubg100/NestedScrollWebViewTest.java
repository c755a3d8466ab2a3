package com.fendebex.wallpaper.pubg100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollWebViewTest {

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
		parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 100, 400);
		parent.scrollTo(0, 300);

		web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		assertTrue(web.hasNestedScrollingParent());
		web.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 180, 0));
		assertEquals(220, parent.getScrollY());
		assertEquals(0, web.getScrollY());
		web.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 180, 0));
		assertFalse(web.hasNestedScrollingParent());
	}
}
