/*
 * Builds, once at class load, a table turning each RequestType into a case number
 * from 1 to 8; it repeats the six control-mode entries and adds the limit device info and set
 * device limit requests.
 */
package com.galsaza.dpi.activities;

import com.galsaza.dpi.manager.request.RequestType;

class ControlNewModeRequestSwitchMap {
    // Maps each request type to its switch case index.
    static final int[] requestTypeCases = new int[RequestType.values().length];

    static {
        // Slots are indexed by ordinal: the slot for REQUEST_LIMIT_DEVICE_INFO holds 7 and the one
        // for REQUEST_SET_DEVIE_LIMIT holds 8, while unlisted types keep the default 0. Each
        // assignment has its own try, so a constant missing at run time raises NoSuchFieldError
        // and skips only its entry.
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_CURRENT_APPS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_DETAILS_DEVICE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_SET_DEVICE_NAME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_UPLOAD_HEAD_PHOTO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_SET_MODE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_TYPE_SET_BLACK_WHITE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_LIMIT_DEVICE_INFO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypeCases[RequestType.REQUEST_SET_DEVIE_LIMIT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
