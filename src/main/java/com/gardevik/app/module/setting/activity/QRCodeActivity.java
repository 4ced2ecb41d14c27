/*
 * Shows an image generated from the logged-in user's id, or closes straight away with a login
 * prompt when nobody is logged in.
 */
package com.gardevik.app.module.setting.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.imgtools.ImgUtil;
import frame.listener.FinishOnClickListener;

public class QRCodeActivity extends BaseActivity {
    private Bitmap bitmap;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gld_setting_qrcode);
        if (MyApplication.loginUser == null) {
            showToast("请先登录");
            // finish does not stop onCreate, so the else branch is what keeps the views and bitmap
            // from being set up without a user.
            finish();
        } else {
            imageView = (ImageView) findViewById(R.id.setting_qrcode_img);
            // The text is a fixed prefix followed by the user id, so each user gets a distinct
            // image.
            bitmap = ImgUtil.createImage("##px" + MyApplication.loginUser.getId(), 400, 400);
            imageView.setImageBitmap(bitmap);
            TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
            topView.initTop(R.drawable.x_gld_top_left_back, "二维码名片");
            topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
        }

    }

}
