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
     * @param message  the message
     * @param response the response
     * @param req      the req
     */
    void onResponse(String message, JSONObject response, RequestType req);
}
