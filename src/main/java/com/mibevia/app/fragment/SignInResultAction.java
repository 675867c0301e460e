/*
 * Rx success callback bound to one home page fragment. It casts each emitted item to SignInResp
 * and passes it to that fragment's handleSignIn.
 */
package com.mibevia.app.fragment;

import com.mibevia.app.beans.response.SignInResp;

import rx.functions.Action1;

final class SignInResultAction implements Action1 {
    private final MxdHomeAPageFragment fragment;

    private SignInResultAction(MxdHomeAPageFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(MxdHomeAPageFragment fragment) {
        return new SignInResultAction(fragment);
    }

    @Override
    public void call(Object o) {
        this.fragment.handleSignIn((SignInResp) o);
    }
}
