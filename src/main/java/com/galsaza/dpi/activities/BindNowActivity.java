/*
 * Shows the first-time bind screen for the router named by NetStateMonitor and handles the
 * server's reply to the bind command. initViews strips the quote marks from that router name.
 * initData fills the green connect layout and attaches a BindNowClickListener built with this
 * activity, and bindRouter queues the JSON bind request. onResponse dismisses any HUD and branches
 * on the reply: by errcode it opens OpenSmartActivity, hands the returned phone number to
 * BindAgainActivity, or reports an error. When the HTTP call itself fails it opens
 * BindSetNetActivity.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetErrorHandler;
import com.galsaza.util.netstate.NetStateMonitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即绑定页面
 */
public class BindNowActivity extends BaseActivity implements ResponseCallback {

    private ImageView connectImage;

    private TextView line1Text;

    private TextView line2Text;

    private Button connectButton;

    private RelativeLayout imageBackLayout;

    private TextView routerNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_now);
    }

    @Override
    protected void initViews() {
        connectImage = (ImageView) findViewById(R.id.image_connect_now);
        line1Text = (TextView) findViewById(R.id.tv_connect_line1);
        line2Text = (TextView) findViewById(R.id.tv_connect_line2);
        connectButton = (Button) findViewById(R.id.btn_connect_now);
        imageBackLayout = (RelativeLayout) findViewById(R.id.rl_image_back);
        // The next statement drops the first and last characters of the router name, e.g. Home
        // wrapped in quote marks becomes Home; the name must be at least two characters long or
        // substring throws.
        routerNameText = (TextView) findViewById(R.id.tv_router_name);
        // 去掉路由器名称两端的引号
        routerNameText.setText(NetStateMonitor.getInstance().getRouterName().substring(1, NetStateMonitor.getInstance().getRouterName().length() - 1));
    }

    @Override
    protected void initData() {
        line1Text.setText(getResources().getString(R.string.str_bind_now_line1));
        line2Text.setText(getResources().getString(R.string.str_bind_now_line2));
        connectButton.setText(getResources().getString(R.string.str_bind_now));
        // Green background and the bind-now image, in contrast to the red rebind styling of
        // BindAgainActivity.
        imageBackLayout.setBackgroundResource(R.drawable.bg_connect_green);
        connectImage.setImageResource(R.mipmap.image_bind_now);

        routerNameText.setVisibility(View.VISIBLE);

        connectButton.setOnClickListener(new BindNowClickListener(this));
    }


    /**
     * 绑定路由
     */
    final void bindRouter() throws JSONException {
        // The REQUEST_TYPE_BIND_ROUTER tag set below is what onResponse switches on to recognise
        // this reply.
        JsonRequest jsonRequest = new JsonRequest(this);
        // cmdid in the body repeats the same "5232" used to build the URL.
        jsonRequest.url = getBaseApplication().buildCommandUrl("5232");
        jsonRequest.type = RequestType.REQUEST_TYPE_BIND_ROUTER;

        JSONObject requestBody = new JSONObject();
        requestBody.put("cmdid", "5232");
        requestBody.put("sessionid", getBaseApplication().getSessionId());
        requestBody.put("sourceid", StringUtils.getSourceId(this));
        // mac is taken from the connected router MAC, not read fresh.
        requestBody.put("mac", getBaseApplication().getConnectedRouterMac());
        requestBody.put("name", StringUtils.getWifiName(this));
        requestBody.put("logotype", "0");
        // logotype and info are fixed and match BindAgainActivity's request, so both screens send
        // the same bind command.
        requestBody.put("info", "\u4e50U\u8def\u7531\u5668");

        jsonRequest.params = requestBody;

        RequestManager.getInstance().enqueue(jsonRequest);
    }

    @Override
    public void onResponse(BaseResponse response) {
        StringResponse stringResponse = (StringResponse) response;

        switch (stringResponse.type) {
            case REQUEST_TYPE_BIND_ROUTER:

                // Dismissed before any branch, so the HUD closes on success, server error, parse
                // error and HTTP failure alike.
                HudManager.getInstance().dismissAll();

                // Non-200 replies skip parsing and open BindSetNetActivity without closing this
                // screen.
                if (stringResponse.resultCode == 200) {
                    try {
                        JSONObject object = new JSONObject(stringResponse.body);
                        // phone defaults to an empty string when the reply has no phone key, so
                        // BindAgainActivity always receives a non-null value.
                        String phone = "";
                        if (object.has("phone")) {
                            phone = object.getString("phone");
                        }
                        // A reply without errcode throws here and ends in the parse-error toast
                        // below.
                        String errcode = object.getString("errcode");

                        // Example: errcode "121" opens BindAgainActivity with the returned phone,
                        // "0" opens OpenSmartActivity, and anything else, e.g. "5", goes to
                        // NetErrorHandler. The first two branches close this screen; the last
                        // leaves it open.
                        switch (errcode) {
                            case "121":
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);
                                navigateTo(BindNowActivity.this, BindAgainActivity.class, bundle);
                                closeCurrentActivity();
                                break;
                            case "0":
                                navigateTo(this, OpenSmartActivity.class);
                                closeCurrentActivity();
                                break;
                            default:
                                String errMsg = "";
                                if (object.has("errmsg"))
                                    errMsg = object.getString("errmsg");

                                NetErrorHandler.handleError(object.getString("errcode"), errMsg, true, this);
                                break;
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
