/*
 * Shows a title bar and a single image that ImgUtil builds at 400 by 400 pixels from a constant
 * address; the back button finishes the activity.
 */
package com.gardevik.app.module.setting.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.imgtools.ImgUtil;
import frame.listener.FinishOnClickListener;

public class ProductQrcodeActivity extends BaseActivity {
    private Bitmap bitmap;
    private ImageView product_qrcode_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_qrcode);

        initView();
    }

    private void initView() {

        TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
        topView.initTop(R.drawable.x_gld_top_left_back, "产品二维码");
        topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

        product_qrcode_img = (ImageView) findViewById(R.id.product_qrcode_img);
        // The content string is a constant, so every user and every visit gets the same image,
        // unlike QRCodeActivity, which uses the user id.
        bitmap = ImgUtil.createImage("http://s.app.example/pages/zjkt/index.html", 400, 400);
        product_qrcode_img.setImageBitmap(bitmap);
    }


}
