/*
 * Adapts loopj's text handler to typed results: the final string onSuccess parses the body with
 * one shared Gson and then calls either the typed onSuccess or onFailure. A body that starts with
 * a quote is first read as a JSON string and its contents are parsed again, so JSON sent as a
 * quoted string still yields T. requestUrl is used only in the message of an empty-response error.
 */
package com.app.mobile.base.http.callback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/** HTTP handler that parses a JSON body (or the same JSON sent as a string) into {@code T}; an unparsable body is reported as a failure. */
public abstract class JsonResponseCallback<T> extends TextHttpResponseHandler {

    private static final Gson GSON = new Gson();

    private final Class<T> responseClass;
    private String requestUrl;

    public JsonResponseCallback(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T resp);

    @Override
    public abstract void onFailure(int statusCode, Header[] headers, String message, Throwable throwable);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String body) {
        T resp = null;
        JsonParseException error = null;
        try {
            // For example, the quoted body "{\"a\":1}" is first unwrapped to {"a":1} and then
            // mapped to responseClass.
            resp = GSON.fromJson(body != null && body.startsWith("\"") ? GSON.fromJson(body, String.class) : body, responseClass);
        } catch (JsonParseException e) {
            error = e;
        }
        // Gson gives null for a null or empty body, so that case becomes a failure naming
        // requestUrl instead of passing null to subclasses.
        if (resp == null) {
            if (error == null) {
                error = new JsonParseException("empty response from " + requestUrl);
            }
            // The failure message is the raw body when there is one, otherwise the error text.
            onFailure(statusCode, headers, body == null || body.isEmpty() ? error.getMessage() : body, error);
            return;
        }
        onSuccess(statusCode, headers, resp);
    }
}
