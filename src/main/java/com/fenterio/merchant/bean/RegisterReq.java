/*
 * Holds registration form values for a request body.
 */
package com.fenterio.merchant.bean;

public class RegisterReq {
    public String mobile;
    public String pwd;
    public String payPwd;
    public String checkCode;
    public String recommendNo;
    public String type;

    /**
     * Stores paypwd as payPwd and referee as recommendNo; the rest map to fields of the same name.
     */
    public RegisterReq(String mobile, String pwd, String paypwd, String checkCode, String referee, String type) {
        this.mobile = mobile;
        payPwd = paypwd;
        this.pwd = pwd;
        this.checkCode = checkCode;
        recommendNo = referee;
        this.type = type;
    }
}
