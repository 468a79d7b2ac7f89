/*
 * Shows the rebind screen and sends the router bind command. onCreate puts the phone number from
 * the launching intent into phoneText. initViews looks up the views, and initData restyles the
 * connect layout and attaches a BindAgainClickListener built with this activity. bindRouter queues
 * a JSON bind request tagged REQUEST_TYPE_BIND_ROUTER. onResponse turns the reply into one of
 * three outcomes: a move to OpenSmartActivity, an error report through NetErrorHandler, or a
 * fallback to BindSetNetActivity.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ResponseCallback, so replies to the request built in bindRouter come
 * back through onResponse below.
 */
public class BindAgainActivity extends BaseActivity implements ResponseCallback {

    private ImageView connectImage;

    private TextView line1Text;

    private TextView line2Text;

    private Button connectButton;

    private RelativeLayout imageBackLayout;

    private LinearLayout textLine1Layout;

    private TextView routerNameText;

    private TextView phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_again);

        // The launching intent must carry extras with a "phone" string; BindNowActivity supplies
        // one when the server answers errcode "121".
        Bundle bundle = getIntent().getExtras();
        String phone = bundle.getString("phone");
        // phoneText is dereferenced here, so initViews must already have assigned it by the time
        // setContentView returns.
        phoneText.setText(phone);
    }

    @Override
    protected void initViews() {
        connectImage = (ImageView) findViewById(R.id.image_connect_now);
        line1Text = (TextView) findViewById(R.id.tv_connect_line1);
        line2Text = (TextView) findViewById(R.id.tv_connect_line2);
        connectButton = (Button) findViewById(R.id.btn_connect_now);
        imageBackLayout = (RelativeLayout) findViewById(R.id.rl_image_back);
        textLine1Layout = (LinearLayout) findViewById(R.id.ll_textline1);
        routerNameText = (TextView) findViewById(R.id.tv_router_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void initData() {
        // Hides the single first line and shows textLine1Layout in its place; the red background
        // and rebind image set below mark this as the rebind state.
        line1Text.setVisibility(View.GONE);
        textLine1Layout.setVisibility(View.VISIBLE);
        line2Text.setText(getResources().getString(R.string.str_bind_again_line2));
        connectButton.setText(getResources().getString(R.string.str_bind_again));
        imageBackLayout.setBackgroundResource(R.drawable.bg_connect_red);
        connectImage.setImageResource(R.mipmap.image_bind_again);

        routerNameText.setVisibility(View.VISIBLE);

        connectButton.setOnClickListener(new BindAgainClickListener(this));
    }


    /**
     * 绑定路由
     */
    final void bindRouter() throws JSONException {
        // The request is created with this activity and tagged REQUEST_TYPE_BIND_ROUTER, which is
        // the value the switch in onResponse matches on.
        JsonRequest jsonRequest = new JsonRequest(this);
        // The command id "5232" appears both in the URL built here and as cmdid in the body, and
        // the two are kept equal.
        jsonRequest.url = getBaseApplication().buildCommandUrl("5232");
        jsonRequest.type = RequestType.REQUEST_TYPE_BIND_ROUTER;

        JSONObject requestBody = new JSONObject();
        requestBody.put("cmdid", "5232");
        requestBody.put("sessionid", getBaseApplication().getSessionId());
        requestBody.put("sourceid", StringUtils.getSourceId(this));
        // The mac field is filled from the connected router MAC rather than from a value read at this
        // point.
        requestBody.put("mac", getBaseApplication().getConnectedRouterMac());
        requestBody.put("name", StringUtils.getWifiName(this));
        // logotype and info are fixed values, identical to the ones BindNowActivity sends.
        requestBody.put("logotype", "0");
        requestBody.put("info", "\u4e50U\u8def\u7531\u5668");

        jsonRequest.params = requestBody;

        RequestManager.getInstance().enqueue(jsonRequest);
    }

    @Override
    public void onResponse(BaseResponse response) {
        // The cast assumes every reply delivered to this activity is a StringResponse.
        StringResponse stringResponse = (StringResponse) response;

        switch (stringResponse.type) {
            case REQUEST_TYPE_BIND_ROUTER:
                // Only HTTP 200 replies are parsed; any other resultCode, e.g. 404, skips parsing
                // and sends the user to BindSetNetActivity.
                if (stringResponse.resultCode == 200) {
                    try {
                        JSONObject object = new JSONObject(stringResponse.body);
                        // getString throws JSONException when errcode is absent, which lands in
                        // the catch below and shows a parse-error toast instead of navigating.
                        String errcode = object.getString("errcode");

                        // Any errcode other than "0" is reported through NetErrorHandler with the
                        // server's errmsg, or with an empty message when errmsg is missing; "121"
                        // gets no separate branch here.
                        if (!errcode.equals("0")) {
                            String errMsg = "";
                            if (object.has("errmsg"))
                                errMsg = object.getString("errmsg");

                            NetErrorHandler.handleError(object.getString("errcode"), errMsg, true, this);
                        } else {
                            // On success this screen is not closed, so it stays on the back stack
                            // beneath OpenSmartActivity.
                            navigateTo(this, OpenSmartActivity.class);
                        }
                    } catch (JSONException e) {
                        Logger.showMessage(this,"解析服务器参数出错");
                    }

                } else {
                    //请求失败，跳转到引导配置路由器页面
                    navigateTo(this, BindSetNetActivity.class);
                }

                break;
        }
    }


}
