/*
 * Holds the four static-IP settings, IP, subnet mask, gateway and DNS, as a NetTypeEntity that can
 * travel in a Parcel. The fields start as empty strings, but the setters store any value,
 * including null.
 */
package com.galsaza.dpi.manager.netconfigure;

import android.os.Parcel;
import android.os.Parcelable;

public class NetTypeStaticIpEntity extends NetTypeEntity{
	/** IP地址 */
	private String ip = "";
	/** 子网掩码 */
	private String subnetMask = "";
	/** 网关 */
	private String gateway = "";
	/** DNS */
	private String dns = "";
	
	public String getIp() {
		return ip;
	}
	public void setIpAddress(String ip) {
		this.ip = ip;
	}
	public String getSubnetMask() {
		return subnetMask;
	}
	public void setNetmask(String subnetMask) {
		this.subnetMask = subnetMask;
	}
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public String getDns() {
		return dns;
	}
	public void setDns(String dns) {
		this.dns = dns;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the order the Parcel constructor reads: ip, subnetMask,
		// gateway, dns. Only these four fields go into the parcel and nothing of NetTypeEntity.
		dest.writeString(ip);
		dest.writeString(subnetMask);
		dest.writeString(gateway);
		dest.writeString(dns);
	}
	public static final Parcelable.Creator CREATOR = new NetTypeStaticIpEntityCreator();
	
	public NetTypeStaticIpEntity() {
		super();
	}
	/**
	 * Reads the fields in the same order writeToParcel wrote them. Swapping any two reads would
	 * silently swap those values.
	 */
	public NetTypeStaticIpEntity(Parcel source){
		ip = source.readString();
		subnetMask = source.readString();
		gateway = source.readString();
		dns = source.readString();
	}
}
