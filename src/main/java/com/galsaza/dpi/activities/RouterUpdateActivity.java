/*
 * Drives a router firmware upgrade screen. It polls the upgrade state on a fixed interval and maps
 * the returned status code to downloading, installing, success or one of three failures. It then
 * switches images, texts and the retry button to match. All replies reach onJsonResult keyed by
 * RequestType, from the RouterUpdateRequester that onCreate builds with this activity as its
 * listener. Download sizes and rate are stored into updateInfo and shown by refreshProgressViews,
 * which hands the percentage to animateProgress and the progress handler. Polling stops on every
 * terminal state and in onDestroy, and each success also sends a broadcast.
 */
package com.galsaza.dpi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.common.DataSizeFormatter;
import com.galsaza.common.LoopTimer;
import com.galsaza.common.SpinAnimation;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonRefreshListener;
import com.galsaza.dpi.entity.RouterUpdateEntity;
import com.galsaza.dpi.manager.RouterUpdateRequester;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.NumberProgressBar;
import com.galsaza.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  类描述：路由器升级界面
 */
public class RouterUpdateActivity extends BaseActivity
        implements JsonRefreshListener {
    /**
     * Static and public, so one value is shared by every instance of this screen and can be read
     * without an instance.
     */
    public static boolean isUpdating = false;
    private ImageView cancelIcon;
    private RelativeLayout progressLayout;
    private TextView statusText;
    private TextView speedText;
    private ImageView progressImage;
    private ImageView routerImage;
    private TextView contentText;
    private TextView hintText;
    private TextView retryButton;
    private TextView titleText;
    private ImageView alarmImage;
    /**
     * The last percentage taken from a download-info reply; refreshProgressViews passes it on to
     * animateProgress.
     */
    private int progress=0;//当前的进度
    /**
     * baseProgress is the point the animation counts from; animateProgress sets progressDelta to
     * progress minus baseProgress.
     */
    int baseProgress=0;//起始进度
    int progressDelta=0;//需要递增的进度差

    /**
     * 轮询定时器
     */
    private LoopTimer pollTimer;

    /**
     * 升级管理器
     */
    RouterUpdateRequester updateManager;

    /**
     * 关联的升级信息
     */
    private RouterUpdateEntity updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_update);
        // The launching intent must carry a RouterUpdateEntity under the key "update". Its MAC
        // becomes the title, and each download-info reply overwrites its info fields.
        updateInfo = (RouterUpdateEntity)getIntent().getSerializableExtra("update");
        // The requester gets this activity both as context and as listener, so every reply comes
        // back to onJsonResult. The lines below use downloadProgress and titleText, which
        // initViews binds, so those must already be set here.
        updateManager = new RouterUpdateRequester(this,this);
        //设置进度的最大值
        downloadProgress.setMax(100);
        // Polling starts at once, without waiting for requestUpdate; the first progress reply
        // decides what the screen shows.
        startPolling();
        titleText.setText(updateInfo.getMac());
    }

    /**
     * 轮询是否下载完成
     */
    private void startPolling() {
        // The timer is built once and kept. Later calls, such as after a
        // REQUEST_TYPE_UPDATE_ROUTER reply, restart the same instance with the same 3000 ms
        // interval.
        if (pollTimer == null) {
            pollTimer = new RouterUpdatePollTimer(RouterUpdateActivity.this);
            pollTimer.setInterval(3000);
        }
        pollTimer.start();
    }

    /**
     * 开始进度动画
     * @param progress 从服务器轮询获取的进度
     */
    private void animateProgress(int progress){
        // Example: a reply giving progress 40 with baseProgress 0 sets progressDelta to 40, and
        // message 0 is posted to handler 500 ms later.
        this.progress = progress;
        progressDelta = this.progress- baseProgress;
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Created when the activity object is constructed, holding a reference to it; it receives the
     * delayed messages from animateProgress.
     */
    Handler handler = new RouterUpdateProgressHandler(RouterUpdateActivity.this);

    /**
     * 请求升级进度的方法
     */
    final void requestUpdateProgress() throws JSONException {
        //请求当前的升级进度
        updateManager.requestUpdateProgress();
    }

    /**
     * 取消升级的方法
     */
    final void cancelDownload() {
        //显示请求弹框
        HudManager.getInstance().showLoading(this,getResources().getString(R.string.str_canceling),true);
        //取消路由器升级
        updateManager.cancelDownload();
    }

    /**
     * 请求更新的方法
     */
    final void requestUpdate() throws JSONException {
        //显示请求弹框
        HudManager.getInstance().showLoading(this,getResources().getString(R.string.str_request_router_update),true);
        //请求更新路由器
        updateManager.requestUpdateRouter();
    }

    /**
     * 显示升级成功
     */
    private void showSuccess(){
        // Terminal success view. It stops the spin started in initViews, hides the alarm icon,
        // content text and retry button, and shows the success hint.
        routerImage.setImageResource(R.mipmap.image_router_update_success);
        alarmImage.setVisibility(View.INVISIBLE);
        progressImage.clearAnimation();
        progressImage.setVisibility(View.INVISIBLE);
        contentText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        hintText.setText(R.string.str_router_update_success);
    }

    /**
     * 显示升级失败，重试按钮
     * @param error
     */
    private void showError(int error){
        // Unlike showSuccess, this leaves the alarm icon as it is and shows the retry button.
        // error is a string resource id passed straight to setText.
        routerImage.setImageResource(R.mipmap.image_router_update_failed);
        progressImage.clearAnimation();
        progressImage.setVisibility(View.INVISIBLE);
        contentText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        hintText.setText(error);
    }

    /**
     * 广播路由器升级成功
     */
    private void broadcastSuccess(){
        // Sent on both success paths: an empty devices array and status "3".
        Intent intent = new Intent("action_router_update_success");
        sendBroadcast(intent);
    }

    @Override
    protected void initViews() {
        cancelIcon = (ImageView)findViewById(R.id.btn_cancel);
        progressLayout=(RelativeLayout)findViewById(R.id.layout_progress);
        statusText = (TextView)findViewById(R.id.tv_status);
        speedText=(TextView)findViewById(R.id.tv_speed);
        progressImage =(ImageView)findViewById(R.id.iv_update_progress);
        routerImage=(ImageView)findViewById(R.id.iv_update_router);
        contentText = (TextView)findViewById(R.id.tv_update_content);
        hintText=(TextView)findViewById(R.id.tv_update_hint);
        // The field is declared as TextView but cast to Button; the cast holds as long as the
        // layout item is a Button.
        retryButton=(Button)findViewById(R.id.btn_re_update);
        backButton=(ImageButton)findViewById(R.id.btn_back);
        titleText = (TextView)findViewById(R.id.tv_title);
        // The spin runs from the start, and only showSuccess and showError clear it.
        SpinAnimation.startSpin(progressImage);
        downloadProgress=  (NumberProgressBar)findViewById(R.id.download_progress);
        // The hint string is parsed as HTML, so markup in the resource is rendered.
        hintText.setText(Html.fromHtml(getResources().getString(R.string.str_router_download_not_power_off)));
        alarmImage=(ImageView)findViewById(R.id.iv_download_alarm);
    }

    /**
     * Each listener is constructed with this activity, so it can reach package-visible methods
     * such as requestUpdate and cancelDownload.
     */
    @Override
    protected void initData() {
        //重新请求升级点击事件
        retryButton.setOnClickListener(new RouterUpdateStartClickListener(RouterUpdateActivity.this));
        //返回点击事件
        backButton.setOnClickListener(new RouterUpdateBackClickListener(RouterUpdateActivity.this));
        //取消更新点击事件
        cancelIcon.setOnClickListener(new RouterUpdateCancelClickListener(RouterUpdateActivity.this));
    }

    /**
     * 下载进度条
     */
    NumberProgressBar downloadProgress;

    /**
     * 格式化升级信息
     */
    private void refreshProgressViews(){
        // speedText shows the memory info field, which holds the rate stored from "rate".
        // statusText shows the cpu info field (loaded size), a slash, and the hardware info field
        // (total size), each as value followed by unit.
        speedText.setText(""
                +updateInfo.getMemoryInfo().getValue()
                +updateInfo.getMemoryInfo().getUnit()
                +"/S");
        statusText.setText(""
                +updateInfo.getCpuInfo().getValue()
                +updateInfo.getCpuInfo().getUnit()
                +"/"
                +updateInfo.getHardwareInfo().getValue()
                +updateInfo.getHardwareInfo().getUnit());
        // Re-runs the animation with the percentage set by the latest download-info reply.
        animateProgress(progress);
    }

    /**
     * 是否正在安装
     */
    boolean isInstalling = false;

    /**
     * Json 回调的方法
     * @param response
     * @param type
     */
    @Override
    public void onJsonResult(JSONObject response, RequestType type) {
        switch (type){
            case REQUEST_TYPE_ROUTER_UPDATE_PROGRESS:
                //获取当前路由器升级进度
                try {
                    // An empty devices array is read as a finished upgrade: polling stops, and
                    // success is shown and broadcast. Otherwise only the first device entry is
                    // used.
                    JSONArray arr = response.getJSONArray("devices");
                    //服务器返回的是数组
                    if(arr.length() == 0){
                        pollTimer.stop();
                        /**
                         * 顶部的动画停止
                         */
                        showSuccess();
                        broadcastSuccess();
                        return;
                    }
                    JSONObject obj = arr.getJSONObject(0);
                    /**
                     * 状态码 根据状态码判断当前升级状态
                     */
                    String statusVal = obj.getString("status");
                    /**
                     * 状态码转为整型对象
                     */
                    int status = -1;
                    // Maps the server status text to the local codes used below: "2" downloading
                    // (0), "3" success (1), "4" installing (2), "-1" unknown error (3), "-2"
                    // download failure (4), "-3" verify failure (5). Any other text leaves -1,
                    // which falls to default and is shown as an unknown error.
                    switch (statusVal){
                        case "2":
                            status = 0;
                            break;
                        case "3":
                            status = 1;
                            break;
                        case "4":
                            status = 2;
                            break;
                        case "-3":
                            status = 5;
                            break;
                        case "-2":
                            status = 4;
                            break;
                        case "-1":
                            status = 3;
                            break;
                    }
                    switch (status){
                        case 3://未知错误
                            /**
                             * 顶部的动画停止
                             * 显示重新升级按钮
                             */
                            showError(R.string.str_update_error_unknow);
                            // GONE, unlike the INVISIBLE that showError sets, also removes the
                            // text's space from the layout. The verify-failure case keeps
                            // INVISIBLE.
                            contentText.setVisibility(View.GONE);
                            pollTimer.stop();
                            break;
                        case 5://校验失败
                            /**
                             * 顶部的动画停止
                             * 显示重新升级按钮
                             */
                            showError(R.string.str_update_error_verify_failed);
                            pollTimer.stop();
                            break;
                        case 4://下载失败
                            /**
                             * 顶部的动画停止
                             * 显示重新升级按钮
                             */
                            showError(R.string.str_update_error_download_error);
                            contentText.setVisibility(View.GONE);
                            pollTimer.stop();
                            break;
                        case 2://升级中
                            // Polling keeps running in this state and while downloading, so later
                            // replies can move the screen on to success or failure.
                            isInstalling = true;
                            /**
                             * 设置进度条的对应的进度
                             * 开始升级
                             * 设置当前的升级状态
                             */
                            progressLayout.setVisibility(View.GONE);
                            contentText.setVisibility(View.VISIBLE);
                            contentText.setText(getResources().getString(R.string.str_router_update_installing));
                            hintText.setText(Html.fromHtml(getResources().getString(R.string.str_router_update_not_power_off)));
                            routerImage.setImageResource(R.mipmap.icon_router_update);
                            break;
                        case 0://下载中
                            /**
                             * 设置进度条的对应的进度
                             * 开始下载路由器固件
                             */
                            progressLayout.setVisibility(View.VISIBLE);
                            // The download percentage itself comes from
                            // REQUEST_ROUTER_DOWNLOAD_INFO replies; this case only switches the
                            // layout to download mode.
                            contentText.setVisibility(View.VISIBLE);
                            contentText.setText(getResources().getString(R.string.str_firm_ware_downloading));
                            routerImage.setImageResource(R.mipmap.icon_down_tag);
                            break;
                        case 1://升级成功
                            showSuccess();
                            pollTimer.stop();
                            broadcastSuccess();
                            break;
                        default://未知状态
                            showError(R.string.str_update_error_unknow);
                            pollTimer.stop();
                            break;
                    }
                } catch (JSONException e) {
                    // A parse failure, such as a missing devices or status key, ends polling with
                    // an unknown-error view. The null check skips that when no timer was ever
                    // created.
                    Logger.error(this,"解析服务器返回更新进度Json数据出错," +
                            "原因："+e.getCause()
                            +","+e.getMessage());
                    //判断轮询是否在进行中
                    if(pollTimer != null){
                        /**
                         * 顶部的动画停止
                         * 显示重新升级按钮
                         */
                        showError(R.string.str_update_error_unknow);
                        pollTimer.stop();
                    }
                }
                break;
            // Reply to requestUpdate: once the router is in upgrade mode, the failure view is put
            // back to the download view and polling is started again on the kept timer.
            case REQUEST_TYPE_UPDATE_ROUTER://设置路由器进入升级模式
                //收起失败时的重试按钮和提示，恢复动画
                retryButton.setVisibility(View.INVISIBLE);
                hintText.setText(Html.fromHtml(getResources().getString(R.string.str_router_download_not_power_off)));
                progressImage.setVisibility(View.VISIBLE);
                SpinAnimation.startSpin(progressImage);
                //开始轮询
                startPolling();
                break;
            case REQUEST_ROUTER_DOWNLOAD_INFO:
                try {
                    JSONObject info = response.getJSONObject("info");
                    // Percentage = loaded * 100 / total, computed in long before narrowing to int.
                    // Example: verloaded_size 512 and versize 2048 give 51200 / 2048 = 25. A
                    // total not known yet (0) gives 0.
                    progress = Long.valueOf(info.getString("versize")) == 0 ? 0 : (int)((Long.valueOf(info.getString("verloaded_size"))*100)/Long.valueOf(info.getString("versize")));
                    // The hardware field holds the total size, the cpu field the loaded size and
                    // the memory field the rate; refreshProgressViews reads them back in that
                    // pairing.
                    updateInfo.setHardwareInfo(DataSizeFormatter.toDataSize(Long.valueOf(info.getString("versize"))));
                    updateInfo.setCpuInfo(DataSizeFormatter.toDataSize(Long.valueOf(info.getString("verloaded_size"))));
                    updateInfo.setMemoryInfo(DataSizeFormatter.toDataSize(Long.valueOf(info.getString("rate"))));
                    /**
                     * 更新下载信息
                     */
                    refreshProgressViews();
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the views keep their previous values.
                    e.printStackTrace();
                }
                break;
            case REQUEST_CANCEL_DOWNLOAD://取消下载
                HudManager.getInstance().showSuccess(this,getResources().getString(R.string.str_cancel_success));
                // The listener is set after showSuccess, so it is attached to the success HUD just
                // shown.
                HudManager.getInstance().setOnDismissListener(new RouterUpdateDismissListener(this));
                break;
        }
    }

    /**
     * 显示正在安装的状态
     */
    @Override
    public void onRefresh() {
        // Sets the same installing view as status "4" in onJsonResult, without touching polling.
        isInstalling = true;
        progressLayout.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        contentText.setText(getResources().getString(R.string.str_router_update_installing));
        hintText.setText(Html.fromHtml(getResources().getString(R.string.str_router_update_not_power_off)));
        routerImage.setImageResource(R.mipmap.icon_router_update);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so that polling does not outlive the screen.
        if(pollTimer != null){
            pollTimer.stop();
        }
    }
}
