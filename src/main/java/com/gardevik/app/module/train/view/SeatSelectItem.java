/*
 * Draws one seat of the seat map and tests taps on it. setBitmap decodes the image for a closed,
 * checked or free seat, and draw paints it with a label whose color follows that state. Both work
 * in unscaled map coordinates, so the owning view applies its matrix to the canvas first. isInView
 * maps the seat's offset to screen space with the view's pan offset and scale, so taps are tested
 * without inverting the matrix.
 */
package com.gardevik.app.module.train.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.gardevik.app.R;
import com.gardevik.app.beans.Seat;
import com.gardevik.app.util.Tool;

public class SeatSelectItem {

	/**
	 * Starts at 0, which matches no branch in setBitmap, so the first call always decodes an
	 * image; later calls skip decoding when the state has not changed.
	 */
	private int bitmapType;// 1：可选座位；2：不可选座位；3：已选择座位
	private Bitmap bitmap;
	public Matrix matrix = new Matrix();// 用来设置每个ITEM的矩阵

	public Seat seat;// 座位
	private PointF dpoint = new PointF();// 偏移量
	private Paint paintR = new Paint();// 画笔
	private Paint paintB = new Paint();
	private Paint paintW = new Paint();

	private Context context;
	private float fontHeight;

	public SeatSelectItem(Context context, Seat seat, PointF dpoint) {

		this.dpoint = dpoint;
		this.context = context;
		this.seat = seat;

		setBitmap(seat);
		matrix.postTranslate(dpoint.x, dpoint.y);

		paintR.setTextSize(30);// 设置字体大小
		paintB.setTextSize(30);// 设置字体大小
		paintW.setTextSize(30);// 设置字体大小

		Paint.FontMetrics fm = paintR.getFontMetrics();
		fontHeight = fm.bottom - fm.top;

		paintR.setColor(android.graphics.Color.parseColor("#ba5448"));
		paintB.setColor(android.graphics.Color.parseColor("#789f46"));
		paintW.setColor(android.graphics.Color.WHITE);
	}

	// 将座位画出来
	public void draw(Canvas canvas) {

		canvas.drawBitmap(bitmap, dpoint.x, dpoint.y, null);

		String str = Tool.getSeatNub(seat.getRowAt(), seat.getColAt());
		float width = paintR.measureText(str + "");
		// Centers the label over the 151-wide seat: a 60-wide label gives DX = x + 45.5, while DY
		// puts the baseline ItemHight - fontHeight below the seat top.
		float DX = dpoint.x - (width - SeatSelectView.ItemWidth) / 2;
		float DY = dpoint.y - (fontHeight - SeatSelectView.ItemHight);
		if (seat.isClose()) { // 不可选的座位
			canvas.drawText(str + "", DX, DY, paintR);
		} else if (seat.isCheck()) {
			canvas.drawText(str + "", DX, DY, paintW);
		} else {
			canvas.drawText(str + "", DX, DY, paintB);
		}

	}

	public void setBitmap(Seat seat) {

		if (seat.isClose()) {
			if (bitmapType != 2) {
				bitmapType = 2;
				recycle();
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.gld_training_seat_2);
			}
		} else if (seat.isCheck()) {
			if (bitmapType != 3) {
				bitmapType = 3;
				recycle();
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.gld_training_seat_3);
			}
		} else {
			if (bitmapType != 1) {
				bitmapType = 1;
				recycle();
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.gld_training_seat_1);
			}
		}
	}

	public void onClick() {

	}

	public boolean isClose() {
		return seat.isClose();
	}

	public boolean isCheck() {
		return seat.isCheck();
	}

	public void setCheck(boolean isCheck) {
		seat.setCheck(isCheck);
		setBitmap(seat);
	}

	public boolean isInView(PointF dragPointF, float sacle, float x, float y) {

		// Converts the map offset to screen space: x 332 at scale 2 with pan -100 gives left 564
		// and right 564 + 302 = 866.
		float l = dpoint.x * sacle + dragPointF.x;
		float t = dpoint.y * sacle + dragPointF.y;
		float r = l + SeatSelectView.ItemWidth * sacle;
		float b = t + SeatSelectView.ItemHight * sacle;

		RectF rectF = new RectF(l, t, r, b);

		return rectF.contains(x, y);
	}

	public boolean isInView(PointF dragPointF, float sacle, PointF pointF) {
		return isInView(dragPointF, sacle, pointF.x, pointF.y);
	}

	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

}
