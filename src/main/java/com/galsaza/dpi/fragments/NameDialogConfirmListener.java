/*
 * Confirm handler for the name dialog. It copies the typed text into the fragment's shared
 * newUserName field, then either shows an empty-name hint or passes the name to
 * requestSetUserName.
 */
package com.galsaza.dpi.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galsaza.dpi.R;
import com.galsaza.dpi.widget.HudManager;

import org.json.JSONException;

class NameDialogConfirmListener implements View.OnClickListener {
    final AboutFragment fragment;

    NameDialogConfirmListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.newUserName = this.fragment.nameDialog.getInputText();
        if (TextUtils.isEmpty(this.fragment.newUserName)) {
            HudManager.getInstance().showInfo(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.str_modify_username_hint));
        } else {
            try {
                this.fragment.requestSetUserName(this.fragment.newUserName);
            } catch (JSONException e) {
                // A JSONException while building the request is only printed, and nothing is shown
                // to the user.
                e.printStackTrace();
            }
        }
        // Runs on both branches, so an empty entry still closes the dialog.
        this.fragment.nameDialog.dismiss();
    }
}
