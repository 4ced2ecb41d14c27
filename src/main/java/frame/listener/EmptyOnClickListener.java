package frame.listener;

import android.view.View;

/**
 * Takes clicks and does nothing, so they don't reach the views below.
 */
public class EmptyOnClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
