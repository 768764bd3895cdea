/*
 * Robolectric tests of the password reset screen against MerchantServiceStub, opened through the
 * login screen's forget link. The first test runs the whole path: a code request, the countdown on
 * the code button, the new password sent, and login checks that the new password works and the old
 * one fails. The second taps commit while filling the fields one at a time. It shows the checks
 * run in the order phone, password, repeat, code, and each stops with focus on its field and
 * nothing sent.
 */
package com.fenterio.merchant.ui.my;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavik.views.AuthCodeCellView;
import com.dorlavik.views.EditCellView;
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

import static com.fenterio.merchant.ui.my.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    /**
     * This stub account starts with password 123456, which must stop working after the reset.
     */
    private static final String PHONE = "13800138000";
    private MerchantServiceStub service;

    @Before
    public void setUp() {
        service = TestSupport.startService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Opens the screen through the forget link, so the test also checks that LoginActivity starts
     * ResetPwdActivity.
     */
    private ResetPwdActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_txt_forget).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResetPwdActivity.class, intent).setup().get();
    }

    private static EditText edit(ResetPwdActivity activity, int cell) {
        return ((EditCellView) activity.findViewById(cell)).getEditText();
    }

    @Test
    public void newPasswordLogsInAndTheOldNoLonger() {
        final ResetPwdActivity activity = open();
        type(activity, R.id.restpassword_ecv_phone, PHONE);
        final TextView button = activity.findViewById(R.id.cell_authcode_btn);
        button.performClick();
        // The button text showing autimeleft with 59 means the countdown has begun; the button is
        // disabled while it runs.
        TestSupport.idleUntil(() -> button.getText().toString().equals(activity.getString(R.string.autimeleft, 59)));
        assertFalse(button.isEnabled());
        ((AuthCodeCellView) activity.findViewById(R.id.restpassword_acv_code)).getEdtText().setText(service.codeFor(PHONE));
        type(activity, R.id.confirmpwd_ecv_password, "new456");
        type(activity, R.id.confirmpwd_ecv_repassword, "new456");
        activity.findViewById(R.id.restpassword_btn_commit).performClick();
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.restpassword_sucess), ShadowToast.getTextOfLatestToast());
        // TestSupport.login returns null for a rejected pair, so these two checks prove the new
        // password is accepted and the old one is refused.
        assertNotNull(TestSupport.login(PHONE, "new456"));
        assertNull(TestSupport.login(PHONE, "123456"));
    }

    @Test
    public void checksRunInOrderAndStopBeforeSending() {
        ResetPwdActivity activity = open();
        EditText phone = edit(activity, R.id.restpassword_ecv_phone);
        EditText pwd = edit(activity, R.id.confirmpwd_ecv_password);
        EditText repeat = edit(activity, R.id.confirmpwd_ecv_repassword);
        EditText code = ((AuthCodeCellView) activity.findViewById(R.id.restpassword_acv_code)).getEdtText();
        // With every field empty, the phone check fails first, with tel_hint as the field's error.
        activity.findViewById(R.id.restpassword_btn_commit).performClick();
        assertTrue(phone.isFocused());
        assertEquals(activity.getString(R.string.tel_hint), String.valueOf(phone.getError()));

        phone.setText(PHONE);
        activity.findViewById(R.id.restpassword_btn_commit).performClick();
        // Once a phone is given, the empty password is the next check to take focus.
        assertTrue(pwd.isFocused());

        pwd.setText("new456");
        repeat.setText("new457");
        activity.findViewById(R.id.restpassword_btn_commit).performClick();
        // Unequal passwords fail on the repeat field with pwderror.
        assertTrue(repeat.isFocused());
        assertEquals(activity.getString(R.string.pwderror), String.valueOf(repeat.getError()));

        repeat.setText("new456");
        activity.findViewById(R.id.restpassword_btn_commit).performClick();
        // Only after the passwords match is the empty code checked, with authcode_err.
        assertTrue(code.isFocused());
        assertEquals(activity.getString(R.string.authcode_err), String.valueOf(code.getError()));
        // No code was requested and every check stopped the commit, so the stub received no
        // request.
        assertTrue(service.requests().isEmpty());
    }
}
