package com.galsaza.dpi.callback;

import com.galsaza.dpi.manager.request.RequestType;

import org.json.JSONObject;

/**
 * The interface Json result listener.
 */
public interface JsonResultListener {
    /**
     * On json result.
     *
     * @param response the response
     * @param req      the req
     */
    void onJsonResult(JSONObject response, RequestType req);
}
