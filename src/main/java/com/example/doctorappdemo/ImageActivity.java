/*
 * Shows a swipeable, zoomable pager of images. It opens at the tapped one and animates it up from
 * the thumbnail's on-screen rectangle. onCreate takes the list from UILApplication and copies the
 * start position and thumbnail bounds from the intent into static fields. It then sets the
 * adapter, whose fragments read those statics and the static image list when their views are
 * built. MainActivity.state acts as a one-shot flag shared between the activity and the fragments,
 * so only one page plays the zoom-in.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.doctorappdemo.application.UILApplication;
import com.example.doctorappdemo.bean.ImageList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norroro.mm.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

@SuppressLint("NewApi")
public class ImageActivity extends FragmentActivity {

	private ViewPager pager;
	/**
	 * Static so EnlargeFragment, a static nested class, can reach the position, context and list
	 * without holding a reference to the activity.
	 */
	public static int position;
	public static Context context;
	public static List<ImageList> imageLists;
	public static final String TAG = "ImageActivity";
	UILApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);

		context = this;
		pager = (ViewPager) findViewById(R.id.pager);
		application = (UILApplication) getApplication();
		imageLists = application.getImageLists();
		// 每次打开都让点中的那张图从缩略图位置放大
		MainActivity.state = -1;

		// Negative positions become 0; for example -3 gives 0, while 5 stays 5. A missing extra
		// reads as 0.
		if (getIntent().getIntExtra("position", 0) < 0) {
			position = 0;
		} else if (getIntent().getIntExtra("position", 0) >= 0) {
			position = getIntent().getIntExtra("position", 0);
		}

		// With a null or empty list no adapter is set, so the pager stays blank.
		if (imageLists != null && imageLists.size() > 0) {
			Log.e(TAG, "--position=" + position + "--imagelists=" + imageLists.toString());
			// Thumbnail bounds from the intent, each defaulting to 0, used by the first page's
			// zoom-in.
			EnlargeFragment.mLocationX = getIntent().getIntExtra("locationX", 0);
			EnlargeFragment.mLocationY = getIntent().getIntExtra("locationY", 0);
			EnlargeFragment.mWidth = getIntent().getIntExtra("width", 0);
			EnlargeFragment.mHeight = getIntent().getIntExtra("height", 0);
			Log.e("MyTest", "qzl==ImageView=position=" + position + "+自定义mLocationX=" + EnlargeFragment.mLocationX + "  mLocationY=" + EnlargeFragment.mLocationY + " mWidth=" + EnlargeFragment.mWidth
					+ "  mHeight=" + EnlargeFragment.mHeight);
			ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageLists);
			pager.setAdapter(adapter);
			pager.setCurrentItem(position);
		}
	}

	/**
	 * Each page is created from its index alone; the fragment looks up the URL itself in the
	 * static list.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		List<ImageList> imageLists;

		public ImagePagerAdapter(FragmentManager fm, List<ImageList> imageLists) {
			super(fm);
			this.imageLists = imageLists;
		}

		@Override
		public int getCount() {
			return imageLists.size();
		}

		@Override
		public Fragment getItem(int position) {
			return EnlargeFragment.newInstance(position);
		}
	}

	/**
	 * The fragment which is used to display 1 image.
	 */
	public static class EnlargeFragment extends Fragment {
		private int mImageNum;
		private static final String IMAGE_DATA_EXTRA = "IMAGE_DATA_EXTRA";
		public static int mLocationX, mLocationY, mWidth, mHeight;

		/**
		 * Create a new instance to display an image
		 */
		public static EnlargeFragment newInstance(int imageNum) {
			final EnlargeFragment f = new EnlargeFragment();
			final Bundle args = new Bundle();
			args.putInt(IMAGE_DATA_EXTRA, imageNum);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Falls back to -1 when the fragment has no arguments.
			mImageNum = getArguments() != null ? getArguments().getInt(IMAGE_DATA_EXTRA) : -1;
		}

		@Override
		public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
			final View v = inflater.inflate(R.layout.top_title2, container, false);
			PhotoView imageView = (PhotoView) v.findViewById(R.id.iv);
			Log.e("MyTest", "qzl==3=单击的吗=state=" + MainActivity.state);
			// Only the first fragment built after onCreate resets the flag to -1 sees it. That
			// fragment sets it to 0, so pages built later, by swiping or preloading, skip the
			// zoom-in.
			if (MainActivity.state == -1) {
				Log.e("MyTest", "qzl==33=单击进去=state=" + MainActivity.state);
				imageView.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);
				imageView.transformIn();
				MainActivity.state = 0;
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			imageView.setTag(mImageNum);

			String url = imageLists.get(mImageNum).url;

			Log.e("MyTest", "qzl==4=图片切换的  mImageNum=" + mImageNum + "  =url=" + url + "    state=" + MainActivity.state);

			if (imageView != null) {
				SharedPreferences mShare = context.getSharedPreferences("new_word", Context.MODE_PRIVATE);
				// Replaces the bounds just set with values from the "new_word" preferences. Width
				// and height are shared, while X and Y are keyed by page index; for example, page
				// 2 reads "StatusX2" and "StatusY2". Each defaults to 0.
				imageView.setOriginalInfo(mShare.getInt("StatusW", 0), mShare.getInt("StatusH", 0), mShare.getInt("StatusX" + mImageNum, 0), mShare.getInt("StatusY" + mImageNum, 0));
				Log.e("MyTest","=获取的图片坐标="+mShare.getInt("StatusX" + mImageNum, 0)+" =y="+mShare.getInt("StatusY" + mImageNum, 0));
			}
			ImageLoader imageLoader = ImageLoader.getInstance();
			// Runs init on every page view, using the activity's static context.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			imageLoader.displayImage(url, imageView);
			return v;
		}

	}

}
