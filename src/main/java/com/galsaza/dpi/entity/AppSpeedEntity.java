/*
 * Builds an app record with its current speed from JSON. The raw cur_speed string is kept, parsed
 * as a long, and turned into a value-and-unit TrafficAmountEntity by DataSizeFormatter.toDataSize.
 * It also keeps an app type string. It repeats the base class accessors as overrides that read and
 * write the same protected fields.
 */
package com.galsaza.dpi.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsaza.common.DataSizeFormatter;

/**
 * The type App speed entity.
 */
public class AppSpeedEntity extends AppEntity {
    /**
     * Stored through setAppType, but this class has no getter for it.
     */
    private String appType;

    private String curSpeed;
    private TrafficAmountEntity speedInfo;

    /**
     * From json app speed entity.
     *
     * @param jsonObject the json object
     * @return the app speed entity
     * @throws JSONException the json exception
     */
    public static AppSpeedEntity fromJson(JSONObject jsonObject) throws JSONException {
        AppSpeedEntity app = null;
        if (jsonObject != null) {
            app = new AppSpeedEntity();
            // Unlike the other parsers here, this one calls getString without has(), so a missing
            // key throws JSONException and no entity is returned. The null checks only cover a
            // null return.
            app.setAppId(jsonObject.getString("app_id") == null ? "" : jsonObject.getString("app_id"));
            app.setIconUrl(jsonObject.getString("icon_url") == null ? "" : jsonObject.getString("icon_url"));
            app.setCurSpeed(jsonObject.getString("cur_speed") == null ? "" : jsonObject.getString("cur_speed"));

            // Starts at 0 so that an empty or non-numeric cur_speed, whose parse error is caught
            // and printed, still yields a speedInfo for zero.
            long speed = 0;
            try {
                speed = Long.valueOf(app.getCurSpeed());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // speedInfo is derived once here; calling setCurSpeed later does not recompute it.
            app.setSpeedInfo(DataSizeFormatter.toDataSize(speed));
            app.setAppType(jsonObject.getString("app_type") == null ? "" : jsonObject.getString("app_type"));
            app.setAppName(jsonObject.getString("app_name") == null ? "" : jsonObject.getString("app_name"));
        }
        return app;
    }

    /**
     * Gets cur speed.
     *
     * @return the cur speed
     */
    public String getCurSpeed() {
        return curSpeed;
    }

    /**
     * Sets speed info.
     *
     * @param speedInfo the speed info
     */
    public void setSpeedInfo(TrafficAmountEntity speedInfo) {
        this.speedInfo = speedInfo;
    }

    /**
     * Sets cur speed.
     *
     * @param curSpeed the cur speed
     */
    public void setCurSpeed(String curSpeed) {
        this.curSpeed = curSpeed;
    }

    /**
     * Gets speed info.
     *
     * @return the speed info
     */
    public TrafficAmountEntity getSpeedInfo() {
        return speedInfo;
    }

    @Override
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    /**
     * Sets app type.
     *
     * @param appType the app type
     */
    public void setAppType(String appType) {
        this.appType = appType;
    }
}
