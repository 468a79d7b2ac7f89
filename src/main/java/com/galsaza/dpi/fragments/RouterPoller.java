/*
 * Drives bind polling: each timer tick asks DesktopFragment to send the bind check again.
 */
package com.galsaza.dpi.fragments;

import com.galsaza.common.LoopTimer;
import com.galsaza.util.Logger;

import org.json.JSONException;

class RouterPoller extends LoopTimer {
final DesktopFragment fragment;

RouterPoller(DesktopFragment desktopfragment) {
    super();
    fragment = desktopfragment;
}

@Override
public void onTick()
{
    try
    {
        fragment.requestBindCheck();
        return;
    }
    catch(JSONException jsonexception)
    {
        // A parameter-building error is logged and the tick ends without sending.
        Logger.error(this, "\u7EC4\u88C5\u670D\u52A1\u5668\u53C2\u6570json\u51FA\u9519");
    }
}
}
