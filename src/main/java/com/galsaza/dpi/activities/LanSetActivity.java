/*
 * Reads and edits a router's LAN address and DHCP range. onCreate takes a ConfigEntity from the
 * "router" extra, or a new one, and at once enqueues command 1155. onResponse copies the reply's
 * ip, DHCP start, DHCP stop and DHCP switch into that entity and into dhcpSwitchValue, and
 * fillForm then spreads them across the prefix labels and edit fields. On the enter button,
 * validateInput rebuilds full addresses by joining each label with its field; if they pass,
 * submitLanSettings sends command 2404. Both replies come back through the same onResponse, told
 * apart by request type.
 */
package com.galsaza.dpi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsaza.common.StringUtils;
import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.ConfigEntity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.RequestType;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.dpi.manager.request.StringResponse;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.netstate.NetErrorHandler;
import com.galsaza.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 局域网设置
 * <p>
 */
public class LanSetActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private TextView titleView;
    /**
     * Editable part of the LAN address after the fixed label in ipGatewayText, e.g. "10.1" after
     * "192.168.".
     */
    EditText ipEdit;
    /**
     * Together with endAddressEdit, holds only the last part of a DHCP address; startGatewayText
     * and endGatewayText show the rest.
     */
    EditText startAddressEdit;
    EditText endAddressEdit;
    private Button enterButton;
    private ToggleButton dhcpToggle; //dhcp开关
    TextView endGatewayText;
    TextView startGatewayText;
    private TextView ipGatewayText;

    /**
     * Set in fillForm from the first three parts of the LAN address and always ends with a dot.
     */
    String gatewayPrefix; //网关前缀

    /**
     * Never null after onCreate, because a fresh entity replaces a missing extra.
     */
    ConfigEntity router;

    /**
     * dhcp开关
     **/
    String dhcpSwitchValue = "0";


    /**
     * 展示信息
     */
    private void fillForm() {
        // 只有网关前缀（192.168.）之后的部分可以编辑；其他地址不填
        String prefix = ipGatewayText.getText().toString();
        ipEdit.setText(router.getDeviceModel().startsWith(prefix) ? router.getDeviceModel().substring(prefix.length()) : "");
        // Moves the cursor to the end of the filled text.
        ipEdit.setSelection(ipEdit.getText().toString().length());
        String[] ips = router.getDeviceModel().split("\\.");
        if (ips != null && ips.length == 4) {
            gatewayPrefix = ips[0] + "." + ips[1] + "." + ips[2] + ".";
        } else {
            gatewayPrefix = "192.168.100.";
        }
        endGatewayText.setText(gatewayPrefix);
        startGatewayText.setText(gatewayPrefix);
        // validateInput later puts the gateway label in front of these values, so the form treats
        // them as the last part of an address.
        startAddressEdit.setText(router.getFirmwareVersion());
        startAddressEdit.setSelection(startAddressEdit.getText().toString().length());
        endAddressEdit.setText(router.getSerialNumber());
        endAddressEdit.setSelection(endAddressEdit.getText().toString().length());
        // The DHCP range fields can be edited only while DHCP is on.
        dhcpToggle.setChecked(router.isEnabled());
        startAddressEdit.setEnabled(router.isEnabled());
        endAddressEdit.setEnabled(router.isEnabled());
    }


    private boolean validateInput() {
        String ip = ipGatewayText.getText().toString() + ipEdit.getText().toString();
        String startAddress = startGatewayText.getText().toString() + startAddressEdit.getText().toString();
        String endAddress = endGatewayText.getText().toString() + endAddressEdit.getText().toString();

        //1.合法性判断
        if (!StringUtils.isValidIp(ip)) {
            HudManager.getInstance().showError(this, getResources().getString(R.string.str_ip_error));
            return false;
        }
        // Needs the edited text to hold at least two dot-separated parts; they are the third and
        // fourth parts of the full address.
        String firstPart = ipEdit.getText().toString().split("\\.")[0];
        String secondPart = ipEdit.getText().toString().split("\\.")[1];
        // Rejects 0 or 255 in either of those parts, e.g. "0.5" or "10.255".
        if (firstPart.equals("0")
                || firstPart.equals("255")
                || secondPart.equals("0")
                || secondPart.equals("255")) {
            HudManager.getInstance().showError(this, getResources().getString(R.string.str_ip_error));
            return false;
        }

        if (!StringUtils.isValidIp(startAddress)) {
            HudManager.getInstance().showError(this, getResources().getString(R.string.str_dhcp_start_error));
            return false;
        }
        // The DHCP start must also not be "0" or "255" as text; the end gets the same check below.
        if (startAddressEdit.getText().toString().equals("0") || startAddressEdit.getText().toString().equals("255")) {
            HudManager.getInstance().showError(this, getResources().getString(R.string.str_dhcp_start_error));
            return false;
        }
        if (!StringUtils.isValidIp(endAddress)) {
            HudManager.getInstance().showError(this, getResources().getString(R.string.str_dhcp_end_error));
            return false;
        }
        if (endAddressEdit.getText().toString().equals("0") || endAddressEdit.getText().toString().equals("255")) {
            HudManager.getInstance().showError(this, getResources().getString(R.string.str_dhcp_end_error));
            return false;
        }

        // Equal values pass: start 100 with end 50 fails, start 100 with end 100 passes.
        if (Integer.valueOf(endAddressEdit.getText().toString()) < Integer.valueOf(startAddressEdit.getText().toString())) {
            HudManager.getInstance().showError(this, getResources().getString(R.string.str_dhcp_error));
            return false;
        }
        return true;
    }


    @Override
    public void onResponse(BaseResponse response) {
        // The HUD is dismissed for both request types before the outcome is handled.
        HudManager.getInstance().dismissAll();
        StringResponse resp = (StringResponse) response;
        if (resp.resultCode != 200) {
            Logger.error(this, "网络请求错误，错误信息：" + resp.errorMessage);
            HudManager.getInstance().showWarning(this, getResources().getString(R.string.str_time_out));
        } else {
            switch (resp.type) {
                case REQUEST_LAN_INFO:
                    try{
                        JSONObject jsonObject  = new JSONObject(resp.body);
                        // Any errcode other than "0" goes to NetErrorHandler with errmsg or an
                        // empty string; a missing errcode key throws JSONException, which is only
                        // logged.
                        if (!jsonObject.getString("errcode").equals("0")) {
                            NetErrorHandler.handleError(jsonObject.getString("errcode"), jsonObject.has("errmsg")?jsonObject.getString("errmsg"):"", true, this);
                        } else {
                            // A missing "info" object also throws and leaves the form unfilled;
                            // missing fields inside it default to empty strings, or "0" for the
                            // switch.
                            JSONObject infoJO = jsonObject.getJSONObject("info");
                            router.setDeviceModel(infoJO.has("ip") ? infoJO.getString("ip") : "");//deviceModel用于标注ip
                            router.setFirmwareVersion(infoJO.has("dhcpstart") ? infoJO.getString("dhcpstart") : "");//firmware用于标注dhcp起始地址
                            router.setSerialNumber(infoJO.has("dhcpstop") ? infoJO.getString("dhcpstop") : "");//serial用于显示dhcp截止地址
                            dhcpSwitchValue = infoJO.has("dhcpswitch")?infoJO.getString("dhcpswitch"):"0";
                            // Only "1" turns DHCP on.
                            router.setEnabled(dhcpSwitchValue.equals("1"));

                            // The form is filled only after a successful reply, so the fields stay
                            // empty until then.
                            fillForm();
                        }
                    }catch (JSONException e) {
                        Logger.error(this, "解析路由器状态服务器参数出错");
                    }

                    break;

                case REQUEST_SET_LAN:
                    try{
                        JSONObject jsonObject = new JSONObject(resp.body);
                        if (!jsonObject.getString("errcode").equals("0")) {
                            NetErrorHandler.handleError(jsonObject.getString("errcode"), jsonObject.has("errmsg")?jsonObject.getString("errmsg"):"", true, this);
                        }else {
                            // The form is not reloaded after a successful save.
                            HudManager.getInstance().showSuccess(this, getResources().getString(R.string.str_dhcp_success));
                        }

                    }catch (JSONException e) {
                        Logger.error(this, "解析路由器状态服务器参数出错");
                    }
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_lan_set);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        dhcpToggle = (ToggleButton) findViewById(R.id.swith_dhcp);
        enterButton = (Button) findViewById(R.id.btn_enter);
        ipEdit = (EditText) findViewById(R.id.et_ip);
        startAddressEdit = (EditText) findViewById(R.id.et_start_address);
        endAddressEdit = (EditText) findViewById(R.id.et_end_address);
        endGatewayText = (TextView) findViewById(R.id.tv_end_gateway);
        startGatewayText = (TextView) findViewById(R.id.tv_start_gateway);
        ipGatewayText = (TextView) findViewById(R.id.tv_ip_gateway);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        dhcpToggle.setOnCheckedChangeListener(new LanSetDhcpCheckListener(this));
        //ip地址变化监听
        ipEdit.addTextChangedListener(new LanSetIpTextWatcher(this));
    }

    /**
     * The reply reaches onResponse as REQUEST_LAN_INFO, which fills the form.
     */
    public void requestLanInfo() throws JSONException {
        HudManager.getInstance().showLoading(this, "正在查询局域网信息", true);

        final JsonRequest request = new JsonRequest(this);
        request.url = getBaseApplication().buildCommandUrl("1155");
        request.type = RequestType.REQUEST_LAN_INFO;

        JSONObject param = new JSONObject();
        param.put("cmdid", "1155");
        param.put("sessionid", getBaseApplication().getSessionId());
        param.put("sourceid", StringUtils.getSourceId(this));
        param.put("deviceid", getBaseApplication().getRouterDeviceId());

        request.params = param;
        RequestManager.getInstance().enqueue(request);
    }

    /**
     * Sends the joined LAN address but bare DHCP start and stop values, the same shape they
     * arrived in; onClick calls validateInput before this.
     */
    public void submitLanSettings() throws JSONException {
        HudManager.getInstance().showLoading(this, getResources().getString(R.string.str_dhcp_setting), true);

        final JsonRequest request = new JsonRequest(this);
        request.url = getBaseApplication().buildCommandUrl("2404");
        request.type = RequestType.REQUEST_SET_LAN;

        JSONObject param = new JSONObject();
        param.put("cmdid", "2404");
        param.put("sourceid", StringUtils.getSourceId(this));
        param.put("sessionid", getBaseApplication().getSessionId());
        param.put("deviceid", getBaseApplication().getRouterDeviceId());
        param.put("ip", ipGatewayText.getText().toString()+ipEdit.getText().toString());
        // Sends the value held in dhcpSwitchValue, not read from the toggle's checked state here.
        param.put("dhcpswitch",dhcpSwitchValue);
        param.put("dhcpstart", startAddressEdit.getText().toString());
        param.put("dhcpstop", endAddressEdit.getText().toString());

        request.params = param;
        RequestManager.getInstance().enqueue(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_enter:
                if (validateInput()) {
                    try {
                        submitLanSettings();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lan_set);
        // getSerializableExtra returns null when no router was passed; the fallback keeps router
        // usable in onResponse.
        router = (ConfigEntity) getIntent().getSerializableExtra("router");
        if (router == null) {
            router = new ConfigEntity();
        }
        //查询服务器参数
        try {
            // Runs as soon as the layout is set, so the loading HUD appears on entry.
            requestLanInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
