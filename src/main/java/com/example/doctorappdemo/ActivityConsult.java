/*
 * A settings screen where a doctor switches one consultation service on or off, sets its fee,
 * toggles free mode and picks visit days on a calendar. The screen title selects the service type,
 * and onServiceState fills the toggles and the fee from shared preferences. Taps and the delayed
 * handler build parameter maps and start DoctorBiz or MyDoctorBiz tasks with a request tag. The
 * methods that take a GetState read its status and update preferences and the fee field. The
 * fields type, Consultopen and DiagnoseOpen must be set before a request goes out, because those
 * result methods read them again later.
 */
package com.example.doctorappdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.doctorapp.bll.DoctorBiz;
import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.GetState;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.fancyy.calendarweight.KCalendar;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("NewApi")
public class ActivityConsult extends Activity implements View.OnClickListener{

	String TAG="ActivityConsult";
	/**
	 * The last day tapped on the calendar as yyyy-MM-dd text; it is set to "" when a tap deselects
	 * an already chosen day.
	 */
	String date = null;
	EditText etConsultPrice;
	private TextView tvTop,tvCalendar,tvCalendarTitle,tvCalIntroduce,tv_title;
	LinearLayout llConsult,ll_showCalendar; 
	View view;
	ImageView ivBack,iv_title;
	ToggleButton mTogBtnConsult,mTogBtnDiagnose; 
	/**
	 * type is "zx" or "yuyin" only for those two titles and stays null for every other title; it
	 * is sent as the type parameter.
	 */
	String type,doctorID;
	/**
	 * allTimeList holds the chosen visit days, with no duplicates, because a tap on a listed day
	 * removes it instead of adding it.
	 */
	ArrayList<String> allTimeList,markTimeList ;
	/**
	 * Consultopen and DiagnoseOpen hold the last requested state as 1 or 0, and the result methods
	 * write them to preferences once the reply comes back.
	 */
	int Consultopen,message,DiagnoseOpen;
	RelativeLayout rl_hint;
	boolean isDiagnose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult);
		
		// The doctor ID saved in preferences is sent with every request map built below.
		doctorID =SharedPreferenceUtil.getInfoString(this, "ID");
		allTimeList=new ArrayList<String>();
		markTimeList = new ArrayList<String>();
		llConsult=(LinearLayout)findViewById(R.id.llConsult);
		ll_showCalendar=(LinearLayout)findViewById(R.id.ll_showCalendar);
		rl_hint = (RelativeLayout)findViewById(R.id.rl_hint);
		view = findViewById(R.id.line);
		
		mTogBtnConsult=(ToggleButton) findViewById(R.id.mTogBtnConsult);
		mTogBtnConsult.setOnClickListener(this);
		
		mTogBtnDiagnose=(ToggleButton) findViewById(R.id.mTogBtnDiagnose);
		mTogBtnDiagnose.setOnClickListener(this);
		
		String title=getIntent().getStringExtra("title");;
		tvTop=(TextView) findViewById(R.id.tvTop);
		tvTop.setText(title+"设置");
		
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		etConsultPrice=(EditText)findViewById(R.id.etConsultPrice);
		
		etConsultPrice.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	System.out.println("==jp=软盘监听=");
				// Each tap queues another save 3 seconds later, so repeated taps lead to repeated
				// cost requests.
				mHandler.sendMessageDelayed(mHandler.obtainMessage(message), 3000);
	        }
	    });
		
		etConsultPrice.setOnFocusChangeListener(new View.OnFocusChangeListener(){  
	          
	        @Override  
	        public void onFocusChange(View v, boolean hasFocus) {  
	            if(hasFocus){  
	            	System.out.println("==jp=获得焦点=");
	            	// Gaining focus empties the field before the save is queued; the save skips an
	            	// empty field, so if nothing is typed within 3 seconds the fee stays as it was.
	            	etConsultPrice.setText("");
	            	mHandler.sendMessageDelayed(mHandler.obtainMessage(message), 3000);
	            }else{  
	            	 System.out.println("==jp=失去焦点=");
	            }  
	          
	        }  
	          
	    });  
		tvCalendar=(TextView) findViewById(R.id.tvCalendarTitle);
		
		tvCalendarTitle=(TextView)findViewById(R.id.tvCalendarTitle);
		tvCalIntroduce=(TextView)findViewById(R.id.tvCalIntroduce);
		
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(title);
		iv_title=(ImageView)findViewById(R.id.iv_title);
		
		Log.i(TAG, "==咨询=ActivityConsult=title="+title);
		// Only the two consultation titles set type and show the extra views; the voice title also
		// reveals the calendar section.
		if("图文咨询".equals(title)){
			iv_title.setBackgroundResource(R.drawable.btn_tuwen);
			type="zx";
			Log.i(TAG, "==图文咨询=type="+type);
			onServiceState(type);
		}else if("语音咨询".equals(title)){
			iv_title.setBackgroundResource(R.drawable.btn_yuyin);
			tvCalendar.setVisibility(View.VISIBLE);
			ll_showCalendar.setVisibility(View.VISIBLE);//日历栏
			tvCalendarTitle.setVisibility(View.VISIBLE);
			tvCalIntroduce.setVisibility(View.VISIBLE);
			rl_hint.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			type="yuyin";
			Log.i(TAG, "==语音咨询=type="+type);
			onServiceState(type);
			
		}else if("电话咨询".equals(title)){
			// For these titles type is still null, so onServiceState finds no matching keys and
			// shows an empty fee with the service toggle off.
			iv_title.setBackgroundResource(R.drawable.btn_phone);
			onServiceState(type);
		}else if("视频咨询".equals(title)){
			iv_title.setBackgroundResource(R.drawable.btn_shiping);
			onServiceState(type);
		}else if("预约咨询".equals(title)){
			iv_title.setBackgroundResource(R.drawable.btn_yuyue);
			onServiceState(type);
		}
		
		//点击咨询日历
		onShowCalendar();
		
		
	}
	
	
	//当点击咨询时，获取当前的服务是打开或关闭
	public void onServiceState(String type){
		// Both values default to "" so that a type other than "zx" or "yuyin" clears the fee field
		// and unchecks the toggle.
		String BtnConsult="",consultPrice="";
		if("zx".equals(type)){
			BtnConsult=SharedPreferenceUtil.getInfoString(this, "IsOpenZiXun");
			consultPrice=SharedPreferenceUtil.getInfoString(this, "ZiXunFee");
			Log.i(TAG, "==Type=图文咨询=BtnConsult="+BtnConsult+" ===consultPrice="+consultPrice);
		}else if("yuyin".equals(type)){
			BtnConsult=SharedPreferenceUtil.getInfoString(this, "IsOpenVoice");
			consultPrice=SharedPreferenceUtil.getInfoString(this, "VoiceFee");
			Log.i(TAG, "==Type=语音咨询=BtnConsult="+BtnConsult+" ===consultPrice="+consultPrice);
		}

		// Free mode is kept under one key shared by all service types.
		String BtnDiagnose=SharedPreferenceUtil.getInfoString(this, "DiagnoseOpen");
		etConsultPrice.setText(consultPrice);
		Log.i(TAG, "==BtnConsult=="+BtnConsult);
		// Only the exact string "1" counts as open; an empty or missing value leaves the toggle
		// unchecked.
		if("1".equals(BtnConsult)){
	 		mTogBtnConsult.setChecked(true);
		} else{
			mTogBtnConsult.setChecked(false);
		}
		Log.i(TAG, "==BtnDiagnose=="+BtnDiagnose);
		if("1".equals(BtnDiagnose)){
			mTogBtnDiagnose.setChecked(true);
		} else{
			mTogBtnDiagnose.setChecked(false);
		}	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mTogBtnConsult:

			Log.i(TAG, "====咨询");
			// A ToggleButton flips its checked state before its click listener runs, so isChecked
			// already gives the new state the user asked for.
			if (mTogBtnConsult.isChecked()) {
				Log.i(TAG, "====按钮变蓝的");
				Consultopen = 1;
			} else {
				Consultopen=0;
				Log.i(TAG, "====按钮变灰的");
			}
			onRequestContent(type,Consultopen);
			break;
		case R.id.mTogBtnDiagnose://义诊模式
			Log.i(TAG, "====义诊");
			if (mTogBtnDiagnose.isChecked()) {
				Log.i(TAG, "====义诊按钮变蓝的");
				DiagnoseOpen=1;
				Log.i(TAG, "====按钮变蓝的");
				// Free mode needs the service to be open, so switching it on also forces the
				// service toggle and its request to open.
				Consultopen=1;
				mTogBtnConsult.setChecked(true);
				// The price shown for this type is kept, so leaving free mode restores it.
				if (etConsultPrice.length()>0) SharedPreferenceUtil.putInfoString(getApplication(), "ConsultPrice", etConsultPrice.getText().toString());
				onRequestContent(type,Consultopen);
				// The first tag is used, so its reply goes to onSetDortorCostBean, which then sets
				// the field to 0 and sends the cost once more with the second tag.
				onSetDortorCost(type,"0",true);
			}else{
				Log.i(TAG, "====义诊按钮变灰的");
				DiagnoseOpen=0;
				// Turning free mode off sends the price kept when it was turned on, or a later one
				// saved by the delayed handler below.
				String consultPrice=SharedPreferenceUtil.getInfoString(getApplication(), "ConsultPrice");
				// If no price was ever saved, the value read here is whatever the preference
				// utility returns for a missing key, and that value is sent as the cost.
				onSetDortorCost(type,consultPrice,true);
			}
			break;
		}
	}

	
	//设置医生费用
		public void onSetDortorCost(String type,String cost,boolean is){

			// A LinkedHashMap keeps the parameters in insertion order, which also makes the logged
			// map readable in that order.
			LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
			map.put("appName", "ExampleApp");
			map.put("appKey", "APP_KEY_PLACEHOLDER");
			map.put("cost",cost);
			map.put("type", type);
			map.put("doctorID", doctorID);
			Log.i(TAG, "==义诊请求参数=="+map.toString());
			// is picks the second request tag: true gives "SetDortorCost" and false gives
			// "SetDortorCostJianPang".
			if(is){
				new DoctorBiz(this, map).execute("SetDortorCost","SetDortorCost");
			}else{
				new DoctorBiz(this, map).execute("SetDortorCost","SetDortorCostJianPang");
			}
			
		}
		
		//接收数据
		public void onSetDortorCostBean(GetState result){
			Log.i(TAG, "===开通义诊功能返回数据="+result.toString());
			String isDiagnoseOpen=result.getStatus();
			Log.i(TAG, "===开通义诊服务状态=isConsultOpen="+isDiagnoseOpen);
				if (!TextUtils.isEmpty(isDiagnoseOpen)) {
					// Status "0" is treated as success; with DiagnoseOpen 0 the saved price is put
					// back into the field, and with 1 the field shows "0".
					if ("0".equals(isDiagnoseOpen)) {
						Log.i(TAG, "===保存数据状态DiagnoseOpen="+DiagnoseOpen);
						if (DiagnoseOpen==0) {//按钮由开通--》关闭,恢复原来的值
							String consultPrice=SharedPreferenceUtil.getInfoString(getApplication(), "ConsultPrice");
							etConsultPrice.setText(consultPrice);
						}else if(DiagnoseOpen==1){//按钮由关闭--》开通,价格设为0
									etConsultPrice.setText("0");
									onSetDortorCost(type,etConsultPrice.getText().toString(),false);
							}
						}
						// The free mode flag is stored whenever the status is non-empty, whatever
						// its value.
						SharedPreferenceUtil.putInfoString(this, "DiagnoseOpen", DiagnoseOpen+"");
					}
		}
		
		//接收数据
				public void SetDortorCostJianPangBean(GetState result){
					Log.i(TAG, "===键盘退出保存数据="+result.toString());
					String isDiagnoseOpen=result.getStatus();
						if (!TextUtils.isEmpty(isDiagnoseOpen)) {
							"0".equals(isDiagnoseOpen);
						}
			}
		
		
		//开通服务
		public void onRequestContent(String type,int open){

			// open is sent as "1" or "0" together with the current type, and the reply's status
			// decides in onSetDoctorOpen whether Consultopen is stored.
			LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
			map.put("appName", "ExampleApp");
			map.put("appKey", "APP_KEY_PLACEHOLDER");
			map.put("open", open+"");
			map.put("type", type);
			map.put("doctorID", doctorID);
			Log.i(TAG, "==请求参数=="+map.toString());
			new DoctorBiz(this, map).execute("SetDortorOpen","SetDortorOpen");
		}
		
		/**
		 * The open state is saved only under the key for the current type and only on status "0";
		 * for other types nothing is saved.
		 */
		public void onSetDoctorOpen(GetState result){
			Log.i(TAG, "===开通服务功能返回数据="+result.toString());
			String isConsultOpen=result.getStatus();
				Log.i(TAG, "===开通语音服务状态=isConsultOpen="+isConsultOpen+"  Consultopen="+Consultopen);
				if (!TextUtils.isEmpty(isConsultOpen)) {
					if ("0".equals(isConsultOpen)) {
						if ("zx".equals(type)) {
							SharedPreferenceUtil.putInfoString(this, "IsOpenZiXun",Consultopen+"");
						}else if("yuyin".equals(type)){
							SharedPreferenceUtil.putInfoString(this, "IsOpenVoice",Consultopen+"");
						}
					}
				}
		}
		
		//点击确认保存医生时间
		private void onSetDoctorTime(){
			String allTimeListString = "";
			if(allTimeList.size()>0){
				Log.i(TAG, "==请求参数=="+allTimeList.toString());
				for (int i=0;i<allTimeList.size();i++) {	
					allTimeListString=allTimeListString+allTimeList.get(i).toString()+" 00:00:00, ";
				}
				Log.i(TAG, "==请求参数=1allTimeListString="+allTimeListString);
				// For example, days D1 and D2 build "D1 00:00:00, D2 00:00:00, ", and dropping the
				// last two characters leaves "D1 00:00:00, D2 00:00:00"; an empty list sends "".
				allTimeListString=allTimeListString.substring(0, allTimeListString.length()-2);
			}
			Log.i(TAG, "==请求参数=2allTimeListString="+allTimeListString);
			LinkedHashMap<String, String> map=new LinkedHashMap<String, String>();
			map.put("appName", "ExampleApp");
			map.put("appKey", "APP_KEY_PLACEHOLDER");
			// The type here is fixed as "yuyin" whatever the field holds, because only the voice
			// screen shows the calendar.
			map.put("type", "yuyin");
			map.put("doctorID", doctorID);
			map.put("allTimeList", allTimeListString);
			Log.i(TAG, "==请求参数=="+map.toString());
			new MyDoctorBiz(this, map).execute("SetDortorTime","SetDortorTime");
			
		}
		/**
		 * Sends the visit-day request on a background thread through CommonDao, and only for the
		 * "SetDortorTime" tag.
		 */
		class MyDoctorBiz extends AsyncTask<String, String, String> {
			LinkedHashMap<String, String> map;

			public MyDoctorBiz(Object context, LinkedHashMap<String, String> map) {
				this.map = map;
				Log.i(TAG, "===map=" + map.toString());

			}

			@Override
			protected String doInBackground(String... params) {
				String result = "";
					Log.i(TAG, "===设置医生出诊时间参数==" + map.toString());
					// The second tag chooses the call and the first is passed on to CommonDao; any
					// other tag returns "".
					if ("SetDortorTime".equals(params[1])) {
						result = CommonDao.onSetDoctorVisitTime(params[0], map,null,"");
					
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {

			}

			@Override
			protected void onProgressUpdate(String... values) {
				super.onProgressUpdate(values);
			}
		}
		public void SetDortorTimeBean(GetState result) {
			Log.i(TAG, "====result="+result);
		}
		
		//输出那一天的时间
		public void onShowCalendar() {
			// The calendar views are looked up here and used by the listeners below, which capture
			// them.
			TextView popupwindow_calendar_month = (TextView)findViewById(R.id.popupwindow_calendar_month);
			KCalendar calendar = (KCalendar)findViewById(R.id.popupwindow_calendar);
			TextView tvContent = (TextView)findViewById(R.id.tvContent2);
			RelativeLayout rlContent = (RelativeLayout)findViewById(R.id.rlContent);
			rlContent.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i(TAG, "===按钮1="+tvContent.getText().toString());
					// The label flips on every tap; the chosen days are sent only on a tap of
					// "确认" (confirm).
					if("修改".equals(tvContent.getText())){
						tvContent.setText("确认");
					}else if("确认".equals(tvContent.getText())){
						tvContent.setText("修改");
						onSetDoctorTime();
					}
				}
			});
			//获取当前的日期数字
			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
			
			if (date != null) {
				// For text shaped like Y-M-D, the year is the part before the first hyphen and the
				// month is the part between the first and last hyphens.
				int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
				int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
				
				popupwindow_calendar_month.setText(years + "年" + month + "月");
			}
			List<String> list = new ArrayList<String>();
			//设置标记列表
			list.add("2016-03-03");
			list.add("2016-03-04");
			list.add("2016-03-05");
			calendar.addMarks(list, 0);
			calendar.removeMark("2016-03-04");
			//监听所选中的日期
			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
				public void onCalendarClick(int row, int col, String dateFormat) {
					// The month of the tapped cell is parsed the same way, so a tap on a greyed
					// day from a neighbouring month can be told apart from one in the shown month.
					int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
					System.out.println("===="+"row=" + row + "===col=" + col+"   month="+month+"  dateFormat="+dateFormat+"  ");
					// For example, when March is shown, a February cell gives 3-2 = 1 and moves
					// back one month; when January is shown, a December cell gives 1-12 = -11,
					// which wraps back across the year.
					if (calendar.getCalendarMonth() - month == 1//跨年跳转
							|| calendar.getCalendarMonth() - month == -11) {
						calendar.lastMonth();

					} else {
						if (month - calendar.getCalendarMonth() == 1//跨年跳转
								|| month - calendar.getCalendarMonth() == -11) {
							calendar.nextMonth();
						} else {
							// The day is highlighted before the membership check, and the check
							// clears the highlight again if the day was already chosen.
							calendar.setCalendarDayBgColor(dateFormat, R.drawable.calendar_date_focused);
							date = dateFormat;
							System.out.println("==选中的时间=date="+date);
							// 保存当前日期

							if(allTimeList.size()>0){
								for (int i=0;i<allTimeList.size();i++) {	
									System.out.println("==集合中已经存在的数据="+allTimeList.size());
									if(allTimeList.get(i).equals(date)){
										calendar.removeMark(date);
										System.out.println("==集合中移除date="+date);
										allTimeList.remove(i);
										calendar.removeCalendarDayBgColor(date);
										System.out.println("==集合中已经存在的数据="+allTimeList.size());
										date="";
									}
								}
							}
							
							//判断如果是空值
							if(!TextUtils.isEmpty(date)){
								allTimeList.add(date);
								System.out.println("==集合中date长度="+allTimeList.size());
								//循环输出结合中的数据
								for (int i=0;i<allTimeList.size();i++) {
									System.out.println("==集合中date1="+allTimeList.get(i));
								}
							}
							for (int i=0;i<allTimeList.size();i++) {
								//循环输出结合中的数据
								System.out.println("==集合中最终存储的数据="+allTimeList.get(i));
							}
						}
					}

				}
				
			});
			
			// Keeps the month label in step when the calendar changes month by swipe, by the arrow
			// views or by a jump from a neighbouring cell.
			calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
						public void onCalendarDateChanged(int year, int month) {
							
							popupwindow_calendar_month.setText(year + "年" + month + "月");
						}
					});

			LinearLayout popupwindow_calendar_last_month = (LinearLayout)findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							calendar.lastMonth();
						}
					});

			LinearLayout popupwindow_calendar_next_month = (LinearLayout)findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							calendar.nextMonth();
						}
					});
		}
		
		private Handler mHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
		           // message is never assigned in this class, so it keeps its default of 0, and
		           // both the delayed posts and this check use what 0. Each delivered message
		           // stores the field text as ConsultPrice and sends it with the second request
		           // tag, unless the field is empty.
		           if(message==msg.what && etConsultPrice.length()>0){
		        	   System.out.println("==jp=软盘监听     保存数据="+etConsultPrice.getText().toString());
		        	   SharedPreferenceUtil.putInfoString(getApplication(), "ConsultPrice", etConsultPrice.getText().toString());
		        	   onSetDortorCost(type,etConsultPrice.getText().toString(),false);
		           }
			}
		};
}
