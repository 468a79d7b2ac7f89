package com.galsaza.dpi.callback;

import com.galsaza.dpi.manager.request.RequestType;

import org.json.JSONObject;

/**
 * The interface Json response listener.
 */
public interface JsonResponseListener {
    /**
     * On response.
     *
     * @param callType the call type
     * @param response the response
     * @param req      the req
     */
    void onResponse(String callType, JSONObject response, RequestType req);
}
