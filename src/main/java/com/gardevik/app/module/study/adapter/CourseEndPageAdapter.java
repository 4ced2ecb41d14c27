/*
 * Binds each Course in a paged list to a row showing its name, city, start time, lecturer, vote
 * counts, a soft-type background image and survey state. Up and down vote taps send a lecturer
 * appraisal request on a new thread and post the result back through the handler given to the
 * constructor. Taps on other buttons send message codes to that same handler. The WeChat button
 * checks that the app is installed and supports the API, then shares a fixed web page. Rows are
 * recycled through a holder kept as the view tag, so every listener is attached again on each bind
 * to capture the current course.
 */
package com.gardevik.app.module.study.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Course;
import com.gardevik.app.module.study.activity.SurveyActivity;
import com.gardevik.app.util.AccessNetworkDataJsonControl;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.http.bean.HttpResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseEndPageAdapter extends PageListAdapter<Course> {
	/**
	 * Target of every message sent by row taps, and the thread on which vote results are read and
	 * toasts are shown.
	 */
	private Handler handler;
	/**
	 * Messaging API object created and registered in the constructor; the WeChat share button
	 * checks it and sends its request through it.
	 */
	private IWXAPI api;
	
	/**
	 * Both constructors set up the messaging API the same way and differ only in what they pass to
	 * the superclass.
	 */
	public CourseEndPageAdapter(Context context, PageList<Course> pageList, Handler handler) {
		super(context, pageList);
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		this.handler = handler;
	}
	
	public CourseEndPageAdapter(Context context, PageList<Course> pageList, String navigateKey, Handler handler) {
		super(context, pageList, navigateKey);
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		this.handler = handler;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemView itemView;
		// A null view means there is nothing to recycle: inflate the row and cache its child views
		// in an ItemView tag, so later binds skip the lookups.
		if (view == null) {
			itemView = new ItemView();
			view = LayoutInflater.from(context).inflate(R.layout.gld_course_end_item, null);
			itemView.nameTx = (TextView) view.findViewById(R.id.course_end_item_nameTx);
			itemView.areaTx = (TextView) view.findViewById(R.id.course_end_item_areaTx);
			itemView.lecturerNameTx = (TextView) view.findViewById(R.id.course_end_item_lecturer_nameTx);
			itemView.upNumTx = (TextView) view.findViewById(R.id.gld_end_item_lecturer_evaluation_up_num_tx);
			itemView.researchTx = (TextView) view.findViewById(R.id.gld_end_item_lecturer_research_tx);
			itemView.downNumTx = (TextView) view.findViewById(R.id.gld_end_item_lecturer_evaluation_down_num_tx);
			itemView.beginTimeTx = (TextView) view.findViewById(R.id.course_end_item_beginTimeTx);
			itemView.imgbg = (ImageView)view.findViewById(R.id.course_end_item_bg);
			itemView.friendRl = (RelativeLayout) view.findViewById(R.id.course_end_item_friendRl);
			itemView.weixinRl = (RelativeLayout) view.findViewById(R.id.course_end_item_weixinRl);
			itemView.xinlangRl = (RelativeLayout) view.findViewById(R.id.course_end_item_xinlangRl);
			view.setTag(itemView);
		} else {
			itemView = (ItemView) view.getTag();
		}
		
		// Listeners below are replaced on every bind, since a recycled row would otherwise still
		// act on the course it showed before.
		final Course course = get(position);
		// The combined name is replaced literally before its parts, so it is still intact when matched
		itemView.nameTx.setText(course.getName() == null ? "" : course.getName().replaceAll("GBC", "协同计价软件").replaceAll("GBQ", "计价软件").replaceAll("GCL", "图形算量软件")
				.replaceAll("GDQ", "精装修算量").replaceAll("GDQ", "精装修算量").replaceAll("GES", "结算管理软件").replaceAll("GFY", "钢筋施工翻样")
				.replaceAll("GGJ", "钢筋算量软件").replaceAll("GGM", "钢筋精细管理").replaceAll("GQI", "安装算量软件").replaceAll("GSH", "审核软件")
				.replace("GST+GSS组合", "钢筋、图形对量软件").replaceAll("GSS", "钢筋对量").replaceAll("GST", "图形对量软件"));
		
		itemView.areaTx.setText("地区：" + course.getCity());
		itemView.beginTimeTx.setText("开课：" + course.getBeginTime());													  
		itemView.lecturerNameTx.setText("讲师：" + course.getLecturer_name());
		itemView.upNumTx.setText(course.getUp_num());
		itemView.downNumTx.setText(course.getDown_num());

		
		// Background comes from the soft-type map in MyApplication. A null id, or an id that is
		// not in the map, falls back to gld_zbg_default.
		String softId = course.getSoft_type_id();
		if (softId != null && MyApplication.zbgMap.containsKey(softId)) {
			itemView.imgbg.setImageResource(MyApplication.zbgMap.get(softId));
		} else {
			itemView.imgbg.setImageResource(R.drawable.gld_zbg_default);
		}
		
		// The same flag blocks a repeat survey in the survey tap below.
		if (course.isIs_survey()) {
			itemView.researchTx.setText("已调研");

		} else {
			itemView.researchTx.setText("参与调研");
		}


		itemView.upNumTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A course already voted on gets a thank-you toast and sends no request.
				if (course.isIs_up()) {
					Toast.makeText(context, "您已经评价过了,谢谢参与!", Toast.LENGTH_SHORT).show();
					return;
				}
				// "1" marks an up vote; on success the handler gets message 76 with the course.
				final String up_down = "1";
				// The request runs on its own thread, and its result is read on the handler's
				// thread. Only ret == 0 counts as success. A null JSON body shows nothing, and a
				// missing or non-integer ret is only logged.
				new Thread() {
					@Override
					public void run() {
						final HttpResultBean hrb = toLeturerAppraise(course, up_down);
						handler.post(new Runnable() {
							@Override
							public void run() {
								JSONObject jot = hrb.getJSONObject();
								if (jot != null) {
									try {
										int ret = jot.getInt("ret");
										if (ret == 0) {
											handler.obtainMessage(76, course).sendToTarget();
											Toast.makeText(context, "评价成功,谢谢参与!", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(context, "评价失败,请稍后再试!", Toast.LENGTH_SHORT).show();	
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}.start();
			}
		});

		// Same flow as the up vote, including the is_up check, but it sends "-1" and reports
		// success as message 77.
		itemView.downNumTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (course.isIs_up()) {
					Toast.makeText(context, "您已经评价过了,谢谢参与!", Toast.LENGTH_SHORT).show();
					return;
				}
				final String up_down = "-1";
				new Thread() {
					@Override
					public void run() {
						final HttpResultBean hrb = toLeturerAppraise(course, up_down);
						handler.post(new Runnable() {
							@Override
							public void run() {
								JSONObject jot = hrb.getJSONObject();
								if (jot != null) {
									try {
										int ret = jot.getInt("ret");
										if (ret == 0) {
											handler.obtainMessage(77, course).sendToTarget();
											Toast.makeText(context, "评价成功,谢谢参与!", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(context, "评价失败,请稍后再试!", Toast.LENGTH_SHORT).show();	
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}
				}.start();
		   }
		});

		itemView.researchTx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An already surveyed course only gets a toast; otherwise SurveyActivity starts
				// with the course id under the "course_id" extra.
				if (course.isIs_survey()) {
					Toast.makeText(context, "您已经参与过该课程调研..", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context, SurveyActivity.class);
				intent.putExtra("course_id", course.getId());
				context.startActivity(intent);
			}
		});
		
		itemView.friendRl
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row only forwards the course to the handler as message 44; nothing
						// else happens here.
						handler.obtainMessage(44, course).sendToTarget();
				}
			});
				

		itemView.xinlangRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends message 87 with no course attached.
				handler.obtainMessage(87).sendToTarget();
		}});
				
		itemView.weixinRl
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both checks must pass before sharing; a missing app or an unsupported API
					// ends with a toast and no request.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(context, "您还没有安装微信,暂不支持此功能!", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!api.isWXAppSupportAPI()) {
						Toast.makeText(context, "你安装的微信版本不支持当前API", Toast.LENGTH_SHORT).show();
						return;
					}
					// Flag 1 selects the timeline scene in wechatShare.
					wechatShare(1);
				}
			});

		
		// Consume touches so the row itself does not react
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return view;
	}
	
	/**
	 * Runs on the vote worker threads, not the UI thread. Sends the lecturer, class type and soft
	 * type ids with the vote direction and the logged-in user's id, so MyApplication.loginUser
	 * must be set before a vote.
	 */
	private HttpResultBean toLeturerAppraise(Course course, String up_down) {
		return AccessNetworkDataJsonControl.toLecturerAppraise(course.getLecturer_id(), course.getClass_type_id(),
				course.getSoft_type_id(), up_down, MyApplication.loginUser.getId());
	}


    /**
     * Builds a web-page message with a fixed title, description and the app icon as thumbnail.
     * Flag 0 targets a chat session and any other value the timeline, so the button's flag 1 posts
     * to the timeline.
     */
    private void wechatShare(int flag){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://share.example/pages/index.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我使用学习平台参加了培训，快来一起体验吧";
        msg.description = "我使用学习平台参加了培训，快来一起体验吧";
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.new_icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

    }


	/**
	 * Holder cached as a row's tag, with one field per child view looked up at inflate time.
	 */
	public class ItemView {
		TextView nameTx;
		TextView areaTx;
		TextView beginTimeTx;
		RelativeLayout friendRl;
		RelativeLayout weixinRl;
		RelativeLayout xinlangRl;
		TextView lecturerNameTx;
		ImageView imgbg;
		TextView upNumTx;
		TextView researchTx;
		TextView downNumTx;


    }

	@Override
	public String getPageFlag() {
		// The next page to load is read from the page list's nextPageFlag.
		return getPageList().nextPageFlag;
	}

	@Override
	public String getDefaulePageFlag() {
		return "1";
	}
}
