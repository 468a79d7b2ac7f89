package com.galsaza.dpi.callback;

import com.galsaza.dpi.manager.request.RequestType;

import org.json.JSONObject;

/**
 * The interface Json refresh listener.
 */
public interface JsonRefreshListener {
    /**
     * On json result.
     *
     * @param response the response
     * @param type     the type
     */
    void onJsonResult(JSONObject response, RequestType type);

    /**
     * On refresh.
     */
    void onRefresh();
}
