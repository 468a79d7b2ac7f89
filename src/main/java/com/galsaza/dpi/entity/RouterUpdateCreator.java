/*
 * Rebuilds RouterUpdateEntity objects from a Parcel for that entity's CREATOR field, and sizes
 * typed arrays of them on request.
 */
package com.galsaza.dpi.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The type Router update creator.
 */
final class RouterUpdateCreator implements Parcelable.Creator {
    @Override
    public RouterUpdateEntity createFromParcel(Parcel source) {
        return new RouterUpdateEntity(source);
    }

    @Override
    public RouterUpdateEntity[] newArray(int size) {
        return new RouterUpdateEntity[size];
    }
}
