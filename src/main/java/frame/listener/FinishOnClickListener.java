package frame.listener;

import android.app.Activity;
import android.view.View;

/**
 * Finishes the activity (the top bar's back button).
 */
public class FinishOnClickListener implements View.OnClickListener {
	private Activity activity;

	public FinishOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
