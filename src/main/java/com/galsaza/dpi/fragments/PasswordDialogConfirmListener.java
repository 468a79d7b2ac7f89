/*
 * Confirm handler for the password dialog. It stores the typed text in the fragment's pendingValue
 * field and passes it to validatePassword, or shows a hint when nothing was typed.
 */
package com.galsaza.dpi.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galsaza.dpi.widget.HudManager;

import org.json.JSONException;

class PasswordDialogConfirmListener implements View.OnClickListener {
    final AboutFragment fragment;

    PasswordDialogConfirmListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.pendingValue = this.fragment.passwordDialog.getInputText();
        if (TextUtils.isEmpty(this.fragment.pendingValue)) {
            HudManager.getInstance().showInfo(this.fragment.getActivity(), "请输入原密码");
        } else {
            try {
                this.fragment.validatePassword(this.fragment.pendingValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached on both branches, so the dialog closes even after the empty-input hint.
        this.fragment.passwordDialog.dismiss();
    }
}
