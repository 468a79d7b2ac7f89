/*
 * Collects a static IP, subnet mask, gateway and DNS from edit fields and submits them through a
 * NetTypeController, then reports the result through the NetTypeListener callbacks. onCreateView
 * inflates the layout, stores the activity as context and binds the views. This must happen before
 * fillStaticIp or onClick touch the fields. On submit, the device must be on Wi-Fi and, when a MAC
 * is stored, connected to the router with that MAC. Each field is then checked as an IP address in
 * order. A loading HUD stays up until onNetTypeSet dismisses it and shows success or failure.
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
import com.galsaza.dpi.manager.netconfigure.NetTypeStaticIpEntity;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.Logger;
import com.galsaza.util.netstate.NetType;
import com.galsaza.util.netstate.NetTypeUtil;

public class StaticIpFragment extends BaseListFragment implements
		View.OnClickListener, NetTypeListener
{
	// stand page
	private View rootView;

	// IP address edit
	private EditText ipEdit;
	// subnet mask edit
	private EditText subnetMaskEdit;
	// gateway edit
	private EditText gateWayEdit;
	// dns
	private EditText dnsEdit;
	// enter button
	private Button enterButton;

	/**
	 * Set to the hosting activity in onCreateView and used for every HUD message and network
	 * check.
	 */
	private Context context;

	private void initViews()
	{
		// IP edit
		ipEdit = (EditText) rootView.findViewById(R.id.et_ip);
		// subnet mask edit
		subnetMaskEdit = (EditText) rootView.findViewById(R.id.et__sub_net_mask);
		// gateway edit
		gateWayEdit = (EditText) rootView.findViewById(R.id.et_gate_way);
		// dns edit
		dnsEdit = (EditText) rootView.findViewById(R.id.et_dns);

		// enter button
		enterButton = (Button) rootView.findViewById(R.id.btn_enter);
		// The fragment handles its own button click and dispatches on the id in onClick.
		enterButton.setOnClickListener(this);
	}

	/**
	 * Fill static ip
	 * 
	 * @param entity
	 */
	public void fillStaticIp(NetTypeStaticIpEntity entity)
	{
		// A null entity leaves the fields as they are; a non-null one overwrites all four.
		if (entity != null)
		{
			ipEdit.setText(entity.getIp());
			subnetMaskEdit.setText(entity.getSubnetMask());
			gateWayEdit.setText(entity.getGateway());
			dnsEdit.setText(entity.getDns());
		}
	}

	@Override
	public void onNetTypeChanged(String code, NetTypeEntity entity)
	{

	}

	@Override
	public void onNetTypeSet(String code, String msg)
	{
		// Clears the loading HUD shown on submit before showing the result.
		HudManager.getInstance().dismissAll();
		// code must not be null. "0" means success; any other value shows the failure text and
		// logs msg.
		if (code.equals("0"))
		{

			HudManager.getInstance()
					.showSuccess(context,
							getResources().getString(R.string.str_set_static_success));
		}
		else
		{
			HudManager.getInstance()
					.showError(context,
							getResources().getString(R.string.str_set_static_failed));
			Logger.error(this, msg);
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 提交
			case R.id.btn_enter:
				// Only a Wi-Fi connection may submit; any other network type gets the
				// not-supported-remotely message.
				if (NetTypeUtil.getNetType(context) == NetType.wifi)
				{
					// An empty stored MAC skips the router match. Otherwise the MAC of the
					// connected network must equal the stored one, or the user is told to connect
					// to the bound router.
					if (!BaseApplication.getInstance().getMac().equals("")
							&& !StringUtils
									.getWifiMac(context)
									.equals(BaseApplication.getInstance().getMac()))
					{
						HudManager
								.getInstance()
								.showInfo(context,
										getResources().getString(R.string.str_prompt_connect_binded_router));
					}
					else
					{
						// 输入合法性验证
						String ip = ipEdit.getText().toString();
						String subnetMask = subnetMaskEdit.getText().toString();
						String gateWay = gateWayEdit.getText().toString();
						String dns = dnsEdit.getText().toString();

						// Fields are checked in order, and the first invalid one stops the submit.
						// Each break leaves the switch, so only one error is shown.
						if (!StringUtils.isValidIp(ip))
						{
							HudManager
									.getInstance()
									.showError(context,
											getResources().getString(R.string.str_prompt_input_ip_address));
							break;
						}
						if (!StringUtils.isValidIp(subnetMask))
						{
							HudManager
									.getInstance()
									.showError(context,
											getResources().getString(R.string.str_prompt_input_net_mask));
							break;
						}
						if (!StringUtils.isValidIp(gateWay))
						{
							HudManager
									.getInstance()
									.showError(context,
											getResources().getString(R.string.str_prompt_input_gate_way));
							break;
						}
						if (!StringUtils.isValidIp(dns))
						{
							HudManager.getInstance().showError(context,
									getResources().getString(R.string.str_paompt_input_dns_first));
							break;
						}

						HudManager
								.getInstance()
								.showLoading(context,
										getResources().getString(R.string.str_is_submit),
										true);
						// A new controller is created for each submit with this fragment as
						// listener, so its result comes back through onNetTypeSet.
						NetTypeController netTypeController = new NetTypeController(
								StaticIpFragment.this);
						// The arguments go in the order ip, mask, dns, gateway, which differs from
						// the order of the fields.
						netTypeController.setStaticIp(ip, subnetMask, dns,
								gateWay);
					}
				}
				else
				{
					HudManager.getInstance().showInfo(context,
							getResources().getString(R.string.str_function_not_support_remote));
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_manu_log, null);
		context = getActivity();
		initViews();
		return rootView;
	}
}
