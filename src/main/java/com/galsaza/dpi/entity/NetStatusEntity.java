/*
 * Holds a snapshot of the network link: whether it is connected, plus the SSID, the IP address and
 * the gateway. StatusListener.onStatusChanged receives one of these as its status argument.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type Net status entity.
 */
public class NetStatusEntity extends SerializableBase {
    /**
     * All fields start unset, with connected false and the strings null until their setters run.
     * The SSID can be set but has no getter here.
     */
    private boolean connected;
    private String ssid;
    private String ipAddress;
    private String gateway;

    /**
     * Sets ssid.
     *
     * @param ssid the ssid
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * Sets connected.
     *
     * @param connected the connected
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * Is connected boolean.
     *
     * @return the boolean
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Gets gateway.
     *
     * @return the gateway
     */
    public String getGateway() {
        return gateway;
    }

    /**
     * Sets gateway.
     *
     * @param gateway the gateway
     */
    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * Gets ip address.
     *
     * @return the ip address
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets ip address.
     *
     * @param ipAddress the ip address
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
