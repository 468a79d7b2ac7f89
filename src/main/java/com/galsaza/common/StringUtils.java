/*
 * Static helpers for a stable client id, the phone model and the current Wi-Fi name and BSSID,
 * UTF-8 decoding of bytes, server replies and streams, speed value and unit text, and format
 * checks for phone numbers, codes, passwords, printable ASCII and dotted IPv4 addresses. Both
 * Wi-Fi getters go through getWifiInfo, and readText ends in bytesToString. For null input the
 * string and check methods return an empty string or false.
 */
package com.galsaza.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.entity.TrafficAmountEntity;
import com.galsaza.util.DecimalFormatUtil;
import com.galsaza.util.prefs.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * @Type StringUtils
 * @desc 字符串工具类：客户端标识、WiFi信息、编码转换、格式校验
 */
public final class StringUtils {

    /** 手机号：1开头的11位数字 */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 短信验证码：6位数字 */
    private static final Pattern CODE = Pattern.compile("^\\d{6}$");
    /** 密码：6到16位字母、数字或英文标点，不含空格 */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

    private StringUtils() {
    }

    /**
     * @desc: 客户端标识（sourceid）：系统的ANDROID_ID，取不到时为首次生成并保存的UUID，不会为null
     */
    public static String getSourceId(Context context) {
        // A null context falls back to the application instance, so callers without a context
        // still get an id.
        Context ctx = context != null ? context : BaseApplication.getInstance();
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            PreferenceStore store = BaseApplication.getInstance().getPreferencesByType(1);
            id = store.getString("sourceid", "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID is 36 characters; removing its four hyphens leaves 32 hex
                // characters. It is saved under "sourceid" so later calls return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                store.putString("sourceid", id);
            }
        }
        return id;
    }

    /**
     * @desc: 手机型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    private static WifiInfo getWifiInfo(Context context) {
        Context ctx = context != null ? context : BaseApplication.getInstance();
        // Going through getApplicationContext asks for the service from the application context,
        // not the calling one.
        WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * @desc: 当前连接的WiFi（路由器）名称，去掉两端的引号
     */
    public static String getWifiName(Context context) {
        WifiInfo info = getWifiInfo(context);
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        // The length check keeps a lone quote character from being stripped to nothing; "\"Home\""
        // becomes Home, while an unquoted name is returned unchanged.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * @desc: 当前连接的WiFi（路由器）的MAC地址（BSSID），未连接时为空串
     */
    public static String getWifiMac(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /**
     * @desc: 字节数组按UTF-8转为字符串，null为空串
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    /**
     * @desc: 服务器返回内容的解码：null为空串，去掉开头的BOM和两端空白
     */
    public static String decode(String s) {
        if (s == null) {
            return "";
        }
        // A leading U+FEFF byte order mark is removed before trimming, because String.trim only
        // strips characters up to U+0020.
        if (s.startsWith("\uFEFF")) {
            s = s.substring(1);
        }
        return s.trim();
    }

    /**
     * @desc: 按UTF-8读出流中的全部文字并关闭流
     */
    public static String readText(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed here in every case, so the caller must not use it
                // afterwards; a null stream is not accepted.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytesToString(out.toByteArray());
    }

    /**
     * @desc: 速度（字节/秒）的数值部分，保留两位小数，例如 1536 得到 "1.5"
     */
    public static String formatSpeed(float speed) {
        // The cast to long drops any fraction of a byte; the value and getSpeedUnit's unit both
        // come from toDataSize on the same input, so the two always agree.
        TrafficAmountEntity amount = DataSizeFormatter.toDataSize((long) speed);
        return DecimalFormatUtil.format("#.##", amount.getValue());
    }

    /**
     * @desc: 速度（字节/秒）的单位，例如 1536 得到 "KB/s"
     */
    public static String getSpeedUnit(float speed) {
        return DataSizeFormatter.toDataSize((long) speed).getUnit() + "/s";
    }

    /**
     * @desc: 是否是正确的手机号（也是用户名）
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * @desc: 是否是正确格式的短信验证码
     */
    public static boolean isValidCode(String code) {
        return code != null && CODE.matcher(code).matches();
    }

    /**
     * @desc: 密码格式是否正确
     */
    public static boolean isValidPassword(String password) {
        // The range 0x21 to 0x7E covers printable ASCII without the space, with length 6 to 16;
        // "abc 123" fails because of its space.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * @desc: 是否含有不允许的字符（控制字符、中文等非英文字符）；空格是允许的
     */
    public static boolean hasInvalidChars(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Allowed characters are 0x20 to 0x7E, so a space passes but a tab (0x09) or any
            // Chinese character returns true.
            if (c < 0x20 || c > 0x7E) {
                return true;
            }
        }
        return false;
    }

    /**
     * @desc: 是否是正确的IPv4地址，如192.168.1.1
     */
    public static boolean isValidIp(String ip) {
        if (ip == null) {
            return false;
        }
        // The -1 limit keeps trailing empty pieces, so "1.2.3.4." splits into five parts and is
        // rejected instead of passing as four.
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            // At most three characters keeps parseInt in range, and the digit loop below rejects
            // signs such as "+1" that parseInt would accept; "256" parses and fails the 255 check,
            // while "01" is accepted.
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int j = 0; j < part.length(); j++) {
                if (part.charAt(j) < '0' || part.charAt(j) > '9') {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * @desc: 去掉两端空白，null为空串
     */
    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
