/*
 * Passes each item of an RxJava stream, cast to GetRuleResp, to the registration screen's showRule
 * method; create binds a new instance to one activity.
 */
package com.mibevia.reactive.activity;

import com.mibevia.app.beans.response.GetRuleResp;

import rx.functions.Action1;

final class GetRuleAction implements Action1 {
    private final AppRegistActivity activity;

    private GetRuleAction(AppRegistActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AppRegistActivity activity) {
        return new GetRuleAction(activity);
    }

    @Override
    public void call(Object resp) {
        this.activity.showRule((GetRuleResp) resp);
    }
}
