/*
 * Adapts a BidDetailActivity to an RxJava Action1 that forwards each income response to
 * onRespectIncomeLoaded.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetRespectIncomeResp;

import rx.functions.Action1;

/**
 * The cast fails with ClassCastException if an emitted item is not a GetRespectIncomeResp.
 */
final class RespectIncomeAction implements Action1<Object> { private final BidDetailActivity activity; private RespectIncomeAction(BidDetailActivity activity) { this.activity = activity; } public static Action1<Object> create(BidDetailActivity activity) { return new RespectIncomeAction(activity); } public void call(Object o) { this.activity.onRespectIncomeLoaded((GetRespectIncomeResp)o); }  }
