package com.galsaza.dpi.manager.request;

/**
 * 请求封装类
 *
 */
public abstract class BaseRequest {

    /**
     * 请求地址
     */
    public String url = "";

    /**
     * 请求标签
     */
    public String tag = "";

    /**
     * 请求类型标识
     */
    public RequestType type;

    /**
     * 回复
     */
    protected ResponseCallback callback;

}
