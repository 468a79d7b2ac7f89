/*
 * Parses an app group's type, hit count and name from JSON. It also keeps a class-wide running
 * total of hit counts in the static totalHits, which every addHitTimes call increases.
 */
package com.galsaza.dpi.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type App group entity.
 */
public class AppGroupEntity {
    /**
     * Shared by all instances and only raised by addHitTimes here; nothing in this class resets
     * it, so repeated parsing keeps adding to it.
     */
    public static int totalHits = 0;
    private String groupName;
    private int hitTimes;
    private int appType;

    /**
     * From json app group entity.
     *
     * @param jsonObject the json object
     * @return the app group entity
     * @throws JSONException the json exception
     */
    public static AppGroupEntity fromJson(JSONObject jsonObject) throws JSONException {
        AppGroupEntity group = null;
        if (jsonObject != null) {
            group = new AppGroupEntity();
            group.setAppType(jsonObject.has("app_type") ? Integer.valueOf(jsonObject.getString("app_type")) : 0);
            // Numeric fields arrive as strings and go through Integer.valueOf, so a non-numeric
            // value throws NumberFormatException.
            group.addHitTimes(jsonObject.has("hittimes") ? Integer.valueOf(jsonObject.getString("hittimes")) : 0);
            group.setGroupName(jsonObject.has("group_name") ? jsonObject.getString("group_name") : "");
        }
        return group;
    }

    /**
     * Gets hit times.
     *
     * @return the hit times
     */
    public int getHitTimes() {
        return hitTimes;
    }

    /**
     * Sets app type.
     *
     * @param appType the app type
     */
    public void setAppType(int appType) {
        this.appType = appType;
    }

    /**
     * Sets group name.
     *
     * @param groupName the group name
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Gets group name.
     *
     * @return the group name
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Add hit times.
     *
     * @param hitTimes the hit times
     */
    public void addHitTimes(int hitTimes) {
        // Replaces this group's count and adds the same amount to totalHits: calls with 4 then 6
        // leave hitTimes at 6 and totalHits 10 higher.
        this.hitTimes = hitTimes;
        totalHits += hitTimes;
    }
}
