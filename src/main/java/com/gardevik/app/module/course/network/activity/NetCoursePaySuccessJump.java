/*
 * Opens NetCourseDetailActivity with the courseId extra it received (0 if absent), then finishes
 * at once. Only the detail screen remains, and this screen's transparent background never stays on
 * screen.
 */
package com.gardevik.app.module.course.network.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;

public class NetCoursePaySuccessJump extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent_bg);


        int courseId = getIntent().getIntExtra("courseId",0);
        Intent intent = new Intent(this, NetCourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
        finish();
    }

}
