/*
 * Single-method callback type whose one method takes no arguments and returns nothing.
 */
package com.mibevia.app.fragment;

public interface RefreshListener {

    void onNetworkRestored();
}
