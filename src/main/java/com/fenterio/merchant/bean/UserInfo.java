/*
 * Holds the signed-in user's profile, token, account amounts, identity documents, counts and
 * flags. All fields are public and are filled directly, with no logic of their own.
 */
package com.fenterio.merchant.bean;

import java.util.ArrayList;

public class UserInfo {

    public String loginName;
    public String token;
    public String realName;
    public String phoneNumber;
    public String headphoto;
    public String blueMac;
    public String confirmRemark;
    public long recoveryAmt, returnAmt;
    public long sumProfitAmt, cProfitAmt, consumeAmt, fundAmt;

    public long unSettleSum;
    public long memberBalance;

    public int mstatus;//审核状态

    public String idZmPhoto;
    public String idFmPhoto;
    public String idScPhoto;//身份证照片
    //身份证类型和身份证号
    public String idnoType;
    public String idno;
    public int cloudNum;//POS机数量
    public int memberCardNum;//店员卡数量
    public int bankCardNum;//绑定银行卡数量
    /**
     * Defaults to 2 rather than 0 when nothing assigns it.
     */
    public int pwdFlg=2;//是否设置支付密码
    public int expandFlag;//token 失效状态
    /******
     * 是否是合伙人
     */
    public boolean isAgent;
    public String uid;
    public boolean t0Status;
    public boolean has4Fee;
    public long    balance;//钱包可用余额

    /**
     * Stays null until assigned, so readers must check it before iterating.
     */
    public ArrayList<String> payUrl;

    public boolean settleCardFlag;

    public String sn;

    public String agentMobile;
}
