/*
 * Counts, when the service is created, the methods declared on the concrete subclass that carry
 * MethodUseNetworkInService, then calls stopSelf once onNetworkOperationFinished has brought that
 * count down to zero. A subclass must call super.onCreate before it starts any request, so the
 * count is in place before the first callback. Each marked method must report completion once,
 * whether it succeeds or gives up.
 */
package com.mibevia.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.app.mobile.base.util.AppLog;

import java.lang.reflect.Method;

/**
 * 带有自动结束功能的服务
 * <p>
 * 1 所有在该服务中需要执行的网络请求，执行网络请求的方法必须使用MethodUseNetworkInService标记
 * 2 网络请求执行完毕后，必须调用onNetworkOperationFinished方法告诉服务网络操作已完成
 * 3 当服务中所有的联网操作执行完毕后，服务会自动停止
 * 4 引用该类的服务不能在onCreate方法和onStartCommand方法中重复调用super.onCreate
 * <p>
 */

public class AutoStopService extends Service {

    protected int pendingNetworkCalls = 0; // 待执行的网络请求数量
    protected int backoffDelay = 30000; // 停顿时间
    /**
     * Bound to the thread that creates the service, so runnables that subclasses post through it
     * run there. Each message it handles adds 5000 ms to backoffDelay, and once the delay passes
     * 600000 ms it goes back to 30000.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backoffDelay += 5000;
            if (backoffDelay > 10 * 60 * 1000)
                backoffDelay = 30000;
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 统计当前服务需要执行的联网操作
        AppLog.log(getClass().getSimpleName() + "服务启动");
        pendingNetworkCalls = 0;
        scanNetworkMethods();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    // 统计需要执行的联网操作
    private void scanNetworkMethods() {
        // getDeclaredMethods sees only the runtime subclass's own methods, public or private.
        // Inherited methods and those of its anonymous callback classes are not counted.
        Method[] methods = getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(MethodUseNetworkInService.class))
                pendingNetworkCalls++;
        }
    }

    // 告知服务联网操作执行完毕。
    protected void onNetworkOperationFinished() {
        pendingNetworkCalls--;
        // Only the step from 1 to 0 stops the service; later calls push the count below zero and
        // never trigger stopSelf again.
        if (pendingNetworkCalls == 0) {
            AppLog.log("所有联网操作执行完毕，关闭服务" + getClass().getSimpleName());
            stopSelf();
        }

    }
}
