/*
 * Confirm button of the call dialog: closes the dialog and opens the dialer with the contact
 * number from str_contact_way.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galsaza.dpi.R;

class AboutUsCallClickListener implements View.OnClickListener {
    final AboutUsActivity activity;

    AboutUsCallClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callDialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + activity.getResources().getString(R.string.str_contact_way)));
        activity.startActivity(intent);
    }
}
