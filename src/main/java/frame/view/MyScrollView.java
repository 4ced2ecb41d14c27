/*
 * A ViewGroup that lays out three children in a row: child 0 fills the view, child 1 sits just
 * left of it at leftdistance wide, and child 2 sits just right of it at rightdistance wide, both
 * 300 px unless setDistance changes them. A horizontal drag of more than 50 px is taken over: the
 * children get a cancel and the content scrolls, clamped to [-leftdistance, rightdistance]. On
 * release the Scroller, driven by computeScroll, animates over 100 ms either to a fully open
 * panel, if more than half of it showed, or back to 0. At least three children are needed, or
 * onLayout hits a null child.
 */
package frame.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 手动滑动scrollview
 * 
 */
public class MyScrollView extends ViewGroup {

	private View mainView;
	private View leftView;
	private View rightView;
	private Scroller scroller;

	public MyScrollView(Context context) {
		super(context);
		initView(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context);
		this.leftdistance = 300;
		this.rightdistance = 300;
	}

	private int leftdistance;// 左面板的大小
	private int rightdistance;// 右面板的大小

	public void setDistance(int leftdistance, int rightDistance) {
		this.leftdistance = leftdistance;
		this.rightdistance = rightDistance;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mainView = getChildAt(0);
		mainView.setVisibility(View.VISIBLE);
		mainView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		mainView.layout(0, 0, getWidth(), getHeight());
		leftView = getChildAt(1);
		leftView.setVisibility(View.VISIBLE);
		leftView.measure(MeasureSpec.makeMeasureSpec(leftdistance, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		leftView.layout(-leftdistance, 0, 0, getHeight());
		rightView = getChildAt(2);
		rightView.setVisibility(View.VISIBLE);
		rightView.measure(MeasureSpec.makeMeasureSpec(rightdistance, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
		rightView.layout(getWidth(), 0, getWidth() + rightdistance, getHeight());
	}

	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	private PointF downP = new PointF();// 手指按下时的坐标
	private PointF lastP = new PointF();// 上一次触摸点的坐标

	/**
	 * 回到主页
	 */
	public void back() {
		int v = getScrollX();
		if (Math.abs(v) >= 20) {
			// Offsets under 20 px are left as they are; otherwise the view animates back to scroll
			// 0 over 100 ms.
			scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 100);
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// DOWN always returns true, whatever the children do, so this group keeps receiving the
		// rest of the gesture.
		boolean b = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ismove = false;
			downP.set(ev.getX(), ev.getY());
			lastP.set(ev.getX(), ev.getY());
			super.dispatchTouchEvent(ev);
			break;

		case MotionEvent.ACTION_MOVE:
			float m = Math.abs(downP.x - ev.getX());
			// Once the finger is more than moveFlag from the down point, moveAll starts from the
			// current scroll and the children get ACTION_CANCEL, so they drop any press or pending
			// click.
			if (m > moveFlag && !ismove) {
				ismove = true;
				moveAll = getScrollX();
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}

			float move = lastP.x - ev.getX();
			// Only the whole-pixel part is consumed, so the fraction carries forward: lastP.x
			// 100.0 and x 97.6 give move 2.4, a step of 2 and lastP.x 98.0.
			lastP.x -= (int) move;
			if (ismove) {
				// 允许的滑动距离
				moveAll += (int) move;

				// 左面
				if (moveAll < -leftdistance) {

					// Clamps to the left panel width, for example -320 becomes -300 when
					// leftdistance is 300.
					moveAll = -leftdistance;

				}
				// 右面
				if (moveAll > rightdistance) {

					moveAll = rightdistance;

				}
				this.scrollTo(moveAll, 0);
				this.setPressed(false);
				this.invalidate();
			} else {

				b = super.dispatchTouchEvent(ev);
			}

			break;
		case MotionEvent.ACTION_UP:
			// Clears the pressed state after the platform's standard pressed duration.
			postDelayed(new Runnable() {

				public void run() {
					setPressed(false);

				}
			}, ViewConfiguration.getPressedStateDuration());
			if (ismove) {
				ismove = false;
				int dx = -getScrollX(); // 回复主界面
				// getScrollX() 左面板方向为负值 右面板方向为正值
				if (getScrollX() > 0) {
					ismove = false;
					// With rightdistance 300, scrollX 180 passes the halfway mark of 150, so dx =
					// -180 + 300 = 120 and the view ends at 300; scrollX 100 keeps dx = -100 and
					// returns to 0.
					if (getScrollX() > rightdistance / 2) {
						dx = -getScrollX() + rightdistance; // 打开右面板
					}
				} else {
					if (-getScrollX() > leftdistance / 2) {
						dx = -getScrollX() - leftdistance; // 打开左面板
					}
				}
				scroller.startScroll(getScrollX(), 0, dx, 0, 100);
				invalidate();
			} else {
				ismove = false;
				invalidate();
				// A release without a drag is passed to the children as a normal tap.
				b = super.dispatchTouchEvent(ev);
			}

			break;
		default:
			b = super.dispatchTouchEvent(ev);
			break;
		}

		return b;

	}

	int moveAll;// 滑动距离
	boolean ismove;
	private int moveFlag = 50;
}
