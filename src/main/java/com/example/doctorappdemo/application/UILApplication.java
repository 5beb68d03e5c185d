/*
 * Application subclass that, at process start, publishes itself through a static context and
 * getInstance, configures the shared image loader, registers the speech utility with the app_id
 * string resource, and calls DemoHelper's init. It also holds process-wide a Bitmap, a photo flag
 * and a list of ImageList entries, which other code sets and reads through its accessors; these
 * last only as long as the process.
 */
package com.example.doctorappdemo.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.frontia.FrontiaApplication;
import com.easemob.chatuidemo.DemoHelper;
import com.example.doctorappdemo.bean.ImageList;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.norroro.mm.R;

import java.util.List;

public class UILApplication extends FrontiaApplication
{
	public static Context applicationContext;
	private static UILApplication instance;
	List<ImageList> imageLists;
	// login user name
	public final String PREF_USERNAME = "username";

	/**
	 * 当前用户nickname
	 */
	public static String currentUserNick = "";
	
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first, so code run from the init calls below already sees a non-null
		// applicationContext and instance; both stay null until onCreate runs.
		applicationContext = this;
		instance = this;

		 initImageLoader(getApplicationContext());

		SpeechUtility.createUtility(UILApplication.this, "appid=" + getString(R.string.app_id));
		  //初始化环信SDK
        DemoHelper.getInstance().init(applicationContext);  
	}

	public static UILApplication getInstance()
	{
		return instance;
	}

	public static void initImageLoader(Context context)
	{
		// Loader threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3. LIFO loads the most recently
		// requested images first, cached files are named by an MD5 hash of the image URI, and the
		// memory cache keeps one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheSize(20971520) // 20 Mb sd卡(本地)缓存的最大值
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public Bitmap name;

	public boolean isPhoto = false;

	public boolean isPhoto()
	{
		return isPhoto;
	}

	public void setPhoto(boolean isPhoto)
	{
		this.isPhoto = isPhoto;
	}

	public Bitmap getName()
	{
		return name;
	}

	public void setName(Bitmap name)
	{
		this.name = name;
	}

	public List<ImageList> getImageLists() {
		return imageLists;
	}
	public void setImageLists(List<ImageList> imageLists) {
		this.imageLists = imageLists;
	}
	
}
