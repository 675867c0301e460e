package com.mibevia.app.activity;

import rx.functions.Action1;

/**
 * Stateless, so one shared instance serves every subscriber. Each Throwable is handed to
 * BidDetailActivity.ignoreIncomeError.
 */
final class ErrorToastAction implements Action1<Object> { private static final ErrorToastAction instance = new ErrorToastAction(); private ErrorToastAction() { } public static Action1<Object> getInstance() { return instance; } public void call(Object o) { BidDetailActivity.ignoreIncomeError((Throwable)o); }  }
