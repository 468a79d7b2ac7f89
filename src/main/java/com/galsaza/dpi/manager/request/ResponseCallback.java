/*
 * Single hook through which both handlers deliver a filled response.
 */
package com.galsaza.dpi.manager.request;

/**
 * 响应回调接口
 *
 */
public interface ResponseCallback {

    public void onResponse(BaseResponse response);
}
