package com.fenterio.merchant.ui;

import com.fenterio.merchant.bean.Response;

/***
 * 扩展功能
 */
public interface IPostNotify {

    /*****
     * 状态处理，true 如果能处理
     * @param response
     * @return
     */
    public boolean notifyCustomStatus(Response response);
}
