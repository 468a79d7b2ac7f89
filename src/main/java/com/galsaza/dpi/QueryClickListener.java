/*
 * Click handler that resends the server parameter request from MainActivity, working directly on
 * that activity's package-visible fields.
 */
package com.galsaza.dpi;

import android.view.View;

import com.galsaza.common.StringUtils;
import com.galsaza.util.Logger;

import org.json.JSONException;

/**
 * 重新请求服务器参数
 */
class QueryClickListener implements View.OnClickListener {

    final MainActivity activity;

    QueryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The main view is disabled and the spinner shown before sending, so the request cannot be
        // retriggered mid-flight; if building the JSON throws, nothing is sent and the loading
        // state stays on screen.
        try {
            activity.loadingText.setText(activity.getResources().getString(R.string.str_loading));
            activity.mainView.setClickable(false);
            activity.mainView.setFocusable(false);
            activity.mainView.setEnabled(false);
            activity.loadingProgress.setVisibility(View.VISIBLE);
            activity.serverParamsRequest.requestLoadBalancing("0001", StringUtils.getSourceId(activity));
        } catch (JSONException e) {
            Logger.log("MainActivity", "组装服务器参数Json错误");

        }

    }
}
