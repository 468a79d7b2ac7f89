/*
 * Click handler that sends the activity's saved screenshot file to a system chooser of apps that
 * accept a PNG image.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class AppTrackShareClickListener implements View.OnClickListener {

    final AppTrackActivity activity;

    AppTrackShareClickListener(AppTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Offers the saved screenshot to the apps that can share an image.
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type image/png matches the format the screenshot was written in.
        intent.setType("image/png");
        // Uri.fromFile throws NullPointerException for a null file, so activity.screenshot must be
        // set before this button can be clicked.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(activity.screenshot));
        activity.startActivity(Intent.createChooser(intent, "分享截图"));
    }
}
