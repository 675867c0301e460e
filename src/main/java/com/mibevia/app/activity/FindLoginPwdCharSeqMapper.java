package com.mibevia.app.activity;

import rx.functions.Func1;

/**
 * Rx mapper; each text change, cast to CharSequence, becomes whatever onPhoneTextChanged returns
 * for the stream.
 */
final class FindLoginPwdCharSeqMapper implements Func1 {
  private final FindLoginPwdStepFirstActivity activity;

  private FindLoginPwdCharSeqMapper(FindLoginPwdStepFirstActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(FindLoginPwdStepFirstActivity activity) {
    return new FindLoginPwdCharSeqMapper(activity);
  }

  @Override
  public Object call(Object paramObject) {
    return activity.onPhoneTextChanged((CharSequence) paramObject);
  }
}
