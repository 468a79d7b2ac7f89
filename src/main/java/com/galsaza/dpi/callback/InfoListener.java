package com.galsaza.dpi.callback;

/**
 * The interface Info listener.
 */
public interface InfoListener {
    /**
     * On info.
     *
     * @param ssid    the ssid
     * @param key     the key
     * @param errcode the errcode
     */
    void onInfo(String ssid, String key, String errcode);

    /**
     * On wifi submitted.
     *
     * @param errcode the errcode
     */
    void onWifiSubmitted(String errcode);
}
