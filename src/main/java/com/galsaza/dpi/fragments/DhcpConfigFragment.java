/*
 * Screen with a single button that switches the network type to DHCP through NetTypeController. A
 * click is allowed only on Wi-Fi and only when the phone's Wi-Fi MAC matches the application's
 * stored MAC, or when no MAC is stored. The controller reports back through onNetTypeSet,
 * which replaces the loading HUD with a success or error message.
 */
package com.galsaza.dpi.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.NetTypeListener;
import com.galsaza.dpi.manager.netconfigure.NetTypeController;
import com.galsaza.dpi.manager.netconfigure.NetTypeEntity;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetType;
import com.galsaza.util.netstate.NetTypeUtil;

public class DhcpConfigFragment extends BaseListFragment implements View.OnClickListener, NetTypeListener {
    private Context context;
    private Button enterButton;
    private View rootView;

    /**
     * Needs rootView to be inflated first, so it is called only from onCreateView.
     */
    private void bindEnterButton() {
        this.enterButton = (Button) this.rootView.findViewById(R.id.btn_enter);
        this.enterButton.setOnClickListener(this);
    }

    /**
     * Network-type reports are ignored, because this screen only sends a DHCP change.
     */
    @Override
    public void onNetTypeChanged(String msg, NetTypeEntity netType) {
    }

    /**
     * A msg of "0" counts as success. Any other value shows the failure message and logs data.
     */
    @Override
    public void onNetTypeSet(String msg, String data) {
        // Removes the loading HUD that onClick showed before calling setDhcp.
        HudManager.getInstance().dismissAll();
        if (msg.equals("0")) {
            HudManager.getInstance().showSuccess(getActivity(), getResources().getString(R.string.str_set_dhcp_success));
        } else {
            HudManager.getInstance().showError(getActivity(), getResources().getString(R.string.str_set_dhcp_failed));
            Logger.log(this, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not taken from
        // container.
        this.rootView = inflater.inflate(R.layout.fragment_auto_log, null);
        // onClick reads context, so it holds the host activity only from this point on.
        this.context = getActivity();
        bindEnterButton();
        return this.rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // Three outcomes: not on Wi-Fi, MAC check passed, or MAC check failed. Only the
                // middle one sends a request.
                if (NetTypeUtil.getNetType(this.context) != NetType.wifi) {
                    HudManager.getInstance().showInfo(this.context, getResources().getString(R.string.str_function_not_support_remote));
                    return;
                } else if (BaseApplication.getInstance().getMac().equals("") || StringUtils.getWifiMac(this.context).equals(BaseApplication.getInstance().getMac())) {
                    HudManager.getInstance().showLoading(this.context, getResources().getString(R.string.str_is_submit), true);
                    // Passes this fragment as the listener, so the reply arrives in
                    // onNetTypeSet.
                    new NetTypeController(this).setDhcp();
                    return;
                } else {
                    HudManager.getInstance().showInfo(this.context, getResources().getString(R.string.str_prompt_connect_binded_router));
                    return;
                }
            default:
                return;
        }
    }
}
