/*
 * Hosts a debug screen whose DebugView holds three app panels plus the library's device, build and
 * network modules, and passes start, resume, pause and stop on to it. While resumed, it listens on
 * the default EventBus and finishes itself when a UrlChangedEvent arrives, which the URL and
 * user-info panels post after a change.
 */
package com.mibevia.app.debug;

import android.app.Activity;
import android.os.Bundle;

import com.mibevia.R;

import de.greenrobot.event.EventBus;
import io.palaima.debugdrawer.view.DebugView;

public class DebugViewActivity extends Activity {

    private DebugView debugView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugview);
        debugView = (DebugView) findViewById(R.id.debug_view);
        debugView.modules(
                new AppDebugPanel(), new UserInfoDebugPanel(), new UrlDebugPanel(),
                new io.palaima.debugdrawer.commons.DeviceModule(this),
                new io.palaima.debugdrawer.commons.BuildModule(this),
                new io.palaima.debugdrawer.commons.NetworkModule(this)
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
        debugView.onResume();
        // Registration lasts only from onResume to onPause, so an event posted while the screen is
        // paused does not finish it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        debugView.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override protected void onStart() {
        super.onStart();
        debugView.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
        debugView.onStop();
    }

    public void onEventMainThread(UrlDebugPanel.UrlChangedEvent event){
        finish();
    }
}
