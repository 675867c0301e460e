/*
 * Base fragment that gives subclasses lifecycle hooks, one bag for subscriptions, optional
 * connectivity monitoring and helpers for starting activities, tracking events and showing toasts.
 * loadData2 runs once the host activity is created. Subscriptions added through addSubscription
 * are cancelled together in onDestroy, and the network receiver is removed when the view is
 * destroyed.
 */
package com.mibevia.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mibevia.app.utils.EventTracker;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseMinXinFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the static singleton when the fragment is constructed, so it is null if the
     * fragment is created before the application's onCreate.
     */
    public MinxinApplication app = MinxinApplication.getInstance();
    public View contentView;
    public View rootView;
    public Activity activity;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private BroadcastReceiver networkReceiver;

    public void initView() {
        initViews();
    }

    public void initViews() {
    }

    public void loadData2() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the fragment's view exists, so subclasses may touch views here.
        loadData2();
    }

    public void setupAdapter() {
    }

    @Override
    public void onClick(View v) {
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unsubscribe, the composite also cancels anything added to it later, so
        // subscriptions added after destroy are cancelled at once.
        subscriptions.unsubscribe();
    }

    public void setNetworkListening(boolean listen) {
        Context context = getActivity();
        // Registers only when asked, when no receiver is registered yet and when the fragment has
        // an activity, so repeated calls do no harm. The receiver is registered on the application
        // context and removed through app, so it does not depend on the activity.
        if (listen && networkReceiver == null && context != null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The connectivity broadcast fires on any change, so the error is shown only
                    // when the app finds no network at all.
                    if (!app.isNetworkAvailable()) {
                        showNetworkError();
                    }
                }
            };
            context.getApplicationContext().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!listen && networkReceiver != null) {
            app.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public void registerNetworkListener(boolean listen) {
        setNetworkListening(listen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here rather than in onDestroy keeps a receiver set up for one view from
        // outliving that view.
        setNetworkListening(false);
    }

    public boolean isFragmentVisible() {
        return isAdded() && !isHidden() && getUserVisibleHint();
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(getActivity(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void startActivityOf(Class<?> cls) {
        openActivity(cls, null);
    }

    public void startActivityOf(Class<?> cls, Bundle extras) {
        openActivity(cls, extras);
    }

    @SafeVarargs
    protected final void showTrackedToast(String key, HashMap<String, String>... values) {
        if (values.length == 0) {
            EventTracker.onEvent(getActivity(), key);
        } else {
            EventTracker.onEvent(getActivity(), key, values[0]);
        }
    }

    public void showToast(String msg) {
        LoadingHelper.showToast(getActivity(), msg);
    }

    public void showToastResId(int resId) {
        LoadingHelper.showShort(app, resId);
    }

    public void showLongToast(String msg) {
        LoadingHelper.showLong(app, msg);
    }

    public void showLongToastResId(int resId) {
        LoadingHelper.showLong(app, resId);
    }

    public void showProgress() {
        LoadingHelper.showNoNetworkToast(app);
    }

    public void hideLoading() {
        LoadingHelper.dismiss();
    }

    public void showRequestError() {
        LoadingHelper.showNoNetworkToast(app);
    }

    public void showNetworkError() {
        LoadingHelper.showNoNetworkToast(app);
    }
}
