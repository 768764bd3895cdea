/*
 * Follows a logged-in session through logout, an unknown token and other response statuses, with a
 * local service started and a user logged in by setUp. The logout test clicks the top-bar button
 * on the merchant home screen and checks that the token is gone from AppCookie and CommonConfig.
 * It then runs the TokenService the app started and finds the old token refused by the service.
 * Finally it reopens home, logs another user in from the login screen that home starts, and waits
 * for that user's merchant.
 */
package com.fenterio.merchant;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlavik.views.SpinnerCellView;

import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.ui.merchant.MerchantHomeActivity;
import com.fenterio.merchant.ui.my.LoginActivity;
import com.fenterio.merchant.util.CommonConfig;
import com.fenterio.merchant.util.FxUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private MerchantServiceStub service;

    @Before
    public void setUp() {
        service = TestSupport.startService();
        // Logs in through the service and keeps the session in AppCookie, so home screens open
        // logged in.
        TestSupport.login("13800138000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void logoutEndsTheSessionHereAndAtTheService() {
        // Read before logout clears it, so the service can be asked afterwards whether it still
        // accepts it.
        String token = AppCookie.getInstance().getUserToken();
        MerchantHomeActivity home = Robolectric.buildActivity(MerchantHomeActivity.class).setup().get();
        TextView shown = home.findViewById(R.id.topbar_txt_title);
        // The title shows the merchant name only after the service call returns, so the test waits
        // for it before logging out.
        TestSupport.idleUntil(() -> "明记便利店".equals(shown.getText().toString()));
        home.findViewById(R.id.topbar_txt_button).performClick();
        assertTrue(home.isFinishing());
        assertNull(AppCookie.getInstance().getUserToken());
        assertNull(CommonConfig.getToken(home));
        assertNull(CommonConfig.getUserInfo(home));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the service intent the logout started; after it runs, a call with the old token
        // gets status 701.
        Robolectric.buildIntentService(TokenService.class, intent).create().handleIntent();
        assertEquals(701, FxUtil.doPostHttp("finMecInfo", token, "test", null).statusCode);

        // Home opened logged out selects nothing and sends nothing; the login screen opens.
        int sent = service.requests().size();
        // Opened with no token, home starts LoginActivity, leaves the merchant spinner empty and
        // sends no request, checked against the count taken just before.
        MerchantHomeActivity next = Robolectric.buildActivity(MerchantHomeActivity.class).setup().get();
        Intent login = shadowOf(next).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((SpinnerCellView) next.findViewById(R.id.ercode_scv_title)).getSpinner().getCount());
        assertEquals(sent, service.requests().size());

        // Another user logs in there; home reloads with that user's merchant and no dialog.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.login_edt_user)).setText("13600136000");
        ((EditText) screen.findViewById(R.id.login_edt_pwd)).setText("246810");
        screen.findViewById(R.id.login_btn_login).performClick();
        TestSupport.idleUntil(screen::isFinishing);
        // Hands the login screen's result code and intent back to home as the result for the login
        // intent, as Android does when that screen finishes.
        shadowOf(next).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TextView title = next.findViewById(R.id.topbar_txt_title);
        TestSupport.idleUntil(() -> "芳记水果行".equals(title.getText().toString()));
        // Only requests after the saved count are searched, so the finMecInfo call must come from
        // the reload; the full list is the failure message.
        assertTrue(service.requests().toString(), service.requests().stream().skip(sent).anyMatch(r -> r.startsWith("finMecInfo")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unknownTokenAsksForLogin() {
        // The service does not know this token, so loading home ends in the token dialog, whose
        // positive button starts LoginActivity.
        AppCookie.getInstance().saveToken("bogus-token");
        MerchantHomeActivity home = Robolectric.buildActivity(MerchantHomeActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.token_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherStatusesAreToldOrUpdatedSilently() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 888 shows a fixed network-error toast, and 998 shows the response's own message. 601
        // shows no toast or dialog, status 200 with retCode 5 shows the code and message, and
        // status 500 shows the http code.
        activity.notifyCustomStatus(new Response(888));
        assertEquals("网络出错，请稍后重试", ShadowToast.getTextOfLatestToast());
        activity.notifyCustomStatus(new Response(998, "服务维护中"));
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        activity.notifyCustomStatus(new Response(601));
        assertEquals(shown, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.notifyCustomStatus(new Response(200, 5, "余额不足"));
        assertEquals("异常码：5,余额不足", ShadowToast.getTextOfLatestToast());
        activity.notifyCustomStatus(new Response(500, "Server Error"));
        assertEquals("http异常码：500", ShadowToast.getTextOfLatestToast());
    }
}
