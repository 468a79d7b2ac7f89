/*
 * Shows the gesture password layout only: initViews and initData are empty, so no view is bound
 * and no listener is set.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;

    /**
     *
     *  类描述：设置手势密码
     */
    public class SetGestureActivity extends BaseActivity {

        @Override
        protected void initViews() {
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gesture_set);
        }
    }
