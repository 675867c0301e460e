/*
 * Title bar right-click listener bound to one PersonalizedSignatureActivity. Each onRightClick
 * calls that activity's confirmSave, and instances are built only through create.
 */
package com.mibevia.app.activity;

import com.mibevia.app.base.BaseMXActivity;

final class PersonalizedSignatureFinishCallback implements BaseMXActivity.RightClickListener {
  private final PersonalizedSignatureActivity activity;

  private PersonalizedSignatureFinishCallback(PersonalizedSignatureActivity activity) {
    this.activity = activity;
  }

  public static BaseMXActivity.RightClickListener create(PersonalizedSignatureActivity activity) {
    return new PersonalizedSignatureFinishCallback(activity);
  }

  @Override
  public void onRightClick() {
    activity.confirmSave();
  }
}
