/*
 * Closes the fragment's password dialog and ignores whatever text was typed into it.
 */
package com.galsaza.dpi.fragments;

import android.view.View;

class PasswordDialogCancelListener implements View.OnClickListener {
    final AboutFragment fragment;

    PasswordDialogCancelListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.passwordDialog.dismiss();
    }
}
