/*
 * Robolectric tests of CheckUtil's input checks: which texts each CheckType accepts, the error
 * text a failed check puts on the field and clears when a check passes, and the two-field password
 * check that marks and focuses the field at fault. setUp gives each test a new activity and a new
 * EditText, and valid reuses that one field, so its error stays from one check to the next.
 */
package com.fenterio.merchant.util;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorlavik.views.EditCellView;
import com.fenterio.merchant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

    private Activity activity;
    private EditText edt;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        edt = new EditText(activity);
    }

    private boolean valid(CheckUtil.CheckType type, String text) {
        edt.setText(text);
        // Sets the text and then checks it, so the check always reads what the case passed in.
        return CheckUtil.checkValid(edt, type);
    }

    @Test
    public void eachTypeAcceptsOnlyItsForm() {
        // The phone cases require 11 digits that start with 1: a leading 2, 10 digits and 12
        // digits all fail.
        assertTrue(valid(CheckUtil.CheckType.PHONE, "13800138000"));
        assertFalse(valid(CheckUtil.CheckType.PHONE, "23800138000"));
        assertFalse(valid(CheckUtil.CheckType.PHONE, "1380013800"));
        assertFalse(valid(CheckUtil.CheckType.PHONE, "138001380001"));

        // The login password cases allow 6 to 16 letters and digits, so 5 and 17 characters fail.
        assertTrue(valid(CheckUtil.CheckType.PWD, "a1b2c3"));
        assertTrue(valid(CheckUtil.CheckType.PWD, "1234567890abcdef"));
        assertFalse(valid(CheckUtil.CheckType.PWD, "12345"));
        assertFalse(valid(CheckUtil.CheckType.PWD, "1234567890abcdefg"));

        // The payment password cases require exactly six digits: a letter or a seventh digit
        // fails.
        assertTrue(valid(CheckUtil.CheckType.PAYPWD, "123456"));
        assertFalse(valid(CheckUtil.CheckType.PAYPWD, "12345a"));
        assertFalse(valid(CheckUtil.CheckType.PAYPWD, "1234567"));

        // The amount cases accept positive numbers with up to two decimals and refuse zero in both
        // forms, three decimals, a minus sign and empty text.
        assertTrue(valid(CheckUtil.CheckType.Amount, "12"));
        assertTrue(valid(CheckUtil.CheckType.Amount, "0.01"));
        assertTrue(valid(CheckUtil.CheckType.Amount, "12.5"));
        assertFalse(valid(CheckUtil.CheckType.Amount, "0"));
        assertFalse(valid(CheckUtil.CheckType.Amount, "0.00"));
        assertFalse(valid(CheckUtil.CheckType.Amount, "12.345"));
        assertFalse(valid(CheckUtil.CheckType.Amount, "-1"));
        assertFalse(valid(CheckUtil.CheckType.Amount, ""));
    }

    @Test
    public void failedCheckShowsItsMessageAndPassingClearsIt() {
        assertFalse(valid(CheckUtil.CheckType.PAYPWD, "12"));
        // Without a message argument the check uses paypwd_error; String.valueOf turns the
        // CharSequence from getError into a String.
        assertEquals(activity.getString(R.string.paypwd_error), String.valueOf(edt.getError()));
        edt.setText("12");
        // The three-argument form puts the given message on the field in place of the type's own.
        assertFalse(CheckUtil.checkValid(edt, CheckUtil.CheckType.PHONE, R.string.pwderror));
        assertEquals(activity.getString(R.string.pwderror), String.valueOf(edt.getError()));
        assertTrue(valid(CheckUtil.CheckType.PAYPWD, "123456"));
        // A passing check removes the error left by the failed checks before.
        assertNull(edt.getError());
    }

    @Test
    public void passwordMustBeValidAndRepeated() {
        LinearLayout root = new LinearLayout(activity);
        EditCellView pwd = new EditCellView(activity);
        EditCellView repwd = new EditCellView(activity);
        root.addView(pwd);
        root.addView(repwd);
        // The cells are put into the activity's content view, so that the focus set by the check
        // can be read back.
        activity.setContentView(root);
        String message = activity.getString(R.string.pwderror);

        pwd.setEditView("123");
        repwd.setEditView("123");
        // The first password is judged on its own form before the two are compared, so a matching
        // but short pair still fails on pwd, which takes the focus.
        assertFalse(CheckUtil.checkValid(pwd, repwd, R.string.pwderror));
        assertEquals(message, String.valueOf(pwd.getEditText().getError()));
        assertTrue(pwd.getEditText().hasFocus());

        pwd.setEditView("123456");
        repwd.setEditView("123457");
        // Both are valid here but differ, so the error and the focus go to repwd instead.
        assertFalse(CheckUtil.checkValid(pwd, repwd, R.string.pwderror));
        assertEquals(message, String.valueOf(repwd.getEditText().getError()));
        assertTrue(repwd.getEditText().hasFocus());

        repwd.setEditView("123456");
        assertTrue(CheckUtil.checkValid(pwd, repwd, R.string.pwderror));
    }
}
