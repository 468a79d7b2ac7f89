/*
 * Extends the basic app record with when an app was last seen and whether it is online, built from
 * JSON by fromJson. The time point arrives in seconds and is kept as a long. It is also turned
 * into a year.month.day display string. Online time is parsed only when the app is not online.
 */
package com.galsaza.dpi.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Online app entity.
 */
public class OnlineAppEntity extends AppEntity{
    private long timePoint;
    private String timeText;
    private boolean online;
    private long onlineTime;

    /**
     * Public per-instance formatter that fromJson uses to build timeText, in the device's default
     * time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * From json online app entity.
     *
     * @param jsonObject the json object
     * @return the online app entity
     * @throws JSONException the json exception
     */
    public static OnlineAppEntity fromJson(JSONObject jsonObject) throws JSONException {
        OnlineAppEntity app = null;
        if (jsonObject != null) {
            app = new OnlineAppEntity();
            app.setAppName(jsonObject.has("app_name") ? jsonObject.getString("app_name") :"");
            app.setIconUrl(jsonObject.has("icon_url") ? jsonObject.getString("icon_url") :"");
            app.setAppId(jsonObject.has("app_id") ? jsonObject.getString("app_id") :"");
           // time_point is read as a string and parsed. A non-numeric value throws
           // NumberFormatException, which is not a JSONException and passes straight out.
           app.setTimePoint(jsonObject.has("time_point") ? Long.valueOf(jsonObject.getString("time_point")) : 0);
           // Multiplies by 1000 because Date takes milliseconds: 1500000000 seconds becomes
           // 1500000000000 ms. A missing time_point gives 0, which formats as the epoch day.
           app.setTimeText(app.dateFormat.format(new Date(app.getTimePoint() * 1000)));
           boolean online = false;
           if (jsonObject.has("online")) {
               // Only the string "1" matches, because equals compares against a String; a numeric
               // 1 counts as offline. Offline entries read online_time, while online ones keep it
               // at 0.
               if (jsonObject.get("online").equals("1")) {
                   online = true;
               } else {
                   app.setOnlineTime(jsonObject.has("online_time") ? Long.valueOf(jsonObject.getString("online_time")) : 0);
               }
           }
           app.setOnline(online);
        }
        return app;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * Sets time text.
     *
     * @param timeText the time text
     */
    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /**
     * Sets online.
     *
     * @param online the online
     */
    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Gets time text.
     *
     * @return the time text
     */
    public String getTimeText() {
        return timeText;
    }

    /**
     * Sets time point.
     *
     * @param timePoint the time point
     */
    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    /**
     * Gets time point.
     *
     * @return the time point
     */
    public long getTimePoint() {
        return timePoint;
    }

    /**
     * Is online boolean.
     *
     * @return the boolean
     */
    public boolean isOnline() {
        return online;
    }
}
