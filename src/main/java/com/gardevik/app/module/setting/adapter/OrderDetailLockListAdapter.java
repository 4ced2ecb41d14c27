/*
 * Lists the locks of an order; each row shows the serial number, the action code and a contact.
 * The contact area opens LockContactSelectActivity for a result and passes the serial, the contact
 * now shown and the row index. The product area opens LockProductDetailActivity. Contacts chosen
 * locally come in through setContactInfo, and each entry carries the row position it belongs to.
 * In getView such an entry overrides the order's contact for that row. Rows whose action code is
 * 已删除 show a fixed message instead of a contact and make the contact area not clickable.
 */
package com.gardevik.app.module.setting.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.LockContactBeans;
import com.gardevik.app.beans.LockOrderInfoBean;
import com.gardevik.app.module.setting.activity.lock.LockProductDetailActivity;
import com.gardevik.app.module.setting.activity.order.LockContactSelectActivity;

import java.util.List;

public class OrderDetailLockListAdapter extends BaseAdapter {

	private Activity activity;
	private List<LockOrderInfoBean.OrderLockList> listOrderLockList;
	/**
	 * Stays null until setContactInfo is called. Each entry's getPosition names the row whose
	 * contact it replaces.
	 */
	private List<LockContactBeans> listLockContactBeans;

	public OrderDetailLockListAdapter(Activity activity, List<LockOrderInfoBean.OrderLockList> listOrderLockList) {
		this.activity = activity;
		this.listOrderLockList = listOrderLockList;
	}
	/**
	 * Keeps the reference only; the rows change the next time getView runs.
	 */
	public void setContactInfo(List<LockContactBeans> listLockContactBeans){
		this.listLockContactBeans = listLockContactBeans;
	}
	//设置接口中的联系人
	public void setOrderContactName(String contact_name){
		
	}
	@Override
	public int getCount() {
		return listOrderLockList.size();
	}

	@Override
	public Object getItem(int position) {
		return listOrderLockList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.gld_order_lock_item, null);
			viewHolder.lock = (TextView) convertView.findViewById(R.id.order_lock_number);
			viewHolder.action = (TextView) convertView.findViewById(R.id.order_lock_action);
			viewHolder.contact = (RelativeLayout) convertView.findViewById(R.id.rl_order_contact);
			viewHolder.product = (RelativeLayout) convertView.findViewById(R.id.rl_order_product);
			viewHolder.contact_name = (TextView) convertView.findViewById(R.id.tv_order_contact_name);
			viewHolder.contact_phone = (TextView) convertView.findViewById(R.id.tv_order_contact_phone);
			viewHolder.addContact_lab = (TextView) convertView.findViewById(R.id.tv_order_add_lab);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.lock.setText("锁号" + listOrderLockList.get(position).getSerialNum());
		viewHolder.action.setText(listOrderLockList.get(position).getActionCode());
		viewHolder.contact_name.setText(listOrderLockList.get(position).getContactName());
		viewHolder.contact_phone.setText(listOrderLockList.get(position).getContactPhone());
		// The listeners below are created again on every bind, so a recycled view always captures
		// the row it now shows rather than its earlier one.
		final int index=position;
		// The text is read at click time, so the click passes the contact that is shown, whether
		// chosen locally or taken from the order.
		final TextView contactNameView=viewHolder.contact_name;
		final TextView contactPhoneView=viewHolder.contact_phone;
		viewHolder.contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LockContactSelectActivity.class);
				intent.putExtra("lock", listOrderLockList.get(index).getSerialNum());//锁号
				intent.putExtra("contactName", contactNameView.getText().toString());
				intent.putExtra("contactPhone", contactPhoneView.getText().toString());
				intent.putExtra("position", index);
				// Because the hosting Activity starts it with request code 100, the result comes
				// back through that Activity's onActivityResult.
				activity.startActivityForResult(intent, 100);
			}
		});
		viewHolder.product.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, LockProductDetailActivity.class);
				intent.putExtra("lock", listOrderLockList.get(index).getSerialNum());//序列号
				intent.putExtra("fromOrder", true);
				activity.startActivity(intent);
			}
		});
		//已删除的禁止点击
		if("已删除".equals(listOrderLockList.get(position).getActionCode())){
			viewHolder.contact_name.setText("该产品无需添加联系人");
			viewHolder.contact_phone.setVisibility(View.GONE);
			// setOnClickListener above makes the view clickable again, so this call must come
			// after it to take effect.
			viewHolder.contact.setClickable(false);
			viewHolder.action.setTextColor(activity.getResources().getColor(R.color.lock_delect));
		}else{
			// Restores visibility, clickability and colour, because a recycled view may come from
			// a deleted row.
			viewHolder.action.setText(listOrderLockList.get(position).getActionCode());
			viewHolder.contact_phone.setVisibility(View.VISIBLE);
			viewHolder.contact.setClickable(true);
			viewHolder.action.setTextColor(activity.getResources().getColor(R.color.lock_add));
		}
		//判断联系人处的提示是否显示
		if(listOrderLockList.get(position).getContactName() != null && !"".equals(listOrderLockList.get(position).getContactName())
				|| "已删除".equals(listOrderLockList.get(position).getActionCode())){
			// && binds tighter than ||, so the hint is hidden when the order has a non-empty
			// contact name or the lock is deleted.
			viewHolder.addContact_lab.setVisibility(View.GONE);
		}else{
			viewHolder.addContact_lab.setVisibility(View.VISIBLE);
		}
		//静态联系人信息
		if(listLockContactBeans != null && listLockContactBeans.size() > 0){
			// Runs last so a local entry overrides the order's contact and hides the hint. A
			// linear scan where the first entry whose position equals this row wins.
			for(int i=0;i<listLockContactBeans.size();i++){
				if(listLockContactBeans.get(i).getPosition() == position){
					viewHolder.contact_name.setText(listLockContactBeans.get(i).getName());
					viewHolder.contact_phone.setText(listLockContactBeans.get(i).getPhone());
					viewHolder.addContact_lab.setVisibility(View.GONE);
					break;
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView lock;
		TextView action;
		RelativeLayout contact;
		RelativeLayout product;
		TextView contact_name;
		TextView contact_phone;
		TextView addContact_lab;
	}
}
