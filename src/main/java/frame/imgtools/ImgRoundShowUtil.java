/*
 * Shows a rounded bitmap, keyed by the MD5 of a URL, in an ImageView and keeps it in a static map
 * of soft references shared by all instances. Every public setCover* overload ends in the private
 * setCoverDown, passing a default resource id (-1 for none), a download flag and a max width and
 * height (-1 where not given). setCoverDown shows a still-referenced cached bitmap at once;
 * otherwise it shows the default and submits a SetImgThread to a shared thread pool. The worker
 * waits `time` ms, checks the view's tag, reads the file (downloading first if allowed), rounds
 * and caches it, and posts it to an ImgHandler, which checks the tag again before showing it or
 * the default.
 */
package frame.imgtools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.gardevik.app.MyApplication;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步控制类
 * 
 */
@SuppressLint("HandlerLeak")
public class ImgRoundShowUtil {
	private String imgURL = null;
	private String imgName;
	/**
	 * Stamped on the ImageView and compared with its current tag by both the worker and the
	 * handler, so a reused view given a different tag ignores older results; both being null also
	 * counts as a match.
	 */
	private Object imgViewTag = null;
	private int defalutId;// 用于存储默认图的ID，在错误信息处理时使用
	/**
	 * Entries can be cleared by the garbage collector under memory pressure; setCoverDown then
	 * finds an empty reference and reloads, and the reload overwrites the entry.
	 */
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> cacheBitmap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();// android缓存
	/**
	 * Delay in milliseconds before the worker reads the file; the two-argument constructor uses
	 * 500.
	 */
	private int time;
	private static ExecutorService pool = Executors.newCachedThreadPool();

	/**
	 * 
	 * @param imgURL
	 *            图片URL
	 * @param tag
	 *            当ImageView需要重用时,如果imgURL相同情况下,需要做判断时传递的参数(标志位)
	 * @param time
	 *            延迟更新图片时间
	 */
	public ImgRoundShowUtil(String imgURL, Object tag, int time) {
		this.imgViewTag = tag;
		this.imgURL = imgURL;
		// The MD5 name serves both as the cache key and as the file name that
		// ImgUtil.fileNameToBitmap reads.
		this.imgName = ImgUtil.md5(this.imgURL);
		this.time = time;
	}

	/**
	 * 
	 * @param imgURL
	 *            图片URL
	 * @param tag
	 *            当ImageView需要重用时,如果imgName相同情况下,需要做判断时传递的参数(标志位)
	 */
	public ImgRoundShowUtil(String imgURL, Object tag) {
		this.imgViewTag = tag;
		this.imgURL = imgURL;
		this.imgName = ImgUtil.md5(this.imgURL);
		this.time = 500;
	}

	/**
	 * 设置图片封面 如果图片不存在则使用指定默认图(无网络请求下载)
	 * 
	 * @param img
	 */
	public void setCover(ImageView img) {
		setCover(img, -1);
	}

	public void setCover(ImageView img, int defalutId) {
		setCoverDown(img, defalutId, false, -1, -1);
	}

	public void setCoverCompressWidth(ImageView img, int maxW) {
		setCoverCompress(img, -1, maxW, -1);
	}

	public void setCoverCompressHeight(ImageView img, int maxH) {
		setCoverCompress(img, -1, -1, maxH);
	}

	public void setCoverCompress(ImageView img, int maxW, int maxH) {
		setCoverCompress(img, -1, maxW, maxH);
	}

	public void setCoverCompress(ImageView img, int defalutId, int maxW,
			int maxH) {
		setCoverDown(img, defalutId, false, maxW, maxH);
	}

	public void setCoverCompressWidth(ImageView img, int defalutId, int maxW) {
		setCoverDown(img, defalutId, false, maxW, -1);
	}

	public void setCoverCompressHeight(ImageView img, int defalutId, int maxH) {
		setCoverDown(img, defalutId, false, -1, maxH);
	}

	/**
	 * * 设置图片封面 如果图片不存在则使用默认图,并尝试下载对应图片(有网络请求下载)
	 * 
	 * @param img
	 */
	public void setCoverDown(ImageView img) {
		setCoverDown(img, -1);
	}

	public void setCoverDown(ImageView img, int defalutId) {
		setCoverDown(img, defalutId, true, -1, -1);
	}

	/**
	 * 自动计算压缩系数,让图片合要求尺寸
	 * 
	 * @param img
	 * @param maxWH
	 */
	public void setCoverDownCompress(ImageView img, int maxWH) {
		setCoverDownCompress(img, -1, maxWH);
	}

	/**
	 * 按比例压缩，使图片<=像素点
	 * 
	 * @param img
	 * @param maxW
	 * @param maxH
	 */
	public void setCoverDownCompressWH(ImageView img, int maxW, int maxH) {
		setCoverDownCompress(img, -1, maxW, maxH);
	}

	/**
	 * 按比例压缩，使图片<=宽度
	 * 
	 * @param img
	 * @param maxW
	 */
	public void setCoverDownCompressWidth(ImageView img, int maxW) {
		setCoverDownCompress(img, -1, maxW, -1);
	}

	/**
	 * 按比例压缩，使图片<=高度
	 * 
	 * @param img
	 * @param maxH
	 */
	public void setCoverDownCompressHeight(ImageView img, int maxH) {
		setCoverDownCompress(img, -1, -1, maxH);
	}

	public void setCoverDownCompress(ImageView img, int defalutId, int maxW,
			int maxH) {
		setCoverDown(img, defalutId, true, maxW, maxH);
	}

	public void setCoverDownCompress(ImageView img, int defalutId, int maxWH) {
		setCoverDown(img, defalutId, true, maxWH, maxWH);
	}

	public void setCoverDownCompressWidth(ImageView img, int defalutId, int maxW) {
		setCoverDown(img, defalutId, true, maxW, -1);
	}

	public void setCoverDownCompressHeight(ImageView img, int defalutId,
			int maxH) {
		setCoverDown(img, defalutId, true, -1, maxH);
	}

	private void setCoverDown(ImageView img, int defalutId, boolean isDown,
			int compressW, int compressH) {
		if (img == null) {
			return;
		}
		// The tag is set before the cache check, so any pending load for this view under a
		// different tag drops its result when it finishes.
		img.setTag(this.imgViewTag);
		if (this.imgName != null && cacheBitmap.containsKey(this.imgName)) {
			SoftReference<Bitmap> bsr = cacheBitmap.get(this.imgName);
			if (bsr.get() != null) {
				img.setImageBitmap(bsr.get());
				return;
			}
		}
		// The default stays visible while loading; with -1 the view is cleared instead.
		setDefault(img, defalutId);
		if (this.imgName == null || "".equals(this.imgName)) {
			return;
		}
		// The handler reads this field when the message arrives, so a later call on the same
		// instance changes the default that an earlier failed load shows.
		this.defalutId = defalutId;
		// Handler() binds to the calling thread's Looper, so setCoverDown must run on a thread
		// that has one, normally the UI thread.
		ImgHandler handler = new ImgHandler(img);
		pool.execute(new SetImgThread(handler, img, isDown, compressW,
				compressH));
	}

	/**
	 * 设置默认图
	 * 
	 * @param img
	 */
	@SuppressWarnings("deprecation")
	private void setDefault(ImageView img, int defalutId) {
		// defalutId must name a bitmap drawable, or the cast to BitmapDrawable throws
		// ClassCastException.
		if (defalutId != -1) {
			Bitmap bm = ((BitmapDrawable) MyApplication.getInstance()
					.getResources().getDrawable(defalutId)).getBitmap();
			Bitmap cbm = null;
			if (bm != null && !bm.isRecycled()) {
				cbm = ImgUtil.toRoundBitmap(bm);
			}
			img.setImageBitmap(cbm);
			SoftReference<Bitmap> bsr = new SoftReference<Bitmap>(cbm);
			new SoftReference<Bitmap>(bm);
		} else {
			img.setImageDrawable(null);
		}
	}

	/**
	 * 釋放資源
	 */
	public static void recycle() {
		// Recycles each bitmap still held, including any that an ImageView is currently showing,
		// then empties the map.
		Iterator<String> iter = cacheBitmap.keySet().iterator();
		SoftReference<Bitmap> bsr;
		Bitmap b;
		while (iter.hasNext()) {
			String str = iter.next();
			bsr = cacheBitmap.get(str);
			b = bsr.get();
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}
		}
		cacheBitmap.clear();
	}

	/**
	 * Only ever passed to pool.execute and never started, so run() executes on a pool thread, and
	 * sleep pauses that thread.
	 */
	class SetImgThread extends Thread {
		ImgHandler handler;
		ImageView img;
		Boolean isDown;
		int compressW;
		int compressH;

		public SetImgThread(ImgHandler handler, ImageView img, boolean isDown,
				int compressW, int compressH) {
			this.img = img;
			this.handler = handler;
			this.isDown = isDown;
			this.compressW = compressW;
			this.compressH = compressH;
		}

		@Override
		public void run() {
			try {
				sleep(time);// 目的,在滑动过程中,正确显示所在位置的图片,而不是停留下来的时候去加载
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// If the view was given another tag during the delay, no file work is done and no
			// message is sent, so the view keeps what the newer request set.
			if ((imgViewTag == null && img.getTag() == null)
					|| (imgViewTag != null && imgViewTag.equals(img.getTag()))) {
				Bitmap bitmap = ImgUtil.fileNameToBitmap(imgName, compressW,
						compressH);
				// Downloads only when the download flag is set, the local read failed and the URL
				// is non-empty, then reads the same MD5 name again.
				if (isDown && bitmap == null && imgURL != null
						&& !"".equals(imgURL)) {
					ImgUtil.downImg(imgURL);
					bitmap = ImgUtil.fileNameToBitmap(imgName, compressW,
							compressH);
				}
				if (bitmap != null) {
					// The rounded copy replaces the source, which is recycled at once; only the
					// rounded bitmap is cached and sent.
					Bitmap cbm = ImgUtil.toRoundBitmap(bitmap);
					bitmap.recycle();
					bitmap = cbm;
					SoftReference<Bitmap> bsr = new SoftReference<Bitmap>(
							bitmap);
					cacheBitmap.put(imgName, bsr);
				}
				// A null bitmap is still sent, so the handler falls back to the default image.
				Message msg = new Message();
				msg.obj = bitmap;
				handler.sendMessage(msg);
			}
		}
	}

	class ImgHandler extends Handler {
		ImageView img;

		public ImgHandler(ImageView img) {
			super();
			this.img = img;
		}

		@Override
		public void handleMessage(Message msg) {
			// Checked again on the handler's thread, because the view may have been reassigned
			// between send and delivery.
			if ((imgViewTag == null && img.getTag() == null)
					|| (imgViewTag != null && imgViewTag.equals(img.getTag()))) {
				if (msg.obj != null) {
					Bitmap bitmap = (Bitmap) msg.obj;
					this.img.setImageBitmap(bitmap);
				} else {
					setDefault(img, defalutId);
				}
			}
		}
	}
}
