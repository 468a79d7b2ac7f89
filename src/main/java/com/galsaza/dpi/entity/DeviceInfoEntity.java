/*
 * Describes one device on the network for display: its name, addresses, status, type and mode,
 * plus values derived for the list row. Setting the device type picks its icon through
 * resolveIcon. Setting the mode fills in the mode name and the mode icon. For mode 2 that icon
 * depends on the status already stored.
 */
package com.galsaza.dpi.entity;

import com.galsaza.dpi.R;
import com.galsaza.common.SerializableBase;

/**
 * The type Device info entity.
 */
public class DeviceInfoEntity extends SerializableBase {
    private String deviceName;
    private String ip;
    private String mac;
    private String note;
    private int status;
    private int deviceType;
    //0:无痕模式 1:自由模式 2:呵护模式
    private int mode;
    private long lastSeen;
    private String summary;
    private String remark;
    private String extra;
    /**
     * Shows icon_iphone until setDeviceType runs, so a device with no type set still has an icon.
     */
    private int iconRes = R.mipmap.icon_iphone;
    private int rightIcon = R.mipmap.icon_device_right;
    private int modeIcon;
    private String modeName;
    /**
     * Starts true, and no method in this class changes it.
     */
    private boolean enabled = true;

    private int resolveIcon(int type) {
        // Tests type ranges from the top down. Above 49899 gives icon_lunix, 49800 to 49899 gives
        // icon_iphone, 49700 to 49799 gives icon_windows, and 40000 to 49699 gives icon_android.
        // Anything lower gives image_unidentified_device. For example, 49750 fails the first two
        // tests and gets icon_windows.
        return type > 49899 ? R.mipmap.icon_lunix : type > 49799 ? R.mipmap.icon_iphone : type > 49699 ? R.mipmap.icon_windows : type >
                39999 ? R.mipmap.icon_android : R.mipmap.image_unidentified_device;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Sets summary.
     *
     * @param summary the summary
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Sets mode.
     *
     * @param mode the mode
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Call setStatus before setMode, because mode 2 picks the clock icon from the current
        // status: orange when it is 1, grey otherwise. Modes 0 and 1 set the icon to 0, and any
        // other value leaves modeName and modeIcon as they were.
        switch (mode) {
            case 0:
                modeName = "无痕模式";
                modeIcon = 0;
                break;
            case 1:
                modeName = "自由模式";
                modeIcon = 0;
                break;
            case 2:
                modeName = "呵护模式";
                modeIcon = getStatus() == 1 ? R.mipmap.icon_clock_orange : R.mipmap.icon_clock_grey;
                break;
        }
    }

    /**
     * Sets last seen.
     *
     * @param lastSeen the last seen
     */
    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    /**
     * Gets ip.
     *
     * @return the ip
     */
    public String getIp() {
        return ip;
    }

    /**
     * Sets extra.
     *
     * @param extra the extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Sets device type.
     *
     * @param deviceType the device type
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        iconRes = resolveIcon(deviceType);
    }

    /**
     * Gets mode name.
     *
     * @return the mode name
     */
    public String getModeName() {
        return modeName;
    }

    /**
     * Sets remark.
     *
     * @param remark the remark
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Sets status.
     *
     * @param status the status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gets icon res.
     *
     * @return the icon res
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * Sets device name.
     *
     * @param deviceName the device name
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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
     * Sets ip.
     *
     * @param ip the ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Gets mac.
     *
     * @return the mac
     */
    public String getMac() {
        return mac;
    }

    /**
     * Sets mac.
     *
     * @param mac the mac
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Gets status.
     *
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
