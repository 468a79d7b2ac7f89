/*
 * Robolectric tests for the home screen and router jobs, each started from its own screen. Router
 * and account conditions are set through standin.StandIn setters (owner, online, WAN, version,
 * update status) before the screens load. onWifi decides whether the phone is on the router's
 * Wi-Fi or on mobile data. runClock advances the main looper, so pollers and delayed messages fire
 * without real waiting. Helpers find dialog buttons by label, collect visible texts, and press
 * back, with short fixed pauses through never().
 */
package com.galsaza.dpi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsaza.util.security.crypto.PasswordEncryptor;
import com.galsaza.dpi.activities.BindAgainActivity;
import com.galsaza.dpi.activities.BindNowActivity;
import com.galsaza.dpi.activities.BindSetNetActivity;
import com.galsaza.dpi.activities.ConnectNowActivity;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.NetworkWebViewActivity;
import com.galsaza.dpi.activities.OpenSmartActivity;
import com.galsaza.dpi.activities.ReCheckRouterActivity;
import com.galsaza.dpi.activities.RestartRouterActivity;
import com.galsaza.dpi.activities.RouterStateActivity;
import com.galsaza.dpi.activities.RouterUpdateActivity;
import com.galsaza.dpi.activities.UpdateActivity;
import com.galsaza.dpi.widget.NumberProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen and router jobs (J13-J18), each from its start screen against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HomeRouterJobsTest {

    /** The seeded router's MAC (its Wi-Fi BSSID) and the MAC of the seeded device "小明的手机". */
    private static final String ROUTER_MAC = "D4:EE:07:2F:8A:0C";
    /**
     * Set as the phone's own MAC in every onWifi call, whichever network is chosen.
     */
    private static final String MY_MAC = "3C:2E:FF:10:21:01";
    /**
     * Timeout in milliseconds shared by every wait in these tests.
     */
    private static final long T = 20000;

    @Before
    public void setUp() {
        Host.reset();
    }

    /** Destroys this test's screens, so their network listeners leave the app's singletons. */
    @After
    public void tearDown() {
        // Also called mid-test, before a second Host.reset, to start a second case from scratch.
        Host.endScreens();
    }

    @Test
    public void j13RouterAndDevicesShowAndFollowPolling() {
        // The phone is put on the router's Wi-Fi before signing in.
        onWifi(true);
        Host.signIn();
        Host.waitForText("小明的手机", T);
        String screen = Host.screenText();
        assertTrue(screen, screen.contains("LeU-2F8A") && screen.contains("KB/s"));
        ListView list = (ListView) Host.top().findViewById(R.id.listView);
        // The adapter holds four entries, but only the first three shown rows are checked.
        assertEquals(4, list.getAdapter().getCount());
        // text() joins each visible non-empty text with " | " after it, which is why every
        // expected row ends in a separator.
        assertEquals("小明的手机 | 本机 | 呵护模式 | ", text(list.getChildAt(0)));
        assertEquals("妈妈的iPhone | 自由模式 | ", text(list.getChildAt(1)));
        assertEquals("书房电脑 | 无痕模式 | ", text(list.getChildAt(2)));
        // the row's icon is the image at the device's icon URL, not the fallback
        final android.widget.ImageView icon = (android.widget.ImageView) list.getChildAt(0).findViewById(R.id.image_device);
        // getCreatedFromResId() is -1 for a drawable not built from a resource, so the icon must
        // be a loaded bitmap, not a packaged fallback.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                        && shadowOf(icon.getDrawable()).getCreatedFromResId() == -1;
            }
        }, T));
        // polling: the router going offline shows on the next tick
        standin.StandIn.setRouterOnline(false);
        // Eight seconds of app time let the next poll see the router go offline.
        runClock(8000);
        Host.waitForText("离线", T);
    }

    @Test
    public void j13UnboundRouterSendsToBindOnWifiElseToConnect() {
        // An empty owner makes the router unbound. On Wi-Fi, the desktop sends the user on to the
        // bind screen.
        standin.StandIn.setRouterOwner("");
        onWifi(true);
        signInTo(BindNowActivity.class);
        assertTrue(Host.screenText().contains("LeU-2F8A"));
        // A second scenario runs in the same test. The owner is set again after the reset, so both
        // cases start from the same router state.
        tearDown();
        Host.reset();
        standin.StandIn.setRouterOwner("");
        onWifi(false);
        signInTo(ConnectNowActivity.class);
        // Off Wi-Fi, the connect screen opens, and the desktop under it shows the "router not
        // bound" text.
        assertTrue(text(below().getWindow().getDecorView()).contains("未绑定路由器"));
    }

    @Test
    public void j13OfflineRouterAndNoDevices() {
        standin.StandIn.setRouterOnline(false);
        Host.signIn();
        Host.waitForText("离线", T);
        // While the router is offline, no devices are listed.
        assertFalse(Host.screenText().contains("小明的手机"));
        // the bind check goes on polling: the router back online brings its devices
        standin.StandIn.setRouterOnline(true);
        // Fifteen seconds of app time let the polling pick the router up again and list its
        // devices.
        runClock(15000);
        Host.waitForText("小明的手机", T);
        tearDown();
        Host.reset();
        standin.StandIn.removeDevices();
        Host.signIn();
        // With no devices, the empty-list text shows and the loading icon is hidden.
        Host.waitForText("暂无设备连接", T);
        assertEquals(View.GONE, Host.top().findViewById(R.id.iv_loding).getVisibility());
    }

    @Test
    public void j14BindRouterThenOpenSmartThenDesktop() {
        standin.StandIn.setRouterOwner("");
        onWifi(true);
        signInTo(BindNowActivity.class);
        // Binding leads to OpenSmartActivity with a success message, and its button then leads to
        // Desktop with the devices.
        Host.click(R.id.btn_connect_now);
        Host.waitForScreen(OpenSmartActivity.class, T);
        Host.waitForText("绑定成功", T);
        Host.click(R.id.btn_connect_now);
        Host.waitForScreen(DesktopActivity.class, T);
        Host.waitForText("小明的手机", T);
    }

    @Test
    public void j14RouterBoundElsewhereIsRebound() {
        // A non-empty owner other than the signed-in phone makes the bind attempt go to
        // BindAgainActivity, which names that owner.
        standin.StandIn.setRouterOwner("13900000000");
        onWifi(true);
        signInTo(BindNowActivity.class);
        Host.click(R.id.btn_connect_now);
        Host.waitForScreen(BindAgainActivity.class, T);
        assertTrue(Host.screenText(), Host.screenText().contains("13900000000"));
        Host.click(R.id.btn_connect_now);
        Host.waitForScreen(OpenSmartActivity.class, T);
        Host.click(R.id.btn_connect_now);
        Host.waitForScreen(DesktopActivity.class, T);
        Host.waitForText("小明的手机", T);
    }

    @Test
    public void j14SetupGuideChecksRouterAndGoesOn() {
        standin.StandIn.setRouterOwner("");
        standin.StandIn.setWanUp(false);
        onWifi(false);
        // The WAN is down and the phone is off Wi-Fi, so signing in stops at the connect screen.
        signInTo(ConnectNowActivity.class);
        // the phone joins the router's Wi-Fi: the router is checked, its WAN is down
        onWifi(true);
        // The connectivity broadcast makes the app notice the new network, check the router, and
        // move to the network setup screen.
        Host.application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitForScreen(BindSetNetActivity.class, T);
        Host.click(R.id.btn_connect_now);
        Host.waitForScreen(NetworkWebViewActivity.class, T);
        runClock(5000);
        // never() makes waitFor a fixed one-second pause. No WAN success dialog may appear while
        // the WAN is still down.
        Host.waitFor(never(), 1000);
        assertFalse(Host.dialogText().contains("路由器已成功连接外网"));
        // back to the guide: it checks the router again and tells the WAN is still down
        pressBack(Host.top());
        // Back on the guide, the router is checked again and the WAN-down dialog shows, with
        // Desktop still underneath.
        Host.waitForScreen(BindSetNetActivity.class, T);
        waitForDialog("路由器尚未连接外网");
        assertTrue(below() instanceof DesktopActivity);
        Host.click(R.id.btn_connect_now);
        Host.waitForScreen(NetworkWebViewActivity.class, T);
        // With the WAN up, the next poll from the setup page shows the success dialog, and "继续绑定"
        // leads to the bind screen.
        standin.StandIn.setWanUp(true);
        runClock(5000);
        Host.waitForText("路由器已成功连接外网", T);
        clickDialogButton("继续绑定");
        Host.waitForScreen(BindNowActivity.class, T);
    }

    @Test
    public void j14RecheckRouterOffersSetupPageOnceConnected() {
        onWifi(false);
        // Launched directly while off Wi-Fi, the recheck screen offers the setup page once the
        // connectivity broadcast arrives on Wi-Fi.
        Host.launch(ReCheckRouterActivity.class);
        onWifi(true);
        Host.application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.waitForText("已连接路由器，是否进入路由器设置页面？", T);
        clickDialogButton("确定");
        Host.waitForScreen(NetworkWebViewActivity.class, T);
        // After five seconds of app time, the setup page shows its return-to-login text.
        runClock(5000);
        Host.waitForText("返回登录", T);
    }

    @Test
    public void j15RouterStateShowsDetailsAndSetsPush() {
        openRouterState();
        // The state screen shows the router's IP, MAC, version and uptime once its reply arrives.
        Host.waitForText("IP:100.64.23.17", T);
        String screen = Host.screenText();
        assertTrue(screen, screen.contains("MAC:" + ROUTER_MAC) && screen.contains("当前版本：2.0.3")
                && screen.contains("正常运行时长：1天2小时"));
        final ToggleButton push = (ToggleButton) Host.top().findViewById(R.id.tb_switch);
        // Push starts switched on after loading. Clicking the toggle turns it off and shows a
        // confirmation message.
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return push.isChecked();
            }
        }, T);
        push.performClick();
        Host.waitForText("已关闭消息推送", T);
        Host.click(R.id.btn_back);
        Host.waitForScreen(DesktopActivity.class, T);
        // Reopening the state screen reads the push setting again, so the off state must come from
        // the router, not from the old screen.
        Host.click(R.id.router_name);
        Host.waitForScreen(RouterStateActivity.class, T);
        Host.waitForText("IP:", T);
        assertFalse(((ToggleButton) Host.top().findViewById(R.id.tb_switch)).isChecked());
    }

    @Test
    public void j15UnbindAfterConfirmGoesBackToBindCheck() {
        onWifi(true);
        openRouterState();
        Host.click(R.id.release_bound);
        Host.waitForText("确定要解除绑定该路由器吗？", T);
        // Cancelling the confirmation keeps the state screen open. Confirming unbinds, and two
        // seconds later the bind check screen appears.
        clickDialogButton("取消");
        assertTrue(Host.top() instanceof RouterStateActivity);
        Host.click(R.id.release_bound);
        clickDialogButton("确定");
        Host.waitForText("解除绑定成功", T);
        runClock(2000);
        Host.waitForScreen(BindNowActivity.class, T);
    }

    @Test
    public void j16RestartRouterCountsDownToRebooted() {
        openRouterState();
        Host.click(R.id.restart_router);
        Host.waitForScreen(RestartRouterActivity.class, T);
        // The restart screen first shows its "tap the icon to restart" prompt.
        assertTrue(Host.screenText(), Host.screenText().contains("点击图标重启路由器"));
        final StringBuilder countdown = new StringBuilder();
        ((TextView) Host.top().findViewById(R.id.tv_restart_time)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Records each text set on the countdown view, followed by '|', so the sequence can be
            // checked afterwards.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countdown.append(s).append('|');
            }

            public void afterTextChanged(android.text.Editable s) {
            }
        });
        Host.click(R.id.iv_restart);
        Host.waitForText("路由器重启成功", T);
        // the host's clock lets the countdown's one-second sleeps pass at once, so only its start shows
        assertTrue(countdown.toString(), countdown.toString().startsWith("预计60秒后重启完成|"));
        // After the restart succeeds, the countdown view is hidden.
        assertEquals(View.GONE, Host.top().findViewById(R.id.tv_restart_time).getVisibility());
        Host.click(R.id.btn_back);
        Host.waitForScreen(RouterStateActivity.class, T);
        // the closed screen no longer listens to the Wi-Fi state
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(Host.application()).getRegisteredReceivers()) {
            // No registered receiver may have a class name ending in RestartRouterWifiReceiver
            // once the restart screen is closed.
            assertFalse(w.broadcastReceiver.getClass().getName().endsWith("RestartRouterWifiReceiver"));
        }
        Host.waitFor(never(), 1500);
        // After a 1.5 s pause, the state screen no longer shows the earlier uptime starting with
        // one day.
        assertFalse(Host.screenText(), Host.screenText().contains("正常运行时长：1天"));
    }

    @Test
    public void j17UpdateRouterFirmwareToSuccess() {
        openRouterState();
        Host.click(R.id.update_router);
        Host.waitForScreen(UpdateActivity.class, T);
        String screen = Host.screenText();
        // The update screen lists the router's name, a version and the release notes before the
        // update is started.
        assertTrue(screen, screen.contains("乐U路由器") && screen.contains("2.0.3") && screen.contains("修复Wi-Fi偶尔断开的问题"));
        Host.click(R.id.btn_update);
        Host.waitForScreen(RouterUpdateActivity.class, T);
        Host.waitForText("正在下载固件…", T);
        // "/S" is part of the download speed text, so the download has started reporting.
        Host.waitForText("/S", T);
        // a report made before the router knows the total size: the download goes on
        standin.StandIn.setRouterUpdateSizeUnknown();
        // runClock calls alternate with 1.5 s real pauses, so each poll's reply can arrive. After
        // seven seconds of app time, progress must be at least 25.
        runClock(3000);
        Host.waitFor(never(), 1500);
        runClock(3000);
        Host.waitFor(never(), 1500);
        runClock(1000);
        assertTrue(((NumberProgressBar) Host.top().findViewById(R.id.download_progress)).getProgress() >= 25);
        // Up to four 3-second ticks are given until the install step shows, then the final wait
        // asserts it. The loop ends early once the text is on screen.
        for (int i = 0; i < 4 && !Host.screenText().contains("正在安装固件…"); i++) {
            runClock(3000);
            Host.waitFor(never(), 1000);
        }
        Host.waitForText("正在安装固件…", T);
        // Up to three more ticks for the success text. Returning to the state screen then shows
        // the new version.
        for (int i = 0; i < 3 && !Host.screenText().contains("升级成功"); i++) {
            runClock(3000);
            Host.waitFor(never(), 1000);
        }
        Host.waitForText("升级成功", T);
        Host.click(R.id.btn_back);
        Host.waitForScreen(RouterStateActivity.class, T);
        Host.waitForText("当前版本：2.1.0", T);
    }

    @Test
    public void j17NewestFailureRetryAndCancel() {
        // With the newest version equal to the current one, the update button only reports that
        // the router is up to date.
        standin.StandIn.setRouterNewestVersion("2.0.3");
        openRouterState();
        Host.click(R.id.update_router);
        Host.waitForText("路由器已是最新版本", T);
        standin.StandIn.setRouterNewestVersion("2.1.0");
        // from the desktop's version button
        Host.click(R.id.btn_back);
        // The second attempt starts from the desktop's version button instead of the state screen.
        Host.waitForScreen(DesktopActivity.class, T);
        Host.waitForText("版本更新", T);
        Host.click(R.id.btn_version);
        Host.waitForScreen(UpdateActivity.class, T);
        Host.click(R.id.btn_update);
        Host.waitForScreen(RouterUpdateActivity.class, T);
        Host.waitForText("正在下载固件…", T);
        // Update status "-2" makes the next poll show the download failure and reveal the retry
        // button.
        standin.StandIn.setRouterUpdateStatus("-2");
        runClock(3000);
        Host.waitForText("固件下载失败", T);
        assertEquals(View.VISIBLE, Host.top().findViewById(R.id.btn_re_update).getVisibility());
        Host.click(R.id.btn_re_update);
        runClock(3000);
        Host.waitForText("正在下载固件…", T);
        // After the retry, neither the retry label nor the failure text remains on screen.
        assertFalse(Host.screenText(), Host.screenText().contains("重新升级") || Host.screenText().contains("固件下载失败"));
        // Cancelling shows its message. Two seconds later, the screen returns to Desktop.
        Host.click(R.id.btn_cancel);
        Host.waitForText("已取消升级", T);
        runClock(2000);
        Host.waitForScreen(DesktopActivity.class, T);
    }

    @Test
    public void j18TabsSwitchAndBackTwiceExits() {
        // The tab tests keep the Desktop activity, so back presses go to it directly.
        Activity desktop = Host.signIn();
        Host.waitForText("小明的手机", T);
        Host.click(R.id.btn_net_work);
        // Each tab click swaps the content. The previous tab's text must be gone once the new
        // tab's text shows.
        Host.waitForText("网络测速", T);
        assertFalse(Host.screenText().contains("小明的手机"));
        Host.click(R.id.btn_about);
        Host.waitForText("退出登录", T);
        assertFalse(Host.screenText().contains("网络测速"));
        Host.click(R.id.btn_device);
        Host.waitForText("小明的手机", T);
        pressBack(desktop);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // two seconds later the flag is down again: the next press asks again instead of exiting
        // (a press within the two seconds calls System.exit, which would end the test JVM)
        runClock(2100);
        // The second back press, after the two seconds have passed, only shows the toast again, so
        // two toasts in total and the desktop stays open.
        pressBack(desktop);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(desktop.isFinishing());
    }

    @Test
    public void j18NetworkTabRefusedWithoutBoundRouter() {
        standin.StandIn.setRouterOwner("");
        onWifi(true);
        signInTo(BindNowActivity.class);
        // The desktop sits under BindNowActivity, and its network tab is clicked directly on it.
        Activity desktop = below();
        desktop.findViewById(R.id.btn_net_work).performClick();
        Host.waitForText("请先绑定路由器", T);
        // The refused tab click leaves the device tab checked.
        assertEquals(R.id.btn_device, ((android.widget.RadioGroup) desktop.findViewById(R.id.group_tabbar)).getCheckedRadioButtonId());
    }

    // ---------------------------------------------------------------- host steps

    /** Auto-login as Host.signIn does, up to the screen the desktop sends the user to. */
    private static <A extends Activity> A signInTo(Class<A> screen) {
        // Stores a saved login as Host.signIn does, then launches MainActivity and waits for the
        // given screen instead of Desktop.
        BaseApplication.getInstance().getDefaultPreferences().putString("userName", Host.PHONE);
        BaseApplication.getInstance().getDefaultPreferences().putString("userPwd", PasswordEncryptor.encrypt(Host.PASSWORD));
        Host.launch(MainActivity.class);
        return Host.waitForScreen(screen, T);
    }

    /**
     * Waits until the text shown in dialogs contains the text, and fails with the dialog text if
     * it never does.
     */
    private static void waitForDialog(final String text) {
        if (!Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.dialogText().contains(text);
            }
        }, T)) {
            throw new AssertionError("no dialog \"" + text + "\": " + Host.dialogText());
        }
    }

    /** The screen under the one in front. */
    private static Activity below() {
        // Needs at least two screens on Host.stack. get() returns the activity of the
        // second-to-last controller.
        return Host.stack.get(Host.stack.size() - 2).get();
    }

    /**
     * Signs in, waits for the seeded device on Desktop, then opens the router state screen from
     * the router name.
     */
    private static void openRouterState() {
        Host.signIn();
        Host.waitForText("小明的手机", T);
        Host.click(R.id.router_name);
        Host.waitForScreen(RouterStateActivity.class, T);
    }

    /** Sets the phone's network: on the router's Wi-Fi (with the seeded phone's MAC) or on mobile data. */
    private static void onWifi(boolean wifi) {
        // The active network is always reported as connected, as Wi-Fi or as mobile data.
        Context app = Host.application();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The MAC is set in both cases. SSID and BSSID are set only for Wi-Fi, so on mobile they
        // keep ShadowWifiInfo's defaults.
        shadowOf(info).setMacAddress(MY_MAC);
        if (wifi) {
            shadowOf(info).setSSID("LeU-2F8A");
            shadowOf(info).setBSSID(ROUTER_MAC);
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Runs the app's clock forward: pollers and delayed messages fire. */
    private static void runClock(long ms) {
        // Settles after idling, so work posted by the fired messages also runs before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Host.settle();
    }

    /**
     * A condition that never holds, so Host.waitFor runs for its full timeout and serves as a
     * fixed pause.
     */
    private static Host.Condition never() {
        return new Host.Condition() {
            public boolean holds() {
                return false;
            }
        };
    }

    /** The system's back key: down and up through the activity's window. */
    private static void pressBack(Activity activity) {
        // Both key events go through dispatchKeyEvent, so the activity's key handling sees a full
        // press. A 200 ms pause follows.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.waitFor(never(), 200);
    }

    /**
     * Searches the most recent dialog for the labelled button. If it is missing, the test fails
     * and prints the dialog text.
     */
    private static void clickDialogButton(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) {
            throw new AssertionError("no button " + label + " in " + Host.dialogText());
        }
        button.performClick();
        // The 300 ms pause lets the click's effects take hold before the caller goes on.
        Host.waitFor(never(), 300);
    }

    /**
     * contentEquals compares with the CharSequence as-is, so styled text still matches. Visibility
     * is not checked.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts of a view and its children. */
    private static String text(View view) {
        // Builds the text that text() returns by walking the view tree depth-first with collect().
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Skips a hidden view and its subtree, and skips empty TextViews. Every text it keeps is
     * followed by " | ".
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
