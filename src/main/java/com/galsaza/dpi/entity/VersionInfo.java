/*
 * App version reply of command 5111 (AppUpdateChecker): the update text, the new version name,
 * whether the upgrade is forced and the download address of the new package.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type Version info.
 */
public class VersionInfo extends SerializableBase {
    private String info;
    private String newVersion;
    private boolean forceUpgrade;
    private String url;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
