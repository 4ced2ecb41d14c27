/*
 * Background task over Context arguments whose doInBackground does no work and returns null, so
 * onPostExecute receives null.
 */
package com.gardevik.app.module.study.task;

import android.content.Context;
import android.os.AsyncTask;

public class CourseBeginListTask extends AsyncTask<Context, Void, Void> {


    public CourseBeginListTask() {

    }

    @Override
    protected Void doInBackground(Context... params) {


        return null;
    }

}
