/*
 * Finds one root directory for app files, creates it if needed and caches its path with a trailing
 * slash. It prefers the app's external files directory and falls back to internal storage.
 */
package com.galsaza.util;

import com.galsaza.dpi.BaseApplication;

import java.io.File;

/**
 * 应用的存储目录
 */
public final class StoragePaths {

    /**
     * 升级包下载目录，由BaseApplication在启动时设置
     */
    public static String downloadPath;

    private static String rootPath;

    private StoragePaths() {
    }

    /**
     * 确定应用的根目录（外部存储中应用自己的目录，不可用时使用内部存储）并创建它
     */
    public static void init() {
        BaseApplication app = BaseApplication.getInstance();
        File root = app.getExternalFilesDir(null);
        if (root == null) {
            root = app.getFilesDir();
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        rootPath = root.getAbsolutePath() + "/";
    }

    /**
     * 根目录，以"/"结尾
     */
    public static String getRootPath() {
        // Lazy setup, so callers get a path even if init() did not run first.
        if (rootPath == null) {
            init();
        }
        return rootPath;
    }
}
