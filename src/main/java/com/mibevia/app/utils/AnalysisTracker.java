/*
 * Records analytics events as beans, buffers them in a shared static list and later persists them
 * to the application's LiteOrm database before starting UploadService. Page, plain and button
 * events are built by recordPageEvent or recordButtonEvent. Each one stamps time, user id and
 * channel through fillCommonFields, copies optional map entries into same-named fields by
 * reflection, and hands the bean to enqueueEvent. enqueueEvent appends to pendingEvents and, when
 * no flush has been scheduled in the last 10 seconds, arms a one-shot RxJava timer that calls
 * flushEvents on the io scheduler 10 seconds later. Stored events are read back in batches through
 * getAnalysisBean.
 */
package com.mibevia.app.utils;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.util.AppLog;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.bean.AnalysisBean;
import com.mibevia.app.beans.bean.AnalysisEventListBean;
import com.mibevia.app.service.UploadService;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AnalysisTracker {
    private static AnalysisTracker instance;
    private Context context;
    /**
     * Callers' threads add to this buffer while flushEvents saves and clears it on an io thread;
     * copy-on-write iteration works on a snapshot, so the save never sees a
     * ConcurrentModificationException.
     */
    static List<AnalysisEventListBean> pendingEvents = new CopyOnWriteArrayList<>();
    /**
     * elapsedRealtime of the last armed timer or completed flush; 0 means neither has happened
     * yet, so the first event always arms a timer.
     */
    static long lastFlushTime = 0;

    private AnalysisTracker(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation; only the context passed on the first call is kept.
     */
    private static AnalysisTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalysisTracker.class) {
                if (instance == null) {
                    instance = new AnalysisTracker(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only creates the singleton; the static event methods never read the instance.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Runs before applyExtraFields, so map entries are applied after these stamps.
     */
    private static void fillCommonFields(AnalysisEventListBean analysisEventListBean) {
        analysisEventListBean.access_time_v = System.currentTimeMillis();
        analysisEventListBean.user_id = MinxinApplication.getInstance2().getLoginUserId();
        analysisEventListBean.channel_code = MinxinApplication.getInstance2().getChannel();
    }

    private static void recordButtonEvent(String str, Map<String, String> map) {
        AnalysisEventListBean analysisEventListBean = new AnalysisEventListBean();
        analysisEventListBean.button_code = str;
        fillCommonFields(analysisEventListBean);
        applyExtraFields(map, analysisEventListBean);
        enqueueEvent(analysisEventListBean);
    }

    /**
     * Varargs lets callers omit the map, and only the first map is used; page events store
     * access_time_type 1, while sendEvent below stores 0.
     */
    public static void sendPageEvent(String str, Map<String, String>... mapArr) {
        recordPageEvent(str, 1, mapArr.length == 0 ? null : mapArr[0]);
    }

    public static void sendEvent(String str, Map<String, String>... mapArr) {
        recordPageEvent(str, 0, mapArr.length == 0 ? null : mapArr[0]);
    }

    public static void sendButtonEvent(String str, Map<String, String> map) {
        recordButtonEvent(str, map);
    }

    /**
     * Uses an empty button code, so only the map fields describe the event.
     */
    public static void sendDefaultEvent(Map<String, String> map) {
        recordButtonEvent("", map);
    }

    private static void recordPageEvent(String str, int i, Map<String, String> map) {
        AnalysisEventListBean analysisEventListBean = new AnalysisEventListBean();
        analysisEventListBean.page_code = str;
        analysisEventListBean.access_time_type = (short) i;
        fillCommonFields(analysisEventListBean);
        applyExtraFields(map, analysisEventListBean);
        enqueueEvent(analysisEventListBean);
    }

    // Copies each map entry into the bean field of the same name.
    private static void applyExtraFields(Map<String, String> map, AnalysisEventListBean analysisEventListBean) {
        // A null or empty map leaves the bean exactly as fillCommonFields left it.
        if (map == null) {
            return;
        }
        if (map.size() > 0) {
            Class<?> cls = analysisEventListBean.getClass();
            for (String str : map.keySet()) {
                try {
                    // getDeclaredField sees only fields declared on the bean's own class; an
                    // unknown key throws NoSuchFieldException, which is printed, and the loop
                    // moves on to the next key.
                    Field declaredField = cls.getDeclaredField(str);
                    if (declaredField != null) {
                        declaredField.setAccessible(true);
                        declaredField.set(analysisEventListBean, map.get(str));
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * limit(0, i) means offset 0 and count i, so this wraps at most the first i stored events.
     */
    public static AnalysisBean getAnalysisBean(int i) {
        return new AnalysisBean(queryEvents(i));
    }

    private static List<AnalysisEventListBean> queryEvents(int i) {
        return MinxinApplication.getInstance2().getLiteOrm().query(QueryBuilder.create(AnalysisEventListBean.class).limit(0, i));
    }

    private static void enqueueEvent(AnalysisEventListBean analysisEventListBean) {
        // A null bean makes the buffer get saved and emptied before the add below.
        if (analysisEventListBean == null) {
            MinxinApplication.getInstance2().getLiteOrm().save(pendingEvents);
            pendingEvents.clear();
        }
        pendingEvents.add(analysisEventListBean);
        // A delayed flush is scheduled at most once per 10 seconds.
        if (lastFlushTime != 0 && SystemClock.elapsedRealtime() - lastFlushTime <= 10000) {
            return;
        }
        // The stamp is set when the timer is armed, and flushEvents resets it after saving. For
        // example, events at 0 s and 4 s share the flush at 10 s, but an event at 12 s is only
        // buffered, because it is within 10 s of that flush, and it waits until an event after 20
        // s arms a new timer.
        lastFlushTime = SystemClock.elapsedRealtime();
        // take(1) gives a single emission, and observeOn(io) moves the save and service start off
        // the caller's thread.
        Observable.timer(10L, TimeUnit.SECONDS).take(1).observeOn(Schedulers.io()).subscribe(l -> onFlushTimer(l));
    }

    private static void onFlushTimer(Long l) {
        flushEvents();
    }

    /**
     * The detail goes to the log and is also sent as a button event coded str + "-details:", with
     * both strings in the otherInfo field.
     */
    public static void logDebug(String str, String detail) {
        HashMap hashMap = new HashMap();
        hashMap.put("otherInfo", str + "-----------" + detail);
        AppLog.print("---debug-------:" + detail);
        sendButtonEvent(str + "-details:", hashMap);
    }

    /**
     * Public, so callers can flush at once. It saves the buffer, resets the 10-second window,
     * clears the buffer and starts UploadService with the application context.
     */
    public static void flushEvents() {
        AppLog.log(Thread.currentThread() + "---debug--save at " + new Date().toString() + "----" + JSON.toJSON(pendingEvents));
        MinxinApplication.getInstance2().getLiteOrm().save(pendingEvents);
        lastFlushTime = SystemClock.elapsedRealtime();
        pendingEvents.clear();
        MinxinApplication.getAppContext().startService(new Intent(MinxinApplication.getAppContext(), UploadService.class));
    }
}
