/*
 * Forwards each RadioGroup checked-id change to FragmentSwitcher.showFragment, so the checked
 * button's id picks which fragment is shown.
 */
package com.galsaza.common;

import android.widget.RadioGroup;

class FragmentSwitchListener implements RadioGroup.OnCheckedChangeListener {

    final FragmentSwitcher switcher;

    FragmentSwitchListener(FragmentSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switcher.showFragment(checkedId);
    }
}
