package com.mibevia.reactive.network.event;

import com.mibevia.app.fragment.MxdHomeAPageFragment;
import com.mibevia.reactive.activity.LoginActivity;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        if (subscriberClass != MxdHomeAPageFragment.class) {
            return null;
        }
        return new SimpleSubscriberInfo(MxdHomeAPageFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("loginSuccessReCheck", LoginActivity.LoginSuccessEvent.class, ThreadMode.MAIN, 0, true)});
    }
}
