/*
 * A TextView that flips a checked flag on every click and then notifies an optional
 * CheckClickListener, passing itself so the listener can read the new state through isChecked.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CheckTextView extends TextView implements View.OnClickListener {

	private boolean checked = false;

	public interface CheckClickListener {
		void onCheck(CheckTextView clickView);
	}

	private CheckClickListener cl;


	public CheckTextView(Context context) {
		super(context);
		// Each constructor registers the view as its own click listener; a later
		// setOnClickListener call replaces it and stops the toggling.
		setOnClickListener(this);
	}

	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public CheckTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnClickListener(this);
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Changes only the flag, without redrawing and without calling the listener.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setOnCheckClickListener(CheckClickListener checkClickListener) {
		cl = checkClickListener;
	}

	@Override
	public void onClick(View v) {
		checked = !checked;
		if (cl != null) {
			cl.onCheck(this);
		}
	}
}
