/*
 * Shows the answer-search entry screen: a keyword box, four randomly picked hot words, an area
 * picker and the list of earlier searches. Hot words are shown first from Cache and then refreshed
 * by a network request whose reply arrives in successHC. Every search path (typed, tapped hot
 * word, history row or voice) records the term through addSearchHistoryData and then opens
 * AnswerSearchResult with the term, areaId, category and area name. History is reloaded from Cache
 * in every onResume, so terms written here or on the result screen appear when the user returns.
 */
package com.gardevik.app.module.answer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.R;
import com.gardevik.app.beans.SearchHotWordsBean;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.answer.adapter.SearchHistoryAdapter;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 搜索历史界面
 */
public class AnswerSearchHistory extends BaseActivity implements
		SpeechResultLister, View.OnClickListener {
	private LinearLayout ll_search_area, ll_search_root;
	private TextView tv_search_area_name, tv_search_hotkey1, tv_search_hotkey2,
			tv_search_hotkey3, tv_search_hotkey4;
	private Button btn_clean_history, tv_search_hotkey_change, btn_search_submit;
	private EditTextForSpeech answer_main_search;
	private ListView lv_search_history;
	/**
	 * listSearchHistory holds the history in display order, newest first, which is the reverse of
	 * the cached order. listHotWords is the full pool from which four words are drawn.
	 */
	private List<String> listSearchHistory, listHotWords;
	private SearchHistoryAdapter searchHistoryAdapter;
	/**
	 * areaId starts at "1" and is replaced when the area popup reports a choice through mHandler.
	 * category comes from the launching intent and is empty when absent. Both are forwarded to the
	 * result screen.
	 */
	private String areaId = "1", category = "";
	/**
	 * In addSearchHistoryData, entries at index history_num - 1 (9) or later are dropped before
	 * the new term is appended.
	 */
	private int history_num = 10;// 搜索历史的数量
	/**
	 * Matches the four hot-word TextViews. initHotWords fills indexes 0 to 3 only when at least
	 * this many words exist, and successHC adopts the network words when the current pool is
	 * smaller.
	 */
	private int hotWordsNum = 4;// 界面显示热词数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_search_history);
		// initView must run first: setListener attaches handlers to the views it looks up, and
		// initData may call initHotWords, which writes into those views.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back,
				getString(R.string.lab_answer));
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		ll_search_area = (LinearLayout) findViewById(R.id.ll_search_area);
		tv_search_area_name = (TextView) findViewById(R.id.tv_search_area_name);
		answer_main_search = (EditTextForSpeech) findViewById(R.id.answer_main_search);
		btn_search_submit = (Button) findViewById(R.id.btn_search_submit);
		tv_search_hotkey_change = (Button) findViewById(R.id.tv_search_hotkey_change);
		ll_search_root = (LinearLayout) findViewById(R.id.ll_search_root);
		tv_search_hotkey1 = (TextView) findViewById(R.id.tv_search_hotkey1);
		tv_search_hotkey2 = (TextView) findViewById(R.id.tv_search_hotkey2);
		tv_search_hotkey3 = (TextView) findViewById(R.id.tv_search_hotkey3);
		tv_search_hotkey4 = (TextView) findViewById(R.id.tv_search_hotkey4);
		lv_search_history = (ListView) findViewById(R.id.lv_search_history);
		btn_clean_history = (Button) findViewById(R.id.btn_clean_history);
	}

	private void initData() {
		category = getIntent().getStringExtra("category") == null ? "":getIntent().getStringExtra("category");
		// Cached hot words fill the four slots at once, without waiting for the network reply.
		listHotWords = new Cache<List<String>>().get("listHotWords");
		if (listHotWords != null && listHotWords.size() > 0) {
			initHotWords();
		}
		// The request runs on every launch. Its reply comes back with callback id 100, which
		// selects the hot-word branch in successHC.
		HttpInterface.getSearchHotKey().connect(getThis(), 100,"hotKeywords");
	}

	/**
	 * 随机抽取热词
	 */
	private List<String> getRandomHotWords(List<String> listHotWords) {
		// Builds a random permutation by taking out a random entry from a copy on each pass, so
		// the passed list is left untouched and may be a fixed-size Arrays.asList list. For pool
		// [a,b,c], picks at indexes 1, 0, 0 yield [b,a,c].
		List<String> randomListHotWords = new ArrayList<String>();
		Random random = new Random();
		List<String> pool = new ArrayList<String>(listHotWords);
		for (int i = 0; i < listHotWords.size(); i++) {
			randomListHotWords.add(pool.remove(random.nextInt(pool.size())));
		}
		return randomListHotWords;
	}

	private void setListener() {
		btn_clean_history.setOnClickListener(this);
		tv_search_hotkey_change.setOnClickListener(this);
		ll_search_area.setOnClickListener(this);
		tv_search_hotkey1.setOnClickListener(this);
		tv_search_hotkey2.setOnClickListener(this);
		tv_search_hotkey3.setOnClickListener(this);
		tv_search_hotkey4.setOnClickListener(this);
		answer_main_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					                      KeyEvent event) {
				// Only the keyboard's search action starts a search. Returning false lets the
				// IME's default handling continue.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					search();
				}
				return false;
			}
		});
		btn_search_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search();
			}
		});
		answer_main_search.setSeechRecognitionListener(new SpeechRecognitionListener() {
					@Override
					public void speechBegin() {
						// A new VoiceToWord is made for each speech start, with this activity as
						// its result listener, so the recognized text arrives in
						// speechResultSuccess.
						VoiceToWord voice = new VoiceToWord(
								AnswerSearchHistory.this, "YOUR_APP_ID",
								AnswerSearchHistory.this);
						voice.GetWordFromVoice();
					}
		});
		lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					                int position, long id) {
				// position indexes listSearchHistory, the same list handed to the adapter in
				// onResume, so the tapped row and the searched term match.
				search(listSearchHistory.get(position));
			}
		});
	}
	
	/**
	 * 界面搜索
	 */
	private void search(){
		// The input is trimmed, so a box holding only spaces counts as empty and just shows the
		// toast.
		String searchContent = answer_main_search.getText().toString().trim();
		if (!"".equals(searchContent)) {
			addSearchHistoryData(searchContent);
			jumpToSearchResult(searchContent);
		}else{
			Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 界面搜索
	 */
	private void search(String content) {
			// Used for hot words and history rows, whose text is supplied by the caller. It
			// applies the same empty check as the typed search.
			if (!"".equals(content)) {
				addSearchHistoryData(content);
				jumpToSearchResult(content);
			}else{
				Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
			}
	}

	/**
	 * 初始化界面热词信息
	 */
	private void initHotWords() {
		// The whole pool is shuffled and only the first hotWordsNum entries are shown. With fewer
		// than four words nothing is changed, and the previous texts stay.
		List<String> randlistHotWords = getRandomHotWords(listHotWords);
		if (randlistHotWords.size() >= hotWordsNum) {
			tv_search_hotkey1.setText(randlistHotWords.get(0));
			tv_search_hotkey2.setText(randlistHotWords.get(1));
			tv_search_hotkey3.setText(randlistHotWords.get(2));
			tv_search_hotkey4.setText(randlistHotWords.get(3));
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search_area:
			// The popup reports the chosen area back through mHandler with message 1001.
			AreaSelectPopup areaWindow = new AreaSelectPopup(getThis(),mHandler);
			areaWindow.showAsDropDown(findViewById(R.id.ll_search_area), 0, 10);
			ViewUtils.setParentView(AnswerSearchHistory.this, areaWindow);
			break;
		case R.id.tv_search_hotkey_change:
			// Reshuffles the same pool, so each tap shows another random pick of four.
			if (listHotWords != null && listHotWords.size() > 0) {
				initHotWords();
			}
			break;
		case R.id.tv_search_hotkey1:
			search(tv_search_hotkey1.getText().toString().trim());
			break;
		case R.id.tv_search_hotkey2:
			search(tv_search_hotkey2.getText().toString().trim());
			break;
		case R.id.tv_search_hotkey3:
			search(tv_search_hotkey3.getText().toString().trim());
			break;
		case R.id.tv_search_hotkey4:
			search(tv_search_hotkey4.getText().toString().trim());
			break;
		case R.id.btn_clean_history:
			// The confirm dialog opens only when history exists. On confirm, the shared list is
			// emptied, the history section is hidden, and the empty list is written to Cache so
			// that onResume keeps the section hidden.
			if(listSearchHistory.size() > 0){
				new AlertDialog.Builder(AnswerSearchHistory.this).setMessage("删除所有历史记录？")
				 .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listSearchHistory.clear();
						searchHistoryAdapter.notifyDataSetChanged();
						ll_search_root.setVisibility(View.GONE);
						Cache.put("listSearchHistory", listSearchHistory);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						}
				}).create().show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		JSONObject json = result.getJSONObject();
		if (json != null) {
			// A nonzero ret shows the server message, but the reply is still parsed below.
			int ret = json.optInt("ret");
			if (ret != 0) {
				showToast("" + json.optString("msg"));
			}
			switch (callBackID) {
			case 100:
				SearchHotWordsBean bean = JsonUtil.getHotWordsData(json);
				// hotWords arrives as one string. Brackets and double quotes are stripped and the
				// rest is split on commas, so ["a","b"] becomes the list a, b.
				List<String> listHotWordsNetWork = Arrays.asList(bean
						.getHotWords().replace("[", "").replace("]", "")
						.replace("\"", "").split(","));
				if (listHotWordsNetWork.size() > 0) {
					// The network list replaces the on-screen pool only when no usable cached pool
					// existed. Otherwise the current words stay, and the new list is only cached
					// for the next launch.
					if (listHotWords == null
							|| listHotWords.size() < hotWordsNum) {
						listHotWords = listHotWordsNetWork;
						initHotWords();
					}
					Cache.put("listHotWords", listHotWordsNetWork);
				}
				break;
			}
		}
	}

	/**
	 * AnswerSearchResult reads these extras under the same keys, including the spelling areaNmae.
	 */
	private void jumpToSearchResult(String searchContent) {
		Intent intent = new Intent(this, AnswerSearchResult.class);
		intent.putExtra("searchContent", searchContent);
		intent.putExtra("areaId", areaId);
		intent.putExtra("category", category);
		intent.putExtra("areaNmae", tv_search_area_name.getText().toString());
		startActivity(intent);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1001 carries the chosen area's id and name from AreaSelectPopup. The id is
			// sent with the next search.
			case 1001:
				Bundle data = msg.getData();
				areaId = data.getString("areaId");
				tv_search_area_name.setText(data.getString("areaNmae"));
				break;
			}
		}
	};

	/**
	 * listSearchHistory is in display order, newest first. Entries equal to the term, or at index
	 * history_num - 1 or later, are removed. The rest is reversed back to cached order (oldest
	 * first) and the new term is appended last. Example: cached [a,b,c] shows as [c,b,a];
	 * searching b leaves [c,a], which reverses to [a,c] and is saved as [a,c,b], then shown next
	 * time as [b,c,a]. The list on screen is refreshed from Cache in onResume.
	 */
	private void addSearchHistoryData(String searchContent) {
		List<String> addSearchHistory = new ArrayList<String>();
		if (listSearchHistory != null && listSearchHistory.size() > 0) {
			for (int i = 0; i < listSearchHistory.size(); i++) {
				if (searchContent.equals(listSearchHistory.get(i))
						|| i >= (history_num - 1)) {
					listSearchHistory.remove(i);
				}
			}
			addSearchHistory.addAll(listSearchHistory);
			Collections.reverse(addSearchHistory);
		}
		addSearchHistory.add(searchContent);
		Cache.put("listSearchHistory", addSearchHistory);
	}

	@Override
	public void speechResultSuccess(String result) {
		// An empty voice result is ignored without a toast.
		if (!"".equals(result)) {
			addSearchHistoryData(result);
			jumpToSearchResult(result);
		}
	}

	@Override
	public void speechResultError(String errorMsg) {
	}

	@Override
	protected void onResume() {
		// Reloaded on every resume so that entries added here or on the result screen show up. The
		// reverse turns the cached oldest-first order into newest-first for display.
		listSearchHistory = new Cache<List<String>>().get("listSearchHistory");
		if (listSearchHistory != null && listSearchHistory.size() > 0) {
			ll_search_root.setVisibility(View.VISIBLE);
			Collections.reverse(listSearchHistory);
			// A fresh adapter is built on each resume. The list height is then recomputed from its
			// rows so the whole history fits in the layout.
			searchHistoryAdapter = new SearchHistoryAdapter(this,listSearchHistory);
			lv_search_history.setAdapter(searchHistoryAdapter);
			ViewUtils.setListViewHeightBasedOnChildren(lv_search_history);
			searchHistoryAdapter.notifyDataSetChanged();
		} else {
			ll_search_root.setVisibility(View.GONE);
		}
		super.onResume();
	}
}
