/*
 * Sets up process-wide state when the app starts: it installs the crash handler, reads the server
 * address into AppContants.BASE_URL, configures the shared ImageLoader, stores the title bar
 * colour, registers with the WeChat SDK and sets the OkHttpUtils connect timeout. It also keeps a
 * list of activities that callers register through addActivity, and onTerminate finishes each of
 * them before exiting the process. Other classes read the static fields filled here, so they
 * depend on onCreate having run.
 */
package com.qualerex.vip.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.db.UserInfo;
import com.qualerex.vip.utils.CrashHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 主Application
 * 
 */
public class ThinkO2O extends Application {
	
	/**
	 * Static, so any class can reach the current user through the Application class; nothing in
	 * this class assigns it.
	 */
	public static UserInfo my;
	
	/**
	 * This class never removes entries, and getActivitys returns this same list rather than a
	 * copy, so callers share it and can change it.
	 */
	private List<Activity> activities = new ArrayList<>();
	@Override
	public void onCreate() {
		super.onCreate();
		initCrashHandler();
		// Index 0 of the base_url string array becomes the server address, so the array must hold
		// at least one entry or this throws ArrayIndexOutOfBoundsException.
		AppContants.BASE_URL = getApplicationContext().getResources().getStringArray(R.array.base_url)[0];
		initImageLoader();
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		// 100000 ms is a 100-second connect timeout; debug turns on the library's request logging
		// under the tag OkHttpUtils.
		OkHttpUtils.getInstance().debug("OkHttpUtils").setConnectTimeout(100000, TimeUnit.MILLISECONDS);
	}
	public void addActivity(Activity activity){
		activities.add(activity);
	}
	
	public List<Activity> getActivitys(){
		return activities;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		for (Activity activity : activities) {
			activity.finish();
		}
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	private void initImageLoader() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics=new DisplayMetrics();
		 wm.getDefaultDisplay().getMetrics(displayMetrics);
		 File cacheDir = StorageUtils.getCacheDirectory(this);
		 // Decoded images held in memory are capped at the screen size, for example 1080x1920 on a
		 // full-HD phone. memoryCacheSizePercentage(13) comes after memoryCacheSize, so in
		 // Universal Image Loader the later call sets the memory cache to 13% of available memory.
		 // Three loader threads run one step below normal priority and take tasks first in, first
		 // out.
		 ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
			this)
			.memoryCacheExtraOptions(displayMetrics.widthPixels,
					displayMetrics.heightPixels)
			.threadPoolSize(3)
			.threadPriority(Thread.NORM_PRIORITY - 1)
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			.denyCacheImageMultipleSizesInMemory()
			.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
			.diskCache(new UnlimitedDiscCache(cacheDir))
			.diskCacheSize(50 * 1024 * 1024)
			.diskCacheFileCount(100)
			.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
			.imageDownloader(new BaseImageDownloader(this))
			.imageDecoder(new BaseImageDecoder(false))
			.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
			.build();
		//Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);

		// Kept in a static field so that title bars built later, such as the one in
		// ArtisanChooseListFragment, can use the colour without a Context.
		AppContants.TitleBar_BackgroundColor = getApplicationContext().getResources().getColor(R.color.titlebar_bg);


	}
	
	/** 异常捕捉
	 * */
	public void initCrashHandler(){
		// Gets the shared CrashHandler instance and gives it the application context rather than
		// this object.
		CrashHandler	 crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
	}
}
