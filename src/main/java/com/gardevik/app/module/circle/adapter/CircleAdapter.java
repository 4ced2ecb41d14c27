/*
 * Binds each post of a social feed into a list row. A row shows the text, the author's nickname,
 * the time and a tag line built from area, job and years since the job start year. It also shows
 * the names of people who liked the post, one picture or a grid of pictures, and the comments.
 * Tapping a picture opens an image viewer, and tapping the head picture opens the author's detail
 * screen. Like, comment and long-press actions are sent to the supplied Handler as messages
 * carrying the post, with what codes 1212, 1213 and 33. Rows are recycled through a ViewHolder, so
 * every bind resets each view an earlier bind may have changed.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.CircleContent;
import com.gardevik.app.beans.Comment;
import com.gardevik.app.beans.Person;
import com.gardevik.app.module.base.activity.ImageDetailActivity;
import com.gardevik.app.module.circle.activity.CirclePersonDetailActivity;
import com.gardevik.app.view.MyGridView;

import frame.imgtools.ImgShowUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CircleAdapter extends BaseAdapter{
	/**
	 * The caller's list object itself is kept, so changes made to it appear after
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<CircleContent> list;
	private Context context;
	/**
	 * Receives the actions this adapter does not handle itself; its owner must handle what codes
	 * 33, 1212 and 1213, each with a CircleContent as obj.
	 */
	private Handler handler;

	public CircleAdapter(Context context,ArrayList<CircleContent> list,Handler handler) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.list=list==null?new ArrayList<CircleContent>():list;
		this.context=context;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and has its child views looked up; a recycled row brings
		// its holder back through the tag.
		if (null == view) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.gld_circle_circle_item, null);
			holder.contentTx=(TextView)view.findViewById(R.id.circle_item_content);
			holder.nicknameTx=(TextView)view.findViewById(R.id.circle_item_nickname);
			holder.tagTx=(TextView)view.findViewById(R.id.circle_item_tagTx);
			holder.timeTx=(TextView)view.findViewById(R.id.circle_item_timeTx);
			holder.headImg=(ImageView)view.findViewById(R.id.circle_item_headImg);
			holder.oneImg=(ImageView)view.findViewById(R.id.circle_item_oneImg);
			holder.commentBtn=(Button)view.findViewById(R.id.circle_item_comment);
			holder.zanLy=(RelativeLayout)view.findViewById(R.id.gld_circle_item_zanLy);
			holder.zanpLy=(LinearLayout)view.findViewById(R.id.gld_circle_item_zanpLy);
			holder.commently=(LinearLayout)view.findViewById(R.id.circle_item_commently);
			holder.zanTx=(TextView)view.findViewById(R.id.gld_circle_item_zanTx);
			holder.gridView=(MyGridView)view.findViewById(R.id.circle_item_myGridView);
			view.setBackgroundResource(R.drawable.x_gld_pass_bg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final CircleContent circleContent = list.get(position);
		//内容
		if(circleContent.getContent()==null||circleContent.getContent().length()==0){
			holder.contentTx.setVisibility(View.GONE);
		}else{
			holder.contentTx.setVisibility(View.VISIBLE);
			holder.contentTx.setText(circleContent.getContent());
		}
		holder.nicknameTx.setText(circleContent.getNickname());//昵称
		holder.timeTx.setText(circleContent.getDate());//时间
		// The tag reads area, then "-job" if a job is set, then "-N年", where N is the current year
		// minus the job start year; with area A, job J and a start year five years ago, it shows
		// "A-J-5年".
		StringBuffer tag=new StringBuffer();
		tag.append(circleContent.getArea());
		if(circleContent.getJob()!=null)
			tag.append("-"+circleContent.getJob());
		if(circleContent.getJob_start_year()!=null){
			Calendar c=Calendar.getInstance();
			int job_start_year=c.get(Calendar.YEAR)-Integer.parseInt(circleContent.getJob_start_year());
			tag.append("-"+job_start_year+"年");
		}
		holder.tagTx.setText(tag.toString());//标签
		//赞
		holder.zanpLy.setVisibility(View.GONE);
		if(circleContent.getZanList()!=null&&circleContent.getZanList().size()>0){
			holder.zanLy.setVisibility(View.VISIBLE);
			holder.zanpLy.setVisibility(View.VISIBLE);
			StringBuffer zanStr=new StringBuffer();
			for(Person person:circleContent.getZanList()){
				zanStr.append(person.getName()+"，");
			}
			// Each name is followed by a full-width comma and the last comma is cut off, so two
			// likers give "A，B"; the list is non-empty here, so the length is at least one.
			holder.zanTx.setText(zanStr.substring(0, zanStr.length()-1));
		}else{
			holder.zanLy.setVisibility(View.GONE);
		}
		//图片
		if(circleContent.getPiclist()!=null&&circleContent.getPiclist().size() > 0){
			// A single picture goes to the large ImageView, and two or more go to the grid; each
			// branch hides the other view.
			if(circleContent.getPiclist().size()==1){
				holder.oneImg.setVisibility(View.VISIBLE);
				// Clearing the grid's adapter drops the images of a recycled row that earlier
				// showed several pictures.
				holder.gridView.setAdapter(null);
				holder.gridView.setVisibility(View.GONE);
				// The second argument joins the message id with "pic", so it differs from the head
				// image call, which passes the bare message id.
				ImgShowUtil him=new ImgShowUtil(circleContent.getPiclist().get(0),circleContent.getMessageId()+"pic",0);
				him.setCoverDownCompress(holder.oneImg, 300);
				holder.oneImg.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(context,ImageDetailActivity.class);
						intent.putExtra("picPath", circleContent.getPiclist().get(0));
						context.startActivity(intent);
					}
				});
			}else{
				holder.oneImg.setVisibility(View.GONE);
				holder.gridView.setVisibility(View.VISIBLE);
				holder.gridView.setAdapter(new MyGridViewAdapter(circleContent.getPiclist()));
			}
		}else{
			holder.oneImg.setVisibility(View.GONE);
			holder.gridView.setAdapter(null);
			holder.gridView.setVisibility(View.GONE);
		}
		// Comment rows are added by hand, so those of the previously bound post must be removed
		// first, or they would pile up on each recycle.
		holder.commently.removeAllViewsInLayout();
		if(circleContent.getCommentlist()!=null&&circleContent.getCommentlist().size()>0){
			holder.commently.setVisibility(View.VISIBLE);
			// Comments also show the like-and-comment block, even when nobody liked the post.
			holder.zanpLy.setVisibility(View.VISIBLE);
			ArrayList<Comment> cl=circleContent.getCommentlist();
			for(int i=0;i<cl.size();i++){
				Comment cc=cl.get(i);
				View ll=LayoutInflater.from(context).inflate(R.layout.gld_circle_item_commently, null);
				TextView contentTx=(TextView) ll.findViewById(R.id.circle_item_commentContentTx);
				
				int start = 0;
				// The coloured span runs from 0 to the nickname length plus one, covering the name
				// and the full-width colon after it; nickname "Ann" gives end 4, over "Ann：".
				int end = cc.getNickname().length()+start+1;
				
				// A null comment text becomes empty, so only "name：" is shown.
				String s = cc.getContent()==null?"":cc.getContent();
				SpannableString tSS = new SpannableString(cc.getNickname()+"："+s);
				tSS.setSpan(new ForegroundColorSpan(Color.parseColor("#3b5e7c")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 文字染成蓝色
				contentTx.setText(tSS);
				
				holder.commently.addView(ll);
			}
		}else{
			holder.commently.setVisibility(View.GONE);
		}
		//头像
		holder.headImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CirclePersonDetailActivity.class);
				intent.putExtra("id", circleContent.getFriendId());
				context.startActivity(intent);
			}
		});
		ImgShowUtil him=new ImgShowUtil(circleContent.getHeadUrl(), circleContent.getMessageId(),0);
		him.setCoverDownCompress(holder.headImg,R.drawable.gld_default_head, 100);
		
		//点赞评论
		holder.commentBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				PopupWindow pop=initPopuptWindow(circleContent);
				// A y offset of minus the button height lifts the popup so its top lines up with
				// the button's top instead of sitting below it.
				pop.showAsDropDown(v, 0, -v.getHeight());
			}
		});
		view.setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no click follows it.
				handler.obtainMessage(33, circleContent).sendToTarget();
				return true;
			}
		});
		return view;
	}
	
	/**
	 * Swaps in a new list, or an empty one for null, and asks the list view to rebind all rows.
	 */
	public void notifyDataSetChanged(ArrayList<CircleContent> list) {
		this.list = list==null?new ArrayList<CircleContent>():list;
		notifyDataSetChanged();
	}
	
	/**
	 * A new popup is built each time the comment button is pressed. It is focusable, and each of
	 * its two buttons sends its own message with the post and then dismisses the popup.
	 */
	public PopupWindow initPopuptWindow(final CircleContent circleContent) {
		View popview = LayoutInflater.from(context).inflate(R.layout.gld_circle_item_comment_pop, null,false);
		final PopupWindow popwin = new PopupWindow(popview,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		Button zanBtn = (Button) popview.findViewById(R.id.gld_circle_item_pop_zanbtn);
		Button comment = (Button) popview.findViewById(R.id.gld_circle_item_pop_commentbtn);
		zanBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(1212, circleContent).sendToTarget();
				popwin.dismiss();
			}
		});
		comment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(1213, circleContent).sendToTarget();
				popwin.dismiss();
			}
		});
		popwin.setBackgroundDrawable(new BitmapDrawable());
		return popwin;
	}
	
	//自定义GridView
	class MyGridViewAdapter extends BaseAdapter {
		/**
		 * Holds the picture list of one post; null becomes an empty list.
		 */
		ArrayList<String> ilist;
		MyGridViewAdapter(ArrayList<String> imgList) {
			ilist=imgList==null?new ArrayList<String>():imgList;
		}
		
		public int getCount() {
			return ilist.size();
		}
		public Object getItem(int position) {
			return ilist.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View view, ViewGroup parent) {
			final ImageItem item;
			// The position is copied into a final local so the click listener can read it.
			final int p=position;
			if (null == view) {
				item=new ImageItem();
				view = LayoutInflater.from(context).inflate(R.layout.gld_circle_gridview_item, null);
				item.img=(ImageView) view.findViewById(R.id.circle_item_img);
				view.setTag(item);
			} else {
				item=(ImageItem)view.getTag();
			}
			// The listener is set on every bind, so a recycled cell opens its current picture and
			// not an earlier one.
			item.img.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ImageDetailActivity.class);
					intent.putExtra("picPath", ilist.get(p));
					context.startActivity(intent);
				}
			});
			// Grid cells pass 100 where the single-picture view passes 300.
			ImgShowUtil him=new ImgShowUtil(ilist.get(position),position);
			him.setCoverDownCompress(item.img,100);
			return view;
		}
		
	}
	
	 // 容器
	private class ViewHolder {
		TextView contentTx;
		TextView nicknameTx;
		TextView tagTx;
		TextView timeTx;
		ImageView headImg;
		ImageView oneImg;
		Button commentBtn;
		RelativeLayout zanLy;
		LinearLayout zanpLy;
		LinearLayout commently;
		TextView zanTx;
		MyGridView gridView;
	}
	 class ImageItem {
		ImageView img;
	}
}
