/*
 * Holds a terminal's details and turns them into labelled strings for display; hasBind tells
 * whether a merchant is attached.
 */
package com.fenterio.merchant.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenterio.merchant.util.CommonUtil;

public class ClientInfo {
    public String id;
    public String uniqueId;
    public String physicalNo;
    public String orgCode;
    public String orgName;
    public String merchantUniqueId;
    public String merchantName;
    public String posStatus;
    public String specName;
    public String blueMac;
    public long registerTime;


    /**
     * Joins id and type with a colon; a null field becomes the text "null".
     */
    public String toKeyMap() {
        return uniqueId + ":" + specName;
    }

    public boolean hasBind(){
        // Treats both an empty value and the literal string "null" as unbound.
        return !TextUtils.isEmpty(merchantUniqueId)&&!"null".equals(merchantUniqueId);
    }

    /**
     * Keys are display labels whose letter prefix sorts them in the written order; registerTime is
     * formatted, the rest go in unchanged, and the same bundle is returned.
     */
    public Bundle writeToBundle(Bundle bundle) {
        bundle.putString("a终端编号:", uniqueId);
        bundle.putString("b物理编号:", physicalNo);
        bundle.putString("c库存机构号:", orgCode);
        bundle.putString("d库存机构:", orgName);
        bundle.putString("e商户编号:", merchantUniqueId);
        bundle.putString("f商户名称:", merchantName);
        bundle.putString("g状 态:", posStatus);
        bundle.putString("h终端类型:", specName);
        bundle.putString("j蓝牙地址:", blueMac);
        bundle.putString("k入库时间:", CommonUtil.formatFullDate(registerTime));
        return bundle;
    }


}
