/*
 * Click listener bound to one CreateGesturePasswordActivity. Each click passes the clicked View on
 * to onSkipClicked, so one instance can serve several views.
 */
package com.mibevia.app.activity;

import android.view.View;

final class CreateGesturePasswordClickListener implements View.OnClickListener {
  private final CreateGesturePasswordActivity activity;

  private CreateGesturePasswordClickListener(CreateGesturePasswordActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CreateGesturePasswordActivity activity) {
    return new CreateGesturePasswordClickListener(activity);
  }

  @Override
  public void onClick(View paramView) {
    activity.onSkipClicked(paramView);
  }
}
