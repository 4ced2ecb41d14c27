/*
 * Backs a grid of photos picked for a post. It always reports eight cells, shows a bitmap in each
 * cell that has one and hides the rest. The caller hands in matching bitmap and file lists through
 * the two-argument notifyDataSetChanged. Tapping a shown cell asks for confirmation, then removes
 * the entry at that index from both lists and redraws. Both lists are kept by reference, not
 * copied, so removals also change the caller's lists.
 */
package com.gardevik.app.module.circle.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardevik.app.R;

import java.io.File;
import java.util.ArrayList;

public class CirclePublishImgAdapter extends BaseAdapter {
	private ArrayList<Bitmap> imglist = new ArrayList<Bitmap>();
	private ArrayList<File> filelist = new ArrayList<File>();
	private Context context;
	private int height;

	public CirclePublishImgAdapter(Context context, int height) {
		this.context = context;
		this.height = height;
	}

	@Override
	public int getCount() {
		// The cell count is fixed and does not follow the list size; positions past the end of
		// imglist are drawn as hidden cells.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewItem item;
		if (convertView == null) {
			item = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.gld_circle_publish_gridview_item, null);
			item.rl = (RelativeLayout) convertView.findViewById(R.id.circle_publish_item_rl);
			item.kbrl = (RelativeLayout) convertView.findViewById(R.id.circle_publish_item_kbrl);
			item.img = (ImageView) convertView.findViewById(R.id.circle_publish_item_img);
			// Each cell is forced to a height-by-height square. This is done only when the view is
			// inflated, because recycled views keep these params.
			item.rl.setLayoutParams(new RelativeLayout.LayoutParams(height, height));
			convertView.setTag(item);
		} else {
			item = (ViewItem) convertView.getTag();
		}

		// With 3 bitmaps, positions 3 to 7 are hidden. Their image is cleared so a recycled view
		// does not keep showing an older bitmap.
		if (position >= imglist.size()) {
			item.rl.setVisibility(View.GONE);
			item.img.setImageBitmap(null);
		} else {
			item.rl.setVisibility(View.VISIBLE);
			item.img.setImageBitmap(imglist.get(position));
		}

		// The listener is set again on every bind, so the captured position always matches the
		// cell now shown, even for recycled views.
		item.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle("温馨提醒").setMessage("是否删除该照片")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Each list is bounds-checked on its own before removing. Bitmap
								// and file are removed at the same index, which keeps the two
								// lists aligned.
								if (position < imglist.size())
									imglist.remove(position);
								if (position < filelist.size())
									filelist.remove(position);
								// This is the inherited no-argument version, which redraws with
								// the lists as they now stand.
								notifyDataSetChanged();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();
			}
		});

		return convertView;
	}

	/**
	 * The caller must keep both lists the same length and order, because a delete uses one
	 * position to index both.
	 */
	public void notifyDataSetChanged(ArrayList<Bitmap> imglist, ArrayList<File> filelist) {
		this.imglist = imglist;
		this.filelist = filelist;
		super.notifyDataSetChanged();
	}

	class ViewItem {
		RelativeLayout rl, kbrl;
		ImageView img;
	}
}
