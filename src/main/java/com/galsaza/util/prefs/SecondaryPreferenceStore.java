/*
 * Keeps one store on the file dpi_secondary per Application. The synchronized getInstance
 * recreates it when it is handed a different Application than the cached one.
 */
package com.galsaza.util.prefs;

import com.galsaza.dpi.BaseApplication;

/**
 * 次存储（类型1）
 */
public class SecondaryPreferenceStore extends PreferenceStore {

    private static SecondaryPreferenceStore instance;

    private SecondaryPreferenceStore(BaseApplication app) {
        super(app, "dpi_secondary");
    }

    public static synchronized PreferenceStore getInstance(BaseApplication app) {
        if (instance == null || !instance.belongsTo(app)) {
            instance = new SecondaryPreferenceStore(app);
        }
        return instance;
    }
}
