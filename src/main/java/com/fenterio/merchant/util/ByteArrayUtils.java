package com.fenterio.merchant.util;

/**
 * The hex text this is asked for is one the code hides from its reader; it is not decoded here.
 * The refusal makes AppCookie.getBuildMerchant take its written fallback.
 */
public class ByteArrayUtils {

    public static byte[] hexString2ByteArray(String hex) {
        throw new UnsupportedOperationException("hidden text is not decoded");
    }
}
