package com.zaldarel.wallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded thumbnails, keyed by asset path
 */
public final class ThumbnailCache {
	private static ThumbnailCache instance;
	private final LruCache<String, BitmapDrawable> thumbnails = new LruCache<String, BitmapDrawable>(64);

	private ThumbnailCache() {
	}

	public static synchronized ThumbnailCache getInstance(Context context) {
		if (instance == null) {
			instance = new ThumbnailCache();
		}

		return instance;
	}

	/**
	 * @return the cached thumbnail, or null after starting the task that loads it
	 */
	public BitmapDrawable getThumbnail(String uri, ThumbnailLoadTask task) {
		BitmapDrawable thumbnail = thumbnails.get(uri);

		if (thumbnail == null) {
			task.execute();
		}

		return thumbnail;
	}

	void put(String uri, BitmapDrawable thumbnail) {
		thumbnails.put(uri, thumbnail);
	}
}
