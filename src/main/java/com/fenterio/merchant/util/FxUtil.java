/*
 * Sends form POSTs to the merchant service through the shared OkHttp client. doPostHttpOvservable
 * wraps the private post in an Observable that runs on the io scheduler, and doPostHttp runs the
 * same post on the calling thread. post turns every HTTP or IO failure into a Response carrying a
 * code and message instead of throwing. Only the multipart upload reports failure by throwing.
 * checkPermission and formatUrl are used on their own.
 */
package com.fenterio.merchant.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.fenterio.merchant.AppCookie;
import com.fenterio.merchant.BuildConfig;
import com.fenterio.merchant.bean.GoldException;
import com.fenterio.merchant.bean.MethodTypeReference;
import com.fenterio.merchant.bean.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Calls to the merchant service. Each method is one form POST to {base}/api/{method} with the
 * fields "token" and "params" (the params as JSON); the answer is the text Response.parseResponse2
 * reads. The base is BuildConfig.SERVICE_URL unless the system property merchant.service.url gives
 * another.
 */
public class FxUtil {

    public static final String SERVICE_URL_PROPERTY = "merchant.service.url";
    public static final int REQUEST_PERMISSION = 0x51;

    public static String formatUrl(String path) {
        // The system property is read on every call, so changing it affects the next request.
        return System.getProperty(SERVICE_URL_PROPERTY, BuildConfig.SERVICE_URL) + path;
    }

    /**
     * true when the permission is granted; else asks for it and gives false.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The user's answer arrives later in the activity's onRequestPermissionsResult under
        // REQUEST_PERMISSION.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSION);
        return false;
    }

    public static <T> Observable<Response<T>> doPostHttpOvservable(final MethodTypeReference<T> reference) {
        return Observable.fromCallable(new Callable<Response<T>>() {
            @Override
            public Response<T> call() {
                // The token is read when the Observable is subscribed, not when it is created.
                return post(AppCookie.getInstance().getUserToken(), reference);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Answers the cached body without a call when there is one.
     */
    public static <T> Observable<Response<T>> doPostHttpOvservable(T cached, MethodTypeReference<T> reference) {
        if (cached != null) {
            // The cached answer is emitted right away on the subscribing thread, with no switch to
            // io.
            return Observable.just(new Response<T>(cached));
        }
        return doPostHttpOvservable(reference);
    }

    /**
     * The same call, synchronous, with the given token.
     */
    public static Response<Object> doPostHttp(String method, String token, Object tag, Object params) {
        return post(token, new MethodTypeReference<Object>(method, params, tag) {
        });
    }

    private static <T> Response<T> post(String token, MethodTypeReference<T> reference) {
        // A missing token or missing params is sent as an empty field rather than leaving the
        // field out.
        RequestBody body = new FormBody.Builder()
                .add("token", token == null ? "" : token)
                .add("params", reference.params == null ? "" : JSON.toJSONString(reference.params))
                .build();
        Request request = new Request.Builder().url(formatUrl("/api/" + reference.method))
                .tag(reference.tag).post(body).build();
        // try-with-resources closes the response, and with it the body, on every path.
        try (okhttp3.Response response = PanOKHttpClient.getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx status becomes a Response with the HTTP code and message; the body is
                // not parsed.
                return new Response<T>(response.code(), response.message());
            }
            return Response.parseResponse2(response.body().string(), reference);
        } catch (IOException e) {
            // Network errors come back as a Response with GoldException.IO_EXCEPTION, so
            // subscribers do not receive them through onError.
            return new Response<T>(GoldException.IO_EXCEPTION, e.getMessage());
        }
    }

    /**
     * Multipart upload of the named files (field name to file path) and text fields; gives the
     * answer's text.
     */
    public static Observable<String> doPostHttpFileOvservable(final String url, final Map<String, String> params,
                                                              final Map<String, String> files, final MethodTypeReference<?> reference) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
                // files must not be null, while params may be. Every file is sent with the
                // image/jpeg type, whatever its real kind.
                for (Map.Entry<String, String> entry : files.entrySet()) {
                    File file = new File(entry.getValue());
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("image/jpeg"), file));
                }
                // url is used as given and does not pass through formatUrl.
                Request request = new Request.Builder().url(url).tag(reference.tag).post(builder.build()).build();
                try (okhttp3.Response response = PanOKHttpClient.getClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        // Unlike post, a non-2xx status is thrown here, so it reaches the
                        // subscriber's onError.
                        throw new GoldException(response.code());
                    }
                    return response.body().string();
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
