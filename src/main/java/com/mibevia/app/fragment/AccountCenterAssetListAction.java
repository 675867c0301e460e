/*
 * Adapts an Rx Action1 callback to the fragment given at creation: each emitted value is cast to
 * AssetListResp and handed to its handleAssetList method.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.beans.response.AssetListResp;

import rx.functions.Action1;

final class AccountCenterAssetListAction implements Action1 {

    private final AccountCenterMibeviaFragment fragment;

    private AccountCenterAssetListAction(AccountCenterMibeviaFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AccountCenterMibeviaFragment fragment) {
        return new AccountCenterAssetListAction(fragment);
    }

    @Override
    public void call(Object o) {
        // A value that is not an AssetListResp throws ClassCastException here, before the fragment
        // sees it.
        this.fragment.handleAssetList((AssetListResp) o);
    }
}
