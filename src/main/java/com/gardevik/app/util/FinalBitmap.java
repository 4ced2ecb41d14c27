/*
 * Loads images by url on a pool of three worker threads and shows them on views through the
 * main-thread handler. Each display call records its url in viewUrls, and a finished load is shown
 * only if the view is still waiting for that same url, so a recycled view never shows a stale
 * image. Decoded bitmaps are scaled down toward the screen size and, unless asked not to, kept in
 * an LRU cache limited to an eighth of the heap. One instance is shared through create().
 */
package com.gardevik.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.gardevik.app.util.bitmap.core.BitmapDisplayConfig;
import com.gardevik.app.util.bitmap.core.IMemoryCache;
import com.gardevik.app.util.bitmap.display.Displayer;
import com.gardevik.app.util.download.Downloader;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their urls off the main thread and shows them on views. Loaded bitmaps are
 * kept in a memory cache; a view shows only the image of the url it was last given.
 */
public class FinalBitmap {
	/**
	 * The shared instance, created lazily under create()'s lock.
	 */
	private static FinalBitmap instance;

	private final IMemoryCache memoryCache;
	private final Downloader downloader;
	private final Displayer displayer;
	private final BitmapDisplayConfig config;
	/**
	 * At most three images download and decode at once; further requests queue.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so views are only touched on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Last url requested for each view; weak keys let views that are gone be released.
	 */
	private final Map<View, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<View, String>());

	private FinalBitmap(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		config = new BitmapDisplayConfig();
		// The screen size becomes the decode bound used by decode().
		config.setBitmapWidth(dm.widthPixels);
		config.setBitmapHeight(dm.heightPixels);
		// One eighth of the maximum heap, counted in bytes through sizeOf below; the min keeps the
		// cast to int in range.
		memoryCache = new LruMemoryCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
		downloader = new HttpDownloader();
		displayer = new ImageDisplayer();
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			// The application context keeps the shared instance from holding on to the caller's
			// activity.
			instance = new FinalBitmap(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public void display(View imageView, String url) {
		display(imageView, url, true);
	}

	/**
	 * Shows the image at url on imageView; with memoryCache false the bitmap is not kept in the
	 * memory cache (a large one-off picture).
	 */
	public void display(final View imageView, final String url, final boolean memoryCache) {
		if (imageView == null || url == null || url.length() == 0) {
			return;
		}
		// Recording the url before the cache check means a slower load started earlier for this
		// view now sees a different url and is dropped.
		viewUrls.put(imageView, url);
		Bitmap cached = this.memoryCache.get(url);
		if (cached != null) {
			displayer.loadCompletedisplay(imageView, cached, config);
			return;
		}
		pool.execute(new Runnable() {
			public void run() {
				byte[] data = downloader.download(url);
				// A failed download or undecodable data yields null, which is neither cached nor
				// shown.
				final Bitmap bitmap = data == null ? null : decode(data);
				if (bitmap != null && memoryCache) {
					FinalBitmap.this.memoryCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					public void run() {
						// The view was given another url meanwhile, or this url was already
						// served, so this result is dropped.
						if (!url.equals(viewUrls.get(imageView))) {
							return;
						}
						viewUrls.remove(imageView);
						// On failure the view keeps whatever it showed before.
						if (bitmap != null) {
							displayer.loadCompletedisplay(imageView, bitmap, config);
						}
					}
				});
			}
		});
	}

	/**
	 * Reads the image size without decoding, then doubles the sample size while halving once more
	 * would still reach the bound. Example: a 4000x3000 image with a 1080x1920 bound: 4000/2=2000
	 * reaches 1080, so sample becomes 2; 4000/4=1000 does not, and 3000/2=1500 is below 1920, so
	 * it decodes at 2000x1500.
	 */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		int sample = 1;
		while ((config.getBitmapWidth() > 0 && o.outWidth / (sample * 2) >= config.getBitmapWidth())
				|| (config.getBitmapHeight() > 0 && o.outHeight / (sample * 2) >= config.getBitmapHeight())) {
			sample *= 2;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, o);
	}

	private static class LruMemoryCache implements IMemoryCache {
		private final LruCache<String, Bitmap> cache;

		LruMemoryCache(int maxBytes) {
			cache = new LruCache<String, Bitmap>(maxBytes) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Counting bitmaps by their byte size makes the cache's limit a byte budget
					// rather than an entry count.
					return value.getByteCount();
				}
			};
		}

		public Bitmap get(String url) {
			return cache.get(url);
		}

		public void put(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}

		public void remove(String url) {
			cache.remove(url);
		}

		public void evictAll() {
			cache.evictAll();
		}
	}

	private static class HttpDownloader implements Downloader {
		public byte[] download(String urlStr) {
			// Tool.httpGet returns null when the fetch fails.
			return Tool.httpGet(urlStr);
		}
	}

	private static class ImageDisplayer implements Displayer {
		public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
			if (imageView instanceof ImageView) {
				((ImageView) imageView).setImageBitmap(bitmap);
			} else {
				// Views that are not ImageViews get the image as their background.
				imageView.setBackground(new BitmapDrawable(imageView.getResources(), bitmap));
			}
		}

		public void loadFailDisplay(View imageView, Bitmap bitmap) {
		}
	}
}
