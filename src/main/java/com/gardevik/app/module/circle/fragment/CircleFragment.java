/*
 * Shows the circle feed as a paged list of CircleContent for the logged-in user.
 * getHttpRequestBean builds each page request from MyApplication.loginUser's id and the page flag.
 * resultToPageList turns the response JSON into a page. addTopView inflates a header that shows
 * the unread count held in MyApplication.redDot, and tapping it opens CircleCommentActivity.
 * showHeadView reads redDot again and can be called later to update the header.
 */
package com.gardevik.app.module.circle.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.CircleContent;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.json.JsonUtil;
import com.gardevik.app.module.circle.activity.CircleCommentActivity;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.fragment.PageListfragment;
import frame.http.bean.HttpRequestBean;
import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgShowUtil;

/**
 * The lint check is suppressed because the fragment declares constructors with arguments, not only
 * the empty one.
 */
@SuppressLint("ValidFragment")
public class CircleFragment extends PageListfragment<CircleContent> {
	public View headView;
	private ImageView headImg;
	private TextView pinglunTx;

	public CircleFragment() {
		super();
	}

	public CircleFragment(PageListAdapter<CircleContent> adapter) {
		super(adapter);
	}

	public CircleFragment(PageListAdapter<CircleContent> adapter, String cachekey) {
		super(adapter, cachekey);
	}

	@Override
	public HttpRequestBean getHttpRequestBean(String pageFlag) {
		return HttpInterface.friendsMessages(MyApplication.loginUser.getId(),pageFlag);
	}

	@Override
	public PageList<CircleContent> resultToPageList(HttpResultBean result) {
		return JsonUtil.jsonToCircleContentPage(result.getJSONObject());
	}

	@Override
	public HttpRequestBean getHttpRequestBeanTwo(String pageFlag) {
		return null;
	}

	@Override
	public void addTopView() {

		// The header is inflated with no parent, so it is attached only when showHeadView adds it
		// to listView.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.gld_circle_circle_head, null);
		pinglunTx = (TextView) headView.findViewById(R.id.circle_pinglunTx);
		headImg = (ImageView) headView.findViewById(R.id.circle_headImg);
		RelativeLayout pinglun = (RelativeLayout) headView.findViewById(R.id.circle_pinglunRl);
		pinglun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jump(CircleCommentActivity.class);
			}
		});
		// Runs last, because showHeadView uses headView, pinglunTx and headImg, which are only set
		// above.
		showHeadView();
	}

	/**
	 * Depends on addTopView having run first. Otherwise headView and pinglunTx are null.
	 */
	public void showHeadView() {
		if (MyApplication.redDot.getUnread_count() > 0) {
			// Removing before adding keeps the header from being attached twice when this method
			// runs again.
			listView.removeHeaderView(headView);
			listView.addHeaderView(headView);
			headView.setVisibility(View.VISIBLE);

			// The label is the count followed by a suffix, so a count of 3 gives "3条新消息".
			pinglunTx.setText(MyApplication.redDot.getUnread_count() + "条新消息");
			// The head image is loaded only for a non-null, non-empty URL. Otherwise headImg keeps
			// whatever it showed before.
			if (MyApplication.redDot.getUnread_comment_head_url() != null && MyApplication.redDot.getUnread_comment_head_url().length() > 0) {
				ImgShowUtil imgShowUtil = new ImgShowUtil(MyApplication.redDot.getUnread_comment_head_url(),null);
				imgShowUtil.setCoverDownCompress(headImg,R.drawable.gld_default_head,100);
			}
		} else {
			// With no unread items, the header stays attached to listView but is hidden.
			headView.setVisibility(View.GONE);
		}
	}

	@Override
	public int listViewID() {
		return R.id.listview;
	}

	@Override
	public int nullTxViewID() {
		return R.id.jyd_list_nullTx;
	}

	@Override
	public int layout() {
		return R.layout.fragmk_listfrag2;
	}

	@Override
	public void doAfterFirstLoading() {
		this.dismissDialog();
		// Only the empty case changes nullTx here. A non-empty list leaves its visibility as it
		// was.
		if(getAdapter().getPageList().size()==0){
			nullTx.setVisibility(View.VISIBLE);
			nullTx.setText("暂无内容，请先发布点内容");
		}
	}

	public PageList<CircleContent> getPageList(){
		return  getAdapter().getPageList();
	}

}
