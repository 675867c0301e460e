/*
 * Title bar left-click listener bound to one PersonalizedSignatureActivity. Each onLeftClick calls
 * that activity's handleBackPressed, and instances are built only through create.
 */
package com.mibevia.app.activity;

import com.mibevia.app.base.BaseMXActivity;

final class PersonalizedSignatureResetCallback implements BaseMXActivity.LeftClickListener {
  private final PersonalizedSignatureActivity activity;

  private PersonalizedSignatureResetCallback(PersonalizedSignatureActivity activity) {
    this.activity = activity;
  }

  public static BaseMXActivity.LeftClickListener create(PersonalizedSignatureActivity activity) {
    return new PersonalizedSignatureResetCallback(activity);
  }

  @Override
  public void onLeftClick() {
    activity.handleBackPressed();
  }
}
