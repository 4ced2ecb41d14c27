/*
 * Shows a title bar over two panels, one for phone and one for email, and two buttons that switch
 * between them. Each button makes its own panel visible and sets the other to GONE, so after any
 * tap only one panel takes layout space.
 */
package com.gardevik.app.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

public class FindPasswordActivity extends BaseActivity {
	private LinearLayout phoneLy, emailLy;

	private Button phoneBtn, emailBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_user_findpass);
		initTop();
		phoneLy = (LinearLayout) findViewById(R.id.findpass_phoneLy);
		emailLy = (LinearLayout) findViewById(R.id.findpass_emailLy);
		phoneBtn = (Button) findViewById(R.id.findpass_phoneBtn);
		emailBtn = (Button) findViewById(R.id.findpass_emailBtn);

		phoneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				phoneLy.setVisibility(View.VISIBLE);
				emailLy.setVisibility(View.GONE);
			}
		});
		emailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				phoneLy.setVisibility(View.GONE);
				emailLy.setVisibility(View.VISIBLE);
			}
		});
	}

	public void initTop() {
		// Wraps the included top bar view and sets its back icon and title; no click listener is
		// attached to the left button here.
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back,"忘记密码");
	}
}
