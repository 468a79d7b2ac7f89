/*
 * Stand-in for the JPush phone SDK's notification builder as the app calls it under its
 * obfuscated name cn.jpush.android.a.b (CustomPushNotificationBuilder: a notification layout and
 * the ids of its icon, title and text views). It keeps what it is given; f.a(b) installs it as
 * the default builder.
 */
package cn.jpush.android.a;

import android.content.Context;

public class b {

    public final Context context;
    public final int layout;
    public final int iconViewId;
    public final int titleViewId;
    public final int textViewId;

    /** statusBarDrawable: the small icon shown in the status bar. */
    public int c;
    /** layoutIconDrawable: the icon put into the layout's icon view. */
    public int j;

    public b(Context context, int layout, int iconViewId, int titleViewId, int textViewId) {
        this.context = context;
        this.layout = layout;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
