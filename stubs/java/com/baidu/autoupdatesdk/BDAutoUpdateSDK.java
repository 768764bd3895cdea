// Plain stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), a vendor's app-update
// service that Maven Central does not serve. Written from this project's calls only. The newest
// version code comes from one setting, the system property autoupdate.newest.versioncode.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Checks the app's version code against the newest one. Callbacks run on the calling thread.
 */
public class BDAutoUpdateSDK {

    private static final String NEWEST_VERSION_CODE = "autoupdate.newest.versioncode";

    /**
     * The vendor's background update. This stand-in has nothing to download, so nothing happens.
     */
    public static void silenceUpdateAction(Context context) {
    }

    /**
     * The vendor's update screen. This stand-in shows a toast naming the newer version when there
     * is one, and reports the check as complete.
     */
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        AppUpdateInfo info = newest(context);
        if (info != null) {
            Toast.makeText(context, "New version " + info.versionName, Toast.LENGTH_LONG).show();
        }
        callback.onCheckComplete();
    }

    /**
     * Calls back with (null, null) when there is no newer version, otherwise with the newest
     * version's info and null for the install info.
     */
    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
        callback.onCheckUpdateCallback(newest(context), null);
    }

    private static AppUpdateInfo newest(Context context) {
        AppUpdateInfo info = null;
        String newest = System.getProperty(NEWEST_VERSION_CODE);
        if (newest != null) {
            try {
                int newestCode = Integer.parseInt(newest.trim());
                int currentCode = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
                if (newestCode > currentCode) {
                    info = new AppUpdateInfo(newestCode, String.valueOf(newestCode));
                }
            } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
                // A setting that is not a number counts as no newer version.
            }
        }
        return info;
    }
}
