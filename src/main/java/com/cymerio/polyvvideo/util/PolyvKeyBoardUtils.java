/*
 * Static helpers that show or hide the soft keyboard for a given EditText through the
 * InputMethodManager.
 */
package com.cymerio.polyvvideo.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class PolyvKeyBoardUtils {

	public static void openKeybord(EditText mEditText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void closeKeybord(EditText mEditText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding uses the EditText's window token, so the view must be attached to a window for
		// this to have any effect.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

}
