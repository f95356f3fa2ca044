/*
 * Sets up the process before any screen runs. onCreate opens the app database through DbUtils,
 * loads string resources, configures the global image loader, creates the QQ login objects and
 * starts JPush. The database handle, the QQ objects and a thread pool are kept in static fields
 * for the whole process, so getDbUtils returns null only if it is called before onCreate has run.
 */
package com.nornenix.calendar;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;
import com.nornenix.calendar.common.LogUtil;
import com.nornenix.calendar.common.StringResources;
import com.nornenix.calendar.db.lib.utils.DbUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppContext extends Application
{
	/**
	 * One cached pool shared by the whole process through this static field: it starts threads on
	 * demand and reuses idle ones, and nothing here shuts it down.
	 */
	public static  ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Used until onCreate replaces it with the package name the system reports.
	 */
	public static String packageName ="com.nornenix.calendar";
	/**
	 * Set in onCreate, before any screen starts.
	 */
	public static DbUtils dbUtils=null;
	/**
	 * Three levels in rising order, 1 to 3; they are instance fields, so reading them needs an
	 * AppContext reference.
	 */
	public final int levelLow = 1;
	public final int levelMid = 2;
	public final int levelHigh = 3;
	public static DbUtils getDbUtils() {
		return dbUtils;
	}
	/**
	 * 腾讯QQ授权
	 */
	public static QQAuth qqAuth;
	public static Tencent tencent;

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
	}

	@Override
	public void onCreate()
	{
		LogUtil.log("json", "--------------Application onCreate()------------------");
		super.onCreate();
		
		packageName=this.getPackageName();
		
		// Here rather than in AppStart, so that a process entered through MainActivity (push,
		// notification, restore) has them too.
		AppContext appContext= (AppContext)getApplicationContext();
		LogUtil.log("json","===》initDataBase.....");
		// The number 10 is passed as the database version, and UpgradeLogger is the upgrade
		// listener, which only logs the old and new numbers.
		AppContext.dbUtils=DbUtils.create(this, "nornenix_flash_calendar.db", 10,
				new UpgradeLogger(appContext));
		// Transactions and DbUtils debug output are switched on for every build.
		AppContext.dbUtils.configAllowTransaction(true);
		AppContext.dbUtils.configDebug(true);
		LogUtil.log("json", "当前数据库版本->："+AppContext.dbUtils.getDaoConfig().getDbVersion());
		
	   // Runs here so that any screen can ask StringResources for text, even in a process that did
	   // not start at the launch screen.
	   StringResources.getInstance().init(this);
		
		 Context context = getApplicationContext();

	        // The cache folder is a path relative to the app's own cache root.
	        File cacheDir=StorageUtils.getOwnCacheDirectory(context,"/flash_calendar/pic/cache/images/");
	        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
	        config.threadPriority(Thread.NORM_PRIORITY);
	        // Three threads at normal priority download and decode images.
	        config.threadPoolSize(3);
	        // Weak references let decoded bitmaps be collected under memory pressure. Images are
	        // scaled to at most 480x800 before they are cached in memory, and only one size per
	        // image is kept there.
	        config.memoryCache(new WeakMemoryCache());
	        config.memoryCacheExtraOptions(480, 800);
	        config.denyCacheImageMultipleSizesInMemory();
	        
	        // The disk cache has no size limit, and each file is named by the hash code of its
	        // image URI.
	        config.discCache(new UnlimitedDiscCache(cacheDir));
	        config.discCacheFileNameGenerator(new HashCodeFileNameGenerator());
	        // Network images use a 10 s connect timeout and a 60 s read timeout.
	        config.imageDownloader(new BaseImageDownloader(context, 10000, 60000));
	        DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
			// These defaults apply to every display call that has no options of its own: exact
			// scaling to the target, one placeholder for loading, empty URI and failure, caching
			// in memory and on disk, and RGB_565 bitmaps at 2 bytes per pixel instead of 4.
			builder.imageScaleType(ImageScaleType.EXACTLY);
			builder.showStubImage(R.drawable.instead_default);
			builder.showImageForEmptyUri(R.drawable.instead_default);
			builder.showImageOnFail(R.drawable.instead_default);
			builder.cacheInMemory(true);
			builder.cacheOnDisc(true);
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			
	        // The finished configuration must reach ImageLoader.getInstance().init before any
	        // screen asks the loader to display an image.
	        config.defaultDisplayImageOptions(builder.build());
	        // Initialize ImageLoader with configuration.
	        ImageLoader.getInstance().init(config.build());
	        // Kept in static fields so that any activity can start QQ authorization without
	        // creating its own instances.
	        qqAuth=QQAuth.createInstance("YOUR_QQ_APP_ID", this);
	        tencent=Tencent.createInstance("YOUR_QQ_APP_ID", this);
	        
	        // 极光 测试/调试 模式
    		JPushInterface.setDebugMode(true);
    		// 初始化 JPush
    		JPushInterface.init(this);
	}
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}

}
