/*
 * Form request whose entity RequestManager posts as is, without common fields.
 */
package com.galsaza.dpi.manager.request;

import com.loopj.android.http.RequestParams;

/**
 * 普通参数提交请求封装类
 *
 */
public class ParamsRequest extends BaseRequest {
    public RequestParams entity;

}
