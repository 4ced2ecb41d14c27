/*
 * Groups a title, an icon Drawable and an Intent as public fields, with no behaviour.
 */
package com.gardevik.app.beans;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {

	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
