/*
 * Runs a paged answer search for the keyword, category and area passed in the intent, showing
 * results in a list with a tap-to-load-more footer. getSearchResultData is the one entry for every
 * request: it resets paging when the keyword or area changed, requires a logged-in user, sends the
 * request, and records non-empty terms in the search history in Cache. successHC receives each
 * page under callback id 100. It either starts a new adapter or appends to the current one, and
 * drops the footer when a later page comes back empty. lastSearchContent, lastPage and lastAreaId
 * carry the paging state between these calls.
 */
package com.gardevik.app.module.answer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.AnswerSeachResult;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.answer.adapter.SearchResultAdapter;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.user.activity.LoginActivity;
import com.gardevik.app.util.ViewUtils;
import com.gardevik.app.view.EditTextForSpeech;
import com.gardevik.app.view.filter.AreaSelectPopup;
import com.gardevik.app.view.speech.SpeechRecognitionListener;
import com.gardevik.app.view.speech.SpeechResultLister;
import com.gardevik.app.view.speech.VoiceToWord;

import frame.http.bean.HttpResultBean;
import frame.listener.FinishOnClickListener;
import frame.util.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AnswerSearchResult extends BaseActivity implements SpeechResultLister
{
	private LinearLayout ll_search_area, loadingLayout;
	private TextView tv_search_area_name, tv_search_result_nodata;
	private ListView list_searchresult;
	private SearchResultAdapter adapter;
	private Button btn_search_submit;
	private EditTextForSpeech edit_result_search;
	private List<AnswerSeachResult> listAnswerSeachResults;
	private List<String> listSearchHistory;
	private String areaNmae,category ="";
	private Cache<List<String>> cacheHistorys;
	/**
	 * Layout params for the load-more footer: the outer wrapper wraps its content, while the inner
	 * row fills it.
	 */
	private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	/**
	 * lastSearchContent is the keyword of the latest request, which the load-more footer reuses.
	 * areaId is replaced by the intent and by the area popup.
	 */
	private String areaId = "1",lastSearchContent;
	/**
	 * The page number sent with each request, counted from 1. It is reset to 1 when the keyword or
	 * area changes.
	 */
	private int lastPage = 1;
	/**
	 * Number of results requested per page.
	 */
	private final int RESULT_NUM = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresult);
		initView();
		initData();
		setListener();
	}

	private void initView()
	{
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, getString(R.string.lab_answer));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		edit_result_search = (EditTextForSpeech) findViewById(R.id.edit_result_search);
		btn_search_submit = (Button) findViewById(R.id.btn_search_submit);
		list_searchresult = (ListView) findViewById(R.id.list_searchresult);
		ll_search_area = (LinearLayout) findViewById(R.id.ll_search_area);
		tv_search_area_name = (TextView) findViewById(R.id.tv_search_area_name);
		tv_search_result_nodata = (TextView) findViewById(R.id.tv_search_result_nodata);
		// The footer is built in code: a centered text inside loadMoreView, wrapped by
		// loadingLayout. It is attached to the list only in successHC, once a first page with
		// results arrives.
		LinearLayout loadMoreView = new LinearLayout(this);
		loadMoreView.setOrientation(LinearLayout.HORIZONTAL);
		TextView moreText = new TextView(this);
		moreText.setText("展开更多");
		moreText.setGravity(Gravity.CENTER);
		moreText.setTextColor(getResources().getColor(R.color.laod_more));
		moreText.setTextSize(20);
		loadMoreView.addView(moreText, FFlayoutParams);
		loadMoreView.setGravity(Gravity.CENTER);
		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(loadMoreView, mLayoutParams);
		loadingLayout.setGravity(Gravity.CENTER);
		
	}

	private void initData()
	{
		cacheHistorys = new Cache<List<String>>();
		listSearchHistory = cacheHistorys.get("listSearchHistory");
		category = getIntent().getStringExtra("category") == null ? "":getIntent().getStringExtra("category");
		String searchContent = getIntent().getStringExtra("searchContent");
		areaId = getIntent().getStringExtra("areaId");
		areaNmae = getIntent().getStringExtra("areaNmae");
		if (areaNmae != null && !"".equals(areaNmae)){
			tv_search_area_name.setText(areaNmae);
		}
		// A category takes priority and searches with an empty keyword, which also keeps it out of
		// the history. With neither a category nor a search term, no request runs.
		if (category != null && !"".equals(category)) {
			getSearchResultData("");
		}else if(searchContent !=null && !"".equals(searchContent)){
			getSearchResultData(searchContent);
		}
	}
	
	private void setListener(){
		btn_search_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit_result_search.getText().toString().trim();
				if("".equals(content)){
					showToast("搜索内容不能为空！");
				}else{
					// Resubmitting the same text does nothing, so changing only the area and
					// submitting the same keyword runs no new search.
					if(!content.equals(lastSearchContent)){
						getSearchResultData(content);
					}
				}
			}
		});
		
		edit_result_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				String content = edit_result_search.getText().toString().trim();
				if("".equals(content)){
					showToast("搜索内容不能为空！");
				}else{
					if(!content.equals(lastSearchContent)){
						getSearchResultData(content);
					}
				}
				// Returning false lets the IME's default handling continue after the search.
				return false;
			}
		});
		
		edit_result_search.setSeechRecognitionListener(new SpeechRecognitionListener() {
			@Override
			public void speechBegin() {
				// The recognized text returns in speechResultSuccess, which searches with it.
				VoiceToWord voice = new VoiceToWord(AnswerSearchResult.this,"YOUR_APP_ID", AnswerSearchResult.this);
				voice.GetWordFromVoice();
			}
		});
		ll_search_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen area comes back through mHandler as message 1001.
				AreaSelectPopup areaWindow = new AreaSelectPopup(getThis(),mHandler);
				areaWindow.showAsDropDown(findViewById(R.id.ll_search_area),
						                  0, 10);
				ViewUtils.setParentView(AnswerSearchResult.this,areaWindow);
			}
		});
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap asks for the next page of the same keyword. successHC appends it
				// because the list is already non-empty.
				lastPage =lastPage+1;
				getSearchResultData(lastSearchContent);
			}
		});
	}
	
	public void getSearchResultData(String contentKey){
		if(listAnswerSeachResults!= null &&listAnswerSeachResults.size() >0){
			// Paging resets only when results are on screen and either the keyword differs from
			// lastSearchContent or areaId differs from lastAreaId, the area of the last answered
			// request. Clearing the list sends the next reply down the first-page branch in
			// successHC.
			if((contentKey != null && !contentKey.equals(lastSearchContent)) ||(lastAreaId != null && !lastAreaId.equals(areaId))){
				lastPage = 1;
				listAnswerSeachResults.clear();
				adapter.notifyDataSetChanged();
			}
		}
		lastSearchContent = contentKey;
		// Shows the searched term in the box, including terms that came from the intent or from
		// voice.
		edit_result_search.setText(contentKey);
		// Without a logged-in user, the screen opens LoginActivity and finishes itself instead of
		// searching. The history step below still runs.
		if(MyApplication.loginUser == null){
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish1();
		}else{
			showMyProgressDialog("getSearchResult");
			// Double quotes are stripped from the keyword. The request sends page lastPage,
			// RESULT_NUM results per page and the user's id, and replies under callback id 100.
			HttpInterface.getSearchResult(contentKey.replaceAll("\"", ""),category,areaId, lastPage,RESULT_NUM,MyApplication.loginUser.getId()).connect(getThis(), 100,"searchresult");
		}
		if(!"".equals(contentKey)){
			List<String> addSearchHistory = new ArrayList<String>();
			// Removes cached entries equal to the term, or at index 9 and beyond, then appends the
			// term last. The newest term therefore ends up at the end of the cached list, the
			// order AnswerSearchHistory reverses for display.
			listSearchHistory = cacheHistorys.get("listSearchHistory");
			if(listSearchHistory != null && listSearchHistory.size() >0){
				for (int i = 0; i < listSearchHistory.size(); i++) {
					if(contentKey.equals(listSearchHistory.get(i)) || i >= 9){
						listSearchHistory.remove(i);
					}
				}
				addSearchHistory.addAll(listSearchHistory);
			}
			addSearchHistory.add(contentKey);
			Cache.put("listSearchHistory", addSearchHistory);
		}
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID)
	{
		JSONObject json = result.getJSONObject();
		// A nonzero ret shows the server message, but the reply is still parsed.
		int ret = json.optInt("ret");
		if (ret != 0)
		{
			showToast("" + json.optString("msg"));
		}
		switch (callBackID)
		{
		case 100:
			dismissDialog();
			// Set only when a reply arrives, so the next getSearchResultData compares against the
			// area of the results actually shown.
			lastAreaId = areaId;
			List<AnswerSeachResult> getSeachResultsList = JsonUtil.getAnswerSeachResultData(json);
			if(getSeachResultsList.size() >0){
				// A non-empty list means this is a later page, so it is appended. Otherwise the
				// reply becomes the first page with a new adapter.
				if(listAnswerSeachResults != null && listAnswerSeachResults.size() >0){
					listAnswerSeachResults.addAll(getSeachResultsList);
					adapter.notifyDataSetChanged();
				}else{
					tv_search_result_nodata.setVisibility(View.GONE);
					listAnswerSeachResults = getSeachResultsList;
					adapter = new SearchResultAdapter(this,listAnswerSeachResults);
					// The footer is removed before it is added, so repeated first pages never
					// stack two footers.
					list_searchresult.removeFooterView(loadingLayout);
					list_searchresult.addFooterView(loadingLayout);
					list_searchresult.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}else{
				// An empty page after earlier results means the end was reached, and the footer
				// goes until the next first page adds it back. An empty first answer shows the
				// no-data text.
				if(listAnswerSeachResults != null && listAnswerSeachResults.size() >0){
					list_searchresult.removeFooterView(loadingLayout);
					Toast.makeText(getThis(), "没有更多了", Toast.LENGTH_SHORT).show();
				}else{
					tv_search_result_nodata.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void speechResultSuccess(String result) {
		if(result != null && !"".equals(result)){
			getSearchResultData(result);
		}
	}

	@Override
	public void speechResultError(String errorMsg) {
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				Bundle data = msg.getData();
				// Only areaId and the label change here. The new area applies on the next request,
				// where a changed area also resets paging.
				areaId = data.getString("areaId");
				tv_search_area_name.setText(data.getString("areaNmae"));
				break;
			}
		}
	};
	/**
	 * Starts at "1", the same as areaId's default, so the default area is not treated as a change
	 * before the first reply.
	 */
	private String lastAreaId = "1";
}
