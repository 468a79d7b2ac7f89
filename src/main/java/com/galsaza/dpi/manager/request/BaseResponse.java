package com.galsaza.dpi.manager.request;

import java.net.HttpURLConnection;

/**
 * 请求响应封装类
 *
 */
public abstract class BaseResponse {

    /**
     * 响应代码
     */
    public int resultCode = HttpURLConnection.HTTP_OK;

    /**
     * 错误信息
     */
    public String errorMessage = "";

    /**
     * 请求标签
     */
    public String tag;

    /**
     * 回复
     */
    public ResponseCallback callback;

    /**
     * 请求类型标识
     */
    public RequestType type;

}
