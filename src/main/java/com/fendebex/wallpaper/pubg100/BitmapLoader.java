/*
 * Contract that ImageCache fulfils: it returns a cached drawable, or null while the given task
 * fetches the image.
 */
package com.fendebex.wallpaper.pubg100;

import android.graphics.drawable.BitmapDrawable;

/** Gives an image at once when it has it, else starts the task that loads it and returns null. */
public interface BitmapLoader {
	BitmapDrawable load(String path, ThumbnailTask task);
}
