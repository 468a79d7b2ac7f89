/*
 * Copies one history URL to the clipboard held by WebHistoryAdapter and shows a success message
 * through HudManager on the adapter's activity.
 */
package com.galsaza.dpi.adapter;

import android.view.View;

import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;

/**
 * 复制按钮点击
 */
class CopyClickListener implements View.OnClickListener {

    final WebHistoryAdapter adapter;

    private String text;

    public CopyClickListener(WebHistoryAdapter adapter, String data) {
        this.adapter = adapter;
        this.text = data;
    }

    @Override
    public void onClick(View view) {
        // Setting the clipboard text replaces whatever the clipboard held before.
        adapter.clipboard.setText(text);
        HudManager.getInstance().showSuccess(adapter.activity, adapter.activity.getResources().getString(R.string.str_copy_success));
    }
}
