/*
 * Hosts a main view and a side panel and slides the panel in from the right by scrolling the whole
 * group horizontally. The first child fills the view and the second is placed just past the right
 * edge, rightdistance wide, so a scroll of rightdistance brings it fully into view. A Scroller
 * drives the 100 ms slides in show and back, and computeScroll applies each step. While the panel
 * is shown, touches are watched so that a rightward drag of more than 200 px closes it.
 */
package com.gardevik.app.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.gardevik.app.MyApplication;

public class RightMenuView extends ViewGroup {
	private Scroller scroller;
	private PointF downP = new PointF();
	private PointF lastP = new PointF();
	private View mainView;
	private View rightView;
	private int rightdistance;
	/**
	 * Set once the drag since the last press has gone past 200 px while the panel was shown, and
	 * cleared on each press and release.
	 */
	boolean ismove;
	/**
	 * Records whether the panel was open at the press, and it decides how the later move and up
	 * events of the same gesture are routed.
	 */
	private boolean menuShownOnDown;

	public RightMenuView(Context context) {
		super(context);
		initView(context);
	}

	public RightMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RightMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context);
		if (!isInEditMode()) {
			// The panel width is density times 250, so a density of 2 gives 500 px.
			rightdistance = (int) (MyApplication.phoneInfo.density * 500 / 2);
		}
	}

	/**
	 * Only the right width is stored and leftdistance is ignored. A new value takes effect on the
	 * next measure and layout.
	 */
	public void setDistance(int leftdistance, int rightdistance) {
		this.rightdistance = rightdistance;
	}

	/**
	 * Needs at least two children, and the second is cast to ViewGroup. Both child references are
	 * cached here and onLayout depends on them.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);
		mainView = getChildAt(0);
		mainView.setVisibility(View.VISIBLE);
		mainView.measure(MeasureSpec.makeMeasureSpec(measureWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeigth,
				MeasureSpec.EXACTLY));
		rightView = (ViewGroup) getChildAt(1);
		rightView.setVisibility(View.VISIBLE);
		rightView.measure(MeasureSpec.makeMeasureSpec(rightdistance,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeigth,
				MeasureSpec.EXACTLY));
		setMeasuredDimension(measureWidth, measureHeigth);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mainView.layout(0, 0, getWidth(), getHeight());
		// The panel starts at x = getWidth(), fully off-screen until the group scrolls.
		rightView.layout(getWidth(), 0, getWidth() + rightdistance, getHeight());
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public void back() {
		// Offsets under 20 px count as closed, so no slide starts for them. isShow uses the same
		// threshold.
		int des = Math.abs(getScrollX());
		if (des >= 20) {
			
			scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 100);
			invalidate();
		}

	}

	public void show() {
		// The dx of rightdistance minus the current scroll always ends at exactly rightdistance,
		// whatever the starting offset.
		scroller.startScroll(getScrollX(), 0, -getScrollX() + rightdistance, 0,
				100);
		invalidate();
	}

	public boolean isShow() {
		int des = Math.abs(getScrollX());
		if (des >= 20)
			return true;
		return false;
	}

	/**
	 * When set, this view is hidden after a drag closes the panel.
	 */
	public View nullRl;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			ismove = false;
			if (!isShow()) {
				menuShownOnDown = false;
				result = super.dispatchTouchEvent(ev);
			} else {
				menuShownOnDown = true;
				// The press position is the origin that later moves are measured against for the
				// 200 px close threshold.
				downP.set(ev.getX(), ev.getY());
				lastP.set(ev.getX(), ev.getY());
				super.dispatchTouchEvent(ev);
			}

			break;
		}

		case MotionEvent.ACTION_UP:
			if (!menuShownOnDown)
				result = super.dispatchTouchEvent(ev);
			else {
				if (ismove) {
					ismove = false;
					// The children saw the press, so they get a cancel in place of the release.
					// Otherwise a drag could be taken as a click on one of them.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();

					back();
					if (nullRl != null) {
						nullRl.setVisibility(View.GONE);
					}
					result = false;
				} else {
					ismove = false;

					invalidate();
					result = super.dispatchTouchEvent(ev);
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (!menuShownOnDown)
				result = super.dispatchTouchEvent(ev);
			else {
				float alpha = ev.getX() - downP.x;
				// Only rightward motion counts. Once past 200 px, later moves in the gesture are
				// no longer passed to the children.
				if (alpha > 200) {
					ismove = true;
				} else
					result = super.dispatchTouchEvent(ev);
			}
			break;
		default:
			result = super.dispatchTouchEvent(ev);
		}

		return result;
	}
}
