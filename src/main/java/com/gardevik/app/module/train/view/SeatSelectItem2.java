/*
 * Simpler seat cell used by the grid-only view: it draws one bitmap at a fixed offset in unscaled
 * map coordinates and can swap that bitmap by a numeric choice. The constructor starts with the
 * closed-seat image.
 */
package com.gardevik.app.module.train.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.gardevik.app.R;

public class SeatSelectItem2 {

	public Matrix matrix = new Matrix();
	private Bitmap bitmap;
	private PointF dpoint = new PointF();

	private Context context;

	public SeatSelectItem2(Context context, PointF dpoint) {

		bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.gld_training_seat_2);
		this.dpoint = dpoint;
		this.context = context;
		matrix.postTranslate(dpoint.x, dpoint.y);

	}

	public void draw(Canvas canvas) {

		canvas.drawBitmap(bitmap, dpoint.x, dpoint.y, null);
	}

	public void setChoice(int choice) {

		// The current bitmap is recycled before the replacement is decoded, so the old one must
		// not be drawn afterwards.
		recycle();

		// 1：可选座位；2：不可选座位；3：已选择座位
		if (choice == 1) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gld_training_seat_1);
		} else if (choice == 2) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gld_training_seat_2);
		} else if (choice == 3) {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.gld_training_seat_3);
		}

	}

	public boolean isInView(float x, float y) {

		return false;
	}

	public boolean isInView(PointF pointF) {

		return isInView(pointF.x, pointF.y);
	}

	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

}
