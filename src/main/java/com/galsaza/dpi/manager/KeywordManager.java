/*
 * Sends keyword commands for one device to the server and routes the replies to a
 * JsonResponseListener. addKeywords splits and cleans user text and then calls submitKeywords.
 * Each request method builds a JSON body with session and source ids and enqueues it with this
 * object as the callback. onResponse switches on the request type: set, fetch and search share one
 * path, and delete has its own path that adds the deleted ids back. Context, listener and device
 * info are fixed at construction and used by every request and reply.
 */
package com.galsaza.dpi.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.JsonResponseListener;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求映射
 * 请求或接收消息                 消息指令ID
 * ---------------------------------------
 * 增加关键词                      5312
 * 获取自定义关键字                 5311
 * 删除关键词                      5325
 * 查找关键词                      5326
 * ---------------------------------------
 */
public class KeywordManager extends BaseManager implements ResponseCallback {

    private Context context;
    private JsonResponseListener listener;
    /**
     * Its device name is sent as "mac" by the add, fetch and delete requests.
     */
    private DeviceInfoEntity deviceInfo;

    public KeywordManager(Context context, JsonResponseListener listener, DeviceInfoEntity deviceInfo) {
        this.context = context;
        this.listener = listener;
        this.deviceInfo = deviceInfo;
    }

    /**
     * 提交关键字到设备
     *
     * @param keywords
     */
    private void submitKeywords(String[] keywords) {
        try {
            // 去除重复关键字
            JSONArray keywordJsonArray = new JSONArray();
            // The HashMap serves as a seen-set, so order is kept and only the first copy survives.
            // For example, ["a","","a","b"] becomes ["a","b"].
            Map dupliccateMap = new HashMap();
            for (int i = 0; i < keywords.length; i++) {
                // Only empty strings are dropped. Whitespace-only keywords are kept and sent.
                if (!keywords[i].isEmpty() && !dupliccateMap.containsKey(keywords[i])) {
                    dupliccateMap.put(keywords[i], keywords[i]);
                    keywordJsonArray.put(keywords[i]);
                }
            }

            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5312");
            request.type = RequestType.REQUEST_SET_KEYWORD;

            JSONObject params = new JSONObject();
            params.put("cmdid", "5312");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac", deviceInfo.getDeviceName());
            params.put("key_words", keywordJsonArray);
            request.params = params;
            Logger.log("keyword", keywordJsonArray.toString());
            RequestManager.getInstance().enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Shown outside the try. onResponse dismisses it when an HTTP 200 reply of one of the
        // keyword types arrives.
        HudManager.getInstance().showLoading(context, context.getResources().getString(R.string.str_set_keyword), true);
    }

    /**
     * 从设备上获取自定义关键字
     */
    public void requestCustomKeywords() {
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5311");
            request.type = RequestType.REQUEST_CUSTOM_KEYWORD;

            JSONObject params = new JSONObject();
            params.put("cmdid", "5311");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
            params.put("mac", deviceInfo.getDeviceName());
            request.params = params;

            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        final StringResponse stringResponse = (StringResponse) response;
        // An HTTP failure only shows the timeout warning, and the listener is not called.
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            Logger.error(this, "网络请求错误，错误信息：" + stringResponse.errorMessage);
            HudManager.getInstance().showWarning(context, context.getResources().getString(R.string.str_time_out));
        } else {
            try {
                switch (stringResponse.type) {
                    // All three types share this path, and each of them passes
                    // str_add_keyword_success as the message, including fetch and search.
                    case REQUEST_SET_KEYWORD:
                    case REQUEST_CUSTOM_KEYWORD:
                    case REQUEST_TYPE_SEARCH_KEYWORD:
                        HudManager.getInstance().dismissAll();
                        JSONObject jsonObject = new JSONObject(stringResponse.body);
                        String errorCode = jsonObject.getString("errcode");
                        if (!errorCode.equals("0")) {
                            String message = jsonObject.has("errmsg") ? jsonObject.getString("errmsg") : "";
                            // A non-"0" errcode goes to NetErrorHandler with the server's errmsg,
                            // or an empty string if there is none, and the listener is not called.
                            NetErrorHandler.handleError(jsonObject.getString("errcode"), message, true, context);
                            return;
                        }

                        if (listener != null) {
                            listener.onResponse(context.getResources().getString(R.string.str_add_keyword_success), jsonObject, stringResponse.type);
                        }
                        break;
                    case REQUEST_DELETE_KEYWORD:
                        HudManager.getInstance().dismissAll();
                        JSONObject deleteJsonObject = new JSONObject(stringResponse.body);
                        String deleteErrorCode = deleteJsonObject.getString("errcode");
                        if (!deleteErrorCode.equals("0")) {
                            String message = deleteJsonObject.has("errmsg") ? deleteJsonObject.getString("errmsg") : "";
                            // For a failed delete, the str_delete_keyword_failed text is placed in
                            // front of the server's message.
                            NetErrorHandler.handleError(deleteJsonObject.getString("errcode"), context.getResources().getString(R.string.str_delete_keyword_failed) + message, true, context);
                            return;
                        }

                        if (listener != null) {
                            // 带回本次删除的关键字id，回复先后不同也能对应
                            listener.onResponse("", deleteJsonObject.put("key_ids", new JSONArray(stringResponse.tag)), stringResponse.type);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加关键字
     *
     * @param keyword
     */
    public void addKeywords(String keyword) {
        // Full-width commas become ASCII commas so that both separators work. For example,
        // "a，b,,c" becomes ["a","b","","c"], and submitKeywords then drops the empty entry.
        // Trailing empties vanish in split, so "a," gives ["a"].
        keyword = keyword.replace("，", ",");
        // The emptiness check runs after replacement, so input of just "," passes. It splits into
        // an empty array and is sent as an empty key_words list.
        if (!TextUtils.isEmpty(keyword)) {
            String[] keywords;
            if (keyword.contains(",")) {
                keywords = keyword.split(",");
            } else {
                keywords = new String[]{keyword};
            }
            // 将关键字提交到设备上
            submitKeywords(keywords);
        } else {
            // 未输入关键字提示
            HudManager.getInstance().showWarning(context, context.getResources().getString(R.string.str_no_in_keyword));
        }
    }

    /**
     * 删除某关键字
     *
     * @param keywordIds
     */
    public void deleteKeywords(JSONArray keywordIds) throws JSONException {
        // The loading HUD is shown before the request is built, and onResponse dismisses it.
        HudManager.getInstance().showLoading(context, "", true);
        JsonRequest request = new JsonRequest(this);
        request.url = BaseApplication.getInstance().buildCommandUrl("5325");
        request.type = RequestType.REQUEST_DELETE_KEYWORD;

        JSONObject params = new JSONObject();
        params.put("cmdid", "5325");
        params.put("sessionid", BaseApplication.getInstance().getSessionId());
        params.put("sourceid", StringUtils.getSourceId(context));
        params.put("deviceid", BaseApplication.getInstance().getRouterDeviceId());
        params.put("mac", deviceInfo.getDeviceName());
        params.put("key_ids", keywordIds);
        request.params = params;
        // The ids are stored as JSON text so that the delete reply can return them to the
        // listener.
        request.tag = keywordIds.toString();

        RequestManager.getInstance().enqueue(request);
    }

    /**
     * 搜索关键字
     *
     * @param keyword
     */
    public void searchKeywords(String keyword) {
        try {
            JsonRequest request = new JsonRequest(this);
            request.url = BaseApplication.getInstance().buildCommandUrl("5326");
            request.type = RequestType.REQUEST_TYPE_SEARCH_KEYWORD;

            JSONObject params = new JSONObject();
            params.put("cmdid", "5326");
            params.put("sessionid", BaseApplication.getInstance().getSessionId());
            params.put("sourceid", StringUtils.getSourceId(context));
            // 请求关键词数量默认10
            params.put("key_num", "10");
            // 搜索关键词
            params.put("key_word_now", TextUtils.isEmpty(keyword) ? "" : keyword);
            request.params = params;
            RequestManager.getInstance().enqueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
