/*
 * Grid-only variant of the seat map: it fills a row-by-column grid with seat cells and supports
 * the same drag and pinch-zoom, but no tap selection. matrix drives drawing while dpoint and
 * dscale mirror its translation and scale so center can clamp in screen pixels, and both must
 * change together. The cells are built before initHW because the start scale fits the grid width
 * to the screen.
 */
package com.gardevik.app.module.train.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Vector;

public class SeatSelectView2 extends ImageView {
	private Vector<SeatSelectItem2> itemlist = new Vector<SeatSelectItem2>();
	private static final int ItemHight = 86;
	private static final int ItemWidth = 151;
	private Matrix matrix;// 总矩阵
	private PointF dpoint;
	private int widthScreen, heightScreen;// 屏幕宽度,高度

	/** 元素左右上下四个border **/
	private static final int PaddingRight = 10;
	private static final int PaddingLeft = 10;
	private static final int PaddingTop = 20;
	private static final int PaddingBottom = 20;
	private int viewH;// 视图高度
	private int viewW;// 视图宽度

	private int col, row;// 总行列

	// 手势扩展
	float moveDist = 1;
	float dscale = 1;
	float minDscale;// 初始化缩放,保证不能变得比屏幕小
	float maxDscale = 1.5f;// 最大缩放倍
	private PointF mid = new PointF();
	private int NONE = 0, DRAG = 1, ZOOM = 2;
	int mode = NONE;
	private PointF startP = new PointF();// 第一个点

	public SeatSelectView2(Context context, int col, int row, int widthScreen,
			int heightScreen) {
		super(context);
		init(context, col, row, widthScreen, heightScreen);
	}

	public void init(Context context, int col, int row, int widthScreen,
			int heightScreen) {

		this.row = row;
		this.col = col;
		this.widthScreen = widthScreen;
		this.heightScreen = heightScreen;
		moveDist = 1;
		dscale = 1;
		maxDscale = 1.5f;
		matrix = new Matrix();

		dpoint = new PointF();
		recycle();

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				PointF dpoint = new PointF();
				// Zero-based indices: i 1, j 2 give y = 2*20 + 86 = 126 and x = 3*10 + 2*151 =
				// 332, the same place as row 2, column 3 in the list-based view.
				dpoint.y = (i + 1) * PaddingTop + i * ItemHight;
				dpoint.x = (j + 1) * PaddingLeft + j * ItemWidth;
				itemlist.add(new SeatSelectItem2(context, dpoint));
			}
		}

		initHW();
		// The start scale fits the grid width to the screen and becomes the lowest zoom, so the
		// grid cannot shrink below the screen width.
		float v = widthScreen * 1.0f / viewW;
		dscale = dscale * v;
		minDscale = v;
		matrix.postScale(v, v);// 初始化后整体缩放
		center();
	}

	private void recycle() {
		for (SeatSelectItem2 item : itemlist) {
			item.recycle();
		}
		itemlist.clear();
	}

	private void initHW() {
		viewH = (int) ((row * (ItemHight + PaddingTop) + PaddingTop) * dscale);
		viewW = (int) ((col * (ItemWidth + PaddingLeft) + PaddingLeft) * dscale);
	}

	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.concat(matrix);// 将总矩阵附加在画布上
		for (SeatSelectItem2 testItem : itemlist) {
			testItem.draw(canvas);
		}
		canvas.restore();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Sizes are recomputed at the start of each gesture from the current dscale.
			initHW();
			mode = DRAG;
			startP.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			initHW();
			mode = ZOOM;
			// The spacing and midpoint taken here are the baseline for the ratios in actionMove.
			moveDist = spacing(event);
			midPoint(mid, event);
			break;
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			actionMove(event);
			break;
		}
		invalidate();
		return true;
	}

	public void actionMove(MotionEvent event) {
		if (mode == ZOOM) {
			float newDist = spacing(event);
			float scal = newDist / moveDist;
			float cscale = dscale * scal;// 当前缩放倍数
			if (cscale < minDscale || cscale > maxDscale) {
				return;
			}
			// Equals dscale * scal; moveDist then becomes the new baseline, so each move applies
			// only the change since the last accepted step.
			dscale = dscale * newDist / moveDist;
			moveDist = newDist;
			// Keeps dpoint equal to the matrix translation after scaling about mid: t becomes t*s
			// + mid*(1-s).
			dpoint.x = dpoint.x * scal + mid.x * (1 - scal);
			dpoint.y = dpoint.y * scal + mid.y * (1 - scal);

			matrix.postScale(scal, scal, mid.x, mid.y);

		} else if (mode == DRAG) {
			// Drag applies the finger's movement since the last event, then makes that position
			// the new reference.
			dpoint.x += event.getX() - startP.x;
			dpoint.y += event.getY() - startP.y;
			matrix.postTranslate(event.getX() - startP.x, event.getY()
					- startP.y);
			startP.set(event.getX(), event.getY());
		}
		center();// 居中或贴住屏幕边缘
	}

	private void zoomSize() {
		if (mode == ZOOM) {
			if (dscale < minDscale) {
				dscale = minDscale;
				matrix.setScale(minDscale, minDscale);
			}
			if (dscale > maxDscale) {
				dscale = maxDscale;
				matrix.setScale(maxDscale, maxDscale);
			}
		}
	}

	/**
	 * 视图小于屏幕时居中,否则不留出屏幕边缘的空白
	 */
	private void center() {
		float deltaX = 0, deltaY = 0;
		initHW();
		// A map shorter than the screen is centered; otherwise a gap at the top or bottom is
		// closed by shifting the map flush with that edge.
		if (viewH < heightScreen) {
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
			// A short map zooms around the vertical screen center so it stays centered.
			if (viewH < heightScreen) {
				point.set(x / 2, heightScreen / 2);
			} else {
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		}
	}

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = 0;
		if (event.getPointerCount() > 1) {
			x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			x = FloatMath.sqrt(x * x + y * y);
		}
		return x;
	}

}
