/*
 * Holds login settings: account, password, token, email, and the remember-password, auto-login and
 * enabled flags. It also holds the device name, model, firmware version and serial number. The
 * login strings start empty and the flags false, while the device fields start null.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type Config entity.
 */
public class ConfigEntity extends SerializableBase {
    private String account = "";
    /**
     * Stored as given, with no hashing or encoding in this class.
     */
    private String password = "";
    /**
     * Starts as an empty string, so a token that was never set reads as empty, not null.
     */
    private String token = "";
    private String email = "";
    /**
     * These flags are only stored; nothing in this class links auto-login to remember-password or
     * checks one against the other.
     */
    private boolean rememberPassword = false;
    private boolean autoLogin = false;
    private boolean enabled = false;

    /**
     * Unlike the login fields above, these four have no default, so they read null until their
     * setters run.
     */
    private String deviceName;
    private String deviceModel;
    private String firmwareVersion;
    private String serialNumber;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setRememberPassword(boolean rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAutoLogin(boolean autologin) {
        this.autoLogin = autologin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Sets device model.
     *
     * @param deviceModel the device model
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public boolean isRememberPassword() {
        return rememberPassword;
    }

    /**
     * Sets device name.
     *
     * @param deviceName the device name
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * Gets device model.
     *
     * @return the device model
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Sets firmware version.
     *
     * @param firmwareVersion the firmware version
     */
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * Gets device name.
     *
     * @return the device name
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Sets serial number.
     *
     * @param serialNumber the serial number
     */
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Gets firmware version.
     *
     * @return the firmware version
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Gets serial number.
     *
     * @return the serial number
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
