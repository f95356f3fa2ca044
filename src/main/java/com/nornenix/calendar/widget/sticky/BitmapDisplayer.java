/*
 * Runnable run on the UI thread by BitmapLoadTask that puts the loaded bitmap into the photo's
 * ImageView.
 */
package com.nornenix.calendar.widget.sticky;

import android.graphics.Bitmap;

final class BitmapDisplayer implements Runnable {
	final ThumbnailLoader loader;
	Bitmap bitmap;
	PhotoToLoad photo;
	
	public BitmapDisplayer(ThumbnailLoader loader, Bitmap bitmap, PhotoToLoad photo) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.photo = photo;
	}

	@Override
	public final void run() {
		// Gives up when the loader reports the ImageView reused for another row, or when loading
		// produced no bitmap.
		if((loader.isImageViewReused(photo)) || (bitmap == null)) {
			return;
		}
		photo.imageView.setImageBitmap(bitmap);
	}
}
