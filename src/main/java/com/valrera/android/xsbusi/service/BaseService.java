/*
 * Shared base of the config-backed services: each subclass names a server action, and the reply,
 * parsed into its type argument, is stored in config. Every request posts JSON to the server base
 * URL plus the action on a fresh thread. Every outcome is handed back on the main looper, so
 * handlers and config writes run there. reportConfigError logs an event and requests the config
 * again.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.module.BaseRespBean;

import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public abstract class BaseService<T extends BaseRespBean> {

    /**
     * Exactly one method runs per request, on the main thread. Success runs for code 0 and fail
     * for any other code. Server error runs for a network, HTTP or parse failure, and both failure
     * methods do nothing unless overridden.
     */
    public interface RequestHandler<T> {
        void onPostRequestSuccess(String action, T data, String reqData);

        default void onPostRequestFail(String action, int errCode, String errMsg) {
        }

        default void onPostRequestServerError(String action, String errMsg, String rawData) {
        }
    }

    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by each successful config reply, on the main thread; null until the first one.
     */
    protected T config;

    protected boolean isExpired() {
        return config == null;
    }

    protected boolean isUpdateBlocked() {
        return false;
    }

    protected abstract String getRequestAction();

    protected void onUpdateConfigSuccess() {
    }

    /** Fetches the config while it is expired; a blocked service is not asked again once it holds a fresh one. */
    public void updateConfig() {
        if (isUpdateBlocked() && !isExpired()) {
            return;
        }
        // Reads T from this class's generic superclass, so a subclass must extend BaseService
        // directly with a concrete type argument, or the cast fails; Gson needs this Type because
        // T is erased at run time.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // A failed fetch leaves config as it was and only the handler's empty defaults run, so
        // nothing retries by itself.
        this.<T>request(getRequestAction(), new HashMap<String, Object>(), type, (action, data, reqData) -> {
            config = data;
            onUpdateConfigSuccess();
        });
    }

    protected void reportConfigError() {
        UnityNative.OnEvent("CONFIG_ERROR:" + getRequestAction());
        updateConfig();
    }

    /**
     * Parses the reply only as the envelope, so handlers see code and msg but no data.
     */
    protected void postRequest(String action, Map<String, Object> params, RequestHandler<BaseRespBean> handler) {
        request(action, params, BaseRespBean.class, handler);
    }

    private <R extends BaseRespBean> void request(String action, Map<String, Object> params, Type type,
                                                  RequestHandler<R> handler) {
        String reqData = gson.toJson(params);
        // The base URL is read per request, so ServiceManager.start must have set it first.
        String url = ServiceManager.getServerUrl() + action;
        new Thread(() -> {
            String body = null;
            R reply = null;
            String error = null;
            try {
                body = post(url, reqData);
                // An unparsable body throws and becomes the error text; a body holding the JSON
                // literal null parses to null.
                reply = gson.fromJson(body, type);
                if (reply == null) {
                    error = "empty reply";
                }
            } catch (Exception e) {
                error = e.toString();
            }
            // Copied into final locals because the lambda below may only capture effectively final
            // variables, and body, reply and error are reassigned above.
            String rawData = body;
            R data = reply;
            String errMsg = error;
            mainHandler.post(() -> {
                if (errMsg != null) {
                    handler.onPostRequestServerError(action, errMsg, rawData);
                } else if (data.code == 0) {
                    handler.onPostRequestSuccess(action, data, reqData);
                } else {
                    handler.onPostRequestFail(action, data.code, data.msg);
                }
            });
        }).start();
    }

    /**
     * Blocking POST of the JSON that returns the whole reply body. An HTTP error status makes
     * getInputStream throw, and the caller reports that as a server error; connect and read each
     * give up after 10000 ms.
     */
    private static String post(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next read the whole stream as one token; an empty body throws
            // NoSuchElementException instead.
            return in.useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }
}
