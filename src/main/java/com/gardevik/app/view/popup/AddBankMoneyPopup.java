/*
 * Shows a top-up amount popup where the user types an amount, picks one of two payment rows and
 * submits. A TextWatcher reformats every edit into a string with two decimals. The two row
 * listeners write payType and swap the check marks. The submit listener checks the text and passes
 * it, with payType, to SettingActivity.payEvent before dismissing. A touch listener on the root
 * view closes the popup when a release lands above the add_money_root view.
 */
package com.gardevik.app.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardevik.app.R;
import com.gardevik.app.module.setting.activity.SettingActivity;
import com.gardevik.app.util.ViewUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 绑卡页充值金额
 *
 */
public class AddBankMoneyPopup extends PopupWindow {
	private View mMenuView;
	private SettingActivity activity;
	private EditText add_money_num;
	private Button btn_money_submit;
	private ImageView iv_alipay_select,iv_wx_select;
	private RelativeLayout ll_pay_type_alipay,ll_pay_type_wxpay;
	/**
	 * Created in the constructor before initView runs, so the ll_pay_type_wxpay listener can query
	 * it on any click.
	 */
	private IWXAPI api;

	/**
	 * 0 for the ll_pay_type_alipay row and 1 for the ll_pay_type_wxpay row; it starts at 0 and
	 * reaches payEvent unchanged.
	 */
	private int payType = 0;
	public AddBankMoneyPopup(SettingActivity activity){
		super(activity);
		this.activity = activity;
		api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
		initView();
		
	}
	
	private void initView(){
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_add_money_bank, null);
		add_money_num = (EditText) mMenuView.findViewById(R.id.add_money_num);
		btn_money_submit = (Button) mMenuView.findViewById(R.id.btn_money_submit);
		ll_pay_type_alipay = (RelativeLayout) mMenuView.findViewById(R.id.ll_pay_type_alipay);
		ll_pay_type_wxpay = (RelativeLayout) mMenuView.findViewById(R.id.ll_pay_type_wxpay);
		iv_alipay_select = (ImageView) mMenuView.findViewById(R.id.iv_alipay_select);
		iv_wx_select = (ImageView) mMenuView.findViewById(R.id.iv_wx_select);
		this.setContentView(mMenuView);
		//设置屏幕宽
		this.setWidth((int) (ViewUtils.getDisplayWidth(activity)*0.7));
		// Width is 70% and height 40% of the display, so a 1080x1920 screen gives a 756x768 pixel
		// popup.
		this.setHeight((int) (ViewUtils.getDisplayHeight(activity)*0.4));
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		
		//显示对话框时 ，如果设置宽高都未填满 ，会在上下遗留有背景空间空隙
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The all-zero ARGB colour draws nothing, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		//虚拟机不响应起back 立刻消失 解决方案
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// y is relative to mMenuView, so a release above the top edge of add_money_root
				// counts as a touch outside the content.
				int height = mMenuView.findViewById(R.id.add_money_root).getTop();
				int y=(int)event.getY();
				if(event.getAction()== MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}
				// Consumes every touch, including those that do not dismiss.
				return true;
			}
		});


		add_money_num.addTextChangedListener(new TextWatcher() {
			// Guards against re-entry: setText below fires afterTextChanged again, and that nested
			// call returns at once instead of reformatting its own output.
			private boolean isChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(isChanged) return;
				String str = s.toString();
				isChanged = true;
				int i = 0;
				// 1 去掉"."
				String cuttedStr = str;
				// Scans from the end and removes only the last '.', so typing a 5 after '0.01'
				// gives '0.015' and then '00015'.
				for(i = str.length() - 1; i >= 0; --i)
				{
					char c = str.charAt(i);
					if('.' == c)
					{
						cuttedStr = str.substring(0, i) + str.substring(i + 1);
						break;
					}
				}
				// 2 再去掉首位的0
				int NUM = cuttedStr.length();
				int zeroIndex = -1;
				// Stops at the first non-zero digit or at index NUM-3, so at least three
				// characters remain; for '00015' (NUM 5) it stops at i=2 and keeps '015'. Under
				// three characters the loop never runs and zeroIndex stays -1.
				for (i = 0; i < NUM - 2; ++i) {
					if (cuttedStr.charAt(i) != '0') {
						zeroIndex = i;
						break;
					}
					if (i == NUM - 3) {
						zeroIndex = i;
						break;
					}
				}
				if (zeroIndex != -1) {
					cuttedStr = cuttedStr.substring(zeroIndex);
				}
				// 3 不够三位就补齐三位
				while(cuttedStr.length() < 3)
				{
					// Pads to one integer digit plus two decimals: deleting from '0.15' leaves
					// '01', which becomes '001'; an empty field becomes '000'.
					cuttedStr = "0" + cuttedStr;
				}
				// 4 数字加一个小数点
				cuttedStr = cuttedStr.substring(0, cuttedStr.length() - 2) + "." + cuttedStr.substring(cuttedStr.length() - 2);

				// The point goes before the last two digits, so '015' shows as '0.15', '001' as
				// '0.01' and '000' as '0.00'.
				add_money_num.setText(cuttedStr);
				// Moves the cursor to the end so the next typed digit is appended where the
				// shifting above expects it.
				add_money_num.setSelection(add_money_num.length());
				isChanged = false;
			}
		});
		ll_pay_type_alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 0;
				iv_alipay_select.setVisibility(View.VISIBLE);
				iv_wx_select.setVisibility(View.GONE);

			}
		});
		ll_pay_type_wxpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection changes only when the reported support level reaches this threshold;
				// otherwise payType and the check marks keep their previous state.
				if(api.getWXAppSupportAPI() >= 570425345){
					payType = 1;
					iv_alipay_select.setVisibility(View.GONE);
					iv_wx_select.setVisibility(View.VISIBLE);
				}else{
					Toast.makeText(activity, "检测到未安装微信或版本太低", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_money_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 获取输入金额
				String addMoney = add_money_num.getText().toString().trim().replaceAll(" ", "");
				// addMoney has every space removed, not only those at the ends.
				if("".equals(addMoney)){
					Toast.makeText(activity, "金额不能为空", Toast.LENGTH_SHORT).show();
					
				}else{
					try {
						double moneyD = Double.parseDouble(addMoney);
						// '0.00', the watcher's output for an emptied field, parses to zero and is
						// rejected here, and the popup stays open.
						if(0.00d == moneyD)
						{
							Toast.makeText(activity, "输入金额不正确！", Toast.LENGTH_SHORT).show();
							return;
						}
						// payEvent receives the trimmed text, not moneyD.
						activity.payEvent(addMoney,payType);
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure, or an exception thrown from payEvent, returns before
						// dismiss, so the popup stays open.
						return;
					}

					dismiss();
				}
				
			}
		});
	}
	
	
	

}
