/*
 * Runs as an AutoStopService with four marked tasks started on creation. These are the analytics
 * switch check, the analytics upload it may start, device location, and the crash log upload.
 * Analytics events are sent in batches of up to 100, and each batch is deleted locally before the
 * next is read. A location fix is uploaded only for a logged-in user. The crash log file is read,
 * decoded in non-debug builds, URL-encoded, uploaded, and deleted from disk on success. Every path
 * through these tasks releases its task's slot once, and the service stops after all four are
 * released.
 */
package com.mibevia.app.service;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.app.mobile.base.BaseConfig;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.response.BaseResp;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.CodecUtils;
import com.app.mobile.base.util.PreferenceUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.GsonBuilder;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.bean.AnalysisBean;
import com.mibevia.app.beans.bean.AnalysisEventListBean;
import com.mibevia.app.beans.request.AnalysisReq;
import com.mibevia.app.beans.request.BaseReq;
import com.mibevia.app.beans.request.CrashUploadReq;
import com.mibevia.app.beans.response.BuriedPointSwitchResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.consume.api.LoanApi;
import com.mibevia.consume.beans.request.UploadLocationInfoReq;
import com.mibevia.consume.beans.response.UploadLocationInfoResp;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * 该服务负责上报一些临时信息，包括
 * 1 异常日志
 * 2 统计日志
 */


public class UploadService extends AutoStopService {
    // 初始化定位
    public LocationClient locationClient = null;
    /**
     * The same listener instance is registered in startLocation and unregistered after the first
     * fix.
     */
    public BDLocationListener locationListener = new LocationListener();
    // 初始化异常日志名字和地址
    String logFileName = MinxinApplication.getInstance2().getLogFileName();
    String fallbackLogDir = MinxinApplication.getInstance2().getExternalCrashDir();
    /**
     * Paths are built by plain string concatenation with logFileName, so these directory strings
     * must end with a separator.
     */
    String logDir = MinxinApplication.getInstance2().getInternalCrashDir();

    /**
     * 获取位置信息回调
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The buffer is used only to build the location log text.
            StringBuffer sb = new StringBuffer(256);
            sb.append("\nlatitude : ").append(location.getLatitude());
            sb.append("\nlontitude : ").append(location.getLongitude());
            /**
             * 在经纬度未取得的情况下返回的值为Double.MIN_VALUE，
             */
            if (location.getLatitude() != Double.MIN_VALUE) {
                // 获取经纬度成功
                if (MinxinApplication.getInstance2().isLoggedIn()) {
                    MinxinApplication.getInstance2().setLongitude(location.getLongitude() + "");
                    MinxinApplication.getInstance2().setLatitude(location.getLatitude() + "");
                    // new BigDecimal(double) prints the exact binary value of the double, so the
                    // upload carries long digit strings in "longitude,latitude" order.
                    uploadLocation(new BigDecimal(location.getLongitude()).toString() + "," + new BigDecimal(location.getLatitude()).toString());
                    PreferenceUtil.put(MinxinApplication.getAppContext(), "isGetLocation", true);
                } else {
                    // Without a logged-in user nothing is uploaded, and the location slot is
                    // released here.
                    onNetworkOperationFinished();
                }
            } else {
                AppLog.logLocation("没有获取到定位信息，用户可能没有授权");
                onNetworkOperationFinished();
            }
            // Stopping and unregistering after the first fix means this callback releases the
            // location slot once.
            locationClient.stop();//停止定位
            locationClient.unRegisterLocationListener(locationListener);//注销监听
            sb.append("\nlocationdescribe : ").append(location.getLocationDescribe());
            AppLog.logLocation(sb.toString());
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Must come first so the count of four is set before any task reports.
        super.onCreate();
        // The count starts at 4 (checkBuriedPointSwitch, uploadAnalysisLog, uploadErrorLog,
        // startLocation), and each branch below must release its own slot.
        checkBuriedPointSwitch();
        startLocation();
        // 检查异常日志是否存在
        File logFile = new File(MinxinApplication.getInstance2().getInternalCrashDir() + MinxinApplication.getInstance2().getLogFileName());
        if (logFile.exists()) {
            AppLog.logCrashFile("upload error log");
            uploadErrorLog();
        } else {
            // No crash log means uploadErrorLog never runs, so its slot is released here.
            onNetworkOperationFinished();
            AppLog.logCrashFile("there is no log");
        }
    }

    @MethodUseNetworkInService
    private void startLocation() {
        // A new client is created on each service start and bound to the shared listener.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    @MethodUseNetworkInService
    private void checkBuriedPointSwitch() {
        BaseReq baseReq = new BaseReq();

        ApiClient.getInstance().buriedPointSwitch(baseReq, new JsonResponseCallback<BuriedPointSwitchResp>(BuriedPointSwitchResp.class) {
            @Override
            public void onSuccess(int errorCode, Header[] headers, BuriedPointSwitchResp resp) {
                // Uploads only when the result is "1" and the status is 1.
                if ("1".equals(resp.result) && 1 == resp.data.status) {
                        AppLog.log("上传埋点日志");
                        // From here uploadAnalysisLog owns the analytics slot and releases it when
                        // its batches end.
                        uploadAnalysisLog();
                } else {
                        AppLog.log("不上传埋点日志");
                        onNetworkOperationFinished();
                }
                // Releases the switch check's own slot in both branches; the line above in the
                // else branch releases the analytics slot.
                onNetworkOperationFinished();
            }

            @Override
            public void onFailure(int errorCode, Header[] headers, String message, Throwable throwable) {
                // A failed switch check releases its slot and the analysis upload's.
                onNetworkOperationFinished();
                onNetworkOperationFinished();
            }
        });
    }

    // 上报统计日志，每次最多100条
    @MethodUseNetworkInService
    public void uploadAnalysisLog() {
        final AnalysisReq request = new AnalysisReq();

        // Takes at most 100 stored events per round.
        final AnalysisBean bean = AnalysisTracker.getAnalysisBean(100);
        // An empty batch ends the upload loop; this is the point where a full upload releases its
        // slot.
        if (null == bean.event_list || 0 == bean.event_list.size()) {
            onNetworkOperationFinished();
            return;
        }

        // 序列化统计事件
        request.appUserAccessInfo = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.PRIVATE).create().toJson(bean);
        AppLog.logJson(request.appUserAccessInfo);
        // 开启联网
        ApiClient.getInstance().uploadAppTrace(request, new JsonResponseCallback<BaseResp>(BaseResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, BaseResp baseResp) {
                // Removes as many stored events as were just sent, then starts the next batch, so
                // the loop runs until the table is empty or a request fails.
                MinxinApplication.getInstance2().getLiteOrm().delete(AnalysisEventListBean.class, 0L, bean.event_list.size(), null);
                uploadAnalysisLog();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failure callback with code 200 is handled like a success: the batch is deleted
                // and the loop continues.
                if (i == 200) {
                    MinxinApplication.getInstance2().getLiteOrm().delete(AnalysisEventListBean.class, 0L, bean.event_list.size(), null);
                    AppLog.logAnalysis("统计日志上传完成,删除缓存日志");
                    uploadAnalysisLog();
                } else {
                    // Any other failure stops the loop; the events not yet sent stay stored for a
                    // later run.
                    onNetworkOperationFinished();
                    AppLog.logAnalysis("统计日志上传错误--" + s);
                }
            }
        });
    }

    /**
     * 上传位置信息到服务器
     */
    private void uploadLocation(String location) {
        // Not marked itself; it runs inside the location task, and both callbacks below release
        // that task's slot.
        AppLog.log("startLocationInfo");
        UploadLocationInfoReq req = new UploadLocationInfoReq();
        req.userId = MinxinApplication.getInstance2().getLoginUserId();
        req.phoneEquipmentId = MinxinApplication.getInstance2().getDeviceId2();
        req.appGps = location;
        LoanApi.getInstance().pushLocation(req, new JsonResponseCallback<UploadLocationInfoResp>(UploadLocationInfoResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, UploadLocationInfoResp uploadLocationInfoResp) {

                onNetworkOperationFinished();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

                onNetworkOperationFinished();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    // 上传异常日志
    @MethodUseNetworkInService
    private void uploadErrorLog() {
        AppLog.log("start upload error log service");
        CrashUploadReq request = new CrashUploadReq();
        request.source = 0;
        // Null when the file is over 1 MiB or reading fails; null and empty text both go to the
        // else branch.
        String errorLog = readErrorLog();
        if (!TextUtils.isEmpty(errorLog)) {
            request.info = errorLog;
            AppLog.logCrashFile(request.info);
            // 对日志内容进行urlEncode
            try {
                // If UTF-8 encoding throws, the raw text is sent.
                request.info = URLEncoder.encode(request.info, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ApiClient.getInstance().uploadAppLog(request, new JsonResponseCallback<BaseResp>(BaseResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, BaseResp resp) {
                    // Only a result of "1" deletes the log; any other result keeps the file for a
                    // later run.
                    if ("1".equals(resp.result)) {
                        AppLog.logCrashUpload("upload error log succeed,stop service");
                        // 上传成功，删除异常日志文件
                        deleteLogFiles(logDir + logFileName);
                        AppLog.logCrashFile("delete error log file");
                    } else {
                        AppLog.logCrashUpload("upload exception：" + resp.errorMsg + "\n" + resp.message);
                    }
                    // Success and rejection both release the upload slot.
                    onNetworkOperationFinished();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String message, Throwable throwable) {
                    AppLog.logCrashUpload("upload error--" + message);
                    onNetworkOperationFinished();
                }
            });

        } else {
            onNetworkOperationFinished();
        }
    }

    // 删除异常日志文件
    private void deleteLogFiles(String fileDir) {
        // 找到缓存文件，遍历删除
        File crashFile = new File(fileDir);
        if (crashFile.exists()) {
            // Deletes every file in the log's directory, not just the log. File.delete then
            // removes the directory, and the grandparent directory, only if each is empty and its
            // name matches.
            File[] logFiles = crashFile.getParentFile().listFiles();
            int len = logFiles.length;
            for (int i = 0; i < len; i++) {
                logFiles[i].delete();
            }
            // 查询父文件是否为移动端的crash文件
            if (crashFile.getParentFile().getName().contains("crash")) {
                crashFile.getParentFile().delete();
            }
            if (crashFile.getParentFile().getParentFile().getName().contains("com.mibevia")) {
                crashFile.getParentFile().getParentFile().delete();
            }
        }
    }

    // 读取异常日志文件
    private String readErrorLog() {
        String resp = null;
        try {
            File file = new File(logDir + logFileName);
            // An empty internal log clears the fallback directory's copy, but reading still goes
            // on and returns an empty string.
            if (file.length() == 0) {
                // 该日志文件内容为空，删除缓存目录中的日志
                deleteLogFiles(fallbackLogDir + logFileName);
            }
            // Files over 1048576 bytes are deleted unread; a 2097152-byte file logs "2048KB" and
            // returns null.
            if (file.length() > 1024 * 1024) {
                AppLog.log("error log file size：" + (file.length() / 1024) + "KB    drop it");
                file.delete();
                return null;
            }
            BufferedReader br = new BufferedReader(new FileReader(logDir + logFileName));
            StringBuffer sb = new StringBuffer();
            String temp = null;
            while ((temp = br.readLine()) != null) {
                // Each line is re-terminated with "\n", so the text always ends with a newline.
                sb.append(temp).append("\n");
            }
            br.close();
            resp = sb.toString();
            // 非调试模式下，去掉填充串后解码日志内容
            if (!BaseConfig.isDebug) {
                resp = new String(CodecUtils.decode(resp.replaceAll("AFJASUOIWEHJSDF8UE890-0=33DF3390392-4==ASYUYE/*FS", "")));
            }
        } catch (IOException e) {
            // On a read error resp is still null, so the caller releases the slot without
            // uploading.
            e.printStackTrace();
        }
        return resp;
    }
}
