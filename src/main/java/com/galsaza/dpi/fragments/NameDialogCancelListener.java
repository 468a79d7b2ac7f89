/*
 * Closes the fragment's name dialog without reading its input or changing any fragment state.
 */
package com.galsaza.dpi.fragments;

import android.view.View;

class NameDialogCancelListener implements View.OnClickListener {
    final AboutFragment fragment;

    NameDialogCancelListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.nameDialog.dismiss();
    }
}
