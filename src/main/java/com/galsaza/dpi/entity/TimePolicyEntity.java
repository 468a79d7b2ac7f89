/*
 * Holds one time rule parsed from JSON: a start time, a stop time, a weekdays string and an ID.
 * All four are kept as the raw strings from the keys timestart, timestop, weekdays and timeid.
 * Their format is not parsed or checked.
 */
package com.galsaza.dpi.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsaza.common.SerializableBase;

/**
 * The type Time policy entity.
 */
public class TimePolicyEntity extends SerializableBase {
    private String timeStart;
    private String timeStop;
    /**
     * Stored exactly as received; this class does not split it into individual days.
     */
    private String weekdays;
    private String timeId;

    /**
     * From json time policy entity.
     *
     * @param jsonObject the json object
     * @return the time policy entity
     * @throws JSONException the json exception
     */
    public static TimePolicyEntity fromJson(JSONObject jsonObject) throws JSONException {
        TimePolicyEntity policy = null;
        if (jsonObject != null) {
            policy = new TimePolicyEntity();
            // Every key is tested with has() first, so a missing field becomes an empty string
            // instead of a JSONException. A null JSON object returns null.
            policy.setTimeStart(jsonObject.has("timestart") ? jsonObject.getString("timestart") : "");
            policy.setTimeStop(jsonObject.has("timestop") ? jsonObject.getString("timestop") : "");
            policy.setWeekdays(jsonObject.has("weekdays") ? jsonObject.getString("weekdays") : "");
            policy.setTimeId(jsonObject.has("timeid") ? jsonObject.getString("timeid") : "");
        }
        return policy;
    }

    /**
     * Gets time start.
     *
     * @return the time start
     */
    public String getTimeStart() {
        return timeStart;
    }

    /**
     * Sets time start.
     *
     * @param startTime the start time
     */
    public void setTimeStart(String startTime) {
        // Only assigns: the value is not compared with timeStop, so a stop earlier than the start
        // is kept as given.
        this.timeStart = startTime;
    }

    /**
     * Gets time stop.
     *
     * @return the time stop
     */
    public String getTimeStop() {
        return timeStop;
    }

    /**
     * Sets time stop.
     *
     * @param stopTime the stop time
     */
    public void setTimeStop(String stopTime) {
        this.timeStop = stopTime;
    }

    /**
     * Gets weekdays.
     *
     * @return the weekdays
     */
    public String getWeekdays() {
        return weekdays;
    }

    /**
     * Sets weekdays.
     *
     * @param weekdays the weekdays
     */
    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    /**
     * Gets time id.
     *
     * @return the time id
     */
    public String getTimeId() {
        return timeId;
    }

    /**
     * Sets time id.
     *
     * @param timeId the time id
     */
    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }
}
