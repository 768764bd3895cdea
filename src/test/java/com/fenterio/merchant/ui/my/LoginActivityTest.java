package com.fenterio.merchant.ui.my;

import android.widget.EditText;

import com.fenterio.merchant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyPhoneIsRefusedWithoutSending() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = activity.findViewById(R.id.login_edt_user);
        user.setText("");
        activity.findViewById(R.id.login_btn_login).performClick();
        assertNotNull(user.getError());
        assertFalse(activity.isFinishing());
    }
}
