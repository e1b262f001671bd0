package com.sylarel.quinielasmexico.imagecache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Basic in-memory LRU image cache, using the standard Android v4 support
 * library LruCache.
 */
public final class BitmapLruCache extends LruCache implements
		ImageCache {

	/**
	 * For example, a 64 MB heap gives 65536 KB / 8 = 8192 KB of cache.
	 */
	public BitmapLruCache() {
		// an eighth of the maximum heap, in kilobytes
		this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
	}

	private BitmapLruCache(int sizeInKiloBytes) {
		super(sizeInKiloBytes);
	}

	@Override
	protected final int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		// The size is in kilobytes to match the limit passed to the constructor. Integer division
		// makes a bitmap under 1 KB count as 0.
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

	@Override
	public final Bitmap getBitmap(String url) {
		return (Bitmap) get(url);
	}

	@Override
	public final void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
