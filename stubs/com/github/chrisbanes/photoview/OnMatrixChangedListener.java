/*
 * Small replacement for the PhotoView library's matrix-change listener, which no registry here
 * serves.
 */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

/** Told after every change of a PhotoView's image matrix, with the image's displayed bounds. */
public interface OnMatrixChangedListener {
	void onMatrixChanged(RectF rect);
}
