/*
 * Stand-in for the JPush phone SDK's JPushInterface as the app calls it under its obfuscated name
 * cn.jpush.android.a.f: setDebugMode, init, setDefaultPushNotificationBuilder, and the broadcast
 * actions and extras the app's receiver compares (the manifest registers the same action
 * strings). Setting the alias is cn.jpush.android.api.JPushInterface.setAliasAndTags. There is no
 * push server here: what the app hands over is kept in the static fields below.
 */
package cn.jpush.android.a;

import android.content.Context;

public class f {

    /** ACTION_CONNECTION_CHANGE */
    public static final String a = "cn.jpush.android.intent.CONNECTION";
    /** ACTION_REGISTRATION_ID */
    public static final String b_3 = "cn.jpush.android.intent.REGISTRATION";
    /** ACTION_MESSAGE_RECEIVED */
    public static final String e = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** ACTION_NOTIFICATION_RECEIVED */
    public static final String f = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** ACTION_NOTIFICATION_OPENED */
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** ACTION_RICHPUSH_CALLBACK */
    public static final String E = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    /** EXTRA_CONNECTION_CHANGE */
    public static final String k = "cn.jpush.android.CONNECTION_CHANGE";
    /** EXTRA_REGISTRATION_ID */
    public static final String l_2 = "cn.jpush.android.REGISTRATION_ID";
    /** EXTRA_MESSAGE */
    public static final String t = "cn.jpush.android.MESSAGE";
    /** EXTRA_EXTRA */
    public static final String w = "cn.jpush.android.EXTRA";
    /** EXTRA_NOTIFICATION_ID */
    public static final String x = "cn.jpush.android.NOTIFICATION_ID";

    public static boolean debugMode;
    /** The context init was given; null until init. */
    public static Context context;
    public static b notificationBuilder;

    /** setDebugMode */
    public static void a(boolean debug) {
        debugMode = debug;
    }

    /** init */
    public static void a(Context ctx) {
        context = ctx;
    }

    /** setDefaultPushNotificationBuilder */
    public static void a(b builder) {
        notificationBuilder = builder;
    }
}
