/*
 * Stand-in for the JPush phone SDK's cn.jpush.android.api.JPushInterface (the SDK is not served
 * by any registry), reduced to what the app calls: setDebugMode, init,
 * setDefaultPushNotificationBuilder, setAliasAndTags (the app's one entry point for binding this
 * phone to the signed-in account), and the broadcast actions and extras the app's receiver
 * compares (the manifest registers the same action strings). There is no push server here: what
 * the app hands over is kept in the static fields below, and the alias result goes to the callback
 * at once.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    public static boolean debugMode;
    /** The context init was given; null until init. */
    public static Context context;
    public static CustomPushNotificationBuilder notificationBuilder;
    /** The alias and tags last set, readable by whoever checks what the app bound. */
    public static String alias;
    public static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            JPushInterface.tags = tags;
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
