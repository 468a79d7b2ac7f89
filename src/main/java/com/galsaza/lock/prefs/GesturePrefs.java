/*
 * Static helpers over the default SharedPreferences that hold the gesture key and the login flag.
 * Writes use commit(), so they are saved synchronously before the method returns.
 */
package com.galsaza.lock.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GesturePrefs {
	public static String loginKey="login_key";
	public static String readString(Context ctx, String key) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Returns null when the key is absent; callers use TextUtils.isEmpty, which covers both
		// null and the empty string written on reset.
		return sharedPrefs.getString(key, null);
	}

	public static void writeString(Context ctx, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void setLoginFlag(Context ctx, boolean flag){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx).edit();
		editor.putBoolean(loginKey, flag);
		editor.commit();
	}
	
}
