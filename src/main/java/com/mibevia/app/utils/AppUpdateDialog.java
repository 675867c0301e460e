/*
 * Asks the server whether a newer build exists and, from the reply, shows a forced or an optional
 * upgrade prompt or notifies the optional RefreshListener so the caller can carry on. Accepting a
 * prompt downloads the APK on a worker thread to external storage. The worker posts messages to a
 * Handler that draws progress in the dialog set up by bindDialog. The archive's package name and
 * signatures are checked against the installed app before the system installer is launched.
 * bindDialog fills dialog, progressBar and percentText, and the worker and handler read them
 * later; fileSize and downLoadFileSize are written by the download and read by the handler.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.R;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.UpdateMsgResp;
import com.mibevia.app.fragment.RefreshListener;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class AppUpdateDialog {

    private AlertDialog dialog;
    private Activity activity;
    private String downloadUrl;

    /**
     * The listener's onNetworkRestored runs on request failure, on a result other than "1", on
     * missing data, on an update flag other than "1", and on the decline button of the optional
     * prompt. A null update flag or an isForceUpdate other than "1" or "0" calls nothing.
     */
    public void setListener(RefreshListener updateListener) {
        this.updateListener = updateListener;
    }

    private RefreshListener updateListener;

    public AppUpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(){
        // The query is built by hand. The installed versionName is appended as is and type is
        // fixed at 1, so versionName 2.3.0 gives ...versionNum=2.3.0&type=1.
        String url="/appVersionMsg/updateMsg.mxd?versionNum=" + getPackageInfo().versionName+"&type="+1;
        // Both onSuccess and onFailure hide this loading indicator as their first step.
        LoadingHelper.showLoading(activity);
        ApiClient.getInstance().updateMessage(url,new JsonResponseCallback<UpdateMsgResp>(UpdateMsgResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, UpdateMsgResp updateMsgResp) {
                LoadingHelper.hideLoading();
                if (updateMsgResp != null && updateMsgResp.result.equalsIgnoreCase("1")) {
                    if (updateMsgResp.data != null) {
                        // Stored in a field rather than captured, so the prompt's click handlers
                        // read whatever URL the latest reply set.
                        downloadUrl = updateMsgResp.data.downLoadUrl;
                        if (updateMsgResp.data.update != null) {
                            // The flag is saved under "updateNum" in the "update" preferences
                            // whatever its value, before it is branched on; commit writes
                            // synchronously.
                            SharedPreferences.Editor update = activity.getSharedPreferences("update", Context
                                    .MODE_PRIVATE).edit();
                            update.putString("updateNum", updateMsgResp.data.update);
                            update.commit();
                            if (updateMsgResp.data.update.equalsIgnoreCase("1")) {
                                // "1" gives a single button that can only start the download; "0"
                                // adds a decline button that notifies the listener; any other
                                // value shows nothing.
                                switch (updateMsgResp.data.isForceUpdate) {
                                    case "1":
                                        DialogUtils.showIconDialog(activity, R.drawable.update_title,
                                                updateMsgResp.data.remindDetails, "立即升级", false,
                                                new DialogUtils.DialogClickListener() {
                                            @Override
                                            public void onPrimaryClick(Dialog dialog, View view) {
                                                startDownload(downloadUrl);
                                            }
                                        });
                                        break;
                                    case "0":
                                        DialogUtils.showIconDialogWithButtons(activity, R.drawable.update_title,
                                                updateMsgResp.data.remindDetails, "暂不升级", "立即升级", false,
                                                new DialogUtils.DialogClickListener() {
                                                    @Override
                                                    public void onPrimaryClick(Dialog dialog, View view) {
                                                        startDownload(downloadUrl);
                                                    }

                                                    @Override
                                                    public void onSecondaryClick(Dialog dialog,
                                                                                 View view) {
                                                        // Default secondary-click handling runs first; the
                                                        // listener is notified after it.
                                                        super.onSecondaryClick(dialog, view);
                                                        notifyRefreshListener();
                                                    }
                                                });
                                        break;
                                }
                            } else {
                                notifyRefreshListener();
                                //无需更新
                            }
                        }
                    } else {
                        notifyRefreshListener();
                    }
                } else {
                    notifyRefreshListener();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.hideLoading();
                notifyRefreshListener();
            }

            // Shared by every path that ends the check without starting a download; it does
            // nothing when no listener was set.
            private void notifyRefreshListener() {
                if (updateListener !=null){
                    updateListener.onNetworkRestored();
                }
            }
        });
    }

    /**
     * Looks up the app's own package with no flags. On NameNotFoundException it logs the error and
     * returns null.
     */
    public PackageInfo getPackageInfo() {
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * The progress dialog is shown with bindDialog as its setup callback. The network read then
     * runs on a new thread, since Android does not allow network I/O on the main thread.
     */
    protected void startDownload(final String url) {
        DialogUtils.showCustomLayoutDialog(activity, R.layout.myprogressbar,
                false, this::bindDialog);
        new Thread() {
            @Override
            public void run() {
                try {
                    File apkFile = downloadFile(url);
                    if (apkFile != null) {
                        // An archive that can't be parsed, or whose signer differs from the
                        // installed app, is deleted. Message 0 is posted, which shows the failure
                        // notice and dismisses the dialog.
                        if (!hasSameSignature(apkFile)) {
                            apkFile.delete();
                            handler.sendEmptyMessage(0);
                            return;
                        }
                        // Pauses two seconds after the last progress message before the installer
                        // is launched.
                        sleep(2000);
                        installApk(apkFile);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Both conditions must hold: the package name must equal the app's own, and the signature
     * arrays must match element by element in the same order. An archive with no readable
     * signatures, or a failed lookup of the installed package, gives false.
     */
    private boolean hasSameSignature(File apkFile) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return activity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Setup callback for the progress layout. It stores the dialog and both progress views in the
     * fields that the handler and worker read. It also makes the bar show real progress, and
     * installs a key listener that consumes the back key so the dialog can't be closed with it.
     */
    final void bindDialog(AlertDialog dialog, View customView) {
        this.dialog = dialog;
        progressBar = (ProgressBar) customView.findViewById(R.id.progressBar1);
        percentText = (TextView) customView.findViewById(R.id.tv_percent);
        progressBar.setIndeterminate(false); // 所显示进度是否准确
        this.dialog.setOnKeyListener(AppUpdateDialog::isBackKey);
    }

    /**
     * Returning true consumes the key for every action on the back key; every other key keeps its
     * normal handling.
     */
    static boolean isBackKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    // 大小和进度
    private double fileSize = 0;
    /**
     * fileSize holds the Content-Length, which is -1 when the server omits it; downLoadFileSize
     * counts the bytes written so far. Both are doubles so the handler's division gives a
     * fraction.
     */
    private double downLoadFileSize = 0;

    /**
     * These stay null until bindDialog runs, which is why the handler checks them before use.
     */
    ProgressBar progressBar;
    TextView percentText;

    /**
     * Saves to mibevia.apk in the external storage root, replacing any earlier file. Returns
     * null if storage is not mounted, or on IOException after posting message 0. Other exceptions
     * reach the worker thread's catch.
     */
    private File downloadFile(String httpUrl) {
        String normalVersion = Environment.MEDIA_MOUNTED;
        String state = Environment.getExternalStorageState();
        // The download runs only when external storage is mounted; otherwise the method returns
        // null without posting any message.
        if (state.equals(normalVersion)) {
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            File apkFile = null;
            try {
                java.net.URL url = new URL(httpUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect step has a five-second limit; no read timeout is set, so a
                // stalled transfer keeps the worker waiting.
                conn.setConnectTimeout(5 * 1000);
                fileSize = conn.getContentLength();
                is = conn.getInputStream();
                apkFile = new File(Environment.getExternalStorageDirectory(), "mibevia.apk");
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                fos = new FileOutputStream(apkFile);
                bis = new BufferedInputStream(is);
                // The file is copied in 1 KB chunks and each chunk posts message 2, so a 1 MB file
                // posts about 1024 progress updates.
                byte[] buffer = new byte[1024];
                int len = -1;
                long total = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    downLoadFileSize = total;
                    handler.sendEmptyMessage(2);
                }
            } catch (IOException e) {
                handler.sendEmptyMessage(0);
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            // Reached only after the read loop hits end of stream; an IOException returns null
            // above instead.
            return apkFile;
        } else {
            return null;

        }

    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type lets the system package installer handle the intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. Message 0
     * reports failure and message 2 reports progress.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    LoadingHelper.showError(activity,"升级失败！请检查网络后重试");
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                }
                case 2: {
                    // For example, 512000 bytes written of a 1024000-byte file gives 0.5, so the
                    // bar shows 50 and the text shows "50%".
                    double progress = downLoadFileSize / fileSize;
                    if (progressBar != null) {
                        progressBar.setProgress((int) (progress * 100));
                    }
                    if (percentText != null) {
                        percentText.setText((int) (progress * 100) + "%");
                    }
                    // The completion notice shows when the total equals Content-Length. Adding
                    // 0.01 makes the sizes differ, so progress messages still queued for the same
                    // total don't show it again. With Content-Length -1 the sizes never match and
                    // no notice appears.
                    if (downLoadFileSize == fileSize) {
                        LoadingHelper.showSuccess(activity,"自动下载完成！请立即安装更新！");
                        downLoadFileSize += 0.01d;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
