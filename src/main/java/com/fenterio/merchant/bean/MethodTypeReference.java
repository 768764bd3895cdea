/*
 * Couples a request method name, its params and a caller tag with the generic result type that
 * fastjson's TypeReference captures.
 */
package com.fenterio.merchant.bean;

import com.alibaba.fastjson.TypeReference;

public class MethodTypeReference<T> extends TypeReference<T> {
    public final String method;
    public Object tag;
    public Object params;

    /**
     * Protected, so callers create a subclass, which lets TypeReference record T.
     */
    protected MethodTypeReference(String method, Object params, Object tag) {
        super();
        this.method = method;
        this.tag = tag;
        this.params = params;
    }

}
