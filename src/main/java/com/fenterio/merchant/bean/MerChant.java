/*
 * Describes a merchant, can be passed as a Parcelable, and offers a built-in sample merchant.
 * initMerchant fills the sample with a fixed id, and isDefault recognises it by that same id, so
 * the two literals must stay equal.
 */
package com.fenterio.merchant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MerChant implements Parcelable {

    public String orgName;
    public String merchantId;
    public String description;
    public String mobile;
    public String phone;
    public String contactTel;

    public MerChant() {
    }

    /**
     * Leaves orgName and the contact fields null.
     */
    public MerChant(String merchantId, String description) {
        this.merchantId = merchantId;
        this.description = description;
    }

    public static MerChant initMerchant() {
        MerChant merChant = new MerChant();
        merChant.merchantId = "800000000000008";
        merChant.orgName = "示例商户";
        merChant.description = "示例公司一直致力于电子支付领域的前瞻应用，公司产品和技术已广泛应用于金融、政府、教育、商业、能源等领域，为众多的行业和客户提供专业、高效稳定的支付系统应用的解决方案。 公司目前有40人，90%本科以上学历，其中30人是技术出身，团队中的主要人员均来自国内支付系统厂商，有着丰富的行业应用经验。在公司统一开发平台上，为各行各业推出了会员卡系统、城市一卡通系统、校园一卡通系统、企业卡系统、交易前置系统。 性质：国内新兴的专业服务于电子支付行业和客户忠诚度管理领域的软件企业。 组成：公司有行业内的精英人士组成，主要成员均来自国内支付系统主流厂商和卡应用系统供应商，有着丰富的行业经验和稳定的客服群。是一支年轻而充满朝气的专业化队伍。公司主流使用JAVA和C语言。 定位：新兴支付系统，涵盖金融IC卡、城市一卡通、支付前置、POS终端运营管理和各户忠诚度管理系统等。 战略方向：努力打造成国内优秀专业软件与系统集成商，与先进的电子支付行业和会员制服务共同发展。";
        return merChant;
    }

    /**
     * True for the sample merchant built by initMerchant or any merchant carrying the same id; a
     * null merchantId gives false.
     */
    public boolean isDefault() {
        return "800000000000008".equals(merchantId);
    }

    public String getMerChantID() {
        return merchantId;
    }


    /**
     * Compares only merchantId; a null other gives false, and a null merchantId on this object
     * throws NullPointerException.
     */
    public boolean isEqual(MerChant other) {
        return other != null && merchantId.equals(other.merchantId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor below; each handles the same six strings
     * in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgName);
        dest.writeString(this.merchantId);
        dest.writeString(this.description);
        dest.writeString(this.mobile);
        dest.writeString(this.phone);
        dest.writeString(this.contactTel);
    }

    protected MerChant(Parcel in) {
        this.orgName = in.readString();
        this.merchantId = in.readString();
        this.description = in.readString();
        this.mobile = in.readString();
        this.phone = in.readString();
        this.contactTel = in.readString();
    }

    public static final Parcelable.Creator<MerChant> CREATOR = new Parcelable.Creator<MerChant>() {
        @Override
        public MerChant createFromParcel(Parcel source) {
            return new MerChant(source);
        }

        @Override
        public MerChant[] newArray(int size) {
            return new MerChant[size];
        }
    };
}
