/*
 * Lets the user pick a seat for the training order held in MyApplication and then signs them up.
 * After a 300 ms delay the seat layout is fetched (411). Its handler measures the container,
 * indexes the seats by id, builds or re-initialises the SeatSelectView, and fetches the taken
 * seats (412). The 412 handler marks those seats closed through the same Seat objects and enables
 * the refresh button. The commit button copies the checked seat's id into the order and sends
 * sign-up (413); on success the activity closes TrainingSignUp and offers to view the course plan.
 */
package com.gardevik.app.module.train.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Seat;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.study.activity.CourseActivity;
import com.gardevik.app.module.train.view.SeatSelectItem;
import com.gardevik.app.module.train.view.SeatSelectView;
import com.gardevik.app.util.CloseMe;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TrainingSeatActivity extends BaseActivity{

	private 	SeatSelectView imgView;
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {};
	};
	private  TopDefaultView topView;
	private Button commitBtn;
	
	/**
	 * Seats from the 411 response. map holds these same objects by id, so marking them through map
	 * changes what imgView.init draws.
	 */
	private ArrayList<Seat> list = new ArrayList<Seat>();
	private String mType;
	private RelativeLayout rl;
	/**
	 * Measured size of the seat container, read in the 411 handler; the view is created at exactly
	 * this size.
	 */
	private int rlW,rlH;
	private HashMap<String, Seat> map = new HashMap<String, Seat>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_training_seat);
		initTop();
		mType = this.getIntent().getStringExtra("sign_type");
		rl = (RelativeLayout) findViewById(R.id.training_seat_center);
		commitBtn = (Button) findViewById(R.id.training_seat_commitBtn);
		
		
		// The seat container's measured size is zero until layout has run, and the 411 handler
		// reads that size.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				HttpInterface.courseSeatInfo(MyApplication.getTrainingOrder().courseId)
				.connect(getThis(), 411);
				
			}
		}, 300);
		// Refresh re-sends only the taken-seat request, which needs imgView. It stays disabled
		// until a 412 response succeeds, and 412 is first sent only after 411 succeeds.
		topView.refreshBtn.setEnabled(false);
		
		commitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no seat checked, the order keeps whatever seatId it already had and sign-up
				// is still sent.
				if(imgView != null){
					SeatSelectItem item = imgView.getCheckSeatItem();
					if(item != null){
						Seat seat = item.seat;
						MyApplication.getTrainingOrder().seatId = seat.getId();
					}
						
				}
				showMyProgressDialog("signUp");
				HttpInterface.signUp(MyApplication.getTrainingOrder(),mType).connect(getThis(), 413,"signUp");
			}
		});
	}
	
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject jobj = result.getJSONObject();
	
		if(callBackID == 411){
			int ret = jobj.optInt("ret");
			if (ret == 0) {
			
				rlW = rl.getMeasuredWidth();
				rlH = rl.getMeasuredHeight();
				list = JsonUtil.jsonToSeatList(jobj);
				for(Seat seat : list){
					map.put(seat.getId(),seat);
				}
				if(imgView == null){
					imgView = new SeatSelectView(getThis(),list,rlW,rlH);
					rl.addView(imgView, new RelativeLayout.LayoutParams(rlW, rlH));
				}else{
					imgView.init(getThis(),list,rlW,rlH);
					imgView.invalidate();
				}
				HttpInterface.courseChoiceSetInfo(MyApplication.getTrainingOrder().courseId)
				.connect(getThis(), 412);
			}
			
		}
		
		if(callBackID == 412){//已经占座的坐标点
			int ret = jobj.optInt("ret");
			if (ret == 0) {
				ArrayList<Seat> clist = JsonUtil.jsonToSeatList(jobj);
				for(Seat seat : clist){
					// Ids not in the 411 list are ignored. A matched seat is marked closed and
					// unchecked, which also clears the user's choice if that seat was just taken.
					if(map.containsKey(seat.getId())){
						map.get(seat.getId()).setClose(true);
						map.get(seat.getId()).setCheck(false);
					}
				}
				topView.refreshBtn.setEnabled(true);
				imgView.init(getThis(),list,rlW,rlH);
				imgView.invalidate();
			}
		}
		if(callBackID == 413){
			dismissDialog();//关闭进度框
			int ret = jobj.optInt("ret");
			if (ret == 0) {
				// Stops a second sign-up after success; the dialog buttons then finish this
				// activity.
				commitBtn.setClickable(false);
				CloseMe.close(TrainingSignUp.class);
				
				new AlertDialog.Builder(this)  
				.setTitle("报名成功")  
				.setIcon(android.R.drawable.ic_dialog_info)  
				.setMessage("您的座位如发生调整，讲师会提前与您沟通确认；开课后10分钟如仍未到场，您的座位资格将被取消")  
				.setPositiveButton("查看培训计划",  
				    new DialogInterface.OnClickListener() {  
				       @Override  
				       public void onClick(DialogInterface dialog, int which) {  
				    	   Intent intent = new Intent(TrainingSeatActivity.this, CourseActivity.class);
				    	   startActivity(intent);
				    	   finish();
				       }  
   
				    })  
				   .setNegativeButton("继续选课",  
				    new DialogInterface.OnClickListener() {  
				  
				       @Override  
				       public void onClick(DialogInterface dialog, int which) {  
				           finish();  
				       }  
				   })  
				   .show();  
					
				
			}else{
				showToast(""+jobj.optString("msg"));
			}
		}
	}
	
	public void initTop(){
		topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "在线选座");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.refreshBtn.setVisibility(View.VISIBLE);
		topView.refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HttpInterface.courseChoiceSetInfo(MyApplication.getTrainingOrder().courseId)
				.connect(getThis(), 412);
				
			}
		});
	
	}
}
