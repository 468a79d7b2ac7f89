/*
 * Robolectric tests for the gesture lock: turning it on and off from the About tab, unlocking at
 * startup, and the lock coming back after time in the background. Keys are strings of dot indices
 * that draw() turns into touch events on the pattern pad of the screen in front. The stored key is
 * read back through GesturePrefs under "gesture_key", which is an empty string once the lock has
 * been cleared. setUp resets Host, and tearDown ends the screens.
 */
package com.galsaza.dpi;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.galsaza.util.security.crypto.PasswordEncryptor;
import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.LoginActivity;
import com.galsaza.lock.activities.CheckoutGestureLockActivity;
import com.galsaza.lock.activities.SetGestureLockActivity;
import com.galsaza.lock.prefs.GesturePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gesture lock jobs (J10-J12): set it up, unlock with it, and the idle re-lock. */
@RunWith(RobolectricTestRunner.class)
public class GestureJobsTest {

    /**
     * Dots 0, 1 and 2 run across the top row and dot 5 is the middle-right dot, so this four-dot
     * key meets the minimum length. WRONG differs only in its last dot, the centre dot 4.
     */
    private static final String KEY = "0125";
    private static final String WRONG = "0124";

    @Before
    public void setUp() {
        // Each test starts from reset host state.
        Host.reset();
    }

    @After
    public void tearDown() {
        Host.endScreens();
    }

    // J10

    @Test
    public void gestureLockSwitchesOnAndOff() {
        // The switch lives on the About tab, so the test signs in and opens that tab first.
        Host.signIn();
        openAbout();
        ToggleButton gestureSwitch = (ToggleButton) Host.top().findViewById(R.id.swith_gesture);
        // Back without drawing: the switch goes off again.
        Host.click(R.id.swith_gesture);
        // Turning the switch on opens the setting screen. Going back from it without drawing
        // leaves the switch off.
        Host.waitForScreen(SetGestureLockActivity.class, 5000);
        Host.click(R.id.btn_back);
        Host.waitForScreen(DesktopActivity.class, 5000);
        assertFalse(gestureSwitch.isChecked());
        Host.click(R.id.swith_gesture);
        Host.waitForScreen(SetGestureLockActivity.class, 5000);
        // Three dots are refused with the "at least four dots" message.
        draw("012");
        Host.waitForText("至少连接4个点，请重新绘制", 1000);
        draw(KEY);
        // The first valid drawing asks for the pattern again. A different second drawing is
        // refused, and a matching one saves the key.
        Host.waitForText(Host.top().getString(R.string.str_set_gesture_again), 1000);
        draw(WRONG);
        Host.waitForText(Host.top().getString(R.string.str_set_gesture_again_failed), 1000);
        draw(KEY);
        Host.waitForScreen(DesktopActivity.class, 5000);
        assertEquals(KEY, gestureKey());
        assertTrue(gestureSwitch.isChecked());
        // Turning the switch off clears the stored key to an empty string.
        Host.click(R.id.swith_gesture);
        assertFalse(gestureSwitch.isChecked());
        assertEquals("", gestureKey());
    }

    // J11

    @Test
    public void rightGestureUnlocksToDesktop() {
        // A saved login and key make startup stop at the gesture check screen.
        startWithSavedGesture();
        draw(WRONG);
        Host.waitForText("密码错误1次", 1000);
        draw(KEY);
        Host.waitForScreen(DesktopActivity.class, 20000);
    }

    /**
     * After two wrong drawings the check screen stays open. The third wrong drawing sends the user
     * to login and clears the key. "Forgot gesture" does the same.
     */
    @Test
    public void wrongGestureUpToTheLimitOrForgotLeadsToLogin() {
        startWithSavedGesture();
        draw(WRONG);
        draw(WRONG);
        Host.waitForText("密码错误2次", 1000);
        assertEquals(CheckoutGestureLockActivity.class, Host.top().getClass());
        draw(WRONG);
        Host.waitForScreen(LoginActivity.class, 5000);
        assertEquals("", gestureKey());

        startWithSavedGesture();
        Host.click(R.id.tv_forget_gesture);
        Host.waitForScreen(LoginActivity.class, 5000);
        assertEquals("", gestureKey());
    }

    // J12

    @Test
    public void fiveMinutesInTheBackgroundLocksAgain() {
        // The key is written directly, so only the background timeout is under test and not the
        // setup screens.
        Host.signIn();
        GesturePrefs.writeString(Host.application(), "gesture_key", KEY);
        // Four minutes away keeps Desktop in front. Five minutes brings back the gesture check, so
        // the limit falls between the two.
        leaveAndComeBack(Duration.ofMinutes(4));
        assertEquals(DesktopActivity.class, Host.top().getClass());
        leaveAndComeBack(Duration.ofMinutes(5));
        Host.waitForScreen(CheckoutGestureLockActivity.class, 5000);
        draw(KEY);
        Host.waitForScreen(DesktopActivity.class, 5000);
    }

    // ------------------------------------------------------------------ host steps

    private static String gestureKey() {
        // Returns the stored key, which is an empty string once the lock has been cleared.
        return GesturePrefs.readString(Host.application(), "gesture_key");
    }

    /** Saves a login and a gesture, then launches the app: the gesture check comes first. */
    private static void startWithSavedGesture() {
        // Stores the phone and its encrypted password as a saved login, so MainActivity signs in
        // without the login screen.
        BaseApplication.getInstance().getDefaultPreferences().putString("userName", Host.PHONE);
        BaseApplication.getInstance().getDefaultPreferences().putString("userPwd", PasswordEncryptor.encrypt(Host.PASSWORD));
        GesturePrefs.writeString(Host.application(), "gesture_key", KEY);
        Host.launch(MainActivity.class);
        Host.waitForScreen(CheckoutGestureLockActivity.class, 20000);
    }

    /**
     * The About tab is ready once its gesture switch can be found.
     */
    private static void openAbout() {
        Host.click(R.id.btn_about);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.top().findViewById(R.id.swith_gesture) != null;
            }
        }, 5000);
    }

    /** Draws the dots of the key (0-8, row by row) on the pattern pad of the screen in front. */
    private static void draw(String key) {
        // The pad must be laid out, since every coordinate below is derived from its size.
        View pad = Host.top().findViewById(R.id.gestureLockView);
        assertTrue("pattern pad not laid out", pad.getWidth() > 0);
        // The dot grid is a square of three cells per side, centred in the pad. With a 300x360
        // pad, cell is 100, left is 0 and top is 30.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        float left = (pad.getWidth() - 3 * cell) / 2;
        float top = (pad.getHeight() - 3 * cell) / 2;
        long time = SystemClock.uptimeMillis();
        // key.length() + 1 events are sent: DOWN on the first dot, MOVE on each later dot, then UP
        // again on the last dot.
        for (int i = 0; i <= key.length(); i++) {
            int dot = key.charAt(Math.min(i, key.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == key.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Dot d sits at column d % 3 and row d / 3. With the 300x360 pad, dot 5 is touched at
            // (250, 180). Events are 10 ms apart.
            MotionEvent event = MotionEvent.obtain(time, time + 10 * i, action,
                    left + cell * (dot % 3) + cell / 2, top + cell * (dot / 3) + cell / 2, 0);
            pad.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling the main looper lets the pad's result and any screen change take effect before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home press: the app's process drops to the background for a while, then comes back. */
    private static void leaveAndComeBack(Duration away) {
        // The front screen's controller is the last entry on Host.stack. Its lifecycle is stepped
        // by hand.
        ActivityController<?> front = Host.stack.get(Host.stack.size() - 1);
        // The process is reported as cached while away and as foreground on return, for code that
        // reads running processes through ActivityManager.
        setImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        front.pause().stop();
        // Advances the main looper's clock by the time away, so the timing the app keeps sees that
        // interval pass.
        shadowOf(Looper.getMainLooper()).idleFor(away);
        setImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        front.restart().start().resume();
        Host.settle();
    }

    /**
     * Replaces the shadow ActivityManager's process list with one entry for this package and pid
     * at the given importance.
     */
    private static void setImportance(int importance) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(Host.application().getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) Host.application().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }
}
