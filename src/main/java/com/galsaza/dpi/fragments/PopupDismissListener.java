/*
 * When the popup window closes, sets the host activity window's alpha back to 1.0, fully opaque.
 */
package com.galsaza.dpi.fragments;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener
    implements PopupWindow.OnDismissListener
{

    final AboutFragment fragment;

    PopupDismissListener(AboutFragment aboutfragment)
    {
        fragment = aboutfragment;
    }

    @Override
    public void onDismiss()
    {
        // The attributes are read, changed and written back, because the new alpha only takes
        // effect through setAttributes.
        WindowManager.LayoutParams layoutparams = fragment.getActivity().getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        fragment.getActivity().getWindow().setAttributes(layoutparams);
    }
}
