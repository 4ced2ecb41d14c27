/*
 * Shows one lecturer's profile. The lecturer_id extra from the launching intent is looked up
 * through AccessNetworkDataJsonControl, called directly from onCreate. The returned JSON then
 * fills the header image and the text views. init must run before initData because initData uses
 * the id and views it binds. A missing id, an empty or literal "null" good_professional, or a JSON
 * error shows a toast and finishes the activity. The inner CouresAdapter renders one text row per
 * course string.
 */
package com.gardevik.app.module.train.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.util.AccessNetworkDataJsonControl;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgRoundShowUtil;
import frame.util.MD5;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LecturerInfoActivity extends BaseActivity {

    private Button goBack;
    private TextView lecturerName;
    private TextView lecturerCompany;
    private TextView lecturerProfessional;
    private TextView couresTx;
    private TextView trainingNum;
    private TextView upNum;
    private TextView downNum;
    private ImageView lecturerHeadImg;

    private String lecturerId;
    private JSONObject jsonObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gld_lecturer_info_details);
        init();
        initData();
        setListener();
    }

    private void init() {

        // This is null when the extra is absent, and initData handles that case by finishing.
        lecturerId = getIntent().getStringExtra("lecturer_id");

        goBack = (Button) findViewById(R.id.gld_top_go_back_bt);

        lecturerHeadImg = (ImageView) findViewById(R.id.gld_lecturer_head_iv);

        lecturerName = (TextView) findViewById(R.id.gld_lecturer_name_tx);
        lecturerCompany = (TextView) findViewById(R.id.gld_lecturer_company_tx);
        lecturerProfessional = (TextView) findViewById(R.id.gld_leacturer_good_professional_content);
        couresTx = (TextView) findViewById(R.id.gld_leacturer_courses_content_tx);
        trainingNum = (TextView) findViewById(R.id.gld_leacturer_training_num_content);
        upNum = (TextView) findViewById(R.id.gld_leacturer_evaluation_up_num_tx);
        downNum = (TextView) findViewById(R.id.gld_leacturer_evaluation_down_num_tx);

    }

    private void initData() {

        if (lecturerId == null) {
            showToast("暂无该讲师信息...");
            // finish() does not return from the method; the else branch is what keeps the lookup
            // from running.
            this.finish();
        } else {
            // getJSONObject may yield null, which the next condition checks before any field is
            // read.
            HttpResultBean hbb = AccessNetworkDataJsonControl.getLecturerInfo(lecturerId);
            jsonObj = hbb.getJSONObject();
            try {
                // good_professional gates the whole display. getString throws JSONException when
                // the key is absent, which lands in the catch below.
                if (jsonObj != null && !TextUtils.isEmpty(jsonObj.getString("good_professional"))
                        && !("null".equals(jsonObj.getString("good_professional")))
                        && jsonObj.getString("good_professional") != null) {
                    // The cached image is keyed by the MD5 of the id plus "1", and drawable a_t3
                    // is the fallback.
                    ImgRoundShowUtil imgUtil = new ImgRoundShowUtil(
                            jsonObj.getString("photo_url"),
                            MD5.md5(lecturerId) + "1",
                            0
                    );
                    imgUtil.setCoverDownCompress(lecturerHeadImg, R.drawable.a_t3, 100);

                    lecturerName.setText(jsonObj.getString("lecturer_name"));
                    upNum.setText(jsonObj.getString("up_num"));
                    downNum.setText(jsonObj.getString("down_num"));
                    lecturerCompany.setText(jsonObj.getString("area"));
                    lecturerProfessional.setText(jsonObj.getString("good_professional"));
                    // The training count is shown with the suffix 人次 (person-times).
                    trainingNum.setText(jsonObj.getString("training_num") + "人次");
                    // An explicit JSON null for courses shows placeholder praise text instead. A
                    // missing key still throws from get().
                    couresTx.setText(JSONObject.NULL.equals(jsonObj.get("courses")) ?
                            "主讲课程很强悍" : jsonObj.getString("courses"));

                } else {
                    showToast("暂无该讲师信息...");
                    this.finish();
                }
            } catch (JSONException e) {
                showToast("暂无该讲师信息...");
                e.printStackTrace();
                this.finish();
                return;
            }

        }
    }

    private void setListener() {

        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LecturerInfoActivity.this.finish();
            }
        });

    }

    /**
     * Each row shows one string from list. getItem returns null and getItemId returns 0 for every
     * position.
     */
    class CouresAdapter extends BaseAdapter {
        private ArrayList<String> list;
        private Context context;

        public CouresAdapter(ArrayList<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so no views are
            // recycled.
            View view = View.inflate(context, R.layout.gld_lecturer_info_item,
                    null);
            TextView couresTx = (TextView) view
                    .findViewById(R.id.gld_lecturer_info_coures_item_txt);
            couresTx.setText(list.get(position));
            view.setOnClickListener(null);
            return view;
        }

    }

}
