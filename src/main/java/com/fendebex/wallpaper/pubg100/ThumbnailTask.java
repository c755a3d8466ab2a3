/*
 * Decodes in two passes on an AsyncTask worker: a bounds-only pass learns the image size, then a
 * sampled pass decodes it. The main-thread callback stores the result in ImageCache under key().
 * Subclasses change the target size and the sampling rule.
 */
package com.fendebex.wallpaper.pubg100;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread at about its view's size, caches it, and shows it if
 * the view's tag still names that asset.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView view;
	private final String path;
	private final Resources resources;
	final int width;
	final int height;

	public ThumbnailTask(ImageView view, String path) {
		// The view must already have layout params; their width and height become the target size.
		this(view, path, view.getLayoutParams().width, view.getLayoutParams().height);
	}

	ThumbnailTask(ImageView view, String path, int width, int height) {
		this.view = view;
		this.path = path;
		this.resources = view.getResources();
		this.width = width;
		this.height = height;
	}

	/** The cache key: the same asset is kept apart per size. */
	String key() {
		return path + "@" + width + "x" + height;
	}

	/** Largest power of two that keeps the image at least width x height. */
	int sampleSize(int imageWidth, int imageHeight) {
		int sample = 1;
		// For a 200 x 200 target and a 1000 x 800 image, 500 x 400 and 250 x 200 still fit but 125
		// x 100 would not, so the sample is 4.
		while (imageWidth / (sample * 2) >= width && imageHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bounds pass returns no bitmap but fills outWidth and outHeight. Each pass
			// reopens the asset, since decodeStream consumes the stream.
			decode(options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
			return new BitmapDrawable(resources, decode(options));
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		InputStream in = resources.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// decodeStream gives null for data it cannot decode, which leaves a drawable without a
		// bitmap; such a result is dropped here.
		if (drawable == null || drawable.getBitmap() == null) {
			return;
		}
		ImageCache.getInstance(view.getContext()).put(key(), drawable);
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// Clearing the tag marks the load as done, so a later task for the same path leaves
			// this view alone.
			view.setTag(null);
		}
	}
}
