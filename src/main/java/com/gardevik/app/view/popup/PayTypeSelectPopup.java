/*
 * Lets the user pick how to pay for a course: from the balance, or through either of two other
 * payment rows. initView enables the balance row only when the balance covers the price. The other
 * two rows call payEvent with codes 1 and 2 and close. The balance row closes this popup and opens
 * a PayAffirmPopup centred on rootView, which then sends code 0. dismiss restarts playback unless
 * isStartPlay was cleared on the balance path, which leaves the restart to the confirmation popup.
 */
package com.gardevik.app.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.R;
import com.gardevik.app.module.course.network.activity.NetCourseDetailActivity;
import com.gardevik.app.util.ViewUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付方式选择
 *
 */
public class PayTypeSelectPopup extends PopupWindow implements View.OnClickListener{
	private NetCourseDetailActivity activity;
	private double buyprice,balance;
	private String courseName;
	private TextView tv_paynum,tv_balance,tv_balance_nofull;
	//ll_pay_type_balance 余额支付
	private LinearLayout ll_pay_type_balance,ll_pay_type_alipay,ll_pay_type_wxpay;

	/**
	 * Anchor for showing the follow-up PayAffirmPopup, not for this popup itself.
	 */
	private View rootView;
	private View mMenuView;
	/**
	 * 判断关闭时是否重新开始播放，点击余额支付弹出确认框时为false
	 */
	private boolean isStartPlay = true;
	private IWXAPI api ;
	public PayTypeSelectPopup(NetCourseDetailActivity activity,double buyprice,double balance,String courseName,View rootView) {
		super(activity);
		this.activity = activity;
		this.buyprice = buyprice;
		this.balance = balance;
		this.courseName = courseName;
		this.rootView = rootView;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.paytyle_select_pop, null);
		tv_paynum = (TextView) mMenuView.findViewById(R.id.tv_paynum);
		tv_balance_nofull = (TextView) mMenuView.findViewById(R.id.tv_balance_nofull);
		tv_balance = (TextView) mMenuView.findViewById(R.id.tv_balance);
		ll_pay_type_balance = (LinearLayout) mMenuView.findViewById(R.id.ll_pay_type_balance);
		ll_pay_type_balance.setOnClickListener(this);
		ll_pay_type_alipay = (LinearLayout) mMenuView.findViewById(R.id.ll_pay_type_alipay);
		ll_pay_type_alipay.setOnClickListener(this);
		ll_pay_type_wxpay = (LinearLayout) mMenuView.findViewById(R.id.ll_pay_type_wxpay);
		ll_pay_type_wxpay.setOnClickListener(this);





		this.setContentView(mMenuView);
		// 设置屏幕宽
		this.setWidth((int) (ViewUtils.getDisplayWidth(activity) * 0.9));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 显示对话框时 ，如果设置宽高都未填满 ，会在上下遗留有背景空间空隙
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// Created once here and queried on each tap of the ll_pay_type_wxpay row.
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");

		initView();

	}

	private void initView() {
		tv_paynum.setText("￥"+buyprice+"元");
		tv_balance.setText("账户余额(剩余￥"+balance+"元)");
		// Compared as doubles with no rounding: balance 30.0 and price 50.0 take the else branch,
		// which shows the notice and greys the row, while equal values count as enough.
		if (balance >= buyprice) {
			tv_balance_nofull.setVisibility(View.GONE);
			ll_pay_type_balance.setClickable(true);
			ll_pay_type_balance.setBackgroundColor(activity.getResources().getColor(R.color.white));
		} else {
			tv_balance_nofull.setVisibility(View.VISIBLE);
			// Overrides the clickable state that setOnClickListener set in the constructor, so
			// taps on the greyed row do not reach onClick.
			ll_pay_type_balance.setClickable(false);
			ll_pay_type_balance.setBackgroundColor(activity.getResources().getColor(R.color.default_press_bg));

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_pay_type_balance:
			// 点击余额进入弹框确认，是否是选择余额支付
			isStartPlay = false;
			// isStartPlay was cleared just before, so this dismiss skips reStartPlay and the
			// confirmation popup restarts playback when it closes.
			this.dismiss();
			PayAffirmPopup payAffirmPopup = new PayAffirmPopup(activity,buyprice,courseName);
			payAffirmPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
			ViewUtils.setParentView(activity, payAffirmPopup);
			break;

		case R.id.ll_pay_type_alipay:
			activity.payEvent(1);
			this.dismiss();
			break;
		case R.id.ll_pay_type_wxpay:
			// Below the threshold nothing is paid, and the popup stays open behind the toast.
			if(api.getWXAppSupportAPI() >= 570425345){
				activity.payEvent(2);
				this.dismiss();
			}else{
				Toast.makeText(activity, "检测到未安装微信或版本太低", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void dismiss() {
		if (isStartPlay) {
			activity.reStartPlay();

		}
		super.dismiss();
	}
}
