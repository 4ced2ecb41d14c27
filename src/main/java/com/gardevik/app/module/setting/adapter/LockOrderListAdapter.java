/*
 * Backs a list of lock orders. Each row shows the order number, the total followed by "元", and the
 * salesperson's name and phone. Any field that is null or empty shows "暂无" instead. Rows are
 * recycled through a ViewHolder kept in the view's tag. Tapping a row opens
 * LockOrderDetailActivity with the order number under the "order" key.
 */
package com.gardevik.app.module.setting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.LockOrderListInfoBean;
import com.gardevik.app.module.setting.activity.order.LockOrderDetailActivity;

import java.util.List;

public class LockOrderListAdapter extends BaseAdapter {

	private Activity context;
	private List<LockOrderListInfoBean> listLockOrderInfoBean;

	public LockOrderListAdapter(Activity context, List<LockOrderListInfoBean> listLockOrderInfoBean) {
		this.context = context;
		this.listLockOrderInfoBean = listLockOrderInfoBean;
	}

	@Override
	public int getCount() {
		return listLockOrderInfoBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listLockOrderInfoBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates only when there is no view to recycle, and caches the child views in the tag
		// for later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_lock_order_list_item, null);
			holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_order_item_number);
			holder.orderMoney = (TextView) convertView.findViewById(R.id.tv_order_item_money);
			holder.saleName = (TextView) convertView.findViewById(R.id.tv_order_item_salename);
			holder.salePhone = (TextView) convertView.findViewById(R.id.tv_order_item_salephone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves the row's text fields untouched.
		if (listLockOrderInfoBean.get(position) != null) {
			if (listLockOrderInfoBean.get(position).getOrder() != null && !"".equals(listLockOrderInfoBean.get(position).getOrder())) {
				holder.orderNumber.setText(listLockOrderInfoBean.get(position).getOrder());
			} else {
				holder.orderNumber.setText("暂无");
			}

			if (listLockOrderInfoBean.get(position).getOrder_total() != null && !"".equals(listLockOrderInfoBean.get(position).getOrder_total())) {
				// The total gets the currency suffix appended, for example "1200" shows as
				// "1200元".
				holder.orderMoney.setText(listLockOrderInfoBean.get(position).getOrder_total() + "元");
			} else {
				holder.orderMoney.setText("暂无");
			}

			if (listLockOrderInfoBean.get(position).getSaler() != null && !"".equals(listLockOrderInfoBean.get(position).getSaler())) {
				holder.saleName.setText(listLockOrderInfoBean.get(position).getSaler());
			} else {
				holder.saleName.setText("暂无");
			}

			if (listLockOrderInfoBean.get(position).getPhoneNum() != null && !"".equals(listLockOrderInfoBean.get(position).getPhoneNum())) {
				holder.salePhone.setText(listLockOrderInfoBean.get(position).getPhoneNum());
			} else {
				holder.salePhone.setText("暂无");
			}
		}
		
		// The listener is rebound on each bind so that a recycled row opens the order at its
		// current position.
		convertView.findViewById(R.id.rl_order_item_detail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LockOrderDetailActivity.class);
				intent.putExtra("order", listLockOrderInfoBean.get(position).getOrder());
				// Plain startActivity is used because no result is expected back from the detail
				// screen.
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView orderNumber;
		TextView orderMoney;
		TextView saleName;
		TextView salePhone;
	}
}
