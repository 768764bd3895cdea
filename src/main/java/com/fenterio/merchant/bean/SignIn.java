/*
 * Holds the terminal, merchant, key and batch values of a sign-in; signtime is the creation time
 * in epoch milliseconds.
 */
package com.fenterio.merchant.bean;

public class SignIn {

    public String posNum;
    public String merchantNo;
    public String macKey;
    public String pinKey;
    public int batchNo;
    public long signtime = System.currentTimeMillis();

    @Override
    public String toString() {
        return posNum + "," + merchantNo + "," + macKey + "," + pinKey + "," + batchNo;
    }
}
