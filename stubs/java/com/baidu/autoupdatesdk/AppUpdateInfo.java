// Plain stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), a vendor's app-update
// service that Maven Central does not serve. Written from this project's calls only.
package com.baidu.autoupdatesdk;

/**
 * The newest version found by BDAutoUpdateSDK.cpUpdateCheck.
 */
public class AppUpdateInfo {

    public final int versionCode;
    public final String versionName;

    AppUpdateInfo(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
