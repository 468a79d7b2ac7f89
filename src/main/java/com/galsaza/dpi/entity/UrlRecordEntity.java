/*
 * Parses a visited URL and its record time from JSON. When the record time is set, it is split
 * into a date part and a time-of-day part.
 */
package com.galsaza.dpi.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.galsaza.common.SerializableBase;

/**
 * The type Url record entity.
 */
public class UrlRecordEntity extends SerializableBase {
    private String date;
    private String time;
    private String url;
    private String recordTime;

    /**
     * From json url record entity.
     *
     * @param jsonObject the json object
     * @return the url record entity
     * @throws JSONException the json exception
     */
    public static UrlRecordEntity fromJson(JSONObject jsonObject) throws JSONException {
        UrlRecordEntity record = null;
        if (jsonObject != null) {
            record = new UrlRecordEntity();
            record.setUrl(jsonObject.has("url") ? jsonObject.getString("url"):"");
            record.setRecordTime(jsonObject.has("record_time") ? jsonObject.getString("record_time") : "");
        }
        return record;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sets url.
     *
     * @param url the url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gets date.
     *
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets record time.
     *
     * @param recordTime the record time
     */
    public void setRecordTime(String recordTime) {
        try {
            this.recordTime = recordTime;
            // An empty or null value sets both parts to empty strings instead of leaving earlier
            // ones in place.
            if (TextUtils.isEmpty(recordTime)) {
                date = time = "";
                return;
            }
            // The first ten characters become date and everything from index 10 on becomes time,
            // so a 19-character value splits into 10 and 9 characters.
            time = recordTime.substring(10, recordTime.length());
            date = recordTime.substring(0, 10);
        } catch (Exception e) {
            // A value shorter than ten characters makes substring throw. The exception is printed,
            // recordTime keeps the new value, and date and time keep what they held before.
            e.printStackTrace();
        }
    }

    /**
     * Gets time.
     *
     * @return the time
     */
    public String getTime() {
        return time;
    }
}
