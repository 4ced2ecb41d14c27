/*
 * Adds a speech trigger to a standard text field: a touch released inside the right padding band
 * starts recognition through a registered listener. When no listener is set, or the release lands
 * elsewhere, all touches go to normal EditText handling.
 */
package com.gardevik.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.gardevik.app.R;
import com.gardevik.app.view.speech.SpeechRecognitionListener;

public class EditTextForSpeech extends EditText {
	private Drawable speechDrawable;
	private SpeechRecognitionListener speechRecognitionListener;

	public EditTextForSpeech(Context context) {
		super(context);
	}

	public EditTextForSpeech(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextForSpeech(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Only the three-argument constructor calls this, so the drawable is loaded and given its
	 * intrinsic bounds only on that path.
	 */
	private void init() {
		speechDrawable = getResources().getDrawable(R.drawable.ic_launcher);
		speechDrawable.setBounds(0, 0, speechDrawable.getIntrinsicWidth(), speechDrawable.getIntrinsicHeight());
	}

	/**
	 * The listener is optional; while it is null the speech area never consumes a touch.
	 */
	public void setSeechRecognitionListener(SpeechRecognitionListener speechRecognitionListener) {
		this.speechRecognitionListener = speechRecognitionListener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHandled = false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// touch released inside the right padding area
			boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
					&& (event.getX() < (getWidth() - getPaddingRight()));
			if (isInnerWidth && speechRecognitionListener != null) {
				isHandled = true;
				speechRecognitionListener.speechBegin();
			}
		}

		// Unhandled events go to the superclass so cursor placement and focus still work, while a
		// handled release returns true without reaching the EditText.
		if (!isHandled)
			return super.onTouchEvent(event);
		return isHandled;
	}
}
