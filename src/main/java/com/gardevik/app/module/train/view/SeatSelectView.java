/*
 * Lays out a list of seats as a map that can be dragged and pinch-zoomed, and lets the user check
 * one seat with a tap. init turns each seat's 1-based row and column into a map offset, sizes the
 * map, scales it to the screen width and centers it. One matrix drives drawing, while dpoint and
 * dscale mirror its translation and scale so hit tests and clamping work in screen pixels; every
 * change to one must be applied to the other. A tap that stays within 50 pixels checks the seat
 * under it.
 */
package com.gardevik.app.module.train.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.gardevik.app.beans.Seat;

import java.util.ArrayList;
import java.util.Vector;

public class SeatSelectView extends ImageView {
	private Vector<SeatSelectItem> itemlist = new Vector<SeatSelectItem>();
	public static final int ItemHight = 86;
	public static final int ItemWidth = 151;
	private Matrix matrix;// 总矩阵
	/**
	 * Screen position of the map's top-left corner, kept equal to the translation part of matrix.
	 */
	private PointF dpoint;
	private int widthScreen, heightScreen;// 屏幕宽度,高度

	/** 元素左右上下四个border **/
	private static final int PaddingRight = 10;
	private static final int PaddingLeft = 10;
	private static final int PaddingTop = 20;
	private static final int PaddingBottom = 20;
	private int viewH;// 视图高度
	private int viewW;// 视图宽度

	private int maxCol, maxRow;// 总行列
	private ArrayList<Seat> list = new ArrayList<Seat>();

	// 手势扩展
	float moveDist = 1;
	float dscale = 1;
	float minDscale;// 初始化缩放,保证不能变得比屏幕小
	float maxDscale = 1.5f;// 最大缩放倍
	private PointF mid = new PointF();
	private int NONE = 0, DRAG = 1, ZOOM = 2;
	int mode = NONE;
	private PointF startP = new PointF();// 第一个点
	private boolean clickFlag;// 判断点击标记
	private PointF downP = new PointF();// 第一个点位置
	private SeatSelectItem clickSeatSelectItem;// 选中的座位

	public SeatSelectView(Context context, ArrayList<Seat> list,
			int widthScreen, int heightScreen) {
		super(context);
		init(context, list, widthScreen, heightScreen);
	}

	public void init(Context context, ArrayList<Seat> list, int widthScreen,
			int heightScreen) {

		this.list = list;
		this.widthScreen = widthScreen;
		this.heightScreen = heightScreen;

		moveDist = 1;
		dscale = 1;
		maxDscale = 1.5f;
		matrix = new Matrix();
		dpoint = new PointF();
		recycle();
		maxCol = 0;
		maxRow = 0;
		/** 将视图转换成自己的数据 */
		for (Seat bean : list) {
			PointF dpoint = new PointF();
			int col = bean.getColAt();
			int row = bean.getRowAt();
			if (maxCol < col) {
				maxCol = col;
			}
			if (maxRow < row) {
				maxRow = row;
			}
			// Row 2, column 3 gives y = 2*20 + 1*86 = 126 and x = 3*10 + 2*151 = 332, so each cell
			// has padding before it and the first cell sits at (10, 20).
			dpoint.y = row * PaddingTop + (row - 1) * ItemHight;
			dpoint.x = col * PaddingLeft + (col - 1) * ItemWidth;
			itemlist.add(new SeatSelectItem(context, bean, dpoint));
		}

		initHW();
		// Fits the full width: with maxCol 3 the map is 3*161 + 10 = 493 wide, so a 1080-pixel
		// screen gives a start scale of about 2.19, which also becomes the lowest zoom allowed.
		float v = widthScreen * 1.0f / viewW;
		dscale = dscale * v;
		minDscale = v;
		matrix.postScale(v, v);// 初始化后整体缩放
		center();
	}

	private void recycle() {
		for (SeatSelectItem item : itemlist) {
			item.recycle();
		}
		itemlist.clear();
	}

	private void initHW() {
		viewH = (int) ((maxRow * (ItemHight + PaddingTop) + PaddingTop) * dscale);
		viewW = (int) ((maxCol * (ItemWidth + PaddingLeft) + PaddingLeft) * dscale);
	}

	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.concat(matrix);// 将总矩阵附加在画布上
		for (SeatSelectItem testItem : itemlist) {
			testItem.draw(canvas);
		}
		canvas.restore();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			clickFlag = true;
			initHW();
			mode = DRAG;
			startP.set(event.getX(), event.getY());
			downP.set(event.getX(), event.getY());
			clickSeatSelectItem = null;
			// Closed seats are skipped and, with no break, the last matching seat in list order
			// wins; a press on no seat disables the click.
			for (SeatSelectItem item : itemlist) {
				if (!item.isClose()&&item.isInView(dpoint, dscale, startP)) {
					clickSeatSelectItem = item;
				}
			}
			if (clickSeatSelectItem == null) {
				clickFlag = false;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			clickFlag = false;
			initHW();
			mode = ZOOM;
			moveDist = spacing(event);
			midPoint(mid, event);
			break;
		case MotionEvent.ACTION_UP:

			mode = NONE;

			if (clickFlag) {
				PointF p = new PointF();
				p.set(event.getX(), event.getY());
				if (Math.abs(downP.x - p.x) > 50
						|| Math.abs(downP.y - p.y) > 50) {
					clickFlag = false;
				} else {

					// The release must land on the same seat for it to be checked.
					if (clickSeatSelectItem.isInView(dpoint, dscale, p)) {
						setCheckSeat(clickSeatSelectItem);
					}
				}

			}
			clickFlag = false;

			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			clickFlag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			actionMove(event);
			break;
		}
		invalidate();
		return true;
	}

	public void setCheckSeat(SeatSelectItem clickSeatSelectItem) {

		// Clears every seat first, so at most one seat is checked at a time.
		for (SeatSelectItem item : itemlist) {
			item.setCheck(false);
		}
		clickSeatSelectItem.setCheck(true);
	}

	public void actionMove(MotionEvent event) {
		if (mode == ZOOM) {
			float newDist = spacing(event);
			float scal = newDist / moveDist;
			float cscale = dscale * scal;// 当前缩放倍数
			// A step that would leave the range is dropped whole and moveDist is not updated, so
			// the next step is still measured from the last accepted spacing.
			if (cscale < minDscale || cscale > maxDscale) {
				return;
			}

			dscale = dscale * newDist / moveDist;
			moveDist = newDist;
			// Scaling about mid moves the translation as t*s + mid*(1-s): from x 0 with mid 540
			// and scale 1.1, dpoint.x becomes -54, matching matrix.postScale below.
			dpoint.x = dpoint.x * scal + mid.x * (1 - scal);
			dpoint.y = dpoint.y * scal + mid.y * (1 - scal);

			matrix.postScale(scal, scal, mid.x, mid.y);

		} else if (mode == DRAG) {
			dpoint.x += event.getX() - startP.x;
			dpoint.y += event.getY() - startP.y;
			matrix.postTranslate(event.getX() - startP.x, event.getY()
					- startP.y);
			startP.set(event.getX(), event.getY());
			if (Math.abs(downP.x - startP.x) > 50
					|| Math.abs(downP.y - startP.y) > 50) {
				clickFlag = false;
			}
		}
		center();// 居中或贴住屏幕边缘
	}

	/**
	 * 视图小于屏幕时居中,否则不留出屏幕边缘的空白
	 */
	private void center() {
		float deltaX = 0, deltaY = 0;
		initHW();
		if (viewH < heightScreen) {
			// Integer division centers a short map: height 500 on a 1920 screen moves the top to
			// 710; a taller map is instead pushed flush against the edge it has left.
			deltaY = (heightScreen - viewH) / 2 - dpoint.y;
		} else if (dpoint.y > 0) {// 超出顶端
			deltaY = -dpoint.y;
		} else if (dpoint.y + viewH < heightScreen) { // 超出底端
			deltaY = heightScreen - dpoint.y - viewH;
		}

		if (viewW < widthScreen) {
			deltaX = (widthScreen - viewW) / 2 - dpoint.x;
		} else if (dpoint.x > 0) {
			deltaX = -dpoint.x;
		} else if (dpoint.x + viewW < widthScreen) {
			deltaX = widthScreen - dpoint.x - viewW;
		}
		dpoint.x += deltaX;
		dpoint.y += deltaY;
		matrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * 获得两只手指之间中间点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		if (event.getPointerCount() > 1) {
			float x = event.getX(0) + event.getX(1);
			// While the map is shorter than the screen, the zoom anchor stays at the vertical
			// screen center.
			if (viewH < heightScreen) {
				point.set(x / 2, heightScreen / 2);
			} else {
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		}
	}

	private float spacing(MotionEvent event) {
		float x = 0;
		if (event.getPointerCount() > 1) {
			x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			x = FloatMath.sqrt(x * x + y * y);
		}
		return x;
	}

	public SeatSelectItem getCheckSeatItem() {

		for (SeatSelectItem item : itemlist) {
			if (item.isCheck()) {
				return item;
			}
		}
		return null;
	}
}
