package com.galsaza.dpi;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsaza.dpi.activities.AboutUsActivity;
import com.galsaza.dpi.activities.AddKeywordsActivity;
import com.galsaza.dpi.activities.BandDialActivity;
import com.galsaza.dpi.activities.ChoosePortraitActivity;
import com.galsaza.dpi.activities.DeleteKeywordsActivity;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.LoginActivity;
import com.galsaza.dpi.activities.NormalWebViewActivity;
import com.galsaza.dpi.activities.PrivacyPolicyActivity;
import com.galsaza.dpi.activities.PushSettingActivity;
import com.galsaza.dpi.activities.SetGestureActivity;
import com.galsaza.dpi.activities.WelcomeActivity;
import com.galsaza.dpi.entity.DeviceInfoEntity;
import com.galsaza.dpi.service.UpdateService;
import com.galsaza.util.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Keyword alerts, push, profile, app update, info pages, crash notice and plain screens (J31-J38). */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    @Before
    public void setUp() {
        // Must run before any test step, because the servers' seed state and the app's dialog
        // singletons otherwise carry over from the previous test.
        Host.reset();
    }

    @After
    public void tearDown() {
        // Host.reset only clears the stack list, so screens not ended here would never be
        // destroyed.
        Host.endScreens();
    }

    // ---------------------------------------------------------------- J31 keyword alerts

    @Test
    public void keywordListDeletesSearchesAndTogglesRecommended() {
        // withDevice reads the device list from the desktop in front, so signing in comes first in
        // each device test.
        Host.signIn();
        // The instance is kept so the end of the test can check that backing out of search returns
        // to this same screen, not a new one.
        final DeleteKeywordsActivity list = Host.launch(DeleteKeywordsActivity.class, withDevice(DeleteKeywordsActivity.class));
        // Each row reads as keyword, a space, then the label of its button; the seeded account
        // starts with these three keywords, all showing the delete label.
        waitForRows("赌博 删除, 网络游戏 删除, 代练 删除");

        // On this list screen a delete removes the whole row once the reply arrives.
        rowButton("代练").performClick();
        waitForRows("赌博 删除, 网络游戏 删除");

        Host.click(R.id.tv_search);
        // The search screen opens on top of the list; waiting for the top to change means it has
        // been started and set up.
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.top() != list;
            }
        }, 5000);
        // The suggested keywords that follow the user's own in search mode, each with the add
        // label; kept in one string so the waits below differ only in their first rows.
        String rest = ", 色情 添加, 网贷 添加, 彩票 添加, 代练 添加, 翻墙 添加, 抽烟 添加, 早恋 添加";
        waitForRows("赌博 删除, 网络游戏 删除, 暴力 添加" + rest);
        // An add flips the row's label in place and keeps its position.
        rowButton("暴力").performClick();
        Host.waitForText("关键字添加成功", 10000);
        waitForRows("赌博 删除, 网络游戏 删除, 暴力 删除" + rest);
        // In search mode a delete keeps the row and flips its label back to add, unlike the list
        // screen where the row disappears.
        rowButton("赌博").performClick();
        waitForRows("赌博 添加, 网络游戏 删除, 暴力 删除" + rest);

        // Typing filters the rows: the query itself comes first as an addable keyword, followed by
        // the keywords containing it.
        Host.type(R.id.et_search, "游戏");
        waitForRows("游戏 添加, 网络游戏 删除, 游戏充值 添加");

        // Back finishes the search screen; waitForScreen's settle drops it and resumes the list
        // below.
        Host.top().onBackPressed();
        Host.waitForScreen(DeleteKeywordsActivity.class, 5000);
        assertEquals(list, Host.top());
        // The resumed list shows the changes made in search: the deleted keyword is gone and the
        // added one is listed.
        waitForRows("网络游戏 删除, 暴力 删除");
    }

    @Test
    public void keywordRepliesApplyEachToItsOwnKeyword() {
        Host.signIn();
        Intent open = withDevice(DeleteKeywordsActivity.class);
        Host.launch(DeleteKeywordsActivity.class, open);
        waitForRows("赌博 删除, 网络游戏 删除, 代练 删除");
        // the second delete is tapped before the first is answered
        rowButton("代练").performClick();
        // Both deletes are pending at once; only the remaining keyword surviving shows that each
        // reply removed its own row, not the one last tapped.
        rowButton("赌博").performClick();
        waitForRows("网络游戏 删除");

        // search mode: a keyword added before any search results have come back
        DeleteKeywordsActivity search = Host.launch(DeleteKeywordsActivity.class, open.putExtra("isShowSearch", true));
        standin.StandIn.failNext("5326", "30", "搜索失败");
        ((EditText) search.findViewById(R.id.et_search)).setText("早恋");
        search.findViewById(R.id.image_search).performClick();
        // A lambda works here because Host.Condition has a single method.
        Host.waitFor(() -> rows().contains("早恋 删除"), 10000);
        // The rows are passed as the message so a timeout reports what the list showed.
        assertTrue(rows(), rows().contains("早恋 删除"));
    }

    @Test
    public void addKeywordsSplitsOnCommasAndRefusesEmptyInput() {
        Host.signIn();
        Host.launch(DeleteKeywordsActivity.class, withDevice(DeleteKeywordsActivity.class));
        waitForRows("赌博 删除, 网络游戏 删除, 代练 删除");
        // This button opens the screen for adding keywords by hand.
        Host.click(R.id.tv_btn);
        Host.waitForScreen(AddKeywordsActivity.class, 5000);

        // Input of spaces only counts as empty and is refused with a notice.
        Host.type(R.id.et_add_keywords, "  ");
        Host.click(R.id.bt_add_key);
        Host.waitForText("请输入关键字", 2000);

        // Mixes a full-width comma with an ASCII one and repeats a keyword; the final list holds
        // each new keyword once, so both separators split the input and the repeat is dropped.
        Host.type(R.id.et_add_keywords, "早恋，翻墙,早恋");
        Host.click(R.id.bt_add_key);
        Host.waitForText("关键字添加成功", 10000);
        // This choice keeps the add screen open and clears its input, as the next check shows.
        clickInDialog("继续添加");
        assertEquals("", ((TextView) Host.top().findViewById(R.id.et_add_keywords)).getText().toString());
        Host.type(R.id.et_add_keywords, "抽烟");
        Host.click(R.id.bt_add_key);
        // The dialog after the second add is found by its button, then that choice leaves the add
        // screen.
        waitForDialogButton("取消");
        clickInDialog("取消");

        Host.waitForScreen(DeleteKeywordsActivity.class, 5000);
        // The list below reloads and shows all three keywords added across both rounds after the
        // seeded ones.
        waitForRows("赌博 删除, 网络游戏 删除, 代练 删除, 早恋 删除, 翻墙 删除, 抽烟 删除");
    }

    // ---------------------------------------------------------------- J32 push settings

    @Test
    public void pushSettingShowsAndSetsTheSwitchAndOpensKeywords() {
        Host.signIn();
        Intent open = withDevice(PushSettingActivity.class);
        // Kept so it can be finished later and replaced by a fresh instance.
        final PushSettingActivity screen = Host.launch(PushSettingActivity.class, open);
        final ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.tb_switch);
        // The seeded switch is on; the toggle becomes checked once the reply arrives.
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return toggle.isChecked();
            }
        }, 10000);
        assertTrue(Host.screenText().contains("开"));

        Host.click(R.id.tb_switch);
        Host.waitForText("已关闭消息推送", 10000);
        assertFalse(toggle.isChecked());
        // Moves the app's clock past the self-closing notice before the screen is finished.
        pass(3000);

        // a fresh screen reads the switch back from the server
        screen.finish();
        // Drops the finished screen and resumes the desktop, so the next launch stacks on the
        // desktop.
        Host.settle();
        ToggleButton toggle2 = (ToggleButton) Host.launch(PushSettingActivity.class, open).findViewById(R.id.tb_switch);
        // Runs real time for the reply without moving the app's clock; after it the new toggle
        // must still be off, so the off state came back from the server.
        idleFor(1500);
        assertFalse(toggle2.isChecked());
        Host.click(R.id.tb_switch);
        Host.waitForText("已开启消息推送", 10000);
        assertTrue(toggle2.isChecked());
        assertTrue(Host.screenText().contains("开"));

        // The keyword row of the push settings opens the keyword list for the same device.
        Host.click(R.id.ll_charged);
        Host.waitForScreen(DeleteKeywordsActivity.class, 5000);
        waitForRows("赌博 删除, 网络游戏 删除, 代练 删除");
    }

    // ---------------------------------------------------------------- J33 push messages

    @Test
    public void pushMessageShowsDialogInFrontNotificationBehindAndLoginRegistersToken() throws Exception {
        Host.signIn();
        final String token = BaseApplication.getInstance().getPushToken();
        // Signing in registers the push token as the SDK's alias; that happens after the desktop
        // appears, hence the wait.
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return token.equals(JPushInterface.alias);
            }
        }, 10000));
        // The token is also saved in the default preferences under this key.
        assertEquals(token, BaseApplication.getInstance().getDefaultPreferences().getString("PushToken", ""));

        push(3, "小明的手机访问了含“赌博”的网页");
        // With the app in front, a push with this event number is shown as a dialog carrying its
        // message.
        Host.waitForText("小明的手机访问了含“赌博”的网页", 2000);
        clickInDialog("我知道了");

        // the user leaves the app: the system reports it in the background and stops the screen
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                Host.application().getPackageName(), android.os.Process.myPid(), null);
        // Cached importance makes the process list report the app as not in the foreground.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) Host.application().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        // The screen is stopped but left on the stack, so endScreens still ends it after the test.
        Host.stack.get(Host.stack.size() - 1).pause().stop();
        // Counted so the next push can be shown to open no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();

        push(3, "小明的手机在22:00后仍在线");
        NotificationManager manager = (NotificationManager) Host.application().getSystemService(Context.NOTIFICATION_SERVICE);
        // In the background the same kind of push becomes exactly one notification instead of a
        // dialog.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("小明的手机在22:00后仍在线", remoteText(notification, R.id.text));
        assertNotNull(notification.contentIntent);
        // Sending the content intent records the started activity in the shadow application, read
        // next.
        notification.contentIntent.send();
        Intent opened = shadowOf(Host.application()).getNextStartedActivity();
        assertEquals(DesktopActivity.class.getName(), opened.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- J34 profile

    @Test
    public void profileShowsNameAndChangesPortraitAndName() throws Exception {
        // signIn returns the desktop, which also receives the picker and crop results below.
        DesktopActivity desk = (DesktopActivity) Host.signIn();
        aboutTab();
        assertTrue(Host.screenText().contains("张小明"));

        // portrait: the system picker hands back a photo, the crop hands back the square
        portraitMenu(R.id.btn_modify_portrait);
        File photo = File.createTempFile("photo", ".png");
        // A 320 by 320 photo, twice the crop size, so the portrait check below can tell the
        // cropped image from the photo.
        Bitmap picked = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        picked.eraseColor(0xFF2C8CE6);
        FileOutputStream out = new FileOutputStream(photo);
        picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers the picker screen and hands its result to the desktop, which then asks for a
        // crop.
        Host.pickImage(desk, Uri.fromFile(photo));
        ShadowActivity shadow = shadowOf(desk);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is given a file of the picked photo's length, so the photo reached it whole.
        assertEquals(photo.length(), new File(crop.intent.getData().getPath()).length());
        Bitmap square = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xFFE6862C);
        // a crop that hands back no image uploads nothing
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("outputX", 160));
        // Only a result carrying the bitmap under "data" leads to the upload.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));
        Host.waitForText("头像上传成功", 10000);
        final ImageView portrait = (ImageView) desk.findViewById(R.id.image_portrait);
        // The portrait becomes a 160 pixel wide bitmap, which is the cropped square, not the 320
        // pixel photo.
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return portrait.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) portrait.getDrawable()).getBitmap().getWidth() == 160;
            }
        }, 10000);
        // Lets the success notice close before the popup is used again.
        pass(3000);

        // name: an empty name is refused, a new one is shown and kept for the next start
        portraitMenu(R.id.btn_modify_name);
        // An empty name must be refused by the dialog without a request.
        dialogInput().setText("");
        clickInDialog("修改");
        Host.waitForText("昵称不能为空", 2000);
        pass(3000);
        // Reopening shows the current name, so the refused attempt changed nothing.
        portraitMenu(R.id.btn_modify_name);
        assertEquals("张小明", dialogInput().getText().toString());
        dialogInput().setText("小明爸爸");
        clickInDialog("修改");
        Host.waitForText("昵称修改成功", 10000);
        assertEquals("小明爸爸", ((TextView) desk.findViewById(R.id.tv_name)).getText().toString());

        // A second start of the app signs in again from the saved account and opens a new desktop.
        Host.launch(MainActivity.class);
        DesktopActivity next = Host.waitForScreen(DesktopActivity.class, 20000);
        assertTrue(next != desk);
        aboutTab();
        // The new desktop shows the changed name, so it was kept beyond the first desktop.
        assertEquals("小明爸爸", ((TextView) next.findViewById(R.id.tv_name)).getText().toString());
    }

    // ---------------------------------------------------------------- J35 app update

    @Test
    public void aboutVersionSaysNewestOrDownloadsAndInstallsTheUpdate() throws Exception {
        Host.signIn();
        aboutTab();
        Host.click(R.id.tv_app_version);
        // With the seeded version the check reports the app as current.
        Host.waitForText("当前已是最新版本", 10000);
        pass(3000);

        // The second argument is false here and true in the forced case of the next test.
        standin.StandIn.setAppVersion("1.1", false);
        Host.click(R.id.tv_app_version);
        Host.waitForText("发现新版本", 10000);
        // The dialog also carries the release notes.
        assertTrue(Host.screenText().contains("优化设备列表刷新"));
        clickInDialog("立即更新");
        // Robolectric only records a started service, so the test reads the intent and runs the
        // service itself below.
        Intent start = shadowOf(Host.application()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

        // Creating and starting the service by hand begins the download.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) Host.application().getSystemService(Context.NOTIFICATION_SERVICE);
        // Keeps each distinct progress text once, in the order seen.
        Set<String> progress = new LinkedHashSet<String>();
        long end = System.currentTimeMillis() + 20000;
        // Runs until the service starts the installer or twenty seconds pass; one task at a time
        // so each progress update on notification 1 is read before the next replaces it.
        while (shadowOf(Host.application()).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Notification shown = shadowOf(manager).getNotification(1);
            if (shown != null) {
                progress.add(remoteText(shown, R.id.update_tvProcess));
            }
            // runOneTask is called only when a task is queued.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            // Gives the download thread time between tasks.
            Thread.sleep(5);
        }
        assertTrue(progress.toString(), progress.contains("已下载100%"));
        Intent install = shadowOf(Host.application()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The MIME type of an Android package, used to hand the file to the installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File saved = new File(install.getData().getPath());
        assertEquals(new File(StoragePaths.downloadPath, "DPI.apk"), saved);
        byte[] apk = Files.readAllBytes(saved.toPath());
        // An APK is a zip archive, and zip files start with the bytes 'P' 'K'; the length shows
        // the whole file was written.
        assertEquals(6144, apk.length);
        assertEquals('P', apk[0]);
        assertEquals('K', apk[1]);
    }

    @Test
    public void startUpOffersOptionalUpdateAndHoldsOnForcedOne() {
        // Set before launch so the start-up check sees it; no account is saved, so declining leads
        // to the login screen.
        standin.StandIn.setAppVersion("1.1", false);
        Host.launch(MainActivity.class);
        Host.waitForText("发现新版本", 20000);
        clickInDialog("以后再说");
        Host.waitForScreen(LoginActivity.class, 10000);

        // A fresh start within the test, with the servers reseeded before the forced version is
        // set.
        Host.reset();
        standin.StandIn.setAppVersion("2.0", true);
        Host.launch(MainActivity.class);
        waitForDialogButton("立即更新");
        Dialog update = ShadowDialog.getLatestDialog();
        // A forced update offers no way to put it off.
        assertFalse(Host.screenText().contains("以后再说"));
        // Back must not close the forced update dialog.
        update.onBackPressed();
        idleFor(500);
        assertTrue(update.isShowing());
        // Start-up stays on its first screen while the update is forced.
        assertEquals(MainActivity.class, Host.top().getClass());
    }

    // ---------------------------------------------------------------- J36 info pages

    @Test
    public void infoPagesShowVersionCallSupportPolicyAndForum() {
        Host.signIn();
        aboutTab();
        Host.click(R.id.tv_about_us);
        Host.waitForScreen(AboutUsActivity.class, 5000);
        assertTrue(Host.screenText().contains("当前APP版本V1.0"));
        // The phone row asks for confirmation in a dialog before anything is dialled.
        Host.click(R.id.tv_tel);
        assertTrue(Host.screenText().contains("确定拨打客服电话：400-000-0000"));
        clickInDialog("取消");
        // Cancelling starts nothing.
        assertEquals(null, shadowOf(Host.application()).peekNextStartedActivity());
        Host.click(R.id.tv_tel);
        clickInDialog("确 定");
        Intent dial = shadowOf(Host.application()).getNextStartedActivity();
        // ACTION_DIAL only opens the dialler with the number, without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        // Back finishes the about screen; the settle in waitForScreen resumes the desktop.
        Host.click(R.id.btn_back);
        Host.waitForScreen(DesktopActivity.class, 5000);

        Host.click(R.id.tv_help);
        Host.waitForScreen(PrivacyPolicyActivity.class, 5000);
        assertTrue(Host.screenText().contains("欢迎使用家路由管家"));
        Host.click(R.id.btn_back);
        Host.waitForScreen(DesktopActivity.class, 5000);

        Host.click(R.id.tv_forum);
        NormalWebViewActivity forum = Host.waitForScreen(NormalWebViewActivity.class, 5000);
        assertTrue(Host.screenText().contains("用户论坛"));
        // The page given to the web view is checked through the shadow's last loaded URL.
        assertEquals("http://www.vendor.example/vendor",
                shadowOf((WebView) forum.findViewById(R.id.webView)).getLastLoadedUrl());
        // A full back key press, down then up, is dispatched to the forum screen.
        forum.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forum.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.waitForScreen(DesktopActivity.class, 5000);
        // Back on the forum ends only that screen, not the desktop below.
        assertFalse(Host.top().isFinishing());
    }

    // ---------------------------------------------------------------- J37 crash notice

    @Test
    public void uncaughtExceptionShowsTheCrashNoticeThenEndsTheApp() throws Exception {
        Host.launch(BandDialActivity.class);
        // The app ends with System.exit(10): noted and turned into an exception here.
        final int[] exits = new int[1];
        System.setSecurityManager(new SecurityManager() {
            // Allowing every permission lets the test code, including the reset in the finally
            // block, run while this manager is installed.
            public void checkPermission(java.security.Permission permission) {
            }

            public void checkExit(int status) {
                if (status == 10) {
                    exits[0]++;
                    // Throwing stops the exit, so the test JVM keeps running.
                    throw new SecurityException("app ended");
                }
            }
        });
        try {
            // An exception escaping a new thread goes to the default uncaught-exception handler,
            // where the app shows its notice.
            Thread crashing = new Thread(new Runnable() {
                public void run() {
                    throw new IllegalStateException("测试用的崩溃");
                }
            });
            // A daemon thread cannot keep the JVM alive if it never ends.
            crashing.setDaemon(true);
            crashing.start();
            // the notice is built on its own thread: wait without running the main looper meanwhile
            Dialog notice = null;
            // Polls up to 500 times 20 ms, ten seconds, by sleeping only.
            for (int i = 0; i < 500 && notice == null; i++) {
                Thread.sleep(20);
                Dialog latest = ShadowDialog.getLatestDialog();
                // Only a dialog still showing counts as the notice.
                notice = latest != null && latest.isShowing() ? latest : null;
            }
            assertNotNull("crash notice shown", notice);
            String text = Host.dialogText();
            assertTrue(text, text.contains("程序崩溃了...") && text.contains("我知道了"));
            // The crashed thread blocks inside the handler while the notice is open.
            assertTrue("the crashed thread waits for the notice", crashing.isAlive());
            assertEquals(0, exits[0]);
            // the notice's thread ends (as after its button): then the app ends; waited for as
            // long as the crashed thread lives, up to a minute
            long end = System.currentTimeMillis() + 60000;
            // Quitting the looper of any thread whose class is named CrashDialogThread ends that
            // thread as its button would; each round then waits 50 ms for the crashed thread.
            while (crashing.isAlive() && System.currentTimeMillis() < end) {
                for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
                    if (looper.getThread().getClass().getSimpleName().equals("CrashDialogThread")) {
                        looper.quit();
                    }
                }
                crashing.join(50);
            }
            assertFalse(crashing.isAlive());
            // The exit came only after the notice's thread ended.
            assertTrue(exits[0] > 0);
        } finally {
            // Removed even on failure, so later tests run without it.
            System.setSecurityManager(null);
        }
    }

    // ---------------------------------------------------------------- J38 plain screens

    @Test
    public void plainScreensOpenWithTheirLayouts() {
        // Launched with no sign-in and as the only screen on the stack.
        Host.launch(BandDialActivity.class);
        assertTrue(Host.screenText().contains("宽带拨号日志"));
        Host.click(R.id.btn_back);
        Host.settle();
        // Back finished the only screen, so settle removes it and leaves the stack empty.
        assertTrue(Host.stack.isEmpty());
        Host.launch(ChoosePortraitActivity.class);
        assertTrue(Host.screenText().contains("选择头像"));
        Host.click(R.id.btn_back);
        Host.settle();
        assertTrue(Host.stack.isEmpty());
        Host.launch(WelcomeActivity.class);
        assertTrue(Host.screenText().contains("家路由管家"));
        // Stacked on the welcome screen, which launch pauses and stops first.
        Host.launch(SetGestureActivity.class);
        assertTrue(Host.screenText().contains("手势密码"));
    }

    // ---------------------------------------------------------------- host steps

    /** An Intent for a device screen carrying the seeded phone as the device list gave it. */
    private static Intent withDevice(Class<? extends Activity> cls) {
        // Host.top() must be the desktop, whose list holds the devices.
        final ListView devices = (ListView) Host.top().findViewById(R.id.listView);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // The list fills only after the reply, so both a set adapter and at least one row
                // are waited for.
                return devices.getAdapter() != null && devices.getAdapter().getCount() > 0;
            }
        }, 20000);
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            DeviceInfoEntity device = (DeviceInfoEntity) devices.getAdapter().getItem(i);
            // Matches on getIp() against the seeded phone's shown name.
            if ("小明的手机".equals(device.getIp())) {
                // The entity itself is passed under "device", as the device list hands it to the
                // screens it opens.
                return new Intent(Host.application(), cls).putExtra("device", device);
            }
        }
        throw new AssertionError("device not listed");
    }

    /** The keyword rows of the screen in front as "keyword button, ...". */
    private static String rows() {
        ListView list = (ListView) Host.top().findViewById(R.id.list_keywords);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // A missing, empty or hidden list gives "", so a wait made while another screen is in
        // front keeps polling instead of failing.
        if (adapter == null || list.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, read for its two texts; for
            // example rows come out as "赌博 删除, 网络游戏 删除".
            View row = adapter.getView(i, null, list);
            out.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.tv_keywords)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.btn_delete)).getText());
        }
        return out.toString();
    }

    private static void waitForRows(final String expected) {
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return rows().equals(expected);
            }
        }, 10000);
        // Repeats the check after a timeout so the failure shows both the expected and the found
        // rows.
        assertEquals(expected, rows());
    }

    private static View rowButton(String keyword) {
        ListView list = (ListView) Host.top().findViewById(R.id.list_keywords);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The button returned belongs to a row the adapter builds anew, not one attached to
            // the list on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_keywords)).getText().toString().equals(keyword)) {
                return row.findViewById(R.id.btn_delete);
            }
        }
        throw new AssertionError("no row " + keyword + ": " + rows());
    }

    /** Clicks the view showing the text in the dialog in front. */
    private static void clickInDialog(String text) {
        // The latest dialog may already be closed, so it must be checked as showing too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null || !dialog.isShowing()) {
            throw new AssertionError("no \"" + text + "\" in the dialog; " + Host.screenText());
        }
        view.performClick();
        // Runs what the click posted, such as closing the dialog or starting a request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForDialogButton(final String text) {
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Asserts nothing; the clickInDialog that follows fails if the button never
                // appeared.
                return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
            }
        }, 10000);
    }

    /**
     * Depth-first, exact match on the whole text, skipping any subtree that is not visible.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText dialogInput() {
        return findInput(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Unlike find, this checks only the EditText's own visibility, not its parents'.
     */
    private static EditText findInput(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findInput(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the About tab of the desktop in front. */
    private static void aboutTab() {
        Host.click(R.id.btn_about);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // The name field exists only once the About tab has been built.
                return Host.top().findViewById(R.id.tv_name) != null;
            }
        }, 5000);
    }

    /** Taps the portrait on the About tab, then the given choice of its menu. */
    private static void portraitMenu(int choice) {
        Host.click(R.id.image_portrait);
        // The portrait opens a popup; the choice is clicked in the latest one.
        shadowOf(Host.application()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's clock run on, e.g. past a notice that closes itself after two seconds. */
    private static void pass(long ms) {
        // idleFor moves the looper's clock and runs the tasks that fall due; settle then handles
        // screens they start or finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Host.settle();
    }

    /** Runs the main looper for a while (real time, for replies) without the app's clock moving. */
    private static void idleFor(long ms) {
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // Never true, so the wait runs the full time, idling the looper without moving its
                // clock.
                return false;
            }
        }, ms);
    }

    /** Delivers a custom message as the push SDK broadcasts it. */
    private static void push(int event, String msg) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory(Host.application().getPackageName());
        // For example push(3, "hi") sends {"event":3,"body":{"msg":"hi"}}.
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"event\":" + event + ",\"body\":{\"msg\":\"" + msg + "\"}}");
        Host.application().sendBroadcast(intent);
        // Runs the receivers the broadcast reached.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a notification's custom view shows in the view with the id. */
    private static String remoteText(Notification notification, int id) {
        // Builds the notification's custom view into a throwaway parent so its texts can be read.
        View view = notification.contentView.apply(Host.application(), new FrameLayout(Host.application()));
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
