package com.galsaza.dpi;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the host's part and no more. Starts the stand-in servers, launches the app
 * through MainActivity as the launcher does, runs the main looper for a while and prints each
 * screen that comes to the front with its visible text. Not a test of anything.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host.startServers();
        Host.launch(MainActivity.class);
        final Activity[] shown = {Host.top()};
        final String[] text = {Host.screenText()};
        System.out.println("== MainActivity: " + text[0]);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                Activity top = Host.top();
                String now = Host.screenText();
                if (top != shown[0] || !now.equals(text[0])) {
                    shown[0] = top;
                    text[0] = now;
                    System.out.println("== " + (top == null ? "(none)" : top.getClass().getSimpleName()) + ": " + now);
                }
                return false;
            }
        }, Long.getLong("start.seconds", 10L) * 1000);
    }
}
