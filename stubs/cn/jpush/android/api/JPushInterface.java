/*
 * Stand-in for the JPush phone SDK's cn.jpush.android.api.JPushInterface (the SDK is not served
 * by any registry), reduced to setAliasAndTags, the app's one entry point for binding this phone
 * to the signed-in account. The other SDK calls and the receiver constants are in the obfuscated
 * cn.jpush.android.a.f the app calls them through. There is no push server here: what the app
 * hands over is kept (alias, tags) and the result goes to the callback at once.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** The alias and tags last set, readable by whoever checks what the app bound. */
    public static String alias;
    public static Set<String> tags;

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
