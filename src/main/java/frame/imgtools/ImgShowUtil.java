package frame.imgtools;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a URL's image into an ImageView, as ImgRoundShowUtil does but without rounding: from the
 * memory cache, else the file cache, else a download, after a delay, and only while the view still
 * carries the tag given here.
 */
@SuppressLint("HandlerLeak")
public class ImgShowUtil {
	private String imgURL;
	private String imgName;
	private Object imgViewTag;
	private int defalutId;
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> cacheBitmap = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	private int time;
	private static ExecutorService pool = Executors.newCachedThreadPool();

	public ImgShowUtil(String imgURL, Object tag, int time) {
		this.imgViewTag = tag;
		this.imgURL = imgURL;
		this.imgName = ImgUtil.md5(imgURL);
		this.time = time;
	}

	public ImgShowUtil(String imgURL, Object tag) {
		this(imgURL, tag, 500);
	}

	public void setCoverDownCompress(ImageView img, int maxWH) {
		setCoverDownCompress(img, -1, maxWH);
	}

	public void setCoverDownCompress(ImageView img, int defalutId, int maxWH) {
		setCoverDown(img, defalutId, maxWH, maxWH);
	}

	public void setCoverDownCompressWidth(ImageView img, int defalutId, int maxW) {
		setCoverDown(img, defalutId, maxW, -1);
	}

	private void setCoverDown(final ImageView img, int defalutId, final int compressW, final int compressH) {
		if (img == null) {
			return;
		}
		img.setTag(imgViewTag);
		if (imgName != null && cacheBitmap.containsKey(imgName)) {
			Bitmap b = cacheBitmap.get(imgName).get();
			if (b != null) {
				img.setImageBitmap(b);
				return;
			}
		}
		setDefault(img, defalutId);
		if (imgName == null) {
			return;
		}
		this.defalutId = defalutId;
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (tagMatches(img)) {
					if (msg.obj != null) {
						img.setImageBitmap((Bitmap) msg.obj);
					} else {
						setDefault(img, ImgShowUtil.this.defalutId);
					}
				}
			}
		};
		pool.execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!tagMatches(img)) {
					return;
				}
				Bitmap bitmap = ImgUtil.fileNameToBitmap(imgName, compressW, compressH);
				if (bitmap == null && imgURL != null && !"".equals(imgURL)) {
					ImgUtil.downImg(imgURL);
					bitmap = ImgUtil.fileNameToBitmap(imgName, compressW, compressH);
				}
				if (bitmap != null) {
					cacheBitmap.put(imgName, new SoftReference<Bitmap>(bitmap));
				}
				handler.obtainMessage(0, bitmap).sendToTarget();
			}
		});
	}

	private boolean tagMatches(ImageView img) {
		return imgViewTag == null ? img.getTag() == null : imgViewTag.equals(img.getTag());
	}

	private void setDefault(ImageView img, int defalutId) {
		if (defalutId != -1) {
			img.setImageResource(defalutId);
		} else {
			img.setImageDrawable(null);
		}
	}
}
