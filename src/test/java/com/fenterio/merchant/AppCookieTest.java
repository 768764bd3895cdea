/*
 * Checks that AppCookie writes its session state through to storage by discarding the singleton
 * and re-running the application's onCreate after each change, then reading the value from the new
 * instance. The tests cover the login token and user, the user fields changed one at a time, the
 * sign-in record, and the default merchant with its built-in sample. Because setUp also calls
 * restart, every test begins with an instance built from storage, not one left in memory.
 */
package com.fenterio.merchant;

import android.net.Uri;

import com.fenterio.merchant.bean.MerChant;
import com.fenterio.merchant.bean.SignIn;
import com.fenterio.merchant.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppCookieTest {

    /**
     * A restart of the app: a new AppCookie, filled by MerChantAPP.onCreate from what was saved.
     */
    private static AppCookie restart() throws Exception {
        // Clears the private static instance by reflection so getInstance cannot return the old
        // object and the next one has to be filled from storage.
        Field instance = AppCookie.class.getDeclaredField("mAppCookie");
        instance.setAccessible(true);
        instance.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        return AppCookie.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        restart();
    }

    private static UserInfo user() {
        UserInfo user = new UserInfo();
        user.token = "token-1";
        user.phoneNumber = "13800138000";
        // With mstatus 4 the test expects isMerchant to be true.
        user.mstatus = 4;
        return user;
    }

    @Test
    public void tokenAndUserSurviveARestartUntilCleared() throws Exception {
        AppCookie.getInstance().setUserInfoAndToken(user());
        AppCookie cookie = restart();
        assertTrue(cookie.isLogin());
        assertEquals("token-1", cookie.getUserToken());
        assertEquals("13800138000", cookie.getUserName());
        assertTrue(cookie.isMerchant());

        // After clearUserInfo, a restart finds no login and no user.
        cookie.clearUserInfo();
        cookie = restart();
        assertFalse(cookie.isLogin());
        assertNull(cookie.getUserInfo());
    }

    @Test
    public void userUpdatesPersist() throws Exception {
        // With no user saved the balance is not kept, and the restarted instance has no user at
        // all.
        AppCookie.getInstance().setBalance(500);
        assertNull(restart().getUserInfo());

        AppCookie.getInstance().setUserInfoAndToken(user());
        AppCookie.getInstance().setBalance(1234);
        assertEquals(1234, restart().getUserInfo().balance);
        AppCookie.getInstance().setPwdFlg(1);
        assertEquals(1, restart().getUserInfo().pwdFlg);
        AppCookie.getInstance().setNickName("shop");
        assertEquals("shop", restart().getUserInfo().loginName);
        AppCookie.getInstance().updateBankCardNum(2);
        assertEquals(2, restart().getUserInfo().bankCardNum);
        AppCookie.getInstance().updteMerchantStatus(3);
        assertEquals(3, restart().getStatus());
        AppCookie.getInstance().updateExpandFlag();
        // The test expects updateExpandFlag to leave the stored flag at 3.
        assertEquals(3, restart().getExpandFlag());
        AppCookie.getInstance().setHasTrade();
        assertTrue(restart().hasTrade());
        AppCookie.getInstance().setNameAndIdNo("张三", "110101199001011234", true);
        AppCookie cookie = restart();
        assertEquals("张三", cookie.getUserInfo().realName);
        assertEquals("110101199001011234", cookie.getUserInfo().idno);
        // True as the last argument makes noSettledCard false after a restart.
        assertFalse(cookie.noSettledCard());
        AppCookie.getInstance().initMpos("SN1", "00:11");
        assertEquals("SN1", restart().getUserInfo().sn);
        // Read from the instance the previous restart built, so both values came from storage.
        assertEquals("00:11", AppCookie.getInstance().getUserInfo().blueMac);
        AppCookie.getInstance().setUserHeadUrl(Uri.parse("file:///head.png"));
        assertEquals("/head.png", restart().getHeadPath());
    }

    @Test
    public void signInRecordIsSavedAndCleared() throws Exception {
        SignIn sign = new SignIn();
        sign.posNum = "P1001";
        sign.merchantNo = "M1";
        sign.macKey = "mac";
        sign.pinKey = "pin";
        sign.batchNo = 7;
        AppCookie.getInstance().setSignIn(sign);
        // SignIn is compared through toString; its time field is checked separately and must equal
        // the one on the object passed in.
        assertEquals(sign.toString(), restart().getSignIn().toString());
        assertEquals(sign.signtime, AppCookie.getInstance().getSignIn().signtime);

        // Setting null removes the saved record, so a restart returns null.
        AppCookie.getInstance().setSignIn(null);
        assertNull(restart().getSignIn());
    }

    @Test
    public void defaultMerchantIsKeptAndTheSampleStandsIn() throws Exception {
        MerChant sample = MerChant.initMerchant();
        // With no merchant saved, the default merchant matches MerChant.initMerchant by orgName.
        assertEquals(sample.orgName, AppCookie.getInstance().getDefaultMerchant().orgName);

        MerChant shop = new MerChant("800000000000123", "a shop");
        shop.orgName = "Shop";
        AppCookie.getInstance().initDefaultMerchant(shop);
        MerChant kept = restart().getDefaultMerchant();
        assertEquals("800000000000123", kept.getMerChantID());
        assertEquals("Shop", kept.orgName);
        assertEquals("a shop", kept.description);

        // initMerchantFromAPP sets the default back to the sample's id, name and description, and
        // getBuildMerchant then reports isDefault.
        AppCookie.getInstance().initMerchantFromAPP();
        MerChant fromApp = restart().getDefaultMerchant();
        assertEquals(sample.merchantId, fromApp.merchantId);
        assertEquals(sample.orgName, fromApp.orgName);
        assertEquals(sample.description, fromApp.description);
        assertTrue(AppCookie.getInstance().getBuildMerchant().isDefault());
    }
}
