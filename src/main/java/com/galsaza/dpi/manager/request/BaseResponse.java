package com.galsaza.dpi.manager.request;

/**
 * 请求响应封装类
 *
 */
public abstract class BaseResponse {

    /**
     * 响应代码
     */
    public int resultCode = 200;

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
