/*
 * Lets the logged-in user pick a province and city from an expandable list and saves the choice to
 * the server. The list comes from the application's cached province list; the user's current
 * province is expanded and its current city pre-checked, and the confirm button later scans the
 * isChecked flags on these same objects. Confirm sends the update as request 444. On success the
 * returned user replaces MyApplication.loginUser and is saved, then request 445 asks whether the
 * profile is complete before the activity finishes.
 */
package com.gardevik.app.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.City;
import com.gardevik.app.beans.Province;
import com.gardevik.app.beans.User;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.adapter.UserAreasAdapter;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserDetailAreaActivity extends BaseActivity {
    private ExpandableListView listview;
    private ArrayList<Province> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_user_registarea);
        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, "地区");
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        topView.rightTx.setVisibility(View.VISIBLE);
        topView.rightTx.setText("确定");
        topView.rightTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                City ccity = null;
                Province cprovince = null;
                // The labeled break leaves both loops at the first checked city, so if several are
                // checked the earliest in list order wins.
                ll:
                for (Province province : list) {
                    for (City city : province.cityList) {
                        if (city.isChecked) {
                            ccity = city;
                            cprovince = province;
                            break ll;
                        }
                    }
                }
                if (ccity == null) {
                    showToast("请选择一个地区");
                } else {
                    showMyProgressDialog("UpdateUserArea");
                    // Only the province and city names are sent; the two arguments between the id
                    // and the province are null.
                    HttpInterface.UpdateUserNickArea(getLoginUser().getId(), null, null,
                            cprovince.name, ccity.name)
                            .connect(getThis(), 444, "UpdateUserArea");
                }
            }
        });
        listview = (ExpandableListView) findViewById(R.id.user_registarea_list);
        list = MyApplication.getInstance().getProvinceList();
        // An empty list stands in for a missing cache, so the adapter and the loops below still
        // work with no areas.
        if (list == null) {
            list = new ArrayList<>();
        }
        listview.setAdapter(new UserAreasAdapter(getThis(), list));
        for (int i = 0; i < list.size(); i++) {
            Province province = list.get(i);
            // If the user has no province, equals(null) is false and nothing is expanded; the loop
            // stops after the first matching province.
            if (province.name.equals(getLoginUser().getProvince())) {
                listview.expandGroup(i);
                for (int j = 0; j < province.cityList.size(); j++) {
                    City city = province.cityList.get(j);
                    if (city.name.equals(getLoginUser().getCity())) {
                        // Checking the user's current city means pressing confirm unchanged
                        // re-sends the same area.
                        city.isChecked = true;
                        listview.setSelectedChild(i, j, true);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {
        JSONObject json = result.getJSONObject();
        if (callBackID == 444) {
            // The progress dialog is left open on success; the 445 branch dismisses it.
            if (json.optInt("ret") == 0) {
                User user = JsonUtil.jsonToUser(json);
                MyApplication.loginUser = user;
                MyApplication.save();
                // Request 445 is sent with no tag and finish is called right after, without
                // waiting for its reply.
                HttpInterface.detectionOfPerfectPersonalData().connect(getThis(), 445);
                finish();
            } else {
                dismissDialog();
                showToast("" + json.optString("msg"));
            }
        } else if (callBackID == 445) {
            dismissDialog();
            if (json.optInt("ret") == 0) {
                // ret 0 here shows the red profile-completion notice; any other ret shows a plain
                // confirmation toast.
                showRedToast(getString(R.string.detection_of_perfect_personal_data));
            } else {
                showToast("设置成功");
            }
        }
    }

    /**
     * Reads the static field on every call, so after a 444 success it returns the updated user.
     */
    public User getLoginUser() {
        return MyApplication.loginUser;
    }

}
