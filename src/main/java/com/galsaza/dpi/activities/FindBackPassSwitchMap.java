/*
 * Builds, once at class load, a table whose only set entry maps REQUEST_TYPE_FIND_PASS to case 1;
 * every other request type keeps 0, and a missing constant leaves the whole table at 0.
 */
package com.galsaza.dpi.activities;

import com.galsaza.dpi.manager.request.RequestType;

class FindBackPassSwitchMap {
    // Maps each request type to its switch case index.
    static final int[] requestTypeCases = new int[RequestType.values().length];

    static {
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_FIND_PASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
