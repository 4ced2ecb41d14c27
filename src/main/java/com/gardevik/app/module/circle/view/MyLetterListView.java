/*
 * Each letter gets an equal slice of the view's height. onDraw places the letters in those slices,
 * and onTouchEvent maps the touch's y back to a slice index. choose remembers the last reported
 * slice, so a drag notifies the listener only when the finger enters a new letter. Lifting or
 * cancelling the touch resets it.
 */
package com.gardevik.app.module.circle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side bar of index letters "A".."Z" and "#", drawn top to bottom; touching or dragging over it
 * reports the letter under the finger.
 */
public class MyLetterListView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no letter is chosen, so the first touch of a new gesture always reports its letter.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		// Text is 80% of the smaller of slice height and view width. For example, a 540 px tall,
		// wide view gives 20 px slices and 16 px text.
		paint.setTextSize(Math.min(singleHeight, getWidth()) * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 20% of a slice above the bottom of slice i. For example, with 20
			// px slices, letter 0 is drawn at y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			return true;
		}
		// For example, y 135 on a 540 px view gives 135 / 540 * 27 = 6.75, truncated to 6, which
		// is "G". Indices outside 0..26 are ignored by the check below.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
		}
		// Always consumes the event, so the later moves of the same gesture keep arriving here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
