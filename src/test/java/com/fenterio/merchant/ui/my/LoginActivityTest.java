package com.fenterio.merchant.ui.my;

import android.widget.EditText;

import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private MerchantServiceStub service;

    @Before
    public void setUp() {
        service = TestSupport.startService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void emptyPhoneIsRefusedWithoutSending() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = activity.findViewById(R.id.login_edt_user);
        user.setText("");
        activity.findViewById(R.id.login_btn_login).performClick();
        Thread.sleep(200);
        assertEquals(activity.getString(R.string.tel_hint), String.valueOf(user.getError()));
        assertFalse(activity.isFinishing());
        assertTrue(service.requests().isEmpty());
    }
}
