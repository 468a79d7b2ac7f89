/*
 * Delivers a form post's outcome to the request's callback: a success stores the raw body text
 * with result 200, and a failure stores the status and error message.
 */
package com.galsaza.dpi.manager.request;

import com.galsaza.common.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.HttpURLConnection;

import cz.msebera.android.httpclient.Header;

class StringResponseHandler extends AsyncHttpResponseHandler {

    final RequestManager manager;
    final StringResponse response;


    StringResponseHandler(RequestManager manager, StringResponse response) {
        this.manager = manager;
        this.response = response;
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String s = StringUtils.bytesToString(responseBody);
        response.body = s;
        response.resultCode = HttpURLConnection.HTTP_OK;
        response.callback.onResponse(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Unlike the JSON handler, a failure triggers no load balancing here, and the response
        // body is not read.
        response.errorMessage = error.getMessage();
        response.resultCode = statusCode;
        response.callback.onResponse(response);
    }
}
