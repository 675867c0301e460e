/*
 * Adapts a failed settings request into ComplianceChecker's ErrorCallback: create builds the error
 * handler for that subscription, and call casts the emitted object to Throwable.
 */
package com.mibevia.reactive.net;

import rx.functions.Action1;

final class ErrorResultAction implements Action1 {
    private final ComplianceChecker.ErrorCallback callback;
    private ErrorResultAction(ComplianceChecker.ErrorCallback callback) { this.callback = callback; }

    public static Action1 create(ComplianceChecker.ErrorCallback errorCallback) {
        return new ErrorResultAction(errorCallback);
    }

    @Override
    public void call(Object x) {
        ComplianceChecker.notifyError(callback, (Throwable) x);
    }
}
