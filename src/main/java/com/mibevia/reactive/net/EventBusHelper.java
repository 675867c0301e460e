/*
 * Wraps the default EventBus. init installs it with the generated subscriber index, register and
 * unregister check registration first so repeated calls are harmless, and every post is sticky.
 */
package com.mibevia.reactive.net;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    /**
     * 初始化EventBus参数配置
     */
    public static void init() {
        // Must run before anything calls EventBus.getDefault(), because installDefaultEventBus
        // throws if a default instance already exists.
        EventBus.builder()
                .ignoreGeneratedIndex(false)
                .addIndex(new com.mibevia.reactive.network.event.EventBusIndex())
                .installDefaultEventBus();
    }

    /**
     * 注册EventBus, 已注册的对象不会重复注册
     *
     * @param subscriber 订阅者对象
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 注销EventBus
     *
     * @param subscriber 订阅者对象
     */
    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 用于给注册了EventBus的对象,发布事件
     *
     * @param event 你的EventBean实体
     */
    public static void post(Object event) {
        // Sticky posting keeps the latest event of each type, so subscribers registered later
        // still receive it until removeStickyEvent clears that type.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 清楚EventBus缓存
     *
     * @param eventType 你的EventBeean.class
     */
    public static void removeStickyEvent(Class eventType) {
        EventBus.getDefault().removeStickyEvent(eventType);
    }

}
