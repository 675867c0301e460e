/*
 * Application singleton that sets up image loading, a lazily opened LiteOrm database, crash
 * logging, and user and device state kept in preferences. onCreate stores the instance in a static
 * field that every static getter returns, so those getters give null until onCreate has run. User
 * values are read with an empty-string default, and login state comes only from the stored user
 * id. The URL helpers append a user id, a timestamp and an MD5 signature.
 */
package com.mibevia.app.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.mobile.base.AppContext;
import com.app.mobile.base.BaseConfig;
import com.app.mobile.base.util.PreferenceUtil;
import com.litesuits.orm.LiteOrm;
import com.mibevia.app.utils.ChannelUtil;
import com.mibevia.app.utils.DeviceInfoUtil;
import com.mibevia.app.view.GesturePatternHelper;
import com.mibevia.consume.beans.response.AddressCodeInfo;
import com.mibevia.consume.beans.response.QueryCodelistResp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class MinxinApplication extends AppContext {
    public static MinxinApplication appContext;
    public static boolean enableFlag;
    private static boolean crashHandlerSet;
    /**
     * These keys are cleared on logout; lastUserName, registerPhone and the gesture password are
     * not in the list and survive clearUserInfo.
     */
    private static final String[] USER_KEYS = {"userId", "userName", "mobile", "phoneNumber", "loginPhone"};
    private LiteOrm liteOrm;
    private GesturePatternHelper patternHelper;
    /**
     * currentTime and pendingData live only in memory, so unlike the preference values they reset
     * when the process restarts.
     */
    private long currentTime;
    private String pendingData;
    private String channel;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        getImageLoader();
        // The static flag keeps a second onCreate from wrapping the handler twice. The new handler
        // writes the crash log first, then passes the exception to whatever handler was installed
        // before.
        if (!crashHandlerSet) {
            crashHandlerSet = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                appContext.saveCrash(e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
    }

    public static MinxinApplication getInstance() {
        return appContext;
    }

    public static MinxinApplication getInstance2() {
        return appContext;
    }

    public static MinxinApplication getApp() {
        return appContext;
    }

    public static MinxinApplication getAppInstance() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Initialises the global ImageLoader with default settings on first use; it is synchronized so
     * that two threads cannot both find it uninitialised and initialise it twice.
     */
    public static synchronized ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(appContext));
        }
        return loader;
    }

    public synchronized LiteOrm getLiteOrm() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(this, "mibevia.db");
        }
        return liteOrm;
    }

    public synchronized GesturePatternHelper getPatternHelper() {
        if (patternHelper == null) {
            patternHelper = new GesturePatternHelper(this);
        }
        return patternHelper;
    }

    public AddressCodeInfo getAddressCode() {
        // Only the first stored row is used, and an empty table yields null, which callers must
        // handle.
        List<AddressCodeInfo> list = getLiteOrm().query(AddressCodeInfo.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<QueryCodelistResp.CodeInfo.CodeListInfo> getCodeList() {
        return getLiteOrm().query(QueryCodelistResp.CodeInfo.CodeListInfo.class);
    }

    private String pref(String key) {
        return PreferenceUtil.getString(this, key, "");
    }

    private void putPref(String key, String value) {
        PreferenceUtil.putString(this, key, value);
    }

    public String getLoginUserId() {
        return pref("userId");
    }

    public void setUserId(String userId) {
        putPref("userId", userId);
    }

    /**
     * A missing userId reads as the "" default, so being logged out means having no stored id;
     * clearUserInfo removes the id and makes this false.
     */
    public boolean isLoggedIn() {
        return !getLoginUserId().isEmpty();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getUserName() {
        return pref("userName");
    }

    public void setUserName(String userName) {
        // The name is also recorded as lastUserName, which clearUserInfo leaves in place, so
        // getUserLogin can still return it after logout.
        putPref("userName", userName);
        putPref("lastUserName", userName);
    }

    public String getLastUserName() {
        return pref("lastUserName");
    }

    public String getUserLogin() {
        return isLoggedIn() ? getUserName() : getLastUserName();
    }

    public String getToken() {
        return getLoginUserId();
    }

    public void setMobile(String mobile) {
        putPref("mobile", mobile);
    }

    public void setPhoneNumber(String phoneNumber) {
        putPref("phoneNumber", phoneNumber);
    }

    public void setLoginPhone(String phone) {
        putPref("loginPhone", phone);
    }

    public String getRegisterPhone() {
        return pref("registerPhone");
    }

    public void setRegisterPhone(String phone) {
        putPref("registerPhone", phone);
    }

    public void setGesturePassword(String password) {
        putPref("GesturePassword", password);
    }

    public void setLongitude(String longitude) {
        putPref("longitude", longitude);
    }

    public void setLatitude(String latitude) {
        putPref("latitude", latitude);
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public String getPendingData() {
        return pendingData;
    }

    public void setPendingData(String pendingData) {
        this.pendingData = pendingData;
    }

    public void clearUserInfo() {
        for (String key : USER_KEYS) {
            PreferenceUtil.remove(this, key);
        }
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Resolved once and cached; if ChannelUtil throws a RuntimeException, "mibevia" is cached
     * instead and never looked up again.
     */
    public synchronized String getChannel() {
        if (channel == null) {
            try {
                channel = ChannelUtil.getChannel(this, "mibevia");
            } catch (RuntimeException e) {
                channel = "mibevia";
            }
        }
        return channel;
    }

    public String getRef() {
        return getChannel();
    }

    public String getClientType() {
        return "4";
    }

    public String getDeviceModel() {
        return DeviceInfoUtil.getDeviceModel();
    }

    public String getOsVersion() {
        return DeviceInfoUtil.getOsVersion();
    }

    public String getNetworkType() {
        return DeviceInfoUtil.getNetworkType(this);
    }

    public String getScreenResolution() {
        return DeviceInfoUtil.getScreenSize(this);
    }

    public String getDeviceIdentity() {
        // Computed once and then persisted, so later calls return the same id even if the device
        // source would now give something else. If reading the identifier throws, the Wi-Fi MAC
        // with a "blank" suffix is stored instead.
        String id = pref("deviceIdentity");
        if (id.isEmpty()) {
            try {
                id = DeviceInfoUtil.getDeviceIdentifier(this);
            } catch (RuntimeException e) {
                id = DeviceInfoUtil.getWifiMac(this) + "blank";
            }
            putPref("deviceIdentity", id);
        }
        return id;
    }

    public String getDeviceId2() {
        // MD5 hex of the persisted identity, so it stays as stable as that identity.
        return DigestUtils.md5Hex(getDeviceIdentity());
    }

    public String getLogFileName() {
        return "crash.log";
    }

    public String getInternalCrashDir() {
        return getFilesDir().getAbsolutePath() + "/crash/";
    }

    public String getExternalCrashDir() {
        File dir = getExternalCacheDir();
        // The external cache directory can be null, and then the internal cache directory is used.
        return (dir != null ? dir : getCacheDir()).getAbsolutePath() + "/crash/";
    }

    private void saveCrash(Throwable e) {
        StringWriter text = new StringWriter();
        e.printStackTrace(new PrintWriter(text));
        // Debug builds write the stack trace as plain text; other builds write it Base64-encoded,
        // so it has to be decoded before reading.
        String log = BaseConfig.isDebug ? text.toString() : Base64.encodeBase64String(text.toString().getBytes());
        File dir = new File(getInternalCrashDir());
        dir.mkdirs();
        // FileWriter without append truncates the file, so each crash replaces the previous log;
        // write failures are ignored so the crash path cannot throw.
        try (FileWriter writer = new FileWriter(new File(dir, getLogFileName()))) {
            writer.write(log + "\n");
        } catch (Exception ignored) {
        }
    }

    public String encryptUrl(String url, String key, String iv, String token) {
        // token fills the user-id slot, and key plus iv forms the signing secret.
        return appendSign(url, token, key + iv);
    }

    public String buildSignedUrl(String url, String key, String salt, boolean withUser) {
        // Without withUser the URL comes back unchanged; with it, the logged-in user id is signed,
        // and that id is "" when nobody is logged in.
        return withUser ? appendSign(url, getLoginUserId(), key + salt) : url;
    }

    private String appendSign(String url, String userId, String secret) {
        // Example: url "a/b?x=1", user "7" and time T give "a/b?x=1&userId=7&timestamp=T&sign="
        // followed by md5Hex of "7" + T + secret. A URL without "?" starts its query with "?"
        // instead. Only userId is URL-encoded, and the secret itself is never sent.
        String time = String.valueOf(System.currentTimeMillis());
        return url + (url.contains("?") ? "&" : "?") + "userId=" + Uri.encode(userId) + "&timestamp=" + time
                + "&sign=" + DigestUtils.md5Hex(userId + time + secret);
    }
}
