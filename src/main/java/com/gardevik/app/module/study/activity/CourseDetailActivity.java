/*
 * Shows the details of the course held in MyApplication.getBeginCourse(), choosing the title, the
 * seat row and the status panel from the sign_up_class_type extra and the course status. The
 * buttons each lead somewhere else: a map intent built from the course coordinates, a WeChat
 * web-page share, the invite screen, a CaptureActivity scan whose result sends a check-in request,
 * and a cancel request sent after a confirmation dialog. The cancel and check-in requests go
 * through HttpInterface and come back to successHC, where callback ids 511 (cancel) and 512
 * (check-in) tell them apart. The QR bitmap drawn for status 13 or 3 is kept in a field so that
 * onDestroy can recycle it.
 */
package com.gardevik.app.module.study.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgUtil;
import frame.listener.FinishOnClickListener;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONObject;

public class CourseDetailActivity extends BaseActivity {

	private TextView nameTx,beginTimeTx,areaTx,addressTx,statusTx,seatTx,realnameTx,seatNumTx;
	private ImageView qrcodeImg;
	private LinearLayout mapLL,numberLL;
	private Button cancleBtn,cancle13Btn;
	private LinearLayout ll_course_detail_qiaodao;
	private TextView tv_course_detail_qiaodao;
	private LinearLayout detail_share2;
	private LinearLayout ll_course_detail_share;
	private LinearLayout ll_course_detail_invote;

	/**
	 * setCourse shows status12ly for class status 12 or 6 and status13ly for 13 or 3, hiding the
	 * other one; any other status leaves both as the layout set them.
	 */
	private LinearLayout  status12ly,status13ly;
	private Intent intentData;
	private IWXAPI api;
	/**
	 * Holds the QR image made in setCourse, and stays null unless the status was 13 or 3;
	 * onDestroy recycles it.
	 */
	private Bitmap bitmap;
	/**
	 * onCreate replaces this default with the sign_up_class_type extra. "1" gives the activity
	 * title and hides the seat row, "0" gives the course title and shows the seat number, and any
	 * other value, including the null from a missing extra, sets neither.
	 */
	private String mType = "1";

	/**
	 * setCourse replaces this text view's message for status 6.
	 */
	private TextView toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_course_detail);
		// The WeChat handle is created and registered here, before any share click in shareC can
		// use it.
		api = WXAPIFactory.createWXAPI(getThis(), "YOUR_WECHAT_APP_ID",true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		nameTx=(TextView) findViewById(R.id.course_detail_nameTx);
		beginTimeTx=(TextView) findViewById(R.id.course_detail_beginTimeTx);
		toast=(TextView) findViewById(R.id.course_detail_toast);
		areaTx=(TextView) findViewById(R.id.course_detail_areaTx);
		addressTx=(TextView) findViewById(R.id.course_detail_addressTx);
		statusTx=(TextView) findViewById(R.id.course_detail_statusTx);
		seatTx=(TextView) findViewById(R.id.course_detail_seatTx);
		realnameTx=(TextView) findViewById(R.id.course_detail_realnameTx);
		seatNumTx=(TextView) findViewById(R.id.course_detail_the_seat_numberTx);
		mapLL=(LinearLayout) findViewById(R.id.course_detail_mapll);
		cancleBtn=(Button) findViewById(R.id.course_detail_cancleBtn);
		cancle13Btn=(Button) findViewById(R.id.course_detail_status13_cancleBtn);
		detail_share2=(LinearLayout)findViewById(R.id.ll_course_detail_share2);
		ll_course_detail_share=(LinearLayout)findViewById(R.id.ll_course_detail_share);
		ll_course_detail_invote=(LinearLayout)findViewById(R.id.ll_course_detail_invote);
		ll_course_detail_qiaodao=(LinearLayout)findViewById(R.id.ll_course_detail_qiaodao);
		tv_course_detail_qiaodao=(TextView)findViewById(R.id.tv_course_detail_qiaodao);

		status12ly=(LinearLayout) findViewById(R.id.course_detail_status12ly);
		status13ly=(LinearLayout) findViewById(R.id.course_detail_status13ly);

		numberLL=(LinearLayout) findViewById(R.id.course_detail_the_seat_numberLL);
		qrcodeImg=(ImageView) findViewById(R.id.course_qrcodeImg);
		intentData = getIntent();
		// mType has to be read before setCourse, because setCourse branches on it.
		mType = intentData.getStringExtra("sign_up_class_type");
		setCourse();
		//跳转到百度地图
		mapLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The coordinates go into the location parameter exactly as stored; when they
					// are null, a notice is shown and nothing is launched.
					String c=MyApplication.getBeginCourse().getCoordinates();
					if(c==null){
						showToast("暂未录入地址坐标");
					}else{
						// Intent.getIntent parses the intent: URI, and its scheme and package
						// section pin it to one map app. A malformed string throws
						// URISyntaxException, which is caught below and shows the same notice as a
						// missing app.
						Intent intent=Intent.getIntent("intent://map/marker?location="+c+"&title=教室地址&content="+ MyApplication.getBeginCourse().getAddress() +"&src=示例" +
								"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						// The intent is launched only if some installed activity resolves it;
						// otherwise startActivity would throw ActivityNotFoundException.
						List<ResolveInfo> list=getPackageManager().queryIntentActivities(intent,0);
						int size=list.size();
						if(size>0){
							startActivity(intent);
						}else{
							showToast("您需要下载百度地图才能使用该服务，否则有可能产生位置偏差");
						}
					}
				} catch (URISyntaxException e) {
					e.printStackTrace();
					showToast("您需要下载百度地图才能使用该服务，否则有可能产生位置偏差");
				}
			}
		});
		//取消报名
		cancleBtn.setOnClickListener(cancleC);
		// Both cancel buttons share one listener, so each of them opens the same confirmation
		// dialog.
		cancle13Btn.setOnClickListener(cancleC);
		//微信分享
		detail_share2.setOnClickListener(shareC);
		ll_course_detail_share.setOnClickListener(shareC);

		//课程邀请
		ll_course_detail_invote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CourseDetailActivity.this,CourseInviteActivity.class);
				// CourseInviteActivity closes at once if this id extra is null.
				intent.putExtra("id", MyApplication.getBeginCourse().getId());
				startActivity(intent);
			}
		});
		//签到功能
		ll_course_detail_qiaodao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CourseDetailActivity.this, CaptureActivity.class);

				intent.putExtra("is_qiandao",true);
				// onActivityResult matches request code 1000; the is_qiandao extra is handed to
				// CaptureActivity.
				startActivityForResult(intent,1000);
			}
		});
	}

	View.OnClickListener shareC=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The checks run in order, first that the app is installed and then that the API is
			// supported; the share is sent only when both pass.
			if(!api.isWXAppInstalled()){//没有安装微信
				Toast.makeText(CourseDetailActivity.this, "您还没有安装微信,暂不支持此功能!", Toast.LENGTH_SHORT).show();
			}else{
				if(!api.isWXAppSupportAPI()){
					Toast.makeText(CourseDetailActivity.this, "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
				}else{
					// Flag 1 makes wechatShare pick the timeline scene.
					wechatShare(1);
				}
			}
		}
	};

	View.OnClickListener cancleC=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Nothing is sent until the positive button is pressed. The request then reports to
			// successHC under id 511, which finishes the screen when the cancel succeeds.
			new AlertDialog.Builder(getThis())
					.setTitle("温馨提醒")
					.setMessage("是否取消该课程")
					.setPositiveButton("取消课程", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This progress dialog is dismissed in successHC only when the cancel
							// fails; on success the activity finishes instead.
							showMyProgressDialog("cancleApply");
							HttpInterface.cancleApply(MyApplication.getBeginCourse().getApplyId()).connect(getThis(), 511, "cancleApply");
						}
					}).setNegativeButton("返回", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			}).show();
		}
	};
	/**
	 * 微信分享网页
	 *
	 * @param flag(0:分享到微信好友，1：分享到微信朋友圈)
	 */
	private void wechatShare(int flag) {

		// Builds a web-page message with a fixed title, a fixed description and the app icon as
		// the thumbnail, and sends it through the registered api.
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://share.example/pages/zjkt/index.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我使用示例建筑课堂参加了培训，快来一起体验吧";
		msg.description = "我使用示例建筑课堂参加了培训，快来一起体验吧";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.new_icon);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id, so requests made at
		// different milliseconds carry different ids.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only 0 selects the chat session; any other flag, such as 1 or 2, shares to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// Both branches read ret with optInt, which returns 0 when ret is absent, so a response
		// without ret counts as success.
		JSONObject jobj=result.getJSONObject();
		if(callBackID==511){
			int ret=jobj.optInt("ret");
			if(ret==0){
				showToast("取消成功");
				// The shared flag is set before finish, so code that reads
				// MyApplication.refreshBeginCourse sees the cancellation.
				MyApplication.refreshBeginCourse=true;
				finish();
			}else{
				showToast(jobj.optString("msg"));
				dismissDialog();
			}
		}else if(callBackID==512){
			int ret=jobj.optInt("ret");
			if(ret==0){
				showToast("签到成功！");
				tv_course_detail_qiaodao.setText("已签到");
				// After a check-in succeeds, the row stops taking clicks and the status-13 cancel
				// button is hidden, so this screen no longer offers cancellation.
				ll_course_detail_qiaodao.setClickable(false);
				cancle13Btn.setVisibility(View.GONE);
			}else{
				showToast(jobj.optString("msg"));
			}
			// For check-in, the dialog is closed on success and on failure alike.
			dismissDialog();
		}
	}
	//填充
	private void setCourse(){
		//标题
		TopDefaultView topView=new TopDefaultView(getThis(),findViewById(R.id.gld_top));
		// The "1" and "0" branches differ only in the title text and the seat row.
		if("1".equals(mType)){
			topView.initTop(R.drawable.x_gld_top_left_back, "活动详情");
			numberLL.setVisibility(View.GONE);
		}else if("0".equals(mType)){
			numberLL.setVisibility(View.VISIBLE);
			seatNumTx.setText(intentData.getStringExtra("sign_up_class_seat_num"));
			topView.initTop(R.drawable.x_gld_top_left_back, "课程详情");
		}
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));

		//地址
		addressTx.setText(nullString(MyApplication.getBeginCourse().getAddress()));
		//状态
		statusTx.setText(nullString(MyApplication.getBeginCourse().getClassStatusTx()));
		//座位
		seatTx.setText(nullString(MyApplication.getBeginCourse().getSeat()));
		//名称
		nameTx.setText(nullString(MyApplication.getBeginCourse().getName()==null?"":
			MyApplication.getBeginCourse().getName().replace("GST+GSS组合", "钢筋、图形对量软件").replaceAll("GBC", "协同计价软件").replaceAll("GBQ", "计价软件")
				.replaceAll("GCL", "图形算量软件").replaceAll("GDQ", "精装修算量").replaceAll("GDQ", "精装修算量")
				.replaceAll("GES", "结算管理软件").replaceAll("GFY", "钢筋施工翻样").replaceAll("GGJ", "钢筋算量软件")
				.replaceAll("GGM", "钢筋精细管理").replaceAll("GQI", "安装算量软件").replaceAll("GSH", "审核软件")
				.replaceAll("GSS", "钢筋对量").replaceAll("GST", "图形对量软件")));

		//姓名
		realnameTx.setText(nullString(MyApplication.getBeginCourse().getRealName()));
		//地区
		areaTx.setText(nullString(MyApplication.getBeginCourse().getCity()));
		//开始时间
		beginTimeTx.setText(nullString(MyApplication.getBeginCourse().getBeginTime()));
		// For 12 or 6 the panel with cancleBtn is shown, and status 6 also hides that button and
		// swaps in the give-up message. For 13 or 3 the QR panel is shown with a 300x300 image
		// built from getQrcode.
		int status=MyApplication.getBeginCourse().getClassStatus();

		if(status==12||status==6){
			status12ly.setVisibility(View.VISIBLE);
			status13ly.setVisibility(View.GONE);
			if(status==6){
				toast.setText("您已放弃参加本课程，如有需要，请报名参加下期课程");
				cancleBtn.setVisibility(View.GONE);
			}
		}else if(status==13||status==3){
			status13ly.setVisibility(View.VISIBLE);
			status12ly.setVisibility(View.GONE);
			bitmap=ImgUtil.createImage(MyApplication.getBeginCourse().getQrcode(),300,300);
			qrcodeImg.setImageBitmap(bitmap);
		}
	
	}
	//null处理
	private String nullString(String str){
		// Treats both null and the literal text "null" as empty. For example, nullString("null")
		// and nullString(null) both give "", while "Room 2" passes through unchanged.
		return str==null||"null".equals(str)?"":str;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps a bitmap that is already recycled from being recycled a
		// second time.
		if(bitmap!=null&&!bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with request code 1000 is handled. The returned data extra must equal the
		// fixed share address exactly before the check-in request goes out under callback id 512.
		switch (resultCode) {
			case RESULT_OK:
				if(requestCode==1000){
					if("http://share.example/".equals(data.getStringExtra("data"))) {
						showMyProgressDialog("check_course_apply");
						// The check-in request sends the course's apply id together with the
						// logged-in user's id.
						HttpInterface.check_course_apply(MyApplication.getBeginCourse().getApplyId(), MyApplication.loginUser.getCymerio_user_id()).connect(getThis(), 512, "check_course_apply");
					}else{
						showToast("签到信息不正确" );
					}
				}
				break;
			default:
				break;
		}
	}
}
