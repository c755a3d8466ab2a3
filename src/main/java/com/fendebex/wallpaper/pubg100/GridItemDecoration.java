/*
 * Gives every cell the same inset on all four sides; because each of two neighbours adds half, the
 * gap between two cells is the full spacing.
 */
package com.fendebex.wallpaper.pubg100;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Even spacing around each grid cell, half of R.dimen.grid_spacing on every side. */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public GridItemDecoration(Context context) {
		// The halving is integer division: a 15 px spacing gives 7 px per side, so inner gaps come
		// to 14 px.
		halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
