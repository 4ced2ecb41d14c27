/*
 * Lets the user pick friends from a letter-indexed list and invite them to the class whose id
 * arrives in the "id" extra. onCreate requests the friend list under callback 512, and successHC
 * parses it, sorts it with entries whose word is "#" placed last, records the first position of
 * each word in alphaIndexer and hands the list to the adapter. Touching a letter in the side bar
 * jumps the list to that position and shows an overlay window with the letter for 1.5 seconds. The
 * top-right button sends the checked ids as a comma list under callback 513; on success it shows a
 * dialog built with the handler, whose message 1000 calls finish1.
 */
package com.gardevik.app.module.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.Person;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.view.MyLetterListView;
import com.gardevik.app.module.study.adapter.CourseInviteAdapter;
import com.gardevik.app.util.PinyinComparator;
import com.gardevik.app.util.Tool;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class CourseInviteActivity extends BaseActivity {

	private ListView personList;
	private CourseInviteAdapter adapter;
	/**
	 * Maps each word to the first list position that holds it. This class only adds or overwrites
	 * entries, so after a second load, words the new list lacks keep their old positions.
	 */
	public HashMap<String,Integer> alphaIndexer=new HashMap<String, Integer>();
	private MyLetterListView letterListView;
	private TextView overlay;
	private String classId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_contacts);
		classId=getIntent().getStringExtra("id");
		if(classId==null){
			// Without a class id there is nothing to invite to, so the screen closes before any
			// view is set up.
			finish();
		}else{
			//标题
			TopDefaultView topView=new TopDefaultView(getThis(),findViewById(R.id.gld_top));
			topView.initTop(R.drawable.x_gld_top_left_back, "邀请好友");
			topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
			//邀请好友按钮
			topView.rightTx.setVisibility(View.VISIBLE);
			topView.rightTx.setText("邀请");
			topView.rightTx.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This builds "a,b,c," and the substring below drops the trailing comma; for
					// example, checked ids 7 and 9 give "7,9".
					StringBuffer buffer=new StringBuffer();
					for(Person person:adapter.list){
						if(person.isChecked()){
							buffer.append(person.getId()+",");
						}
					}
					// If no friend is checked, a notice is shown and no request is sent.
					if(buffer.length()==0){
						showToast("请选择要邀请的好友");
					}else{
						String ids=buffer.substring(0, buffer.length()-1);
						HttpInterface.inviteFriend(MyApplication.loginUser.getId(),ids,classId).connect(getThis(), 513,"inviteFriend");
					}
				}
			});
			// 初始化listview
			personList = (ListView) this.findViewById(R.id.circle_contacts_listview);
			// 初始化右侧首字母索引栏
			
			letterListView = (MyLetterListView) this.findViewById(R.id.circle_contacts_letterListView);
			letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
			//弹出的悬浮
			initOverlay();
			// The adapter starts with null data and is filled only when successHC passes it the
			// parsed friends.
			adapter = new CourseInviteAdapter(CourseInviteActivity.this, null);
			personList.setAdapter(adapter);
			showMyProgressDialog("friendList");
			// Callback id 512 marks the friend-list reply, and 513 marks the invite reply.
			HttpInterface.friendList(MyApplication.loginUser.getId()).connect(getThis(), 512, "friendList");

		}
	}
	
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// The progress dialog is dismissed first, whichever request answered.
		dismissDialog();
		JSONObject json=result.getJSONObject();
		if(callBackID==512){
			ArrayList<Person> list=JsonUtil.jsonToFriendlist(json);
			sortList(list);
			adapter.notifyDataSetChanged(list);
		}else if(callBackID==513){
			if(json.optInt("ret")==0){
				// The handler passed in here is the one whose message 1000 closes this screen
				// through finish1.
				Tool.getInviteDialog(this, handler).show();
			}else{
				showToast(""+json.optString("msg"));
			}
		}
	}

	/**
	 * 按拼音排序，首字母为"#"的排在最后，并建立索引
	 */
	public List<Person> sortList(ArrayList<Person> list) {
		// Walking the list backwards keeps the indices valid while removing. For example, words
		// A,#,B,# leave A,B in list and move both "#" entries to arr; each part is then sorted and
		// arr is appended to the end.
		ArrayList<Person> arr = new ArrayList<Person>();
		// 把键为"#"排在最后
		for (int i = list.size() - 1; i >= 0; i--) {
			if ("#".equals(list.get(i).getWord())) {
				arr.add(list.remove(i));
			}
		}
		Collections.sort(list, new PinyinComparator());
		Collections.sort(arr, new PinyinComparator());
		list.addAll(arr);

		// 建立序号栏的索引map
		this.initIndexMap(list);
		return list;
	}

	private void initIndexMap(ArrayList<Person> list) {

		for (int i = 0; i < list.size(); i++) {

			String currentWord = list.get(i).getWord();

			// The first entry is compared with a single space, so it is always indexed. For
			// example, words A,A,B give A→0 and B→2.
			String beforWord = i - 1 >= 0 ? list.get(i - 1).getWord() : " ";

			if (!beforWord.equals(currentWord)) {
				String name = list.get(i).getWord();
				alphaIndexer.put(name, i);
			}

		}
	}

	/** 初始化汉语拼音首字母弹出提示框 */
	private void initOverlay() {
		// The overlay is inflated with no parent and added straight to the window manager as not
		// touchable and not focusable, so it floats over the list without taking input; onDestroy
		// has to remove it.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// overlay is null only if initOverlay never ran, as when a missing class id closed the
		// screen early.
		if (overlay != null) {
			windowManager.removeView(overlay);
		}
	}
	/** 隐藏浮动显示的悬浮框 */
	private OverlayThread overlayThread = new OverlayThread();

	/**
	 * 对应右侧索引的点击或者滑动事件处理
	 * */
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// A letter with no friends under it does nothing.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				personList.setSelection(position);
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				// Removing any pending hide first restarts the 1500 ms timer each time the letter
				// changes.
				handler.removeCallbacks(overlayThread);
				// 延迟1500毫秒执行
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	/** overlay是一个TextView在屏幕中显示当前索引字母，1.5秒后隐藏 */
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}
	/** 运行在UI线程的Handler, 用于给UI线程发送消息 */
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message 1000 is handled; it closes the screen after a successful invite.
			switch (msg.what) {
				case 1000:
					finish1();
					break;
				default:
					break;
			}
		}
	};
}
