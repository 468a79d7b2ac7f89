/*
 * Sorts the active connection into wifi, mobile, other or none, and reads whether the Wi-Fi and
 * mobile data switches are on. The application context is used when no context is given.
 */
package com.galsaza.util.netstate;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galsaza.dpi.BaseApplication;

/**
 * 网络类型工具类
 */
public final class NetTypeUtil {

    private NetTypeUtil() {
    }

    private static Context contextOf(Context context) {
        // A null context falls back to the application instance.
        return context != null ? context : BaseApplication.getInstance();
    }

    /**
     * 当前连接的网络类型，无连接时为NetType.none
     */
    public static NetType getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) contextOf(context).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that exists but is not connected yet, both count as none.
        if (info == null || !info.isConnected()) {
            return NetType.none;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.wifi;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetType.mobile;
        }
        // Any connected type besides Wi-Fi and mobile, such as Ethernet, ends up here.
        return NetType.other;
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetType(context) != NetType.none;
    }

    /**
     * WiFi开关是否打开
     */
    public static boolean isWifiEnabled() {
        WifiManager wm = (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    /**
     * 移动数据开关是否打开
     */
    public static boolean isMobileDataEnabled() {
        Context context = BaseApplication.getInstance();
        // From API 26 the telephony service answers directly. Older releases read the mobile_data
        // setting instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.isDataEnabled();
        }
        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A missing setting reads as 1, so the switch counts as on. From API 17 it is read
            // from Settings.Global, and before that from Settings.Secure.
            return Settings.Global.getInt(resolver, "mobile_data", 1) == 1;
        }
        return Settings.Secure.getInt(resolver, "mobile_data", 1) == 1;
    }
}
