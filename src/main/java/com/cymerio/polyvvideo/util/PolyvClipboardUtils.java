/*
 * Static helpers that write plain text to the system clipboard and read back the text of the
 * clipboard's first item.
 */
package com.cymerio.polyvvideo.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PolyvClipboardUtils {
	public static void copyToClipboard(Context context, CharSequence text) {
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label "clip" is only the clip's description; the copied content is the text
		// argument.
		ClipData clipData = ClipData.newPlainText("clip", text);
		clip.setPrimaryClip(clipData);
	}

	public static CharSequence pasteByClipboard(Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cmb.getPrimaryClip();
		if (clip == null) {
			// An empty clipboard gives an empty string, not null; a first item that holds no text
			// can still make getText return null.
			return "";
		}
		return clip.getItemAt(0).getText();
	}

}
