/*
 * Keeps bitmaps by url in an access-ordered map and tracks their total byte size. When a put
 * pushes the total past a tenth of the VM's maximum memory, the least recently used entries are
 * evicted until it fits again.
 */
package com.nornenix.calendar.widget.sticky;

import android.graphics.Bitmap;

import com.nornenix.calendar.common.LogUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MemoryCache {
	
	/**
	 * With access order set to true, get and put move an entry to the end, so iteration starts at
	 * the least recently used entry.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f,true));
	private long size = 0;
	private long maxSize = 1000000;
	
	public MemoryCache() {
		// 使用最大内存的十分之一
		maxSize = Runtime.getRuntime().maxMemory() / 10;
		LogUtil.debug("memcache", "MemoryCache will use up to " + ((double)maxSize / 1024.0 / 1024.0) + "MB");
	}
	
	private static long sizeOf(Bitmap bitmap) {
		// Byte size is row bytes times height, e.g. 400 rows of 1600 bytes give 640000; a null
		// bitmap counts as 0.
		return (bitmap == null) ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	public final synchronized Bitmap get (String url) {
		Bitmap bitmap = null;
		try {
			// An absent key and a NullPointerException from the map both yield null.
			return (!cache.containsKey(url)) ? null : cache.get(url);
		} catch (NullPointerException ex) {
			
		}
		return bitmap;
	}
	
	public final synchronized void clear() {
		cache.clear();
		size = 0;
	}

	public final synchronized void put(String url, Bitmap bitmap) {
		try {
			
			// When a key is replaced, the old bitmap is subtracted first so it is not counted
			// twice.
			if (cache.containsKey(url)) {
				size -= sizeOf(cache.get(url));
			}
			
			cache.put(url, bitmap);
			
			size += sizeOf(bitmap);
			
			LogUtil.debug("memcache", "cache size=" + size +" length=" + cache.size());
			if(size > maxSize) {
				Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
				// Removes the eldest entries one at a time and stops as soon as size is back
				// within maxSize.
				while(it.hasNext()) {
					Map.Entry<String, Bitmap> entry = it.next();
					size -=  sizeOf(entry.getValue());
					it.remove();
					if(size <= maxSize) {
						break;
					}
				}
				LogUtil.debug("memcache", "Clean cache. New size " + cache.size());
			}
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	
}
