/*
 * Parses a host record from JSON: the host name, the host type, a numeric URL ID, and the URL
 * records listed under url_msg. Each of those records is turned into a UrlRecordEntity.
 */
package com.galsaza.dpi.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galsaza.common.SerializableBase;

/**
 * The type Host entity.
 */
public class HostEntity extends SerializableBase {
    private String host;
    private int urlId;
    /**
     * Raw List that fromJson fills with UrlRecordEntity items; it stays null when the JSON array
     * is empty.
     */
    private List urls;
    private String hostType;

    /**
     * From json host entity.
     *
     * @param jsonObject the json object
     * @return the host entity
     * @throws JSONException the json exception
     */
    public static HostEntity fromJson(JSONObject jsonObject) throws JSONException {
        HostEntity host = null;
        if (jsonObject != null) {
            host = new HostEntity();
            host.setHost(jsonObject.has("host") ? jsonObject.getString("host") : "");
            host.setHostType(jsonObject.has("hosttype") ? jsonObject.getString("hosttype") : "");
            // url_id arrives as a string and goes through Integer.valueOf, so a non-numeric value
            // throws NumberFormatException.
            host.setUrlId(jsonObject.has("url_id") ? Integer.valueOf(jsonObject.getString("url_id")) : 0);
            // Unlike the other keys, url_msg is read without has(), so a record that lacks it
            // throws JSONException and no host is returned.
            JSONArray arr = jsonObject.getJSONArray("url_msg");
            if (arr != null && arr.length() > 0) {
                List<UrlRecordEntity> urls = new ArrayList<>();
                for (int i = 0; i < arr.length(); ++i) {
                    // Each element must be a JSON object, or getJSONObject throws. Null results
                    // from UrlRecordEntity.fromJson are skipped, so the list can be shorter than
                    // the array.
                    UrlRecordEntity url = UrlRecordEntity.fromJson(arr.getJSONObject(i));
                    if (url != null) urls.add(url);
                }
                host.setUrls(urls);
            }
        }
        return host;
    }

    public String getHost() {
        return host;
    }

    /**
     * Sets url id.
     *
     * @param urlId the url id
     */
    public void setUrlId(int urlId) {
        this.urlId = urlId;
    }

    /**
     * Sets host.
     *
     * @param host the host
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Sets urls.
     *
     * @param urls the urls
     */
    public void setUrls(List urls) {
        this.urls = urls;
    }

    /**
     * Gets url id.
     *
     * @return the url id
     */
    public int getUrlId() {
        return urlId;
    }

    /**
     * Sets host type.
     *
     * @param hostType the host type
     */
    public void setHostType(String hostType) {
        this.hostType = hostType;
    }

    /**
     * Gets urls.
     *
     * @return the urls
     */
    public List getUrls() {
        return urls;
    }
}
