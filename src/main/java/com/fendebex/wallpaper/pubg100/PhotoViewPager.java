package com.fendebex.wallpaper.pubg100;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager {
	WeakReference<PhotoView> cachedImageView = null;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The current page's photoView, or null while that page has none. The cached view is replaced
	 * when the page or its view changes.
	 */
	public PhotoView getCurrentImageView() {
		// The adapter must produce PhotoViewerFragment pages, or this cast throws.
		PhotoViewerFragment fragment = (PhotoViewerFragment) getAdapter().instantiateItem(this, getCurrentItem());
		if (cachedImageView == null || cachedImageView.get() != fragment.photoView) {
			cachedImageView = fragment.photoView != null ? new WeakReference<PhotoView>(fragment.photoView) : null;
		}
		return cachedImageView != null ? cachedImageView.get() : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touch handling may throw "pointerIndex out of range"; such events are ignored
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
		}

		return result;
	}
}
