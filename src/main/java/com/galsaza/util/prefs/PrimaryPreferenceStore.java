/*
 * Keeps one store on the file dpi_primary per Application. The synchronized getInstance recreates
 * it when it is handed a different Application than the cached one.
 */
package com.galsaza.util.prefs;

import com.galsaza.dpi.BaseApplication;

/**
 * 主存储（类型0）：用户、会话、服务器地址等
 */
public class PrimaryPreferenceStore extends PreferenceStore {

    private static PrimaryPreferenceStore instance;

    private PrimaryPreferenceStore(BaseApplication app) {
        super(app, "dpi_primary");
    }

    public static synchronized PreferenceStore getInstance(BaseApplication app) {
        if (instance == null || !instance.belongsTo(app)) {
            instance = new PrimaryPreferenceStore(app);
        }
        return instance;
    }
}
