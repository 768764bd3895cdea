/*
 * Pairs a code with its text; toKeyMap joins them with a colon.
 */
package com.fenterio.merchant.bean;

public class CodeText {
    public String code;
    public String text;

    public String toKeyMap(){
        return code+":"+text;
    }
}
