/*
 * Logs a user in with command 5013. On success it stores the session, user id and credentials, and
 * registers the push token. login records the password and enqueues the request with this object
 * as callback. onResponse parses the reply and reports to the ActionListener that the constructor
 * takes from the context. It also owns the alias handler and JPush result callback that
 * AliasHandler and AliasResultCallback use to retry alias registration after a timeout.
 */
package com.galsaza.dpi.manager;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.callback.ActionListener;
import com.galsaza.dpi.entity.ProfileEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager extends BaseManager implements ResponseCallback {
    private ActionListener loginView;
    private String userName;
    private String password;
    private Context context;
    /**
     * Bound to the looper of the thread that constructs this manager; AliasResultCallback posts
     * delayed alias retries to it.
     */
    Handler aliasHandler = new AliasHandler(this);

    /**
     * AliasHandler passes this callback to each JPush alias call, so the result of every retry
     * comes back to the same callback.
     */
    final TagAliasCallback tagAliasCallback =new AliasResultCallback(this);
    public LoginManager(Context context) {
        this.context=context;
        // The context must implement ActionListener, or this cast throws ClassCastException.
        loginView = (ActionListener) context;
    }

    @Override
    public void onResponse(BaseResponse response) {
        final StringResponse stringResponse = (StringResponse) response;
        // Any non-200 status is reported as a request failure rather than a login failure, after
        // the HUD is closed.
        if (stringResponse.resultCode != HttpURLConnection.HTTP_OK) {
            HudManager.getInstance().dismissAll();
            loginView.onLoginRequestFailed();
        } else {
            switch (stringResponse.type) {
                case REQUEST_TYPE_LOGIN:
                    HudManager.getInstance().dismissAll();
                    try {
                        JSONObject jsonOB = new JSONObject(stringResponse.body);
                        if (jsonOB.getString("errcode").equals("0")) {
                            // The abnormal block is optional. When it is present, its model_code
                            // and login_time are stored as the nickname and account of the user
                            // profile.
                            if (jsonOB.has("abnormal")) {
                                ProfileEntity entity = new ProfileEntity();
                                JSONObject objSub = jsonOB.getJSONObject("abnormal");
                                entity.setNickname(objSub.getString("model_code"));
                                entity.setAccount(objSub.getString("login_time"));
                                BaseApplication.getInstance().setUserInfo(entity);
                            }

                                // The session id from the reply is first used to fetch the head
                                // portrait, then saved together with the user id.
                                BaseApplication.getInstance().getHeadPortrait(jsonOB.getString("sessionid"));
                                BaseApplication.getInstance().setSessionId(jsonOB.getString("sessionid"));
                                BaseApplication.getInstance().setUserId(jsonOB.getString("usrid"));
                            BaseApplication.getInstance().getDefaultPreferences().putString("userName", jsonOB.getString("usrname"));
                            // The saved password is the one kept by login, not a value taken from
                            // the reply.
                            BaseApplication.getInstance().getDefaultPreferences().putString("userPwd", password);

                            String registrationID=BaseApplication.getInstance().getPushToken();
                            // Push registration happens before onLoginSuccess and uses the token
                            // currently held by the application.
                            new PushTokenManager(context).registerPushToken(registrationID);

                            loginView.onLoginSuccess();
                        } else {
                            // A failed reply without errmsg throws JSONException and is reported
                            // through the catch below instead.
                            loginView.onLoginFailed(jsonOB.getString("errmsg"));
                        }
                    } catch (JSONException e) {
                        // A missing key in a successful reply, such as sessionid or usrid, also
                        // lands here, possibly after earlier fields have already been saved.
                        Logger.error(this, "解析登录返回json参数出错，请查看");
                        loginView.onLoginFailed("解析json出错，" + e.getMessage());
                    }
                    break;

            }
        }
    }

    /**
     * 登录；password 为 PasswordEncryptor 处理后的密码，登录成功后保存的也是它
     */
    public void login(String userName, String password) throws JSONException {
        this.userName = userName;
        // Kept so that onResponse can save it after a successful login.
        this.password = password;

        JsonRequest request = new JsonRequest(this);
        String url = BaseApplication.getInstance().buildCommandUrl("5013");
        request.url = url;

        JSONObject params = new JSONObject();
        params.put("cmdid", "5013");
        params.put("loginname", userName);
        params.put("passwd", password);
        params.put("sourceid", StringUtils.getSourceId(context));
        params.put("model", StringUtils.getModel());
        // model_type and location are always sent as fixed values.
        params.put("model_type", "0");
        params.put("location", "");

        request.params = params;
        request.type = RequestType.REQUEST_TYPE_LOGIN;
        RequestManager.getInstance().enqueue(request);

    }

}
