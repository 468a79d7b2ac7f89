/*
 * Main tabbed screen: a RadioGroup tab bar switches among three fragments in the R.id.content
 * container. Only the device fragment is added at creation. The network and about fragments are
 * added the first time their tab is chosen and are shown or hidden afterwards, so each keeps its
 * state. The network tab is refused until BaseApplication reports a bound router MAC. The back key
 * needs two presses, tracked by exitPending, to leave the process.
 */
package com.galsaza.dpi.activities;

import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galsaza.dpi.BaseActivity;
import com.galsaza.dpi.BaseApplication;
import com.galsaza.dpi.R;
import com.galsaza.dpi.entity.ConfigEntity;
import com.galsaza.dpi.fragments.AboutFragment;
import com.galsaza.dpi.fragments.DesktopFragment;
import com.galsaza.dpi.fragments.InternetFragment;
import com.galsaza.dpi.widget.HudManager;

public class DesktopActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;
    private RadioButton deviceButton;
    private RadioButton netWorkButton;
    private RadioButton aboutButton;
    private DesktopFragment deviceFragment;
    private InternetFragment netWorkFragment;
    private AboutFragment aboutFragment;
    private FragmentManager fragmentManager;
    /**
     * Static, so it is shared by every instance and lasts as long as the process, not the
     * activity.
     */
    static boolean exitPending = false;
    /**
     * Gets the delayed message that handleBackExit posts after the first back press.
     */
    Handler exitHandler = new DesktopHandler(this);

    /**
     * The first press sets exitPending, shows a toast and posts message 0 to exitHandler with a
     * 2000 ms delay. A press while exitPending is still true finishes the activity and ends the
     * process with System.exit.
     */
    private void handleBackExit() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    private void initFragments() {
        deviceFragment = new DesktopFragment();
        netWorkFragment = new InternetFragment();
        aboutFragment = new AboutFragment();
        fragmentManager.beginTransaction().add(R.id.content, deviceFragment).commit();
    }

    @Override
    protected void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.group_tabbar);
        deviceButton = (RadioButton) findViewById(R.id.btn_device);
        netWorkButton = (RadioButton) findViewById(R.id.btn_net_work);
        aboutButton = (RadioButton) findViewById(R.id.btn_about);
    }

    @Override
    protected void initData() {
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for the back key, so the platform does not go on to call
        // onBackPressed for this press.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            handleBackExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the router config held in a field of the device fragment; null only while
     * deviceFragment has not been created.
     */
    public ConfigEntity getSelectedRouter() {
        if (deviceFragment != null) {
            return deviceFragment.router;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitApp();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every show or hide is committed as its own transaction. The hide calls check isAdded and
        // isHidden, so fragments that were never added are left alone.
        switch (checkedId) {
            case R.id.btn_device:
                fragmentManager.beginTransaction().show(deviceFragment).commit();
                if (netWorkFragment.isAdded() && !netWorkFragment.isHidden())
                    fragmentManager.beginTransaction().hide(netWorkFragment).commit();
                if (aboutFragment.isAdded() && !aboutFragment.isHidden())
                    fragmentManager.beginTransaction().hide(aboutFragment).commit();
                netWorkButton = (RadioButton) this.findViewById(R.id.btn_net_work);
                aboutButton = (RadioButton) this.findViewById(R.id.btn_about);
                break;
            case R.id.btn_net_work:
                // With no bound MAC the tab is refused. group.check moves the selection back to
                // the device tab, which calls this listener again with btn_device, and an error
                // HUD is shown.
                if (TextUtils.isEmpty(BaseApplication.getInstance().getMac())) {
                    group.check(R.id.btn_device);
                    HudManager.getInstance().showError(this, this.getResources().getString(R.string.str_no_bond_router));
                    break;
                }

                fragmentManager.beginTransaction().hide(deviceFragment).commit();
                if (aboutFragment.isAdded() && !aboutFragment.isHidden())
                    fragmentManager.beginTransaction().hide(aboutFragment).commit();
                // A fragment is added only once and shown on later visits, because adding an
                // already added fragment throws.
                if (netWorkFragment.isAdded()) {
                    fragmentManager.beginTransaction().show(netWorkFragment).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.content, netWorkFragment).commit();
                }
                break;
            case R.id.btn_about:
                fragmentManager.beginTransaction().hide(deviceFragment).commit();
                if (netWorkFragment.isAdded() && !netWorkFragment.isHidden())
                    fragmentManager.beginTransaction().hide(netWorkFragment).commit();
                if (aboutFragment.isAdded()) {
                    fragmentManager.beginTransaction().show(aboutFragment).commit();
                } else {
                    fragmentManager.beginTransaction().add(R.id.content, aboutFragment).commit();
                }
                break;
        }
    }

    /**
     * super is not called, so no fragment or view state goes into the bundle. After recreation,
     * onCreate therefore always adds a fresh device fragment rather than meeting restored ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is deliberately not saved.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is fetched before setContentView because initFragments, which runs right
        // after, needs it to add the device fragment.
        fragmentManager = this.getFragmentManager();
        setContentView(R.layout.activity_desktop);
        initFragments();
    }

}
