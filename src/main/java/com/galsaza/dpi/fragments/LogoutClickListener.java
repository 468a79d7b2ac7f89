/*
 * Logs the user out from AboutFragment. It blanks the stored userPwd and the gesture_key gesture
 * preference before opening LoginActivity. It then finishes the current activity, removing it from
 * the back stack so Back cannot return to it.
 */
package com.galsaza.dpi.fragments;

import android.content.Intent;
import android.view.View;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.activities.LoginActivity;
import com.galsaza.lock.prefs.GesturePrefs;
import com.galsaza.util.ActivityStarter;

class LogoutClickListener
    implements android.view.View.OnClickListener
{

    final AboutFragment fragment;

    LogoutClickListener(AboutFragment aboutfragment)
    {
        fragment = aboutfragment;
    }

    @Override
    public void onClick(View view)
    {
        ((BaseActivity)fragment.getActivity()).getDefaultPreferences().putString("userPwd", "");
        GesturePrefs.writeString(fragment.getActivity(), "gesture_key", "");
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), LoginActivity.class);
        ActivityStarter.startActivity(fragment.getActivity(), intent);
        fragment.getActivity().finish();
    }
}
