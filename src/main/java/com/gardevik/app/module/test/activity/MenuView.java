/*
 * Three-panel sliding container: child 0 fills the view, child 1 sits just past the left edge and
 * child 2 just past the right edge. Horizontal drags are caught in dispatchTouchEvent and scroll
 * the whole group to reveal a side panel, clamped to the range from -leftdistance to
 * rightdistance. On release, the Scroller animates to fully open or fully closed, and
 * computeScroll advances the animation frame by frame. onMeasure caches the child references that
 * onLayout uses, so the group needs at least three children, and the third must be a ViewGroup
 * because of the cast.
 */
package com.gardevik.app.module.test.activity;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MenuView extends ViewGroup {
    private View mainView;
    private View leftView;
    private View rightView;

    /**
     * Drives both the settle animation after a drag and the return animation in back().
     */
    private Scroller scroller;
    // 右侧滑出长度
    private int rightdistance;
    // 左侧滑出长度
    private int leftdistance;

    public MenuView(Context context) {
        super(context);
        initView(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context);
        leftdistance = 0;
        // Defaults give a zero-width left panel and a 500-pixel right panel, so only rightward
        // reveals are possible until setDistance is called.
        rightdistance = 500;
    }

    /**
     * The new widths are read by the next measure, layout and drag clamping; this method does not
     * request a layout itself.
     */
    public void setDistance(int leftdistance, int rightDistance) {
        this.leftdistance = leftdistance;
        this.rightdistance = rightDistance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取宽和高的最大值
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeigth = MeasureSpec.getSize(heightMeasureSpec);

        mainView = getChildAt(0);
        mainView.setVisibility(VISIBLE);
        mainView.measure(MeasureSpec.makeMeasureSpec(measureWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeigth,
                MeasureSpec.EXACTLY));

        leftView = getChildAt(1);
        leftView.setVisibility(VISIBLE);
        // The left panel is measured exactly leftdistance wide, so with the default of 0 it has no
        // width.
        leftView.measure(MeasureSpec.makeMeasureSpec(leftdistance,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measureHeigth,
                MeasureSpec.EXACTLY));

        rightView = (ViewGroup) getChildAt(2);
        rightView.setVisibility(VISIBLE);
        rightView.measure(
                MeasureSpec.makeMeasureSpec(rightdistance, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measureHeigth, MeasureSpec.EXACTLY));

        setMeasuredDimension(measureWidth, measureHeigth);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mainView.layout(0, 0, getWidth(), getHeight());
        // Negative left coordinates keep this panel off-screen until scrollX goes negative; with
        // leftdistance 200, scrollX -200 shows it fully.
        leftView.layout(-leftdistance, 0, 0, getHeight());
        rightView.layout(getWidth(), 0, getWidth() + rightdistance, getHeight());
    }

    @Override
    public void computeScroll() {

        // Each frame applies the Scroller's current x and posts another invalidate, repeating
        // until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * Returns to scrollX 0 over 100 ms, but only when the offset is at least 20 pixels; smaller
     * offsets are left as they are.
     */
    public void back() {
        int v = getScrollX();
        if (Math.abs(v) >= 20) {
            scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 100);
            invalidate();// 更新View(会促使View.computeScroll()被调用)
        }

    }

    /**
     * Accumulated drag offset used as the target scrollX. It restarts from the current scrollX
     * when each drag begins.
     */
    int moveAll;
    private PointF lastP = new PointF();
    private PointF downP = new PointF();
    /**
     * Horizontal distance in pixels from the down point that must be exceeded before a gesture
     * counts as a drag.
     */
    private int moveFlag = 50;
    /**
     * True once the current gesture has passed moveFlag, and reset on each down and up.
     */
    boolean ismove;

    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ismove = false;
                downP.set(ev.getX(), ev.getY());
                lastP.set(ev.getX(), ev.getY());
                // Children always see the down event, and returning true keeps the following
                // events of this gesture coming here.
                super.dispatchTouchEvent(ev);
                flag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(downP.x - ev.getX());
                if (dx > moveFlag) {
                    if (!ismove) {
                        // The first time the threshold is crossed, children receive a cancel so
                        // they drop their pressed or click state, and moveAll is seeded from the
                        // current scroll.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        moveAll = getScrollX();
                    }
                    ismove = true;
                }
                float move = lastP.x - ev.getX();
                // Only the truncated integer delta is consumed, so the fraction carries over: last
                // 100, x 97.6 gives move 2.4, moveAll grows by 2, and lastP.x becomes 98.
                lastP.x -= (int) move;
                if (ismove) {
                    moveAll += (int) move;
                    // Clamping keeps the drag between the fully open left panel and the fully open
                    // right panel.
                    if (moveAll < -leftdistance) {
                        moveAll = -leftdistance;
                    }
                    if (moveAll > rightdistance) {
                        moveAll = rightdistance;
                    }
                    scrollTo(moveAll, 0);
                    setPressed(false);
                    invalidate();
                    flag = true;
                } else {
                    flag = super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clears any pressed highlight once the platform pressed-state duration has
                // passed.
                postDelayed(new Runnable() {
                    public void run() {
                        setPressed(false);
                    }
                }, ViewConfiguration.getPressedStateDuration());
                if (ismove) {
                    ismove = false;
                    // The default target closes the panel (scrollX 0). For example, with
                    // leftdistance 200 and scrollX -120, 120 exceeds 100, so d is -80 and the
                    // panel settles fully open at -200.
                    int d = -getScrollX();
                    if (getScrollX() <= 0) {
                        int v = -getScrollX();
                        if (v > leftdistance / 2) {
                            d = -getScrollX() - leftdistance;
                        }
                    } else {
                        ismove = false;
                        int v = getScrollX();
                        // With rightdistance 500 and scrollX 300, 300 exceeds 250, so d is 200 and
                        // the panel settles at 500; at 250 or less it closes.
                        if (v > rightdistance / 2) {
                            d = -getScrollX() + rightdistance;
                        }
                    }

                    scroller.startScroll(getScrollX(), 0, d, 0, 100);
                    invalidate();
                } else {
                    ismove = false;
                    invalidate();
                    // A gesture that never became a drag ends as a normal tap on the children.
                    flag = super.dispatchTouchEvent(ev);
                }
                break;
            default:
                flag = super.dispatchTouchEvent(ev);
                break;
        }
        return flag;
    }

}
