/*
 * Timer task that, on every tick, asks the host DesktopFragment to request router state and logs
 * an error if building the JSON request fails.
 */
package com.galsaza.dpi.fragments;

import org.json.JSONException;

import com.galsaza.common.LoopTimer;
import com.galsaza.util.Logger;

class RouterStateTask extends LoopTimer
{
	final DesktopFragment host;
	
	RouterStateTask(DesktopFragment host )
	{
		this.host = host;
	}
	
	@Override
	public void onTick()
	{
		try
		{
			// 组装获取路由器状态http的Json对象
			host.requestRouterState();
		}
		catch (JSONException jsex)
		{
			// 组装获取路由器状态http的Json对象失败
			Logger.error(this, "组装获取路由器状态Json参数失败");
		}
	}
}
