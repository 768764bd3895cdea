/*
 * Holds an order record that can pass between Android components as a Parcelable and can be turned
 * into labelled display strings in a Bundle. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order and with the same types. That order differs from the
 * declaration order, so a new field has to go at the same position in both. writeToBundle covers
 * only the display fields.
 */
package com.fenterio.merchant.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenterio.merchant.util.CommonUtil;

public class TradeFlowBean implements Parcelable {

    public long id;
    public String orderNo;//订单编号
    public String shortNo;//短订单号
    public String statusName;//订单状态
    public int status;//状态值
    public int type;//订单类型值
    public String typeName;//订单类型
    public String payTypeName;//支付方式
    public int payType;//支付类型值
    public long amount;//订单金额
    public long createTime;//订单时间

    public String merchant;//商户名称
    public String asn;//卡号
    public long productId;//商品编号
    public String goodsDesc;//商品描述
    public String remark;//备注

    /**
     * Each key starts with one character (1–9, then a–c) before its label, which orders the keys
     * when they are sorted as strings. The amount and time are formatted through CommonUtil. id,
     * status, type and payType are left out.
     */
    public Bundle writeToBundle(Bundle bundle){
        bundle.putString("1订单编号:", orderNo);
        bundle.putString("2短订单号:", shortNo);
        bundle.putString("3订单状态:", statusName);
        bundle.putString("4订单类型:", typeName);
        bundle.putString("5支付方式:", payTypeName);
        bundle.putString("6订单金额:", CommonUtil.formatRMB(amount));
        bundle.putString("7订单时间:", CommonUtil.formatFullDate(createTime));
        bundle.putString("8商户名称:", merchant);
        bundle.putString("9交易卡号:", asn);
        bundle.putString("a商品编号:", productId+"");
        bundle.putString("b商品描述:", goodsDesc);
        bundle.putString("c备注:", remark);
        return bundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.orderNo);
        dest.writeString(this.shortNo);
        dest.writeString(this.statusName);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.payTypeName);
        dest.writeInt(this.payType);
        dest.writeLong(this.amount);
        dest.writeLong(this.createTime);
        dest.writeString(this.remark);
        dest.writeString(this.asn);
        dest.writeLong(this.productId);
        dest.writeString(this.goodsDesc);
        dest.writeString(this.merchant);
    }

    public TradeFlowBean() {
    }

    /**
     * Reads fields in the write order; any mismatch would shift every later value into the wrong
     * field.
     */
    protected TradeFlowBean(Parcel in) {
        this.id = in.readLong();
        this.orderNo = in.readString();
        this.shortNo = in.readString();
        this.statusName = in.readString();
        this.status = in.readInt();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.payTypeName = in.readString();
        this.payType = in.readInt();
        this.amount = in.readLong();
        this.createTime = in.readLong();
        this.remark = in.readString();
        this.asn = in.readString();
        this.productId = in.readLong();
        this.goodsDesc = in.readString();
        this.merchant = in.readString();
    }

    /**
     * Android rebuilds instances through this static CREATOR field when it unparcels them.
     */
    public static final Creator<TradeFlowBean> CREATOR = new Creator<TradeFlowBean>() {
        @Override
        public TradeFlowBean createFromParcel(Parcel source) {
            return new TradeFlowBean(source);
        }

        @Override
        public TradeFlowBean[] newArray(int size) {
            return new TradeFlowBean[size];
        }
    };
}
