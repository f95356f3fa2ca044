/*
 * Pairs an image url with the ImageView it is meant for, together with the loader, for the load
 * and display tasks.
 */
package com.nornenix.calendar.widget.sticky;

import android.widget.ImageView;

final class PhotoToLoad {
	final ThumbnailLoader loader;
	public String url;
	public ImageView imageView;
	
	public PhotoToLoad(ThumbnailLoader loader, String url, ImageView imageView) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
	}
}
