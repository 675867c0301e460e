/*
 * Rx success action for one InvestActivity. Each emitted item is cast to GetRespectIncomeResp and
 * displayed through showRespectIncome; any other item type throws ClassCastException.
 */
package com.mibevia.app.activity;

import com.mibevia.app.beans.response.GetRespectIncomeResp;

import rx.functions.Action1;

final class InvestIncomeAction implements Action1 {
  private final InvestActivity activity;

  private InvestIncomeAction(InvestActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(InvestActivity activity) {
    return new InvestIncomeAction(activity);
  }

  @Override
  public void call(Object paramObject) {
    activity.showRespectIncome((GetRespectIncomeResp) paramObject);
  }
}
