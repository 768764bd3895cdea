package com.fenterio.merchant.util;

import com.fenterio.merchant.bean.GoldException;
import com.fenterio.merchant.bean.Response;

import rx.Observer;

/**
 * Splits a service answer into success (the body) and failure (the whole response). An error of
 * the stream becomes a failed response with the error's status, 888 when it has none.
 */
public abstract class ResponseObserver<T> implements Observer<Response<T>> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        int status = e instanceof GoldException ? ((GoldException) e).statusCode : GoldException.IO_EXCEPTION;
        onResponseFailed(new Response<T>(status, e.getMessage()));
    }

    @Override
    public void onNext(Response<T> response) {
        if (Response.checkSuccess(response)) {
            onResponseSuccess(response.getResponse());
        } else {
            onResponseFailed(response);
        }
    }

    public abstract void onResponseSuccess(T t);

    public abstract void onResponseFailed(Response<T> t);
}
