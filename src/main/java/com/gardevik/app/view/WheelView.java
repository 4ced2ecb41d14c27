/*
 * Draws a five-row vertical wheel of the adapter's strings and turns drags and flings into a pixel
 * scroll position, kept between the first and the last item. The GestureDetector feeds drags
 * straight into setPosition and hands flings to a Scroller, which the animator Runnable steps once
 * per frame. When the motion ends, justify animates to the nearest item's exact row; on arrival it
 * ends the scroll and notifies the scrolling listeners. currentItem always follows position: it is
 * position divided by itemHeight, rounded.
 */
package com.gardevik.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items; the item on the middle line is the current one. A drag
 * or fling ends on an item, and then the scrolling listeners hear that the scroll finished.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	/** Scroll position in pixels: currentItem * itemHeight when the wheel rests. */
	private float position;
	private boolean scrolling;
	private int itemHeight;
	private Paint itemPaint;
	private Paint centerPaint;
	private Paint linePaint;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Steps the scroller by one frame and posts itself again. When the scroller is done it calls
	 * justify, which either starts the snap animation or ends the scroll.
	 */
	private final Runnable animator = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				setPosition(scroller.getCurrY());
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint = new Paint(itemPaint);
		centerPaint.setColor(Color.BLACK);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
		itemHeight = (int) (40 * density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				removeCallbacks(animator);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is positive when the finger moves up. That raises position and brings
				// later items toward the middle line.
				setPosition(position + distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// The velocity is negated so that an upward fling, whose velocity is negative,
				// moves toward later items. The fling's Y range is 0 to maxPosition.
				scroller.fling(0, (int) position, 0, (int) -velocityY, 0, 0, 0, maxPosition());
				removeCallbacks(animator);
				postOnAnimation(animator);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Keeps the selection inside the new adapter. With 3 items, a current item of 5 becomes 2;
		// with no items it becomes 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		position = currentItem * itemHeight;
		requestLayout();
		invalidate();
	}

	/** Moves to the item at index; an index outside the adapter is ignored. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		removeCallbacks(animator);
		currentItem = index;
		position = index * itemHeight;
		// Here position already equals the target, so justify only ends a scroll that was in
		// progress and notifies its listeners.
		justify();
		invalidate();
	}

	public int getCurrentItemIndex() {
		return currentItem;
	}

	public String getCurrentItemValue() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int maxPosition() {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		return Math.max(0, count - 1) * itemHeight;
	}

	private void setPosition(float p) {
		position = Math.max(0, Math.min(p, maxPosition()));
		currentItem = Math.round(position / itemHeight);
		invalidate();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	/** Brings the nearest item onto the middle line, then ends the scroll. */
	private void justify() {
		int target = currentItem * itemHeight;
		// Example: position 95 with 40 px rows gives currentItem 2 and a target of 80, so this
		// starts a 200 ms scroll of -15 px. When the animator finds that scroll done, justify runs
		// again, finds position equal to the target and finishes.
		if ((int) position != target) {
			scroller.startScroll(0, (int) position, 0, target - (int) position, 200);
			removeCallbacks(animator);
			postOnAnimation(animator);
			return;
		}
		position = target;
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// A release the detector did not handle, such as the end of a slow drag, snaps to the
		// nearest item. A running fling is skipped here because it snaps by itself when its
		// scroller finishes.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
		int width = (int) (itemPaint.measureText("0") * Math.max(maxLength, 4)) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		// Starts one row above the top visible row, and the loop ends one row below the bottom, so
		// rows sliding in at the edges are drawn. At position 80 with 40 px rows, first is -1 and
		// rows 0 to 6 are tried.
		int first = (int) (position / itemHeight) - VISIBLE_ITEMS / 2 - 1;
		for (int i = Math.max(0, first); i < count && i <= first + VISIBLE_ITEMS + 2; i++) {
			String text = adapter.getItem(i);
			if (text == null) {
				continue;
			}
			Paint paint = i == currentItem ? centerPaint : itemPaint;
			// Each row sits one itemHeight below the previous one, offset by position, so the row
			// whose offset equals position lands on the centre line. Subtracting half of descent
			// plus ascent centres the glyphs vertically on that line.
			float y = centerY + i * itemHeight - position - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, centerX, y, paint);
		}
	}
}
