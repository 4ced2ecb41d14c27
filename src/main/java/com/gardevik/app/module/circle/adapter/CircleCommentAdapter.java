/*
 * Lists unread notices about the user's posts. Each row shows who acted and when, and either their
 * comment text or a like icon. Beside that it shows the post's first picture or, if the post has
 * none, its text. Tapping the head picture opens that user's detail screen; tapping the row stores
 * the post's message id and opens the comment detail screen. Rows are recycled through the
 * ViewItem tag, so visibility is set on both sides of every branch.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.UnReadCircleMsg;
import com.gardevik.app.module.circle.activity.CircleCommentDetailActivity;
import com.gardevik.app.module.circle.activity.CirclePersonDetailActivity;

import frame.imgtools.ImgShowUtil;
import frame.util.LocalStore;

import java.util.ArrayList;

public class CircleCommentAdapter extends BaseAdapter {
	private ArrayList<UnReadCircleMsg> msglist = new ArrayList<UnReadCircleMsg>();
	public Context context;

	public CircleCommentAdapter(Context context, ArrayList<UnReadCircleMsg> msglist) {
		this.context = context;
		// Null becomes an empty list; otherwise the caller's list itself is kept.
		this.msglist = msglist==null?new ArrayList<UnReadCircleMsg>():msglist;
	}

	@Override
	public int getCount() {
		return msglist.size();
	}

	@Override
	public Object getItem(int position) {
		return msglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewItem ViewItem;
		if (null == convertView) {
			ViewItem = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_circle_comment_item, null);
			ViewItem.head = (ImageView) convertView.findViewById(R.id.circle_comment_item_head);//头像
			ViewItem.zan=(ImageView) convertView.findViewById(R.id.circle_comment_item_zan);//zan
			ViewItem.firstPic = (ImageView) convertView.findViewById(R.id.circle_comment_item_firstPic);//图片
			ViewItem.nickname=(TextView) convertView.findViewById(R.id.circle_comment_item_nickname);//用户
			ViewItem.content = (TextView) convertView.findViewById(R.id.circle_comment_item_content);//评论
			ViewItem.content = (TextView) convertView.findViewById(R.id.circle_comment_item_content);//评论
			ViewItem.msgContent = (TextView) convertView.findViewById(R.id.circle_comment_item_msgcontent);//我的内容
			ViewItem.time = (TextView) convertView.findViewById(R.id.circle_comment_item_time);//时间
			convertView.setTag(ViewItem);
		} else {
			ViewItem = (ViewItem) convertView.getTag();
		}
		final UnReadCircleMsg msg=msglist.get(position);
		//时间
		ViewItem.time .setText(msg.getDate()==null?"":msg.getDate());
		//用户
		ViewItem.nickname .setText(msg.getNickname()==null?"":msg.getNickname());
		//评论
		ViewItem.content.setText(msg.getContent()==null?"":msg.getContent());
		// Only type "comment" shows the comment text; any other type, including null, is drawn as
		// a like with the text hidden.
		if("comment".equals(msg.getType())){
			ViewItem.zan.setVisibility(View.GONE);
			ViewItem.content.setVisibility(View.VISIBLE);
		}else{
			ViewItem.zan.setVisibility(View.VISIBLE);
			ViewItem.content.setVisibility(View.GONE);
		}
		//图片
		if(msg.getFirstPic()!=null&&msg.getFirstPic().length()>0){
			ViewItem.firstPic.setVisibility(View.VISIBLE);
			ViewItem.msgContent.setVisibility(View.GONE);
			// The second argument joins user id, "fp" and position, unlike the head image call,
			// which joins user id and position alone.
			ImgShowUtil him=new ImgShowUtil(msg.getFirstPic(),msg.getUserId()+"fp"+position);
			him.setCoverDownCompress(ViewItem.firstPic, 100);
		}else{
			ViewItem.firstPic.setVisibility(View.GONE);
			ViewItem.msgContent.setVisibility(View.VISIBLE);
			ViewItem.msgContent.setText(""+msg.getMessageContent());
		}
		ViewItem.head.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CirclePersonDetailActivity.class);
				intent.putExtra("id", msg.getUserId());
				context.startActivity(intent);
			}
		});
		// The whole row opens the detail screen, while taps on the head picture go to that
		// picture's own listener instead.
		convertView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,CircleCommentDetailActivity.class);
				// The message id is handed over through LocalStore under "cmessage_id" rather than
				// as an Intent extra, and it is written before the activity starts.
				LocalStore.putString("cmessage_id", msg.getMessageId());
				context.startActivity(intent);
			}
		});
		ImgShowUtil him=new ImgShowUtil(msg.getHead(), msg.getUserId()+""+position);
		him.setCoverDownCompress(ViewItem.head,R.drawable.gld_default_head, 100);
		return convertView;
	}
	
	/**
	 * Replaces the list, turning null into an empty list, then refreshes the rows.
	 */
	public void notifyDataSetChanged(ArrayList<UnReadCircleMsg> list) {
		msglist=list==null?new ArrayList<UnReadCircleMsg>():list;
		this.notifyDataSetChanged();
	}
	
	 // 容器
	class ViewItem {
		ImageView head;
		ImageView zan;
		ImageView firstPic;
		TextView nickname;
		TextView content;
		TextView msgContent;
		TextView time;
    }
}
