/*
 * Full-screen picture pager. onCreate reads the "picPath" extra into a list, starts
 * ImageDetailThread under the key "imageDetail", and that thread posts the result back to the
 * handler. The handler then sets the pager adapter. So the pager stays empty until the message
 * arrives, and each page builds its image only when the pager asks for it.
 */
package com.gardevik.app.module.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardevik.app.R;

import frame.imgtools.ImgUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pictures of a circle post, one page each. Extra "picPath" is one URL (String) or a
 * list of URLs; ImageDetailThread fetches them into the image cache first.
 */
@SuppressLint("HandlerLeak")
public class ImageDetailActivity extends BaseActivity {
	private ViewPager pager;
	/**
	 * Created while the activity is built on the UI thread, so handleMessage runs there and can
	 * touch the pager directly.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored, leaving the pager empty.
			if (msg.what == 888) {
				// Assumes msg.obj is a List of Strings; any other object throws ClassCastException
				// here.
				pager.setAdapter(new ImagePagerAdapter((List<String>) msg.obj));
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail);
		pager = (ViewPager) findViewById(R.id.image_detail_pager);
		Serializable picPath = getIntent().getSerializableExtra("picPath");
		List<String> urls = new ArrayList<String>();
		// An extra that is missing or of another type leaves urls empty, so the thread gets an
		// empty list.
		if (picPath instanceof String) {
			urls.add((String) picPath);
		} else if (picPath instanceof List) {
			urls.addAll((List<String>) picPath);
		}
		// Runs under the key "imageDetail", so BaseActivity can stop it by that key, and does stop
		// all its threads when the screen is destroyed.
		new ImageDetailThread(handler, urls).start(this, "imageDetail");
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private List<String> paths;

		ImagePagerAdapter(List<String> paths) {
			this.paths = paths;
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is made for each page, without recycling; destroyItem removes it
			// again.
			ImageView img = new ImageView(getThis());
			// A null entry yields a blank page instead of a failed decode.
			if (paths.get(position) != null) {
				// Decodes on the UI thread while the pager builds the page, passing 1280 for both
				// size bounds.
				img.setImageBitmap(ImgUtil.filePathToBitmap(paths.get(position), 1280, 1280));
			}
			container.addView(img);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so identity comparison is
			// enough.
			return view == object;
		}
	}
}
