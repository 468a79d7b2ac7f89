/*
 * Holds a router's identity strings and its hardware, CPU and memory readings, and can travel
 * through an Android Parcel. The CREATOR field hands parcel reading to RouterUpdateCreator, which
 * calls the Parcel constructor. That constructor reads the same six strings that writeToParcel
 * writes, in the same order. Android looks the CREATOR field up by name when unmarshalling, so it
 * must stay public static final.
 */
package com.galsaza.dpi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.common.SerializableBase;

/**
 * The type Router update entity.
 */
public class RouterUpdateEntity extends SerializableBase implements Parcelable {
    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new RouterUpdateCreator();
    /**
     * Only the six strings model through serial are written to and read from a Parcel.
     */
    private String model;
    private String sn;
    private String mac;
    private String osVersion;
    private String firmware;
    private String serial;
    private String version;

    /**
     * version and these three info objects are not parcelled, so a copy rebuilt from a Parcel has
     * them all null.
     */
    private TrafficAmountEntity hardwareInfo;
    private TrafficAmountEntity cpuInfo;
    private TrafficAmountEntity memoryInfo;

    /**
     * Instantiates a new Router update entity.
     */
    public RouterUpdateEntity() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new parcelled field must be added at
     * the same position in both methods or every later field shifts.
     */
    public RouterUpdateEntity(Parcel in) {
        super();
        model = in.readString();
        sn = in.readString();
        mac = in.readString();
        osVersion = in.readString();
        firmware = in.readString();
        serial = in.readString();
    }

    public String getVersion() {
        return version;
    }

    public void setHardwareInfo(TrafficAmountEntity hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerial() {
        return serial;
    }

    public void setCpuInfo(TrafficAmountEntity cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getModel() {
        return model;
    }

    public void setMemoryInfo(TrafficAmountEntity memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getFirmware() {
        return firmware;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public TrafficAmountEntity getHardwareInfo() {
        return hardwareInfo;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public TrafficAmountEntity getCpuInfo() {
        return cpuInfo;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public TrafficAmountEntity getMemoryInfo() {
        return memoryInfo;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(model);
        dest.writeString(sn);
        dest.writeString(mac);
        dest.writeString(osVersion);
        dest.writeString(firmware);
        dest.writeString(serial);
    }
}
