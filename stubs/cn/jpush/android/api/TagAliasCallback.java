/*
 * Stand-in for the JPush phone SDK's cn.jpush.android.api.TagAliasCallback (the SDK is not
 * served by any registry): the result callback of JPushInterface.setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * code 0 means the alias and tags were set; other codes are the SDK's error codes.
     */
    void gotResult(int code, String alias, Set<String> tags);
}
