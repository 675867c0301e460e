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
        debugView.a(
                new AppDebugPanel(), new UserInfoDebugPanel(), new UrlDebugPanel(),
                new io.palaima.debugdrawer.commons.b(this),
                new io.palaima.debugdrawer.commons.a_2(this),
                new io.palaima.debugdrawer.commons.c(this)
        );

    }

    @Override
    protected void onResume() {
        super.onResume();
        debugView.a();
        EventBus.a().a(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        debugView.b();
        EventBus.a().c(this);
    }

    @Override protected void onStart() {
        super.onStart();
        debugView.c();
    }

    @Override protected void onStop() {
        super.onStop();
        debugView.d();
    }

    public void onEventMainThread(UrlDebugPanel.UrlChangedEvent event){
        finish();
    }
}
