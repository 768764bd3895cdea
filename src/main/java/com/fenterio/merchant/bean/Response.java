/*
 * Wraps one server reply as an HTTP-level status, a business retCode with its message, and a typed
 * body. parseResponse2 builds it from text. A lone field is read as a bare numeric code. Otherwise
 * the text is split on "&" into key=value pairs, and each pair is matched by prefix. isSuccess and
 * checkSuccess test for retCode 0, while statusError tests statusCode. copyAndLinkResponse merges
 * page bodies from successive loads.
 */
package com.fenterio.merchant.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.util.Log;

import java.io.IOException;
import java.net.URLDecoder;

public class Response<T> {

    /**
     * Each prefix includes its "=", so substring(prefix.length()) leaves only the value.
     */
    public static final String RECCODE = "retCode=";
    public static final String MESSAGE = "message=";
    public static final String BODY = "result_json=";
    public static final String ENCODE = "encoding=";
    public static final String UTF_8 = "utf-8";

    /**
     * Stays UNKONW_ERROR (999) unless a retCode value is parsed, so isSuccess() is false when the
     * server sends none.
     */
    public int retCode = GoldException.UNKONW_ERROR;
    /**
     * statusError treats only values above 200 as errors, so the default and any smaller value
     * pass.
     */
    public int statusCode = 200;

    public String message;
    public String encode = UTF_8;

    private T resBody;

    public Response(int status) {
        this.statusCode = status;
    }

    public Response(int status, String msg) {
        this.statusCode = status;
        this.message = msg;
    }

    public Response(int status, int retCode, String msg) {
        this.statusCode = status;
        this.retCode = retCode;
        this.message = msg;
    }

    public Response() {

    }

    /**
     * Builds an already-successful response (retCode 0, status 200) around a body obtained without
     * parsing.
     */
    public Response(T response) {
        this.retCode = 0;
        this.statusCode = 200;
        this.resBody = response;
    }

    /**
     * Returns null for null or empty text. Example: "96" gives retCode 96 and an error-code
     * message. "retCode=0&message=ok" gives retCode 0 and message "ok". Keys with no known prefix
     * are ignored, and for a repeated key the last one wins.
     */
    public static <T> Response<T> parseResponse2(String response, MethodTypeReference<T> reference) throws IOException {
        Response mRet = null;
        if (!TextUtils.isEmpty(response)) {
            mRet = new Response();
            // Values are URL-decoded only after splitting, so an encoded "%26" inside a value does
            // not split it.
            String[] params = response.split("&");
            if (params.length == 1) {
                try {
                    mRet.retCode = Integer.parseInt(params[0]);
                    if (mRet.retCode == 0) {
                        mRet.message = "成功交易";
                    } else {
                        mRet.message = "交易错误码:" + mRet.retCode;
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric single-field text becomes local status SERVICE_ERROR, and the raw
                    // text becomes the message shown to the user.
                    mRet.statusCode = GoldException.SERVICE_ERROR;
                    mRet.message = response;
                    // The report carries the method name of the reference in front of the raw
                    // text.
                    byte[] error = ("method(" + reference.method + ")," + response).getBytes(UTF_8);
                    AppCookie.getInstance().reportError(new String(error));
                }
            } else {
                for (String param : params) {
                    if (param.startsWith(RECCODE)) {
                        try {
                            // An unparsable code is ignored, which leaves retCode at its default,
                            // so the response is not successful.
                            mRet.retCode = Integer.parseInt(param.substring(RECCODE.length()));
                            Log.d("response:" + mRet.retCode);
                        } catch (NumberFormatException e) {

                        }
                    } else if (param.startsWith(MESSAGE)) {
                        mRet.message = URLDecoder.decode(param.substring(MESSAGE.length()), UTF_8);
                    } else if (param.startsWith(BODY)) {
                        String json = param.substring(BODY.length());
                        // The body is URL-decoded first, then Base64-decoded, then parsed as JSON
                        // into the reference's type.
                        String rejson = new String(Base64.decode(URLDecoder.decode(json, UTF_8), Base64.DEFAULT));
                        // The body is typed by reference.getType(), which lets one parser serve
                        // every request type.
                        mRet.resBody = JSON.parseObject(rejson, reference.getType());
                    } else if (param.startsWith(ENCODE)) {
                        mRet.encode = URLDecoder.decode(param.substring(ENCODE.length()), UTF_8);
                    }
                }
            }
        }
        return mRet;
    }

    protected boolean isSuccess() {
        return retCode == 0;
    }

    /**
     * Example: 404, or any local error status above 200, returns true, while 200 returns false.
     */
    public boolean statusError() {
        return statusCode > 200;
    }

    public T getResponse() {
        return resBody;
    }

    @Override
    public String toString() {
        return "status:" + statusCode + ", retCode:" + retCode + "," + message;
    }

    /**
     * When both bodies exist, this body must be a PageBean, or the cast throws. It absorbs the new
     * page, and that merged body then replaces newres's body. The result keeps the codes of newres
     * but holds the accumulated pages. A null newres returns this unchanged. A null body on this
     * returns newres untouched.
     */
    public Response<T> copyAndLinkResponse(Response<T> newres) {
        Response<T> response = this;
        if (newres != null) {
            if (this.resBody != null) {
                ((PageBean) this.resBody).addPageBean((PageBean) newres.resBody);
                newres.resBody = this.resBody;
            }
            response = newres;
        }
        return response;
    }

    /**
     * A null response counts as failure instead of throwing.
     */
    public static boolean checkSuccess(Response res) {
        return res != null && res.isSuccess();
    }
}
