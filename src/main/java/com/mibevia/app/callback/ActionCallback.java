/*
 * Callback base where subclasses must implement confirm, cancel and dismiss; start and stop
 * default to no-ops.
 */
package com.mibevia.app.callback;

public abstract class ActionCallback {

	public abstract void onConfirm();

	public abstract void onCancel();

	public abstract void onDismiss();

	public void onStart() {
	}

	public void onStop() {
	}

}
