/*
 * Shows MyApplication.softTypeList as a single-choice list. Each row shows the entry's name with
 * known code prefixes swapped for Chinese product names, and a background that marks whether the
 * entry is checked. Tapping a row clears every entry's isChecked flag, sets the tapped one and
 * redraws the list. The choice is kept in the shared static list rather than in the adapter, so
 * other code reading that list sees it.
 */
package com.gardevik.app.module.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.SoftType;

/*
 * 培训列表 条件筛选软件分类Adapter
 */
public class TrainingSoftTypeAdapter extends BaseAdapter {

	public Context context;

	public TrainingSoftTypeAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is read from the shared list on each call, so changes made elsewhere show up
		// only after notifyDataSetChanged.
		return MyApplication.softTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return MyApplication.softTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView item = null;
		// Rows are reused: a new row is inflated only when none is offered, and its TextView is
		// cached in the tag so that later reuse skips findViewById.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gld_training_condition_item, null);
			item.textView = (TextView) convertView
					.findViewById(R.id.training_condition_item_text);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		final SoftType softType = MyApplication.softTypeList.get(position);
		
		// A null name becomes an empty string, so the replaceAll chain below does not throw.
		String temp = softType.name == null ? "" : softType.name;

		// 将软件简称替换为中文名称
		temp = temp.replaceAll("GBC", "协同计价软件");
		temp = temp.replaceAll("GBQ", "计价软件");
		temp = temp.replaceAll("GCL", "图形算量软件");
		temp = temp.replaceAll("GDQ", "精装修算量");
		temp = temp.replaceAll("GDQ", "精装修算量");
		temp = temp.replaceAll("GES", "结算管理软件");
		temp = temp.replaceAll("GFY", "钢筋施工翻样");
		temp = temp.replaceAll("GGJ", "钢筋算量软件");
		temp = temp.replaceAll("GGM", "钢筋精细管理");
		temp = temp.replaceAll("GQI", "安装算量软件");
		temp = temp.replaceAll("GSH", "审核软件");
		// This must run before the separate GSS and GST replacements. Otherwise "GST+GSS组合" would
		// already have been partly rewritten and would no longer match. The plus sign is escaped
		// because replaceAll takes a regex.
		temp = temp.replaceAll("GST\\+GSS组合", "钢筋、图形对量软件");
		temp = temp.replaceAll("GSS", "钢筋对量"); 
		temp = temp.replaceAll("GST", "图形对量软件");
		
		item.textView.setText(temp);
		
		if (softType.isChecked) {
			item.textView
					.setBackgroundResource(R.drawable.gld_training_condition_ck2);
		} else {
			item.textView
					.setBackgroundResource(R.drawable.gld_training_condition_ck1);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the entry that is already checked does nothing, so once an entry is
				// chosen the list cannot be cleared from here.
				if (!softType.isChecked) {
					for (SoftType soft : MyApplication.softTypeList) {
						soft.isChecked = false;
					}
					softType.isChecked = true;
					TrainingSoftTypeAdapter.this.notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	class ItemView {
		TextView textView;
	}
}
