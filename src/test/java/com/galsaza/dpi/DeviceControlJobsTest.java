/*
 * Tests that drive the device screens as a user would: sign in, tap a device row in the Desktop
 * list, then work the mode list, the rename and portrait menu, the limit switch, the live-app
 * popup and the usage statistics. Each test then checks both the screen and what the device list
 * shows afterwards. Helpers find views by walking view trees by id, type or text, read the
 * ranking, pie and bar charts into strings or indexes, and play the picker and crop results.
 * System.out is copied into a buffer for the whole JVM, so a test can count logged answers per
 * cmdid by comparing counts taken before and after an action, and StandIn.failNext makes the next
 * answer to a cmdid fail for the rollback checks.
 */
package com.galsaza.dpi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galsaza.dpi.activities.ControlModeActivity;
import com.galsaza.dpi.activities.ControlNewModeActivity;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.TerminalStatActivity;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.widget.BarGraphView;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device control and usage statistics jobs (J24-J26), each from its start against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlJobsTest {

    /**
     * Name shown in the device list; rowOf matches it against the entity's ip field.
     */
    private static final String PHONE = "小明的手机";
    /**
     * Checked against the deviceName of every device extra passed to the next screen, and shown on
     * screen after the label text.
     */
    private static final String PHONE_MAC = "3C:2E:FF:10:21:01";

    @Before
    public void setUp() {
        // Runs before each test; tests rename the device and change its mode and limit, yet each
        // one expects the starting name and mode row 2, so none of those changes may carry over.
        Host.reset();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test even when the test fails.
        Host.endScreens();
    }

    // ------------------------------------------------------------------ J24 ControlNewModeActivity

    @Test
    public void deviceRowShowsLiveAppsAndShortcutsAndSwitchesModeForTheList() {
        ControlNewModeActivity control = openDevice(PHONE);
        Host.waitForText("抖音", 20000);
        Host.waitForText(control.getString(R.string.str_current_apply), 2000);
        assertTrue(Host.screenText().contains("MAC地址：" + PHONE_MAC));
        // Mode rows are counted from the top of the list; row 2 starts out marked current.
        assertEquals(2, currentMode(control));
        String[] targets = {"TerminalStatActivity", "AppTrackActivity", "SelectAddApplyActivity",
                "WebHistoryActivity", "OnlineTimeAddActivity"};
        // The current row is the expanded one; its grid cells are clicked in the same order as
        // targets.
        AdapterView<?> grid = expandedGrid(control);
        assertEquals(5, grid.getCount());
        for (int i = 0; i < targets.length; i++) {
            // A null view is accepted; position and id are both i, so cell i must open targets[i].
            grid.performItemClick(null, i, i);
            assertOpened(targets[i]);
        }

        tapMode(control, 1);
        assertTrue("free mode marked", Host.waitFor(() -> currentMode(control) == 1, 20000));
        AdapterView<?> free = expandedGrid(control);
        assertEquals(4, free.getCount());
        // In this mode the fourth cell (index 3) is blank; getNextStartedActivity returns null
        // when no screen was asked for.
        free.performItemClick(null, 3, 3);
        assertEquals("the blank cell opens nothing", null, shadowOf(Host.application()).getNextStartedActivity());
        back();
        Host.waitForScreen(DesktopActivity.class, 5000);
        // The row may redraw only after the list is queried again, hence the long wait.
        assertTrue("list shows the new mode", Host.waitFor(() -> "自由模式".equals(rowMode(PHONE)), 20000));
    }

    @Test
    public void failedModeSwitchRollsBackWithTheError() {
        ControlNewModeActivity control = openDevice(PHONE);
        Host.waitForText("抖音", 20000);
        // The next answer to cmdid 2403 fails with code 23 and this message, so the screen must
        // undo the tapped mode.
        standin.StandIn.failNext("2403", "23", "设备忙，模式设置失败");
        tapMode(control, 0);
        Host.waitForText("设备忙，模式设置失败", 20000);
        assertEquals(2, currentMode(control));
        // The current-mode panel must still be visible after the rollback.
        assertEquals(View.VISIBLE, control.findViewById(R.id.ll_current_apply).getVisibility());
        back();
        assertTrue(Host.waitFor(() -> "呵护模式".equals(rowMode(PHONE)), 20000));
    }

    @Test
    public void renameAndPortraitFromThePortraitMenu() throws IOException {
        ControlNewModeActivity control = openDevice(PHONE);
        portraitMenu(R.id.btn_modify_name);
        // An empty name must not be sent; the hint text is shown instead, and the menu must be
        // opened again for the next try.
        renameTo("");
        Host.waitForText(control.getString(R.string.str_modify_name_hint), 2000);
        portraitMenu(R.id.btn_modify_name);
        renameTo("小明的平板");
        Host.waitForText(control.getString(R.string.str_modify_success), 20000);
        assertEquals("小明的平板", ((TextView) control.findViewById(R.id.tv_title)).getText().toString());

        pickAndCropPhoto(control, 400);
        Host.waitForText(control.getString(R.string.str_upload_head_photo_success), 20000);
        back();
        assertTrue("list shows the new name", Host.waitFor(() -> row("小明的平板") != null, 20000));
        // The icon path carries the MAC lowercased without colons: 3C:2E:FF:10:21:01 becomes
        // 3c2eff102101.
        assertTrue(row("小明的平板").getMac().contains("/icon/dev_3c2eff102101_"));
    }

    @Test
    public void limitSwitchSetsTheLimitAndFlipsBackOnFailure() {
        ControlNewModeActivity control = openDevice(PHONE);
        final CompoundButton limit = (CompoundButton) control.findViewById(R.id.tb_limit_switch);
        assertTrue(Host.waitFor(() -> limit.getVisibility() == View.VISIBLE, 20000));
        assertFalse(limit.isChecked());
        limit.performClick();
        Host.waitForText(control.getString(R.string.str_set_limit_success), 20000);
        assertTrue(limit.isChecked());

        // Only dialogs shown after this count are searched below, so the earlier success dialog is
        // ignored.
        int shown = ShadowDialog.getShownDialogs().size();
        standin.StandIn.failNext("2406", "28", "限制设置失败");
        limit.performClick();
        Host.waitForText("限制设置失败", 20000);
        // The condition never holds, so this call only lets 1.5 s pass in which a second request
        // could arrive.
        Host.waitFor(() -> false, 1500);
        // The tap would uncheck the switch; after the failure it must be checked again.
        assertTrue("flipped back", limit.isChecked());
        assertFalse("no second request after the failure", dialogsSince(shown).contains(control.getString(R.string.str_set_limit_success)));

        back();
        openRow(PHONE);
        // A fresh screen reads the limit from the next query, so being checked proves the first
        // setting was kept.
        final CompoundButton again = (CompoundButton) Host.top().findViewById(R.id.tb_limit_switch);
        assertTrue("the next query shows the limit", Host.waitFor(again::isChecked, 20000));
    }

    @Test
    public void liveAppsPollOncePerPeriodAndPauseWithTheAppPopupOpen() {
        // The log counts are cumulative for the JVM, so each check compares against a baseline
        // taken here.
        int before = count("1151");
        ControlNewModeActivity control = openDevice(PHONE);
        Host.waitForText("抖音", 20000);
        Host.waitFor(() -> false, 1000);
        int polls = count("1151");
        assertEquals("one poll on opening", before + 1, polls);
        // Advancing the main looper 10 s must bring exactly one more poll.
        later(10);
        assertTrue(Host.waitFor(() -> count("1151") > polls, 5000));
        Host.waitFor(() -> false, 1000);
        assertEquals("one poll per period", polls + 1, count("1151"));

        AdapterView<?> apps = (AdapterView<?>) control.findViewById(R.id.app_gridview);
        apps.performItemClick(null, 0, 0);
        PopupWindow popup = shadowOf(Host.application()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The last entry of Host.stack is paused, as happens when the screen leaves the front.
        Host.stack.get(Host.stack.size() - 1).pause();
        assertFalse("popup closed with the screen", popup.isShowing());
        // 30 s of clock while paused must bring no poll at all.
        later(30);
        Host.waitFor(() -> false, 1000);
        assertEquals("no poll while paused", polls + 1, count("1151"));
        Host.stack.get(Host.stack.size() - 1).resume();
        // Resuming must poll once straight away, without waiting out a period.
        assertTrue(Host.waitFor(() -> count("1151") == polls + 2, 5000));

        apps.performItemClick(null, 0, 0);
        shadowOf(Host.application()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_limit).performClick();
        Host.waitForText(control.getString(R.string.str_add_success), 20000);
    }

    // ------------------------------------------------------------------ J25 ControlModeActivity (direct)

    @Test
    public void olderControlScreenDoesTheSameJobsOnItsLayout() throws IOException {
        Host.signIn();
        // The device is passed as the Desktop list would pass it, built by phone().
        Intent intent = new Intent(Host.application(), ControlModeActivity.class).putExtra("device", phone());
        ControlModeActivity control = Host.launch(ControlModeActivity.class, intent);
        Host.waitForText("抖音", 20000);
        assertTrue(Host.screenText().contains("MAC地址：" + PHONE_MAC));
        AdapterView<?> menu = (AdapterView<?>) control.findViewById(R.id.mode_apply_gridview);
        assertTrue(((RadioButton) control.findViewById(R.id.btn_control_mode)).isChecked());
        assertEquals(5, menu.getCount());

        Host.click(R.id.btn_free_mode);
        Host.waitForText(control.getString(R.string.str_mode_set_success), 20000);
        // In this mode the menu grid shrinks from five entries to three.
        assertEquals(3, menu.getCount());
        standin.StandIn.failNext("2403", "23", "设备忙，模式设置失败");
        Host.click(R.id.btn_traceless_mode);
        Host.waitForText("设备忙，模式设置失败", 20000);
        // After the failed switch the previously chosen mode must still be checked.
        assertTrue("rolled back", ((RadioButton) control.findViewById(R.id.btn_free_mode)).isChecked());
        assertEquals(View.VISIBLE, control.findViewById(R.id.ll_current_apply).getVisibility());

        portraitMenu(R.id.btn_modify_name);
        renameTo("小明的平板");
        Host.waitForText(control.getString(R.string.str_modify_success), 20000);
        assertEquals("小明的平板", ((TextView) control.findViewById(R.id.tv_title)).getText().toString());
        pickAndCropPhoto(control, 480);
        Host.waitForText(control.getString(R.string.str_upload_head_photo_success), 20000);

        // Entry 2 of the three-entry menu opens the web history for the same device.
        menu.performItemClick(null, 2, 2);
        assertOpened("WebHistoryActivity");
        back();
        // The list row is found by the new name and must show the mode set earlier.
        assertTrue("the next query shows both", Host.waitFor(() -> "自由模式".equals(rowMode("小明的平板")), 20000));
    }

    // ------------------------------------------------------------------ J26 TerminalStatActivity

    @Test
    public void usageStatisticsRankAppsAndShowOnlineTimeByPeriod() {
        ControlNewModeActivity control = openDevice(PHONE);
        // Cell 0 of the expanded grid opens the statistics screen.
        expandedGrid(control).performItemClick(null, 0, 0);
        TerminalStatActivity stat = Host.waitForScreen(TerminalStatActivity.class, 5000);
        Host.waitForText("小明的手机的应用统计", 1000);
        Host.waitForText(stat.getString(R.string.str_app_ter_title), 1000);
        // Ranking order is read from the adapter rows, so rows scrolled out of view still count.
        assertTrue(Host.waitFor(() -> ranking(stat).equals("抖音,微信,王者荣耀,哔哩哔哩,QQ,百度"), 20000));
        assertEquals(6, chartIcons(stat));
        // six apps still take the chart's ten columns, the last four empty
        assertEquals(10, ((ViewGroup) shown(stat, R.id.ll_app_hot_chart, ViewGroup.class)).getChildCount());

        stat.findViewById(R.id.btn_terminal_flow).performClick();
        Host.waitForText(stat.getString(R.string.str_flow_ter_title), 5000);
        // The traffic ranking has the same six apps as before, in a different order.
        assertTrue(Host.waitFor(() -> ranking(stat).equals("抖音,哔哩哔哩,王者荣耀,微信,QQ,百度"), 20000));
        assertEquals(6, chartIcons(stat));

        stat.findViewById(R.id.btn_terminal_time).performClick();
        assertTrue(Host.waitFor(() -> pie(stat).equals("视频直播=34,社交聊天=26,手机游戏=13,搜索工具=3"), 20000));
        // Bar i covers hours 2i to 2i+2, so index 10 is 20:00 to 22:00.
        assertTrue("twelve two-hour bars, 20:00-22:00 the highest", Host.waitFor(() -> highestBar(stat) == 10, 20000));
        stat.findViewById(R.id.btn_time_unit_week).performClick();
        // Week and month totals replace the day slices in the same chart.
        assertTrue(Host.waitFor(() -> pie(stat).equals("视频直播=249,社交聊天=188,手机游戏=98,搜索工具=24"), 20000));
        stat.findViewById(R.id.btn_time_unit_month).performClick();
        assertTrue(Host.waitFor(() -> pie(stat).equals("视频直播=1060,社交聊天=798,手机游戏=416,搜索工具=99"), 20000));
        assertTrue(Host.waitFor(() -> highestBar(stat) == 10, 20000));

        Host.click(R.id.image_share);
        Host.waitForText(stat.getString(R.string.str_screenshot_success), 1000);
        // Confirming the screenshot dialog starts a chooser whose EXTRA_INTENT holds the actual
        // share intent.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "确定").performClick();
        Intent chooser = shadowOf(Host.application()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri is a file path; a non-empty file proves the screenshot was written.
        assertTrue("screenshot saved", new File(image.getPath()).length() > 0);
    }

    // ------------------------------------------------------------------ host steps

    /** Signs in and taps the device's row in the Desktop device list, as a user does. */
    private static ControlNewModeActivity openDevice(String name) {
        // Every device test starts from a signed-in Desktop list.
        Host.signIn();
        return openRow(name);
    }

    private static ControlNewModeActivity openRow(String name) {
        final ListView list = (ListView) Host.top().findViewById(R.id.listView);
        // The list fills from a query, so the row is waited for before it is clicked.
        assertTrue("device row " + name, Host.waitFor(() -> rowOf(list, name) >= 0, 20000));
        int row = rowOf(list, name);
        // getChildAt takes the index among visible rows: row 5 with first visible 3 is child 2; an
        // off-screen row yields null, which performItemClick accepts.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        return Host.waitForScreen(ControlNewModeActivity.class, 5000);
    }

    private static int rowOf(ListView list, String name) {
        // A list without an adapter yet counts as having no rows, so the search returns -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(((DeviceInfoEntity) list.getAdapter().getItem(i)).getIp())) {
                return i;
            }
        }
        return -1;
    }

    private static DeviceInfoEntity row(String name) {
        ListView list = (ListView) Host.top().findViewById(R.id.listView);
        // Null when the top screen has no device list or the name is absent, which lets the waits
        // poll through screen changes.
        int i = list == null ? -1 : rowOf(list, name);
        return i < 0 ? null : (DeviceInfoEntity) list.getAdapter().getItem(i);
    }

    /** The mode text the device list shows in the device's row. */
    private static String rowMode(String name) {
        ListView list = (ListView) Host.top().findViewById(R.id.listView);
        int i = list == null ? -1 : rowOf(list, name);
        // Null while the row is scrolled out of view, as getChildAt returns null there.
        View child = i < 0 ? null : list.getChildAt(i - list.getFirstVisiblePosition());
        return child == null ? null : ((TextView) child.findViewById(R.id.tv_mode)).getText().toString();
    }

    /** The screen the app asked for last is this one, for the phone. */
    private static void assertOpened(String screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks one newer
        // start.
        Intent next = shadowOf(Host.application()).getNextStartedActivity();
        assertEquals("com.galsaza.dpi.activities." + screen, next.getComponent().getClassName());
        assertEquals(PHONE_MAC, ((DeviceInfoEntity) next.getSerializableExtra("device")).getDeviceName());
    }

    private static void tapMode(Activity control, int position) {
        ListView modes = (ListView) control.findViewById(R.id.elv_mode);
        // position is a child index, which matches the list position only while the list is
        // scrolled to the top.
        modes.getChildAt(position).findViewById(R.id.lay_name).performClick();
    }

    /** The mode row marked "(current mode)". */
    private static int currentMode(Activity control) {
        ListView modes = (ListView) control.findViewById(R.id.elv_mode);
        for (int i = 0; i < modes.getChildCount(); i++) {
            // The marked row is the one whose tv_current_mode label is visible; -1 when none is.
            if (modes.getChildAt(i).findViewById(R.id.tv_current_mode).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private static AdapterView<?> expandedGrid(Activity control) {
        ListView modes = (ListView) control.findViewById(R.id.elv_mode);
        return (AdapterView<?>) modes.getChildAt(currentMode(control)).findViewById(R.id.mode_apply_gridview);
    }

    private static void back() {
        // settle runs after the back press so the screen below is in front before the next lookup.
        Host.top().onBackPressed();
        Host.settle();
    }

    /** Taps the portrait, then the given button of the portrait menu. */
    private static void portraitMenu(int button) {
        Host.click(R.id.image_portrait_mode);
        PopupWindow popup = shadowOf(Host.application()).getLatestPopupWindow();
        // Tapping the portrait must open the menu as a popup before its button is clicked.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
    }

    private static void renameTo(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first EditText in the latest dialog is the name field.
        EditText input = (EditText) find(dialog.getWindow().getDecorView(), EditText.class, null);
        input.setText(name);
        find(dialog.getWindow().getDecorView(), Button.class, "修改").performClick();
    }

    /**
     * Picks a real PNG in the system picker (a cancelled pick first: nothing is cropped), then
     * plays the crop screen: a cropped bitmap returned.
     */
    private static void pickAndCropPhoto(Activity activity, int width) throws IOException {
        portraitMenu(R.id.btn_modify_portrait);
        // A null image plays a cancelled pick; peek leaves the started-for-result queue untouched.
        Host.pickImage(activity, null);
        ShadowActivity.IntentForResult last = shadowOf(activity).peekNextStartedActivityForResult();
        assertFalse("nothing to crop", "com.android.camera.action.CROP".equals(last.intent.getAction()));
        portraitMenu(R.id.btn_modify_portrait);
        File photo = new File(Files.createTempDirectory("photos").toFile(), "photo.png");
        // The PNG is width by 300 pixels, so width identifies which photo reached the crop step.
        ImageIO.write(new BufferedImage(width, 300, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Using width in the Uri gives each caller its own content address.
        Uri image = Uri.parse("content://media/external/images/media/" + width);
        shadowOf(Host.application().getContentResolver()).registerInputStream(image, new FileInputStream(photo));
        Host.pickImage(activity, image);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("crop asked for", crop);
        // The crop intent's data points at a copy of the picked file: the same length and the same
        // width.
        File kept = new File(crop.intent.getData().getPath());
        assertEquals(photo.length(), kept.length());
        assertEquals(width, ImageIO.read(kept).getWidth());
        // a crop that hands back no image uploads nothing
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("outputX", 320));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
    }

    /** The device as the Desktop list passes it: MAC in deviceName, name in ip, icon URL in mac. */
    private static DeviceInfoEntity phone() {
        DeviceInfoEntity device = new DeviceInfoEntity();
        device.setDeviceName(PHONE_MAC);
        device.setIp(PHONE);
        device.setNote("Android");
        device.setRemark("android-7f3a21");
        device.setDeviceType(40100);
        device.setStatus(1);
        device.setMode(2);
        device.setMac("http://www.vendor.example/icon/dev_android.png");
        return device;
    }

    /** The app names of the ranking list shown, in order. */
    private static String ranking(Activity stat) {
        ListView list = (ListView) shown(stat, R.id.lv_app_flow_list, ListView.class);
        StringBuilder names = new StringBuilder();
        // getView is called for every adapter row, not just the visible ones, so the whole ranking
        // is read.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.tv_app_name)).getText());
        }
        return names.toString();
    }

    /** Columns of the shown ranking chart that carry an app icon under their bar. */
    private static int chartIcons(Activity stat) {
        ViewGroup chart = (ViewGroup) shown(stat, R.id.ll_app_hot_chart, ViewGroup.class);
        int icons = 0;
        for (int i = 0; i < chart.getChildCount(); i++) {
            // Each column keeps its icon as child 1 under the bar; a column counts only when that
            // ImageView has a drawable.
            View icon = ((ViewGroup) chart.getChildAt(i)).getChildAt(1);
            icons += icon instanceof ImageView && ((ImageView) icon).getDrawable() != null ? 1 : 0;
        }
        return icons;
    }

    /** The bar of the shown online-time chart that reaches the top; -1 without twelve bars. */
    private static int highestBar(Activity stat) {
        View chart = shown(stat, R.id.ll_hours_distribute, BarGraphView.class);
        try {
            // BarGraphView keeps its bar heights in a private list named values, read here by
            // reflection.
            java.lang.reflect.Field field = BarGraphView.class.getDeclaredField("values");
            field.setAccessible(true);
            java.util.List<?> values = chart == null ? null : (java.util.List<?>) field.get(chart);
            // The tallest bar is stored as 1.0f, so its index is the answer; anything other than
            // twelve bars yields -1.
            return values == null || values.size() != 12 ? -1 : values.indexOf(Float.valueOf(1.0f));
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test instead of being read as no bar.
            throw new AssertionError(e);
        }
    }

    /** The pie chart's slices as label=value. */
    private static String pie(Activity stat) {
        PieChart chart = (PieChart) shown(stat, R.id.chart1, PieChart.class);
        StringBuilder slices = new StringBuilder();
        for (int i = 0; chart != null && chart.getData() != null && i < chart.getData().xVals.size(); i++) {
            slices.append(i == 0 ? "" : ",").append(chart.getData().xVals.get(i)).append('=')
                    .append((int) chart.getData().dataSet.entries.get(i).val);
        }
        return slices.toString();
    }

    /** The view with this id shown on the screen (of the fragment in front), or what it holds of the type. */
    private static View shown(Activity activity, int id, Class<?> type) {
        return shown(activity.getWindow().getDecorView(), id, type);
    }

    private static View shown(View view, int id, Class<?> type) {
        // A view that is not shown prunes its whole subtree, so fragments hidden behind the front
        // one are skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            // When the id matches but the type does not, the first view of that type inside it is
            // returned.
            return type.isInstance(view) ? view : find(view, type, null);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Holds everything written to System.out since this class loaded, across all tests in the JVM.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        final PrintStream console = System.out;
        // Every byte goes both to the real console and to OUT, with autoflush on each println.
        System.setOut(new PrintStream(new OutputStream() {
            public synchronized void write(int b) {
                console.write(b);
                OUT.write(b);
            }

            public synchronized void write(byte[] b, int off, int len) {
                console.write(b, off, len);
                OUT.write(b, off, len);
            }
        }, true));
    }

    /** How many commands with this cmdid the stand-in cloud has answered (its log) in this JVM. */
    private static int count(String cmdid) {
        String log;
        synchronized (OUT) {
            // ByteArrayOutputStream locks on itself in write and toByteArray, so holding OUT here
            // copies whole writes only.
            log = new String(OUT.toByteArray(), StandardCharsets.UTF_8);
        }
        // The pattern is the bracketed standin tag, the cmdid and a space; the -1 limit keeps
        // trailing empty pieces, so pieces minus one is the number of matches, e.g. two matches
        // give three pieces.
        return log.split("\\[standin\\] " + cmdid + " ", -1).length - 1;
    }

    /** Lets the app's clock run on by this many seconds. */
    private static void later(int seconds) {
        // Runs the main looper's delayed tasks due within this span, which is what fires the app's
        // timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String dialogsSince(int first) {
        StringBuilder out = new StringBuilder();
        // Dialogs from index first onward are those shown after the caller took its count.
        for (int i = first; i < ShadowDialog.getShownDialogs().size(); i++) {
            collect(ShadowDialog.getShownDialogs().get(i).getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // Each text is followed by a separator, so a contains check cannot join the end of one
            // text to the start of the next.
            out.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static View find(View view, Class<?> type, String text) {
        // With text null only the type is matched; with text given, type must be a TextView type
        // for the cast to hold.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        // Depth-first, so the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
