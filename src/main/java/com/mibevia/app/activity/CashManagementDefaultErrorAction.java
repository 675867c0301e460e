/*
 * Stateless Rx error action shared as a single instance through getInstance. It casts each
 * Throwable and passes it to the static CashManagementActivity.onCountdownError.
 */
package com.mibevia.app.activity;

import rx.functions.Action1;

final class CashManagementDefaultErrorAction
		implements Action1 {
	private static final CashManagementDefaultErrorAction INSTANCE = new CashManagementDefaultErrorAction();

	private CashManagementDefaultErrorAction() {}

	public static Action1 getInstance() {
		return INSTANCE;
	}

	@Override
	public void call(Object paramObject) {
		CashManagementActivity.onCountdownError((Throwable) paramObject);
	}
}
