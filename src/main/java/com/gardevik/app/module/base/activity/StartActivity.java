package com.gardevik.app.module.base.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Closes the app: started with the extra "close" (CLEAR_TOP | SINGLE_TOP) by the back key of the
 * loading and top-level screens and by a refused forced update, it finishes every screen of the task.
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		close(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		close(intent);
	}

	private void close(Intent intent) {
		if (intent.getBooleanExtra("close", false)) {
			finishAffinity();
		}
	}
}
