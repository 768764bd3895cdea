/*
 * Stores the app's session and settings in the "merchant_config" SharedPreferences file. Objects
 * (user, merchant and sign-in) are written as fastjson text and read back through parse. A missing
 * or unreadable value therefore comes back as null, never as an exception. Every write uses
 * apply(), which saves in the background, and all reads see the in-memory values at once.
 */
package com.fenterio.merchant.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.fenterio.merchant.bean.MerChant;
import com.fenterio.merchant.bean.SignIn;
import com.fenterio.merchant.bean.UserInfo;

/**
 * The app's saved settings and session, in one SharedPreferences file.
 */
public class CommonConfig {

    private static final String NAME = "merchant_config";
    private static final String TOKEN = "token";
    private static final String USER = "user";
    private static final String BKG_USER_NAME = "bkgusername";
    private static final String FIRST_LOADING = "firstloading";
    private static final String MERCHANT = "merchant";
    private static final String SIGN_IN = "signin";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString(TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        return prefs(context).getString(TOKEN, null);
    }

    /**
     * Saves the user and keeps its phone for the login screen.
     */
    public static void saveUser(Context context, UserInfo userInfo) {
        // userInfo must not be null, since its phone number is read. The JSON and the phone go in
        // one edit, so both are applied together.
        prefs(context).edit()
                .putString(USER, JSON.toJSONString(userInfo))
                .putString(BKG_USER_NAME, userInfo.phoneNumber)
                .apply();
    }

    public static UserInfo getUserInfo(Context context) {
        return parse(prefs(context).getString(USER, null), UserInfo.class);
    }

    /**
     * Clears the user and the token; the phone stays for the next login.
     */
    public static void clearUserInfo(Context context) {
        prefs(context).edit().remove(USER).remove(TOKEN).apply();
    }

    public static String getBkgUseName(Context context) {
        return prefs(context).getString(BKG_USER_NAME, null);
    }

    public static boolean getFirstLoading(Context context) {
        // Defaults to true, so this reports a first run until setFirstLoadinged stores false.
        return prefs(context).getBoolean(FIRST_LOADING, true);
    }

    public static void setFirstLoadinged(Context context) {
        prefs(context).edit().putBoolean(FIRST_LOADING, false).apply();
    }

    public static void initDefaultMerchant(Context context, MerChant merChant) {
        initDefaultMerchant(context, JSON.toJSONString(merChant));
    }

    /**
     * The text is kept as given.
     */
    public static void initDefaultMerchant(Context context, String merchant) {
        prefs(context).edit().putString(MERCHANT, merchant).apply();
    }

    /**
     * The saved merchant, or the sample merchant when none can be read.
     */
    public static MerChant getDefaultMerchant(Context context) {
        MerChant merChant = parse(prefs(context).getString(MERCHANT, null), MerChant.class);
        // A stored merchant whose merchantId is missing is treated as absent, so callers always
        // get a merchant.
        return merChant != null && merChant.merchantId != null ? merChant : MerChant.initMerchant();
    }

    public static void saveSignInfo(Context context, SignIn sign) {
        prefs(context).edit().putString(SIGN_IN, JSON.toJSONString(sign)).apply();
    }

    public static SignIn getSignInfo(Context context) {
        return parse(prefs(context).getString(SIGN_IN, null), SignIn.class);
    }

    public static void clearSignInfo(Context context) {
        prefs(context).edit().remove(SIGN_IN).apply();
    }

    /**
     * Returns null for a missing key. A parse error is logged and also gives null, so a damaged
     * entry acts as if it were absent.
     */
    private static <T> T parse(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Log.d("CommonConfig parse error:" + e.getMessage());
            return null;
        }
    }
}
