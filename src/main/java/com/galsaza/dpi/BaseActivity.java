/*
 * Common base for the app's activities. Each one registers with the application's activity manager
 * when created and leaves it in finish, and a back press closes the screen through that manager.
 * It also runs an idle lock: when onStop finds the app no longer in the foreground, it posts a
 * five-minute delayed message to IdleTimeoutHandler, which clears the shared sessionValid flag.
 * The next onResume then opens the gesture check screen. Subclasses supply initViews and initData,
 * which run straight after setContentView.
 */
package com.galsaza.dpi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.galsaza.common.ActivityNavigator;
import com.galsaza.dpi.activities.NormalWebViewActivity;
import com.galsaza.dpi.entity.ClientInfoEntity;
import com.galsaza.lock.activities.CheckoutGestureLockActivity;
import com.galsaza.lock.activities.SetGestureLockActivity;
import com.galsaza.lock.prefs.GesturePrefs;
import com.galsaza.util.Logger;
import com.galsaza.util.prefs.PreferenceStore;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity {

    protected ImageButton backButton;

    /**
     * Each activity has its own handler, so removeMessages in onResume clears only a timeout that
     * this same instance posted.
     */
    private Handler idleHandler = new IdleTimeoutHandler(this);

    /**
     * Static, so one timeout marks the session invalid for every activity; onResume sets it back
     * to true when it acts on it.
     */
    public static boolean sessionValid = true;

    /**
     * Set true by onStop when no foreground process of this package is found, and set false on
     * every resume.
     */
    public static boolean inBackground = true;

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseApplication().getActivityManager().pushActivity(this);
        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !(this instanceof NormalWebViewActivity)) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * If the text is not valid JSON the result is null. If a required key is missing, getString
     * throws and the entity returned holds only the fields set before that key. sendnum is
     * optional and is read only when present.
     */
    protected ClientInfoEntity parseResponse(String response) {
        ClientInfoEntity baseEntity = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            baseEntity = new ClientInfoEntity();
            baseEntity.setTransId(jsonObject.getString("transid"));
            baseEntity.setCmdType(jsonObject.getString("cmdtype"));
            baseEntity.setErrCode(jsonObject.getString("errcode"));
            baseEntity.setErrMsg(jsonObject.getString("errmsg"));
            baseEntity.setMd5(jsonObject.getString("md5"));
            if (jsonObject.has("sendnum")) {
                baseEntity.setSendNum(jsonObject.getString("sendnum"));
            }
        } catch (JSONException e) {
            Logger.error(this, "解析服务器返回Json错误");
        }
        return baseEntity;
    }

    public void navigateTo(Activity activity, Class cls) {
        ActivityNavigator.startActivity(activity, cls);
    }

    public void navigateTo(Activity activity, Class cls, Bundle bundle) {
        ActivityNavigator.startActivityWithExtras(activity, cls, bundle);
    }

    public void finishActivity(Class classname) {
        getBaseApplication().getActivityManager().finishActivitiesOfClass(classname);
    }

    /**
     * 判断应用是否在前台显示
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        if (procList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : procList) {
                // Only a process whose name equals the package name exactly counts; a null process
                // list gives false.
                if (processInfo.processName.equals(packageName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }

        return false;
    }

    public BaseApplication getBaseApplication() {
        return BaseApplication.getInstance();
    }

    public void closeCurrentActivity() {
        getBaseApplication().getActivityManager().finishTopActivity();
    }

    public void exitApp() {
        getBaseApplication().exitApp(false);
    }

    @Override
    public void finish() {
        getBaseApplication().getActivityManager().removeActivity(this);
        super.finish();
    }

    public PreferenceStore getDefaultPreferences() {
        return getBaseApplication().getDefaultPreferences();
    }

    @Override
    public void onBackPressed() {
        // The default back handling never runs; the activity manager's finishTopActivity closes
        // the screen instead.
        closeCurrentActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        // A timeout fired while the app was away. The flag is reset first so the lock opens only
        // once, and the lock is skipped when a lock screen is already current or no gesture key is
        // saved.
        if (!sessionValid) {
            sessionValid = true;
            Activity activity = getBaseApplication().getActivityManager().getTopActivity();
            if (!(activity instanceof CheckoutGestureLockActivity) && !(activity instanceof SetGestureLockActivity) && !TextUtils.isEmpty(GesturePrefs.readString(this, "gesture_key"))) {
                if (TextUtils.isEmpty(getBaseApplication().getCachedSessionId()))
                    exitApp();
                navigateTo(this, CheckoutGestureLockActivity.class);
            }
        } else {
            // The user came back within the delay, so the pending timeout is dropped and the
            // session stays valid.
            idleHandler.removeMessages(0);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppInForeground()) {
            inBackground = true;
            // 5 * 60 * 1000 = 300000 ms, after which handleMessage clears sessionValid.
            idleHandler.sendEmptyMessageDelayed(0, 5 * 60 * 1000);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // initViews runs after the layout exists so it can find views, then initData runs.
        initViews();
        initData();
    }
}
