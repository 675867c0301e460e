/*
 * RxJava error action that passes each Throwable to BidDetailActivity.onAccountCardError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

/**
 * create returns a new instance on every call, bound to one activity.
 */
final class ErrorHandlerAction implements Action1<Object> { private final BidDetailActivity activity; private ErrorHandlerAction(BidDetailActivity activity) { this.activity = activity; } public static Action1<Object> create(BidDetailActivity activity) { return new ErrorHandlerAction(activity); } public void call(Object o) { this.activity.onAccountCardError((Throwable)o); }  }
