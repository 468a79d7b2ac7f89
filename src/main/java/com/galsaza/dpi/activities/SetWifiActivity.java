/*
 * Lets the user view and edit the router's Wi-Fi name and password. onCreate shows a loading HUD
 * and asks WifiConfigManager for the current settings, which come back through onInfo and fill
 * both inputs. The ensure button's listener is built with this activity. A result reported through
 * onWifiSubmitted with code "0" shows a success message and reloads the settings.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.callback.InfoListener;
import com.galsaza.dpi.manager.WifiConfigManager;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.dpi.widget.ShowPassEditText;

import org.json.JSONException;

/**
 *
 *  类描述：路由器WiFi设置
 */
public class SetWifiActivity extends BaseActivity implements InfoListener {
    private TextView titleText;
    private Button ensureButton;
    /**
     * wifi名称输入框
     */
    EditText wifiNameInput;
    /**
     * wifi密码输入框
     */
    ShowPassEditText wifiPasswordInput;

    /**
     * WiFi管理器
     */
    WifiConfigManager wifiManager;

    /**
     * wifi名称原名称
     */
    String savedName="";
    /**
     * wifi原密码
     */
    String savedPassword="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wifi);
        wifiManager = new WifiConfigManager(this);
        //显示加载框
        HudManager.getInstance().showLoading(this,getResources().getString(R.string.str_requesting),true);
        try {
            //请求WiFi的基本信息
            wifiManager.requestWifiInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        titleText.setText(R.string.str_wifi_setting);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton)findViewById(R.id.btn_back);
        titleText = (TextView)findViewById(R.id.tv_title);
        wifiNameInput = (EditText)findViewById(R.id.et_wifi_name);
        //设置wifi最大输入数目
        wifiNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        wifiPasswordInput = (ShowPassEditText)findViewById(R.id.et_wifi_password);
        //设置WiFi密码输入个数
        wifiPasswordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        //显示密码开关
        wifiPasswordInput.setEyeButton(R.drawable.bg_check_eye_wifi);
        ensureButton = (Button)findViewById(R.id.ensure);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new SetWifiBackClickListener(this));
        ensureButton.setOnClickListener(new SetWifiClickListener(this));
    }

    @Override
    public void onInfo(String name,String psw,String enable) {
        // Dismisses the loading HUD from onCreate or from a reload. The fields and
        // savedName/savedPassword are filled only when enable is "0"; for any other value the
        // inputs keep their contents.
        HudManager.getInstance().dismissAll();
        //成功
        if(enable.equals("0")){
            savedName =name;
            savedPassword=psw;
            wifiNameInput.setText(name);
            wifiPasswordInput.setText(psw);
        }
    }

    @Override
    public void onWifiSubmitted(String errorCode) {
        HudManager.getInstance().dismissAll();
        //错误码
        if(!errorCode.equals("0")){
            //错误的情况
            HudManager.getInstance().showError(this,getResources().getString(R.string.str_wifi_setting_failed));
        }else{
            HudManager.getInstance().showSuccess(this,getResources().getString(R.string.str_set_wifi_success));
            try {
                //重新加载WiFi的基本信息
                wifiManager.requestWifiInfo();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
