/*
 * Shows an about screen with three parts: an image built by ImgUtil from a fixed address, the
 * installed version name, and a toggle that reads and writes the global Constants.DEVELOP_MODE
 * flag. onCreate builds the first bitmap, and onDestroy recycles whichever bitmap the field holds
 * at the end. successHC handles HTTP results, and for callback id 99 it may replace the image with
 * one built from a path the server supplies.
 */
package com.gardevik.app.module.setting.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gardevik.app.R;
import com.gardevik.app.commom.Constants;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgUtil;
import frame.listener.FinishOnClickListener;

import org.json.JSONObject;

public class AboutActivity extends BaseActivity {
    private Bitmap bitmap;
    private ImageView imageView;
    private ToggleButton tb_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_setting_about);
        imageView = (ImageView) findViewById(R.id.about_qrcode_img);
        tb_switch = (ToggleButton) findViewById(R.id.tb_switch);

        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, "关于我们");
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        bitmap = ImgUtil.createImage("http://s.app.example/pages/zjkt/index.html", 400, 400);
        imageView.setImageBitmap(bitmap);

        // Fallback text used when the package manager cannot find this package's info.
        String version = "1.0.1";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView versionTv = (TextView) findViewById(R.id.gld_setting_about_version_code);
        versionTv.setText("示例学堂 V".concat(version));
        // The toggle is synced before its listener is attached, so this initial setChecked does
        // not write back to the flag.
        if (Constants.DEVELOP_MODE) {
            tb_switch.setChecked(true);
        } else {
            tb_switch.setChecked(false);
        }

        tb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The flag is static, so the change is visible to all code that reads
                    // Constants.DEVELOP_MODE.
                    Constants.DEVELOP_MODE = true;
                } else {
                    Constants.DEVELOP_MODE = false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void successHC(HttpResultBean result, int callBackID) {

        dismissDialog();
        JSONObject json = result.getJSONObject();
        // optInt yields 0 when ret is absent, so a response without it is treated as success and
        // shows no toast.
        int ret = json.optInt("ret");

        if (0 != ret) {
            showToast("" + json.optString("msg"));
        }

        if (99 == callBackID) {
            if (0 == ret) {
                // isNull also covers a missing key, so update_url is read only when version is
                // present; an absent update_url gives an empty string and the image is built from
                // the bare host prefix.
                if (!json.isNull("version")) {
                    String update_url = json.optJSONObject("version").optString("update_url");
                    bitmap = ImgUtil.createImage("http://gmsa.app.example/" + update_url, 400, 400);
                    imageView.setImageBitmap(bitmap);
                }

            }
        }
    }
}
