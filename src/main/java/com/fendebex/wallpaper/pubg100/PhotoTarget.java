/*
 * Reads TextureLimits once, when the target is constructed, and uses those values as the decode
 * bounds.
 */
package com.fendebex.wallpaper.pubg100;

import android.widget.ImageView;

/** A full-size photo load: the image is sampled down only as far as TextureLimits needs. */
public class PhotoTarget extends ThumbnailTask {

	public PhotoTarget(ImageView view, String path) {
		super(view, path, TextureLimits.maxWidth, TextureLimits.maxHeight);
	}

	/** Smallest power of two that brings the image within the texture limits. */
	@Override
	int sampleSize(int imageWidth, int imageHeight) {
		int sample = 1;
		// With 2048 limits, a 5000 x 3000 image tries 1, then 2 (2500 is still too wide), and
		// settles on 4, giving 1250 x 750.
		while (imageWidth / sample > width || imageHeight / sample > height) {
			sample *= 2;
		}
		return sample;
	}
}
