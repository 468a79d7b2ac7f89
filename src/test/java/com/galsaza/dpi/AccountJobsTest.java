/*
 * Drives the app's start-up and account screens end to end under Robolectric, in job groups J1 to
 * J9. Each test opens a screen through Host, types into fields and taps views by id, then waits
 * for a screen class or a visible text within a limit in milliseconds. StandIn sets what the
 * server answers and reads back the SMS codes it issued. The helpers at the bottom find dialog
 * buttons and fields by walking visible view trees, and deliverSms builds a raw incoming-message
 * broadcast for the code-filling screens. Preferences are read directly to check what a step saved
 * or cleared.
 */
package com.galsaza.dpi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.FindBackPassActivity;
import com.galsaza.dpi.activities.FindBackPassNewPassActivity;
import com.galsaza.dpi.activities.GprsNoNetworkActivity;
import com.galsaza.dpi.activities.LoginActivity;
import com.galsaza.dpi.activities.ModifyPassActivity;
import com.galsaza.dpi.activities.NoNetWorkSetActivity;
import com.galsaza.dpi.activities.RegisterActivity;
import com.galsaza.dpi.manager.request.BaseResponse;
import com.galsaza.dpi.manager.request.JsonRequest;
import com.galsaza.dpi.manager.request.RequestManager;
import com.galsaza.dpi.manager.request.ResponseCallback;
import com.galsaza.lock.prefs.GesturePrefs;
import com.galsaza.util.security.crypto.PasswordEncryptor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and account jobs (J1-J9), each from its start screen against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * A phone the tests treat as unregistered: registration sends it a code, and a refused
     * registration must leave no code recorded for it.
     */
    private static final String NEW_PHONE = "13900000001";

    /**
     * Runs before every test, so each job starts from whatever Host.reset restores rather than
     * from screens or settings an earlier test left behind.
     */
    @Before
    public void setUp() {
        Host.reset();
    }

    /**
     * JUnit runs this even when the test body fails, so open screens are ended before the next
     * test.
     */
    @After
    public void tearDown() {
        Host.endScreens();
    }

    // J1

    @Test
    public void startUpWithoutSavedLoginOpensLogin() {
        // The test has no assertion of its own and passes or fails on the Login wait inside
        // openLogin.
        openLogin();
    }

    @Test
    public void startUpWithSavedLoginSignsInToDesktop() {
        // The whole check is inside Host.signIn, which the later tests also use as their starting
        // point.
        Host.signIn();
    }

    @Test
    public void startUpWithStaleSavedPasswordOpensLogin() {
        // A saved phone with a saved password the server won't take: start-up must land on Login
        // rather than Desktop.
        BaseApplication.getInstance().getDefaultPreferences().putString("userName", Host.PHONE);
        BaseApplication.getInstance().getDefaultPreferences().putString("userPwd", "old999");
        openLogin();
    }

    @Test
    public void startUpOffersNewerVersionThenGoesOn() {
        // Makes the server report a newer version, so start-up shows the update dialog; dismissing
        // it with the later button must still lead on to Login.
        StandIn.setAppVersion("1.1", false);
        Host.launch(MainActivity.class);
        Host.waitForText("发现新版本", 20000);
        clickDialogButton("以后再说");
        Host.waitForScreen(LoginActivity.class, 20000);
    }

    // J2

    @Test
    public void serverErrorShowsRetryAndTapRetries() {
        // Only the next request for cmdid 0001, the same one loadBalance sends, fails with result
        // 500. The start screen must show the server-error text and the retry hint, and the tap on
        // view_main is then expected to succeed and reach Login.
        StandIn.failNext("0001", "500", "服务器维护中");
        Activity main = Host.launch(MainActivity.class);
        Host.waitForText(main.getString(R.string.str_server_exception), 20000);
        Host.waitForText(main.getString(R.string.str_click_retry), 1000);
        Host.click(R.id.view_main);
        Host.waitForScreen(LoginActivity.class, 20000);
    }

    @Test
    public void serverIsTrustedOnlyUnderTheNameItsCertificateCarries() throws Exception {
        // the stand-in's certificate names api.example; router.example reaches the same server
        assertEquals(200, loadBalance("https://api.example:8089"));
        // Any result but 200 counts here, since the exact failure code isn't pinned.
        assertTrue(loadBalance("https://router.example:8089") != 200);
    }

    /**
     * Sends one request through RequestManager and returns the resultCode the callback receives.
     * If nothing arrives within the 20-second wait, reply[0] stays null and reading resultCode
     * throws.
     */
    private static int loadBalance(String server) throws Exception {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals, yet must hand its reply back out.
        final BaseResponse[] reply = new BaseResponse[1];
        JsonRequest request = new JsonRequest(new ResponseCallback() {
            @Override
            public void onResponse(BaseResponse response) {
                reply[0] = response;
            }
        });
        // The cmdid is carried both in the path and in the JSON body.
        request.url = server + "/cmdid=0001";
        request.params = new org.json.JSONObject().put("cmdid", "0001");
        RequestManager.getInstance().enqueue(request);
        Host.waitFor(() -> reply[0] != null, 20000);
        return reply[0].resultCode;
    }

    /**
     * Walks three network states in order, pressing btn_back each time so the start screen checks
     * again and picks the matching screen.
     */
    @Test
    public void unreachableServerOpensTheNoNetworkScreens() {
        StandIn.stop();
        // The finally block starts the server again even if a wait fails, so later tests don't
        // inherit a stopped server.
        try {
            // Wi-Fi on: the network setup screen.
            Host.launch(MainActivity.class);
            Host.waitForScreen(NoNetWorkSetActivity.class, 40000);
            // Wi-Fi off, mobile data on: the mobile data notice, once back on the start screen.
            ((WifiManager) Host.application().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
            // Robolectric's TelephonyManager shadow switches mobile data here, with Wi-Fi already
            // off.
            shadowOf((TelephonyManager) Host.application().getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
            Host.click(R.id.btn_back);
            Host.waitForScreen(GprsNoNetworkActivity.class, 40000);
            // Both off: the network dialog over the start screen, which then retries on a tap.
            shadowOf((TelephonyManager) Host.application().getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(false);
            Host.click(R.id.btn_back);
            Host.waitForScreen(MainActivity.class, 5000);
            // Host.top() is read again because the screen on top has changed since the launch.
            Host.waitForText(Host.top().getString(R.string.str_network_error), 40000);
            clickDialogButton(Host.top().getString(R.string.str_cancel));
            Host.waitForText(Host.top().getString(R.string.str_click_retry), 1000);
        } finally {
            StandIn.start();
        }
        // Runs only after the server is back, so the retry tap now gets through to Login.
        Host.click(R.id.view_main);
        Host.waitForScreen(LoginActivity.class, 20000);
    }

    // J3

    @Test
    public void signInWithPhoneAndPassword() {
        // openLogin comes first, since every field below is looked up on Login.
        openLogin();
        Host.type(R.id.et_user_name, Host.PHONE);
        Host.type(R.id.et_user_pwd, Host.PASSWORD);
        // the password field's eye shows and hides the typed text
        ViewGroup pwd = (ViewGroup) Host.top().findViewById(R.id.et_user_pwd);
        // The password view is a group: child 0 is the text field and child 1 the eye toggle.
        EditText input = (EditText) pwd.getChildAt(0);
        int masked = input.getInputType();
        // Masking keeps only the variation bits. Example: TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_PASSWORD is 0x81, and 0x81 & 0xff0 gives 0x80, the password
        // variation.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, masked & InputType.TYPE_MASK_VARIATION);
        pwd.getChildAt(1).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, input.getInputType() & InputType.TYPE_MASK_VARIATION);
        pwd.getChildAt(1).performClick();
        // Compares the whole input type, not only the variation, so two taps must restore every
        // bit that was set before.
        assertEquals(masked, input.getInputType());
        Host.click(R.id.btn_login);
        Host.waitForScreen(DesktopActivity.class, 20000);
        // Login is expected to save the phone under phoneNum as well.
        assertEquals(Host.PHONE, BaseApplication.getInstance().getDefaultPreferences().getString("phoneNum", ""));
        // kept for the next start only as the digest the login sends, not as typed
        assertEquals(PasswordEncryptor.encrypt(Host.PASSWORD), BaseApplication.getInstance().getDefaultPreferences().getString("userPwd", ""));
    }

    @Test
    public void signInRefusesMalformedPhoneAndWrongPassword() {
        openLogin();
        // A seven-digit phone must be refused with str_user_name_valid within 2 seconds.
        Host.type(R.id.et_user_name, "1380000");
        Host.type(R.id.et_user_pwd, Host.PASSWORD);
        Host.click(R.id.btn_login);
        Host.waitForText(Host.top().getString(R.string.str_user_name_valid), 2000);
        Host.type(R.id.et_user_name, Host.PHONE);
        Host.type(R.id.et_user_pwd, "wrong1");
        Host.click(R.id.btn_login);
        Host.waitForText("用户名或密码错误", 20000);
        // A wrong password shows the server's message and leaves the user on Login.
        assertEquals(LoginActivity.class, Host.top().getClass());
    }

    // J4

    @Test
    public void registerWithSmsCodeSignsIn() {
        openLogin();
        Host.click(R.id.btn_register);
        Host.waitForScreen(RegisterActivity.class, 5000);
        // A phone already registered: the dialog offers the way back to Login.
        requestCode(R.id.et_tel, R.id.btn_get_code, Host.PHONE);
        Host.waitForText("该手机号已注册", 20000);
        clickDialogButton("返回登录");
        Host.waitForScreen(LoginActivity.class, 5000);
        Host.click(R.id.btn_register);
        Host.waitForScreen(RegisterActivity.class, 5000);
        // A new phone, the code field still empty: the code is sent and the countdown runs.
        requestCode(R.id.et_tel, R.id.btn_get_code, NEW_PHONE);
        Host.waitForText("今日剩余短信：9条", 20000);
        // The button label becomes a countdown while a resend is blocked, e.g. "(59s)" before the
        // label text.
        assertTrue(text(R.id.btn_get_code).matches("\\(\\d+s\\)获取验证码"));
        // Chooses a code sure to differ from the real one: 222222 when the real code is 111111,
        // otherwise 111111.
        Host.type(R.id.et_code, StandIn.smsCode(NEW_PHONE).equals("111111") ? "222222" : "111111");
        Host.type(R.id.et_password, "pass99");
        Host.click(R.id.btn_ensure_register);
        Host.waitForText("验证码验证失败：验证码错误", 20000);
        // After the failed check the validating HUD must be gone, not left over the form.
        assertNoHud(R.string.str_validating);
        Host.type(R.id.et_code, StandIn.smsCode(NEW_PHONE));
        Host.click(R.id.btn_ensure_register);
        // Signed in: Desktop opens (and, the new account having no router, leads on to binding).
        assertTrue(Host.waitFor(new Host.Condition() {
            public boolean holds() {
                // Scans the whole stack rather than the top, because a new account with no router
                // is led on from Desktop to binding, which can cover it.
                for (int i = 0; i < Host.stack.size(); i++) {
                    if (Host.stack.get(i).get() instanceof DesktopActivity) {
                        return true;
                    }
                }
                return false;
            }
        }, 20000));
        // Registration stores the new phone as the saved userName for the next start.
        assertEquals(NEW_PHONE, BaseApplication.getInstance().getDefaultPreferences().getString("userName", ""));
    }

    @Test
    public void registerRefusesMalformedPhoneAndCode() {
        openLogin();
        Host.click(R.id.btn_register);
        Host.waitForScreen(RegisterActivity.class, 5000);
        // Ten digits: refused at once, with the message in tx_other_msg, which is read without
        // waiting.
        Host.type(R.id.et_tel, "1390000000");
        Host.click(R.id.btn_get_code);
        assertEquals(Host.top().getString(R.string.str_user_name_valid), text(R.id.tx_other_msg));
        // Something typed in the code field must look like a code, on get-code and on register.
        Host.type(R.id.et_tel, NEW_PHONE);
        // Two characters in the code field are refused both when requesting a code and when
        // registering, with a different message for each.
        Host.type(R.id.et_code, "12");
        Host.click(R.id.btn_get_code);
        assertEquals(Host.top().getString(R.string.str_ver_code_valid), text(R.id.tx_other_msg));
        Host.click(R.id.btn_ensure_register);
        assertEquals(Host.top().getString(R.string.str_ver_code_format_error), text(R.id.tx_other_msg));
        // No code must have been issued for NEW_PHONE, since every request above was refused.
        assertEquals(null, StandIn.smsCode(NEW_PHONE));
    }

    // J5

    @Test
    public void recoverPasswordWithSmsCodeThenSignIn() {
        openLogin();
        // The phone typed on Login is carried into the recovery screen and appears in its send-to
        // dialog.
        Host.type(R.id.et_user_name, "13800000009");
        Host.click(R.id.btn_forget_pwd);
        Host.waitForScreen(FindBackPassActivity.class, 5000);
        // A mistyped phone, seen in the dialog, cancelled and corrected.
        Host.click(R.id.btn_verification_code);
        Host.waitForText(Host.top().getString(R.string.str_send_to_this_number) + "13800000009", 1000);
        clickDialogButton(Host.top().getString(R.string.str_cancel));
        requestCode(R.id.et_tel, R.id.btn_verification_code, Host.PHONE);
        Host.waitForText("今日剩余短信：9条", 20000);
        String code = StandIn.smsCode(Host.PHONE);
        // Same choice as in registration: a code sure to be wrong, to see the error and the HUD
        // cleared.
        Host.type(R.id.et_type_code, code.equals("111111") ? "222222" : "111111");
        Host.click(R.id.btn_next_step);
        Host.waitForText("验证码错误", 20000);
        assertNoHud(R.string.str_validating);
        Host.type(R.id.et_type_code, code);
        Host.click(R.id.btn_next_step);
        Host.waitForScreen(FindBackPassNewPassActivity.class, 20000);
        // The new-password screen reuses the et_type_code id; "new" must be refused with
        // str_pass_format_error while "newpw88" passes.
        Host.type(R.id.et_type_code, "new");
        Host.click(R.id.btn_next_step);
        Host.waitForText(Host.top().getString(R.string.str_pass_format_error), 1000);
        Host.type(R.id.et_type_code, "newpw88");
        Host.click(R.id.btn_next_step);
        Host.waitForScreen(LoginActivity.class, 20000);
        // The success message arrives as a toast, read after Login has opened.
        assertEquals(Host.top().getString(R.string.str_modified_success), ShadowToast.getTextOfLatestToast());
        Host.type(R.id.et_user_name, Host.PHONE);
        Host.type(R.id.et_user_pwd, "newpw88");
        Host.click(R.id.btn_login);
        Host.waitForScreen(DesktopActivity.class, 20000);
    }

    // J6

    @Test
    public void smsCodeFillsTheCodeField() throws Exception {
        openLogin();
        Host.click(R.id.btn_register);
        Host.waitForScreen(RegisterActivity.class, 5000);
        requestCode(R.id.et_tel, R.id.btn_get_code, NEW_PHONE);
        Host.waitForText("今日剩余短信：9条", 20000);
        // A message without the sender's mark is not taken.
        deliverSms("【其他】您的取件码是884466");
        assertEquals("", text(R.id.et_code));
        deliverSms("【示例科技】您的验证码是" + StandIn.smsCode(NEW_PHONE) + "，请勿告诉他人。");
        assertEquals(StandIn.smsCode(NEW_PHONE), text(R.id.et_code));
        // A second code message changes nothing and ends nothing.
        deliverSms("【示例科技】您的验证码是135790，请勿告诉他人。");
        assertEquals(StandIn.smsCode(NEW_PHONE), text(R.id.et_code));
        assertTrue(Host.top() instanceof RegisterActivity);

        Host.click(R.id.image_back);
        Host.waitForScreen(LoginActivity.class, 5000);
        Host.type(R.id.et_user_name, Host.PHONE);
        Host.click(R.id.btn_forget_pwd);
        Host.waitForScreen(FindBackPassActivity.class, 5000);
        requestCode(R.id.et_tel, R.id.btn_verification_code, Host.PHONE);
        Host.waitForText("今日剩余短信：9条", 20000);
        deliverSms("【示例科技】您的验证码是" + StandIn.smsCode(Host.PHONE) + "，请勿告诉他人。");
        assertEquals(StandIn.smsCode(Host.PHONE), text(R.id.et_type_code));
        // A code message under another sender's mark is ignored on the recovery screen too.
        deliverSms("【样例网络】您的验证码是135790，请勿告诉他人。");
        assertEquals(StandIn.smsCode(Host.PHONE), text(R.id.et_type_code));
        assertTrue(Host.top() instanceof FindBackPassActivity);
    }

    // J7

    @Test
    public void changePasswordAfterTheOldOneIsChecked() {
        Activity desktop = Host.signIn();
        openAbout();
        Host.click(R.id.tv_modify_pass);
        // The old password is typed into the first visible text field of the newest dialog.
        typeInDialog("wrong1");
        clickDialogButton("确定");
        Host.waitForText("验证失败,密码错误", 20000);
        Host.click(R.id.tv_modify_pass);
        typeInDialog(Host.PASSWORD);
        clickDialogButton("确定");
        Host.waitForScreen(ModifyPassActivity.class, 20000);
        Host.type(R.id.et_newpass, "newpw77");
        Host.type(R.id.et_newpass_again, "newpw78");
        Host.click(R.id.btn_submit);
        Host.waitForText(Host.top().getString(R.string.str_repeat_pass_error), 2000);
        Host.type(R.id.et_newpass_again, "newpw77");
        Host.click(R.id.btn_submit);
        Host.waitForText(Host.top().getString(R.string.str_pass_modified), 20000);
        assertNoHud(R.string.str_is_submit);
        clickDialogButton("确定");
        Host.waitForScreen(DesktopActivity.class, 5000);
        // The saved password is the new one (the digest it is sent as), and the server takes it at the next start.
        assertEquals(PasswordEncryptor.encrypt("newpw77"), BaseApplication.getInstance().getDefaultPreferences().getString("userPwd", ""));
        Host.launch(MainActivity.class);
        // A new Desktop instance, not the one signIn opened, shows that a fresh start signed in
        // with the saved new digest.
        assertNotSame(desktop, Host.waitForScreen(DesktopActivity.class, 20000));
    }

    // J8

    @Test
    public void logOutClearsPasswordAndGesture() {
        Host.signIn();
        // A gesture key is set first, so that logging out can be shown to clear it.
        GesturePrefs.writeString(Host.application(), "gesture_key", "0125");
        openAbout();
        Host.click(R.id.tv_logout);
        // Cancelling the confirm dialog must keep the user on Desktop before the real logout.
        Host.waitForText(Host.top().getString(R.string.str_sure_to_logout), 1000);
        clickDialogButton(Host.top().getString(R.string.str_cancel));
        Host.waitForScreen(DesktopActivity.class, 1000);
        Host.click(R.id.tv_logout);
        clickDialogButton(Host.top().getString(R.string.str_unregister));
        Host.waitForScreen(LoginActivity.class, 5000);
        assertEquals("", BaseApplication.getInstance().getDefaultPreferences().getString("userPwd", ""));
        assertEquals("", GesturePrefs.readString(Host.application(), "gesture_key"));
    }

    // J9

    @Test
    public void expiredSessionLeadsBackToLogin() {
        Host.signIn();
        // After this, the next authenticated request, here from opening About, is expected to get
        // the expired-session reply.
        StandIn.expireSessions();
        openAbout();
        Host.waitForText("登录已过期，请重新登录", 20000);
        clickDialogButton(Host.top().getString(R.string.str_knowned));
        Host.waitForScreen(LoginActivity.class, 5000);
        // Only Login is left, so every earlier screen was closed, not just covered.
        assertEquals(1, Host.stack.size());
    }

    // ------------------------------------------------------------------ host steps

    private static void openLogin() {
        // Launches the start screen and waits up to 20 seconds for it to hand over to Login.
        Host.launch(MainActivity.class);
        Host.waitForScreen(LoginActivity.class, 20000);
    }

    /** Taps the About tab and waits for its page. */
    private static void openAbout() {
        // Done once the logout entry exists in the top screen's views, which is what later steps
        // click.
        Host.click(R.id.btn_about);
        Host.waitFor(new Host.Condition() {
            public boolean holds() {
                return Host.top().findViewById(R.id.tv_logout) != null;
            }
        }, 5000);
    }

    /** Types the phone, taps get-code and confirms the "send to" dialog. */
    private static void requestCode(int phoneField, int getCodeButton, String phone) {
        Host.type(phoneField, phone);
        Host.click(getCodeButton);
        // The dialog text is the send-to prefix followed by the phone, so a wrong number fails
        // this wait.
        Host.waitForText(Host.top().getString(R.string.str_send_to_this_number) + phone, 1000);
        clickDialogButton("确定");
    }

    /**
     * Reads the current text of a TextView, or of an EditText since it extends TextView, on the
     * top screen.
     */
    private static String text(int id) {
        return ((TextView) Host.top().findViewById(id)).getText().toString();
    }

    /** Clicks the button with this text in the newest dialog showing that has one. */
    private static void clickDialogButton(String label) {
        // Looks from the newest dialog back to the oldest and only at those still showing. Buttons
        // extend TextView, so find matches them by their exact text.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                View button = find(dialogs.get(i).getWindow().getDecorView(), label, false);
                if (button != null) {
                    button.performClick();
                    // Runs the work the click posted to the main looper before the next step looks
                    // at the screens.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // The error lists the text of the open dialogs, to show what was there instead.
        throw new AssertionError("no dialog button \"" + label + "\"; dialogs: " + Host.dialogText());
    }

    /** Fails while a loading HUD with this text still shows. */
    private static void assertNoHud(int loadingText) {
        // Checks every showing dialog, not only the newest, for the loading text.
        String loading = Host.top().getString(loadingText);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), loading, false) != null) {
                throw new AssertionError("\"" + loading + "\" still showing");
            }
        }
    }

    private static void typeInDialog(String text) {
        // Fails unless the newest dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) find(dialog.getWindow().getDecorView(), null, true)).setText(text);
    }

    /**
     * Depth-first search, parent before children, returning the first match. A view that isn't
     * VISIBLE hides its whole subtree. With editText set, the label is never read, which is why
     * typeInDialog can pass null.
     */
    private static View find(View view, String label, boolean editText) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (editText ? view instanceof EditText
                : view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, editText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Delivers an incoming SMS the way the phone does: an ordered SMS_RECEIVED broadcast. */
    private static void deliverSms(String body) throws Exception {
        // Builds the message bytes by hand, so the app's receiver parses it as it would a real
        // message.
        String from = "1069000088";
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The address length is a count of digits, 10 here, not of bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Packs two digits per byte, the second in the high half. Example: "10" gives 0x01, "69"
        // gives 0x96; an odd last digit gets 0xF above it.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (from.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2 text
        pdu.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23}); // time stamp
        // The length byte counts bytes of UTF-16 text, two per character here. write(int) keeps
        // only the low 8 bits, so a body must stay within 255 bytes.
        byte[] text = body.getBytes("UTF-16BE");
        pdu.write(text.length);
        pdu.write(text);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        // Sent with no required permission; the looper is idled so every receiver has run before
        // the caller's assertions.
        Host.application().sendOrderedBroadcast(sms, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
