/*
 * Form for a PPPoE account and password that submits both through NetTypeController. It uses the
 * same Wi-Fi and MAC gate as the DHCP screen, then checks that each field is non-empty. The
 * controller's reply comes back through onNetTypeSet, which clears the loading HUD and shows
 * the outcome. showPppoeConfig can fill the form from an existing entity once the views are bound.
 */
package com.galsaza.dpi.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.NetTypeListener;
import com.galsaza.dpi.manager.netconfigure.NetTypeController;
import com.galsaza.dpi.manager.netconfigure.NetTypeEntity;
import com.galsaza.dpi.manager.netconfigure.NetTypePPPoEEntity;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.ShowPassEditText;
import com.galsaza.util.netstate.NetType;
import com.galsaza.util.netstate.NetTypeUtil;

public class PppoeConfigFragment extends BaseListFragment implements View.OnClickListener, NetTypeListener {
    private EditText accountEdit;
    private Context context;
    private Button enterButton;
    private ShowPassEditText passwordEdit;
    private View rootView;

    /**
     * Binds every field that onClick and showPppoeConfig use, so the view must already be
     * inflated.
     */
    private void bindViews() {
        this.accountEdit = (EditText) this.rootView.findViewById(R.id.et_account);
        this.passwordEdit = (ShowPassEditText) this.rootView.findViewById(R.id.et_band_pass);
        // Gives the password field its toggle-eye drawable.
        this.passwordEdit.setEyeButton(R.drawable.bg_check_eye_wifi);
        this.enterButton = (Button) this.rootView.findViewById(R.id.btn_enter);
        this.enterButton.setOnClickListener(this);
    }

    /**
     * Works only after onCreateView has bound the fields. A null config leaves whatever text is
     * already in them.
     */
    public void showPppoeConfig(NetTypePPPoEEntity config) {
        if (config != null) {
            this.accountEdit.setText(config.getUsername());
            this.passwordEdit.setText(config.getPassword());
        }
    }

    @Override
    public void onNetTypeChanged(String msg, NetTypeEntity netType) {
    }

    /**
     * A msg of "0" counts as success. Unlike the DHCP screen, data is not logged on failure.
     */
    @Override
    public void onNetTypeSet(String msg, String data) {
        // Clears the loading HUD that onClick showed before calling setPppoe.
        HudManager.getInstance().dismissAll();
        if (msg.equals("0")) {
            HudManager.getInstance().showSuccess(this.context, getResources().getString(R.string.str_set_pppoe_success));
        } else {
            HudManager.getInstance().showError(this.context, getResources().getString(R.string.str_set_pppoe_failed));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so root layout parameters from container do not apply.
        this.rootView = inflater.inflate(R.layout.fragment_band_dial, null);
        // Captured here because onClick and onNetTypeSet show their HUD messages against this
        // context.
        this.context = getActivity();
        bindViews();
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
                // Only a Wi-Fi connection can reach the submit path. Any other network type gets
                // the not-supported hint.
                if (NetTypeUtil.getNetType(this.context) != NetType.wifi) {
                    HudManager.getInstance().showInfo(this.context, getResources().getString(R.string.str_function_not_support_remote));
                    return;
                } else if (BaseApplication.getInstance().getMac().equals("") || StringUtils.getWifiMac(this.context).equals(BaseApplication.getInstance().getMac())) {
                    String account = this.accountEdit.getText().toString();
                    String password = this.passwordEdit.getText();
                    // The account is checked first, so if both fields are empty only the account
                    // prompt appears.
                    if (StringUtils.trim(account).equals("")) {
                        HudManager.getInstance().showError(this.context, getResources().getString(R.string.str_prompt_input_pppoe_name));
                        return;
                    } else if (StringUtils.trim(password).equals("")) {
                        HudManager.getInstance().showError(this.context, getResources().getString(R.string.str_prompt_input_pppoe_pass));
                        return;
                    } else {
                        // The loading HUD stays up until onNetTypeSet dismisses it.
                        HudManager.getInstance().showLoading(this.context, getResources().getString(R.string.str_is_submit), true);
                        // Account and password are sent as typed, with no trimming.
                        new NetTypeController(this).setPppoe(account, password);
                        return;
                    }
                } else {
                    HudManager.getInstance().showInfo(this.context, getResources().getString(R.string.str_prompt_connect_binded_router));
                    return;
                }
            default:
                return;
        }
    }
}
