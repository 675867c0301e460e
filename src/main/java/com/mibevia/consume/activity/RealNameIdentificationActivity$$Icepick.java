/*
 * Writes the seven @State fields of RealNameIdentificationActivity into a Bundle and reads them
 * back, each under a key made of the prefix held by H plus the field name. save lets the parent
 * injector write first and then adds the fields; restore ignores a null bundle, otherwise sets the
 * fields before handing over to the parent injector.
 */
package com.mibevia.consume.activity;

import android.os.Bundle;

import icepick.Injector;

public class RealNameIdentificationActivity$$Icepick<T extends RealNameIdentificationActivity> extends Injector.Object<T> {
  private static final Injector.Helper H = new Injector.Helper("com.mibevia.consume.activity.RealNameIdentificationActivity$$Icepick.");
  @Override public void restore(T target, Bundle state) {
    // A null bundle leaves every field at its initial value and also skips the parent restore.
    if (state == null) return;
    target.Authflag = H.getBoolean(state, "Authflag");
    target.front_photo_url = H.getString(state, "front_photo_url");
    target.behind_photo_url = H.getString(state, "behind_photo_url");
    target.hand_photo_url = H.getString(state, "hand_photo_url");
    target.front_photo_path = H.getString(state, "front_photo_path");
    target.behind_photo_path = H.getString(state, "behind_photo_path");
    target.hand_photo_path = H.getString(state, "hand_photo_path");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "Authflag", target.Authflag);
    H.putString(state, "front_photo_url", target.front_photo_url);
    H.putString(state, "behind_photo_url", target.behind_photo_url);
    H.putString(state, "hand_photo_url", target.hand_photo_url);
    H.putString(state, "front_photo_path", target.front_photo_path);
    H.putString(state, "behind_photo_path", target.behind_photo_path);
    H.putString(state, "hand_photo_path", target.hand_photo_path);
  }
}
