/*
 * Tracks the app's open activities on one static stack so other code can find the top screen,
 * finish some or all screens, show a logout notice dialog, or exit. Activities are added with
 * pushActivity and leave through removeActivity or finishActivity, which closes the screen with
 * ActivityStarter and drops it from the stack. getTopActivity reads the most recently pushed
 * element. finishAllActivities, finishActivitiesOfClass and logoutToLogin are built on
 * finishActivity, and the dialog's button calls back into logoutToLogin through
 * LogoutClickListener.
 */
package com.galsaza.dpi.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.LoginActivity;
import com.galsaza.dpi.widget.MessageDialog;
import com.galsaza.util.ActivityStarter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Activity管理器，用来管理activity以及打开关闭activity
 */
public class AppActivityManager {

    /**
     * Static, so every caller shares it. Only pushActivity creates it, so every method except
     * pushActivity and finishTopActivity needs at least one earlier push.
     */
    private static Stack activityStack;
    private static AppActivityManager instance;
    /**
     * Kept between calls so a dialog already on screen is reused rather than a second one being
     * stacked on top.
     */
    private MessageDialog logoutDialog;

    private AppActivityManager() {
    }

    /**
     * Builds the single instance on the first call and returns that same object afterwards.
     */
    public static AppActivityManager getInstance() {
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.add(activity);
    }

    /**
     * The exit happens in finally, so with keepAlive false the process ends through System.exit(0)
     * even when finishing activities or killBackgroundProcesses throws. Any such exception is
     * swallowed.
     */
    public void exitApp(Context context, Boolean keepAlive) {
        try {
            finishAllActivities();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
        } catch (Exception e) {
        } finally {
            // 注意，如果您有后台程序运行，请不要支持此句子
            if (!keepAlive) {
                System.exit(0);
            }
        }
    }

    public void finishActivitiesOfClass(Class cls) {
        // 遍历副本，关闭时会从栈中移除
        Iterator<Activity> iterator = new ArrayList<Activity>(activityStack).iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // The match uses equals on the runtime class, so instances of subclasses of cls stay
            // open.
            if (activity != null && activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 显示登陆对话框
     */
    public void showLogoutDialog(boolean reset, String body) {
        // With reset true, a dialog already showing is dismissed so that it is rebuilt with the
        // new body. With reset false, a showing dialog keeps its old message and body is ignored.
        if (logoutDialog != null && logoutDialog.isShowing() && reset) {
            logoutDialog.dismiss();
        }

        // The dialog is built on the current top activity, and its positive button (text from
        // str_knowned) runs logoutToLogin.
        if (logoutDialog == null || !logoutDialog.isShowing()) {
            logoutDialog = new MessageDialog(getTopActivity()).builder().setCancelable(true).
                    setPositiveButton(getTopActivity().getResources().getString(R.string.str_knowned), new LogoutClickListener(this));
        }

        if (!logoutDialog.isShowing()) {
            logoutDialog.setMessage(body);
            logoutDialog.show();
        }
    }

    public Activity getTopActivity() {
        // Returns null when the stack is empty, and finishAllActivities uses that null as its
        // signal to stop.
        return activityStack.size() == 0 ? null : (Activity) activityStack.lastElement();
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * Each pass finishes the current top, and finishActivity removes it, so the stack shrinks by
     * one per pass until getTopActivity returns null.
     */
    public void finishAllActivities() {
        while (true) {
            Activity activity = getTopActivity();
            if (activity == null) {
                break;
            }
            finishActivity(activity);
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            ActivityStarter.closeActivity(activity);
            // Stack.remove drops only the first matching entry, so an activity pushed twice needs
            // two calls before it is gone.
            activityStack.remove(activity);
        }
    }

    public void finishTopActivity() {
        if (activityStack == null || activityStack.size() == 0) {
            return;
        }
        finishActivity((Activity) activityStack.lastElement());
    }

    /**
     * 回到登录界面
     */
    public void logoutToLogin() {
        // 返回登陆界面
        Intent intent = new Intent();
        // The login screen is started from the current top activity before anything is closed,
        // because that activity is the Context for the intent. The loop that follows closes every
        // stacked activity that is not a LoginActivity, so login screens already on the stack
        // stay.
        intent.setClass(AppActivityManager.getInstance().getTopActivity(), LoginActivity.class);
        AppActivityManager.getInstance().getTopActivity().startActivity(intent);
        // 关闭所有界面
        Iterator<Activity> iterator = new ArrayList<Activity>(activityStack).iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!(activity instanceof LoginActivity)) {
                finishActivity(activity);
            }
        }
    }
}
