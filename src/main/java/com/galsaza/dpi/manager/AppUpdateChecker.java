/*
 * Asks the server whether a newer app version exists and, if so, shows an update dialog whose
 * button starts a download service. Results go to a StatusListener. checkVersion must run first,
 * because it stores the context and listener that onResponse, the dialog and the helper listeners
 * read. In onResponse, an HTTP failure or bad JSON calls onRefresh, a non-"0" errcode reports
 * onStatusChanged(false), no new version reports onStatusChanged(true), and a new version is built
 * into a VersionInfo and opens the dialog. ProgressHandler later updates the progress bar or calls
 * installApk.
 */
package com.galsaza.dpi.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ProgressBar;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.callback.StatusListener;
import com.galsaza.dpi.entity.VersionInfo;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.UpdateDialog;
import com.galsaza.util.Logger;
import com.galsaza.util.StoragePaths;
import com.galsaza.util.VersionUtil;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateChecker extends BaseManager implements ResponseCallback {

    @Override
    public void onResponse(BaseResponse response) {
        // Hides any loading HUD before branching, so it is gone on success and on failure alike.
        HudManager.getInstance().dismissAll();

        StringResponse stringResponse = (StringResponse) response;
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            Logger.error(this, "网络请求不通");
            callback.onRefresh();
        } else {
            switch (stringResponse.type) {
                case REQUEST_TYPE_APP_VERSION_CHECK:
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse.body);
                        String errorCode = jsonObject.getString("errcode");
                        // Any errcode other than "0" ends handling here with
                        // onStatusChanged(false, null), without calling onRefresh.
                        if (!errorCode.equals("0")) {
                            callback.onStatusChanged(false, null);
                            return;
                        }

                        // If "existnewver" is absent or is anything but "1", the app is treated as
                        // up to date. The keys info, newversion, upgrade and url must be present,
                        // or getString throws and the catch calls onRefresh. An upgrade value of
                        // "1" marks the update as forced.
                        if (jsonObject.has("existnewver") && jsonObject.getString("existnewver").equals("1")) {
                            VersionInfo entity = new VersionInfo();
                            entity.setInfo(jsonObject.getString("info"));
                            entity.setNewVersion(jsonObject.getString("newversion"));
                            entity.setForceUpgrade(jsonObject.getString("upgrade").equals("1"));
                            entity.setUrl(jsonObject.getString("url"));
                            showUpdateDialog(entity);
                        } else {
                            // 已经是最新版本，不需要更新
                            callback.onStatusChanged(true, null);
                        }
                    } catch (JSONException e) {
                        Logger.error(this, "解析App版本参数失败，" + e.getMessage());
                        callback.onRefresh();
                    }
                    break;
            }
        }
    }

    /**
     * Set by checkVersion and read here and by UpdateDismissListener.
     */
    StatusListener callback;

    private boolean isDownloading = false;
    /**
     * Read by ProgressHandler when it handles message 1.
     */
    ProgressBar progressBar;
    int progress;
    Context context;
    /**
     * Stored so DownloadClickListener can hand the URL to UpdateService.
     */
    String downloadUrl;
    /**
     * Created along with the checker, so the Handler binds to the Looper of the constructing
     * thread.
     */
    private Handler progressHandler = new ProgressHandler(this);
    private UpdateDialog updateDialog;

    /**
     * 安装应用程序
     */
    final void installApk() {
        File file = new File(StoragePaths.downloadPath, "DPI.apk");
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    private void setCallback(StatusListener callback) {
        this.callback = callback;
    }

    /**
     * 显示更新对话框
     *
     * @param entity
     */
    private void showUpdateDialog(final VersionInfo entity) {
        // The URL is stored before the dialog is shown, so the click listener can find it.
        downloadUrl = entity.getUrl();
        updateDialog = new UpdateDialog(context).init()
                .setMessage(entity.getInfo())
                .setUpdateListener(new DownloadClickListener(this));
        updateDialog.setForceUpgrade(entity.isForceUpgrade());
        updateDialog.setCanceledOnTouchOutside(false);
        // Every dismissal, whatever its cause, reports onStatusChanged(false, null) to the caller.
        updateDialog.setOnDismissListener(new UpdateDismissListener(this));
        updateDialog.show();
    }

    /**
     * 检测版本更新情况
     *
     * @throws JSONException
     */
    public void checkVersion(Context context, StatusListener callback) throws JSONException {
        // The context and callback are stored before the request is enqueued, because onResponse
        // and the dialog need them.
        this.context = context;
        setCallback(callback);
        // The installed version name is sent as "version" in the request.
        String version = VersionUtil.getVersionName(context);

        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl("5111");
        request.type = RequestType.REQUEST_TYPE_APP_VERSION_CHECK;

        JSONObject params = new JSONObject();
        params.put("cmdid", "5111");
        params.put("sourceid", StringUtils.getSourceId(context));
        params.put("ostype", "1");
        params.put("versiontype", "1");
        params.put("appid", "2");
        params.put("version", version);
        request.params = params;

        // The request runs asynchronously, and its result arrives in onResponse.
        RequestManager.getInstance().enqueue(request);
    }
}
