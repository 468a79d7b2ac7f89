/*
 * Base record for an app, with an icon URL, a display name and an ID; OnlineAppEntity and
 * AppSpeedEntity extend it.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type App entity.
 */
public class AppEntity extends SerializableBase {
    /**
     * Protected so that subclasses can assign these directly, as AppSpeedEntity's overriding
     * setters do. All three are null until set.
     */
    protected String iconUrl;
    protected String appName;
    protected String appId;

    /**
     * Sets app id.
     *
     * @param appId the app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Sets icon url.
     *
     * @param iconUrl the icon url
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Sets app name.
     *
     * @param appName the app name
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets icon url.
     *
     * @return the icon url
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Gets app name.
     *
     * @return the app name
     */
    public String getAppName() {
        return appName;
    }
}
