/*
 * Binds a list of ServicePlaceBean objects to list rows, each showing the place name and, when
 * present, its distance text. getView reuses recycled row views through a ViewHolder stored in the
 * view's tag and rebinds the text for the current position. It also attaches a click listener that
 * opens ServicePlaceDetailActivity with the selected bean passed as a serializable extra.
 */
package com.gardevik.app.module.service.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardevik.app.R;
import com.gardevik.app.beans.ServicePlaceBean;
import com.gardevik.app.module.service.activity.ServicePlaceDetailActivity;

import java.io.Serializable;
import java.util.List;

public class ServicePlaceQueryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so getCount and getView read the caller's current list; positions must
     * stay within its size.
     */
    private List<ServicePlaceBean> listServicePlaceBeans;

    public ServicePlaceQueryAdapter(Context context,
                                    List<ServicePlaceBean> listServicePlaceBeans) {
        this.context = context;
        this.listServicePlaceBeans = listServicePlaceBeans;
    }

    @Override
    public int getCount() {
        return listServicePlaceBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return listServicePlaceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so a place's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its two TextViews looked up only when no view is recycled; later
        // binds fetch them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.service_place_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_service_place_name);
            holder.distance_num = (TextView) convertView.findViewById(R.id.tv_service_place_distance_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(listServicePlaceBeans.get(position).getName());
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier item that had no distance.
        if (listServicePlaceBeans.get(position).getDistance_num() == null || "".equals(listServicePlaceBeans.get(position).getDistance_num())) {
            holder.distance_num.setVisibility(View.GONE);
        } else {
            holder.distance_num.setVisibility(View.VISIBLE);
            holder.distance_num.setText(listServicePlaceBeans.get(position).getDistance_num());
        }

        final int index = position;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServicePlaceDetailActivity.class);
                Bundle bundle = new Bundle();
                // The cast fails at click time unless the bean implements Serializable.
                bundle.putSerializable("ServicePlaceBean", (Serializable) listServicePlaceBeans.get(index));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView distance_num;
    }
}
