/*
 * Small replacement for the PhotoView library, which no registry here serves: an ImageView that
 * zooms (double tap, pinch) and pans through its image matrix, with only the members the app calls.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private OnMatrixChangedListener matrixChangeListener;
	private boolean allowParentInterceptOnEdge = true;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	/**
	 * Only the inflation constructor exists in this stub, while the PhotoView library also offers
	 * constructors taking just a Context or a style attribute.
	 */
	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = Math.max(1f / getScale(), Math.min(detector.getScaleFactor(), MAX_SCALE / getScale()));
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap here toggles between scale 1 and 3, unlike the library, which steps
				// through its minimum, medium (1.75 by default) and maximum scales.
				if (getScale() > 1f) {
					zoomMatrix.reset();
				} else {
					zoomMatrix.setScale(MAX_SCALE, MAX_SCALE, e.getX(), e.getY());
				}
				applyMatrix();
				return true;
			}

			// This stub handles no fling, unlike the library, where a quick drag keeps the zoomed
			// photo gliding.
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				RectF before = displayRect();
				zoomMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				// A drag that the photo cannot follow sideways goes to the parent (a pager's swipe).
				boolean atEdge = Math.abs(displayRect().left - before.left) < 1f && Math.abs(dx) > Math.abs(dy);
				if (allowParentInterceptOnEdge && atEdge && !scaleDetector.isInProgress() && getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				return true;
			}
		});
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixChangeListener = listener;
	}

	public void setAllowParentInterceptOnEdge(boolean allow) {
		allowParentInterceptOnEdge = allow;
	}

	/** The zoom over the fitted image: 1 when not zoomed. */
	public float getScale() {
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		zoomMatrix.reset();
		fitImage();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		fitImage();
		return changed;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewParent parent = getParent();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = scaleDetector.onTouchEvent(event);
		handled = gestureDetector.onTouchEvent(event) || handled;
		return handled || super.onTouchEvent(event);
	}

	/** Fits the image centred in the view (the base matrix). */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	private RectF displayRect() {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable != null ? drawable.getIntrinsicWidth() : 0, drawable != null ? drawable.getIntrinsicHeight() : 0);
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the zoomed image covering the view where it can, then shows it and tells the listener. */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		RectF rect = displayRect();
		float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
				: Math.max(getWidth() - rect.right, Math.min(0, -rect.left));
		float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
				: Math.max(getHeight() - rect.bottom, Math.min(0, -rect.top));
		zoomMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		rect.offset(dx, dy);
		setImageMatrix(drawMatrix);
		if (matrixChangeListener != null) {
			matrixChangeListener.onMatrixChanged(rect);
		}
	}
}
