/*
 * Builds, once at class load, a table turning keyword-related RequestType values
 * into case numbers: set keyword 1, custom keyword 2, search keyword 3, delete keyword 4.
 */
package com.galsaza.dpi.activities;

import com.galsaza.dpi.manager.request.RequestType;

class KeywordRequestSwitchMap {
    // Maps each request type to its switch case index.
    static final int[] requestTypeCases = new int[RequestType.values().length];

    static {
        // Slots are indexed by ordinal and other types keep 0; each try isolates one entry, so a
        // constant missing at run time raises NoSuchFieldError and skips just that one.
        try {
            requestTypeCases[RequestType.REQUEST_SET_KEYWORD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_CUSTOM_KEYWORD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_SEARCH_KEYWORD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_DELETE_KEYWORD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
