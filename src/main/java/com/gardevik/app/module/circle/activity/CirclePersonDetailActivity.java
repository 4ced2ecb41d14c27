/*
 * Shows another user's profile, identified by the required "id" intent extra, and lets the viewer
 * add, accept or message them. onCreate reads the intent extras to set which views are visible,
 * wires the buttons, then requests the profile with callback ID 611. successHC routes responses by
 * callback ID: 611 fills the views through setText(Person), and 71 confirms an accepted friend
 * request. headUrl is only set once the 611 response arrives, and the send-message click reads it.
 */
package com.gardevik.app.module.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgRoundShowUtil;
import frame.listener.FinishOnClickListener;

import java.util.Calendar;

import org.json.JSONObject;

public class CirclePersonDetailActivity extends BaseActivity {

	private String id;
	private TextView nameTx;
	private TextView distanceTx;
	private TextView areaTx;
	private TextView signatureTx;
	private TextView jobTx;
	private Button addFrindBtn;
	private Button acceptBtn;
	private TextView sendTx;
	private String headUrl;
	private ImageView head;

	private LinearLayout ll_person_real_root;
	private TextView circle_person_realName;
	private TextView circle_person_realunit;
	private TextView circle_person_realphone;
	private TextView circle_contact_name;
	private int is_contact;

	private String realName;
	private String realUnit;
	private String realPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_person);

		// Without a target id neither request can be built, so the activity closes before any view
		// is touched.
		id = getIntent().getStringExtra("id");
		if (id == null) {
			finish();
			return;
		}

		// 绘制titleBar
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "详细资料");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		nameTx = (TextView) findViewById(R.id.circle_person_nameTx);
		sendTx = (TextView) findViewById(R.id.gld_send_message_tv);
		head = (ImageView) findViewById(R.id.circle_person_head);
		distanceTx = (TextView) findViewById(R.id.circle_person_distanceTx);
		areaTx = (TextView) findViewById(R.id.circle_person_areaTx);
		signatureTx = (TextView) findViewById(R.id.circle_person_signatureTx);
		jobTx = (TextView) findViewById(R.id.circle_person_jobTx);
		addFrindBtn = (Button) findViewById(R.id.circle_person_addFriendBtn);
		acceptBtn = (Button) findViewById(R.id.circle_person_acceptBtn);
		// 真实用户信息
		ll_person_real_root = (LinearLayout) findViewById(R.id.ll_person_real_root);
		circle_person_realName = (TextView) findViewById(R.id.circle_person_realName);
		circle_person_realunit = (TextView) findViewById(R.id.circle_person_realunit);
		circle_person_realphone = (TextView) findViewById(R.id.circle_person_realphone);
		circle_contact_name = (TextView) findViewById(R.id.circle_contact_name);

		// These extras come from the caller, not the server; only is_contact == 1 reveals the
		// real-info block, and any other value leaves its layout visibility unchanged.
		is_contact = this.getIntent().getIntExtra("is_contact", 0);// 是否是联系用户（1是）
		realName = this.getIntent().getStringExtra("realName");// 用户的姓名
		realUnit = this.getIntent().getStringExtra("realUnit");// 用户的单位
		realPhone = this.getIntent().getStringExtra("realPhone");// 用户的电话

		if (is_contact == 1) {
			ll_person_real_root.setVisibility(View.VISIBLE);
			// A null or empty name shows the "暂无" placeholder and hides the contact line, so the
			// line never ends with an empty name.
			if (realName != null && !"".equals(realName)) {
				circle_person_realName.setText(realName);
				circle_contact_name.setText("Ta是您的联系用户：" + realName);
			} else {
				circle_person_realName.setText("暂无");
				circle_contact_name.setVisibility(View.GONE);
			}

			if (realUnit != null && !"".equals(realUnit)) {
				circle_person_realunit.setText(realUnit);
			} else {
				circle_person_realunit.setText("暂无");
			}

			if (realPhone != null && !"".equals(realPhone)) {
				circle_person_realphone.setText(realPhone);
			} else {
				circle_person_realphone.setText("暂无");
			}

		}

		// Distance is hidden by default and shown only when the caller passes dis=true; the text
		// itself is filled later from the server response.
		distanceTx.setVisibility(View.GONE);
		boolean showDis = getIntent().getBooleanExtra("dis", false);
		if (showDis) {
			distanceTx.setVisibility(View.VISIBLE);
		}

		boolean isShowSend = getIntent().getBooleanExtra("is_sure_send", false);
		if (isShowSend) {
			sendTx.setVisibility(View.VISIBLE);
		}

		addFrindBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getThis(), CircleAddFriendActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		acceptBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The response comes back through successHC with callback ID 71, which hides both
				// friend buttons on success.
				showMyProgressDialog("accept");
				HttpInterface.acceptFriend(MyApplication.loginUser.getId(), id).connect(getThis(), 71, "accept");
			}
		});
		sendTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CirclePersonDetailActivity.this, MyMessageDetailsActivity.class);
				// headUrl is still null if this is clicked before the 611 response has arrived.
				intent.putExtra("chat_name", nameTx.getText() == null ? "" : nameTx.getText().toString());
				intent.putExtra("user_id", MyApplication.loginUser.getId());
				intent.putExtra("target_user_id", id);
				intent.putExtra("head_img_url", headUrl);
				startActivity(intent);
			}
		});
		showMyProgressDialog("friendDetail");
		HttpInterface.friendDetail(MyApplication.loginUser.getId(), id).connect(getThis(), 611, "friendDetail");
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// Any nonzero ret shows the server's msg for either request, and the two branches below
		// then do nothing.
		dismissDialog();
		JSONObject json = result.getJSONObject();
		int ret = json.optInt("ret");
		if (ret != 0) {
			showToast(json.optString("msg"));
		}
		if (callBackID == 611 && ret == 0) {

			Person person = JsonUtil.jsonToPerson(json);
			// The id is set from the intent extra rather than the JSON, so setText and later calls
			// compare against the id this screen was opened with.
			person.setId(id);
			setText(person);
			headUrl = person.getHeadUrl();
		}

		if (callBackID == 71 && ret == 0) {
			showToast("添加好友成功");
			acceptBtn.setVisibility(View.GONE);
			addFrindBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the profile views and decides which friend button is shown; the own-profile check
	 * comes last so it overrides whatever the type branch chose.
	 */
	private void setText(Person person) {
		setText(nameTx, person.getName());
		setText(distanceTx, person.getDistance());
		setText(areaTx, person.getArea());
		setText(signatureTx, person.getSignature());
		try {
			// A start year that is null or not a number throws inside parseInt and falls back to
			// the bare job. For example, a start year 5 below the current year gives job + "-5年".
			int year = (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(person.getJob_start_year()));
			setText(jobTx, person.getJob() + "-" + year + "年");
		} catch (Exception e) {
			setText(jobTx, person.getJob());
		}
		new ImgRoundShowUtil(person.getHeadUrl(), null).setCoverDownCompress(head, R.drawable.gld_default_head, 100);

		// The type string picks the buttons: "已添加" hides both, "接受" shows accept, and any other
		// value, null included, shows add.
		if ("已添加".equals(person.getType())) {
			acceptBtn.setVisibility(View.GONE);
			addFrindBtn.setVisibility(View.GONE);
		} else if ("接受".equals(person.getType())) {
			acceptBtn.setVisibility(View.VISIBLE);
		} else {
			addFrindBtn.setVisibility(View.VISIBLE);
		}
		if (id.equals(MyApplication.loginUser.getId())) {
			acceptBtn.setVisibility(View.GONE);
			addFrindBtn.setVisibility(View.GONE);
		}
	}

}
