/*
 * Rx mapper bound to one CashManagementActivity. Each text change, cast to CharSequence, becomes
 * whatever onAuthCodeInputChanged returns for the stream.
 */
package com.mibevia.app.activity;

import rx.functions.Func1;

final class CashManagementCharSeqMapper implements Func1 {
  private final CashManagementActivity activity;

  private CashManagementCharSeqMapper(CashManagementActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(CashManagementActivity activity) {
    return new CashManagementCharSeqMapper(activity);
  }

  @Override
  public Object call(Object paramObject) {
    return activity.onAuthCodeInputChanged((CharSequence) paramObject);
  }
}
