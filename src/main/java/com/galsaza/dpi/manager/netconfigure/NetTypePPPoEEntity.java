/*
 * Holds PPPoE credentials built from WAN replies and carries them across a Parcel. Writing and
 * reading use the same field order, so any new field must be added to both in matching position.
 */
package com.galsaza.dpi.manager.netconfigure;

import android.os.Parcel;
import android.os.Parcelable;

public class NetTypePPPoEEntity extends NetTypeEntity{
	/** 用户名 */
	private String username = "";
	/** 密码 */
	private String password = "";
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor: username first, then password.
		dest.writeString(username);
		dest.writeString(password);
	}
	/**
	 * Android finds this public static field by name when unparceling.
	 */
	public static final Parcelable.Creator CREATOR = new NetTypePPPoEEntityCreator();
	
	public NetTypePPPoEEntity() {
		super();
	}
	public NetTypePPPoEEntity(Parcel source){
		username = source.readString();
		password = source.readString();
	}
}
