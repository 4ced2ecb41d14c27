/*
 * Shows a course's HTML description in a WebView. onCreateView enables JavaScript and UTF-8 and
 * attaches view and chrome clients that report back through IWebView. initData later loads the
 * course context with a layout chosen by SDK version.
 */
package com.gardevik.app.module.course.network.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardevik.app.R;
import com.gardevik.app.beans.NetCourseDetailBean;
import com.gardevik.app.util.Tool;
import com.gardevik.app.view.webview.IWebView;
import com.gardevik.app.view.webview.ImpWebChromClient;
import com.gardevik.app.view.webview.ImpWebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NetCourseSummaryFragment extends Fragment implements IWebView  {
	
	private WebView wv_course_detail_context;
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_netcourse_summary, null);
		wv_course_detail_context = (WebView) v.findViewById(R.id.wv_course_detail_context);
		
		// Both clients get this fragment as their IWebView, whose callbacks below are empty, so
		// load start, finish and progress change nothing here.
		ImpWebViewClient impWebViewClient = new ImpWebViewClient();
		ImpWebChromClient impWebChromClient = new ImpWebChromClient();

		impWebViewClient.setIWebView(this);
		impWebChromClient.setIWebView(this);

		wv_course_detail_context.getSettings().setJavaScriptEnabled(true); // 设置webview可以与js交互
		wv_course_detail_context.getSettings().setDefaultTextEncodingName("utf-8");
		wv_course_detail_context.setWebViewClient(impWebViewClient); // 设置webview监听
		wv_course_detail_context.setWebChromeClient(impWebChromClient);
		
		
		return v;
	}
	
	public void initData(NetCourseDetailBean netCourseDetailBean) {
		// Skipped until onCreateView has created the WebView.
		if(wv_course_detail_context !=null){
		String html =netCourseDetailBean.getCourse().getContext();
		try {
			// Above SDK 18 (e.g. 19) every img tag gets an inline width of 100% so images fit the
			// view; at 18 or below the raw HTML is shown with single-column layout instead.
			if(Tool.getSDKVersionNumber() >18){
				Document doc_Dis = Jsoup.parse(html);
				Elements ele_Img =doc_Dis.getElementsByTag("img");
				if(ele_Img.size()!=0){
				for(Element element :ele_Img){
					element.attr("style", "width:100%");
				}
				}
				// An empty base URL is passed, and the edited Jsoup document is serialised back to
				// HTML for loading.
				wv_course_detail_context.loadDataWithBaseURL("", doc_Dis.toString(), "text/html", "utf-8", null);
			}else {
				wv_course_detail_context.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				wv_course_detail_context.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	 }
	}

	@Override
	public void startLoad() {
		
	}

	@Override
	public void finishLoad() {
		
	}

	@Override
	public void processLoad(int process) {
		
	}
	

}
