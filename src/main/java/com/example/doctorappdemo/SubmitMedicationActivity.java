/*
 * Lets the user write a medication note, attach photos from the gallery or camera, and send both
 * to the LaboratoryAdd SOAP call. Each returned image is scaled or decoded and saved to a file
 * with Until.creatfile. It is then added to the grid through MyAdapter, which reads imgList.
 * imgToBase64 re-reads it from the saved path, and the result is added to listString and joined
 * into base64s. The static path, bitmap and filename fields carry state from the camera launch to
 * onActivityResult and then to the encoder, so each image must be saved before it is encoded.
 * Submission runs getData on a worker thread, and the reply comes back through handler.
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

//提交用药
public class SubmitMedicationActivity extends BaseActivity {
	private Context context;
	private TextView tvTop;
	private ImageView ivBack,ivSelectPhoto;
	private EditText etContent;
	private GridView gv_img;
	/**
	 * Shared by imgToBase64 and imgToBase642: the image most recently decoded from path, which
	 * both of them compress.
	 */
	private static Bitmap bitmap;
	private static byte[] imgBytes;
	/**
	 * base64s is replaced by the full comma-joined list after every added image; base is only
	 * printed by getData.
	 */
	private String base64s = " ", ID, dangAnID,base;
	/**
	 * Base64 text of every added image, in the order added.
	 */
	private List<String> listString = new ArrayList<String>();
	private ArrayList<String> datas = new ArrayList<String>();
	/**
	 * pass receives a copy of all of datas after each image, so it grows by datas.size() each
	 * time: 1 entry after the first image, 3 after the second.
	 */
	private ArrayList<String> pass = new ArrayList<String>();
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	/**
	 * path is the file the last image was saved to and is what imgToBase64 reads.
	 */
	private static String path = "", imgBase64;
	/**
	 * img holds every bitmap added; imgList is rebuilt from it after each image and is what
	 * MyAdapter shows.
	 */
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
	private List<Bitmap> img = new ArrayList<Bitmap>();
	private MyAdapter adapter;
	private String viewPositionPicType; // 个人信息被点击的控件类型标识
	private final static int SELECT_PICTURE = 1;// 标识访问相册中的图片
	private final static int SELECT_CAMER = 2; // 标识拍照获取的图片
	ImageLoaders imageLoaders = new ImageLoaders();
	/**
	 * Set when the camera is launched and read again in onActivityResult to find the file the
	 * camera wrote.
	 */
	private static String filename;
	private String pic;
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
		// Read from shared preferences here and sent later as doctorID and dangAnID, so initView
		// must run before getData.
		ID=SharedPreferenceUtil.getInfoString(context, "ID");
		dangAnID=SharedPreferenceUtil.getInfoString(context, "Dandid");
		tvTop=(TextView) findViewById(R.id.tvTop);
		tvTop.setText("提交用药");
		etContent=(EditText) findViewById(R.id.etContent);
		ivSelectPhoto=(ImageView) findViewById(R.id.ivSelectPhoto);
		gv_img=(GridView) findViewById(R.id.gv_img);
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivSelectPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
			}
		});
		findViewById(R.id.butPut).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whitespace-only text counts as empty and is not submitted.
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					MentionUtil.showToast(SubmitMedicationActivity.this,"内容不能为空");
					etContent.requestFocus();
				}else {
					// The SOAP request blocks, so it runs off the main thread; its result reaches
					// the UI only through handler.
					new Thread() {
						public void run() {
							getData();
						};
					}.start();
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	private void dealViewPositionPicEvent(String eventType, ImageView imageView) {
		viewPositionPicType = eventType;
		showDialog();
	}
	private void showDialog() {
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// With x at 0 and y at the screen height, the dialog is pushed to the bottom edge at full
		// width.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		viewD.findViewById(R.id.btnAlbum).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toGetLocalImage(); // 访问系统相册
				dialog.cancel();
			}
		});
		viewD.findViewById(R.id.btnCamera).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toGetCameraImage(); // 访问系统相机
				dialog.cancel();
			}
		});

		// Applies the position and size set in wl before the dialog is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	/** 打开系统相册 */
	public void toGetLocalImage() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PICTURE);
	}
	/** 打开系统相机 */
	public void toGetCameraImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A timestamped name such as photo1700000000000.jpg gives each capture its own file, and
		// EXTRA_OUTPUT makes the camera write the full image there rather than into the result
		// Intent.
		filename = "photo" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
		System.out.println(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename))+"lklllllllllllllllllllll");
		startActivityForResult(intent, SELECT_CAMER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String[] proj = null;
		Uri vUri = null;
		Cursor cursor = null;
		Bitmap bm = null;
		switch (requestCode) {
		case SELECT_PICTURE: // 相册选取照片

			// A null Intent means nothing was picked, so no image is added.
			if (data != null) {
				vUri = data.getData();
				proj = new String[] { MediaStore.Images.Media.DATA };
				// Queries the DATA column for the returned URI; Until.getPicked builds the bitmap
				// from the URI and that cursor.
				cursor = managedQuery(vUri, proj, null, null, null);
				bm = Until.getPicked(this, vUri, cursor);
				// Saves the picked bitmap to a file so that imgToBase64 can re-read it through
				// path.
				path = Until.creatfile(this, bm, "usermodify");
				datas.add(path);
				System.out.println(path+"++++路径是======");
				if (bm != null && !"".equals(bm)) {
					img.add(bm);
				}
				imgList.clear();
				for (int i = 0; i < img.size(); i++) {
					imgList.add(img.get(i));
				}
				for (int i = 0; i < datas.size(); i++) {
					pass.add(datas.get(i));
				}
				System.out.println(pass.size() + "添加到集合里的数据");
				gv_img.setVisibility(View.VISIBLE);
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// imgToBase64 encodes the file at path, not its argument, so the image just saved
				// is what gets encoded.
				imgBase64 = imgToBase64(pic);
				System.out.println(imgBase64 + "sssssssssssss");
				listString.add(imgBase64);
				base64s = listToString(listString);
			}
			break;
		case SELECT_CAMER: // 系统相机拍照

			Bitmap bitmap = BitmapFactory
					.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/" + filename);
			// 取消拍照时没有图片文件
			if (bitmap == null) {
				break;
			}

			// Each side is cut to one eighth before saving and encoding; for example, 4000x3000
			// becomes 500x375.
			float wight = bitmap.getWidth();
			float height = bitmap.getHeight();

			Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap, wight / 8, height / 8);

			path = Until.creatfile(this, upbitmap, filename);
			datas.add(path);
			if (upbitmap != null && !"".equals(upbitmap)) {
				img.add(upbitmap);
			}
			imgList.clear();
			for (int i = 0; i < img.size(); i++) {
				imgList.add(img.get(i));
			}
			for (int i = 0; i < datas.size(); i++) {
				pass.add(datas.get(i));
			}
			System.out.println(pass + "添加到集合里的数据");
			gv_img.setVisibility(View.VISIBLE);
			adapter = new MyAdapter();
			gv_img.setAdapter(adapter);
			imgBase64 = imgToBase64(pic);
			System.out.println(imgBase64 + "sssssssssssss");
			listString.add(imgBase64);
			base64s = listToString(listString);
			break;
		default:
			break;
		}
	}
	/**
	 * Joins with commas and no trailing separator, so [a, b] gives "a,b". An empty list gives an
	 * empty string, and null gives null.
	 */
	public static String listToString(List<String> stringList) {
		if (stringList != null) {
			StringBuilder result = new StringBuilder();
			// flag is false only before the first element, so a comma goes between items and never
			// before the first one.
			boolean flag = false;
			for (String string : stringList) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(string);
			}
			return result.toString();
		} else {
			return null;
		}
	}
	/*
	 * 把图片转换成字符串
	 */
	public static String imgToBase64(String source) {
		// Decodes the image at path into the static bitmap when path is non-empty; otherwise the
		// previously decoded bitmap is encoded again.
		if (path != null && path.length() > 0) {
			bitmap = readBitmap(path);
			System.out.println(path + "path是图片的路径");
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			// Uses JPEG at quality 100; Base64.DEFAULT may insert line breaks but never commas, so
			// the commas added by listToString still separate images without ambiguity.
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
	 * Returns null when the file cannot be decoded.
	 */
	private static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
		}
		return bitmap;
	}
	/*
	 * 把图片转换成字符串
	 */
	public static String imgToBase642(String source) {

		// Unlike imgToBase64, this only prints path and compresses whatever static bitmap the last
		// decode left.
		if (path != null && path.length() > 0) {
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
	 * Shows each bitmap of imgList as one grid cell; a new instance is set on the grid after every
	 * added image.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(SubmitMedicationActivity.this);

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_imgview, null);

			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			// Shows the three-image notice each time a cell is drawn while imgList holds exactly
			// three images.
			if (imgList.size() == 3) {
				MentionUtil.showToast(SubmitMedicationActivity.this, "图片最多传3张");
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
	/**
	 * Runs on the worker thread started by the submit button. It fills map, calls
	 * CommonDao.soapRequest synchronously and posts the reply's status and msg to handler as
	 * message 1. A null reply or unparsable JSON posts nothing, so the screen stays open.
	 */
	private void getData() {
		System.out.println(base+"basebasebasebase====");
		System.out.println(dangAnID+"dangAnIDdangAnIDdangAnID");
		System.out.println(ID+"IDIDIDIDID");
		// The LinkedHashMap keeps these parameters in insertion order when they are passed to
		// soapRequest.
		map.put("appName", "YuKang365") ;
		map.put("appKey", "YOUR_APP_KEY") ;
		map.put("doctorID", ID+"");
		map.put("dangAnID", dangAnID+"");
		map.put("demo", etContent.getText().toString().trim());
		// base64s starts as a single space, so that is what is sent when no image was added. Otherwise
		// it holds every encoded image joined by commas.
		map.put("base64s", base64s);
		map.put("types", "3");
		// The empty last argument and the context are passed through to CommonDao unchanged.
		String jsonReport = CommonDao.soapRequest("LaboratoryAdd", map, context, "");
		if (jsonReport != null) {
			try {
				System.out.println(jsonReport+"提交用药========================");
				JSONObject object = new JSONObject(jsonReport);
				DoRegisterList doRegisterList=new DoRegisterList();
				doRegisterList.setMsg(object.optString("msg"));
				doRegisterList.setStatus(object.optString("status"));
				Message msg=new Message();
				msg.obj=doRegisterList;
				msg.what=1;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Created on the main thread, so the reply that getData's worker sends is handled there.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what==1) {
				DoRegisterList doRegisterList=(DoRegisterList) msg.obj;
				// Status "1" only shows the server message and keeps the screen open. Status "0"
				// returns result code 40 to the caller, closes the screen and shows the message.
				// Any other status, including an empty one from a missing field, does nothing.
				if (doRegisterList.getStatus().equals("1")) {
					MentionUtil.showToast(SubmitMedicationActivity.this, doRegisterList.getMsg());
				}else if(doRegisterList.getStatus().equals("0")){
					setResult(40);
					finish();
					MentionUtil.showToast(SubmitMedicationActivity.this, doRegisterList.getMsg());
				}
			}
		};
	};
}
