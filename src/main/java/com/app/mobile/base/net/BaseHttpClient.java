/*
 * Base for request senders: subclasses implement post to turn a request object into RequestParams
 * and pass them to sendPost or sendPostWithRetry. Clients are shared statically, one for each
 * combination of sync mode, retry count and timeout. Each is built lazily under a class-wide lock.
 * A per-call timeout travels through a ThreadLocal, so the four-argument post affects only
 * requests made on the same thread during that call.
 */
package com.app.mobile.base.net;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** Form POSTs through loopj; {@code sync} runs request and callbacks on the calling thread. */
public abstract class BaseHttpClient {

    /**
     * Keyed by sync, retries and timeout; for example, an async request with 2 retries and a 5000
     * ms timeout uses the key "false/2/5000".
     */
    private static final Map<String, AsyncHttpClient> CLIENTS = new HashMap<>();
    private static final ThreadLocal<Integer> TIMEOUT_MS = new ThreadLocal<>();

    /**
     * Sorted copy of every value added through addParam, kept alongside the RequestParams.
     */
    protected final TreeMap<String, String> paramMap = new TreeMap<>();
    protected final Set<String> commonParamKeys = new HashSet<>();

    public abstract void post(Object request, String url, JsonResponseCallback callback);

    public void post(Object request, String url, JsonResponseCallback callback, int timeoutMs) {
        Integer previous = TIMEOUT_MS.get();
        TIMEOUT_MS.set(timeoutMs);
        try {
            post(request, url, callback);
        } finally {
            // Restoring the previous value instead of clearing it keeps an outer timed post's
            // timeout in force after a nested one returns.
            TIMEOUT_MS.set(previous);
        }
    }

    public void sendPost(String url, boolean sync, RequestParams params, JsonResponseCallback<?> callback) {
        client(sync, 0).post(url, params, callback);
    }

    public void sendPostWithRetry(String url, boolean sync, RequestParams params, int retries,
                                  JsonResponseCallback<?> callback) {
        // A negative retry count is treated as zero.
        client(sync, Math.max(retries, 0)).post(url, params, callback);
    }

    public void addParam(RequestParams params, String key, String value) {
        params.put(key, value);
        paramMap.put(key, value);
    }

    protected static boolean isIgnoredField(Field field) {
        int modifiers = field.getModifiers();
        // Flags static, transient and synthetic fields.
        return field.isSynthetic() || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers);
    }

    private static synchronized AsyncHttpClient client(boolean sync, int retries) {
        Integer timeout = TIMEOUT_MS.get();
        // Without a ThreadLocal value the library's default socket timeout is used.
        int timeoutMs = timeout == null ? AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT : timeout;
        String key = sync + "/" + retries + "/" + timeoutMs;
        AsyncHttpClient client = CLIENTS.get(key);
        if (client == null) {
            client = sync ? new SyncHttpClient() : new AsyncHttpClient();
            client.setTimeout(timeoutMs);
            client.setMaxRetriesAndTimeout(retries, AsyncHttpClient.DEFAULT_RETRY_SLEEP_TIME_MILLIS);
            CLIENTS.put(key, client);
        }
        return client;
    }
}
