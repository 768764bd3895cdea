/*
 * Keeps the signed-in session in memory for the whole app as one lazily created instance: the
 * token, the user record, the default merchant, the mecInfo and a small queue of notice strings.
 * Most writes also go to CommonConfig storage through the application context. That context is set
 * by withContext, so withContext must run before any method that reaches CommonConfig. initCookie
 * reloads the token and user. The many per-field setters change the held UserInfo in place and
 * then hand it to setUserInfo, which saves it again.
 */
package com.fenterio.merchant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.fenterio.merchant.bean.MecInfo;
import com.fenterio.merchant.bean.MerChant;
import com.fenterio.merchant.bean.SignIn;
import com.fenterio.merchant.bean.UserInfo;
import com.fenterio.merchant.util.ByteArrayUtils;
import com.fenterio.merchant.util.CommonConfig;
import com.fenterio.merchant.util.DesEncryptor;
import com.fenterio.merchant.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class AppCookie {

    /**
     * Application context given to every CommonConfig call; it stays null until withContext is
     * called.
     */
    private Context mAppContext;
    private static AppCookie mAppCookie = null;
    private String userToken;
    private UserInfo userInfo;
    private MerChant merchant;
    /**
     * Holds at most 10 notice strings; addNoticeStr and getNoticeStr are both synchronized on this
     * object.
     */
    private ArrayBlockingQueue<String> mNotices = new ArrayBlockingQueue<String>(10);
    //用户是否已注册成功
    public boolean isRegisterSucess = false;
    /**
     * Starts at -1 and becomes 0 after resetKeyGuardTime. Otherwise it holds the wall-clock millis
     * of the last updateKeyGuardTime call.
     */
    private long lastKeyGuardTime = -1;
    /**
     * 1000 * 60 * 5 = 300000 ms, that is five minutes.
     */
    public static final int KEYGUARD_OVERTIME = 1000 * 60 * 5;
    /**
     * Kept only in memory: nothing here saves it, and clearUserInfo sets it back to null.
     */
    private MecInfo mecInfo;


    private AppCookie() {
    }

    /**
     * Creates the instance on the first call. The null check is repeated inside the class lock, so
     * a thread that waited on the lock reuses the instance that the first thread made.
     */
    public static AppCookie getInstance() {
        if (mAppCookie == null) {
            synchronized (AppCookie.class) {
                if (mAppCookie == null) {
                    mAppCookie = new AppCookie();
                }
            }
        }
        return mAppCookie;
    }

    /**
     * Returns this so the call can be chained, as in withContext(app).initCookie().
     */
    public AppCookie withContext(Context cnt) {
        this.mAppContext = cnt;
        return this;
    }

    /**
     * Save user token.
     *
     * @param token
     */
    public void saveToken(String token) {
        this.userToken = token;
        CommonConfig.setToken(mAppContext, token);
    }

    /**
     * Init cookie access token from loacl file.
     */
    public void initCookie() {
        // Reads the token and user that saveToken and setUserInfo stored, so a restarted process
        // comes back logged in.
        this.userToken = CommonConfig.getToken(mAppContext);
        userInfo = CommonConfig.getUserInfo(mAppContext);
    }

    /**
     * Get current user token.
     *
     * @return
     */
    public String getUserToken() {
        return userToken;
    }


    public boolean isLogin() {
        // Logged in means only that the token is neither null nor empty; the user record is not
        // checked.
        return !TextUtils.isEmpty(getUserToken());
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getHeadPath() {
        return userInfo != null ? userInfo.headphoto : null;
    }

    /**
     * Returns false when no user is loaded or uid is null. Otherwise it compares uid exactly with
     * the stored user's uid.
     */
    public boolean isSelf(String uid) {
        if (userInfo == null || uid == null) {
            return false;
        }
        return uid.equals(userInfo.uid);
    }

    /**
     * Get user name (phone number) of current user.
     *
     * @return
     */
    public String getUserName() {
        return userInfo != null ? userInfo.phoneNumber : null;
    }


    public void setUserInfo(UserInfo userInfo) {
        // A null argument is ignored, so the previous user stays both in memory and in storage.
        if (userInfo == null) {
            return;
        }
        this.userInfo = userInfo;
        CommonConfig.saveUser(mAppContext, userInfo);
        broadcastUserInfo();
    }


    /**
     * Order matters here: the token is saved first, then the key-guard time is stamped, then
     * setUserInfo stores and saves the user. A null user changes none of the three.
     */
    public void setUserInfoAndToken(UserInfo userInfo) {
        if (userInfo != null) {
            saveToken(userInfo.token);
            updateKeyGuardTime();
            setUserInfo(userInfo);
        }
    }

    /**
     * 更新用户银行卡数
     *
     * @param bankCardNum
     */
    public void updateBankCardNum(int bankCardNum) {
        if (userInfo != null) {
            userInfo.bankCardNum = bankCardNum;
            setUserInfo(userInfo);
        }
    }

    /**
     * Drops the token, user and mecInfo. The cached default merchant is kept, so
     * getDefaultMerchant still returns it afterwards.
     */
    public void clearUserInfo() {
        CommonConfig.clearUserInfo(mAppContext);
        userInfo = null;
        this.userToken = null;
        mecInfo = null;
    }

    private void broadcastUserInfo() {
    }

    //修改用户财富
    public void setBalance(long balance) {
        if (userInfo != null) {
            userInfo.balance = balance;
            setUserInfo(userInfo);
        }
    }

    //修改支付密码判断
    public void setPwdFlg(int pwdFlg) {
        if (userInfo != null) {
            userInfo.pwdFlg = pwdFlg;
            setUserInfo(userInfo);
        }
    }

    //修改昵称
    public void setNickName(String nickName) {
        if (userInfo != null) {
            userInfo.loginName = nickName;
            setUserInfo(userInfo);
        }
    }

    public void initDefaultMerchant(MerChant merChant) {
        this.merchant = merChant;
        CommonConfig.initDefaultMerchant(mAppContext, merChant);
    }

    /**
     * Loads from CommonConfig on the first call and caches the result. initDefaultMerchant
     * replaces both the cache and the stored copy.
     */
    public MerChant getDefaultMerchant() {
        if (merchant == null) {
            merchant = CommonConfig.getDefaultMerchant(mAppContext);
        }
        return merchant;
    }

    public String getDefaultMerchantId() {
        return getDefaultMerchant().getMerChantID();
    }

    /**
     * 初始化默认商户信息
     */
    public void initMerchantFromAPP() {
        final String hexStr = "7b226d65726368616e744964223a22383030303030303030303030303038222c226f72674e616d65223a22e69893e782b9e69893e4bb98222c226465736372697074696f6e223a22e4b88ae6b5b7e782b9e4bb98e4bc81e4b89ae7aea1e79086e69c89e99990e585ace58fb8e4b880e79bb4e887b4e58a9be4ba8ee794b5e5ad90e694afe4bb98e9a286e59f9fe79a84e5898de79ebbe5ba94e794a8efbc8ce585ace58fb8e4baa7e59381e5928ce68a80e69cafe5b7b2e5b9bfe6b39be5ba94e794a8e4ba8ee98791e89e8de38081e694bfe5ba9ce38081e69599e882b2e38081e59586e4b89ae38081e883bde6ba90e7ad89e9a286e59f9fefbc8ce4b8bae4bc97e5a49ae79a84e8a18ce4b89ae5928ce5aea2e688b7e68f90e4be9be4b893e4b89ae38081e9ab98e69588e7a8b3e5ae9ae79a84e694afe4bb98e7b3bbe7bb9fe5ba94e794a8e79a84e8a7a3e586b3e696b9e6a188e3808220e585ace58fb8e79baee5898de69c893430e4babaefbc8c393025e69cace7a791e4bba5e4b88ae5ada6e58e86efbc8ce585b6e4b8ad3330e4babae698afe68a80e69cafe587bae8baabefbc8ce59ba2e9989fe4b8ade79a84e4b8bbe8a681e4babae59198e59d87e69da5e887aae59bbde58685e694afe4bb98e7b3bbe7bb9fe58e82e59586efbc8ce69c89e79d80e4b8b0e5af8ce79a84e8a18ce4b89ae5ba94e794a8e7bb8fe9aa8ce38082e59ca8e585ace58fb8e7bb9fe4b880e5bc80e58f91e5b9b3e58fb0e4b88aefbc8ce4b8bae59084e8a18ce59084e4b89ae68ea8e587bae4ba86e4bc9ae59198e58da1e7b3bbe7bb9fe38081e59f8ee5b882e4b880e58da1e9809ae7b3bbe7bb9fe38081e6a0a1e59bade4b880e58da1e9809ae7b3bbe7bb9fe38081e4bc81e4b89ae58da1e7b3bbe7bb9fe38081e4baa4e69893e5898de7bdaee7b3bbe7bb9fe38082227d";
        CommonConfig.initDefaultMerchant(mAppContext, hexStr);
    }

    /**
     * Decodes BuildConfig.MERCHANT from hex into bytes, then into a String in the platform default
     * charset, then parses it with fastjson into a MerChant. Any exception along the way is only
     * logged. A missing result, or one without a merchantId, is replaced by
     * MerChant.initMerchant(), so this method never returns null.
     */
    public MerChant getBuildMerchant() {
        MerChant mer = null;
        try {
            String data = BuildConfig.MERCHANT;
            byte[] bytes = ByteArrayUtils.hexString2ByteArray(data);
            String str = new String(bytes);
            mer = JSONObject.parseObject(str, MerChant.class);
        } catch (Exception e) {
            Log.d("parseObject error:" + e.getMessage());
        }
        if (mer == null || mer.merchantId == null) {
            mer = MerChant.initMerchant();
        }
        return mer;
    }


    public synchronized void addNoticeStr(String notice) {
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        // add throws IllegalStateException when all 10 slots are taken. The queue is then emptied
        // before the new notice goes in, so an 11th notice throws away the ten waiting before it.
        try {
            mNotices.add(notice);
        } catch (IllegalStateException e) {
            mNotices.clear();
            mNotices.add(notice);
        }
    }

    /**
     * Copies and clears under the same lock that addNoticeStr uses, so no notice can arrive
     * between the copy and the clear and be lost. Each notice is returned once.
     */
    public synchronized List<String> getNoticeStr() {
        List<String> notice = new ArrayList<String>(mNotices);
        mNotices.clear();
        return notice;
    }


    public void updateKeyGuardTime() {
        this.lastKeyGuardTime = System.currentTimeMillis();
    }

    public void resetKeyGuardTime() {
        this.lastKeyGuardTime = 0L;
    }

    public boolean shouldShowKeyGuard() {
        return false;
    }


    public int getExpandFlag() {
        return userInfo == null ? 0 : userInfo.expandFlag;
    }

    public boolean isAgent() {
        return userInfo == null ? false : userInfo.isAgent;
    }

    public int getStatus() {
        // Returns 0 when no user is loaded.
        return userInfo == null ? 0 : userInfo.mstatus;
    }

    public boolean isMerchant() {
        // Only an mstatus of exactly 4 counts; with no user loaded the result is false.
        return userInfo != null && userInfo.mstatus == 4;
    }

    public void updteMerchantStatus(int status) {
        if (userInfo != null) {
            userInfo.mstatus = status;
            setUserInfo(userInfo);
        }
    }

    /**
     * Sets expandFlag to the fixed value 3, whatever it was before, and saves the user.
     */
    public void updateExpandFlag() {
        if (userInfo != null) {
            userInfo.expandFlag = 3;
            setUserInfo(userInfo);
        }
    }


    /**
     * Passing null deletes the stored sign-in info instead of saving null.
     */
    public void setSignIn(SignIn sign) {
        if (sign == null) {
            CommonConfig.clearSignInfo(mAppContext);
        } else {
            CommonConfig.saveSignInfo(mAppContext, sign);
        }
    }

    /**
     * Reads from CommonConfig on every call; nothing is cached in this object.
     */
    public SignIn getSignIn() {
        return CommonConfig.getSignInfo(mAppContext);
    }


    public void initMpos(String sn, String mac) {
        if (userInfo != null) {
            userInfo.sn = sn;
            userInfo.blueMac = mac;
            setUserInfo(userInfo);
        }
    }

    public void reportError(String error) {
        if (mAppContext != null) {
        }
    }

    /**
     * Encrypts with DES under a fixed key string. On any exception it returns the initial empty
     * string, so callers see "" rather than an error.
     */
    public String getEncodePassword(String psw) {
        String s = "";
        try {
            s = DesEncryptor.encrypt("DES_KEY_PLACEHOLDER_0000", psw);
        } catch (Exception e) {

        }
        return s;
    }

    public boolean hasTrade() {
        return userInfo != null ? userInfo.t0Status : false;
    }

    public void setHasTrade() {
        if (userInfo != null) {
            userInfo.t0Status = true;
            setUserInfo(userInfo);
        }
    }

    public boolean isFee4() {
        return userInfo != null ? userInfo.has4Fee : false;
    }

    /**
     * True both when no user is loaded and when settleCardFlag is false.
     */
    public boolean noSettledCard() {
        return userInfo == null || !userInfo.settleCardFlag;
    }

    public void setNameAndIdNo(String realName, String idno, boolean settleCardFlag) {
        if (userInfo != null) {
            userInfo.realName = realName;
            userInfo.idno = idno;
            userInfo.settleCardFlag = settleCardFlag;
            setUserInfo(userInfo);
        }
    }

    public int getMemberCard() {
        return userInfo != null ? userInfo.memberCardNum : 0;
    }

    /**
     * Saves only the path part of the Uri. The Uri is dereferenced only when a user is loaded.
     */
    public void setUserHeadUrl(Uri uri) {
        if (userInfo != null) {
            userInfo.headphoto = uri.getPath();
            setUserInfo(userInfo);
        }
    }

    public MecInfo getMecInfo() {
        return mecInfo;
    }

    public void setMecInfo(MecInfo mecInfo) {
        this.mecInfo = mecInfo;
    }
}
