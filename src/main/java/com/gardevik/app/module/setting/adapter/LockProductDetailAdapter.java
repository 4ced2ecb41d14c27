/*
 * Lists the products installed under one lock and manages each product's instruction PDF. Each row
 * shows the product name, in red when its install date equals last_date. A row also shows a view
 * or download icon, chosen by whether "<partNum>.pdf" is in listBookNames and whether the list
 * came from cache. LockProductDetailActivity pushes the current download's state and row through
 * the setters, and getView draws that row's icon on top of the base icon. Tapping the icon opens
 * the local PDF, offers an update when the cached version differs from the server's, or asks the
 * activity to start, pause or resume the download.
 */
package com.gardevik.app.module.setting.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.R;
import com.gardevik.app.beans.LockProducts;
import com.gardevik.app.module.setting.activity.lock.LockProductDetailActivity;
import com.gardevik.app.view.CustomDialog;

import frame.util.Cache;
import frame.util.FileUtil;
import frame.util.LogUtil;

import java.io.File;
import java.util.List;

public class LockProductDetailAdapter extends BaseAdapter {

	private LockProductDetailActivity context;
	private List<LockProducts> listLockProducts;

	/**
	 * When true and a product has no local PDF, its icon is hidden, although the icon area stays
	 * visible and clickable.
	 */
	private boolean isCacheData;
	// 本地已有的说明书文件名集合
	private List<String> listBookNames;

	/**
	 * Compared with each product's install date. A null value means no row is drawn in red.
	 */
	private String last_date;

	/**
	 * Holds the state of the download in progress, as set by the activity. 0 means idle, 1 draws
	 * the suspend icon, 2 the download icon, 4 the suspend icon and 5 the download icon. 3 is
	 * reset to 0 during the next bind.
	 */
	private int downloadState = 0;
	/**
	 * Only one row is tracked at a time. While the state is non-zero, clicking any other row
	 * without a local PDF shows the "please wait" toast.
	 */
	private int downloadPosition;

	public LockProductDetailAdapter(LockProductDetailActivity context, List<LockProducts> listLockProducts, String last_date, boolean isCacheData) {
		this.context = context;
		this.listLockProducts = listLockProducts;

		this.last_date = last_date;
		this.isCacheData = isCacheData;
	}

	/**
	 * Holds file names in the form "<partNum>.pdf". A null list is treated as having no local
	 * files.
	 */
	public void setListBookNames(List<String> list) {
		listBookNames = list;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public void setDownloadPosition(int position) {
		this.downloadPosition = position;
	}

	@Override
	public int getCount() {
		return listLockProducts.size();
	}

	@Override
	public Object getItem(int position) {
		return listLockProducts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.lock_product_name_item, null);
			holder.product_name = (TextView) convertView.findViewById(R.id.lock_detail_product_name);
			holder.iv_download = (ImageView) convertView.findViewById(R.id.lock_book_downlaod);
			holder.download_root = (LinearLayout) convertView.findViewById(R.id.ll_lock_book_downlaod);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LogUtil.logWrite("down", "downloadState =" + downloadState);
		
		holder.product_name.setText(listLockProducts.get(position).getProductName());
		// last_date goes on the left of equals, so a null value falls through to the default color
		// without a null check.
		if (last_date != null && last_date.equals(listLockProducts.get(position).getInstallDate())) {
			holder.product_name.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.product_name.setTextColor(context.getResources().getColor(R.color.color89));
		}

		String downloadUrl = listLockProducts.get(position).getDownload_url();
		if (downloadUrl != null && !"".equals(downloadUrl)) {
			// The local file name comes from the part number, for example part "A12" becomes
			// "A12.pdf". The same name is the Cache key for the version and the name of the
			// download target.
			String fileName = listLockProducts.get(position).getPartNum() + ".pdf";
			if (listBookNames != null && listBookNames.contains(fileName)) {
				holder.iv_download.setVisibility(View.VISIBLE);
				holder.iv_download.setBackgroundResource(R.drawable.gld_look_hover);
			} else {
				if (isCacheData) {
					holder.iv_download.setVisibility(View.GONE);
				} else {
					holder.iv_download.setVisibility(View.VISIBLE);
					holder.iv_download.setBackgroundResource(R.drawable.gld_download_hover);
				}
			}
			// The icon area is shown for any product that has a download URL, even when the icon
			// itself was hidden above.
			holder.download_root.setVisibility(View.VISIBLE);
		} else {
			holder.iv_download.setVisibility(View.GONE);
			holder.download_root.setVisibility(View.GONE);
		}

		// Applied after the base icon, so the active row's state icon replaces whichever view or
		// download icon was chosen above.
		if (position == downloadPosition && downloadState != 0) {
			if (downloadState == 1) {
				holder.iv_download.setBackgroundResource(R.drawable.gld_suspend_hover);
			} else if (downloadState == 2) {
				holder.iv_download.setBackgroundResource(R.drawable.gld_download_hover);
			} else if (downloadState == 3) {
				// State 3 is cleared here, inside a bind, so every later bind draws only base
				// icons until the activity sets a new state.
				downloadState = 0;
			} else if (downloadState == 4) {
				holder.iv_download.setBackgroundResource(R.drawable.gld_suspend_hover);
			} else if (downloadState == 5) {
				holder.iv_download.setBackgroundResource(R.drawable.gld_download_hover);
			}
		}

		holder.download_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String fileName = listLockProducts.get(position).getPartNum() + ".pdf";
				if (listBookNames != null && listBookNames.size() > 0 && listBookNames.contains(fileName)) {
					// The Cache entry keyed by the file name holds the version of the copy that
					// was downloaded.
					Cache<String> cacheVersion = new Cache<String>();
					String localVersion = cacheVersion.get(fileName);
					//有新版本的时候
					if (localVersion != null && !localVersion.equals(listLockProducts.get(position).getInstruction_version())) {
						//正在下载
						if (downloadState == 1 && position == downloadPosition) {
							context.pauseDownload(listLockProducts.get(position).getProductName(), 
									listLockProducts.get(position).getPartNum() + ".pdf", listLockProducts.get(position).getInstruction_version(), position);
						} else if (downloadState == 2 && position == downloadPosition){  //暂停状态
							context.resumeDownload(listLockProducts.get(position).getProductName(), 
									listLockProducts.get(position).getPartNum() + ".pdf", listLockProducts.get(position).getInstruction_version(), position);
						} else {
							// A newer version exists and this row has no active download, so the
							// user is asked whether to download it again.
							showUpdateDialog(position);
						}
					} else {  //没有新版本
						// startActivity throws ActivityNotFoundException when no app can view
						// PDFs. That case is caught here and shown as a toast.
						try {
							// A paused download of this row is resumed instead of opening the
							// file, even though a local copy exists.
							if (downloadState == 2 && position == downloadPosition) {
								context.resumeDownload(listLockProducts.get(position).getProductName(), 
										listLockProducts.get(position).getPartNum() + ".pdf", listLockProducts.get(position).getInstruction_version(), position);
							} else {
								//打开本地的书。
								Intent intent = getPdfFileIntent(FileUtil.getDescriptionFolderPath() + fileName);
								context.startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "无法打开说明书", Toast.LENGTH_SHORT).show();
						}
					}
				} else {  //没有下载直接点击item
					// Checks only for the idle state, so a new download can start only when no
					// other row is downloading.
					if (downloadState == 0) {
						showDownloadDialog(position);

					} else if (downloadState == 1 && position == downloadPosition) { //点击暂停下载。
						context.pauseDownload(listLockProducts.get(position).getProductName(), 
								listLockProducts.get(position).getPartNum() + ".pdf", listLockProducts.get(position).getInstruction_version(), position);
						
					} else if (downloadState == 2 && position == downloadPosition) {  //继续下载
						context.resumeDownload(listLockProducts.get(position).getProductName(), 
								listLockProducts.get(position).getPartNum() + ".pdf", listLockProducts.get(position).getInstruction_version(), position);
					} else {
						Toast.makeText(context, "后台正在下载，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		return convertView;
	}

	public Intent getPdfFileIntent(String path) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		intent.setDataAndType(uri, "application/pdf");
		return intent;
	}

	class ViewHolder {
		TextView product_name;
		ImageView iv_download;
		LinearLayout download_root;
	}

	/**
	 * Asks for confirmation before the first download. The server host is prefixed because
	 * download_url holds only the path.
	 */
	private void showDownloadDialog(final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("您将要下载" + "《" + listLockProducts.get(position).getInstruction_name() + "》产品说明书");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The arguments are the product name, the full URL, the target file name
				// "<partNum>.pdf", the server's version and the row position, which the activity
				// can send back through the setters.
				context.startDownload(listLockProducts.get(position).getProductName(), 
						"http://app.example" + listLockProducts.get(position).getDownload_url(), 
						listLockProducts.get(position).getPartNum() + ".pdf",
						listLockProducts.get(position).getInstruction_version(), position);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * On confirm, downloads the newer version. On cancel, opens the copy already stored in the
	 * local folder.
	 */
	private void showUpdateDialog(final int position) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("提示更新");
		builder.setMessage("发现新的" + "《" + listLockProducts.get(position).getInstruction_name() + "》产品说明书, 是否下载？");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.startDownload(listLockProducts.get(position).getProductName(), 
						"http://app.example" + listLockProducts.get(position).getDownload_url(),
						listLockProducts.get(position).getPartNum() + ".pdf",
						listLockProducts.get(position).getInstruction_version(), position);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancel still opens the older local file, with the same no-viewer handling as a
				// direct open.
				Intent intent = getPdfFileIntent(FileUtil.getDescriptionFolderPath() + listLockProducts.get(position).getPartNum() + ".pdf");
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "无法打开说明书", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
