/*
 * Serializable base for a bottom button: it holds the button text and leaves the click handling,
 * which receives the activity, to subclasses.
 */
package com.mibevia.app.actions.inter;

import android.app.Activity;
import android.view.View;

import java.io.Serializable;

public abstract class BottomAction implements Serializable{

    public String bottomText;

    public BottomAction(String bottomText) {
        this.bottomText = bottomText;
    }

    public abstract void onClick(View v, Activity activity);
}
