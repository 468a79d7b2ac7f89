/*
 * Starts UpdateService to fetch the APK from the checker's downloadUrl into
 * StoragePaths.downloadPath as DPI.apk, the same file installApk looks for.
 */
package com.galsaza.dpi.manager;

import android.content.Intent;
import android.view.View;

import com.galsaza.dpi.service.UpdateService;
import com.galsaza.util.StoragePaths;

class DownloadClickListener implements View.OnClickListener {
    final AppUpdateChecker outer;

    DownloadClickListener(AppUpdateChecker outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        // outer.context and outer.downloadUrl are both set by checkVersion and showUpdateDialog,
        // which run before this dialog exists.
        Intent intent = new Intent(outer.context, UpdateService.class);
        intent.putExtra("url", outer.downloadUrl);
        intent.putExtra("savePath", StoragePaths.downloadPath);
        intent.putExtra("saveName", "DPI.apk");
        outer.context.startService(intent);
    }
}
