/*
 * Adapts an Rx success callback to FinanceBorrowerInfoFragment: each emitted value is cast to
 * FindAttachmentListForAppResp and passed to onAttachmentsLoaded.
 */
package com.mibevia.app.fragment;

import com.mibevia.reactive.beans.response.FindAttachmentListForAppResp;

import rx.functions.Action1;

final class FinanceBorrowerAttachmentAction implements Action1 {

    private final FinanceBorrowerInfoFragment fragment;

    private FinanceBorrowerAttachmentAction(FinanceBorrowerInfoFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(FinanceBorrowerInfoFragment fragment) {
        return new FinanceBorrowerAttachmentAction(fragment);
    }

    @Override
    public void call(Object o) {
        // A value of any other type throws ClassCastException before the fragment runs.
        this.fragment.onAttachmentsLoaded((FindAttachmentListForAppResp) o);
    }
}
