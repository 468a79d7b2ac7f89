/*
 * Logs each server error code and message. It then opens the logout dialog for the session-expired
 * code or, when show is true, shows the message as an error HUD.
 */
package com.galsaza.util.netstate;

import android.content.Context;
import android.text.TextUtils;

import com.galsaza.dpi.manager.AppActivityManager;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;

/**
 * 服务器错误码处理
 */
public final class NetErrorHandler {

    /**
     * 会话失效（账号在别处登录或登录已过期），需要重新登录
     */
    private static final String ERRCODE_SESSION_EXPIRED = "200";

    private NetErrorHandler() {
    }

    /**
     * 处理服务器返回的错误码：会话失效时弹出重新登录对话框；其他错误在show为true时以错误提示显示errmsg
     */
    public static void handleError(String errcode, String errmsg, boolean show, Context context) {
        Logger.error("NetErrorHandler", "errcode=" + errcode + ", errmsg=" + errmsg);
        if (ERRCODE_SESSION_EXPIRED.equals(errcode)) {
            // This branch returns before show is checked, so the dialog appears even when show is
            // false.
            AppActivityManager.getInstance().showLogoutDialog(false, errmsg);
            return;
        }
        if (show) {
            // A null or empty errmsg falls back to a generic text that carries the code.
            String message = TextUtils.isEmpty(errmsg) ? "操作失败，错误码：" + errcode : errmsg;
            // 先关闭请求时显示的加载框，否则错误提示不会显示
            HudManager.getInstance().dismissAll();
            HudManager.getInstance().showError(context, message);
        }
    }
}
