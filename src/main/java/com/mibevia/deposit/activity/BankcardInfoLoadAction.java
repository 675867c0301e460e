package com.mibevia.deposit.activity;

import com.mibevia.deposit.beans.response.FindMyBnakCardInfoResp;

import rx.functions.Action1;

/**
 * Hands each bank-card info response straight to onCardsLoaded on the activity given to create; no
 * copy or filtering happens here.
 */
final class BankcardInfoLoadAction implements Action1<FindMyBnakCardInfoResp> {
    private final JxBankcardManageActivity activity;

    private BankcardInfoLoadAction(JxBankcardManageActivity activity) {
        this.activity = activity;
    }

    public static Action1<FindMyBnakCardInfoResp> create(JxBankcardManageActivity activity) {
        return new BankcardInfoLoadAction(activity);
    }

    @Override
    public void call(FindMyBnakCardInfoResp result) {
        activity.onCardsLoaded(result);
    }
}
