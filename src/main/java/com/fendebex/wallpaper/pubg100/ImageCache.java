/*
 * Lazily created singleton around an LruCache keyed by ThumbnailTask.key(). load answers from the
 * cache or starts the task, and the task's completion calls put to fill the cache.
 */
package com.fendebex.wallpaper.pubg100;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** Memory cache of decoded asset images, an eighth of the heap, shared by the whole app. */
public final class ImageCache implements BitmapLoader {
	private static ImageCache instance;
	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache() {
		// The limit is counted in bytes, since sizeOf reports each bitmap's byte count; a 256 MB
		// heap gives a 32 MB cache.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	@Override
	public BitmapDrawable load(String path, ThumbnailTask task) {
		BitmapDrawable cached = cache.get(task.key());
		if (cached == null) {
			// An AsyncTask runs only once, so every call must bring a task that has not yet been
			// executed.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return cached;
	}

	void put(String key, BitmapDrawable drawable) {
		cache.put(key, drawable);
	}
}
