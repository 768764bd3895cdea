/*
 * Robolectric tests of the login screen against MerchantServiceStub, with AppCookie's user cleared
 * before each test. The login helper fills the phone and password fields and taps login. The tests
 * then wait for the screen to finish, a toast or a dialog, and check what AppCookie and
 * CommonConfig hold. The cases are an empty phone refused locally, a good pair that yields a
 * working token and a remembered phone, a wrong password, and an account whose empty pay URL stops
 * the login with a dialog.
 */
package com.fenterio.merchant.ui.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;
import com.fenterio.merchant.util.CommonConfig;
import com.fenterio.merchant.util.FxUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MerchantServiceStub service;

    @Before
    public void setUp() {
        service = TestSupport.startService();
        AppCookie.getInstance().clearUserInfo();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Returns right after the tap. The service reply arrives later, so callers must wait with
     * TestSupport.idleUntil.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_edt_user)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_edt_pwd)).setText(password);
        activity.findViewById(R.id.login_btn_login).performClick();
        return activity;
    }

    @Test
    public void emptyPhoneIsRefusedWithoutSending() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = activity.findViewById(R.id.login_edt_user);
        user.setText("");
        activity.findViewById(R.id.login_btn_login).performClick();
        // Gives any background send time to reach the stub before its log is checked to be empty.
        Thread.sleep(200);
        // The refusal is shown as the tel_hint string set as the phone field's error.
        assertEquals(activity.getString(R.string.tel_hint), String.valueOf(user.getError()));
        assertFalse(activity.isFinishing());
        assertTrue(service.requests().isEmpty());
    }

    @Test
    public void goodPairIsStoredRememberedAndFinishesOk() {
        final LoginActivity activity = login("13800138000", "123456");
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String token = AppCookie.getInstance().getUserToken();
        assertEquals("13800138000", AppCookie.getInstance().getUserName());
        assertEquals("13800138000", CommonConfig.getUserInfo(activity).phoneNumber);
        assertEquals(token, CommonConfig.getToken(activity));
        // The saved token must be accepted by the stub on a direct finMecInfo call, which returns
        // retCode 0.
        assertEquals(0, FxUtil.doPostHttp("finMecInfo", token, "test", null).retCode);

        // After the cookie is cleared, a new login screen must still fill in the phone number that
        // CommonConfig remembered.
        AppCookie.getInstance().clearUserInfo();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800138000", ((EditText) next.findViewById(R.id.login_edt_user)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() {
        final LoginActivity activity = login("13800138000", "000000");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast must contain the stub's message. The toast text itself is the assertion's
        // failure message, so a mismatch shows what was displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("用户名或密码错误"));
        assertFalse(activity.isFinishing());
        assertNull(AppCookie.getInstance().getUserToken());
    }

    @Test
    public void emptyPayUrlShowsTheCardDialogAndStoresNothing() {
        // This phone and password belong to a stub account whose pay URL is empty, and login must
        // stop at a dialog.
        final LoginActivity activity = login("13900139000", "654321");
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("认证点付卡", shadowOf(dialog).getTitle().toString());
        assertFalse(activity.isFinishing());
        assertNull(AppCookie.getInstance().getUserToken());
        // Nothing is saved for the stopped login: no token, no user info and no BkgUseName.
        assertNull(CommonConfig.getUserInfo(activity));
        assertNull(CommonConfig.getBkgUseName(activity));
    }
}
