/*
 * Robolectric tests that drive the rule screens for one seeded device and check what each screen
 * lists once its asynchronous replies arrive. Most tests sign in through Host, pick the device's
 * row on Desktop, and then tap the menu shortcut for the screen under test. The helpers poll
 * Host.waitFor conditions with timeouts and fail with an AssertionError that includes
 * Host.screenText(). The static seenHuds list is shared by every hud() call, so each wait only
 * matches a message dialog that no earlier wait in the same test has used. setUp clears that list,
 * and tearDown ends the screens through Host.
 */
package com.galsaza.dpi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.demievil.library.RefreshLayout;
import com.galsaza.dpi.activities.AppTrackActivity;
import com.galsaza.dpi.activities.BlackAndWhiteActivity;
import com.galsaza.dpi.activities.ControlNewModeActivity;
import com.galsaza.dpi.activities.OnlineTimeAddActivity;
import com.galsaza.dpi.activities.OnlineTimeSettingActivity;
import com.galsaza.dpi.activities.RelieveApplyActivity;
import com.galsaza.dpi.activities.SelectAddApplyActivity;
import com.galsaza.dpi.activities.WebHistoryActivity;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.entity.MenuItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device rule jobs J27-J30: app track, web history, black/white list, online-time rules. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesJobsTest {

    /**
     * Matched against DeviceInfoEntity.getIp() in the helpers, so this label must equal what that
     * getter returns for the seeded device.
     */
    private static final String PHONE_DEVICE = "小明的手机";

    /** The message HUDs a test has already waited for. */
    private static final List<Dialog> seenHuds = new ArrayList<Dialog>();

    @Before
    public void setUp() {
        // Host state is reset before each test so that every test starts from the same seeded
        // data.
        Host.reset();
        // seenHuds is static and outlives a single test, so it is emptied here and no dialog
        // starts out marked as seen.
        seenHuds.clear();
    }

    @After
    public void tearDown() {
        // Ends the screens this test opened, so they do not carry into the next test.
        Host.endScreens();
    }

    @Test
    public void appTrackByPeriodBlacklistAndScreenshot() {
        // AppTrackActivity opens on its day view, which holds one group for the current period.
        final AppTrackActivity track = openFromDeviceMenu(PHONE_DEVICE, AppTrackActivity.class);
        final ExpandableListView list = (ExpandableListView) track.findViewById(R.id.elv_track);
        // The adapter is filled after a reply, so the group count is awaited before anything is
        // read from it.
        awaitGroups(list, 1);
        Host.waitForText("下线 抖音", 5000);
        // In the day view, the single group holds five rows and is expanded from the start.
        assertEquals(5, list.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(list.isGroupExpanded(0));

        // week: today, yesterday and three days ago, newest first, collapsed; month adds day 12
        Host.click(R.id.bt_week);
        // The week view has three date groups, and the month view has four.
        awaitGroups(list, 3);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // compareTo > 0 on the labels requires group 0 to sort after group 1, and group 1 after
        // group 2, as text.
        assertTrue(groups.getGroup(0).toString().compareTo(groups.getGroup(1).toString()) > 0);
        assertTrue(groups.getGroup(1).toString().compareTo(groups.getGroup(2).toString()) > 0);
        // In views with several groups, the groups start collapsed. Only the one-group day view
        // expands its group.
        assertFalse(list.isGroupExpanded(0));
        Host.click(R.id.bt_month);
        awaitGroups(list, 4);
        Host.click(R.id.bt_day);
        awaitGroups(list, 1);
        assertTrue(list.isGroupExpanded(0));

        // the device is in care mode: a row opens the limit popup, whose button blacklists the app
        int row = childNamed(list, "上线 抖音");
        // childNamed gives the row's position in group 0. getChildView with a null convertView
        // builds a new row view, and clicking it runs the handler the adapter attached.
        list.getExpandableListAdapter().getChildView(0, row, false, null, list).performClick();
        // The popup is not in the activity's view tree, so it is reached as the application's
        // latest popup window, and its btn_limit is clicked.
        shadowOf(Host.application()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_limit).performClick();
        Host.waitForText("添加成功", 10000);

        // image_share first asks for confirmation in a dialog. Clicking its confirm button starts
        // an activity.
        Host.click(R.id.image_share);
        Host.waitForText("截图已保存，是否分享？", 2000);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // The started intent wraps the real share intent under EXTRA_INTENT, as a chooser intent
        // does, so the action is read from the inner intent.
        Intent share = shadowOf(Host.application()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // the app control list (next query) now holds 抖音 beside the two seeded apps
        back();
        // Back returns to the device's mode screen, whose menu then opens the app control list
        // with a fresh query.
        Host.waitForScreen(ControlNewModeActivity.class, 2000);
        clickMenu(SelectAddApplyActivity.class);
        // The first wait covers the reply for a seeded app. The second wait confirms that the app
        // just limited appears in the same list.
        Host.waitForText("和平精英", 10000);
        Host.waitForText("抖音", 2000);
    }

    @Test
    public void webHistoryTabsPagingRefreshCopyAndOpen() {
        WebHistoryActivity history = openFromDeviceMenu(PHONE_DEVICE, WebHistoryActivity.class);
        // The screen can hold several lists with this id, one per tab. findShown returns the first
        // one that is visible.
        final ExpandableListView list = shownHistoryList();
        awaitGroups(list, 10);
        // the list's last row is its footer
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.text_more);
        // Because the list has a footer, its adapter returns the footer view itself for the last
        // position. The same TextView therefore reflects later text changes without being looked
        // up again.
        assertEquals("加载更多", footer.getText().toString());

        // scrolled to the end of the list: the last 3 of today's 13 hosts, then "no more"
        scrollToEnd(list);
        // Scrolling to the last row loads the next page. 10 groups become 13, and the footer
        // switches to its "no more" text.
        awaitGroups(list, 13);
        assertEquals("没有更多了", footer.getText().toString());
        // pulled down at the top: the first page again
        list.setSelection(0);
        ((RefreshLayout) list.getParent()).pullToRefresh();
        // A refresh drops back to the first page of 10 groups, and the footer reverts to its "load
        // more" text.
        awaitGroups(list, 10);
        assertEquals("加载更多", footer.getText().toString());

        // a host's URLs with date and time; copy one, open another
        list.expandGroup(0);
        // Expanding group 0 renders its URLs, and the wait confirms that one of them reached the
        // screen.
        Host.waitForText("www.baidu.com/s?wd=数学作业", 2000);
        // A freshly built view for child 0 of group 0. Its fields reflect the adapter's data at
        // the moment of the call.
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("www.baidu.com/s?wd=天气预报", ((TextView) child.findViewById(R.id.tv_url)).getText().toString());
        // The expected date comes from the default time zone in yyyy-MM-dd form, so the row's date
        // must be for today.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, ((TextView) child.findViewById(R.id.tv_date)).getText().toString());
        // Only the format hh:mm:ss is checked, after trimming, because the exact time depends on
        // the seeded data.
        assertTrue(((TextView) child.findViewById(R.id.tv_time)).getText().toString().trim().matches("\\d\\d:\\d\\d:\\d\\d"));
        child.findViewById(R.id.btn_copy).performClick();
        Host.waitForText("已复制到剪贴板", 2000);
        ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the row's URL text on the clipboard exactly as shown.
        assertEquals("www.baidu.com/s?wd=天气预报", clipboard.getText().toString());
        child.performClick();
        Intent open = shadowOf(Host.application()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.baidu.com/s?wd=天气预报", open.getData().toString());

        Host.click(R.id.btn_yesterday);
        Host.waitForText("www.zhihu.com", 5000);
        // Each tab shows a different list, so shownHistoryList is called again after every switch
        // instead of reusing the first list.
        awaitGroups(shownHistoryList(), 4);
        Host.click(R.id.btn_before_yesterday);
        Host.waitForText("news.qq.com", 5000);
        awaitGroups(shownHistoryList(), 3);
        Host.click(R.id.btn_today);
        Host.waitForText("news.sina.com.cn", 5000);
        awaitGroups(shownHistoryList(), 10);
    }

    @Test
    public void appControlListSearchAndToggle() {
        SelectAddApplyActivity select = openFromDeviceMenu(PHONE_DEVICE, SelectAddApplyActivity.class);
        final ListView list = (ListView) select.findViewById(R.id.list_apply);
        // Before any search, the list holds only the two apps already under control, and each
        // one's button offers removal.
        awaitRows(list, 2);
        assertEquals("解除管控", buttonText(list, "王者荣耀"));

        // tapping the box with no search text lists every app, the listed ones marked
        Host.click(R.id.et_select);
        // Tapping the empty search box lists all 13 known apps. Listed apps show the removal text,
        // the others show the add text.
        awaitRows(list, 13);
        assertEquals("解除管控", buttonText(list, "和平精英"));
        assertEquals("添加", buttonText(list, "微信"));

        // Host.type sets the search text, which narrows the rows to the two app names that contain
        // it.
        Host.type(R.id.et_select, "微");
        awaitRows(list, 2);
        // The button's text changes only after the reply, so the new label is awaited rather than
        // asserted at once.
        clickButton(list, "微信");
        awaitButton(list, "微信", "解除管控");
        // a later search still shows 微信 as listed, and its button removes it again
        Host.type(R.id.et_select, "微信");
        // A new search builds new rows, and the listed state of the app still holds in them.
        awaitRows(list, 1);
        assertEquals("解除管控", buttonText(list, "微信"));
        clickButton(list, "微信");
        awaitButton(list, "微信", "添加");
        clickButton(list, "微信");
        // Adding, removing and adding again must each flip the button, so the toggle works in both
        // directions more than once.
        awaitButton(list, "微信", "解除管控");

        // back leaves the search for the list, which the stand-in now answers with 微信
        back();
        // Back on the full list there are three rows: the two seeded apps plus the one added here.
        awaitRows(list, 3);
        assertEquals("解除管控", buttonText(list, "微信"));
    }

    @Test
    public void blackWhiteListAndRelieveScreensByIntent() {
        // This test launches its screens by intent rather than through the device menu, so it
        // signs in itself.
        Host.signIn();
        // opened with no device, it has no rules to load and stays open
        Host.launch(BlackAndWhiteActivity.class);
        // Back leaves the deviceless screen so that Desktop is in front again for desktopDevice.
        back();
        // The entity read from Desktop's list is passed under the "device" extra, which the screen
        // reads to load that device's rules.
        DeviceInfoEntity device = desktopDevice(PHONE_DEVICE);
        Intent intent = new Intent(Host.application(), BlackAndWhiteActivity.class);
        intent.putExtra("device", device);
        Host.launch(BlackAndWhiteActivity.class, intent);
        // The loaded device starts with the "charged" option marked and the "discharged" marker
        // hidden.
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.top().findViewById(R.id.tv_select_charged).getVisibility() == View.VISIBLE
                        && Host.top().findViewById(R.id.tv_select_discharged).getVisibility() == View.GONE;
            }
        }, 10000);
        assertTrue(Host.screenText().startsWith(PHONE_DEVICE));
        // The marker changes as soon as the option is tapped, so it is asserted without waiting.
        Host.click(R.id.ll_discharged);
        assertEquals(View.VISIBLE, Host.top().findViewById(R.id.tv_select_discharged).getVisibility());
        // layout_configure opens the app control list, which shows the same two seeded apps.
        Host.click(R.id.layout_configure);
        SelectAddApplyActivity select = Host.waitForScreen(SelectAddApplyActivity.class, 2000);
        awaitRows((ListView) select.findViewById(R.id.list_apply), 2);
        Host.waitForText("王者荣耀", 2000);

        // The relieve screen is launched with no extras. Its adapter already holds four entries
        // before anything is awaited.
        Host.launch(RelieveApplyActivity.class);
        ListView relieve = (ListView) Host.top().findViewById(R.id.list_apply);
        assertEquals(4, relieve.getAdapter().getCount());
        Host.waitForText("应用名称", 2000);
        Host.waitForText("TA的手机", 2000);
    }

    @Test
    public void onlineTimeRulesAddModifyDelete() {
        OnlineTimeAddActivity rules = openFromDeviceMenu(PHONE_DEVICE, OnlineTimeAddActivity.class);
        final ListView list = (ListView) rules.findViewById(R.id.lv_online_time);
        // Two seeded rules are shown. The first rule's days read Monday to Friday.
        awaitRows(list, 2);
        Host.waitForText("周一  周二  周三  周四  周五", 2000);
        // While there are fewer than three rules, the add button is shown.
        assertEquals(View.VISIBLE, rules.findViewById(R.id.btn_add_online_time).getVisibility());

        Host.click(R.id.btn_add_online_time);
        Host.waitForScreen(OnlineTimeSettingActivity.class, 2000);
        // A start of 22:00 after an end of 21:30 is refused with a message, and the settings
        // screen stays open.
        setTimes(22, 0, 21, 30);
        Host.click(R.id.btn_ensure);
        hud("开始时间必须早于结束时间");
        // A valid span of 21:30 to 22:00 with no day chosen is also refused with its own message.
        setTimes(21, 30, 22, 0);
        Host.click(R.id.btn_ensure);
        hud("请至少选择一天");
        // Saturday and Sunday are chosen, so the third attempt is accepted and the screen returns
        // to the rule list.
        Host.click(R.id.tv_satur);
        Host.click(R.id.tv_sun);
        Host.click(R.id.btn_ensure);
        hud("设置成功");
        // the third rule fills the list: no more adding
        Host.waitForScreen(OnlineTimeAddActivity.class, 2000);
        awaitRows(list, 3);
        Host.waitForText("21:30", 5000);
        Host.waitForText("周六  周日", 2000);
        // With three rules the add button is hidden.
        assertEquals(View.GONE, rules.findViewById(R.id.btn_add_online_time).getVisibility());

        // modify the first rule: end 09:00, Friday off
        row(list, 0).findViewById(R.id.tv_modify1).performClick();
        // The settings screen opens filled with the first rule, so its end picker shows hour 8.
        Host.waitForScreen(OnlineTimeSettingActivity.class, 2000);
        TimePicker end = (TimePicker) Host.top().findViewById(R.id.timePic2);
        assertEquals(8, end.getHour());
        end.setHour(9);
        end.setMinute(0);
        // tv_fri toggles Friday, which the rule already had, so the day is removed from it.
        Host.click(R.id.tv_fri);
        Host.click(R.id.btn_ensure);
        hud("设置成功");
        Host.waitForScreen(OnlineTimeAddActivity.class, 2000);
        Host.waitForText("09:00", 5000);
        // The expected text keeps two spaces after the last day, so the comparison is exact,
        // separators included.
        assertEquals("周一  周二  周三  周四  ",
                ((TextView) row(list, 0).findViewById(R.id.tv_online_day1)).getText().toString());

        // delete the second rule after confirming; the add button comes back
        row(list, 1).findViewById(R.id.tv_delete1).performClick();
        // Deleting asks for confirmation first. The rule goes away only after the dialog's delete
        // button is clicked.
        Host.waitForText("确定要删除吗？", 2000);
        clickDialogButton("删除");
        hud("删除成功");
        // Back to two rules, so the add button shows again.
        awaitRows(list, 2);
        assertEquals(View.VISIBLE, rules.findViewById(R.id.btn_add_online_time).getVisibility());
        // the next query agrees
        rules.findViewById(R.id.btn_add_online_time).performClick();
        // Opening the add screen and backing out makes the list screen query again, so the check
        // below reads freshly loaded data.
        Host.waitForScreen(OnlineTimeSettingActivity.class, 2000);
        back();
        Host.waitForScreen(OnlineTimeAddActivity.class, 2000);
        awaitReload();
        awaitRows(list, 2);
        // After the reload, no "19:00" text remains on the screen.
        assertFalse(Host.screenText().contains("19:00"));
    }

    @Test
    public void refusedRuleAndListChangesShowTheServersMessageAndChangeNothing() {
        OnlineTimeAddActivity rules = openFromDeviceMenu(PHONE_DEVICE, OnlineTimeAddActivity.class);
        awaitRows((ListView) rules.findViewById(R.id.lv_online_time), 2);
        Host.click(R.id.btn_add_online_time);
        Host.waitForScreen(OnlineTimeSettingActivity.class, 2000);
        setTimes(6, 0, 7, 0);
        Host.click(R.id.tv_mon);
        // StandIn.failNext is primed with a code, a number and a message, and the message is
        // expected as the HUD text.
        standin.StandIn.failNext("2405", "30", "上网时间设置错误");
        Host.click(R.id.btn_ensure);
        hud("上网时间设置错误");
        // The refused rule keeps the settings screen open instead of returning to the list.
        assertEquals(OnlineTimeSettingActivity.class, Host.top().getClass());
        back();
        Host.waitForScreen(OnlineTimeAddActivity.class, 2000);
        awaitReload();
        // After a reload the list still has two rules, so nothing was added by the refused
        // request.
        awaitRows((ListView) rules.findViewById(R.id.lv_online_time), 2);

        back();
        Host.waitForScreen(ControlNewModeActivity.class, 2000);
        clickMenu(SelectAddApplyActivity.class);
        ListView list = (ListView) Host.waitForScreen(SelectAddApplyActivity.class, 2000).findViewById(R.id.list_apply);
        awaitRows(list, 2);
        Host.type(R.id.et_select, "微信");
        awaitRows(list, 1);
        standin.StandIn.failNext("2401", "25", "应用不存在");
        clickButton(list, "微信");
        // A refused add shows "添加失败：" followed by the same message, and the button keeps its add
        // text.
        Host.waitForText("添加失败：应用不存在", 10000);
        assertEquals("添加", buttonText(list, "微信"));
    }

    // ---- host steps

    /** Signs in, taps the device's row on Desktop, then the menu shortcut leading to target. */
    private static <T extends Activity> T openFromDeviceMenu(String deviceName, Class<T> target) {
        // Desktop must be on top for desktopDevice and for the device list read below.
        Host.signIn();
        desktopDevice(deviceName);
        ListView devices = (ListView) Host.top().findViewById(R.id.listView);
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            if (deviceName.equals(((DeviceInfoEntity) devices.getAdapter().getItem(i)).getIp())) {
                // performItemClick with a null view fires the list's item click listener for
                // position i, which opens the device's mode screen.
                devices.performItemClick(null, i, i);
            }
        }
        Host.waitForScreen(ControlNewModeActivity.class, 5000);
        clickMenu(target);
        return Host.waitForScreen(target, 5000);
    }

    /**
     * Waits up to 20 s for the device's name to show on Desktop, then returns its entity from the
     * list adapter. If no row's getIp() matches, it fails.
     */
    private static DeviceInfoEntity desktopDevice(String deviceName) {
        Host.waitForText(deviceName, 20000);
        ListAdapter devices = ((ListView) Host.top().findViewById(R.id.listView)).getAdapter();
        for (int i = 0; i < devices.getCount(); i++) {
            if (deviceName.equals(((DeviceInfoEntity) devices.getItem(i)).getIp())) {
                return (DeviceInfoEntity) devices.getItem(i);
            }
        }
        throw new AssertionError("no device " + deviceName);
    }

    /** Taps the device screen's menu shortcut (the grid of the current mode) leading to target. */
    private static void clickMenu(Class<?> target) {
        // The screen may hold a grid with this id for each mode. Only a visible one counts, so the
        // wait uses findShown.
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return findShown(Host.top().getWindow().getDecorView(), R.id.mode_apply_gridview) != null;
            }
        }, 5000);
        GridView grid = (GridView) findShown(Host.top().getWindow().getDecorView(), R.id.mode_apply_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each menu item declares the activity class it opens. The item is picked by comparing
            // that class by identity with target.
            if (((MenuItemEntity) grid.getAdapter().getItem(i)).getTarget() == target) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    /** The back key. */
    private static void back() {
        // Host.settle after onBackPressed lets the resulting screen change finish before the
        // caller checks the stack.
        Host.top().onBackPressed();
        Host.settle();
    }

    /** Waits for a new message HUD with the text, then lets its two seconds pass so it closes. */
    private static void hud(final String text) {
        // A one-element array lets the anonymous condition report back which dialog matched.
        final Dialog[] found = new Dialog[1];
        if (!Host.waitFor(new Host.Condition() {
            public boolean holds() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    // Every shown dialog not already in seenHuds is checked for the text. If
                    // several match, the last one in the list wins.
                    if (!seenHuds.contains(dialog) && findText(dialog.getWindow().getDecorView(), text) != null) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        }, 10000)) {
            throw new AssertionError("no HUD \"" + text + "\"; screen: " + Host.screenText());
        }
        // Marking the dialog as seen keeps a later hud() with the same text from matching this
        // still-shown dialog.
        seenHuds.add(found[0]);
        // Idling 2100 ms gives 100 ms of margin past the HUD's two seconds, so it has closed
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Host.settle();
    }

    /** Waits until the loading HUD a screen shows while it reloads has gone with the reply. */
    private static void awaitReload() {
        // Relies on Host.screenText marking any shown dialog with "| dialog:". The reload counts
        // as done once no such mark remains.
        if (!Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return !Host.screenText().contains("| dialog:");
            }
        }, 10000)) {
            throw new AssertionError("still loading: " + Host.screenText());
        }
    }

    /**
     * Searches only the most recent dialog for a view whose text equals the label, then clicks it
     * and settles.
     */
    private static void clickDialogButton(String text) {
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        Host.settle();
    }

    /**
     * Sets both pickers of the settings screen in front: timePic1 is the start and timePic2 the
     * end.
     */
    private static void setTimes(int startHour, int startMinute, int endHour, int endMinute) {
        TimePicker start = (TimePicker) Host.top().findViewById(R.id.timePic1);
        TimePicker end = (TimePicker) Host.top().findViewById(R.id.timePic2);
        start.setHour(startHour);
        start.setMinute(startMinute);
        end.setHour(endHour);
        end.setMinute(endMinute);
    }

    /** Scrolls the list to its last row: the refresh layout then loads more. */
    private static void scrollToEnd(ListView list) {
        // The position is count - 1, so the selection lands on the last row, the footer included.
        list.setSelection(list.getCount() - 1);
    }

    /**
     * Looked up again on each call because the visible history list changes with the tab.
     */
    private static ExpandableListView shownHistoryList() {
        return (ExpandableListView) findShown(Host.top().getWindow().getDecorView(), R.id.list_today_history);
    }

    /**
     * Polls for up to 10 s. The adapter can still be null before the first reply, so that case is
     * checked too.
     */
    private static void awaitGroups(final ExpandableListView list, final int count) {
        if (!Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == count;
            }
        }, 10000)) {
            throw new AssertionError("expected " + count + " groups; screen: " + Host.screenText());
        }
    }

    /**
     * Same wait as awaitGroups, for a flat list's total row count.
     */
    private static void awaitRows(final ListView list, final int count) {
        if (!Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        }, 10000)) {
            throw new AssertionError("expected " + count + " rows; screen: " + Host.screenText());
        }
    }

    /**
     * A null convertView makes the adapter build a new row. Each call returns a new view with the
     * adapter's current data and listeners.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the first row whose tv_apply_name equals the name exactly. If none matches, it fails
     * and prints the screen text.
     */
    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_apply_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + "; screen: " + Host.screenText());
    }

    /**
     * Reads btn_add's label from a newly built row, so the value reflects the adapter's current
     * state.
     */
    private static String buttonText(ListView list, String name) {
        return ((TextView) rowNamed(list, name).findViewById(R.id.btn_add)).getText().toString();
    }

    /**
     * The click goes to a newly built row's btn_add, which runs the handler the adapter attached
     * for that app.
     */
    private static void clickButton(ListView list, String name) {
        rowNamed(list, name).findViewById(R.id.btn_add).performClick();
    }

    /**
     * Rebuilds the named row on every poll until its button shows the text, for up to 10 s.
     */
    private static void awaitButton(final ListView list, final String name, final String text) {
        if (!Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return text.equals(buttonText(list, name));
            }
        }, 10000)) {
            throw new AssertionError(name + " button not \"" + text + "\"; screen: " + Host.screenText());
        }
    }

    /**
     * Searches only group 0, which is the day view's single group. tx_child_app holds the row's
     * status and app name.
     */
    private static int childNamed(ExpandableListView list, String status) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            View child = adapter.getChildView(0, i, false, null, list);
            if (status.equals(((TextView) child.findViewById(R.id.tx_child_app)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + status);
    }

    /**
     * Depth-first search in child order that skips any view not VISIBLE, along with its whole
     * subtree. It returns the first visible view with the id.
     */
    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly. Unlike findShown, it
     * ignores visibility.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
