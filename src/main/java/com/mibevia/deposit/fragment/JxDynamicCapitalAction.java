/*
 * Rx callback that forwards each FindDynamicCapitalResp to handleAccountLogs on the
 * JxDynamicCapitalFragment captured by create; JxDynamicCapitalErrorAction sends Throwables to
 * that fragment's handleLoadError.
 */
package com.mibevia.deposit.fragment;

import com.mibevia.deposit.beans.response.FindDynamicCapitalResp;

import rx.functions.Action1;

/**
 * A Rx action
 */
final class JxDynamicCapitalAction implements Action1<FindDynamicCapitalResp> {

    private final JxDynamicCapitalFragment fragment;

    private JxDynamicCapitalAction(JxDynamicCapitalFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1<FindDynamicCapitalResp> create(JxDynamicCapitalFragment fragment) {
        return new JxDynamicCapitalAction(fragment);
    }

    /**
     * Passed unchanged, with no null check here.
     */
    @Override
    public void call(FindDynamicCapitalResp resp) {
        fragment.handleAccountLogs(resp);
    }

}
