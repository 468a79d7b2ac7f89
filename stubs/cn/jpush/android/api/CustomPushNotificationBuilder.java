/*
 * Stand-in for the JPush phone SDK's cn.jpush.android.api.CustomPushNotificationBuilder (the SDK
 * is not served by any registry): a notification layout and the ids of its icon, title and text
 * views. It keeps what it is given; JPushInterface.setDefaultPushNotificationBuilder installs it as
 * the default builder.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public final Context context;
    public final int layout;
    public final int iconViewId;
    public final int titleViewId;
    public final int textViewId;

    /** The small icon shown in the status bar. */
    public int statusBarDrawable;
    /** The icon put into the layout's icon view. */
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId, int textViewId) {
        this.context = context;
        this.layout = layout;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
