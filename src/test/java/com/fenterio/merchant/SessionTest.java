package com.fenterio.merchant;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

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
        TestSupport.login("13800138000", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void logoutEndsTheSessionHereAndAtTheService() {
        String token = AppCookie.getInstance().getUserToken();
        MerchantHomeActivity home = Robolectric.buildActivity(MerchantHomeActivity.class).setup().get();
        home.findViewById(R.id.topbar_txt_button).performClick();
        assertTrue(home.isFinishing());
        assertNull(AppCookie.getInstance().getUserToken());
        assertNull(CommonConfig.getToken(home));
        assertNull(CommonConfig.getUserInfo(home));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(TokenService.class, intent).create().handleIntent();
        assertEquals(701, FxUtil.doPostHttp("finMecInfo", token, "test", null).statusCode);

        MerchantHomeActivity next = Robolectric.buildActivity(MerchantHomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownTokenAsksForLogin() {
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
