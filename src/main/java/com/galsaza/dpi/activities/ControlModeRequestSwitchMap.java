/*
 * Builds, once at class load, a table that turns each RequestType into a case
 * number from 1 to 6, covering current apps, device details, set name, head photo upload, set mode
 * and black-white list requests.
 */
package com.galsaza.dpi.activities;

import com.galsaza.dpi.manager.request.RequestType;

class ControlModeRequestSwitchMap {
    // Maps each request type to its switch case index.
    static final int[] requestTypeCases = new int[RequestType.values().length];

    static {
        // Slots are indexed by ordinal, so the slot for REQUEST_TYPE_SET_MODE holds 5, while
        // unlisted types keep 0. Each assignment has its own try, so a constant missing at run
        // time raises NoSuchFieldError and skips only that entry.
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
    }
}
