/*
 * Base for named private SharedPreferences stores tied to one Context. The file opens lazily on
 * first access and every write commits synchronously. belongsTo lets subclasses tell when their
 * cached instance was made for another Application.
 */
package com.galsaza.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaza.dpi.entity.ConfigEntity;

/**
 * 键值存储，保存在应用的SharedPreferences文件中；每次写入立即提交，重启后仍可读出
 */
public abstract class PreferenceStore {

    private final Context context;
    private final String fileName;
    private SharedPreferences preferences;

    protected PreferenceStore(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    /**
     * 是否是给定Application的存储（Application重建后需要重新创建）
     */
    boolean belongsTo(Context context) {
        // Compares by identity, so any other Application instance gives false.
        return this.context == context;
    }

    public boolean isOpen() {
        return preferences != null;
    }

    /**
     * 打开（加载）存储文件
     */
    public void open() {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        // Opens on first use, so callers never have to call open() themselves.
        if (preferences == null) {
            open();
        }
        return preferences;
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit() writes synchronously, so the value is stored when this method returns.
        prefs().edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * 保存配置（路由器）信息的各个字段
     */
    public void saveConfig(ConfigEntity config) {
        // All fields go through one editor and one commit, so they are written together. A null
        // string field removes its key, because the editor treats a null value as remove.
        prefs().edit()
                .putString("account", config.getAccount())
                .putString("password", config.getPassword())
                .putString("token", config.getToken())
                .putString("email", config.getEmail())
                .putBoolean("rememberPassword", config.isRememberPassword())
                .putBoolean("autoLogin", config.isAutoLogin())
                .putBoolean("enabled", config.isEnabled())
                .putString("deviceName", config.getDeviceName())
                .putString("deviceModel", config.getDeviceModel())
                .putString("firmwareVersion", config.getFirmwareVersion())
                .putString("serialNumber", config.getSerialNumber())
                .commit();
    }
}
