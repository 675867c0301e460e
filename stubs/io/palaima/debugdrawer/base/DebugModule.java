// Stand-in for debugdrawer's DebugModule: a panel that DebugView shows and passes its host's lifecycle to.
package io.palaima.debugdrawer.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DebugModule {
    View onCreateView(LayoutInflater inflater, ViewGroup parent);

    void onResume();

    void onPause();

    void onStart();

    void onStop();
}
