/*
 * Robolectric tests of registration against MerchantServiceStub, entered through the login
 * screen's register button. The fill helper types the phone and asks for a code, then reads the
 * code the stub issued. It then types both passwords, the pay password and a referee phone, and
 * taps commit. One test checks the row layout, the success toast and flag, the contents of the
 * UserRegister request, and that the new account can log in. The other checks that mismatched
 * passwords are stopped on the repeat field before registration is sent.
 */
package com.fenterio.merchant.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorlavik.views.AuthCodeCellView;
import com.dorlavik.views.EditCellView;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String PHONE = "13700137000";
    private MerchantServiceStub service;

    @Before
    public void setUp() {
        service = TestSupport.startService();
        // isRegisterSucess lives on the AppCookie singleton and persists across tests, so it is
        // reset here; only this test's registration may set it.
        AppCookie.getInstance().isRegisterSucess = false;
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Static and package-visible so that ResetPwdActivityTest can fill EditCellView rows the same
     * way.
     */
    static void type(Activity activity, int cell, String text) {
        ((EditCellView) activity.findViewById(cell)).getEditText().setText(text);
    }

    private RegisterActivity fill(String password, String repeat) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Entering through the button also checks that the login screen starts RegisterActivity.
        // That Intent is then used to build the screen.
        login.findViewById(R.id.login_btn_register).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(activity, R.id.register_ecv_phone, PHONE);
        activity.findViewById(R.id.cell_authcode_btn).performClick();
        // codeFor returns the code the stub issued for this phone, and stays null until the
        // request arrives.
        TestSupport.idleUntil(() -> service.codeFor(PHONE) != null);
        ((AuthCodeCellView) activity.findViewById(R.id.register_acv_code)).getEdtText().setText(service.codeFor(PHONE));
        type(activity, R.id.register_ecv_pwd, password);
        type(activity, R.id.register_ecv_repwd, repeat);
        type(activity, R.id.register_ecv_paypwd, "112233");
        type(activity, R.id.register_ecv_referee, "13800138000");
        // Commit is tapped without waiting, so each caller decides whether to wait for the reply
        // or check a local refusal.
        activity.findViewById(R.id.register_btn_commit).performClick();
        return activity;
    }

    @Test
    public void newUserIsRegisteredToldAndCanLogIn() {
        RegisterActivity activity = fill("abc123", "abc123");
        // Each row reads label, input, unit from left to right while its check box is hidden.
        for (int id : new int[]{R.id.register_ecv_phone, R.id.register_ecv_pwd, R.id.register_ecv_repwd,
                R.id.register_ecv_paypwd, R.id.register_ecv_referee}) {
            EditCellView cell = activity.findViewById(id);
            // The label must end before the input starts, the input must have width, and the unit
            // must start after the input ends.
            int input = cell.getEditText().getLeft();
            assertTrue(cell.findViewById(R.id.cell_describe).getRight() <= input && input < cell.getEditText().getRight()
                    && cell.getEditText().getRight() <= cell.findViewById(R.id.cell_unit).getLeft());
        }
        // Finishing shows that the reply has been handled, so the toast and the flag are checked
        // after it.
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.register_sucess), ShadowToast.getTextOfLatestToast());
        assertTrue(AppCookie.getInstance().isRegisterSucess);
        // The last request is the registration. Its JSON must carry the pay password as payPwd and
        // the referee as recommendNo.
        String sent = service.requests().get(service.requests().size() - 1);
        assertTrue(sent, sent.startsWith("UserRegister") && sent.contains("\"payPwd\":\"112233\"")
                && sent.contains("\"recommendNo\":\"13800138000\""));
        // TestSupport.login returns the user info on success, so matching the phone proves the new
        // password works at once.
        assertEquals(PHONE, TestSupport.login(PHONE, "abc123").phoneNumber);
    }

    @Test
    public void differentRepeatIsRefusedWithoutSending() {
        RegisterActivity activity = fill("abc123", "abc124");
        EditText repeat = ((EditCellView) activity.findViewById(R.id.register_ecv_repwd)).getEditText();
        // No wait is needed here: the mismatch is caught on the tap itself, showing pwderror and
        // moving focus to the repeat field.
        assertEquals(activity.getString(R.string.pwderror), String.valueOf(repeat.getError()));
        assertTrue(repeat.isFocused());
        // A code request was sent, so the log is searched for UserRegister instead of being
        // checked for emptiness.
        assertFalse(service.requests().toString().contains("UserRegister"));
    }
}
