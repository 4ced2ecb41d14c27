/*
 * A background task that takes string arguments and always returns null.
 */
package com.gardevik.app.module.circle.task;

import android.os.AsyncTask;

public class SendPrivateMessageTask extends AsyncTask<String, Void, String> {

	@Override
	protected String doInBackground(String... params) {
		return null;
	}

}
