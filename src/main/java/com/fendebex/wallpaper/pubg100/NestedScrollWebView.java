/*
 * WebView that acts as a nested-scrolling child. On each vertical drag it offers the distance to
 * the nested parent first, scrolls itself with the rest, and then reports what it could not
 * consume. Every NestedScrollingChild method delegates to a NestedScrollingChildHelper made in
 * initScrolling, so both constructors must call it. lastTouchY, nestedOffsetY and two scratch
 * arrays carry a gesture across touch events.
 */
package com.fendebex.wallpaper.pubg100;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
	public static final String TAG = NestedScrollWebView.class.getSimpleName();
	/**
	 * Y of the previous event, corrected for how far the parent shifted this view, so the next
	 * delta excludes that movement.
	 */
	private int lastTouchY;
	/**
	 * Filled by the helper with the view's shift in the window; index 1 is read as the vertical
	 * shift.
	 */
	private final int[] scrollOffset = new int[2];
	/**
	 * Filled by the helper with the distance the parent consumed during pre-scroll; index 1 is the
	 * vertical part.
	 */
	private final int[] scrollConsumed = new int[2];
	/**
	 * Total window shift during the current gesture, reset on ACTION_DOWN and added to every
	 * copied event so the WebView sees coordinates as if the view had not moved.
	 */
	private int nestedOffsetY;
	private NestedScrollingChildHelper childHelper;

	public NestedScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrolling();
	}

	public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrolling();
	}

	private void initScrolling() {
		childHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
	}

	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return childHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	public boolean hasNestedScrollingParent() {
		// Type 0 is the touch scroll type in the helper's typed API; startNestedScroll and
		// stopNestedScroll use the same type.
		return childHelper.hasNestedScrollingParent(0);
	}

	@Override
	public boolean isNestedScrollingEnabled() {
		return childHelper.isNestedScrollingEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean value = false;
		// Copy that is shifted by parent scrolling, handed to the web view and recycled at the end.
		MotionEvent vtev = MotionEvent.obtain(ev);

		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			nestedOffsetY = 0;
		}
		int y = (int) ev.getY();
		vtev.offsetLocation(0, nestedOffsetY);
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = y;
				startNestedScroll(View.SCROLL_AXIS_VERTICAL);
				value = super.onTouchEvent(vtev);
				break;
			case MotionEvent.ACTION_MOVE:
				// A positive delta means the finger moved up. Example: lastTouchY 500 and y 480
				// give 20; if the parent consumes 8, 12 remains for this view.
				int deltaY = lastTouchY - y;
				if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
					deltaY -= scrollConsumed[1];
					vtev.offsetLocation(0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}
				int oldY = getScrollY();
				lastTouchY = y - scrollOffset[1];
				// Scroll is clamped at 0. Example: oldY 5 and deltaY -12 give newScrollY 0, so
				// dyConsumed is -5 and -7 is passed to the parent as unconsumed.
				int newScrollY = Math.max(0, oldY + deltaY);
				int dyConsumed = newScrollY - oldY;
				int dyUnconsumed = deltaY - dyConsumed;
				if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
					lastTouchY -= scrollOffset[1];
					vtev.offsetLocation(0, scrollOffset[1]);
					nestedOffsetY += scrollOffset[1];
				}
				value = super.onTouchEvent(vtev);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			// A second finger going down or up also ends the nested scroll.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				stopNestedScroll();
				value = super.onTouchEvent(vtev);
		}
		// The copy from MotionEvent.obtain is recycled after use.
		vtev.recycle();
		return value;
	}

	@Override
	public void setNestedScrollingEnabled(boolean enabled) {
		childHelper.setNestedScrollingEnabled(enabled);
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return childHelper.startNestedScroll(axes, 0);
	}

	@Override
	public void stopNestedScroll() {
		childHelper.stopNestedScroll(0);
	}
}
