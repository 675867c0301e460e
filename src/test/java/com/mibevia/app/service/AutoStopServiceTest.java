/*
 * Checks that a service built on AutoStopService stops itself only after one finish report per
 * method marked MethodUseNetworkInService. TwoCallService has two marked methods and one unmarked,
 * so exactly two reports are needed: after one the service is still running, and after the second
 * it has stopped itself.
 */
package com.mibevia.app.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The upload and sync services stop themselves once each network method has reported back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoStopServiceTest {

    /**
     * Public and static so Robolectric can build it without an enclosing test instance.
     */
    public static class TwoCallService extends AutoStopService {
        @MethodUseNetworkInService
        void upload() {
        }

        @MethodUseNetworkInService
        void sync() {
        }

        /**
         * Unmarked, so it does not count; were it counted, two reports would not be enough to stop
         * the service.
         */
        void notCounted() {
        }
    }

    @Test
    public void stopsOnlyWhenEveryAnnotatedCallHasFinished() {
        TwoCallService service = Robolectric.buildService(TwoCallService.class).create().get();

        service.onNetworkOperationFinished();
        assertFalse(shadowOf(service).isStoppedBySelf());

        service.onNetworkOperationFinished();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
