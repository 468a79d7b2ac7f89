/*
 * Builds, once at class load, a table from RequestType to case numbers: LAN info is
 * 1 and set LAN is 2; other types keep 0, and each try lets a missing constant skip only its
 * entry.
 */
package com.galsaza.dpi.activities;

import com.galsaza.dpi.manager.request.RequestType;

class LanSetRequestSwitchMap {
    // Maps each request type to its switch case index.
    static final int[] requestTypeCases = new int[RequestType.values().length];

    static {
        try {
            requestTypeCases[RequestType.REQUEST_LAN_INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_SET_LAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
