/*
 * Common Parcelable base for the per-protocol WAN settings entities.
 */
package com.galsaza.dpi.manager.netconfigure;

import android.os.Parcelable;

public abstract class NetTypeEntity implements Parcelable{
}
