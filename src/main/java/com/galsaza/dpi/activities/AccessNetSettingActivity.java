/*
 * Lets the user view and choose the device's WAN access type: pppoe, dhcp or static IP. onCreate
 * shows a loading HUD and starts NetTypeController.fetchWanConfig. The result arrives in
 * onNetTypeChanged, which checks the matching radio button and fills the matching fragment.
 * Checking a button, by hand or from code, runs onCheckedChanged. That method hides the other two
 * fragments and shows or adds the chosen one in R.id.content, so at most one config fragment is
 * visible.
 */
package com.galsaza.dpi.activities;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.NetTypeListener;
import com.galsaza.dpi.fragments.DhcpConfigFragment;
import com.galsaza.dpi.fragments.PppoeConfigFragment;
import com.galsaza.dpi.fragments.StaticIpFragment;
import com.galsaza.dpi.manager.netconfigure.NetTypeController;
import com.galsaza.dpi.manager.netconfigure.NetTypeEntity;
import com.galsaza.dpi.manager.netconfigure.NetTypePPPoEEntity;
import com.galsaza.dpi.manager.netconfigure.NetTypeStaticIpEntity;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;

public class AccessNetSettingActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, NetTypeListener {
    private RadioGroup netTypeGroup;
    private TextView titleView;
    private RadioButton dialRadio, autoRadio, manualRadio;
    private PppoeConfigFragment pppoeFragment;
    private DhcpConfigFragment dhcpFragment;
    private StaticIpFragment staticFragment;
    private FragmentManager fragmentManager;
    /**
     * Created in onCreate with this activity, which implements NetTypeListener.
     */
    private NetTypeController netTypeController;

    /**
     * The device's current network type.
     * Possible values are:
     * <ul>
     * <li>pppoe</li>
     * <li>dhcp</li>
     * <li>static</li>
     * </ul>
     */
    private String currentType = "";
    /**
     * The device's network type info.
     */
    public NetTypeEntity netType;

    @Override
    public void onNetTypeChanged(String type, NetTypeEntity netType) {
        // Every result, known type or not, first ends the loading HUD shown in onCreate.
        HudManager.getInstance().dismissAll();

        this.netType = netType;
        this.currentType = type;
        // Checking a radio button also fires onCheckedChanged once initData has registered the
        // listener. That switches the visible fragment to the matching type.
        switch (currentType) {
            case "pppoe": // PPPOE
                dialRadio.setChecked(true);
                // The cast assumes the controller passes a NetTypePPPoEEntity whenever type is
                // pppoe. Any other entity class throws ClassCastException here.
                pppoeFragment.showPppoeConfig((NetTypePPPoEEntity) this.netType);
                break;
            case "dhcp": // Dhcp
                // dhcp carries no settings to fill in, so only the fragment is switched.
                autoRadio.setChecked(true);
                break;
            case "static": // StaticIp
                manualRadio.setChecked(true);
                // The add queued by onCheckedChanged runs now, so the form's views exist to fill.
                fragmentManager.executePendingTransactions();
                // As with pppoe, a static type must come with a NetTypeStaticIpEntity or the cast
                // fails.
                staticFragment.fillStaticIp((NetTypeStaticIpEntity) this.netType);
                break;
            // Any other value, including the initial empty string, counts as a failed lookup. It
            // is logged and reported to the user.
            default:
                Logger.error(this, currentType);
                HudManager.getInstance().showInfo(this,
                        getResources().getString(R.string.str_request_current_net_type_failed));
                break;
        }
    }

    @Override
    public void onNetTypeSet(String errcode, String errmsg) {
        // Not handled on this page.
    }

    @Override
    protected void initViews() {
        netTypeGroup = (RadioGroup) findViewById(R.id.radioGroup);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        dialRadio = (RadioButton) findViewById(R.id.btn_band_dial);
        autoRadio = (RadioButton) findViewById(R.id.btn_auto_log);
        manualRadio = (RadioButton) findViewById(R.id.btn_manual_log);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        netTypeGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Creates all three fragments up front so onCheckedChanged can query isAdded and isHidden on
     * any of them, but attaches only the pppoe one. The others are added the first time they are
     * chosen. fragmentManager must already be set, which onCreate does before calling this.
     */
    public void initFragments() {
        pppoeFragment = new PppoeConfigFragment();
        dhcpFragment = new DhcpConfigFragment();
        staticFragment = new StaticIpFragment();
        fragmentManager.beginTransaction()
                .add(R.id.content, pppoeFragment)
                .commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case hides whichever other fragments are currently visible. It then shows the
        // target if it is added but hidden, or adds it if it was never added; an already visible
        // target is left alone. For example, choosing manual while pppoe is showing hides pppoe
        // and adds the static fragment.
        switch (checkedId) {
            case R.id.btn_band_dial:
                if (dhcpFragment.isAdded() && !dhcpFragment.isHidden()) {
                    // Each hide or show is its own transaction, committed separately.
                    fragmentManager.beginTransaction().hide(dhcpFragment).commit();
                }
                if (staticFragment.isAdded() && !staticFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(staticFragment).commit();
                }
                if (pppoeFragment.isAdded() && pppoeFragment.isHidden()) {
                    fragmentManager.beginTransaction().show(pppoeFragment).commit();
                } else {
                    if (!pppoeFragment.isAdded()) {
                        fragmentManager.beginTransaction()
                                .add(R.id.content, pppoeFragment)
                                .commit();
                    }
                }
                break;
            // Same steps as above, with dhcp as the target.
            case R.id.btn_auto_log:
                if (pppoeFragment.isAdded() && !pppoeFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(pppoeFragment).commit();
                }
                if (staticFragment.isAdded() && !staticFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(staticFragment).commit();
                }
                if (dhcpFragment.isAdded() && dhcpFragment.isHidden()) {
                    fragmentManager.beginTransaction().show(dhcpFragment).commit();
                } else {
                    if (!dhcpFragment.isAdded()) {
                        fragmentManager.beginTransaction()
                                .add(R.id.content, dhcpFragment)
                                .commit();
                    }
                }
                break;
            // Same steps, with the static IP fragment as the target.
            case R.id.btn_manual_log:
                if (pppoeFragment.isAdded() && !pppoeFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(pppoeFragment).commit();
                }
                if (dhcpFragment.isAdded() && !dhcpFragment.isHidden()) {
                    fragmentManager.beginTransaction().hide(dhcpFragment).commit();
                }
                if (staticFragment.isAdded() && staticFragment.isHidden()) {
                    fragmentManager.beginTransaction().show(staticFragment).commit();
                } else {
                    if (!staticFragment.isAdded()) {
                        fragmentManager.beginTransaction()
                                .add(R.id.content, staticFragment)
                                .commit();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closeCurrentActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initFragments runs, because that method commits through it.
        fragmentManager = getFragmentManager();
        setContentView(R.layout.activity_access_net_setting);
        // titleView is used right after setContentView, so it must already have been found by
        // then.
        titleView.setText(getResources().getString(R.string.str_access_net_setting));
        initFragments();

        // The fetch starts last, after the fragments it will fill exist and the loading HUD is up
        // for onNetTypeChanged to dismiss.
        netTypeController = new NetTypeController(this);
        HudManager.getInstance().showLoading(this,
                getResources().getString(R.string.str_request_current_net_type), true);
        netTypeController.fetchWanConfig();
    }
}
