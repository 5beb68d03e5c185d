/*
 * Collects a text note and two groups of images, then submits them with a SOAP "Supplement"
 * request. Each image comes from the gallery or the camera. onActivityResult turns each image into
 * a bitmap and saves it with Until.creatfile, which sets the static path (first group) or
 * pathString (second group). It then re-encodes that saved file to Base64 and joins all strings of
 * the group with commas into regZhengShuPic or regPhoto. The submit button runs getData on a
 * worker thread. getData posts the parsed reply to handler, which shows the result on the main
 * thread.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.DoRegisterList;
import com.example.doctorappdemo.util.ImageLoaders;
import com.example.doctorappdemo.util.MentionUtil;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.Until;
import com.example.doctorappdemo.util.ZoomBitmap;
import com.example.doctorappdemo.view.MyGridView;
import com.norroro.mm.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDataActivity extends BaseActivity {
	private TextView tvTop;
	private EditText etContent;
	private MyGridView gv_img,gv_img2;
	private MyImageAdapter adapter;
	private MyImageAdapter2 adapter2;
	private ImageView ivSelectPhoto,tvSelectPhotos;
	private ImageView viewPositionPicImageview;
	private ImageView ivBack;
	/**
	 * File saved for the latest first-group image; imgToBase64 reads it. Being static, it keeps
	 * its value across instances of this activity.
	 */
	private static String path = "";
	/**
	 * Same as path, but for the second group; imgToBase642 reads it.
	 */
	private static String pathString = "";
	private static String ID;
	/**
	 * Comma-joined Base64 strings of the first group, sent as regZhengShuPic; it stays a single
	 * space until an image is added.
	 */
	private String regZhengShuPic=" ";
	private String regPhoto=" ";
	/**
	 * Base64 strings of the first group in the order added; the whole list is re-joined after each
	 * add.
	 */
	private List<String> listString = new ArrayList<String>();
	private List<String> listString2 = new ArrayList<String>();
	protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
	private static Bitmap bitmap;
	private static String zhengShuPicBase64;
	private static String photoBase64;
	private static byte[] imgBytes;
	private String pic;
	/**
	 * Bitmaps shown by MyImageAdapter; each successful pick or capture adds one.
	 */
	private List<Bitmap> imgList = new ArrayList<Bitmap>();
	private List<Bitmap> imgList2 = new ArrayList<Bitmap>();
	/**
	 * Request codes: SELECT_PICTURE and SELECT_CAMER feed the first group, the other two the
	 * second; onActivityResult switches on them.
	 */
	private static final int SELECT_PICTURE = 1;
	private static final int SELECT_CAMER = 2;
	private static final int SELECT_PICTURE2 = 3;
	private static final int SELECT_CAMER2 = 4;
	private Bitmap uploadPhoto;
	private String jsonStr;
	private Context context;
	ImageLoaders imageLoaders = new ImageLoaders();
	private Uri imageUri;
	private File out;
	/**
	 * Name of the camera output file under the external storage root; it must keep its value until
	 * the capture result arrives, because the photo is read back by this name.
	 */
	private String filename;
	private String filename2;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_adddata);
		context = this;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		// Static, so it is shared with getData on the worker thread, where it becomes doctorID.
		ID = SharedPreferenceUtil.getInfoString(context, "ID");
		tvTop = (TextView) findViewById(R.id.tvTop);
		etContent = (EditText) findViewById(R.id.etContent);
		tvTop.setText("资料补充");
		ivSelectPhoto = (ImageView) findViewById(R.id.ivSelectPhoto);
		tvSelectPhotos = (ImageView) findViewById(R.id.tvSelectPhotos);
		gv_img = (MyGridView) findViewById(R.id.gv_img);
		gv_img2 = (MyGridView) findViewById(R.id.gv_img2);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);

	}

	@Override
	public void dealLogicAfterInitView() {
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ivSelectPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the source chooser whose buttons feed the first group; the eventType
				// argument is not read.
				dealViewPositionPicEvent("employeelogo", ivSelectPhoto);
			}
		});
		tvSelectPhotos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dealViewPositionPicEvent2("employeelogo", tvSelectPhotos);
			}
		});
		findViewById(R.id.butPut).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the text is required; with no images the two picture fields go out as a
				// single space.
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					MentionUtil.showToast(AddDataActivity.this, "内容不能为空");
					etContent.requestFocus();
				}else {
					// getData makes the network request, so it runs on a new thread; its reply is
					// sent to handler, which handles it on the main thread.
					new Thread(){
						public void run() {
							getData();
						}
					}.start();
				}
				
			}
		});
	}

	/**
	 * Like dealViewPositionPicEvent, but showDialog2 routes the chosen image to the second group.
	 */
	private void dealViewPositionPicEvent2(String eventType, ImageView imageView) {
		viewPositionPicImageview = imageView;
		showDialog2();

	}

	private void dealViewPositionPicEvent(String eventType, ImageView imageView) {
		viewPositionPicImageview = imageView;
		showDialog();
	}

	/**
	 * Builds a full-width dialog at the bottom of the screen. Album and Camera launch their
	 * pickers and then cancel the dialog; the image arrives later in onActivityResult.
	 */
	private void showDialog() {
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the window by the full display height, pushing it to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});

		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						toGetLocalImage();

						dialog.cancel();
					}
				});

		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						toGetCameraImage();

						dialog.cancel();
					}
				});

		// Applies the edited layout params to the dialog window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	/**
	 * Same as showDialog, except that Album and Camera use the second-group request codes.
	 */
	private void showDialog2() {
		View viewD = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStylePhoto);
		dialog.setContentView(viewD, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(com.easemob.easeui.R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		viewD.findViewById(R.id.btnCancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.cancel();
					}
				});

		viewD.findViewById(R.id.btnAlbum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						toGetLocalImage2();

						dialog.cancel();
					}
				});

		viewD.findViewById(R.id.btnCamera).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						toGetCameraImage2();

						dialog.cancel();
					}
				});

		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	/**
	 * ACTION_GET_CONTENT with an image type lets any picker app return one image; its Uri comes
	 * back as data.getData() under SELECT_PICTURE.
	 */
	public void toGetLocalImage() {
		Intent intent = new Intent();
		// 设置文件类型
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	public void toGetLocalImage2() {
		Intent intent = new Intent();
		// 设置文件类型
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SELECT_PICTURE2);
	}

	/**
	 * The camera writes the full-size photo to the EXTRA_OUTPUT file, so the result intent is not
	 * used. The name is "capture" plus the current millisecond time, so each shot gets a new file.
	 */
	public void toGetCameraImage() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		filename = "capture" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)));
		System.out.println(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename)) + "lklllllllllllllllllllll");
		startActivityForResult(intent, SELECT_CAMER);
	}
	/**
	 * Same as toGetCameraImage, but with the "capturea" prefix, so second-group files are named
	 * apart from first-group ones.
	 */
	public void toGetCameraImage2() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		filename2 = "capturea" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename2)));
		System.out.println(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), filename2)) + "lklllllllllllllllllllll");
		startActivityForResult(intent, SELECT_CAMER2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick or capture falls through, so the
		// lists and the joined strings stay as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PICTURE:
				// The cursor asks for the DATA column, and Until.getPicked uses it with the Uri to
				// produce the bitmap.
				Uri vUri = data.getData();

				String[] proj = { MediaStore.Images.Media.DATA };

				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(vUri, proj, null, null, null);

				Bitmap bm = Until.getPicked(this, vUri, cursor);
				path = Until.creatfile(this, bm, "usermodify");
				System.out.println(path + "++++路径是======");
				// Only the null check decides here, since a Bitmap never equals a String.
				if (bm != null && !"".equals(bm)) {
					imgList.add(bm);
				}
				gv_img.setVisibility(View.VISIBLE);
				// A new adapter is set on every add, so the grid redraws the whole list.
				adapter = new MyImageAdapter();
				gv_img.setAdapter(adapter);
				// Encodes the file that creatfile just wrote to path, not bm itself, so this step
				// must follow the creatfile call.
				zhengShuPicBase64 = imgToBase64(pic);
				listString.add(zhengShuPicBase64);
				System.out.println(listString.toString()+ "papapapap");
				// For example, a list ["A","B"] becomes "A,B"; commas are safe separators because
				// Base64 never uses them.
				regZhengShuPic = listToString(listString);
				break;
			case SELECT_CAMER:
				// Reads the full-size photo back from the file the camera wrote.
				Bitmap bitmap = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath() + "/" + filename);
				float wight = bitmap.getWidth();
				float height = bitmap.getHeight();
				// 按原图宽高的1/8缩放
				Bitmap upbitmap = ZoomBitmap.zoomImage(bitmap,
						(float) (wight / 8.0), (float) (height / 8.0));
				path=Until.creatfile(this, upbitmap, filename);
				if (upbitmap != null && !"".equals(upbitmap)) {
					imgList.add(upbitmap);
				}
				gv_img.setVisibility(View.VISIBLE);
				adapter = new MyImageAdapter();
				gv_img.setAdapter(adapter);
				zhengShuPicBase64 = imgToBase64(pic);
				listString.add(zhengShuPicBase64);
				System.out.println(listString.toString()+ "papapapap");
				regZhengShuPic = listToString(listString);
				break;
			case SELECT_PICTURE2:
				Uri vUri1 = data.getData();

				String[] proj1 = { MediaStore.Images.Media.DATA };

				@SuppressWarnings("deprecation")
				Cursor cursor1 = managedQuery(vUri1, proj1, null, null, null);

				Bitmap bm1 = Until.getPicked(this, vUri1, cursor1);
				pathString = Until.creatfile(this, bm1, "usermodify2");
				System.out.println(path + "++++路径是======");
				if (bm1 != null && !"".equals(bm1)) {
					imgList2.add(bm1);
				}
				gv_img2.setVisibility(View.VISIBLE);
				adapter2 = new MyImageAdapter2();
				gv_img2.setAdapter(adapter2);
				// Reads pathString, which the creatfile call above has just updated.
				photoBase64 = imgToBase642(pic);
				listString2.add(photoBase64);
				regPhoto = listToString(listString2);
				break;
			case SELECT_CAMER2:
				Bitmap bitmap1 = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory().getPath() + "/" + filename2);
				float wight1 = bitmap1.getWidth();
				float height1 = bitmap1.getHeight();
				// 按原图宽高的1/8缩放
				Bitmap upbitmap1 = ZoomBitmap.zoomImage(bitmap1,
						(float) (wight1 / 8.0), (float) (height1 / 8.0));
				pathString=Until.creatfile(this, upbitmap1, filename2);
				if (upbitmap1 != null && !"".equals(upbitmap1)) {
					imgList2.add(upbitmap1);
				}
				gv_img2.setVisibility(View.VISIBLE);
				adapter2 = new MyImageAdapter2();
				gv_img2.setAdapter(adapter2);
				photoBase64 = imgToBase642(pic);
				listString2.add(photoBase64);
				regPhoto = listToString(listString2);
				break;

			

			}
		}
	}
	/**
	 * Joins with a comma between items and none at the end; the flag skips the comma before the
	 * first item. A null list gives null and an empty list gives "". For example, ["a","b","c"]
	 * gives "a,b,c".
	 */
	public static String listToString(List<String> stringList){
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
	 * 将图片编码成字符串
	 */
	public static String imgToBase64(String ss) {
		// With an empty path, the static bitmap from the previous call is encoded again.
		if (path != null && path.length() > 0) {
			bitmap = readBitmap(path);
		}
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			// Quality 100 JPEG in memory; Base64.DEFAULT output contains line breaks every 76
			// characters. Any exception, such as a null bitmap, returns null, and joining a null
			// element later yields the text "null".
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();

			imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		} finally {
			// out is assigned before anything can throw, so it is non-null here; closing a
			// ByteArrayOutputStream again has no effect.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 将pathString图片编码成字符串
	 */
	public static String imgToBase642(String ss) {
		// Same as imgToBase64, but it reads pathString; it also writes the shared static bitmap
		// and imgBytes.
		if (pathString != null && pathString.length() > 0) {
			bitmap = readBitmap(pathString);
			System.out.println(pathString + "path是图片的路径");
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
	 * Returns null when the file can't be decoded, because decodeFile returns null or the caught
	 * exception leaves bitmap unset.
	 */
	private static Bitmap readBitmap(String path) {
		Bitmap bitmap = null;

		try {
			bitmap = BitmapFactory.decodeFile(path);

		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 提交用户资料补充的信息
	 */
	private void getData() {
		// The map is a field, so each submit overwrites the same keys. LinkedHashMap keeps them in
		// this insertion order for soapRequest.
		map.put("appName", "YOUR_APP_NAME");
		map.put("appKey", "YOUR_APP_KEY");
		// Concatenating with "" turns a null ID into the text "null".
		map.put("doctorID", ID+ "");
		map.put("regZhengShuPic", regZhengShuPic);
		map.put("regPhoto", regPhoto);
		map.put("demo", etContent.getText().toString().trim());
		System.out.println(zhengShuPicBase64 + "lllllllllllllllllllll" + photoBase64);
		// Blocking call on the worker thread; a null result sends nothing to handler, so the user
		// sees no reply.
		String jsondetail = CommonDao.soapRequest("Supplement", map,
				AddDataActivity.this, jsonStr);
		if (jsondetail != null) {
			try {
				System.out.println(jsondetail + "请求医生详情的数据");
				JSONObject object = new JSONObject(jsondetail);
				DoRegisterList ll = null;
				ll = new DoRegisterList();
				// optString gives "" for a missing key, so neither status branch in handler fires.
				ll.setMsg(object.optString("msg"));
				ll.setStatus(object.optString("status"));
				Message msg = new Message();
				msg.obj = ll;
				// what = 1 is the only code that handler acts on.
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created while the activity is being constructed on the main thread, so messages from getData
	 * run on the main thread. Status "1" shows the server message, "0" closes the screen with a
	 * success toast, and any other status is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				DoRegisterList ll = (DoRegisterList) msg.obj;
				if (ll.getStatus().equals("1")) {
					MentionUtil.showToast(AddDataActivity.this, ll.getMsg());
				} else if (ll.getStatus().equals("0")) {
					finish();
					MentionUtil.showToast(AddDataActivity.this, "提交成功");
				}
			}
		};
	};

	/**
	 * Grid adapter for imgList. Each getView inflates a fresh cell and ignores convertView;
	 * getItem and getItemId return placeholders.
	 */
	public class MyImageAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(AddDataActivity.this);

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
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			View view = inflater.inflate(R.layout.item_imgview, null);
			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			// At four images, ivSelectPhoto's listener is replaced by one that only shows a toast,
			// which ends first-group selection for the life of this activity. Because getView runs
			// for every cell on each layout, the toast can repeat.
			if (imgList.size() == 4) {
				MentionUtil.showToast(AddDataActivity.this, "图片最多传4张");
				ivSelectPhoto.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						MentionUtil.showToast(AddDataActivity.this, "图片最多传4张");
					}
				});
			}
			// GridView passes positions below getCount, so get(position) stays in range.
			if (imgList.size() >= 0 && position <= imgList.size()) {
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(imgList.get(position));
				// Returning false leaves the long press unconsumed.
				img_pic.setOnLongClickListener(new OnLongClickListener() {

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
	 * Same as MyImageAdapter, but for imgList2, and it locks tvSelectPhotos once four images are
	 * reached.
	 */
	public class MyImageAdapter2 extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(AddDataActivity.this);

		@Override
		public int getCount() {
			return imgList2.size();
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
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			View view = inflater.inflate(R.layout.item_imgview, null);
			ImageView img_pic = (ImageView) view.findViewById(R.id.ivPic);
			if (imgList2.size() == 4) {
				MentionUtil.showToast(AddDataActivity.this, "图片最多传4张");
				tvSelectPhotos.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						MentionUtil.showToast(AddDataActivity.this, "图片最多传4张");
					}
				});
			}
			if (imgList2.size() >= 0 && position <= imgList2.size()) {
				img_pic.setVisibility(View.VISIBLE);
				img_pic.setImageBitmap(imgList2.get(position));
				img_pic.setOnLongClickListener(new OnLongClickListener() {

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
