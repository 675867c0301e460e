/*
 * Adapts a BidDetailActivity to an RxJava Action1 that forwards each deposit account response to
 * onAccountCardLoaded.
 */
package com.mibevia.app.activity;

import com.mibevia.deposit.beans.response.DepositAccountInfoResp;

import rx.functions.Action1;

/**
 * Each emitted value is cast, so an item that is not a DepositAccountInfoResp throws
 * ClassCastException.
 */
final class DepositAccountAction implements Action1<Object> { private final BidDetailActivity activity; private DepositAccountAction(BidDetailActivity activity) { this.activity = activity; } public static Action1<Object> create(BidDetailActivity activity) { return new DepositAccountAction(activity); } public void call(Object o) { this.activity.onAccountCardLoaded((DepositAccountInfoResp)o); }  }
