/*
 * Edits one profile field chosen by the "param" argument that newInstance stores and onCreateView
 * reads into mParam. For "医院", "科室", "擅长" and "介绍" the typed text is saved to shared preferences
 * under its own key. For "上传资历" the user adds pictures from the album or camera through
 * showDialog, and onActivityResult saves each one to a file, shows it in the horizontal list
 * through MyAdapter, and stores a comma-joined list of Base64 strings under "PhotographInfo". The
 * static fields filename, path and bitmap carry state between the picker calls, onActivityResult
 * and imgToBase64. Save, back and cancel all call onGotoView, which swaps PersonalInfoFragment
 * back into person_content.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.doctorappdemo.adapter.HorizontalListView;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.Until;
import com.example.doctorappdemo.util.ZoomBitmap;
import com.norroro.mm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("NewApi")
public class PersonageGoodFragment extends Fragment{
	

	/**
	 * Holds the "param" argument and selects both the layout mode in onActivityCreated and the
	 * preference key in onSaveContent.
	 */
	String mParam;
	RelativeLayout rl_addPic,rl_pic;
	/**
	 * Saved file paths, in pick order, one per successful pick.
	 */
	private ArrayList<String> datas=new ArrayList<String>();
	/**
	 * Gets a copy of every entry of datas after each pick, so after two picks it holds 1 + 2 = 3
	 * entries.
	 */
	private ArrayList<String> pass=new ArrayList<String>();
	private String photographInfo=" ";
	/**
	 * One Base64 string per pick, joined by listToString into photographInfo.
	 */
	private List<String> listString = new ArrayList<String>();
	/**
	 * These static fields are shared by every instance; filename must survive from
	 * toGetCameraImage until onActivityResult, and path from a pick until imgToBase64.
	 */
	private static byte[] imgBytes;
	private static final int SELECT_CAMER = 2;
	private static final int SELECT_PICTURE = 1;
	private static String filename=" ";
	private static String path="";
	private static  Bitmap bitmap;
	private  HorizontalListView list_img;
	private MyAdapter adapter; 
	/**
	 * Rebuilt from img before each adapter update; img is the list that keeps every bitmap added
	 * so far.
	 */
	private ArrayList<Bitmap> imgList;
	private ArrayList<Bitmap> img;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Child views are looked up later through getActivity() in onActivityCreated, not on this
		// inflated view.
		View view = inflater.inflate(R.layout.personage_good, container, false);
		if (getArguments() != null) {
			mParam = getArguments().getString("param");
		}
		
		Log.i("PersonageGoodFragment", "==mParam=="+mParam);
		
		return view;
	}
	
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RelativeLayout rlPersonage=(RelativeLayout) getActivity().findViewById(R.id.rlPersonage);
		// The cast needs rlPersonage's parent to be a LinearLayout, or it throws
		// ClassCastException.
		LinearLayout.LayoutParams par = (LayoutParams) rlPersonage.getLayoutParams();
		ImageView ivCancel_03=(ImageView) getActivity().findViewById(R.id.ivCancel_03);
		final EditText etContent=(EditText) getActivity().findViewById(R.id.etContent);
		ImageView ivAddPic=(ImageView) getActivity().findViewById(R.id.ivAddPic);
		
		imgList = new ArrayList<Bitmap>();
		img=new ArrayList<Bitmap>();
		
		list_img = (HorizontalListView) getActivity().findViewById(R.id.listView);
		rl_addPic=(RelativeLayout) getActivity().findViewById(R.id.rlAddPic);
		rl_pic=(RelativeLayout) getActivity().findViewById(R.id.rl_pic);
		RelativeLayout rlPhotograph=(RelativeLayout) getActivity().findViewById(R.id.rlPhotograph);
		
		TextView  tvTop=(TextView) getActivity().findViewById(R.id.tvTop);
		tvTop.setText(mParam);
		
		TextView tvPut=(TextView) getActivity().findViewById(R.id.tvPut);
		tvPut.setVisibility(View.VISIBLE);
		tvPut.setText("保存");
		tvPut.setTextColor(Color.RED);
		// Saving comes before onGotoView so the text is stored before this fragment is replaced.
		tvPut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSaveContent(etContent.getText().toString());
				onGotoView(v);
			}
		});
		
		ImageView ivBack=(ImageView) getActivity().findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onGotoView(v);
			}
		});
		
		TextView tvCancel=(TextView) getActivity().findViewById(R.id.tvCancel);
		tvCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onGotoView(v);
			}
		});
		
		// Hospital and department show a short text box with a clear icon; the upload mode hides
		// the text area and shows the photo area with cancel instead of back. Any other value
		// keeps the layout as inflated.
		if("医院".equals(mParam)||"科室".equals(mParam)){
			rlPhotograph.setVisibility(View.GONE);
			// LayoutParams heights are in pixels, so this is 100 px whatever the screen density.
			par.height = 100;
			rlPersonage.setLayoutParams(par);
			ivCancel_03.setVisibility(View.VISIBLE);
		}else if ("上传资历".equals(mParam)) {
			rlPersonage.setVisibility(View.GONE);
			rlPhotograph.setVisibility(View.VISIBLE);
			tvPut.setTextColor(Color.WHITE);
			ivBack.setVisibility(View.GONE);
			tvCancel.setVisibility(View.VISIBLE);
			tvCancel.setText("取消");
		} 
		ivAddPic.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				showDialog();
				 list_img.setVisibility(View.VISIBLE);
				 rl_addPic.setVisibility(View.GONE);
				 rl_pic.setVisibility(View.VISIBLE);
				 // The btn_tianjia1 bitmap is added to img on every tap, before and regardless of
				 // what the user picks in the dialog.
				 Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.btn_tianjia1);
				 img.add(bm);
				 list_img.setVisibility(View.VISIBLE);
				 adapter.updateImage(img);
				 adapter.notifyDataSetChanged();
			}
		});
		
		
        // The listeners above only use adapter when clicked, which is after this line has run.
        adapter = new MyAdapter(imgList);
        list_img.setAdapter(adapter);
        list_img.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {	
				// Only a tap on the last item shown opens the picker.
				if(position==adapter.getCount()-1){
					showDialog();
				}
			}
		});
        
        ivCancel_03.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etContent.setText("");
			}
		});
	}
	/**
	 * Feeds the horizontal list from its own reversed copy of the bitmaps and reports how many
	 * more may be added.
	 */
	public class MyAdapter extends BaseAdapter {

		ArrayList<Bitmap> imgList;
		int CountPic;

		public MyAdapter(final ArrayList<Bitmap> imgList) {
			updateImage(imgList);
		}

		public void updateImage(final ArrayList<Bitmap> imgList) {
			if (imgList == null) {
				this.imgList = new ArrayList<Bitmap>();
			} else {
				this.imgList = new ArrayList<Bitmap>(imgList);
			}
			// With 3 bitmaps CountPic is 10 - 3 = 7; with more than 10 it goes negative, since
			// nothing clamps it.
			CountPic=10-this.imgList.size();
			// The adapter keeps its own copy, so this leaves the caller's list as it is. From
			// onActivityResult, imgList is rebuilt from img in pick order, so [A,B,C] is shown as
			// C,B,A.
			Collections.reverse(this.imgList);
			Message msg=new Message();
			msg.obj="请你上传病历等资料，最多还能放"+CountPic+"张";
			msg.what=2;
			// dispatchMessage calls handleMessage at once on the calling thread instead of
			// queueing the message.
			handler.dispatchMessage(msg);
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(final int position) {
			return imgList.get(position);
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			View view = convertView;
			final HolderView holderView;
			// Recycled rows reuse the ImageView stored in their tag, so only new rows inflate
			// item_imgview2.
			if (view == null) {
				holderView = new HolderView();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_imgview2, null);
				holderView.imageView = (ImageView) view.findViewById(R.id.ivPic);
				view.setTag(holderView);
			} else {
				holderView = (HolderView) view.getTag();
			}

			holderView.imageView.setVisibility(View.VISIBLE);
			holderView.imageView.setImageBitmap(imgList.get(position));
			
			return view;
		}

		class HolderView {
			ImageView imageView;


		}

	}
	
	protected LinkedHashMap<String,String> map;
	/**
	 * Receives the what = 2 message from updateImage, whose obj is the prompt text with the
	 * remaining count.
	 */
	public Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				
				break;

			}
		}
	};

	
	/**
	 * The transaction commit runs later, while the keyboard is hidden right away with the clicked
	 * view's window token.
	 */
	public void onGotoView(View v){
		FragmentManager fm=getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		PersonalInfoFragment pf=new PersonalInfoFragment();
		transaction.replace(R.id.person_content, pf);
		transaction.commit();
		
		InputMethodManager imm=(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
	}
	/**
	 * Callers use this factory so the text reaches the fragment as the "param" argument.
	 */
	public static PersonageGoodFragment newInstance(String text) {

		PersonageGoodFragment fragment = new PersonageGoodFragment();
		Bundle args = new Bundle();
		args.putString("param", text);
		fragment.setArguments(args);
		return fragment;
	}
	
	 /**
	  * Only the four listed values write a key; "上传资历" and any other value store nothing here,
	  * since photos are saved in onActivityResult.
	  */
	 private void onSaveContent(String content) {
		System.out.println("==存储内容=="+content);
		 if ("医院".equals(mParam)) {
			 SharedPreferenceUtil.putInfoString(getActivity(), "HospitalInfo", content);
			 System.out.println("==个人信息医院=="+content);
		} else if("科室".equals(mParam)){
			SharedPreferenceUtil.putInfoString(getActivity(), "DepartmentsInfo", content);
			System.out.println("==个人信科室=="+content);
		}else if ("擅长".equals(mParam)) {
			SharedPreferenceUtil.putInfoString(getActivity(), "FeaturesInfo", content);
			System.out.println("====onActivityResult===");
			System.out.println("==个人信擅长=="+content);
		} else if ("介绍".equals(mParam)) {
			SharedPreferenceUtil.putInfoString(getActivity(), "IntroduceInfo", content);
			System.out.println("====onActivityResult===");
			System.out.println("==个人信介绍=="+content);
		}
	}
	 
	 /**
	  * Shows a full-width dialog with album, camera and cancel buttons; album and camera start
	  * their picker first, then cancel the dialog.
	  */
	 private void showDialog() {
			View viewD = getActivity().getLayoutInflater().inflate(R.layout.photo_choose_dialog,null);
			final Dialog dialog = new Dialog(getActivity(),R.style.transparentFrameWindowStylePhoto);
			dialog.setContentView(viewD,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			Window window = dialog.getWindow();
			window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// y is set to the display height, which places the dialog at the bottom of the screen.
			wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
			wl.width = LayoutParams.MATCH_PARENT;
			wl.height = LayoutParams.WRAP_CONTENT;
			viewD.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			viewD.findViewById(R.id.btnAlbum).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toGetLocalImage();
					dialog.cancel();
				}
			});viewD.findViewById(R.id.btnCamera).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toGetCameraImage();
					dialog.cancel();
				}
			});
			// Hands the edited attributes to the dialog so position and size take effect before
			// show.
			dialog.onWindowAttributesChanged(wl);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

		}

		/*** 调用本地相册* 
		 */
		public void toGetLocalImage() {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, SELECT_PICTURE);
		}
		/*** 启用摄像头*/
		public void toGetCameraImage() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this file in the external storage root, and the
			// SELECT_CAMER branch decodes it by the same name.
			filename="photo" + (System.currentTimeMillis()) + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(),filename)));
			startActivityForResult(intent, SELECT_CAMER);
		}

		/***选择照片成功后回调的方法*/
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			System.out.println("====onActivityResult===");
			// Backing out of the album or the camera brings no picture.
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// Both branches follow the same steps: get a bitmap, save it to a file, record the
			// path, add it to img, rebuild imgList, refresh the adapter, then encode and store.
			switch (requestCode) {
			
			case SELECT_PICTURE:
				Bitmap bm = null;
				System.out.println("====onActivityResult===");
				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA};  
				// The cursor asks for the DATA column and is passed with the URI to
				// Until.getPicked.
				Cursor cursor = getActivity().managedQuery(vUri, proj, null, null, null);
				bm = Until.getPicked(getActivity(), vUri, cursor);
				// path must be set here because imgToBase64 reads it, not bm, a few lines below.
				path=Until.creatfile(getActivity(), bm, "usermodify");
				datas.add(path);
				if(bm!=null && !"".equals(bm)){
					img.add(bm);
				}
				
				// Clearing first keeps imgList equal to img, so earlier picks are not listed
				// twice.
				imgList.clear();
				
				for(int i=0;i<img.size();i++){
					imgList.add(img.get(i));
				}
				
				for(int i=0;i<datas.size();i++){
					pass.add(datas.get(i));
				}
				list_img.setVisibility(View.VISIBLE);
		        adapter.updateImage(imgList);
		        adapter.notifyDataSetChanged();
		        
				
			// Encodes only the file at path, the newest pick; the whole joined list then replaces
			// the earlier "PhotographInfo" value.
			listString.add(imgToBase64());
			this.photographInfo=listToString(listString);
			System.out.println("===s="+photographInfo);
			SharedPreferenceUtil.putInfoString(getActivity(), "PhotographInfo",photographInfo);
			break;
			
			case SELECT_CAMER:
				Bitmap upbitmap;
				System.out.println("====onActivityResult=SELECT_CAMER==");
				// Reads back the file the camera was told to write under filename.
				Bitmap photo = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()  + "/" + filename);
				float wight=photo.getWidth();
				float height =photo.getHeight();
				// Passes an eighth of each side, so a 4000 × 3000 photo is given 500 and 375.
				upbitmap=ZoomBitmap.zoomImage(photo, wight/8, height/8);
				// The scaled bitmap is saved under the same name the camera used.
				path=Until.creatfile(getActivity(), upbitmap, filename);
				datas.add(path);
				if(upbitmap!=null && !"".equals(upbitmap)){
					img.add(upbitmap);
				}
				
				imgList.clear();
				
				for(int i=0;i<img.size();i++){
					imgList.add(img.get(i));
				}
				
				for(int i=0;i<datas.size();i++){
					pass.add(datas.get(i));
				}
				list_img.setVisibility(View.VISIBLE);
		        adapter.updateImage(imgList);
		        adapter.notifyDataSetChanged();
			
				listString.add(imgToBase64());
				this.photographInfo=listToString(listString);
				System.out.println("====onActivityResult=s="+photographInfo);
				SharedPreferenceUtil.putInfoString(getActivity(), "PhotographInfo",photographInfo);
				break;
			}
			
		}
		 /**
		  * Joins with commas, no trailing comma: ["a","b","c"] gives "a,b,c", an empty list gives
		  * "" and null gives null. Standard Base64 has no comma, so commas only separate entries.
		  */
		 public static String listToString(List<String> stringList){
			    if (stringList == null) {
			        return null;
			    }
			    StringBuilder result = new StringBuilder();
			    boolean flag = false;
			    for (String string : stringList) {
			        if (flag) {
			            result.append(",");
			        }else {
			            flag = true;
			        }
			        result.append(string);
			    }
			    return result.toString();
			}
		 
		 /**
		  * 得到bitmap
		  * */
		 private static Bitmap readBitmap(String path) {
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(path);
				} catch (Exception e) {
				}
				return bitmap;
			}
		 /*
		  * 转换为64
		  * */
			public static String imgToBase64() {
				// With an empty path the static bitmap from an earlier call is encoded again.
				if (path != null && path.length() > 0) {
					bitmap = readBitmap(path);
				}
				ByteArrayOutputStream out = null;
				try {
					out = new ByteArrayOutputStream();
					// JPEG quality 100; Base64.DEFAULT then adds line breaks inside each string.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.flush();
					out.close();
					imgBytes = out.toByteArray();
					return Base64.encodeToString(imgBytes, Base64.DEFAULT);
				} catch (Exception e) {
					// On any failure, such as a null bitmap, it returns null, which
					// StringBuilder.append writes as the text "null" in listToString.
					return null;
				} finally {
					// Closing a ByteArrayOutputStream has no effect, so flushing and closing it
					// again here does not throw.
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}
}
