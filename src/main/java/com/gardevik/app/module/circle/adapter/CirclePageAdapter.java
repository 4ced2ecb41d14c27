/*
 * Renders the circle feed: each CircleContent becomes a row with text, author, a derived tag line,
 * likes, pictures, comments and action controls. Most user actions are forwarded to the Handler
 * passed in, as Messages with distinct what codes. A long press and the popup's like and comment
 * buttons send the CircleContent, and tapping a comment sends a Bundle with both the comment and
 * its post. Pictures use a plain ImageView for one and a nested MyGridViewAdapter for several, and
 * the comment lines are rebuilt from scratch on every bind. The comment button opens the popup
 * from initPopuptWindow, which carries the like and comment actions.
 */
package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import frame.base.PageListAdapter;
import frame.base.bean.PageList;
import frame.imgtools.ImgShowUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 圈子页面的适配器 , 用来显示圈子的动态内容
 */
public class CirclePageAdapter extends PageListAdapter<CircleContent> {
    private Handler handler;

    /**
     * Every forwarded click dereferences this Handler, so it must be non-null.
     */
    public CirclePageAdapter(Context context, PageList<CircleContent> pageList, Handler handler) {
        super(context, pageList);
        this.handler = handler;
    }

    /**
     * Same as above, but passes a cache key to the base page-list adapter.
     */
    public CirclePageAdapter(Context context, PageList<CircleContent> pageList, Handler handler, String cacheKey) {
        super(context, pageList, cacheKey);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gld_circle_circle_item, null);
            holder.contentTx = (TextView) convertView.findViewById(R.id.circle_item_content);
            holder.nicknameTx = (TextView) convertView.findViewById(R.id.circle_item_nickname);
            holder.tagTx = (TextView) convertView.findViewById(R.id.circle_item_tagTx);
            holder.timeTx = (TextView) convertView.findViewById(R.id.circle_item_timeTx);
            holder.headImg = (ImageView) convertView.findViewById(R.id.circle_item_headImg);
            holder.oneImg = (ImageView) convertView.findViewById(R.id.circle_item_oneImg);
            holder.commentBtn = (Button) convertView.findViewById(R.id.circle_item_comment);
            holder.zanLy = (RelativeLayout) convertView.findViewById(R.id.gld_circle_item_zanLy);
            holder.zanpLy = (LinearLayout) convertView.findViewById(R.id.gld_circle_item_zanpLy);
            holder.commently = (LinearLayout) convertView.findViewById(R.id.circle_item_commently);
            holder.zanTx = (TextView) convertView.findViewById(R.id.gld_circle_item_zanTx);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.circle_item_myGridView);


            // The background is set once at inflation, since every row uses the same drawable.
            convertView.setBackgroundResource(R.drawable.x_gld_pass_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CircleContent circleContent = get(position);
        // Visibility is set in both branches because a recycled row may arrive hidden or shown
        // from its previous item.
        if (circleContent.getContent() == null || circleContent.getContent().length() == 0) {
            holder.contentTx.setVisibility(View.GONE);
        } else {
            holder.contentTx.setVisibility(View.VISIBLE);// 先设置可见
            holder.contentTx.setText(circleContent.getContent());
        }

        holder.nicknameTx.setText(circleContent.getNickname());
        holder.timeTx.setText(circleContent.getDate());

        // Builds the area, then "-job" when a job exists, then "-N年" with N the current year minus
        // the start year. For example, area A, job B and a start year five before now give
        // "A-B-5年".
        StringBuffer tag = new StringBuffer();
        tag.append(circleContent.getArea());
        if (circleContent.getJob() != null) {
            tag.append("-" + circleContent.getJob());
        }
        if (circleContent.getJob_start_year() != null && circleContent.getJob_start_year().length() > 0) {
            Calendar c = Calendar.getInstance();
            // The start year must parse as a whole number, otherwise Integer.parseInt throws
            // NumberFormatException and the bind fails.
            int a = c.get(Calendar.YEAR) - Integer.parseInt(circleContent.getJob_start_year());
            tag.append("-" + a + "年");
        }
        holder.tagTx.setText(tag.toString());

        // The combined likes-and-comments area starts hidden and is reopened below by either
        // non-empty likes or non-empty comments, so it shows when at least one exists.
        holder.zanpLy.setVisibility(View.GONE);
        if (circleContent.getZanList() != null && circleContent.getZanList().size() > 0) {
            holder.zanLy.setVisibility(View.VISIBLE);
            holder.zanpLy.setVisibility(View.VISIBLE);// 显示点评
            StringBuffer zanStr = new StringBuffer();
            for (Person person : circleContent.getZanList()) {
                zanStr.append(person.getName() + "，");
            }
            // Each name is followed by a full-width comma, and the last one is cut off: names X
            // and Y build "X，Y，" and display "X，Y".
            holder.zanTx.setText(zanStr.substring(0, zanStr.length() - 1));
        } else {
            holder.zanLy.setVisibility(View.GONE);
        }

        //判断图片是一张还是多张,如果有图片加载图片,没有移除
        if (circleContent.getPiclist() != null && circleContent.getPiclist().size() > 0) {
            if (circleContent.getPiclist().size() == 1) {
                //如果是一张图片,显示普通控件
                holder.oneImg.setVisibility(View.VISIBLE);
                // Clearing the grid's adapter drops the previous item's pictures from a recycled
                // row.
                holder.gridView.setAdapter(null);
                holder.gridView.setVisibility(View.GONE);
                //加载图片
                new ImgShowUtil(circleContent.getPiclist().get(0), circleContent.getMessageId() + "pic", 0)
                        .setCoverDownCompress(holder.oneImg, 300);

                //圈子图片的点击事件
                holder.oneImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context, ImageDetailActivity.class);
                        intent.putExtra("picPath", circleContent.getPiclist());
                        context.startActivity(intent);
                    }
                });
            } else {
                holder.oneImg.setVisibility(View.GONE);
                holder.gridView.setVisibility(View.VISIBLE);
                // A fresh adapter is made on each bind, holding the item's own picture list.
                holder.gridView.setAdapter(new MyGridViewAdapter(circleContent.getPiclist()));
            }
        } else {
            holder.oneImg.setVisibility(View.GONE);
            holder.gridView.setAdapter(null);
            holder.gridView.setVisibility(View.GONE);
        }

        //显示点评内容
        holder.commently.removeAllViewsInLayout();
        if (circleContent.getCommentlist() != null && circleContent.getCommentlist().size() > 0) {
            holder.commently.setVisibility(View.VISIBLE);
            holder.zanpLy.setVisibility(View.VISIBLE);// 显示点评

            ArrayList<Comment> cl = circleContent.getCommentlist();
            for (int i = 0; i < cl.size(); i++) {
                final Comment cc = cl.get(i);

                View ll = LayoutInflater.from(context).inflate(R.layout.gld_circle_item_commently, null);
                TextView contentTx = (TextView) ll.findViewById(R.id.circle_item_commentContentTx);

                //根据不同的类型选择文字颜色显示
                if ("-1".equals(cc.getReuserId())) {
                    //普通情况
                    int tNicknameStart = 0;
                    // Only the nickname is coloured: a 3-character nickname gets the span over
                    // characters 0 to 3, ending just before the ": " separator.
                    int tNicknameEnd = tNicknameStart + cc.getNickname().length();
                    String content = cc.getContent() == null ? "" : cc.getContent();

                    SpannableString tSS = new SpannableString(cc.getNickname() + ": " + content);
                    tSS.setSpan(new ForegroundColorSpan(Color.parseColor("#3b5e7c")), tNicknameStart, tNicknameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTx.setText(tSS);
                    holder.commently.addView(ll);
                } else {
                    //回复
                    int tNicknameStart = 0;
                    int tNicknameEnd = tNicknameStart + cc.getNickname().length();
                    String content = cc.getContent() == null ? "" : cc.getContent();
                    // With a 3-character nickname and a 4-character reply target, the target span
                    // runs from 5 to 9, skipping the two-character "回复" between them.
                    int reuserNickStart = tNicknameEnd + 2;//多出的2是“回复”两个字的长度
                    int reuserNickEnd = reuserNickStart + cc.getReuserName().length();

                    SpannableString tSS = new SpannableString(cc.getNickname() + "回复" + cc.getReuserName() + ": " + content);
                    tSS.setSpan(new ForegroundColorSpan(Color.parseColor("#3b5e7c")), tNicknameStart, tNicknameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tSS.setSpan(new ForegroundColorSpan(Color.parseColor("#3b5e7c")), reuserNickStart, reuserNickEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTx.setText(tSS);

                    holder.commently.addView(ll);
                }
                //给评论的单元格加监听,给评论内容加监听
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment and its post travel as Serializable Bundle entries under the
                        // keys "comment" and "circleContent", so the handler must read them from
                        // getData, not from obj.
                        Message msg = new Message();
                        msg.what = 111111;
                        Bundle b = new Bundle();
                        b.putSerializable("comment", cc);
                        b.putSerializable("circleContent", circleContent);
                        msg.setData(b);
                        handler.sendMessage(msg);
                    }
                });
            }
        } else {
            holder.commently.setVisibility(View.GONE);
        }

        //点击事件
        holder.headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, CirclePersonDetailActivity.class);
                intent.putExtra("id", circleContent.getFriendId());
                context.startActivity(intent);
            }
        });

        //显示头像
        new ImgShowUtil(circleContent.getHeadUrl(), circleContent.getMessageId(), 0).setCoverDownCompress(holder.headImg, R.drawable.gld_default_head, 100);

        //评论按钮的点击
        holder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示popupwindow
                PopupWindow pop = initPopuptWindow(circleContent);
                // A y offset of minus the button's height lifts the popup so its top aligns with
                // the button's top instead of sitting below it.
                pop.showAsDropDown(v, 0, -v.getHeight());
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                //向handler发信息，携带动态数据
                handler.obtainMessage(33, circleContent).sendToTarget();
                // Returning true consumes the long press, so no regular click follows it.
                return true;
            }
        });

        return convertView;
    }

    class ImageItem {
        ImageView img;
    }

    /**
     * Shows several pictures of one post in the grid; a null list becomes empty, giving a count of
     * 0.
     */
    class MyGridViewAdapter extends BaseAdapter {
        ArrayList<String> ilist;

        MyGridViewAdapter(ArrayList<String> imgList) {
            this.ilist = imgList == null ? new ArrayList<String>() : imgList;
        }

        @Override
        public int getCount() {
            return ilist.size();
        }

        @Override
        public Object getItem(int position) {
            return ilist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageItem imageItem;
            if (convertView == null) {
                imageItem = new ImageItem();
                convertView = LayoutInflater.from(context).inflate(R.layout.gld_circle_gridview_item, null);
                imageItem.img = (ImageView) convertView.findViewById(R.id.circle_item_img);

                convertView.setTag(imageItem);
            } else {
                imageItem = (ImageItem) convertView.getTag();
            }
            imageItem.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(context, ImageDetailActivity.class);
                    // Every cell passes the whole list, not just its own picture, so the detail
                    // screen receives all of the post's images.
                    intent.putStringArrayListExtra("picPath", ilist);
                    for (int i = 0; i < ilist.size(); i++) {
                        System.out.println("图片地址：" + ilist.get(i));
                    }
                    context.startActivity(intent);
                }
            });

            // Each cell loads only the URL at its own position, while the click above hands over
            // the full list.
            new ImgShowUtil(ilist.get(position), position).setCoverDownCompress(imageItem.img, 100);
            return convertView;
        }

    }

    private class ViewHolder {
        TextView contentTx, nicknameTx, tagTx, timeTx, zanTx;
        ImageView headImg, oneImg;
        Button commentBtn;
        RelativeLayout zanLy;// 赞
        LinearLayout zanpLy, commently;// zanpLy 赞和点评（的整体布局）Commently 点评内容(的外层布局)。
        MyGridView gridView;
    }


    @Override
    public String getPageFlag() {
        return getPageList().nextPageFlag;
    }

    @Override
    public String getDefaulePageFlag() {
        // Unlike the other page adapters, which return "1", this one reports null as its default
        // flag.
        return null;
    }

    /**
     * 初始化圈子时的PopuptWindow
     */
    public PopupWindow initPopuptWindow(final CircleContent circleContent) {
        // The popup is built afresh on each comment-button click and bound to that post, so its
        // two buttons act on the post the button belongs to.
        View popview = LayoutInflater.from(context).inflate(R.layout.gld_circle_item_comment_pop, null, false);
        // The final true makes the popup focusable, so it takes input until dismissed.
        final PopupWindow popwin = new PopupWindow(popview,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button zanBtn = (Button) popview.findViewById(R.id.gld_circle_item_pop_zanbtn);
        Button comment = (Button) popview.findViewById(R.id.gld_circle_item_pop_commentbtn);

        // 点赞的点击,传状态码给handler处理
        zanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like and comment are sent as separate what codes, 1212 and 1213, each with the
                // post as obj, and each click dismisses the popup after posting.
                handler.obtainMessage(1212, circleContent).sendToTarget();

                popwin.dismiss();
            }
        });
        //评论按钮的点击
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.obtainMessage(1213, circleContent).sendToTarget();
                popwin.dismiss();
            }
        });

        // On older Android versions a PopupWindow only closes on an outside touch or back press
        // when it has a background, hence the empty drawable.
        popwin.setBackgroundDrawable(new BitmapDrawable());
        return popwin;
    }
}
