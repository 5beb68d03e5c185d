/*
 * Shows up to nine illness pictures and a text label, all filled from values stored in shared
 * preferences rather than from fragment arguments. The layout is inflated in onCreateView, and
 * every lookup and download waits for onActivityCreated, by which point getView() returns that
 * layout. Picture slot i reads key IllnessPic_i; a non-empty value is taken as a URL and fetched
 * by its own ImageLoader, whose callback puts the bitmap into view i.
 */
package com.easemob.easeui.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.utils.ImageLoader;
import com.easemob.easeui.utils.SharedPreferenceUtil;

/**
 * Keeps no fields; every value it shows comes from a preference read inside onActivityCreated.
 */
public class IllnessFragment extends Fragment  {

	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.ease_illnessbg, container, false);  
	} 

	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {  
		super.onActivityCreated(savedInstanceState);  
		
		
		
		LinearLayout llBack = (LinearLayout) getView().findViewById(  
				R.id.llIllnessBack);  
		llBack.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {  
				//点击按钮，返回一个Fragment  
				FragmentManager manager = getActivity()  
						.getSupportFragmentManager();  
				// Pops the newest back-stack entry, which is the add transaction
				// Unfold_dialogFragment records when it opens this fragment, so this fragment goes
				// away. The pop is queued rather than run inside the click, and with an empty back
				// stack it has no effect.
				manager.popBackStack();
			}  
		}); 


		// Declared final so the anonymous listeners below can capture them; ivIllessPic0 to
		// ivIllessPic8 pair by index with keys IllnessPic_0 to IllnessPic_8.
		final ImageView ivIllessPic0=(ImageView) getView().findViewById( 
				R.id.ivIllessPic0);
		final ImageView ivIllessPic1=(ImageView) getView().findViewById( 
				R.id.ivIllessPic1);
		final ImageView ivIllessPic2=(ImageView) getView().findViewById( 
				R.id.ivIllessPic2);
		final ImageView ivIllessPic3=(ImageView) getView().findViewById( 
				R.id.ivIllessPic3);
		final ImageView ivIllessPic4=(ImageView) getView().findViewById( 
				R.id.ivIllessPic4);
		final ImageView ivIllessPic5=(ImageView) getView().findViewById( 
				R.id.ivIllessPic5);
		final ImageView ivIllessPic6=(ImageView) getView().findViewById( 
				R.id.ivIllessPic6);
		final ImageView ivIllessPic7=(ImageView) getView().findViewById( 
				R.id.ivIllessPic7);
		final ImageView ivIllessPic8=(ImageView) getView().findViewById( 
				R.id.ivIllessPic8);
		
		TextView tvIllnessbg=(TextView) getView().findViewById( 
				R.id.tvIllTime);
		// Shown exactly as stored, with no formatting or check of its own.
		String  IllTime   =SharedPreferenceUtil.getInfoString(getActivity(), "IllTime");
		tvIllnessbg.setText(IllTime);
		
		
		
		// Adding a tenth picture takes a new key read, a new view lookup and a new download block,
		// since each slot is spelled out separately.
		String  urlPic0   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_0");
		String  urlPic1   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_1");
		String  urlPic2   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_2");
		String  urlPic3   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_3");
		String  urlPic4   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_4");
		String  urlPic5   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_5");
		String  urlPic6   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_6");
		String  urlPic7   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_7");
		String  urlPic8   =SharedPreferenceUtil.getInfoString(getActivity(), "IllnessPic_8");

		// Null and empty values both mean no picture: the download is skipped and the view keeps
		// what the layout gave it. For example, IllnessPic_0 stored as an empty string leaves
		// ivIllessPic0 untouched while slot 1 can still load.
		if (urlPic0!=null&&urlPic0.length()>0) {
			System.out.println("===病情图片="+urlPic0);
			// Each slot creates its own loader and listener, and no loader is shared between
			// slots.
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic0, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					// Writes to ivIllessPic0 directly without looking at url, so the block that
					// created this listener fixes the slot.
					ivIllessPic0.setImageBitmap(bitmap);
				}
			});
		
		}

		if (urlPic1!=null&&urlPic1.length()>0) {
			System.out.println("===病情图片="+urlPic1);
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic1, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					ivIllessPic1.setImageBitmap(bitmap);
				}
			});
		}

		if (urlPic2!=null&&urlPic2.length()>0) {
			System.out.println("===病情图片="+urlPic2);
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic2, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					ivIllessPic2.setImageBitmap(bitmap);
				}
			});
		
		}

		if (urlPic3!=null&&urlPic3.length()>0) {
			System.out.println("===病情图片="+urlPic3);
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic3, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					ivIllessPic3.setImageBitmap(bitmap);
				}
			});
			
		}

		if (urlPic4!=null&&urlPic4.length()>0) {
			System.out.println("===病情图片="+urlPic4);
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic4, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					ivIllessPic4.setImageBitmap(bitmap);
				}
			});
			
			
		}

		if (urlPic5!=null&&urlPic5.length()>0) {
			System.out.println("===病情图片="+urlPic5);
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic5, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					ivIllessPic5.setImageBitmap(bitmap);
				}
			});
			
			
		}

		if (urlPic6!=null&&urlPic6.length()>0) {
			System.out.println("===病情图片="+urlPic6);
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic6, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					ivIllessPic6.setImageBitmap(bitmap);
				}
			});
			
		}
		
		if (urlPic7!=null&&urlPic7.length()>0) {
			System.out.println("===病情图片="+urlPic7);
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic7, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					ivIllessPic7.setImageBitmap(bitmap);
				}
			});
		}
		
		// Last of nine copies of the slot-0 block, each with its own key and view, so a change to
		// the loading rule has to be made in all of them.
		if (urlPic8!=null&&urlPic8.length()>0) {
			System.out.println("===病情图片="+urlPic8);
			ImageLoader  imageLoaders =new ImageLoader();
			imageLoaders.downLoad(urlPic8, new ImageLoader.BitmapDownLoaderListener() {
				
				@Override
				public void completeDownload(String url, Bitmap bitmap) {
					ivIllessPic8.setImageBitmap(bitmap);
				}
			});
		}
		
	}
	
	
}
