/*
 * Shows one personal archive record, chosen by the intent extra "Dandid". onCreate starts the
 * Getdatelaboraetail task. On a worker thread, the task sends the archive ID to the
 * "GetDangAnByID" SOAP call through CommonDao and parses the JSON reply into a DangAnSelfByID.
 * onPostExecute then fills the TextViews found in initView. Those views must be assigned before
 * the task finishes. The record is shared through the field dAnSelfByID, which initView fills with
 * an empty instance. getData replaces it only when parsing succeeds.
 */
package com.example.doctorappdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.doctorapp.dao.CommonDao;
import com.example.doctorappdemo.bean.DangAnSelfByID;
import com.norroro.mm.R;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 档案我自己
 * */
public class RecordActivity extends BaseActivity {

    private TextView tvTop, tvName, tvSex, tvBirth, tvSelfRelation, tvNation, tvTelephone, tvAge, tvIDnumber, tvHeight,
            tvWeight, tvBMI, tvType, tvDrugs, tvSicken, tvSickenTime, tvDisease, tvOperationHis, tvOperationHisDate, tvHeredity;
    private ImageView ivBack;
    private String results;
    private Getdatelaboraetail getdatelaboraetail;

    private DangAnSelfByID dAnSelfByID;
    private Context context;
    private String jsonStr;

    private String dangAnID;
    /**
     * Request parameters for the SOAP call. The map is a field, so each getData call overwrites
     * the same "dangAnID" key.
     */
    protected LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getdatelaboraetail = new Getdatelaboraetail();
        getdatelaboraetail.execute();
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_record);
        context = this;
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        dAnSelfByID = new DangAnSelfByID();
        dangAnID = getIntent().getStringExtra("Dandid");
        tvTop = (TextView) findViewById(R.id.tvTop);
        tvTop.setText("档案");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        tvHeredity = (TextView) findViewById(R.id.tvYiChuanBing);
        tvOperationHisDate = (TextView) findViewById(R.id.tvShouShuDay);
        tvOperationHis = (TextView) findViewById(R.id.tvShouShu);
        tvDisease = (TextView) findViewById(R.id.tvJBing);
        tvSickenTime = (TextView) findViewById(R.id.tvHistoryBingDay);
        tvSicken = (TextView) findViewById(R.id.tvHistoryBing);
        tvBMI = (TextView) findViewById(R.id.tvBMI);
        tvDrugs = (TextView) findViewById(R.id.tvGuoMinYao);
        tvType = (TextView) findViewById(R.id.tvXueXing);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvAge = (TextView) findViewById(R.id.tvAge);
        tvNation = (TextView) findViewById(R.id.tvMinZu);
        tvTelephone = (TextView) findViewById(R.id.tvTel);
        tvSelfRelation = (TextView) findViewById(R.id.tvRelation);
        tvBirth = (TextView) findViewById(R.id.tvBirthday);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvName = (TextView) findViewById(R.id.tvName);

    }

    @Override
    public void dealLogicAfterInitView() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fills the same views as onPostExecute, except BMI, when it receives a message whose what is
     * 1 and whose obj is a DangAnSelfByID.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                DangAnSelfByID result = (DangAnSelfByID) msg.obj;
                System.out.println(result + "shujujjjjjj");
                tvName.setText(result.getName());
                tvSex.setText(result.getSex());
                tvBirth.setText(result.getBirthday());
                tvSelfRelation.setText(result.getRelation());
                tvNation.setText(result.getMinZu());
                tvTelephone.setText(result.getTel());
                // Appending "" turns the int into a String. setText(int) would treat the number as
                // a string resource ID.
                tvAge.setText(result.getAge() + "");
                tvHeight.setText(result.getShenGao() + "");
                tvWeight.setText(result.getWeight() + "");
                tvType.setText(result.getXueXing());
                tvDrugs.setText(result.getGuoMinYao());
                tvSicken.setText(result.getHistoryBing());
                tvSickenTime.setText(result.getHistoryBingDay());
                tvDisease.setText(result.getJBing());
                tvOperationHis.setText(result.getShouShu());
                tvOperationHisDate.setText(result.getShouShuDay());
                tvHeredity.setText(result.getYiChuanBing());
            }
        }
    };

    /**
     * Runs on the AsyncTask's worker thread. optInt and optString return 0 or "" for missing keys,
     * so partial JSON still gives a record. If the reply is null or cannot be parsed, the record
     * from initView or from an earlier call is returned unchanged.
     */
    private DangAnSelfByID getData(String result) {
        map.put("dangAnID", dangAnID);
        // Sends the archive ID taken from the intent in initView, so initView must have run first.
        String jsonstr = CommonDao.soapRequestdangan("GetDangAnByID", map, context, jsonStr);
        JSONObject object;
        if (jsonstr != null) {
            try {
                System.out.println(jsonstr + "个人档案信息===========");
                object = new JSONObject(jsonstr);
                DangAnSelfByID dangAnSelfByID = new DangAnSelfByID();


                //获取各资料
                dangAnSelfByID.setID(object.optInt("ID"));
                dangAnSelfByID.setName(object.optString("Name"));
                dangAnSelfByID.setShengFenCode(object.optString("ShengFenCode"));
                dangAnSelfByID.setSex(object.optString("Sex"));
                dangAnSelfByID.setRelation(object.optString("Relation"));
                dangAnSelfByID.setTel(object.optString("Tel"));
                dangAnSelfByID.setMinZu(object.optString("MinZu"));
                dangAnSelfByID.setXueXing(object.optString("XueXing"));
                dangAnSelfByID.setGuoMinYao(object.optString("GuoMinYao"));
                dangAnSelfByID.setHistoryBing(object.optString("HistoryBing"));
                dangAnSelfByID.setShouShu(object.optString("ShouShu"));
                dangAnSelfByID.setYiChuanBing(object.optString("YiChuanBing"));
                dangAnSelfByID.setAge(object.optInt("Age"));
                dangAnSelfByID.setShenGao(object.optInt("ShenGao"));
                dangAnSelfByID.setWeight(object.optInt("Weight"));
                dangAnSelfByID.setNo(object.optString("No"));
                dangAnSelfByID.setBMI(object.optString("BMI"));
                dangAnSelfByID.setJBing(object.optString("JBing"));
                dangAnSelfByID.setBirthday(object.optString("Birthday"));
                dangAnSelfByID.setHistoryBingDay(object.optString("HistoryBingDay"));
                dangAnSelfByID.setShouShuDay(object.optString("ShouShuDay"));

                dAnSelfByID = dangAnSelfByID;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return dAnSelfByID;

    }

    /**
     * 查询个人档案
     * <p/>
     * 第三个泛型：onPostExecute()的参数类型
     */
    class Getdatelaboraetail extends AsyncTask<String, Integer, DangAnSelfByID> {
        /**
         * 从服务器获取数据
         */
        @Override
        protected DangAnSelfByID doInBackground(String... params) {

            // getData also stores its result in dAnSelfByID, so returning the field gives the same
            // object as record.
            DangAnSelfByID record = getData(results);
            System.out.println(record.toString() + "eeeeeeeeeeeeeeeeeeeeee");
            return dAnSelfByID;
        }

        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
         */
        @Override
        protected void onPostExecute(DangAnSelfByID result) {
            // Runs on the UI thread, so the views can be written here. Unlike the Handler, this
            // also sets BMI.
            System.out.println(result.toString() + "headimg++==================");

            tvName.setText(result.getName());
            tvSex.setText(result.getSex());
            tvBirth.setText(result.getBirthday());
            tvSelfRelation.setText(result.getRelation());
            tvNation.setText(result.getMinZu());
            tvTelephone.setText(result.getTel());
            // Appending "" selects the CharSequence overload of setText. A bare int would be
            // looked up as a resource ID.
            tvAge.setText(result.getAge() + "");
            tvHeight.setText(result.getShenGao() + "");
            tvWeight.setText(result.getWeight() + "");
            tvType.setText(result.getXueXing());
            tvDrugs.setText(result.getGuoMinYao());
            tvSicken.setText(result.getHistoryBing());
            tvSickenTime.setText(result.getHistoryBingDay());
            tvDisease.setText(result.getJBing());
            tvOperationHis.setText(result.getShouShu());
            tvOperationHisDate.setText(result.getShouShuDay());
            tvHeredity.setText(result.getYiChuanBing());
            tvBMI.setText(result.getBMI());
            super.onPostExecute(result);
        }
    }


}
