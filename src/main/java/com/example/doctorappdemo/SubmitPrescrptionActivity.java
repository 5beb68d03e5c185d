/*
 * Lets a doctor write a prescription note, attach photos from the gallery or camera, and submit
 * both in one request. A bottom dialog launches the picker. onActivityResult adds the decoded
 * bitmap to imgList for the grid and appends its Base64 JPEG to listString, which is re-joined
 * into base64s. The submit button runs getData on a worker thread, which sends the text, IDs and
 * base64s through CommonDao.soapRequest and posts the parsed status to handler.
 */
package com.example.doctorappdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.DoRegisterList;
import com.example.doctorappdemo.util.ImageLoaders;
import com.example.doctorappdemo.util.MentionUtil;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.Until;
import com.example.doctorappdemo.util.ZoomBitmap;
import com.norroro.mm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitPrescrptionActivity extends BaseActivity {
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;
	/**
	 * Starts as a single space, so a submit with no photos sends " " as base64s.
	 */
	private String base64s = " ";
	private GridView gv_img;
	/**
	 * These are static, so every instance shares them and they outlive the activity; path keeps
	 * the last saved image file between picks and is what imgToBase64 reads.
	 */
	private static byte[] imgBytes;
	private static String imgBase64;
	private static String path = "";
	private static Bitmap bitmap;
	private ImageView ivSelectPhoto;
	 /**
	  * One Base64 JPEG string per attached image, in pick order.
	  */
	 private List<String> listString= new ArrayList<String>();
	private Context context;
	private String filename;
	private EditText etContent;
	private TextView tvTop;
	private ImageView ivBack;
	private String ID, dangAnID, pic;
	private String jsonStr;
	/**
	 * Reused across submissions; each put overwrites its key, so a second submit sends the current
	 * text and images.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private ImageView viewPositionPicImageview;
	// 调用系统摄像头的返回值
	private Uri imageUri;
	// 照相机的文件(拍照)
	private File out;
	private List<Bitmap> imgList=new ArrayList<Bitmap>();
	private String viewPositionPicType;
	private MyAdapter adapter;
	ImageLoaders imageLoaders = new ImageLoaders();

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_submit_medication);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// Read once here and used as doctorID and dangAnID in getData.
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		dangAnID = SharedPreferenceUtil.getInfoString(context, "Dandid");
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("提交处方");
		etContent = (EditText) findViewById(R.id.etContent);
		ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
		gv_img = (GridView) findViewById(R.id.gv_img);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {

		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ivSelectPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
			}
		});
		findViewById(R.id.butPut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Whitespace-only text blocks the submit even when photos are attached.
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					MentionUtil.showToast(SubmitPrescrptionActivity.this, "内容不能为空");
					etContent.requestFocus();
				} else {
					// The network call runs off the main thread; getData reports back through
					// handler, since views may only be changed on the main thread.
					new Thread() {
						public void run() {
							getData();
						};
					}.start();
				}
			}
		});
	}

	private void dealViewPositionPicEvent(String eventType,
			final ImageView imageView) {
		viewPositionPicType = eventType;
		viewPositionPicImageview = imageView;
		showDialog();
	}
	private void showDialog() {
		// 获取布局文件
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
		// A y equal to the display height with MATCH_PARENT width pins the dialog to the bottom
		// edge as a full-width sheet; wl takes effect through onWindowAttributesChanged just
		// before show.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						toGetLocalImage();
						dialog.cancel();
					}
				});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {

						toGetCameraImage();
						dialog.cancel();
					}

				});
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	public void toGetLocalImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	public void toGetCameraImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The timestamp gives each shot its own file in the external storage root; filename is
		// kept so onActivityResult can decode the photo from this same path.
		filename = "photo" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), filename)));
		System.out
				.println(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), filename))
						+ "lklllllllllllllllllllll");
		startActivityForResult(intent, SELECT_CAMER);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The Uri and a cursor over its DATA column go to Until.getPicked for the bitmap, which
		// creatfile then saves; the returned path feeds the Base64 step.
		case SELECT_PICTURE:
			if (data != null) {
				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				Bitmap bm = Until.getPicked(this, vUri, cursor);
				path = Until.creatfile(SubmitPrescrptionActivity.this, bm,
						"usermodify");
				System.out.println(path + "++++路径是======");
				if (bm != null && !"".equals(bm)) {
					imgList.add(bm);
				}
				gv_img.setVisibility(View.VISIBLE);
				// A new adapter is set on each pick, so the grid redraws every image in imgList.
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				// imgToBase64 encodes the file just saved at path, so the new string matches this
				// pick; base64s is rebuilt from the whole list.
				imgBase64 = imgToBase64(pic);
				listString.add(imgBase64);
				base64s=listToString(listString);
			}
			break;
		case SELECT_CAMER:
			Bitmap bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory().getPath() + "/" + filename);
			// 取消拍照时没有图片
			if (bitmap == null) {
				break;
			}
			 float wight =  bitmap.getWidth();
		        float height =  bitmap.getHeight();
			// Each side is cut to one eighth, e.g. a 4000x3000 photo becomes 500x375, which keeps
			// the Base64 payload small.
			Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap, wight / 8, height /8);
			path = Until.creatfile(this, upbitmap, filename);
			if (upbitmap != null && !"".equals(upbitmap)) {
				imgList.add(upbitmap);
			}
			gv_img.setVisibility(View.VISIBLE);
			adapter = new MyAdapter();
			gv_img.setAdapter(adapter);
			imgBase64 = imgToBase64(pic);
			listString.add(imgBase64);
			base64s=listToString(listString);
			break;
		}
	}

	/**
	 * Joins with commas and no trailing separator: ["a","b"] gives "a,b", an empty list gives ""
	 * and null gives null. Base64 text holds no commas, so the joined value splits back cleanly.
	 */
	public static  String  listToString(List<String> stringList){
		  if (stringList==null) {
		   return null;
		  }
		  StringBuilder result=new StringBuilder();
		  boolean flag=false;
		  for (String string : stringList) {
		     if (flag) {
		         result.append(",");
		      }else {
		          flag=true;
		      }
		        result.append(string);
		  }
		  return result.toString();
		 }
	
	
	/**
	 * Decodes the image at path when it is non-empty, else reuses the static bitmap, compresses it
	 * as JPEG at quality 100 and returns Base64.DEFAULT text, which wraps lines at 76 characters.
	 * Any exception, such as a null bitmap from an unreadable file, returns null.
	 */
	public static String imgToBase64(String source) {
		if (path != null && path.length() > 0) {
			bitmap = readBitmap(path);
			System.out.println(path + "path是图片的路径");
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * decodeFile returns null for a missing or undecodable file, so callers must handle null as
	 * well as the swallowed exception.
	 */
	private static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
		}
		return bitmap;
	}

	// 提交处方
	private void getData() {
		System.out.println(dangAnID + "dangAnIDdangAnIDdangAnID");
		System.out.println(ID + "IDIDIDIDID");
		map.put("appName", "DemoApp365");
		map.put("appKey", "YOUR_APP_KEY");
		// The + "" turns a null ID into the text "null" rather than failing.
		map.put("doctorID", ID + "");
		map.put("dangAnID", dangAnID + "");
		map.put("demo", etContent.getText().toString().trim()+"");
		map.put("base64s", base64s+ "");
		map.put("types", "2");
		String jsonReport = CommonDao.soapRequest("LaboratoryAdd", map, context,
				jsonStr);
		// A null reply or unparseable JSON posts nothing, so the screen stays open with no
		// message.
		if (jsonReport != null) {
			try {
				System.out.println(jsonReport
						+ "提交用药========================");
				JSONObject object = new JSONObject(jsonReport);

				DoRegisterList doRegisterList = new DoRegisterList();
				doRegisterList.setMsg(object.optString("msg"));
				doRegisterList.setStatus(object.optString("status"));
				Message msg = new Message();
				msg.obj = doRegisterList;
				msg.what = 1;
				handler.sendMessage(msg);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Built as a field on the main thread, so it binds to the main Looper and handleMessage runs
	 * there. Status "1" shows the server message and keeps the form open; "0" returns result code
	 * 50, closes the screen and shows the message. optString gives "" for a missing status, which
	 * matches neither branch.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				DoRegisterList doRegisterList = (DoRegisterList) msg.obj;
				if (doRegisterList.getStatus().equals("1")) {
					MentionUtil.showToast(SubmitPrescrptionActivity.this,
							doRegisterList.getMsg());
				} else if (doRegisterList.getStatus().equals("0")) {
					setResult(50);
					finish();
					MentionUtil.showToast(SubmitPrescrptionActivity.this,
							doRegisterList.getMsg());
				}
			}
		};
	};
	/**
	 * Backs the photo grid straight from imgList; getItem and getItemId return fixed values, so
	 * only position is used.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater
				.from(SubmitPrescrptionActivity.this);

		@Override
		public int getCount() {

			return imgList.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.item_imgview, null);
			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			// The warning appears each time a row is drawn while exactly three images are held.
			if (imgList.size() == 3) {
				MentionUtil.showToast(SubmitPrescrptionActivity.this,
						"图片最多传3张");
			}
			if (imgList.size() >= 0 && position <= imgList.size()) {
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(imgList.get(position));
				img_pic.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						return false;
					}
				});
			}
			return view;
		}
	}
}
