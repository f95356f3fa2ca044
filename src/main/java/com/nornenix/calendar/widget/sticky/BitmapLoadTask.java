/*
 * Runnable that gets a bitmap for one PhotoToLoad from the memory cache or the loader, then posts
 * a BitmapDisplayer through the ImageView's Activity.
 */
package com.nornenix.calendar.widget.sticky;

import android.app.Activity;
import android.graphics.Bitmap;

final class BitmapLoadTask implements Runnable {
	final ThumbnailLoader loader;
	PhotoToLoad photo;
	Bitmap bitmap;
	
	
	BitmapLoadTask(ThumbnailLoader loader, PhotoToLoad photo) {
		this.loader = loader;
		this.photo = photo;
	}

	@Override
	public final void run() {
		if (loader.isImageViewReused(photo)) {
			return;
		} else {
			bitmap = loader.memoryCache.get(photo.url);
			if (bitmap != null) {
				// A cache hit is still passed through resizeBitmap, using the path of the file the
				// loader maps the url to.
				bitmap = ThumbnailLoader.resizeBitmap(loader.fileFor(photo.url).getPath(), bitmap);
			} else {
				bitmap = loader.getBitmap(photo.url);
				loader.memoryCache.put(photo.url, bitmap);
				// Checks again after getBitmap, since the row may have been recycled in the
				// meantime; the bitmap stays cached either way.
				if(loader.isImageViewReused(photo)) {
					return;
				}
			}
			// The cast requires the ImageView's context to be an Activity.
			BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(loader, bitmap, photo);
			((Activity)photo.imageView.getContext()).runOnUiThread(bitmapDisplayer);
		}
	}
}
