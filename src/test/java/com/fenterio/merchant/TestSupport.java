package com.fenterio.merchant;

import android.os.Looper;

import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.Response;
import com.fenterio.merchant.bean.UserInfo;
import com.fenterio.merchant.util.FxUtil;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stub.service.MerchantServiceStub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests: the service stand-in on a free loopback port, and running the main looper
 * until what the io threads post back has arrived.
 */
public class TestSupport {

    public static MerchantServiceStub startService() {
        MerchantServiceStub service = MerchantServiceStub.start("stubs/service-data.json", 0);
        System.setProperty(FxUtil.SERVICE_URL_PROPERTY, service.url());
        return service;
    }

    /**
     * Logs the user in at the service as the login screen does and keeps the session in AppCookie.
     */
    public static UserInfo login(String phone, String password) {
        HashMap<String, Object> req = new HashMap<>();
        req.put("phoneNumber", phone);
        req.put("password", AppCookie.getInstance().getEncodePassword(password));
        req.put("type", "1");
        Response<UserInfo> response = FxUtil.doPostHttpOvservable(new MethodTypeReference<UserInfo>("UserLogin", req, "test") {
        }).toBlocking().first();
        AppCookie.getInstance().setUserInfoAndToken(response.getResponse());
        return response.getResponse();
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }
}
