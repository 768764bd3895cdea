/*
 * Carries one transaction record: response code, amounts, fees, card, merchant and settlement
 * data. shouldSign and shouldShowSignView decide from the response code, trade type and voucher
 * file whether a receipt still needs signing or can be shown. writeToBundle renders the record as
 * labelled strings, and the Parcelable methods move it between Android components.
 */
package com.fenterio.merchant.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenterio.merchant.util.CommonUtil;

public class RealTimeOrder implements Parcelable {

    public String rspCode;
    public String rspMsg;
    public String id; //索引
    /**
     * Defaults to 1 and txSrc to 2; shouldSign needs both to be 1, so a record left at these
     * defaults never asks for a signature.
     */
    public int type=1;
    public int txSrc=2;
    public int tradeType; //交易类型
    public String tradeTypeText; //交易类型
    public int tradeStatus; //交易状态
    public String tradeStatusText; //交易状态
    public long amount; //交易金额
    public String eftSn; //订单号
    public String cardAsn; //卡号
    public String name; //商户名称
    public String merchantNo; //商户编号
    public String merchantName; //商户名称
    public String refNo; //系统参考号
    public String batchNo; //批次号
    public long fee; //手续费
    public long feeType; //费率类型
    public int csmethod; // 结算方式 1:未结算 其他:已结算
    public int eftNo; //订单ID
    public long occurTime; //交易时间
    public long settlementDate; //结算时间
    public String voucherFile; //签购单
    public String field55;
    public long t0fee; //T＋0费用

    public RealTimeOrder() {
    }

    /**
     * Total charge is the regular fee plus the T+0 fee, so fee 60 and t0fee 200 give 260.
     */
    public long getRealFee(){
        return fee+t0fee;
    }

    /**
     * Needs type 1, txSrc 1, rspCode "00", tradeType 1 and no voucherFile yet; if any one fails it
     * returns false.
     */
    public boolean shouldSign(){
        return 1==type&&1==txSrc&&"00".equals(rspCode)&&1 == tradeType&&TextUtils.isEmpty(voucherFile);
    }

    /**
     * Unlike shouldSign, this ignores type and txSrc and requires voucherFile to be present.
     */
    public boolean shouldShowSignView(){
        return "00".equals(rspCode)&&1 == tradeType&&!TextUtils.isEmpty(voucherFile);
    }


    /**
     * Labels carry letter prefixes that sort in the written order; amounts go through
     * CommonUtil.formatRMB and occurTime through formatFullDate.
     */
    public Bundle writeToBundle(Bundle bundle) {
        bundle.putString("a商户名称:", name);
        bundle.putString("b银行卡号:", cardAsn);
        bundle.putString("c交易时间:", CommonUtil.formatFullDate(occurTime));
        bundle.putString("d交易类型:", tradeTypeText);
        bundle.putString("e交易状态:", tradeStatusText);
        bundle.putString("f交易金额:", CommonUtil.formatRMB(amount));
        // Fee lines appear only when non-zero, so a zero-fee record shows no fee row at all.
        if (fee!=0)
            bundle.putString("g手续费:", CommonUtil.formatRMB(fee));
        if (t0fee!=0)
            bundle.putString("hT＋0费用:", CommonUtil.formatRMB(t0fee));
        // Only csmethod 1 counts as unsettled; every other value, including 0, is shown as
        // settled.
        bundle.putString("iD0状态:", csmethod==1?"未结算":"已结算");
        return bundle;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order differs from declaration order: fee, then t0fee, then feeType, with txSrc and type last.
     * The Parcel constructor mirrors this order exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rspCode);
        dest.writeString(this.rspMsg);
        dest.writeString(this.id);
        dest.writeInt(this.tradeType);
        dest.writeString(this.tradeTypeText);
        dest.writeInt(this.tradeStatus);
        dest.writeString(this.tradeStatusText);
        dest.writeLong(this.amount);
        dest.writeString(this.eftSn);
        dest.writeString(this.cardAsn);
        dest.writeString(this.name);
        dest.writeString(this.merchantNo);
        dest.writeString(this.merchantName);
        dest.writeString(this.refNo);
        dest.writeString(this.batchNo);
        dest.writeLong(this.fee);
        dest.writeLong(this.t0fee);
        dest.writeLong(this.feeType);
        dest.writeInt(this.csmethod);
        dest.writeInt(this.eftNo);
        dest.writeLong(this.occurTime);
        dest.writeLong(this.settlementDate);
        dest.writeString(this.voucherFile);
        dest.writeString(this.field55);
        dest.writeInt(this.txSrc);
        dest.writeInt(this.type);
    }

    /**
     * Must read in the exact sequence and types that writeToParcel writes; a misplaced read shifts
     * every later field.
     */
    protected RealTimeOrder(Parcel in) {
        this.rspCode = in.readString();
        this.rspMsg = in.readString();
        this.id = in.readString();
        this.tradeType = in.readInt();
        this.tradeTypeText = in.readString();
        this.tradeStatus = in.readInt();
        this.tradeStatusText = in.readString();
        this.amount = in.readLong();
        this.eftSn = in.readString();
        this.cardAsn = in.readString();
        this.name = in.readString();
        this.merchantNo = in.readString();
        this.merchantName = in.readString();
        this.refNo = in.readString();
        this.batchNo = in.readString();
        this.fee = in.readLong();
        this.t0fee = in.readLong();
        this.feeType = in.readLong();
        this.csmethod = in.readInt();
        this.eftNo = in.readInt();
        this.occurTime = in.readLong();
        this.settlementDate = in.readLong();
        this.voucherFile = in.readString();
        this.field55 = in.readString();
        this.txSrc = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling.
     */
    public static final Parcelable.Creator<RealTimeOrder> CREATOR = new Parcelable.Creator<RealTimeOrder>() {
        @Override
        public RealTimeOrder createFromParcel(Parcel source) {
            return new RealTimeOrder(source);
        }

        @Override
        public RealTimeOrder[] newArray(int size) {
            return new RealTimeOrder[size];
        }
    };
}
