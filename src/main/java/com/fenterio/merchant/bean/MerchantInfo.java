/*
 * Holds a merchant's account, identity, fee and limit details and writes them as labelled strings
 * into a Bundle for display.
 */
package com.fenterio.merchant.bean;

import android.os.Bundle;

public class MerchantInfo {
    public String id;
    public String uniqueId;
    public String mobile;
    public String name;
    public String realName;
    public String idno;//	身份证号
    public String settleType;
    public String settleTypeText;
    public String feeRate;//	刷卡费率
    public float maxfee;//	最高费用
    public String perLimit;//	每笔交易限额
    public String dayLimit;//	每天交易限额
    public String status;

    /**
     * Keys are display labels prefixed 1 to 9 then a, which sort in the written order; maxfee and
     * settleType are not written, and the passed bundle is returned.
     */
    public Bundle writeToBundle(Bundle bundle) {
        bundle.putString("1机构编号:", uniqueId);
        bundle.putString("2机构名称:", name);
        bundle.putString("3身份证号:", idno);
        bundle.putString("4法人姓名:", realName);
        bundle.putString("5手机号:", mobile);
        bundle.putString("6扣率:", feeRate);
        bundle.putString("7单笔限额:", perLimit);
        bundle.putString("8单日限额:", dayLimit);
        bundle.putString("9是否支持D0:", settleTypeText);
        bundle.putString("a风控状态:", status);
        return bundle;
    }

}
