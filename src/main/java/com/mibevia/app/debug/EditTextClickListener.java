/*
 * Turns a click on any view into a call to the panel's onButtonClick, passing the stored input
 * field and the clicked view. Instances come only from create, because the constructor is private.
 */
package com.mibevia.app.debug;

import android.support.design.widget.TextInputEditText;
import android.view.View;

final class EditTextClickListener implements View.OnClickListener {
  private final UserInfoDebugPanel editText;
  private final TextInputEditText button;

  private EditTextClickListener(UserInfoDebugPanel editText, TextInputEditText button) {
    this.editText = editText;
    this.button = button;
  }

  public static View.OnClickListener create(UserInfoDebugPanel editText, TextInputEditText button) {
    return new EditTextClickListener(editText, button);
  }

  @Override
  public void onClick(View view) {
    editText.onButtonClick(button, view);
  }
}
