package com.galsaza.dpi;

import com.galsaza.dpi.activities.DesktopActivity;
import com.galsaza.dpi.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Start-up and account jobs (J1-J12), each from its start screen against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void startUpWithoutSavedLoginOpensLogin() {
        Host.launch(MainActivity.class);
        Host.waitForScreen(LoginActivity.class, 20000);
    }

    @Test
    public void startUpWithSavedLoginSignsInToDesktop() {
        Host.signIn();
    }

    @Test
    public void signInWithPhoneAndPassword() {
        Host.launch(MainActivity.class);
        Host.waitForScreen(LoginActivity.class, 20000);
        Host.type(R.id.et_user_name, Host.PHONE);
        Host.type(R.id.et_user_pwd, Host.PASSWORD);
        Host.click(R.id.btn_login);
        Host.waitForScreen(DesktopActivity.class, 20000);
        assertEquals(Host.PHONE, BaseApplication.getInstance().getDefaultPreferences().getString("phoneNum", ""));
    }

    @Test
    public void signInRefusesMalformedPhoneAndWrongPassword() {
        Host.launch(MainActivity.class);
        Host.waitForScreen(LoginActivity.class, 20000);
        Host.type(R.id.et_user_name, "1380000");
        Host.type(R.id.et_user_pwd, Host.PASSWORD);
        Host.click(R.id.btn_login);
        Host.waitForText(Host.top().getString(R.string.str_user_name_valid), 2000);
        Host.type(R.id.et_user_name, Host.PHONE);
        Host.type(R.id.et_user_pwd, "wrong1");
        Host.click(R.id.btn_login);
        Host.waitForText("用户名或密码错误", 20000);
        assertEquals(LoginActivity.class, Host.top().getClass());
    }
}
