/*
 * Feeds a list view of product categories: each row shows the category name and an icon looked up
 * by that name in a name-to-drawable table built in the constructor. Tapping a row opens
 * AnswerSearchResult with that category's id. Rows are recycled through a ViewHolder kept in the
 * view's tag, so getView rebinds the text, icon and click listener on every call.
 */
package com.gardevik.app.module.answer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.ProductClassifyBean;
import com.gardevik.app.module.answer.activity.AnswerSearchResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductClassifyAdapter extends BaseAdapter
{

	private List<ProductClassifyBean> listProductClassifyBeans;
	private Activity context;
	
	/**
	 * Keys are exact category names as returned by getName; a name not in the table gets the
	 * fallback icon in getView.
	 */
	Map<String,Integer> mapIncon = new HashMap<String, Integer>();

	/**
	 * The adapter keeps the caller's list itself, not a copy, so changes to it show after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public ProductClassifyAdapter(Activity context,List<ProductClassifyBean> listProductClassifyBeans )
	{
		this.context = context;
		this.listProductClassifyBeans = listProductClassifyBeans;
		
		mapIncon.put("计价产品", R.drawable.answer_product_jjcp);
		mapIncon.put("BIM钢筋算量", R.drawable.answer_product_gjsl);
		mapIncon.put("BIM土建算量", R.drawable.answer_product_tjsl);
		mapIncon.put("安装算量", R.drawable.answer_product_agsl);
		mapIncon.put("加密锁", R.drawable.answer_product_jms);
		
		mapIncon.put("精装算量", R.drawable.answer_product_jzsl);
		mapIncon.put("服务平台", R.drawable.answer_product_fwpt);
		mapIncon.put("行业软件", R.drawable.answer_product_hyrj);
		mapIncon.put("加密锁", R.drawable.answer_product_jms);
		mapIncon.put("材料管理", R.drawable.answer_product_clgl);
		
		mapIncon.put("施工软件", R.drawable.answer_product_sgrj);
		mapIncon.put("结算平台", R.drawable.answer_product_jspt);
		mapIncon.put("对量软件", R.drawable.answer_product_dlrj);
		mapIncon.put("审核软件", R.drawable.answer_product_shrj);
		mapIncon.put("授权中心", R.drawable.answer_product_sqzx);
		
		mapIncon.put("变更软件", R.drawable.answer_product_bgrj);
		mapIncon.put("协同计价", R.drawable.answer_product_xtjj);
		mapIncon.put("兴安得力", R.drawable.answer_product_xadl);
		mapIncon.put("企业管理", R.drawable.answer_product_qygl);
		mapIncon.put("广材信息服务", R.drawable.answer_product_gcxx);
	}

	@Override
	public int getCount()
	{
		return listProductClassifyBeans.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listProductClassifyBeans.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
	    ViewHolder holder;
	    // A null convertView means no recycled row is available, so one is inflated and its two
	    // child views are cached in a holder stored as the tag; otherwise the holder comes back
	    // from the tag.
	    if (convertView == null) {  
	    	holder = new ViewHolder();   
	    	convertView = LayoutInflater.from(context).inflate(R.layout.answer_product_item, null);	    	
	    	holder.icon = (ImageView) convertView.findViewById(R.id.answer_product_icon);
	        holder.name = (TextView) convertView.findViewById(R.id.answer_product_name);          
	    	convertView.setTag(holder);  
	    } else {  
	    	holder = (ViewHolder) convertView.getTag();  
	    }
	    
	    holder.name.setText(listProductClassifyBeans.get(position).getName());
	    
	    // The name alone decides the icon; for example a name missing from mapIncon falls back to
	    // answer_product_agsl, the same drawable the table gives one of its own entries.
	    if (mapIncon.containsKey(listProductClassifyBeans.get(position).getName())) 
	    {
	    	holder.icon.setImageResource(mapIncon.get(listProductClassifyBeans.get(position).getName()));
		}
	    else
	    {
	    	holder.icon.setImageResource(R.drawable.answer_product_agsl);
		}

		final int index = position;
		// The listener is set on each bind so a recycled row opens the item at its current
		// position, not the one it was first inflated for.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context,AnswerSearchResult.class);
				// The id is concatenated with an empty string so the extra is always a String; for
				// example an id of 12 is sent as "12".
				intent.putExtra("category", listProductClassifyBeans.get(index).getId()+"");
				context.startActivity(intent);
				
			}
		});
		
		
		return convertView;
	}
	
	/**
	 * Caches the row's icon and name views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {  
	        ImageView icon;  
	        TextView name;  
	}  
}
