/*
 * Holds a card trade record. writeToBundle turns it into labelled display strings, with amounts
 * formatted by CommonUtil.formatRMB and recordTime by formatFullDate.
 */
package com.fenterio.merchant.bean;

import android.os.Bundle;

import com.fenterio.merchant.util.CommonUtil;

public class VCardTrade {

    public long id;
    public String tradeType;
    public String tradeTypeText;
    public String orderNo;
    public long amount;
    public long refundAmount;
    public long balance;
    public String cardAsn;
    public String orgName;
    public String accountType;
    public String accountTypeText;
    public String tradeStatus;
    public String tradeStatusText;
    public String remark;
    public long recordTime;

    public Bundle writeToBundle(Bundle dest){
        dest.putString("1订单ID:", ""+this.id);
        dest.putString("a机构名称:", this.orgName);
        dest.putString("b交易时间:", CommonUtil.formatFullDate(recordTime));
        dest.putString("c交易卡号：", this.cardAsn);
        dest.putString("d交易状态:", this.tradeStatusText);
        dest.putString("e交易金额:", CommonUtil.formatRMB(this.amount));
        dest.putString("g交易类型:", this.tradeTypeText);
        dest.putString("h账户类型:", this.accountTypeText);
        // The refund line appears only when refundAmount is positive. Its key shares the "g"
        // prefix with the trade type, but the full keys differ, so neither overwrites the other.
        if(refundAmount>0)
            dest.putString("g回收金额:", CommonUtil.formatRMB(refundAmount));
        dest.putString("i订单说明:", this.remark);
        return dest;
    }
}
