/*
 * Renders each NetWork entry of a paged list as a course row, reusing the training list's item
 * layout with its net-number and start-price fields hidden. getView fills an ItemView holder once
 * per inflated row and keeps it in the view tag. It then sets the texts, a background looked up in
 * MyApplication.zbgMap by product name, and a click handler. Tapping a row without a logged-in
 * user starts LoginActivity; otherwise it opens NetworkPublicDetailsActivity with the entry's
 * class name, class code, product name and click count. Paging starts from the flag "1" and
 * continues with the page list's nextPageFlag.
 */
package com.gardevik.app.module.study.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.NetWork;
import com.gardevik.app.module.train.activity.NetworkPublicDetailsActivity;
import com.gardevik.app.module.train.activity.TrainingActivity;
import com.gardevik.app.module.user.activity.LoginActivity;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class CoursePlaybackAdapter extends PageListAdapter<NetWork> {

    public CoursePlaybackAdapter(Context context, PageList<NetWork> pagelist) {
        super(context, pagelist);
    }

    public CoursePlaybackAdapter(Context context, PageList<NetWork> pagelist, String cachekey) {
        super(context, pagelist, cachekey);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemview;
        // A null convertView means a new row: inflate it, bind the holder and hide the two unused
        // fields once. Recycled rows reuse the holder from the tag, and their hidden fields stay
        // hidden.
        if (convertView == null) {
            itemview = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_main_network_item, null);

            itemview.nameTx = (TextView) convertView.findViewById(R.id.training_main_item_nameTx);
            itemview.typeTx = (TextView) convertView.findViewById(R.id.training_main_item_typeTx);
            itemview.productname = (TextView) convertView.findViewById(R.id.training_main_item_beginTimeTx);
            itemview.areaTx = (TextView) convertView.findViewById(R.id.training_main_item_areaTx);
            itemview.expiredateTx = (TextView) convertView.findViewById(R.id.training_main_item_priceTx);
            itemview.imgbg = (ImageView) convertView.findViewById(R.id.training_main_item_bg);

            convertView.findViewById(R.id.training_main_item_net_numberTx).setVisibility(View.GONE);
            convertView.findViewById(R.id.training_main_item_start_priceTx).setVisibility(View.GONE);

            convertView.setTag(itemview);
        } else
            itemview = (ItemView) convertView.getTag();

        final NetWork network = get(position);
        
        // The "" + prefix turns a null value into the text "null" rather than passing null to
        // setText.
        itemview.nameTx.setText("" + network.getClaname());
        itemview.areaTx.setText("" + "适用地区：" + network.getApplicationarea());
        // Category codes map to three course-type labels. Any other code clears the label.
        if ("C0002".equals(network.getCoucatecode())|| "C0004".equals(network.getCoucatecode())) {
        	itemview.typeTx.setText("" + "课程类型：直播课堂");
		}else if("C0005".equals(network.getCoucatecode())||"C0006".equals(network.getCoucatecode())||"C0007".equals(network.getCoucatecode())){
			itemview.typeTx.setText("" + "课程类型：公开课堂");
		}else if("C0009".equals(network.getCoucatecode())||"C0010".equals(network.getCoucatecode())||"C0011".equals(network.getCoucatecode())){
			itemview.typeTx.setText("" + "课程类型：增值课堂");
		}else{
			itemview.typeTx.setText("");
		}
        itemview.productname.setText("" + "产品类型：" + network.getProductname());
        itemview.expiredateTx.setText("" + "有效期至：" + network.getExpiredate());
        
        // Lookup uses the trimmed product name, so "X " and "X" find the same key. A null name, or
        // one not in the map, falls back to the default background.
        String productname=network.getProductname();
		if (productname != null && MyApplication.zbgMap.containsKey(productname.trim())) {
			itemview.imgbg.setImageResource(MyApplication.zbgMap.get(productname.trim()));
		} else {
			itemview.imgbg.setImageResource(R.drawable.gld_zbg_default);
		}
        

        // A new listener is set on every bind and replaces the recycled row's old one, so a click
        // always uses the entry captured for the current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Without a login the details screen is never opened: LoginActivity is started
            	// with TrainingActivity as jumpClass and clear set to true, and the handler
            	// returns.
            	if (MyApplication.loginUser == null) {//未登录
    				Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
    				Intent intent = new Intent(context, LoginActivity.class);
    				intent.putExtra("jumpClass", TrainingActivity.class);
    				intent.putExtra("clear", true);
    				context.startActivity(intent);
    				return;
    			}

    			Intent intent = new Intent(context, NetworkPublicDetailsActivity.class);
    			intent.putExtra("network_class_claname", network.getClaname());
    			intent.putExtra("network_class_clacode", network.getClacode());
    			intent.putExtra("network_class_productname", network.getProductname());
    			intent.putExtra("network_class_clickcount", network.getClickcount());
    			context.startActivity(intent);
    			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        return convertView;
    }

    @Override
    public String getPageFlag() {
        return getPageList().nextPageFlag;
    }

    @Override
    public String getDefaulePageFlag() {
        return "1";
    }

    /**
     * Holds one row's views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    public class ItemView {
        TextView nameTx;
        TextView typeTx;
        TextView productname;
        TextView areaTx;
        TextView expiredateTx;
        ImageView imgbg;
    }

}
