/*
 * Shows four router-setting buttons and sends each click to a settings activity, or shows an info
 * message when the needed connection is missing. onCreateView inflates the layout, finds the
 * buttons and registers this fragment as their click listener, so onClick dispatches on the view
 * id. The speed-test, Wi-Fi and LAN buttons require the hosting DesktopActivity's selected router
 * to exist and be online. The network-setting button instead requires a connected network and the
 * application's stored MAC to equal its connected router MAC.
 */
package com.galsaza.dpi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.activities.AccessNetSettingActivity;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.LanSetActivity;
import com.galsaza.dpi.activities.SpeedTestActivity;
import com.galsaza.dpi.activities.WifiSettingActivity;
import com.galsaza.dpi.widget.HudManager;
import com.galsaza.util.netstate.NetStateMonitor;

public class InternetFragment extends BaseListFragment implements View.OnClickListener
{
	// 页面内容
	private View rootView;

	// 上网设置按钮
	private Button netSetButton;
	// 局域网设置按钮
	private Button lanSetButton;
	// 速度测试按钮
	private Button speedTestButton;

	private Button wifiSetButton;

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
	
			case R.id.tv_net_set:
			{
				// Both checks must pass, or the user gets the str_connect_leu message and no
				// activity starts.
				if (NetStateMonitor.getInstance().isConnected()
						&& BaseApplication.getInstance().getMac().equals(BaseApplication.getInstance().getConnectedRouterMac()))
				{
					Intent it = new Intent();
					// The network-setting screen is launched with ischeckNetWork set to false.
					it.putExtra("ischeckNetWork",
							false);
					it.setClass(getActivity(), AccessNetSettingActivity.class);
					startActivity(it);
				}
				else
				{
					HudManager.getInstance().showInfo(getActivity(),
							getString(R.string.str_connect_leu));
				}
		
			}

				break;
				
			case R.id.tv_net_speedtest:
			{
				Intent it = new Intent();
			
				// getActivity() is cast to DesktopActivity, so this fragment must be hosted by
				// one. The null check runs first, so isAutoLogin() is only called on an existing
				// router.
				if (((DesktopActivity)getActivity()).getSelectedRouter() == null || !((DesktopActivity)getActivity()).getSelectedRouter().isAutoLogin())
				{
					HudManager.getInstance().showInfo(getActivity(),
							getString(R.string.str_connect_leu));
				}
				else
				{
					it.setClass(getActivity(), SpeedTestActivity.class);
					startActivity(it);
				}
				
			}

				break;
			case R.id.tv_wifi_set:
				
				
				// Same router check as the speed test, but the offline-status message is shown on
				// failure.
				if (((DesktopActivity)getActivity()).getSelectedRouter() == null || !((DesktopActivity)getActivity()).getSelectedRouter().isAutoLogin())
				{
					HudManager.getInstance().showInfo(getActivity(),
							getString(R.string.str_offline_status));
				}
				else
				{
					Intent it = new Intent();

					it.setClass(getActivity(), WifiSettingActivity.class);
					startActivity(it);
				}

				
				break;
				
			case R.id.tv_lan_set:
				if (((DesktopActivity)getActivity()).getSelectedRouter() == null || !((DesktopActivity)getActivity()).getSelectedRouter().isAutoLogin())
				{
					HudManager.getInstance().showInfo(getActivity(),
							getString(R.string.str_offline_status));
				}
				else
				{
					Intent it = new Intent();
					// Only the LAN setting screen receives the selected router as an extra.
					it.putExtra("router", ((DesktopActivity)getActivity()).getSelectedRouter());
					it.setClass(getActivity(), LanSetActivity.class);
					startActivity(it);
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
		// The layout is inflated with a null parent, so the container's layout params are not
		// applied to the root view.
		rootView = inflater.inflate(R.layout.fragment_internet, null);

		// 局域网设置按钮
		lanSetButton = (Button) rootView.findViewById(R.id.tv_lan_set);
		// 上网设置按钮
		netSetButton = (Button) rootView.findViewById(R.id.tv_net_set);
		// 速度测试按钮
		speedTestButton = (Button) rootView.findViewById(R.id.tv_net_speedtest);
		// wifi设置
		wifiSetButton = (Button)rootView.findViewById(R.id.tv_wifi_set);
		
		// 速度测试单击事件
		speedTestButton.setOnClickListener(this);
		// 上网设置按钮单击事件
		netSetButton.setOnClickListener(this);
		// 局域网设置按钮单击事件
		lanSetButton.setOnClickListener(this);
		// wifi设置按钮单击事件
		wifiSetButton.setOnClickListener(this);
		return rootView;
	}
}
