package com.galsaza.dpi;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android system's part under Robolectric: starts the stand-in servers, launches the
 * screens the app asks for, brings back the one below when the top one finishes, runs the main
 * looper while replies arrive, and reads the text a screen shows.
 */
public final class Host {

    /** The screens started so far, bottom first. */
    public static final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

    public interface Condition {
        boolean holds();
    }

    private Host() {
    }

    public static void startServers() {
        standin.StandIn.start();
    }

    /** A fresh start for each test: servers up with their seed state, no screens. */
    public static void reset() {
        startServers();
        standin.StandIn.reset();
        // The app keeps its dialogs in singletons that outlive a test: close what the last test left.
        com.galsaza.dpi.widget.HudManager.getInstance().dismissAll();
        // and the logout dialog, which shows nothing new while an old one still counts as showing
        try {
            java.lang.reflect.Field field = com.galsaza.dpi.manager.AppActivityManager.class.getDeclaredField("logoutDialog");
            field.setAccessible(true);
            com.galsaza.dpi.widget.MessageDialog logout = (com.galsaza.dpi.widget.MessageDialog) field.get(com.galsaza.dpi.manager.AppActivityManager.getInstance());
            if (logout != null && logout.isShowing()) {
                logout.dismiss();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        stack.clear();
    }

    /**
     * Ends the test's screens (run after each test, while its receivers are still registered):
     * they drop the listeners they gave to the app's singletons, which outlive a test.
     */
    public static void endScreens() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        stack.clear();
    }

    /** Saves the seeded account as the last login and launches the app: auto-login to Desktop. */
    public static Activity signIn() {
        BaseApplication.getInstance().getDefaultPreferences().putString("userName", PHONE);
        BaseApplication.getInstance().getDefaultPreferences().putString("userPwd", com.galsaza.util.security.crypto.PasswordEncryptor.encrypt(PASSWORD));
        launch(MainActivity.class);
        return waitForScreen(com.galsaza.dpi.activities.DesktopActivity.class, 20000);
    }

    /** The account the stand-in cloud is seeded with. */
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abc123";

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(application(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        Activity top = top();
        if (top != null && !top.isFinishing()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            below.pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.add(controller);
        return controller.get();
    }

    public static Application application() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts what the app asked for and drops finished screens; returns the screen in front. */
    @SuppressWarnings("unchecked")
    public static Activity settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = shadowOf(application()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
                    changed = true;
                    continue;
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    c.pause().stop().destroy();
                    stack.remove(i);
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().start().resume();
                    }
                    changed = true;
                    break;
                }
            }
        }
        return top();
    }

    /** Runs the main looper (and time) until the condition holds or timeoutMs passes. */
    public static boolean waitFor(Condition condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            settle();
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until the screen in front is of the given class. */
    public static <T extends Activity> T waitForScreen(final Class<T> cls, long timeoutMs) {
        waitFor(new Condition() {
            public boolean holds() {
                return cls.isInstance(top());
            }
        }, timeoutMs);
        Activity top = top();
        if (!cls.isInstance(top)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " in front, found "
                    + (top == null ? "nothing" : top.getClass().getSimpleName() + ": " + screenText()));
        }
        return cls.cast(top);
    }

    /**
     * Waits until the screen in front, or a dialog shown during the test, shows the text. Dialogs
     * that close themselves count too: the app's clock may pass their two seconds between looks.
     */
    public static void waitForText(final String text, long timeoutMs) {
        if (!waitFor(new Condition() {
            public boolean holds() {
                return screenText().contains(text) || dialogText().contains(text);
            }
        }, timeoutMs)) {
            throw new AssertionError("\"" + text + "\" not shown; screen: " + screenText() + " dialogs: " + dialogText());
        }
    }

    /** The text of every dialog shown during this test, showing or not. */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    /** The visible text of the screen in front and of the dialog showing over it. */
    public static String screenText() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        if (top != null) {
            collect(top.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("| dialog: ");
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Plays the system image picker that the photo picker screen asks: answers it with the image
     * (null: the pick is cancelled), then hands the picker's answer to the screen that opened it.
     */
    public static void pickImage(Activity caller, Uri image) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = settle();
        if (!(picker instanceof me.iwf.photopicker.PhotoPickerActivity)) {
            throw new AssertionError("photo picker not opened: " + request.intent);
        }
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        if (!Intent.ACTION_GET_CONTENT.equals(system.intent.getAction())) {
            throw new AssertionError("system picker not asked: " + system.intent);
        }
        shadowOf(picker).receiveResult(system.intent, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                image == null ? null : new Intent().setData(image));
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** Clicks a view of the screen in front by id. */
    public static void click(int id) {
        View view = top().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " on " + top().getClass().getSimpleName());
        }
        view.performClick();
    }

    public static void type(int id, String text) {
        View view = top().findViewById(id);
        if (view instanceof com.galsaza.dpi.widget.ShowPassEditText) {
            ((com.galsaza.dpi.widget.ShowPassEditText) view).setText(text);
        } else {
            ((TextView) view).setText(text);
        }
    }
}
