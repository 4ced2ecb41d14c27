/*
 * Shows the logged-in user's friends in an alphabet-indexed ListView with a side letter bar.
 * onCreate shows any list cached under "friendlist" plus the user id, then requests fresh data
 * with callback id 512. successHC sorts the reply through sortList, which also rebuilds
 * alphaIndexer, and writes it back to the cache. Touching a letter looks up alphaIndexer to scroll
 * the list and briefly shows a floating overlay window, which initOverlay adds and onDestroy
 * removes. A handler message 223 carrying a Person opens a delete dialog, and its callback-99
 * reply removes that person and reindexes the list.
 */
package com.gardevik.app.module.circle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.gardevik.app.beans.RedDot;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CircleContactsAdapter;
import com.gardevik.app.module.circle.view.MyLetterListView;
import com.gardevik.app.util.PinyinComparator;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class CircleContactsActivity extends BaseActivity {

	/**
	 * Maps a section word to the list position, not counting the header, of the first non-official
	 * person in that section; initIndexMap rebuilds it.
	 */
	public HashMap<String, Integer> alphaIndexer=new HashMap<String, Integer>(); 
	private ListView personList; 
	private TextView overlay; 
	/**
	 * One shared instance, so removeCallbacks can cancel the hide that is still pending.
	 */
	private OverlayThread overlayThread=new OverlayThread();
	private MyLetterListView letterListView;
	private CircleContactsAdapter adapter;
	private ArrayList<Person> list;
	private View headView;
	private TextView newfriendscount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_contacts);
		TopDefaultView topView=new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "通讯录");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		personList=(ListView)findViewById(R.id.circle_contacts_listview);
		letterListView=(MyLetterListView)findViewById(R.id.circle_contacts_letterListView);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		initOverlay();
		headView=LayoutInflater.from(getThis()).inflate(R.layout.gld_circle_contacts_head, null);
		newfriendscount=(TextView)headView.findViewById(R.id.circle_contacts_dot_newfriendscount);
		personList.addHeaderView(headView);
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(CircleNewFriendActivity.class);
			}
		});
		// The cache key is per user; on a first visit the result may be null, and the adapter is
		// still built with it.
		Cache<ArrayList<Person>> cache=new Cache<ArrayList<Person>>();
		list=cache.get("friendlist"+MyApplication.loginUser.getId());
		adapter=new CircleContactsAdapter(this, list,handler);
		personList.setAdapter(adapter);
		// The progress dialog appears only when nothing is cached; otherwise the cached list stays
		// visible while the request runs.
		if(list==null||list.size()==0){
			showMyProgressDialog("friendList");
		}
		HttpInterface.friendList(MyApplication.loginUser.getId()).connect(getThis(), 512,"friendList");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// refreshContacts is cleared only after a successful 512 reply, so a failed refresh is
		// retried on the next resume.
		if(MyApplication.refreshContacts){
			if(list==null||list.size()==0){
				showMyProgressDialog("friendList");
			}
			HttpInterface.friendList(MyApplication.loginUser.getId()).connect(getThis(), 512,"friendList");
		}
		// The badge is hidden first, so a missing redDot or a zero count leaves it gone.
		newfriendscount.setVisibility(View.GONE);
		if(MyApplication.redDot!=null){
			RedDot dot=MyApplication.redDot;
			if(dot.getNew_friends_count()>0){
				newfriendscount.setVisibility(View.VISIBLE);
				newfriendscount.setText(""+dot.getNew_friends_count());
			}
		}
	}
	
	@Override
	public void nullResultHC(int callBackID) {
		
	}
	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		// Every reply dismisses the dialog; a non-zero ret shows the server's msg and skips both
		// branches below.
		dismissDialog();
		JSONObject json=result.getJSONObject();
		int ret=json.optInt("ret");
		if(ret!=0){
			showToast(""+json.optString("msg"));
		}
		if(callBackID==512&& ret==0){
			ArrayList<Person> plist=JsonUtil.jsonToFriendlist(json);
			ArrayList<Person> officialList=JsonUtil.jsonToOfficialFriendlist(json);
			ArrayList<Person> list=sortList(plist,officialList);
			this.list=list;
			adapter.notifyDataSetChanged(list);
			Cache.put("friendlist"+MyApplication.loginUser.getId(), list);
			MyApplication.refreshContacts=false;
		}
		if(callBackID==99&&ret==0){
			// Removes the person stored by the handler, then reindexes because every later
			// position shifts by one.
			list.remove(person);
			initIndexMap(list);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 排序
	 * @param list
	 * @param officallist
	 * @return
	 */
	public ArrayList<Person> sortList(ArrayList<Person> list,ArrayList<Person> officallist){
		ArrayList<Person> listAll=new ArrayList<Person>();
		ArrayList<Person> list2=new ArrayList<Person>();
		// Iterates backwards so that removing index i does not shift the entries not yet visited.
		for(int i=list.size()-1;i>=0;i--){
			if("#".equals(list.get(i).getWord())){
				list2.add(list.remove(i));
			}
		}
		Collections.sort(list,new PinyinComparator());
		Collections.sort(list2,new PinyinComparator());
		listAll.addAll(officallist);
		listAll.addAll(list);
		listAll.addAll(list2);
		initIndexMap(listAll);
		return listAll;
	}
	/**
	 * 初始化索引
	 * @param list
	 */
	private void initIndexMap(ArrayList<Person> list){
		alphaIndexer.clear();
		for(int i=0;i<list.size();i++){
			if(!list.get(i).isOffical()){
				String currentWord=list.get(i).getWord();
				// The single-space placeholder makes position 0 start a section unless its own
				// word is also a single space.
				String previewWord=" ";
				if((i-1)>=0){
					previewWord=list.get(i-1).getWord();
				}
				boolean previewWordIsOffical=false;
				if((i-1)>=0){
					previewWordIsOffical=list.get(i-1).isOffical();
				}
				if((!previewWordIsOffical)&&(previewWord.equals(currentWord))){
					
				}else{
					String name=list.get(i).getWord();
					alphaIndexer.put(name,i);
				}
			}
		}
	}
	/**
	 * 初始化索引框
	 */
	private void initOverlay(){
		// The overlay is a separate window flagged not touchable and not focusable, so touches
		// pass through to the list beneath; it starts invisible.
		overlay=(TextView)LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager=(WindowManager)getSystemService(WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}
	
	/**
	 * 监听字母列表
	 */
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener{
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no entry are ignored. The header count is added because ListView
			// positions include the header view.
			if(alphaIndexer.get(s)!=null){
				int position=alphaIndexer.get(s);
				personList.setSelection(position+personList.getHeaderViewsCount());
				overlay.setText(s);
				overlay.setVisibility(View.VISIBLE);
				// Cancelling before reposting keeps the overlay up until 1.5 s after the last
				// letter change.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}
	/**
	 * 设置显示窗口消失
	 */
	private class OverlayThread implements Runnable{
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 223:
				person=(Person)msg.obj;
				showDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The contact chosen through message 223; it is read by the dialog title, the delete request
	 * and the callback-99 branch.
	 */
	private  Person person;
	private void showDialog(){
		AlertDialog.Builder build=new AlertDialog.Builder(getThis());
		build.setTitle(person.getName());
		String[] items={"删除联系人"};
		// Only index 0 exists; it sends the delete request with callback id 99.
		build.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					showMyProgressDialog("deleteFriend");
					HttpInterface.deleteFriend(MyApplication.loginUser.getId(), person.getId()).connect(getThis(), 99,"deleteFriend");
					break;
				}
			}
		});
		build.create().show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WindowManager windowManager=(WindowManager)getSystemService(WINDOW_SERVICE);
		// Removing the overlay window here ties its lifetime to the activity's.
		windowManager.removeView(overlay);
	}
}
