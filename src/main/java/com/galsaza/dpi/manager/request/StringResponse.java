/*
 * Response whose body holds reply text, empty until a success.
 */
package com.galsaza.dpi.manager.request;

/**
 * 网络请求回复装饰类（字符串形式）
 *
 */
public class StringResponse extends BaseResponse {

    public String body = "";
}
