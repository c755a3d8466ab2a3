/*
 * View that, on its first draw with a hardware-accelerated canvas, records the maximum bitmap size
 * in TextureLimits. It then detaches itself from its parent, so it is only useful for that single
 * draw.
 */
package com.fendebex.wallpaper.pubg100;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {

	public MaxTextureSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clearing the will-not-draw flag ensures onDraw runs at least once.
		setWillNotDraw(false);
	}

	public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Canvas from hardware? (4.0+)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}
		// Remove from parent since we finished the measurement
		ViewGroup parent = (ViewGroup) getParent();
		parent.removeView(this);
		setWillNotDraw(true);
	}

}
