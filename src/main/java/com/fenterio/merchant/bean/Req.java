/*
 * Holds a login request's name, password and type, all set by the constructor.
 */
package com.fenterio.merchant.bean;

public class Req {
    public String loginName;
    public String password;
    public String type;

    public Req(String log, String pwd, String t) {
        loginName = log;
        password = pwd;
        type = t;
    }
}
