/*
 * Holds the server base URL that request paths are joined to. It is read at creation from the
 * EndPoint preference, falling back to a built-in default. Changing the URL writes the preference
 * and restarts the app, so all state comes back up against the new endpoint.
 */
package com.mibevia.app.debug;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.PreferenceUtil;
import com.mibevia.app.activity.WelcomeActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;

public class ServerUrlConfig {
    /**
     * 默认url
     */
    private String defaultUrl = "https://appinterface.lender.example/investApp".trim();
    private String url = defaultUrl;
    private static ServerUrlConfig instance;


    private ServerUrlConfig() {
        // A stored EndPoint overrides the default, and the debug log notes when the two differ.
        url = PreferenceUtil.getString(MinxinApplication.getAppContext(), "EndPoint", defaultUrl);
        if (!defaultUrl.equals(url))
            AppLog.debug(String.format("使用缓存url：%s代替默认url:%s", url, defaultUrl));
    }

    /**
     * Created on first call; the constructor reads preferences through the application context,
     * which must exist by then.
     */
    public static ServerUrlConfig getInstance() {
        if (instance == null) {
            synchronized (ServerUrlConfig.class) {
                if (instance == null) {
                    instance = new ServerUrlConfig();
                }
            }
        }
        return instance;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        PreferenceUtil.putString(MinxinApplication.getAppContext(), "EndPoint", url);
        restartApp();
    }

    /**
     * After a message, a background thread waits two seconds, starts WelcomeActivity as a new task
     * and kills this process. The fresh process then rebuilds this singleton from the stored URL.
     */
    private void restartApp() {
        LoadingHelper.showMessage(this, "URL切换成功，重启应用中。。。");
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                SystemClock.sleep(2000);
                Context context = MinxinApplication.getAppContext();
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        };
        thread.start();
    }
}
