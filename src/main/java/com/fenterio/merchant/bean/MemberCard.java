/*
 * Holds a member card's number, issuing organisation, type, balance and owner contact so it can
 * travel between Android components as a Parcelable.
 */
package com.fenterio.merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberCard implements Parcelable {

    public String cardAsn;
    public String orgName;
    public String cardType;
    public long balance;
    public String mobile;
    public String merchantId;
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in declaration order; the Parcel constructor reads them back in the same
     * order, so a new field must be added at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardAsn);
        dest.writeString(this.orgName);
        dest.writeString(this.cardType);
        dest.writeLong(this.balance);
        dest.writeString(this.mobile);
        dest.writeString(this.merchantId);
        dest.writeString(this.description);
    }

    public MemberCard() {
    }

    protected MemberCard(Parcel in) {
        this.cardAsn = in.readString();
        this.orgName = in.readString();
        this.cardType = in.readString();
        this.balance = in.readLong();
        this.mobile = in.readString();
        this.merchantId = in.readString();
        this.description = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<MemberCard> CREATOR = new Parcelable.Creator<MemberCard>() {
        @Override
        public MemberCard createFromParcel(Parcel source) {
            return new MemberCard(source);
        }

        @Override
        public MemberCard[] newArray(int size) {
            return new MemberCard[size];
        }
    };
}
