/*
 * Parses one app's share from JSON into an ID, an icon URL, a name and a percent string. It also
 * carries a selection flag that the JSON never sets.
 */
package com.galsaza.dpi.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsaza.common.SerializableBase;

public class AppPercentEntity extends SerializableBase {
    private String appId;
    private String iconUrl;
    private String appName;
    /**
     * Kept as the string from the JSON and never parsed, so whatever formatting it had reaches the
     * caller unchanged.
     */
    private String percent;
    /**
     * Starts false and changes only through setSelected; fromJson leaves it alone.
     */
    private boolean selected = false;

    public static AppPercentEntity fromJson(JSONObject jsonObject) throws JSONException {
        AppPercentEntity app = null;
        if (jsonObject != null) {
            app = new AppPercentEntity();
            app.setAppName(jsonObject.has("app_name") ? jsonObject.getString("app_name") : "");
            app.setIconUrl(jsonObject.has("icon_url") ? jsonObject.getString("icon_url") : "");
            app.setAppId(jsonObject.has("app_id") ? jsonObject.getString("app_id") : "");
            // A missing percent becomes "0", while missing text fields become empty strings, so an
            // absent key still yields something to display.
            app.setPercent(jsonObject.has("percent") ? jsonObject.getString("percent") : "0");
        }
        return app;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getAppId() {
        return appId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return percent;
    }
}
