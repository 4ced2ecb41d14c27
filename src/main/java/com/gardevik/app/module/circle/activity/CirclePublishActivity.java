/*
 * Composes a post of trimmed text plus up to 8 pictures taken with the camera or picked from the
 * gallery, then uploads it. Each picture passes through doResult, which shrinks files over 200 KB
 * into a new JPEG in the image cache. It then appends a 100x100 preview to imglist and the file to
 * filelist. The two lists stay index-aligned and go to the grid adapter together, while only
 * filelist is uploaded. tmpFile and mImageCaptureUri carry the current picture from the picker
 * launch to onActivityResult.
 */
package com.gardevik.app.module.circle.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.httpinterface.HttpInterface;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.base.view.TopDefaultView;
import com.gardevik.app.module.circle.adapter.CirclePublishImgAdapter;

import frame.http.bean.HttpResultBean;
import frame.imgtools.ImgUtil;
import frame.listener.FinishOnClickListener;
import frame.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

public class CirclePublishActivity extends BaseActivity {

	private ImageView cleanIcon;
	private ImageView imgView;
	private TextView cleanTx;
	private EditText editText;
	private GridView gridView;

	RelativeLayout photoRl;

	private CirclePublishImgAdapter adapter;
	private Uri mImageCaptureUri;
	/**
	 * Preview bitmaps, parallel to filelist; both grow only in doResult.
	 */
	private ArrayList<Bitmap> imglist = new ArrayList<Bitmap>();
	private ArrayList<File> filelist = new ArrayList<File>();
	private Bitmap bimmap;
	private File tmpFile;
	private int imgLyHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gld_circle_publish);

		// 绘制titleBar
		TopDefaultView topView = new TopDefaultView(getThis(), findViewById(R.id.gld_top));
		topView.initTop(R.drawable.x_gld_top_left_back, "同学圈");
		topView.leftBtn.setOnClickListener(new FinishOnClickListener(getThis()));
		topView.rightTx.setVisibility(View.VISIBLE);
		topView.rightTx.setText("发表");

		cleanIcon = (ImageView) findViewById(R.id.circle_publish_cleanIcon);
		imgView = (ImageView) findViewById(R.id.circle_publish_img);
		cleanTx = (TextView) findViewById(R.id.circle_publish_cleanTx);
		editText = (EditText) findViewById(R.id.circle_publish_edit);
		cameraRl = (RelativeLayout) findViewById(R.id.circle_publish_cameraRl);
		photoRl = (RelativeLayout) findViewById(R.id.circle_publish_photoRl);
		gridView = (GridView) findViewById(R.id.circle_publish_gridview);
		// Half the screen width minus a 40-unit margin. If screenW is 720 and getDensityInt(40)
		// returns 80, this gives 320, so the grid is 360 tall and the adapter gets 160.
		imgLyHeight = (getPhoneInfo().screenW - getPhoneInfo().getDensityInt(40)) / 2;
		gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, imgLyHeight + 40));
		adapter = new CirclePublishImgAdapter(getThis(), imgLyHeight / 2);
		gridView.setAdapter(adapter);

		// cameraRl
		cameraRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The limit is checked before the picker opens, so a result arriving later is
				// never rejected.
				if (filelist.size() >= 8) {
					showToast("最多添加8张图片");
					return;
				}
				pickFromCamera();
			}
		});
		photoRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (filelist.size() >= 8) {
					showToast("最多添加8张图片");
					return;
				}
				pickFromFile();
			}
		});

		// editText
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editText.getText().toString().length() > 0) {
					cleanTx.setTextColor(Color.parseColor("#6c6c6c"));
					cleanIcon.setBackgroundResource(R.drawable.gld_circle_publish_clean2);
				} else {
					cleanTx.setTextColor(Color.parseColor("#cccccc"));
					cleanIcon.setBackgroundResource(R.drawable.gld_circle_publish_clean1);
				}
			}
		});

		// clearText
		cleanTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (editText.getText().toString().length() != 0) {
					editText.setText("");
				}
			}
		});

		topView.rightTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = editText.getText().toString().trim();
				// Text may be empty when at least one picture is attached, and pictures may be
				// absent when there is text.
				if (content.length() == 0&&filelist.size()==0) {
					showToast("内容不能为空");
					return;
				}
				showMyProgressDialog("publish");
				try {
					HttpInterface.uploadMessage(MyApplication.loginUser.getId(), content, filelist).connect(getThis(), 999, "publish");
				} catch (FileNotFoundException e) {
					// The progress dialog is dismissed and the error dialog shown 100 ms later, on
					// a Handler created on the UI thread.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							dismissDialog();
							showDialog("图片出错，请重新选取");
						}
					}, 100);
					e.printStackTrace();
				}
			}
		});

	}

	RelativeLayout cameraRl;

	@Override
	public void successHC(HttpResultBean result, int callBackID) {
		dismissDialog();
		JSONObject json = result.getJSONObject();
		if (callBackID == 999) {
			if (json.optInt("ret") == 0) {

				boolean is_first_message = json.optBoolean("is_first_message");
				if (is_first_message) {
					showRedToast(this.getString(R.string.complete_first_friend_message));
				} else {
					showToast("发表成功");
				}
				// MyApplication.refreshCircle is a shared flag set before finishing; it is set
				// only on success.
				MyApplication.refreshCircle = true;
				finish();
			} else {
				showToast("" + json.optString("msg"));
			}
		}
	}

	private void pickFromCamera() {
		// The camera writes the full-size picture into tmpFile through EXTRA_OUTPUT, and request
		// code 1 sends the result to doResult, which reads tmpFile.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		tmpFile = new File(MyApplication.IMGCACHE, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		tmpFile.getParentFile().mkdirs();
		// The name includes the current millisecond time, so an existing file is only replaced if
		// a second pick lands in the same millisecond.
		if (tmpFile.exists()) {
			tmpFile.delete();
			try {
				tmpFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mImageCaptureUri = Uri.fromFile(tmpFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		try {
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void pickFromFile() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Complete action using"), 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves both lists untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			doResult();
			break;
		case 3:
			// The gallery returns a content Uri; getRealPath turns it into a file path, and any
			// failure there or in doResult shows the unknown-source toast.
			mImageCaptureUri = data.getData();
			try {
				String realPath = FileUtil.getRealPath(getThis(), mImageCaptureUri);
				tmpFile = new File(realPath);
				doResult();
			} catch (Exception e) {
				showToast("未知图片来源");
			}
			break;
		}
	}

	/**
	 * Frees the scaled bitmap only when it exists and is not yet recycled, so repeated calls are
	 * harmless.
	 */
	private void recycle() {
		if (bimmap != null && !bimmap.isRecycled()) {
			bimmap.recycle();
			bimmap = null;
		}
	}

	private void doResult() {
		// Rounds the byte length up to whole kilobytes. For 500000 bytes, (499999 / 1024) + 1 =
		// 489, so the scale argument passed on is 489 / 200 = 2. A file of 204800 bytes gives
		// exactly 200 and is used unchanged.
		int kb = (int) (((tmpFile.length() - 1) / 1024) + 1);
		if (kb > 200) {
			try {
				bimmap = ImgUtil.decodeFileScale(tmpFile, (kb / 200));
				File f = new File(MyApplication.IMGCACHE, "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
				if (!f.exists()) {
					f.getParentFile().mkdirs();
					f.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(f);
				try {
					// Quality 50 JPEG; the new cache file then replaces tmpFile, so the upload
					// sends the smaller copy and the original stays untouched.
					bimmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
					out.flush();
				} finally {
					out.close();
				}
				tmpFile = f;
			} catch (Exception e1) {
				showToast("图片解析失败");
				recycle();
				return;
			}
		}
		// The preview is decoded at 100x100 from whichever file will be uploaded.
		Bitmap mbitmap = ImgUtil.filePathToBitmap(tmpFile.getPath(), 100, 100);
		imglist.add(mbitmap);
		filelist.add(tmpFile);
		adapter.notifyDataSetChanged(imglist, filelist);
	}
}
