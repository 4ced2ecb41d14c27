/*
 * A Weex container component that builds a two-page download screen under a tab strip: page 0
 * holds polyvDownloadedListView and page 1 holds polyvDownloadingListView. The courseId, adminMode
 * and allowMobileNetwork properties push a course filter, admin mode and network policy into both
 * list views. Item taps and the tip's settings link go back to the script side as global events.
 * The setters, refresh and downloadAll all dereference list views created in
 * initComponentHostView, so they rely on it having run first.
 */
package com.cymerio.polyvvideo.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.adapter.ClickItemToPlayListener;
import com.cymerio.polyvvideo.adapter.DownloadCenterPagerAdapter;
import com.cymerio.polyvvideo.bean.PolyvDownloadInfo;
import com.cymerio.polyvvideo.contant.Configure;
import com.cymerio.polyvvideo.util.PolyvNetworkUtils;
import com.cymerio.polyvvideo.util.PolyvScreenUtils;
import com.cymerio.polyvvideo.view.PolyvDownloadedListView;
import com.cymerio.polyvvideo.view.PolyvDownloadingListView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载中心列表组件
 */
public class DownloadCenterList extends WXVContainer<FrameLayout> implements ClickItemToPlayListener{

	private PolyvDownloadedListView polyvDownloadedListView;
	private PolyvDownloadingListView polyvDownloadingListView;
	private ViewPager viewPager;
	private LinearLayout downloadToSetting;
	private LinearLayout nothingToSetting;
	/**
	 * Course filter passed to both lists on every bind; it stays 0 until the courseId property is
	 * set.
	 */
	private int courseId = 0;

	public DownloadCenterList(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
	}

	@Override
	protected FrameLayout initComponentHostView(Context context) {
		// The cast requires the host context to be an Activity; any other context throws
		// ClassCastException here.
		PolyvScreenUtils.initScreenUtils((Activity) context);
		FrameLayout parentView = (FrameLayout) View.inflate(context,R.layout.download_center_layout, null);
		initTipView(parentView);
		polyvDownloadedListView = new PolyvDownloadedListView(getContext());
		polyvDownloadingListView = new PolyvDownloadingListView(getContext());

		viewPager = (ViewPager) parentView.findViewById(R.id.viewpager);
		// Pages are added in this order, so position 0 is the downloaded list and position 1 the
		// downloading list; the page listener and the initial coloring below depend on that order.
		DownloadCenterPagerAdapter adapter = new DownloadCenterPagerAdapter();
		adapter.addView(polyvDownloadedListView.getView());
		adapter.addView(polyvDownloadingListView.getView());
		viewPager.setAdapter(adapter);

		final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) parentView.findViewById(R.id.tabs);
		final String colorBlue = "#0084ff";
		final String colorGray = "#111111";
		// The sliding indicator is made invisible; the selected tab is instead shown by text color
		// through setIndicatorColor.
		tabs.setIndicatorColor(Color.TRANSPARENT);
		tabs.setIndicatorHeight(PolyvScreenUtils.dip2px(getContext(), 2));
		tabs.setTextColor(Color.parseColor("#111111"));
		tabs.setTextSize(PolyvScreenUtils.dip2px(getContext(), 16));
		tabs.setUnderlineColor(Color.parseColor("#e5e5e5"));
		tabs.setUnderlineHeight(1);
		tabs.setTabBackground(Color.TRANSPARENT);
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#e5e5e5"));
		tabs.setViewPager(viewPager);
		polyvDownloadingListView.setClickToPlayListener(this);
		polyvDownloadedListView.setClickToPlayListener(this);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only page 0 is rebound when selected, reloading it with the current courseId
				// each time the user returns to it; page 1 is not rebound here.
				if(position == 0)
					polyvDownloadedListView.bindData(courseId);

				setIndicatorColor(tabs,colorBlue,colorGray,position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		});
		// ViewPager does not call onPageSelected for the starting page, so tab 0 is colored by
		// hand once at startup.
		setIndicatorColor(tabs,colorBlue,colorGray,0);
		return parentView;
	}

	/**
	 * Finds both tip panels and turns part of the wifi warning into a link that fires the
	 * go_to_download_setting global event with no data.
	 */
	private void initTipView(FrameLayout parentView) {
		downloadToSetting = (LinearLayout) parentView.findViewById(R.id.download_setting);
		nothingToSetting = (LinearLayout) parentView.findViewById(R.id.noting_to_setting);
		TextView gotoSetting = (TextView) parentView.findViewById(R.id.goto_setting);
		SpannableStringBuilder spStr = new SpannableStringBuilder();
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				if(getInstance() != null){
					getInstance().fireGlobalEventCallback("go_to_download_setting",null);
				}
			}
		};
		ForegroundColorSpan foreSpan = new ForegroundColorSpan(Color.parseColor("#0084ff"));
		spStr.append("您已设置仅在wifi下载，请连接wifi或在设置中更改");
		// Offsets 22 to 24 select the second 设置 in the message; changing the text means
		// recomputing both span ranges.
		spStr.setSpan(clickSpan,22,24,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(foreSpan,22,24,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
		gotoSetting.setMovementMethod(LinkMovementMethod.getInstance());
		gotoSetting.setText(spStr);
	}

	/**
	 * Assumes the strip's first child holds one view per tab, each a TextView or a FrameLayout
	 * whose first child is a TextView; anything else throws ClassCastException. With two tabs and
	 * position 1, tab 0 turns gray and tab 1 blue.
	 */
	public void setIndicatorColor(PagerSlidingTabStrip tabs, String colorBlue, String colorGray, int position) {
		ViewGroup tabContainer = (ViewGroup) tabs.getChildAt(0);
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View myView = tabContainer.getChildAt(i);
			TextView tv = null;
			if (myView instanceof FrameLayout) {
				tv = (TextView) ((FrameLayout) myView).getChildAt(0);
			} else {
				tv = (TextView) myView;
			}
			// Style is reset to normal on every call, so no tab is ever shown bold.
			tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			if (i == position) {
				tv.setTextColor(Color.parseColor(colorBlue));
			} else {
				tv.setTextColor(Color.parseColor(colorGray));
			}

		}
	}
	
	@Override
	public void onActivityDestroy() {
		super.onActivityDestroy();
		polyvDownloadingListView.destroy();
	}

	@Override
	public void onPlay(PolyvDownloadInfo downloadInfo) {
		Map<String,Object> map = new HashMap<>();
		map.put("vid", downloadInfo.getVid());
		map.put("courseId", downloadInfo.getCourseId());
		if(getInstance() != null){
			getInstance().fireGlobalEventCallback("download_finish_to_play",map);
		}
	}

	@WXComponentProp(name = "courseId")
	public void setCourseId(int cid){
		courseId = cid;
		refresh();
	}

	@WXComponentProp(name = "adminMode")
	public void setAdminMode(boolean isAdmin){
		openAdminMode(isAdmin);
	}

	@WXComponentProp(name = "allowMobileNetwork")
	public void setAllowMobileNetwork(Boolean allow){
		// The choice is written to Configure, shared by the whole app, and then the tip panels are
		// refreshed.
		Configure.setAllowMobileNetworkToDownload(allow);
		resetTipView();
	}

	@JSMethod
	public void downloadAll(){
		polyvDownloadingListView.downloadAll();
	}

	public void openAdminMode(Boolean adminMode) {
		polyvDownloadedListView.setAdminMode(adminMode);
		polyvDownloadingListView.setAdminMode(adminMode);
	}

	public void refresh() {
		polyvDownloadedListView.bindData(courseId);
		polyvDownloadingListView.bindData(courseId);
	}

	/**
	 * When downloading is not allowed under the current network rule, the wifi warning shows and
	 * the other panel hides, otherwise the reverse. Here it runs only from setAllowMobileNetwork,
	 * so the panels keep their layout defaults until that property is set.
	 */
	public void resetTipView() {
		if (!PolyvNetworkUtils.allowDownload(getContext())) {
			downloadToSetting.setVisibility(View.VISIBLE);
			nothingToSetting.setVisibility(View.GONE);
		}else {
			downloadToSetting.setVisibility(View.GONE);
			nothingToSetting.setVisibility(View.VISIBLE);
		}
	}
}
