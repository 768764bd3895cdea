/*
 * Feeds raw reply strings to Response.parseResponse2 in three shapes: a bare code, key=value pairs
 * with a URL-encoded message and a Base64 JSON body, and plain text. Each test checks the code,
 * message and success flags the parse yields, with a page of strings as the target type.
 */
package com.fenterio.merchant.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResponseTest {

    /**
     * Only the generic type and method name matter here; the other two arguments are null.
     */
    private static final MethodTypeReference<PageBean<String>> PAGE =
            new MethodTypeReference<PageBean<String>>("findMecOrderList", null, null) {
            };

    @Test
    public void bareCodeGivesRetCodeAndMessage() throws Exception {
        // Code 0 succeeds with a fixed message. Any other code, such as 5, becomes retCode with a
        // message built from it and is not a status error. Empty input gives null.
        Response<PageBean<String>> ok = Response.parseResponse2("0", PAGE);
        assertTrue(Response.checkSuccess(ok));
        assertEquals("成功交易", ok.message);
        Response<PageBean<String>> refused = Response.parseResponse2("5", PAGE);
        assertFalse(Response.checkSuccess(refused));
        assertEquals(5, refused.retCode);
        assertEquals("交易错误码:5", refused.message);
        assertFalse(refused.statusError());
        assertNull(Response.parseResponse2("", PAGE));
    }

    @Test
    public void keyValuesCarryMessageAndEncodedBody() throws Exception {
        String json = "{\"totalNum\":12,\"list\":[\"a\",\"b\"]}";
        String body = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        // The JSON is Base64-encoded, then URL-encoded alongside the message; parsing reverses
        // both and fills the page with 12 and [a, b].
        Response<PageBean<String>> res = Response.parseResponse2("retCode=0&message="
                + URLEncoder.encode("成功 ok", "UTF-8") + "&result_json=" + URLEncoder.encode(body, "UTF-8"), PAGE);
        assertTrue(Response.checkSuccess(res));
        assertEquals("成功 ok", res.message);
        assertEquals(12, res.getResponse().totalNum);
        assertEquals("[a, b]", res.getResponse().list.toString());

        // A non-numeric retCode is not a success, but the message is still kept.
        Response<PageBean<String>> badCode = Response.parseResponse2("retCode=x&message=m", PAGE);
        assertFalse(Response.checkSuccess(badCode));
        assertEquals("m", badCode.message);
    }

    @Test
    public void plainTextBecomesStatus998WithTheText() throws Exception {
        Response<PageBean<String>> res = Response.parseResponse2("Service Unavailable", PAGE);
        assertEquals(998, res.statusCode);
        assertEquals("Service Unavailable", res.message);
        assertTrue(res.statusError());
        assertFalse(Response.checkSuccess(res));
    }
}
