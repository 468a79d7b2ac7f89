/*
 * JSON-body request whose params RequestManager completes with common fields and posts.
 */
package com.galsaza.dpi.manager.request;

import org.json.JSONObject;

/**
 * json数据提交请求封装类
 *
 */
public class JsonRequest extends BaseRequest {
    public JsonRequest(ResponseCallback cb) {
        this.callback = cb;
    }

    public JSONObject params;

}
