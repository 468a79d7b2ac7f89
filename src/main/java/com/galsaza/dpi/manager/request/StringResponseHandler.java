package com.galsaza.dpi.manager.request;

import com.galsaza.common.StringUtils;

import org.apache.http.Header;

class StringResponseHandler extends com.c.a.a.g {

    final RequestManager manager;
    final StringResponse response;


    StringResponseHandler(RequestManager manager, StringResponse response) {
        this.manager = manager;
        this.response = response;
    }


    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody) {
        String s = StringUtils.fromBytes(responseBody);
        response.body = s;
        response.resultCode = 200;
        response.callback.onResponse(response);
    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        response.errorMessage = error.getMessage();
        response.resultCode = statusCode;
        response.callback.onResponse(response);
    }
}
