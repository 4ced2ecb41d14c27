/*
 * Activity that only inflates the a_test2 layout when created, adding nothing beyond what
 * BaseActivity provides.
 */
package com.gardevik.app.module.test.activity;

import android.os.Bundle;

import com.gardevik.app.R;
import com.gardevik.app.module.base.activity.BaseActivity;

public class MenuTest extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_test2);
    }

}
