/*
 * Builds, once at class load, a table from RequestType to case numbers: get
 * verification code is 1 and validate code is 2; other types keep 0.
 */
package com.galsaza.dpi.activities;

import com.galsaza.dpi.manager.request.RequestType;

class FindBackPassVerCodeSwitchMap {
    // Maps each request type to its switch case index.
    static final int[] $SwitchMap$com$galsaza$dpi$manager$RequestManager$RequestType = new int[RequestType.values().length];

    static {
        // Each try lets a NoSuchFieldError skip only its own entry.
        try {
            $SwitchMap$com$galsaza$dpi$manager$RequestManager$RequestType[RequestType.REQUEST_TYPE_FIND_PASS_GET_VER_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$galsaza$dpi$manager$RequestManager$RequestType[RequestType.REQUEST_TYPE_VALIDATE_CODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
