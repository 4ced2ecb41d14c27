/*
 * Backs the list of locks bound to the user in BindLockListActivity. Each row shows the lock
 * number, the unit name, and the salesperson's name and phone, and rows are recycled through a
 * ViewHolder kept in the view's tag. Tapping a row opens LockProductDetailActivity for that lock
 * with request code 300, so the list activity receives the result.
 */
package com.gardevik.app.module.setting.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.LockListInfo;
import com.gardevik.app.module.setting.activity.lock.BindLockListActivity;
import com.gardevik.app.module.setting.activity.lock.LockProductDetailActivity;

import java.util.List;

public class BindLockListAdapter extends BaseAdapter {

	/**
	 * Typed as BindLockListActivity so that startActivityForResult delivers the detail screen's
	 * result back to that activity.
	 */
	private BindLockListActivity context;

	/**
	 * The list is kept by reference, so changes the caller makes show up only after the adapter is
	 * told to refresh.
	 */
	private List<LockListInfo> listLocksInfos;

	public BindLockListAdapter(BindLockListActivity context, List<LockListInfo> listLocksInfos) {
		this.context = context;
		this.listLocksInfos = listLocksInfos;
	}

	@Override
	public int getCount() {
		return listLocksInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return listLocksInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only when there is no view to recycle. The holder
		// is stored in the tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.product_lock_item, null);
			holder.tv_lockNumber = (TextView) convertView.findViewById(R.id.tv_product_lock_number);
			holder.tv_unit = (TextView) convertView.findViewById(R.id.product_unit_name);
			holder.tv_sellname = (TextView) convertView.findViewById(R.id.product_sell_name);
			holder.tv_sellphone = (TextView) convertView.findViewById(R.id.product_sell_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_lockNumber.setText("加密锁号 ： " + listLocksInfos.get(position).getLock());
		holder.tv_unit.setText(listLocksInfos.get(position).getAccount_name());
		holder.tv_sellname.setText(listLocksInfos.get(position).getSales_name());
		// A null or empty phone shows "暂无" instead of a blank field.
		if (listLocksInfos.get(position).getSales_phone() != null && !"".equals(listLocksInfos.get(position).getSales_phone())) {
			holder.tv_sellphone.setText(listLocksInfos.get(position).getSales_phone());
		} else {
			holder.tv_sellphone.setText("暂无");
		}

		// The listener is set again on every bind, so a recycled row always opens the lock at its
		// current position.
		convertView.findViewById(R.id.rl_product_bought).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LockProductDetailActivity.class);
				intent.putExtra("lock", listLocksInfos.get(position).getLock());
				context.startActivityForResult(intent, 300);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_lockNumber;  //锁号
		TextView tv_sellname;  //业务员姓名
		TextView tv_sellphone; //业务员电话
		TextView tv_unit; //单位名
	}
}
