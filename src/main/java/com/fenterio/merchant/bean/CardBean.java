/*
 * Describes a bank card so it can be displayed and passed between Android components as a
 * Parcelable. Besides real cards, initAdd, initScanf and initDeault turn an instance into a
 * placeholder entry marked by a fixed id, which isDefault and isAddCard test. getIcon picks a
 * drawable from the bank code once and caches it in icon. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.fenterio.merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenterio.merchant.R;

public class CardBean implements Parcelable {

    public long id;
    public String bankName;
    public int bank;
    public String accName;
    public String cardAsn;
    public String provinceName;
    public String city;
    public String cityName;
    public int cardType;
    public String cardTypeName;
    public boolean isSettle;
    public long transBalance;
    public String fcardAsn;
    /**
     * -1 means not yet resolved; getIcon replaces it with a drawable id on first call, and
     * writeToParcel carries the cached value over.
     */
    public int icon = -1;
    public boolean isDebit;


    public CardBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
     * later value.
     */
    protected CardBean(Parcel in) {
        id = in.readLong();
        bankName = in.readString();
        bank = in.readInt();
        accName = in.readString();
        cardAsn = in.readString();
        provinceName = in.readString();
        city = in.readString();
        cityName = in.readString();
        cardType = in.readInt();
        cardTypeName = in.readString();
        isSettle = in.readByte() != 0;
        transBalance = in.readLong();
        fcardAsn = in.readString();
        icon = in.readInt();
        isDebit=in.readByte()!=0;
    }

    /**
     * Returns the last four characters, so "12345678" gives "5678"; four or fewer characters come
     * back whole, and a null cardAsn throws NullPointerException.
     */
    public String getTailNumber() {
        int len=cardAsn.length();
        return len>4?cardAsn.substring(len-4):cardAsn;
    }

    /**
     * Id 99999 is what isAddCard checks; bank -1 makes getIcon choose bank_more, provided icon is
     * still -1.
     */
    public CardBean initAdd() {
        id = 99999;
        bank = -1;
        bankName = "＋银行卡";
        cardAsn = "点击添加银行卡";
        return this;
    }

    /**
     * Resolves only once: after the first call icon holds the result, so later changes to bank
     * don't alter the returned drawable. Codes 1 to 12 and -1 have their own drawables; any other
     * code, including the -2 set by initScanf, gets bank_icon_other.
     */
    public int getIcon() {
        if (icon == -1) {
            int iconRes = R.mipmap.bank_icon_other;
            switch (bank) {
                case 1:
                    iconRes = R.mipmap.bank_icon_gs;
                    break;
                case 2:
                    iconRes = R.mipmap.bank_icon_ny;
                    break;
                case 3:
                    iconRes = R.mipmap.bank_icon_js;
                    break;
                case 4:
                    iconRes = R.mipmap.bank_icon_zg;
                    break;
                case 5:
                    iconRes = R.mipmap.bank_icon_ms;
                    break;
                case 6:
                    iconRes = R.mipmap.bank_icon_jt;
                    break;
                case 7:
                    iconRes = R.mipmap.bank_icon_zs;
                    break;
                case 8:
                    iconRes = R.mipmap.bank_icon_hx;
                    break;
                case 9:
                    iconRes = R.mipmap.bank_icon_gd;
                    break;
                case 10:
                    iconRes = R.mipmap.bank_icon_xy;
                    break;
                case 11:
                    iconRes = R.mipmap.bank_icon_gf;
                    break;
                case 12:
                    iconRes = R.mipmap.bank_icon_pa;
                    break;
                case -1:
                    iconRes = R.mipmap.bank_more;
                    break;
            }
            icon = iconRes;
        }
        return icon;
    }

    /**
     * Id 88888 is not checked by isDefault or isAddCard.
     */
    public CardBean initScanf() {
        id = 88888;
        bank = -2;
        bankName = "刷卡支付";
        cardAsn = "请使用刷卡器刷卡";
        return this;
    }

    /**
     * Leaves bank untouched, so the icon follows whatever bank code was already set.
     */
    public CardBean initDeault() {
        id = 77777;
        bankName = "＋银行卡";
        cardAsn = "请选择银行卡";
        return this;
    }

    public boolean isDefault() {
        return 77777 == id;
    }

    public boolean isAddCard() {
        return 99999 == id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(bankName);
        dest.writeInt(bank);
        dest.writeString(accName);
        dest.writeString(cardAsn);
        dest.writeString(provinceName);
        dest.writeString(city);
        dest.writeString(cityName);
        dest.writeInt(cardType);
        dest.writeString(cardTypeName);
        dest.writeByte((byte) (isSettle ? 1 : 0));
        dest.writeLong(transBalance);
        dest.writeString(fcardAsn);
        dest.writeInt(icon);
        dest.writeByte((byte) (isDebit ? 1 : 0));
    }

    public static final Creator<CardBean> CREATOR = new Creator<CardBean>() {
        @Override
        public CardBean createFromParcel(Parcel in) {
            return new CardBean(in);
        }

        @Override
        public CardBean[] newArray(int size) {
            return new CardBean[size];
        }
    };
}
