/*
 * Drives the app's network tab through Robolectric, one test per user job: WAN access type, LAN
 * address and DHCP pool, Wi-Fi on/off, Wi-Fi name and password, and the speed test. Each test
 * joins the phone to the router's Wi-Fi with joinWifi, signs in and opens a screen with
 * openFromNetworkTab, then acts through click and type and reads back with text, checked and
 * waitForField. A saved change is proven by leaving with back and reopening the screen, so the
 * form is refilled from the router's reply. A refused input is proven two ways: waitForHud must
 * match a fresh message dialog, and the reopened form must still hold the old values. The static
 * lastHud is shared by every waitForHud call across all tests.
 */
package com.galsaza.dpi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galsaza.dpi.activities.AccessNetSettingActivity;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.LanSetActivity;
import com.galsaza.dpi.activities.SetWifiActivity;
import com.galsaza.dpi.activities.SpeedTestActivity;
import com.galsaza.dpi.activities.WifiSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network tab jobs (J19-J23), each from DesktopActivity's network tab against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    /** The stand-in router's MAC (stubs/standin-data.json). */
    private static final String ROUTER_MAC = "D4:EE:07:2F:8A:0C";

    @Before
    public void setUp() {
        // Runs before each test, because the tests below expect the seeded router values at the
        // start (such as the PPPoE account and the 10.1 LAN address) and each test changes them.
        Host.reset();
    }

    @After
    public void tearDown() {
        // Closes the screens a test opened, so none of them is still in front when the next test
        // starts.
        Host.endScreens();
    }

    // ------------------------------------------------------------------ J19 WAN type

    @Test
    public void wanTypeIsShownAndSet() {
        AccessNetSettingActivity screen = openFromNetworkTab(R.id.tv_net_set, AccessNetSettingActivity.class);
        // The seeded account appearing means the WAN reply has reached the form; only then is the
        // PPPoE radio's state worth checking.
        waitForField(R.id.et_account, "gz02087654321");
        assertTrue(checked(R.id.btn_band_dial));

        // Switching to static shows the IP, mask, gateway and DNS fields, and type() needs them
        // visible because need() skips hidden views.
        click(R.id.btn_manual_log);
        type(R.id.et_ip, "100.64.5.20");
        type(R.id.et__sub_net_mask, "255.255.255.0");
        type(R.id.et_gate_way, "100.64.5.1");
        type(R.id.et_dns, "114.114.114.114");
        click(R.id.btn_enter);
        Host.waitForText(screen.getString(R.string.str_set_static_success), 20000);

        // The next getWan shows the change: the static form comes filled.
        back();
        // Reopening from the desktop makes the screen read the WAN settings again, so the values
        // checked below come from the router's reply and not from the old screen's fields.
        Host.click(R.id.tv_net_set);
        Host.waitForScreen(AccessNetSettingActivity.class, 20000);
        waitForField(R.id.et_ip, "100.64.5.20");
        assertTrue(checked(R.id.btn_manual_log));
        assertEquals("255.255.255.0", text(R.id.et__sub_net_mask));
        assertEquals("100.64.5.1", text(R.id.et_gate_way));
        assertEquals("114.114.114.114", text(R.id.et_dns));

        // Back to PPPoE, then on to DHCP; each change waits for its own success text before the
        // next one is made.
        click(R.id.btn_band_dial);
        type(R.id.et_account, "gz02011112222");
        type(R.id.et_band_pass, "pw11112222");
        click(R.id.btn_enter);
        Host.waitForText(screen.getString(R.string.str_set_pppoe_success), 20000);
        click(R.id.btn_auto_log);
        click(R.id.btn_enter);
        Host.waitForText(screen.getString(R.string.str_set_dhcp_success), 20000);
        back();
        Host.click(R.id.tv_net_set);
        Host.waitForScreen(AccessNetSettingActivity.class, 20000);
        // The radio is polled instead of asserted at once, because the reopened screen checks it
        // only after the reply arrives.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return checked(R.id.btn_auto_log);
            }
        }, 20000));
    }

    @Test
    public void staticIpNamesTheFirstInvalidFieldAndPppoeNeedsBoth() {
        Activity screen = openFromNetworkTab(R.id.tv_net_set, AccessNetSettingActivity.class);
        waitForField(R.id.et_account, "gz02087654321");
        click(R.id.btn_manual_log);
        // Each row breaks one field and keeps the fields before it valid, in form order: IP, mask,
        // gateway, DNS. The expected HUD names that field. For example, row two has a 256 octet in
        // the mask, so the mask prompt is expected even though the IP is fine.
        String[][] cases = {
                {"100.64.5", "255.255.255.0", "100.64.5.1", "8.8.8.8", screen.getString(R.string.str_prompt_input_ip_address)},
                {"100.64.5.20", "255.255.256.0", "100.64.5.1", "8.8.8.8", screen.getString(R.string.str_prompt_input_net_mask)},
                {"100.64.5.20", "255.255.255.0", "", "8.8.8.8", screen.getString(R.string.str_prompt_input_gate_way)},
                {"100.64.5.20", "255.255.255.0", "100.64.5.1", "8.8.8.a", screen.getString(R.string.str_paompt_input_dns_first)},
        };
        for (String[] c : cases) {
            type(R.id.et_ip, c[0]);
            type(R.id.et__sub_net_mask, c[1]);
            type(R.id.et_gate_way, c[2]);
            type(R.id.et_dns, c[3]);
            click(R.id.btn_enter);
            // waitForHud also closes the message, so the next click in the loop is not covered by
            // it.
            waitForHud(c[4]);
        }
        click(R.id.btn_band_dial);
        type(R.id.et_account, "gz02011112222");
        // An account with an empty password should get the PPPoE password prompt.
        type(R.id.et_band_pass, "");
        click(R.id.btn_enter);
        waitForHud(screen.getString(R.string.str_prompt_input_pppoe_pass));
        // Nothing was sent: the router still dials with the seeded account.
        back();
        Host.click(R.id.tv_net_set);
        Host.waitForScreen(AccessNetSettingActivity.class, 20000);
        // The seeded account still shows, which proves that no refused submission reached the
        // router.
        waitForField(R.id.et_account, "gz02087654321");
    }

    @Test
    public void networkSettingsNeedTheBoundRoutersWifi() {
        // This Wi-Fi's BSSID differs from ROUTER_MAC, so the tab's button should refuse with a
        // message instead of opening the screen.
        joinWifi("A0:B1:C2:D3:E4:F5");
        Activity desktop = networkTab();
        Host.click(R.id.tv_net_set);
        Host.waitForText(desktop.getString(R.string.str_connect_leu), 2000);
        // The desktop still being in front shows that no screen was opened.
        assertEquals(DesktopActivity.class, Host.top().getClass());
        // Once on the router's Wi-Fi the same button opens the screen.
        joinWifi(ROUTER_MAC);
        // The same button works once joinWifi has switched to the router's BSSID; no new sign-in
        // is done.
        Host.click(R.id.tv_net_set);
        Host.waitForScreen(AccessNetSettingActivity.class, 20000);
    }

    // ------------------------------------------------------------------ J20 LAN and DHCP

    @Test
    public void lanIpAndDhcpPoolAreShownAndSaved() {
        Activity screen = openFromNetworkTab(R.id.tv_lan_set, LanSetActivity.class);
        // et_ip holds only the last two octets, and the fixed prefix shows apart in
        // tv_start_gateway. So "10.1" next to "192.168.10." means the LAN address 192.168.10.1.
        waitForField(R.id.et_ip, "10.1");
        assertEquals("192.168.10.", text(R.id.tv_start_gateway));
        assertEquals("100", text(R.id.et_start_address));
        assertEquals("200", text(R.id.et_end_address));
        assertTrue(checked(R.id.swith_dhcp));

        // Typing "20.1" must change the prefix shown for the pool end to "192.168.20.", so it
        // follows the third octet as it is typed.
        type(R.id.et_ip, "20.1");
        assertEquals("192.168.20.", text(R.id.tv_end_gateway));
        type(R.id.et_start_address, "50");
        type(R.id.et_end_address, "150");
        click(R.id.btn_enter);
        Host.waitForText(screen.getString(R.string.str_dhcp_success), 20000);

        back();
        Host.click(R.id.tv_lan_set);
        Host.waitForScreen(LanSetActivity.class, 20000);
        waitForField(R.id.et_ip, "20.1");
        assertEquals("50", text(R.id.et_start_address));
        assertEquals("150", text(R.id.et_end_address));

        // a router that reports no LAN address: that field stays empty, the pool is shown
        standin.StandIn.setLanIp("");
        back();
        Host.click(R.id.tv_lan_set);
        Host.waitForScreen(LanSetActivity.class, 20000);
        // The wait is on the pool field and not on et_ip, because an empty et_ip would match
        // before the form was filled.
        waitForField(R.id.et_start_address, "50");
        assertEquals("", text(R.id.et_ip));
    }

    @Test
    public void lanNamesTheInvalidAddress() {
        Activity screen = openFromNetworkTab(R.id.tv_lan_set, LanSetActivity.class);
        waitForField(R.id.et_ip, "10.1");
        // Per row: third octets 256 and 255 should give the IP error; a start of 0 gives the start
        // error; ends of 300 and 255 give the end error; a start of 150 above an end of 120 gives
        // the pool error. Rows with the same message in a row are why waitForHud demands a new
        // dialog.
        String[][] cases = {
                {"10.256", "100", "200", screen.getString(R.string.str_ip_error)},
                {"255.1", "100", "200", screen.getString(R.string.str_ip_error)},
                {"10.1", "0", "200", screen.getString(R.string.str_dhcp_start_error)},
                {"10.1", "100", "300", screen.getString(R.string.str_dhcp_end_error)},
                {"10.1", "100", "255", screen.getString(R.string.str_dhcp_end_error)},
                {"10.1", "150", "120", screen.getString(R.string.str_dhcp_error)},
        };
        for (String[] c : cases) {
            type(R.id.et_ip, c[0]);
            type(R.id.et_start_address, c[1]);
            type(R.id.et_end_address, c[2]);
            click(R.id.btn_enter);
            waitForHud(c[3]);
        }
        // None was sent: the router keeps its pool.
        back();
        Host.click(R.id.tv_lan_set);
        Host.waitForScreen(LanSetActivity.class, 20000);
        waitForField(R.id.et_ip, "10.1");
        // The end still reading 200 proves that no rejected row was saved.
        assertEquals("200", text(R.id.et_end_address));
    }

    // ------------------------------------------------------------------ J21 Wi-Fi on/off

    @Test
    public void wifiSwitchShowsAndSetsTheRoutersState() {
        openFromNetworkTab(R.id.tv_wifi_set, WifiSettingActivity.class);
        // The HUD is gone once the router's Wi-Fi state has loaded; before that the toggle may not
        // reflect it yet.
        waitLoaded();
        assertTrue(checked(R.id.toggle_wifi));
        // The click flips the switch and sends the new state. waitLoaded lets that request finish
        // before the switch is read.
        click(R.id.toggle_wifi);
        waitLoaded();
        assertFalse(checked(R.id.toggle_wifi));

        back();
        Host.click(R.id.tv_wifi_set);
        Host.waitForScreen(WifiSettingActivity.class, 20000);
        waitLoaded();
        assertFalse(checked(R.id.toggle_wifi));
    }

    @Test
    public void wifiSwitchFlipsBackWhenTheRouterRefuses() {
        Activity screen = openFromNetworkTab(R.id.tv_wifi_set, WifiSettingActivity.class);
        waitLoaded();
        // failNext arms a failure for the next request. The app should show its generic failure
        // text and return the switch to on.
        standin.StandIn.failNext("2202", "17", "设置失败");
        click(R.id.toggle_wifi);
        Host.waitForText(screen.getString(R.string.str_operate_failed), 20000);
        assertTrue(checked(R.id.toggle_wifi));
    }

    // ------------------------------------------------------------------ J22 Wi-Fi name and password

    @Test
    public void wifiNameAndPasswordAreSet() {
        openFromNetworkTab(R.id.tv_wifi_set, WifiSettingActivity.class);
        Host.click(R.id.ll_wifi_pass);
        // SetWifiActivity opens from a row inside WifiSettingActivity, not from the tab itself.
        Activity screen = Host.waitForScreen(SetWifiActivity.class, 20000);
        waitForField(R.id.et_wifi_name, "LeU-2F8A");
        assertEquals("leu12345", text(R.id.et_wifi_password));

        type(R.id.et_wifi_name, "MyHome-5G");
        type(R.id.et_wifi_password, "home2024pw");
        click(R.id.ensure);
        Host.waitForText(screen.getString(R.string.str_set_wifi_success), 20000);

        back();
        Host.click(R.id.ll_wifi_pass);
        Host.waitForScreen(SetWifiActivity.class, 20000);
        waitForField(R.id.et_wifi_name, "MyHome-5G");
        assertEquals("home2024pw", text(R.id.et_wifi_password));
    }

    @Test
    public void wifiPasswordOfSevenAndEmptyNameAreRefused() {
        openFromNetworkTab(R.id.tv_wifi_set, WifiSettingActivity.class);
        Host.click(R.id.ll_wifi_pass);
        Activity screen = Host.waitForScreen(SetWifiActivity.class, 20000);
        waitForField(R.id.et_wifi_name, "LeU-2F8A");
        // Seven characters, one fewer than the eight used in the next attempt, should give the
        // password-too-short message.
        type(R.id.et_wifi_password, "1234567");
        click(R.id.ensure);
        waitForHud(screen.getString(R.string.str_pass_too_shot));
        // A single-space name with a valid password should get the empty-name prompt, so
        // whitespace alone counts as no name.
        type(R.id.et_wifi_name, " ");
        type(R.id.et_wifi_password, "12345678");
        click(R.id.ensure);
        waitForHud(screen.getString(R.string.str_prompt_input_wifi_name));
        back();
        Host.click(R.id.ll_wifi_pass);
        Host.waitForScreen(SetWifiActivity.class, 20000);
        // The original name and password come back on reopening, so neither refused attempt was
        // saved.
        waitForField(R.id.et_wifi_name, "LeU-2F8A");
        assertEquals("leu12345", text(R.id.et_wifi_password));
    }

    // ------------------------------------------------------------------ J23 speed test

    @Test
    public void speedTestShowsTheGaugeThenTheResultAndRunsAgain() {
        SpeedTestActivity screen = openFromNetworkTab(R.id.tv_net_speedtest, SpeedTestActivity.class);
        // Before any run, the gauge reads 0.00.
        assertEquals("0.00", text(R.id.tv_speed));
        // A one-element array lets the anonymous Condition read the card from the previous run; a
        // plain local would have to be effectively final.
        final View[] lastCard = {null};
        for (int run = 0; run < 3; run++) {
            // The gauge samples four times, 3 s apart, then flips to the result card; a second tap
            // flips back to the gauge and measures again (a new card). With the router's line
            // down (third run) no sample carries a speed: the result card still shows.
            standin.StandIn.setWanUp(run < 2);
            click(R.id.rl_test_button);
            // The card must differ by identity from the previous run's card. Otherwise the card
            // left over from run 0 would satisfy run 1 at once.
            assertTrue(waitRunningClock(new Host.Condition() {
                public boolean holds() {
                    View card = find(R.id.tv_bandwidth_value);
                    return card != null && card != lastCard[0];
                }
            }, 30000));
            lastCard[0] = find(R.id.tv_bandwidth_value);
            // Once the result card shows, tv_begin switches to the run-again label.
            assertEquals(screen.getString(R.string.str_speed_test_again), text(R.id.tv_begin));
            if (run == 2) {
                assertEquals("0", text(R.id.tv_speed_value));
                assertEquals("0M", text(R.id.tv_bandwidth_value));
                break;
            }
            // The stand-in router measures about 2.5 MB/s, that is about 20 Mbit/s.
            assertEquals("MB/s", text(R.id.tv_speed_unit));
            double speed = Double.parseDouble(text(R.id.tv_speed_value));
            // Worked case: 2.5 MB/s times 8 bits per byte is 20 Mbit/s. The 2.0 to 3.0 band for
            // speed maps onto the 16 to 24 band for mbit checked below.
            assertTrue(text(R.id.tv_speed_value), speed > 2.0 && speed < 3.0);
            String bandwidth = text(R.id.tv_bandwidth_value);
            assertTrue(bandwidth, bandwidth.endsWith("M"));
            // Drops the trailing "M" before parsing the number, e.g. "20.4M" becomes 20.4.
            double mbit = Double.parseDouble(bandwidth.substring(0, bandwidth.length() - 1));
            assertTrue(bandwidth, mbit >= 16 && mbit <= 24);
            // the same average in megabits, its fraction kept
            assertEquals(speed * 8, mbit, 0.1);
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in on the router's Wi-Fi, opens the network tab and taps one of its buttons. */
    private static <T extends Activity> T openFromNetworkTab(int button, Class<T> screen) {
        // The Wi-Fi is joined before signing in, so the router's BSSID is already in place when a
        // tab button is tapped.
        joinWifi(ROUTER_MAC);
        networkTab();
        Host.click(button);
        // Returns the screen as the requested class, so callers can use it directly, for example
        // for getString.
        return Host.waitForScreen(screen, 20000);
    }

    private static Activity networkTab() {
        // signIn's result is cast to DesktopActivity. The wait then needs a selected router and a
        // non-empty MAC from BaseApplication. The waitFor result is not checked here, so a timeout
        // only shows up in later steps.
        final DesktopActivity desktop = (DesktopActivity) Host.signIn();
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return desktop.getSelectedRouter() != null && BaseApplication.getInstance().getMac().length() > 0;
            }
        }, 20000);
        // A user taps once the home screen's loading HUD has gone.
        waitLoaded();
        // The tab is ready once tv_net_set is a visible view.
        Host.click(R.id.btn_net_work);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return find(R.id.tv_net_set) != null;
            }
        }, 5000);
        return desktop;
    }

    /** The system's part: the phone leaves its network and joins the Wi-Fi whose access point has this MAC. */
    private static void joinWifi(String bssid) {
        Application app = Host.application();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared and broadcast first, so the app sees a disconnect before
        // the new connection, even when only the BSSID changes.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to its receivers before the method goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        // The quotes match how WifiInfo reports SSIDs of UTF-8 named networks.
        shadowOf(info).setSSID("\"LeU-2F8A\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // A connected network of type Wi-Fi, broadcast and idled just like the disconnect above.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen's loading (or message) HUD has gone. */
    private static void waitLoaded() {
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // Only the latest dialog is checked; older dialogs that are still showing are
                // ignored. If no dialog was ever shown, the screen counts as loaded.
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return d == null || !d.isShowing();
            }
        }, 20000);
    }

    /** The HUD the last one of these waits saw, so the next must be a new one. */
    private static android.app.Dialog lastHud;

    /** A new HUD, shown last (the app's message for the last action), says this; it is then closed. */
    private static void waitForHud(final String message) {
        // shown keeps the text from the last poll, so a failure message quotes what the dialog
        // actually said.
        final StringBuilder shown = new StringBuilder();
        boolean ok = Host.waitFor(new Host.Condition() {
            public boolean holds() {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // Cleared on each poll, so text from an earlier dialog can't make a later poll
                // match.
                shown.setLength(0);
                // The dialog matched by the previous call is skipped. getLatestDialog still
                // returns it after it is dismissed, so a repeated message would otherwise match at
                // once.
                if (d != null && d != lastHud && d.getWindow() != null) {
                    texts(d.getWindow().getDecorView(), shown);
                }
                return shown.toString().contains(message);
            }
        }, 5000);
        if (!ok) {
            throw new AssertionError("\"" + message + "\" not the last HUD; it says: " + shown);
        }
        // Stored only after a match, since the error is thrown first on a timeout.
        lastHud = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Closes the message so it does not cover the next click.
        com.galsaza.dpi.widget.HudManager.getInstance().dismissAll();
    }

    /**
     * Walks the tree depth-first and appends each TextView's text followed by " | ". For example,
     * a title and a message become "Title | Message | ".
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The back key on the screen in front. */
    private static void back() {
        // Host.settle lets the work started by the back press run before the next step.
        Host.top().onBackPressed();
        Host.settle();
    }

    /** Lets the app's clock run on while waiting (the speed test samples every 3 s). */
    private static boolean waitRunningClock(final Host.Condition condition, long timeoutMs) {
        return Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // Each poll moves the main looper's clock on by 500 ms, so the 3 s sampling timer
                // fires on simulated time. Four samples take about 12 s, which is roughly 24
                // polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return condition.holds();
            }
        }, timeoutMs);
    }

    /** The shown view with this id on the screen in front (fragments hidden by the screen skipped). */
    private static View find(int id) {
        // The search starts at the decor view of the activity Host.top() returns.
        return find(Host.top().getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        // A view that is not visible ends its whole branch, so hidden fragments and everything
        // inside them are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched depth-first in order, and the first match wins.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View need(int id) {
        View view = find(id);
        if (view == null) {
            // The error names the id, the screen class and the screen's text.
            throw new AssertionError("no shown view " + id + " on " + Host.top().getClass().getSimpleName()
                    + ": " + Host.screenText());
        }
        return view;
    }

    private static void click(int id) {
        need(id).performClick();
        // Idling runs the work the click posted before the method returns. type() does not idle,
        // so typed text is only acted on at the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(int id, String text) {
        View view = need(id);
        // A ShowPassEditText gets the text through its own setText, not through TextView's.
        if (view instanceof com.galsaza.dpi.widget.ShowPassEditText) {
            ((com.galsaza.dpi.widget.ShowPassEditText) view).setText(text);
        } else {
            ((TextView) view).setText(text);
        }
    }

    private static String text(int id) {
        View view = need(id);
        if (view instanceof com.galsaza.dpi.widget.ShowPassEditText) {
            // Its own getText result is returned directly as the String.
            return ((com.galsaza.dpi.widget.ShowPassEditText) view).getText();
        }
        return ((TextView) view).getText().toString();
    }

    private static boolean checked(int id) {
        View view = find(id);
        // Returns false, rather than throwing, when the view is missing, hidden or not a
        // CompoundButton.
        return view instanceof CompoundButton && ((CompoundButton) view).isChecked();
    }

    private static void waitForField(final int id, final String value) {
        if (!Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // find() runs first because text() throws through need() while the view is absent;
                // that would break the poll before the screen has loaded.
                return find(id) != null && value.equals(text(id));
            }
        }, 20000)) {
            // The error includes both the screen text and the dialog text, since a refusal may
            // appear in either.
            throw new AssertionError(value + " not shown in field " + id + "; screen: " + Host.screenText()
                    + " dialogs: " + Host.dialogText());
        }
    }
}
