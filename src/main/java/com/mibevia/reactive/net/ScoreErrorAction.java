/*
 * Routes a failed compliance score request to ComplianceChecker.onSettingsError, so it ends in the
 * same ErrorCallback as a settings failure.
 */
package com.mibevia.reactive.net;

import rx.functions.Action1;

final class ScoreErrorAction implements Action1 {
    private final ComplianceChecker owner;
    private ScoreErrorAction(ComplianceChecker owner) { this.owner = owner; }

    public static Action1 create(ComplianceChecker owner) {
        return new ScoreErrorAction(owner);
    }

    @Override
    public void call(Object x) {
        owner.onSettingsError((Throwable) x);
    }
}
