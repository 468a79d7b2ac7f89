/*
 * Serializable base whose describeContents returns 0 and whose writeToParcel writes nothing; it
 * does not implement Parcelable.
 */
package com.galsaza.common;

import android.os.Parcel;

import java.io.Serializable;

/**
 * @Type SerializableBase
 * @desc 提供Serializable基类
 */
public class SerializableBase implements Serializable {

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

}
