/*
 * Click handler for a row's add button that hands its entity to
 * SelectAddApplyActivity.setBlackWhite; when the adapter's context is any other kind of object,
 * the click does nothing.
 */
package com.galsaza.dpi.adapter;

import android.view.View;

import com.galsaza.dpi.activities.SelectAddApplyActivity;
import com.galsaza.dpi.entity.AppPercentEntity;

/**
 * 应用点击监听
 */
class AddApplyClickListener implements View.OnClickListener {

    final AddApplyAdapter adapter;

    private AppPercentEntity apply;

    public AddApplyClickListener(AddApplyAdapter mAdapter, AppPercentEntity mApply) {
        apply = mApply;
        adapter = mAdapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.context instanceof SelectAddApplyActivity) {
            ((SelectAddApplyActivity) adapter.context).setBlackWhite(apply);
        }
    }
}
