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
     * On address changed.
     *
     * @param old the old
     * @param now the now
     */
    void onAddressChanged(String old, String now);
}
