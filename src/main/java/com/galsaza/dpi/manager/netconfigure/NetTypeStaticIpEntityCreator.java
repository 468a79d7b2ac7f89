/*
 * Rebuilds NetTypeStaticIpEntity objects from a Parcel by delegating to its Parcel constructor,
 * which must read fields in the order they were written.
 */
package com.galsaza.dpi.manager.netconfigure;

import android.os.Parcel;
import android.os.Parcelable;

final class NetTypeStaticIpEntityCreator implements Parcelable.Creator {
	public NetTypeStaticIpEntity createEntity(Parcel source){
		return new NetTypeStaticIpEntity(source);
	}
	public NetTypeStaticIpEntity[] createArray(int size){
		return new NetTypeStaticIpEntity[size];
	}
	@Override
	public Object createFromParcel(Parcel source) {
		return createEntity(source);
	}
	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
}
