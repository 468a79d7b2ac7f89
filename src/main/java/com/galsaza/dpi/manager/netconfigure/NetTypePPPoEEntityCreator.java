/*
 * Rebuilds NetTypePPPoEEntity objects from a Parcel. The untyped Creator methods delegate to typed
 * helpers, and the entity's Parcel constructor sets the read order.
 */
package com.galsaza.dpi.manager.netconfigure;

import android.os.Parcel;
import android.os.Parcelable;

final class NetTypePPPoEEntityCreator implements Parcelable.Creator {
	public NetTypePPPoEEntity createEntity(Parcel source){
		return new NetTypePPPoEEntity(source);
	}
	public NetTypePPPoEEntity[] createArray(int size){
		return new NetTypePPPoEEntity[size];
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
