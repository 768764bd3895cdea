/*
 * Runs background requests as an IntentService. Each static helper builds an intent that carries a
 * TYPE_ACTION code plus extras and starts the service. onHandleIntent receives those intents on
 * the service's worker thread and dispatches on the code. A marquee message is put into
 * AppCookie's notice queue. A logout posts the token to the server.
 */
package com.fenterio.merchant;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenterio.merchant.util.FxUtil;
import com.fenterio.merchant.util.Log;

public class TokenService extends IntentService {

    public static final String TYPE_ACTION = "typeaction";
    /**
     * Action codes placed under TYPE_ACTION; onHandleIntent switches on these exact values.
     */
    public static final int ACTION_USER = 0x7c;
    public static final int ACTION_FINDBALANCE = 0x81;
    public static final int ACTION_MARQUEE = 0x7e;
    public static final int ACTION_UMENG_DEVICE = 0x82;
    public static final int ACTION_LOGOUT = 0x84;
    public static final String TAG = "TokenService";


    public TokenService() {
        super("tokenservice");
    }

    public static void doRefreshUserService(Context c) {
        Intent intent = new Intent(c, TokenService.class);
        intent.putExtra(TYPE_ACTION, ACTION_USER);
        c.startService(intent);
    }

    public static void doUploadUmengDevice(Context c, String pushDeviceToken) {
        Intent intent = new Intent(c, TokenService.class);
        intent.putExtra(TYPE_ACTION, ACTION_UMENG_DEVICE);
        // The push device token travels under the "phone" extra key.
        intent.putExtra("phone", pushDeviceToken);
        c.startService(intent);
    }

    public static void doRefreashMarquee(Context c, String message) {
        Intent intent = new Intent(c, TokenService.class);
        intent.putExtra(TYPE_ACTION, ACTION_MARQUEE);
        intent.putExtra("message", message);
        c.startService(intent);
    }

    public static void doLogout(Context context, String username, String token) {
        Intent intent = new Intent(context, TokenService.class);
        intent.putExtra(TYPE_ACTION, ACTION_LOGOUT);
        intent.putExtra("token", token);
        intent.putExtra("username", username);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without a TYPE_ACTION extra gives -1, which matches no case, so the intent is
        // ignored.
        final int type = intent.getIntExtra(TYPE_ACTION, -1);
        switch (type) {
            case ACTION_FINDBALANCE:
            case ACTION_UMENG_DEVICE:
            case ACTION_USER:
                break;
            case ACTION_MARQUEE:
                // An empty or missing message is dropped by addNoticeStr itself.
                AppCookie.getInstance().addNoticeStr(intent.getStringExtra("message"));
                break;
            case ACTION_LOGOUT:
                try {
                    String mytoken = intent.getStringExtra("token");
                    // With no token there is nothing to send, so the request is skipped.
                    if (!TextUtils.isEmpty(mytoken)) {
                        FxUtil.doPostHttp("logout", mytoken, "logout", null);
                    }
                } catch (Exception e) {
                    Log.d("tokenService:" + e.getLocalizedMessage());
                }
                break;
        }
    }
}
