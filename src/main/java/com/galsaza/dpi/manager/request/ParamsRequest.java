package com.galsaza.dpi.manager.request;

import com.c.a.a.w;

/**
 * 普通参数提交请求封装类
 *
 */
public class ParamsRequest extends BaseRequest {
    public w entity;

}
