// Plain stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), a vendor's app-update
// service that Maven Central does not serve. Written from this project's calls only.
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
