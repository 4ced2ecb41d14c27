/*
 * A Weex component that wraps an Android ImageView in a FrameLayout and loads its src URL through
 * Universal Image Loader. initComponentHostView first builds the display options and configures
 * the ImageLoader singleton, then creates the view. setSrc either starts an asynchronous load for
 * the URL or shows the default cover image at once, and it uses the view created there.
 */
package com.cymerio.polyvvideo.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.cymerio.libpolyvvideo.R;
import com.cymerio.polyvvideo.view.PolyvAnimateFirstDisplayListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import org.apache.commons.lang3.StringUtils;

public class ImageView extends WXVContainer<FrameLayout> {
	private DisplayImageOptions options;
	private android.widget.ImageView imageView = null;

	public ImageView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
		super(instance, parent, basicComponentData);
	}

	@Override
	protected FrameLayout initComponentHostView(Context context) {
		initOptions();
		FrameLayout layout = new FrameLayout(context);
		imageView = new android.widget.ImageView(context);
		layout.addView(imageView);
		return layout;
	}

	/**
	 * Since options is an instance field, each new component passes this check and calls
	 * ImageLoader.init again; the library keeps its first configuration and ignores later ones.
	 */
	private void initOptions() {
		if(options == null) {
			// 初始化ImageLoader
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.polyv_default_cover_image) // resource
																											// or
																											// drawable
					.showImageForEmptyUri(R.drawable.polyv_default_cover_image) // resource or drawable
					.showImageOnFail(R.drawable.polyv_default_cover_image) // resource or
																		   // drawable
					.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
					.displayer(new FadeInBitmapDisplayer(100)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
			// The same default cover is used while loading, for an empty URI and on failure;
			// RGB_565 stores 2 bytes per pixel instead of 4, images fade in over 100 ms, and
			// decoding subsamples by an integer factor.
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getContext());
			// Loader threads run at priority 3 (5 minus 2), below normal, so decoding competes
			// less with the UI thread.
			builder.threadPriority(Thread.NORM_PRIORITY - 2);
			builder.denyCacheImageMultipleSizesInMemory();
			builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			// 50 * 1024 * 1024 gives 52,428,800 bytes of disk cache.
			builder.diskCacheSize(50 * 1024 * 1024); // 50 MiB
			// LIFO serves the most recently requested image first, which suits views whose src
			// changes quickly.
			builder.tasksProcessingOrder(QueueProcessingType.LIFO);
			ImageLoader.getInstance().init(builder.build());
		}

	}

	@WXComponentProp(name = "src")
	public void setSrc(String url){
		if(StringUtils.isNotEmpty(url)){
			ImageLoader.getInstance().displayImage(url, imageView, options, new PolyvAnimateFirstDisplayListener());
		}else{
			imageView.setImageResource(R.drawable.polyv_default_cover_image);
		}
	}
}
