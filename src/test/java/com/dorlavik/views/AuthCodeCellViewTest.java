/*
 * The tests drive the code button of RegisterActivity against the service stub. setUp starts the
 * stub, opens the screen and enters a phone number so the button has a number to send the code to.
 * Each test clicks the button and then advances the main looper. tearDown stops the stub unless a
 * test already stopped it and set the field to null.
 */
package com.dorlavik.views;

import android.widget.TextView;

import com.fenterio.merchant.R;
import com.fenterio.merchant.TestSupport;
import com.fenterio.merchant.ui.my.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.service.MerchantServiceStub;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthCodeCellViewTest {

    /**
     * The number the code is sent for, and the key that codeFor looks up.
     */
    private static final String PHONE = "13700137000";
    private MerchantServiceStub service;
    private RegisterActivity activity;
    private TextView button;

    @Before
    public void setUp() {
        service = TestSupport.startService();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditCellView) activity.findViewById(R.id.register_ecv_phone)).getEditText().setText(PHONE);
        button = activity.findViewById(R.id.cell_authcode_btn);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.stop();
        }
    }

    @Test
    public void sentCodeCountsDownSixtySecondsWithTheButtonDisabled() {
        button.performClick();
        assertFalse(button.isEnabled());
        // Once the button shows 59 seconds left, 55 more seconds still leave it disabled, and 5
        // beyond that, 60 in all, bring back its starting text.
        TestSupport.idleUntil(() -> button.getText().toString().equals(activity.getString(R.string.autimeleft, 59)));
        assertNotNull(service.codeFor(PHONE));
        assertFalse(button.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(55));
        assertFalse(button.isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.getauthcode), button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void failedRequestShowsTheFailureToastAndDoesNotCountDown() {
        // Stopping the stub makes the request fail; the field is set to null so tearDown does not
        // stop the stub twice.
        service.stop();
        service = null;
        button.performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A digit anywhere in the text would mean a countdown had started.
        assertFalse(button.getText().toString(), button.getText().toString().matches(".*\\d.*"));
    }

    @Test
    public void failedRequestLetsTheUserAskAgain() {
        service.stop();
        service = null;
        button.performClick();
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The button is back in its first state, so a second tap can ask again.
        assertEquals(activity.getString(R.string.getauthcode), button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
