/*
 * Shows a doctor's picture-and-text consultations in a list with three tabs, each making the same
 * remote list call with a different status value. Starting the activity or tapping a tab shows a
 * progress dialog, then a background thread takes the lock on the shared map, clears it, starts a
 * fresh list and calls one loader. The loader puts the doctor ID, status and month into the map,
 * sends the request, parses the JSON array into beans and posts the list to the handler. The
 * handler, on the main thread, builds a new DoctorAdapter and hides the dialog. The status field
 * is shared between tab taps on the UI thread and the loaders, and initView must run before
 * onStart because onStart uses the dialog that initView creates.
 */
package com.example.doctorappdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.MyAskImageTextList;
import com.example.doctorappdemo.util.SharedPreferenceUtil;
import com.example.doctorappdemo.util.ViewHolder;
import com.norroro.mm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文咨询
 *
 */
public class PicConsultActivity extends BaseActivity {

    private ListView lvPicCousult;
    private DoctorAdapter adapter;
    private TextView tvTop, tvSort, tvFinish, tvNearby;
    private ImageView ivBack;
    private Context context;
    String tag = "PicConsultActivity";
    /**
     * Assigned on the UI thread in initView and on loader threads afterwards; each load posts its
     * own reference to the handler, which uses msg.obj rather than this field.
     */
    private List<MyAskImageTextList> mImageTextLists;
    /**
     * Doctor ID, read once in initView from shared preferences and sent as doctorID with every
     * request.
     */
    private String ID;
    /**
     * Status code sent with each request: 2 for the first tab, 0 for the second, 1 for the third.
     * It starts at 2 to match the first tab, which initView highlights.
     */
    private String status = "2";
    /**
     * Created in initView, shown before each load and dismissed by the handler when a list
     * arrives.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    // 保存请求数据的Map
    protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    @Override
    protected void onStart() {
        super.onStart();
        // pd is null until initView has run, so this depends on initView coming first. This runs
        // on every start, including the return from the detail screen, so the list is reloaded
        // each time.
        pd.setMessage("正在加载");
        pd.show();
        Log.e(tag, "====onCreate    1111获得预约=");
        // The request runs off the main thread. getData sends status as it stands, so after the
        // second or third tab has set it to 0 or 1, a restart reloads that same tab.
        new Thread() {

            @Override
            public void run() {
                Log.e(tag, "====   onCreate  2222获得预约=");
                // The map is shared by every loader, so loads run one at a time, the map is
                // emptied and each load fills a fresh list. Otherwise results from another tab
                // would be mixed in, and the list the shown adapter holds would change here.
                synchronized (map) {
                    map.clear();
                    mImageTextLists = new ArrayList<MyAskImageTextList>();
                    getData();
                }
            }
        }.start();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_picconsult);
        context = this;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // The first tab starts highlighted, matching the initial status of 2.
        findViewById(R.id.rlAllReport).setBackgroundDrawable(
                getResources().getDrawable(R.drawable.check_doctor));
        mImageTextLists = new ArrayList<MyAskImageTextList>();
        ID = SharedPreferenceUtil.getInfoString(context, "ID");
        lvPicCousult = (ListView) findViewById(R.id.lvPicCousult);
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("图文咨询");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        tvSort = (TextView) findViewById(R.id.tvSort);
        tvNearby = (TextView) findViewById(R.id.tvNearby);

        // Taps outside the dialog do not close it, so it stays up while a load runs.
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        Log.e("tag", "--????-------" + pd);
    }

    @Override
    public void dealLogicAfterInitView() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Each tab handler repeats the same steps: highlight its own tab and reset the other two,
        // show the dialog, set status on the UI thread, then load on a new thread under the map
        // lock.
        findViewById(R.id.rlAllReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                findViewById(R.id.rlAllReport).setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.check_doctor));
                findViewById(R.id.rlSortOrder).setBackgroundColor(getResources().getColor(R.color.head_color));
                findViewById(R.id.rlFinish).setBackgroundColor(getResources().getColor(R.color.head_color));
                tvNearby.setTextColor(getResources().getColor(R.color.white));
                tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
                tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
                pd.setMessage("正在加载");
                pd.show();
                // Set before the thread starts, because getData reads status but does not set it;
                // the request then sends 2.
                status = "2";
                new Thread() {
                    @Override
                    public void run() {
                        // Same lock as onStart and the other tabs, so a load started while another
                        // runs waits for it and the two never share the map; the lock does not fix
                        // which waiting thread goes next.
                        synchronized (map) {
                            map.clear();
                            mImageTextLists = new ArrayList<MyAskImageTextList>();
                            getData();
                        }
                    }
                }.start();
            }
        });

        findViewById(R.id.rlSortOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                findViewById(R.id.rlSortOrder).setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.check_doctor));
                findViewById(R.id.rlAllReport).setBackgroundColor(getResources().getColor(R.color.head_color));
                findViewById(R.id.rlFinish).setBackgroundColor(getResources().getColor(R.color.head_color));
                tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
                tvSort.setTextColor(getResources().getColor(R.color.white));
                tvFinish.setTextColor(getResources().getColor(R.color.text_head_color));
                pd.setMessage("正在加载");
                pd.show();
                // getDataOrder also sets status to 0 itself, so this line and the loader agree.
                status = "0";
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (map) {
                            map.clear();
                            mImageTextLists = new ArrayList<MyAskImageTextList>();
                            getDataOrder();
                        }
                    }
                }.start();
            }
        });

        findViewById(R.id.rlFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                findViewById(R.id.rlFinish).setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.check_doctor));
                findViewById(R.id.rlAllReport).setBackgroundColor(getResources().getColor(R.color.head_color));
                findViewById(R.id.rlSortOrder).setBackgroundColor(getResources().getColor(R.color.head_color));
                tvNearby.setTextColor(getResources().getColor(R.color.text_head_color));
                tvSort.setTextColor(getResources().getColor(R.color.text_head_color));
                tvFinish.setTextColor(getResources().getColor(R.color.white));
                pd.setMessage("正在加载");
                pd.show();
                // getDataFinish also sets status to 1 itself.
                status = "1";
                new Thread() {
                    @Override
                    public void run() {
                        synchronized (map) {
                            map.clear();
                            mImageTextLists = new ArrayList<MyAskImageTextList>();
                            getDataFinish();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Sends the request for the current status and turns the reply into beans. Callers must hold
     * the map lock, as all three tab handlers and onStart do, since this writes the shared map and
     * list. A null reply posts nothing, so the dialog stays open and the list keeps its previous
     * adapter; a JSONException also posts nothing, and the partly filled list is dropped.
     */
    private void getData() {
        // String concatenation turns a null ID into the text null rather than throwing.
        map.put("doctorID", ID + "");
        map.put("status", status);
        // The three loaders send month as 0.
        map.put("month", "0");
        String jsondetail = CommonDao.soapRequest("MyAskImageTextList", map,
                PicConsultActivity.this, "");
        try {
            if (jsondetail != null) {
                Log.e(tag, "====获得预约=" + jsondetail);
                // The reply must be a JSON array at top level; anything else throws JSONException
                // and ends the load here.
                JSONArray jsonArray = new JSONArray(jsondetail);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MyAskImageTextList iMyAskImageTextList = new MyAskImageTextList();
                    // The opt getters return 0 or an empty string for a missing key, so a row that
                    // lacks fields is still added with defaults instead of failing the whole load.
                    iMyAskImageTextList.setID(jsonObject.optInt("ID"));
                    iMyAskImageTextList.setNo(jsonObject.optString("No"));
                    iMyAskImageTextList.setDoctorName(jsonObject.optString("DoctorName"));
                    iMyAskImageTextList.setName(jsonObject.optString("Name"));
                    iMyAskImageTextList.setDoctorImg(jsonObject.optString("DoctorImg"));
                    iMyAskImageTextList.setAdept(jsonObject.optString("Adept"));
                    iMyAskImageTextList.setAddTime(jsonObject.optString("AddTime"));
                    iMyAskImageTextList.setDescr(jsonObject.optString("Descr"));
                    iMyAskImageTextList.setDemostr(jsonObject.optString("Demostr"));
                    iMyAskImageTextList.setStatus(jsonObject.optString("Status"));
                    iMyAskImageTextList.setNoReadNum(jsonObject.optInt("NoReadNum"));
                    iMyAskImageTextList.setIsDoctorSelf(jsonObject.optInt("IsDoctorSelf"));
                    mImageTextLists.add(iMyAskImageTextList);
                }
                // Message 1 carries this load's own list, so the handler does not depend on the
                // field, which a later load may already have replaced.
                handler.obtainMessage(1, mImageTextLists).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as getData, except that status is fixed to 0 before the request is built and the
     * reply is logged with System.out.
     */
    private void getDataOrder() {
        status = "0";
        map.put("doctorID", ID + "");
        map.put("status", status);
        map.put("month", "0");
        String jsondetail = CommonDao.soapRequest("MyAskImageTextList", map,
                PicConsultActivity.this, "");
        try {
            if (jsondetail != null) {
                System.out.println(jsondetail + "获得预约");
                JSONArray jsonArray = new JSONArray(jsondetail);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MyAskImageTextList iMyAskImageTextList = new MyAskImageTextList();
                    iMyAskImageTextList.setID(jsonObject.optInt("ID"));
                    iMyAskImageTextList.setNo(jsonObject.optString("No"));
                    iMyAskImageTextList.setDoctorName(jsonObject.optString("DoctorName"));
                    iMyAskImageTextList.setName(jsonObject.optString("Name"));
                    iMyAskImageTextList.setDoctorImg(jsonObject.optString("DoctorImg"));
                    iMyAskImageTextList.setAdept(jsonObject.optString("Adept"));
                    iMyAskImageTextList.setAddTime(jsonObject.optString("AddTime"));
                    iMyAskImageTextList.setDescr(jsonObject.optString("Descr"));
                    iMyAskImageTextList.setDemostr(jsonObject.optString("Demostr"));
                    iMyAskImageTextList.setStatus(jsonObject.optString("Status"));
                    iMyAskImageTextList.setNoReadNum(jsonObject.optInt("NoReadNum"));
                    iMyAskImageTextList.setIsDoctorSelf(jsonObject.optInt("IsDoctorSelf"));
                    mImageTextLists.add(iMyAskImageTextList);
                }
                handler.obtainMessage(1, mImageTextLists).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as getData, with status fixed to 1.
     */
    private void getDataFinish() {
        status = "1";
        map.put("doctorID", ID + "");
        map.put("status", status);
        map.put("month", "0");
        String jsondetail = CommonDao.soapRequest("MyAskImageTextList", map,
                PicConsultActivity.this, "");
        try {
            if (jsondetail != null) {
                System.out.println(jsondetail + "获得预约");
                JSONArray jsonArray = new JSONArray(jsondetail);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    MyAskImageTextList iMyAskImageTextList = new MyAskImageTextList();
                    iMyAskImageTextList.setID(jsonObject.optInt("ID"));
                    iMyAskImageTextList.setNo(jsonObject.optString("No"));
                    iMyAskImageTextList.setDoctorName(jsonObject.optString("DoctorName"));
                    iMyAskImageTextList.setName(jsonObject.optString("Name"));
                    iMyAskImageTextList.setDoctorImg(jsonObject.optString("DoctorImg"));
                    iMyAskImageTextList.setAdept(jsonObject.optString("Adept"));
                    iMyAskImageTextList.setAddTime(jsonObject.optString("AddTime"));
                    iMyAskImageTextList.setDescr(jsonObject.optString("Descr"));
                    iMyAskImageTextList.setDemostr(jsonObject.optString("Demostr"));
                    iMyAskImageTextList.setStatus(jsonObject.optString("Status"));
                    iMyAskImageTextList.setNoReadNum(jsonObject.optInt("NoReadNum"));
                    iMyAskImageTextList.setIsDoctorSelf(jsonObject.optInt("IsDoctorSelf"));
                    mImageTextLists.add(iMyAskImageTextList);
                }
                handler.obtainMessage(1, mImageTextLists).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch views. Only message 1 is handled; other codes fall through to default
     * and are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A new adapter is built on each load over the list that load filled.
                    adapter = new DoctorAdapter(context, R.layout.consult_pic_item,
                            (List<MyAskImageTextList>) msg.obj);
                    lvPicCousult.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // The check keeps dismiss from running on a dialog that is already closed, for
                    // example when two quick tab taps post two lists one after the other.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Receives the result of the detail screen opened with request code 22 by a row tap. It only
     * logs; the list is reloaded by onStart when this screen comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(tag, "====接收返回来的数据=resultCode=" + requestCode);
        Log.e(tag, "====onCreate    00000获得预约=");
    }

    /**
     * Binds each consultation to a row of consult_pic_item, showing its name, time and message,
     * and opens the detail screen for that row's ID.
     */
    class DoctorAdapter extends ArrayAdapter<MyAskImageTextList> {

        int resourceId;
        LayoutInflater inflater;

        public DoctorAdapter(Context context, int textViewResourceId,
                             List<MyAskImageTextList> objects) {
            super(context, textViewResourceId, objects);
            // Kept so getView can inflate the same row layout the superclass was given.
            resourceId = textViewResourceId;
            inflater = getLayoutInflater();
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            // getItem reads from the list this adapter was built with, which is the list posted by
            // one load.
            final MyAskImageTextList daList = getItem(position);

            // Rows are reused: a new one is inflated only when no old row is offered. Every text
            // and listener below is set again, so a reused row shows nothing from its earlier
            // item.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, parent, false);

            }
            // TextView
            TextView tvName = ViewHolder.get(convertView, R.id.tvName);
            TextView tvTime = ViewHolder.get(convertView, R.id.tvTime);
            TextView tvMessage = ViewHolder.get(convertView, R.id.tvMessage);

            tvName.setText(daList.Name);
            tvTime.setText(daList.AddTime);
            tvMessage.setText("留言：" + daList.Descr);
            // Runs on every bind, so ZixunID ends up holding the ID of whichever row was bound
            // last, not necessarily the one tapped; the tap handlers pass the row's own ID in the
            // intent.
            SharedPreferenceUtil.putInfoString(context, "ZixunID", daList.ID + "");

            // Button
            View butCheck = ViewHolder.get(convertView, R.id.butcheck);
            // The button opens the detail screen with startActivity, so no result comes back to
            // onActivityResult from this path.
            butCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PicConsultDetailActivity.class);
                    intent.putExtra("ID", daList.ID + "");
                    Log.e(tag, "--使用的跳转方式是ViewHolder");
                    startActivity(intent);
                }
            });

            // A tap elsewhere on the row opens the same screen for a result with request code 22.
            // daList is final and captured on each bind, so the intent carries this position's ID
            // even after the row is reused.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PicConsultDetailActivity.class);
                    intent.putExtra("ID", daList.ID + "");
                    Log.e(tag, "--使用的跳转方式是convertView");
                    ((Activity) context).startActivityForResult(intent, 22);
                }
            });

            return convertView;
        }

    }
}
