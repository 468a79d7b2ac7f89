package com.galsaza.dpi.callback;

import com.galsaza.dpi.manager.netconfigure.NetTypeEntity;

/**
 * The interface Net type listener.
 */
public interface NetTypeListener {
    /**
     * On net type changed.
     *
     * @param title   the title
     * @param newType the new type
     */
    void onNetTypeChanged(String title, NetTypeEntity newType);

    /**
     * On net type set.
     *
     * @param errcode the errcode
     * @param errmsg  the errmsg
     */
    void onNetTypeSet(String errcode, String errmsg);
}
