/*
 * Click listener bound to an AboutFragment whose onClick performs no action, so clicks on its view
 * have no effect.
 */
package com.galsaza.dpi.fragments;

import android.view.View;

class EmptyClickListener
    implements android.view.View.OnClickListener
{

    final AboutFragment fragment;

    EmptyClickListener(AboutFragment aboutfragment)
    {
        fragment = aboutfragment;
    }

    @Override
    public void onClick(View view)
    {
    }
}
