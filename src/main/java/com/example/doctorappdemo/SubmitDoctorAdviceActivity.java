/*
 * Lets a doctor write advice text, attach photos from the gallery or the camera, and submit both
 * to a server. Each returned photo is saved to a file, and that file's path goes into the static
 * path. imgToBase64 then reads the file back and encodes it as JPEG Base64, and all the encodings
 * are joined with commas into base64s. The grid shows the bitmaps kept in imgList. Submitting runs
 * getData on a worker thread, which sends the form through CommonDao and posts the parsed status
 * to handler on the main thread.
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
import com.litesuits.android.log.Log;
import com.norroro.mm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交医嘱
 */

public class SubmitDoctorAdviceActivity extends BaseActivity {
	/**
	 * Log tag used by the camera logging; the other logs use the literal "tag".
	 */
	String tag = "SubmitDoctorAdviceActivity11111111111";
	/**
	 * Request codes passed to startActivityForResult so onActivityResult can tell a gallery pick
	 * from a camera capture.
	 */
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;

	private TextView tvTop;
	private Context context;
	private EditText etContent;
	private ImageView ivSelectPhoto;

	private GridView gv_img;
	private MyAdapter adapter;
	/**
	 * Base64 strings of the attached images, one per image in the order added, joined into
	 * base64s.
	 */
	private List<String> listString = new ArrayList<String>();

	private String pic;
	private String filename;
	/**
	 * Static value set by onActivityResult to the saved image file and read by imgToBase64, so the
	 * save must happen before the encode.
	 */
	private static String path = "";
	private static byte[] imgBytes;
	private static Bitmap bitmap;
	private String ID, dangAnID;
	/**
	 * Sent unchanged when no image was attached; replaced by the comma-joined list after the first
	 * image.
	 */
	private String base64s = " ";
	
	private ImageView ivBack;

	/**
	 * Request parameters for getData; because this is a field, a second submit overwrites the same
	 * keys, and insertion order is kept.
	 */
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	protected LinkedHashMap<String, String[]> maps = new LinkedHashMap<String, String[]>();

	
	// 用来存取图片，用于显示图片
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
	ImageLoaders imageLoaders = new ImageLoaders();

	// 处理提交医嘱的返回结果
	public Handler handler = new Handler() {
		// Runs on the main thread because the handler is created along with the activity; getData
		// posts what 1 carrying a DoRegisterList.
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				DoRegisterList doRegisterList = (DoRegisterList) msg.obj;
				Log.e("tag", "--44--提交医嘱-jsonReport-"
						+ doRegisterList.getStatus());
				// Status "1" only shows the server message and keeps the screen open; "0" returns
				// result code 60 to the caller and closes; any other status is ignored.
				if (doRegisterList.getStatus().equals("1")) {
					MentionUtil.showToast(SubmitDoctorAdviceActivity.this,
							doRegisterList.getMsg());
				} else if (doRegisterList.getStatus().equals("0")) {
					SubmitDoctorAdviceActivity.this.setResult(60);
					finish();
					MentionUtil.showToast(SubmitDoctorAdviceActivity.this,
							doRegisterList.getMsg());
				}
			}
		};
	};

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_submit_medication);
		// context must be set here before initView reads preferences with it.
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		// The doctor and record ids come from saved preferences and are sent with every submit.
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		dangAnID = SharedPreferenceUtil.getInfoString(context, "Dandid");
		
		tvTop = (TextView) findViewById(R.id.tvTop);
		tvTop.setText("提交医嘱");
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
			public void onClick(View v) {
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
			}
		});

		findViewById(R.id.butPut).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e("tag", "--11--提交医嘱--");
				// Whitespace-only input such as "   " trims to empty and is rejected before any
				// request is made.
				if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
					MentionUtil.showToast(SubmitDoctorAdviceActivity.this,
							"内容不能为空");
					etContent.requestFocus();
				} else {
					// getData blocks on the network request, so it runs off the main thread and
					// reports back through handler.
					new Thread() {
						@Override
						public void run() {
							getData();
						}
					}.start();
				}
			}
		});

	}

	private void dealViewPositionPicEvent(final String photoName,
			ImageView ivPhoto) {
		showDialog();

	}

	/**
	 * Bottom chooser: the window is placed at y equal to the display height and at full width, and
	 * each button cancels the dialog after starting its action.
	 */
	private void showDialog() {
		View viewD = this.getLayoutInflater().inflate(
				R.layout.photo_choose_dialog, null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);

		dialog.setContentView(viewD,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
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
						Log.e(tag, "--选泽是相机-filename=");
						toGetCameraImage();
						dialog.cancel();
					}
				});

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void toGetLocalImage() {
		// 调用本地相册的方法
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	public void toGetCameraImage() {
		Log.e(tag, "--选泽是相机0-filename=");
		// 调用相机的方法
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Log.e(tag, "--选泽是相机1-filename=" + filename);
		// A timestamped name gives each capture a new file; it is kept in the field because
		// onActivityResult needs it to decode the photo the camera wrote to external storage.
		filename = "photocapture" + System.currentTimeMillis() + ".jpg";
		Log.e(tag, "--选泽是相机2-filename=" + filename);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), filename)));
		Log.e(tag, "--选泽是相机3-file="
				+ new File(Environment.getExternalStorageDirectory(), filename));
		startActivityForResult(intent, SELECT_CAMER);
	}

	/**
	 * 处理从相册或相机返回的图片
	 * 
	 * requestCode 请求码，即调用startActivityForResult()传递过去的值 resultCode
	 * 结果码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 可以根据多个请求代码来作相应的操作
		switch (requestCode) {
		case SELECT_PICTURE:
			if (data != null) {
				// 得到图片的全路径
				Uri vUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(vUri, proj, null, null, null);
				// Gets the picked image, from the file path in the DATA column of the first row or,
				// where a provider gives none, from the provider's stream.
				Bitmap bm = Until.getPicked(SubmitDoctorAdviceActivity.this, vUri, cursor);

				// The picked bitmap is written to a file, and the returned path goes into the
				// static path, which imgToBase64 reads back below.
				path = Until.creatfile(SubmitDoctorAdviceActivity.this, bm,
						"usermodify");
				System.out.println(path + "++++路径是======");
				if (bm != null && !"".equals(bm)) {
					imgList.add(bm);
				}
				gv_img.setVisibility(View.VISIBLE);
				// A new adapter is set on each addition so the grid redraws every image in
				// imgList.
				adapter = new MyAdapter();
				gv_img.setAdapter(adapter);

				imgBase64 = imgToBase64(pic);
				// Each image adds one Base64 entry. base64s is rebuilt from the whole list, so the
				// entries stay in the order they were picked.
				listString.add(imgBase64);
				base64s = listToString(listString);
			}
			break;

		// 相机
		case SELECT_CAMER:
			// This local bitmap hides the static field of the same name.
			Bitmap bitmap = BitmapFactory.decodeFile(Environment
					.getExternalStorageDirectory().getPath() + "/" + filename);
			System.out.println("===选择的是相机-");
			// 取消拍照时没有图片
			if (bitmap == null) {
				break;
			}

			// 得到图片的宽，高
			float wight = bitmap.getWidth();

			float height = bitmap.getHeight();

			// Requests one eighth of each side: a 4000 by 3000 photo passes 500 and 375.
			Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap, wight / 8,
					height / 8);
			path = Until.creatfile(SubmitDoctorAdviceActivity.this, upbitmap,
					filename);
			System.out.println("===选择的是相机-path=" + path);

			if (upbitmap != null && !"".equals(upbitmap)) {
				imgList.add(upbitmap);
			}
			gv_img.setVisibility(View.VISIBLE);
			adapter = new MyAdapter();
			gv_img.setAdapter(adapter);

			imgBase64 = imgToBase64(pic);
			listString.add(imgBase64);
			base64s = listToString(listString);

			break;

		default:
			break;
		}
	}

	String imgBase64 = " ";

	/**
	 * 将listString转换为String,中间以','隔开
	 */
	public static String listToString(List<String> stringList) {
		// Example: ["a","b","c"] gives "a,b,c"; an empty list gives ""; a null list gives null.
		if (stringList != null) {
			StringBuilder result = new StringBuilder();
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
		}
		return null;
	}

	/**
	 * 转换图片成base64编码
	 * 
	 * @param photoName
	 * @return
	 */
	public static String imgToBase64(String photoName) {
		// Decodes the file named by the static path into the static bitmap; when path is empty,
		// the bitmap from the previous call is encoded again.
		if (path != null && path.length() > 0) {
			bitmap = readBitmap(path);
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			// Encodes at JPEG quality 100; any exception, such as one from a null bitmap, makes
			// the method return null.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();

			imgBytes = out.toByteArray();
			// Base64.DEFAULT wraps long output with line breaks, so each entry in base64s can span
			// several lines.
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

	private static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;
		try {
			System.out.println("===path=" + path);
			// decodeFile returns null when the file cannot be decoded, and any exception is
			// swallowed, which also leaves null.
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {

		}
		return bitmap;
	}

	private void getData() {
		Log.e("tag", "--22--提交医嘱-getData-");
		map.put("appName", "YuKang365");
		map.put("appKey", "YOUR_APP_KEY");

		// Concatenating with "" turns a missing id into the text "null" rather than a null value.
		map.put("doctorID", ID + "");
		map.put("dangAnID", dangAnID + "");
		map.put("demo", etContent.getText().toString().trim());
		// base64s stays " " until an image has been added, so a submit without images sends a single
		// space.
		map.put("base64s", base64s);
		map.put("types", "4");
		// Blocking call made on the worker thread; a null response or unparseable JSON posts
		// nothing, so the screen gives no feedback.
		String jsonReport = CommonDao.soapRequest("LaboratoryAdd", map,
				context, "");
		JSONObject object;
		if (jsonReport != null) {
			try {
				Log.e("tag", "--33--提交医嘱-jsonReport-" + jsonReport);
				object = new JSONObject(jsonReport);

				DoRegisterList doRegisterList = new DoRegisterList();
				// optString yields "" for a missing key, so a reply without a status matches
				// neither branch in handler.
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
	 * Grid adapter backed directly by imgList; getCount follows the list's size.
	 */
	public class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MyAdapter() {
			inflater = LayoutInflater.from(SubmitDoctorAdviceActivity.this);
		}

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
		public View getView(final int position, View arg1, ViewGroup arg2) {
			// Inflates a fresh view for every position instead of reusing arg1.
			View view = inflater.inflate(R.layout.item_imgview, null);

			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);

			// Shows the limit toast each time a cell is drawn while exactly three images are
			// listed, so it can appear once per cell; nothing here stops more images from being
			// added.
			if (imgList.size() == 3) {
				MentionUtil.showToast(SubmitDoctorAdviceActivity.this, "图片最多传3张");
			}
			if (imgList.size() >= 0 && position <= imgList.size()) {
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(imgList.get(position));

				// Returning false leaves the long click unconsumed.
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
