package com.galsaza.dpi.callback;

import com.galsaza.dpi.entity.NetStatusEntity;

/**
 * The interface Status listener.
 */
public interface StatusListener {
    /**
     * On refresh.
     */
    void onRefresh();

    /**
     * On status changed.
     *
     * @param result the result
     * @param status the status
     */
    void onStatusChanged(boolean result, NetStatusEntity status);
}
