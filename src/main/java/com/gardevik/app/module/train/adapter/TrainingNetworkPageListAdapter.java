/*
 * Renders a paged list of network training classes. Each row shows the class name, area, start
 * time, seats or play count, price with any discount, and a background image picked by product
 * name. A tap on a row opens either a sign-up screen or a details screen. The list type mType,
 * given at construction, decides both the row texts and the click route. For a logged-in user, a
 * class that is not type "8" and has no order tag "3" or "4" first goes through a
 * NetworkDetailsTask user-state query; its reply sets signupState, which startDetails passes on.
 * Paging starts at flag "1" and then follows the page list's nextPageFlag.
 */
package com.gardevik.app.module.train.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardevik.app.MyApplication;
import com.gardevik.app.R;
import com.gardevik.app.beans.NetWork;
import com.gardevik.app.module.base.activity.BaseActivity;
import com.gardevik.app.module.train.activity.NetworkLiveSignUp;
import com.gardevik.app.module.train.activity.NetworkPublicDetailsActivity;
import com.gardevik.app.module.train.task.NetworkDetailsTask;
import com.gardevik.app.module.user.activity.LoginActivity;

import frame.base.PageListAdapter;
import frame.base.bean.PageList;

public class TrainingNetworkPageListAdapter extends
		PageListAdapter<NetWork> {

	/**
	 * Default type, which both constructors overwrite. Only "7", "8" and "9" change the row texts
	 * and the click route.
	 */
	private String mType = "7";
	/**
	 * Sign-up state handed to NetworkLiveSignUp. All rows share this field, so a value set by one
	 * click stays until a later click sets it. For example, tag "3" sets "1", and a following type
	 * "8" click leaves it at "1".
	 */
	private String signupState = "0";

	/**
	 * Type must be one of the list codes compared in getView, such as "7", "8" or "9".
	 */
	public TrainingNetworkPageListAdapter(Context context,
			PageList<NetWork> pageList, String type) {
		super(context, pageList);
		mType = type;
	}
	
	/**
	 * Same as above, but forwards cacheKey to the base adapter.
	 */
	public TrainingNetworkPageListAdapter(Context context,
			PageList<NetWork> pageList, String cacheKey, String type) {
		super(context, pageList, cacheKey);
		mType = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		
		if(convertView == null){
			itemView = new ItemView();
			// Views are looked up once per inflated row and kept in the tag, so a recycled row
			// skips findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_training_main_network_item, null);
			itemView.nameTx = (TextView)convertView.findViewById(R.id.training_main_item_nameTx);
			itemView.areaTx = (TextView)convertView.findViewById(R.id.training_main_item_areaTx);
			itemView.beginTimeTx = (TextView)convertView.findViewById(R.id.training_main_item_beginTimeTx);
			itemView.typeTx = (TextView)convertView.findViewById(R.id.training_main_item_typeTx);
			itemView.numberTx = (TextView)convertView.findViewById(R.id.training_main_item_net_numberTx);
			itemView.priceTx = (TextView)convertView.findViewById(R.id.training_main_item_priceTx);
			itemView.cheapmoneyStateTx = (TextView)convertView.findViewById(R.id.training_main_item_cheapmoney_stateTx);
			itemView.cheapmoneyPriceTx = (TextView)convertView.findViewById(R.id.training_main_item_cheapmoney_priceTx);
			itemView.imgbg = (ImageView) convertView.findViewById(R.id.training_main_item_bg);
			convertView.setTag(itemView);
		}else{
			itemView = (ItemView)convertView.getTag();
		}
		// The row's item comes from the base adapter's page list.
		final NetWork network = get(position);
		// String concatenation turns a null name into the text "null" instead of throwing.
		itemView.nameTx.setText(""+network.getClaname());
		itemView.areaTx.setText("地区："+network.getApplicationarea());
		// A type other than these three leaves the number, start time and type texts as the
		// recycled view last had them.
		if("7".equals(mType)){
			itemView.numberTx.setText("剩余名额："+network.getRemaincount()+"人");
			itemView.beginTimeTx.setText("开课："+network.getStarttime());
			itemView.typeTx.setText("类型："+network.getProductname());
		}else if("8".equals(mType)){
			itemView.numberTx.setText("播放次数："+network.getClickcount()+"次");
			itemView.beginTimeTx.setText("开课：随时");
			itemView.typeTx.setText("类型："+network.getProductname());
		}else if("9".equals(mType)){
			itemView.numberTx.setText("播放次数：不限");
			itemView.beginTimeTx.setText("开课：随时");
			itemView.typeTx.setText("类型："+network.getProductname());
		}

		// Clears strike-through first, because a recycled view may still carry it from an earlier
		// discounted row.
		itemView.priceTx.setPaintFlags(itemView.priceTx.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		// Money "0" or list type "8" shows "免费" whatever the amount, and hides both discount
		// views.
		if("0".equals(network.getMoney()) || "8".equals(mType)){
			itemView.priceTx.setText("免费");
			itemView.priceTx.setTextColor(Color.parseColor("#FF6002"));
			itemView.cheapmoneyStateTx.setVisibility(View.GONE);
			itemView.cheapmoneyPriceTx.setVisibility(View.GONE);
		}else{
			// An empty, literal "null" or "-1" discount means there is no discount: only the plain
			// grey price shows.
			if(TextUtils.isEmpty(network.getCheapmoney()) || "null".equals(network.getCheapmoney()) || "-1".equals(network.getCheapmoney())){
				itemView.priceTx.setText(network.getMoney()+"元");
				itemView.priceTx.setTextColor(Color.parseColor("#96a3b3"));
				itemView.cheapmoneyStateTx.setVisibility(View.GONE);
				itemView.cheapmoneyPriceTx.setVisibility(View.GONE);
			}else{
				// A discount equal to the price means free for a limited time. Money "99" with
				// cheapmoney "99" shows a struck "99元" and the "限免" badge, with no discount
				// figure.
				if(network.getCheapmoney().equals(network.getMoney())){
					itemView.priceTx.setText(network.getMoney()+"元");
					itemView.priceTx.setTextColor(Color.parseColor("#96a3b3"));
					// setFlags replaces the whole flag set, so only strike-through and
					// anti-aliasing stay on.
					itemView.priceTx.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					itemView.cheapmoneyPriceTx.setVisibility(View.GONE);
					itemView.cheapmoneyStateTx.setVisibility(View.VISIBLE);
					itemView.cheapmoneyStateTx.setText("限免");
				}else{
					// Different discount: money "99" with cheapmoney "49" shows a struck "99元",
					// the "惠" badge and "￥49".
					itemView.cheapmoneyStateTx.setVisibility(View.VISIBLE);
					itemView.cheapmoneyPriceTx.setVisibility(View.VISIBLE);
					
					itemView.priceTx.setTextColor(Color.parseColor("#96a3b3"));
					itemView.priceTx.setText(network.getMoney()+"元");
					itemView.priceTx.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	
					itemView.cheapmoneyStateTx.setText("惠");
					itemView.cheapmoneyPriceTx.setText("￥"+network.getCheapmoney());
				}
			}
		}
		
		String productName = network.getProductname();
		// Trims before the lookup so stray spaces still match zbgMap keys. A null or unknown name
		// falls back to the default image.
		if(productName != null && MyApplication.zbgMap.containsKey(productName.trim())){
			itemView.imgbg.setImageResource(MyApplication.zbgMap.get(productName.trim()));
		}else{
			itemView.imgbg.setImageResource(R.drawable.gld_zbg_default);
		}
		
		// A new listener on every bind captures this row's network and replaces the one left on a
		// recycled view.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login, a toast shows and the login screen opens with "clear" set. No
				// details screen is shown.
				if(MyApplication.loginUser == null){//未登录
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("clear", true);
					context.startActivity(intent);
				}else{
					String orderTag = network.getOrdertag();
					String classCode = network.getClacode();
					// Type "8" opens directly and does not touch signupState.
					if("8".equals(mType)){
						startDetails(network);
					}else if("3".equals(orderTag) 
							|| "4".equals(orderTag)){
						// Order tag "3" or "4" sets state "1" without asking the server.
						signupState = "1";
						startDetails(network);
					}else{
						((BaseActivity)context).showMyProgressDialog("check_is_bund");
						// Any other case shows a progress dialog and queries the user state for
						// this class code. The casts need context to be a BaseActivity.
						new NetworkDetailsTask(new NetworkDetailsTask.OnGetNetworkDetailsListner() {
							@Override
							public void getNetwork(NetWork result) {
								// Details open only for a "get_user_state" reply whose ret is
								// "0". The progress dialog is dismissed for every reply.
								if("get_user_state".equals(result.getActionType()) && "0".equals(result.getRet())){
									// Type "9" maps the course result to "2" and type "7" maps the
									// card result to "3". A false result gives "0", and other
									// types keep the previous value.
									if("9".equals(mType)){
										if(result.isCourseresult()){
											signupState = "2";
										}else{
											signupState = "0";
										}
									}else if("7".equals(mType)){
										if(result.isCardresult()){
											signupState = "3";
										}else{
											signupState = "0";
										}
									}
									startDetails(network);
								}
								((BaseActivity)context).dismissDialog();
							}
						}, mType, "get_user_state").execute(new String[] {classCode});
						
					}
				}
			}
			
	        // Free classes and VIP users go to NetworkPublicDetailsActivity with name, code,
	        // product and click count. Other users go to NetworkLiveSignUp, which also gets the
	        // type, room code, pcid, remaining count and signupState. The parameter is the same
	        // object the listener captured.
	        private void startDetails(NetWork network) {
				if("7".equals(mType)){
					if("0".equals(network.getMoney())){
						Intent intent = new Intent(context, NetworkPublicDetailsActivity.class);
						intent.putExtra("network_class_claname", network.getClaname());
						intent.putExtra("network_class_clacode", network.getClacode());
						intent.putExtra("network_class_productname", network.getProductname());
						intent.putExtra("network_class_clickcount", network.getClickcount());
						context.startActivity(intent);
					}else{
						// For type "7", the flags vip_customer, vip_common and vip_base count as
						// VIP. This reads loginUser again, so the user must still be logged in
						// when the async reply arrives.
						String vipFlag = MyApplication.loginUser.getVipFlag();
						if(TextUtils.isEmpty(vipFlag) 
								|| !("vip_customer".equals(vipFlag)
								|| "vip_common".equals(vipFlag)
								|| "vip_base".equals(vipFlag))){
							Intent intent = new Intent(context, NetworkLiveSignUp.class);
							intent.putExtra("network_class_type", mType);
							intent.putExtra("network_class_claname", network.getClaname());
							intent.putExtra("network_class_claromcode", network.getClaromcode());
							intent.putExtra("network_class_clacode", network.getClacode());
							intent.putExtra("network_class_pcid", network.getPcid());
							intent.putExtra("network_class_signup_state", signupState);
							intent.putExtra("network_class_productname", network.getProductname());
							intent.putExtra("network_class_remaincount", network.getRemaincount());
							context.startActivity(intent);
						}else{
							Intent intent = new Intent(context, NetworkPublicDetailsActivity.class);
							intent.putExtra("network_class_claname", network.getClaname());
							intent.putExtra("network_class_clacode", network.getClacode());
							intent.putExtra("network_class_productname", network.getProductname());
							intent.putExtra("network_class_clickcount", network.getClickcount());
							context.startActivity(intent);
						}
					}
				}else if("9".equals(mType)){
					if("0".equals(network.getMoney())){
						Intent intent = new Intent(context, NetworkPublicDetailsActivity.class);
						intent.putExtra("network_class_claname", network.getClaname());
						intent.putExtra("network_class_clacode", network.getClacode());
						intent.putExtra("network_class_productname", network.getProductname());
						intent.putExtra("network_class_clickcount", network.getClickcount());
						context.startActivity(intent);
					}else{
						// For type "9" only vip_customer and vip_common count as VIP, so a
						// vip_base user goes to sign-up.
						String vipFlag = MyApplication.loginUser.getVipFlag();
						if(TextUtils.isEmpty(vipFlag) 
								|| !("vip_customer".equals(vipFlag)
								|| "vip_common".equals(vipFlag))){
							Intent intent = new Intent(context, NetworkLiveSignUp.class);
							intent.putExtra("network_class_type", mType);
							intent.putExtra("network_class_claname", network.getClaname());
							intent.putExtra("network_class_claromcode", network.getClaromcode());
							intent.putExtra("network_class_clacode", network.getClacode());
							intent.putExtra("network_class_pcid", network.getPcid());
							intent.putExtra("network_class_signup_state", signupState);
							intent.putExtra("network_class_productname", network.getProductname());
							intent.putExtra("network_class_remaincount", network.getRemaincount());
							context.startActivity(intent);
						}else{
							Intent intent = new Intent(context, NetworkPublicDetailsActivity.class);
							intent.putExtra("network_class_claname", network.getClaname());
							intent.putExtra("network_class_clacode", network.getClacode());
							intent.putExtra("network_class_productname", network.getProductname());
							intent.putExtra("network_class_clickcount", network.getClickcount());
							context.startActivity(intent);
						}
					}
				}else{
					// Any other type, "8" included, always opens the details screen.
					Intent intent = new Intent(context, NetworkPublicDetailsActivity.class);
					intent.putExtra("network_class_claname", network.getClaname());
					intent.putExtra("network_class_clacode", network.getClacode());
					intent.putExtra("network_class_productname", network.getProductname());
					intent.putExtra("network_class_clickcount", network.getClickcount());
					context.startActivity(intent);
				}
				((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		return convertView;
	}

	@Override
	public String getPageFlag() {
		// The page list supplies the flag for the next page request.
		return this.getPageList().nextPageFlag;
	}
	
	@Override
	public String getDefaulePageFlag() {
		// First page flag used when paging starts over.
		return "1";
	}

	/**
	 * Holds the row's views in the convertView tag; getView fills them for each bind.
	 */
	public class ItemView{
		TextView nameTx;
		TextView areaTx;
		TextView beginTimeTx;
		TextView typeTx;
		TextView numberTx;
		TextView priceTx;
		
		TextView cheapmoneyStateTx;
		TextView cheapmoneyPriceTx;
		
		ImageView imgbg;
	}

}
