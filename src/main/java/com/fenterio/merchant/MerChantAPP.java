/*
 * Application class: at process start it binds AppCookie to the application context and restores
 * the saved login, and it also tracks whether the splash has been shown.
 */
package com.fenterio.merchant;

import android.app.Application;

public class MerChantAPP extends Application {
    private boolean isSplash = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化AppCookie，读取本地保存的登录信息
        AppCookie.getInstance().withContext(this).initCookie();
    }


    /**
     * Returns false on the first call in the process and true on every later call, because the
     * first call sets isSplash.
     */
    public boolean isSplashShowed() {
        boolean rt = true;
        if (!isSplash) {
            isSplash = true;
            rt = false;
        }
        return rt;
    }
}
