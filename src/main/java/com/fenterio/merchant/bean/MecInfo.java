/*
 * Plain holder for app, merchant and sub-merchant identifiers, names and payment address.
 */
package com.fenterio.merchant.bean;

public class MecInfo {
    public String appid;
    public String merchant;
    public String merchantName;
    public String subMec;
    public String subMecName;
    public String merJspay_url;//子商户的支付地址
}
