package com.gardevik.app.module.circle.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of plain text for the circle test screen.
 */
public class CircleTestAdapter extends ArrayAdapter<String> {

	public CircleTestAdapter(ArrayList<String> list, Context context) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
