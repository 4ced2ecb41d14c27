/*
 * Shows LianLianKanBean entries: a picture loaded from a fixed host plus the bean's pic_url, the
 * name in bold, the detail text, and a downloaded marker. The marker shows when the folder given
 * by FileUtil.getLLKFolderPath holds a file named name + ".pdf". That folder listing is read once,
 * in the constructor, so files added later only show in a new adapter.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.LianLianKanBean;
import com.gardevik.app.util.FinalBitmap;

import frame.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class LianLianKanAdapter extends BaseAdapter {

	/**
	 * The empty initial list is replaced by the constructor argument, which is kept by reference.
	 */
	private List<LianLianKanBean> listLLK = new ArrayList<LianLianKanBean>();
	private List<String> listDownloadNames = new ArrayList<String>();
    private Context context;

	public LianLianKanAdapter(Context context, List<LianLianKanBean> listLLK) {
		this.context = context;
		this.listLLK = listLLK;
		// This is a one-time snapshot of file names in the download folder; nothing in the adapter
		// refreshes it.
		listDownloadNames=FileUtil.getFolderPathNames(FileUtil.getLLKFolderPath());
	}

	@Override
	public int getCount() {
		return listLLK.size();
	}

	@Override
	public Object getItem(int position) {
		return listLLK.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lianliankan, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_llk_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_llk_name);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_llk_detail);
			holder.download_state = (ImageView) convertView.findViewById(R.id.tv_download_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The full image URL is the fixed host string joined directly to the bean's relative
		// pic_url.
		FinalBitmap.create(context).display(holder.icon, "http://gmsa.example" + listLLK.get(position).getPic_url());
		holder.name.setText(listLLK.get(position).getName());
		// Bold is set on every bind, so recycled views keep the same style.
		holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.detail.setText(listLLK.get(position).getDetail());
		// The match is exact and case-sensitive through List.contains. For example, name "Lesson1"
		// matches only a file named "Lesson1.pdf".
		if (listDownloadNames.contains(listLLK.get(position).getName()+".pdf")) {
			holder.download_state.setVisibility(View.VISIBLE);
		} else {
			holder.download_state.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView detail;
		private ImageView download_state;
	}
}
