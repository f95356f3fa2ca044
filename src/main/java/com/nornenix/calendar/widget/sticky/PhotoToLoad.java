package com.nornenix.calendar.widget.sticky;

import android.widget.ImageView;

/**
 * Pairs a requested url with the ImageView it was requested for.
 */
final class PhotoToLoad {
	final ImageLoader2 loader;
	public String url;
	public ImageView imageView;
	
	public PhotoToLoad(ImageLoader2 loader, String url, ImageView imageView) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
	}
}
