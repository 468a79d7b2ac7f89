/*
 * Builds, once at class load, a table from RequestType to case numbers: get
 * verification code is 1 and validate code is 2; other types keep 0.
 */
package com.galsaza.dpi.activities;

import com.galsaza.dpi.manager.request.RequestType;

class FindBackPassVerCodeSwitchMap {
    // Maps each request type to its switch case index.
    static final int[] requestTypeCases = new int[RequestType.values().length];

    static {
        // Each try lets a NoSuchFieldError skip only its own entry.
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_FIND_PASS_GET_VER_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_VALIDATE_CODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
