/*
 * Downloads or reads images and hands them back as downsampled, rescaled bitmaps. displayImage
 * records which url each ImageView now wants, then queues a BitmapLoadTask for it on the shared
 * executor. getBitmap maps the url to a file through fileFor, decodes that file if it exists, and
 * otherwise downloads into it and decodes the result; BitmapUtil then scales the bitmap. A
 * finished task can ask isImageViewReused whether the view still wants that url. The imageViews
 * map is written by the caller of displayImage and read by isImageViewReused, so it is a
 * synchronized map.
 */
package com.nornenix.calendar.widget.sticky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.nornenix.calendar.common.BitmapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images on a pool of five threads and caches bitmaps in memory by url. A result is shown
 * only if the ImageView still maps to that url.
 */
public final class ThumbnailLoader {
	
	/**
	 * Package-visible. Within this class only initCache touches it, and only to clear it.
	 */
	MemoryCache memoryCache = new MemoryCache();
	/**
	 * Weak keys let discarded ImageViews drop out. The value is the url each view last asked for.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * init is called before each read of cacheDir, in fileFor and in initCache.
	 */
	private CacheDirInitializer dirInitializer = new CacheDirInitializer();
	/**
	 * At most five loads run at once. Further tasks wait in the pool's queue in the order they
	 * were submitted.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(5);
	
	private static Bitmap decodeFile(File f) {
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions. The sample size then doubles while both
			// halved sides stay at least 100. E.g. 800x600 gives scale 4 (200x150); 150x150 gives
			// 1. A missing file returns null.
			o.inJustDecodeBounds = true;
			try (InputStream in = new FileInputStream(f)) {
				// With inJustDecodeBounds set, this pass returns no bitmap; it only fills outWidth
				// and outHeight.
				BitmapFactory.decodeStream(in, null, o);
			}
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				// A side under 200 stops the loop before any halving. For example, 400x199 gives
				// 199/2 = 99, which keeps scale 1.
				if ((width_tmp / 2 < 100) || (height_tmp / 2 < 100)) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A second stream is opened because the bounds pass already read through the first
			// one.
			try (InputStream in = new FileInputStream(f)) {
				b = BitmapFactory.decodeStream(in, null, o2);
			}
		} catch (IOException e) {
	
		}
		return b;
	}
	
	/**
	 * Copies 1024 bytes at a time until read returns -1. It closes neither stream; in getBitmap
	 * the try-with-resources does that. An exception stops the copy and is only logged, so the
	 * caller carries on with whatever bytes were written.
	 */
	private static void copyStream(InputStream is, OutputStream os) {
		try {
			byte[] bytes = new byte[1024];
			while (true) {
				int count = is.read(bytes, 0, 1024);
				if (count == -1) {
					break;
				}
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
			Log.e("", "CopyStream catch Exception...");
		}
	}

	/**
	 * 获取缓存并下载图片
	 * @param url URL
	 * @return bitmap
	 */
	final Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		
		// An existing file is decoded directly; otherwise the image is fetched over HTTP, written
		// to the url's file (see fileFor), then decoded.
		File f = fileFor(url);
		if (f.exists()) {
			bitmap = decodeFile(f);
		}
		
		// Non-null only when the file existed and decoded. A file that exists but fails to decode
		// falls through to the download, which overwrites it.
		if (bitmap != null) {
			bitmap = resizeBitmap(f.getPath(), bitmap);
		} else {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// Connect and read timeouts are 30 seconds each, and any failure yields null.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				// Both streams are closed before decodeFile runs, so the whole download is flushed
				// to disk first. The finally block disconnects whether the copy succeeds or
				// throws.
				try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
					copyStream(is, os);
				} finally {
					conn.disconnect();
				}
				// The bitmap is decoded from the file just written, so a later call for the same
				// url takes the existing-file branch.
				bitmap = decodeFile(f);
				bitmap = resizeBitmap(f.getPath(), bitmap);
			} catch (Exception ex) {
				bitmap = null;
				Log.e("", "getBitmap catch Exception...\nmessage = " + ex.getMessage());
			}
		}
		return bitmap;
	}
	
	/**
	 * The file holding url's image: url itself when it names an existing file, else the url's copy
	 * in the cache folder, named by its hash.
	 */
	final File fileFor(String url) {
		// An http url never names an existing local file, so it always takes the cache-folder
		// branch.
		File f = new File(url);
		if (!f.exists()) {
			dirInitializer.init();
			// The name is the decimal int hash and may carry a minus sign, e.g. "-12345".
			f = new File(dirInitializer.cacheDir, String.valueOf(url.hashCode()));
		}
		return f;
	}
	
	/**
	 * 图片自适应缩放
	 * @param path
	 * @param bitmap
	 */
	static Bitmap resizeBitmap(String path, Bitmap bitmap) {
		// bitmap must not be null. Portrait images pass their own width and 90; others pass 90 and
		// their own height.
		if (bitmap.getHeight() > bitmap.getWidth()) { //竖起来的图片
			return BitmapUtil.scaleBitmap(path, bitmap.getWidth(), 90);
		} else {
			// Square bitmaps land here too, since only a strictly greater height counts as
			// portrait.
			return BitmapUtil.scaleBitmap(path, 90, bitmap.getHeight());
		}
		
	}
	
	/**
	 * 初始化图片缓存
	 */
	public final void initCache() {
		// The memory cache is emptied before the folder is set up.
		memoryCache.clear();
		dirInitializer.init();
	}
	
	public final void displayImage(String url, ImageView imageView) {
		// The view's entry is overwritten before submitting, so an older task for the same view
		// sees a different url and drops its result.
		imageViews.put(imageView, url);
		PhotoToLoad photoToLoad = new PhotoToLoad(this, url, imageView);
		// The task gets this loader as well as the url and view, so it can call back into
		// getBitmap and isImageViewReused.
		executor.submit(new BitmapLoadTask(this, photoToLoad));
	}
	
	/**
	 * True when the view was rebound to another url or has no entry, meaning a loaded bitmap must
	 * not be shown in it.
	 */
	final boolean isImageViewReused(PhotoToLoad photoToLoad) {
		String tag = imageViews.get(photoToLoad.imageView);
		// Compared with equals, so asking again for the same url in a new String still counts as
		// current.
		return (tag == null) || (!tag.equals(photoToLoad.url));
	}
}
