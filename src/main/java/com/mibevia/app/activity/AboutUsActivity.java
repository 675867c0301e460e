/*
 * Shows the installed version name and whether an update is flagged, and routes taps on the
 * about-screen rows to feedback, version details, store rating, update check, account copy and
 * hotline call. initView reads the version from the package manager, which also fills versionName
 * as a side effect. It also reads the update flag from the "update" shared preferences, and
 * checkVersion later reuses that same cached flag. The rating row is shown only when some
 * installed activity can handle the store intent that initView builds.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.utils.AppUpdateDialog;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.IntentUtil;

public class AboutUsActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_line6)
    private ImageView evaluationLineView;
    @ViewInject(R.id.tv_version)
    private TextView versionView;
    @ViewInject(R.id.tv_current_version)
    private TextView currentVersionView;
    @ViewInject(R.id.rl_evaluation)
    private RelativeLayout evaluationLayout;

    private int versionCode;
    private String versionName;
    //为"1"时表示有新版本
    private String updateNum;

    private AppUpdateDialog updateDialog;
    /**
     * Built in initView from the app's own package name; here it is only used to decide whether
     * the rating row is shown.
     */
    private Intent marketIntent;

    long[] times = new long[2];
    private int count = 1;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("版本信息");

        versionCode = getVersionCode();
        // A missing key yields "", which fails the "1" test, so the screen treats an absent flag
        // as already up to date.
        updateNum = getSharedPreferences("update", MODE_PRIVATE).getString("updateNum", "");

        // Only -1 when the package lookup threw, in which case the version row is hidden and no
        // version text is set.
        if(getVersionCode() == -1){
            showNoNetWorkToast();
            currentVersionView.setVisibility(View.GONE);
        } else {
            currentVersionView.setVisibility(View.VISIBLE);
            versionView.setText("当前版本 " + versionName);
            if(updateNum.equalsIgnoreCase("1")){
                currentVersionView.setText("升级至新版本");
            } else {
                currentVersionView.setText("已是最新版本");
            }
        }

        //跳到应用市场
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        marketIntent = new Intent(Intent.ACTION_VIEW, uri);

        AppLog.i("app应用市场---示例应用对应地址：" + uri);

        //判断是否支持到应用市场的intent有则将评价显示出来，没有就让其隐藏.
        if(null != marketIntent && IntentUtil.isIntentAvailable(context, marketIntent)){
            evaluationLayout.setVisibility(View.VISIBLE);
            evaluationLineView.setVisibility(View.VISIBLE);
        } else {
            evaluationLayout.setVisibility(View.GONE);
            evaluationLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick({2131558700, 2131558696, 2131558694, 2131558703, 2131558705, 2131558689, 2131558692, 2131558698})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_minxin_detail:
                showShortToast("亲，即将上线，敬请期待哦！");
                break;
            case R.id.rl_feed_back:
                notePointUmeng("gz_03_02_01_01");
                startActivity(FeedBackActivity.class);
                break;
            case R.id.rl_version_detail:
                notePointUmeng("gz_03_01_01_01");
                startActivity(VersionDetail.class);
                break;
            case R.id.rl_evaluation:
                DialogUtils.showEvaluationDialog(context);
                break;
            case R.id.rl_check_version:
                checkVersion();
                break;
            case R.id.rl_public_number:
                notePointUmeng("gz_03_04_01_01");
                copyPublicNumber();
                break;
            case R.id.rl_customer_service:
                notePointUmeng("gz_03_03_01_01");
                callServiceHotline();
                break;
            default:
                break;
        }
    }

    /**
     * 复制微信公众号
     */
    private void copyPublicNumber() {
        FormatUtils.copyToClipboard("example_official", this);
        showShortToast("微信公众号已复制，可直接到微信公众号搜索添加");
    }

    /**
     * 调用客服电话
     */
    private void callServiceHotline() {
        // The confirm step runs before any call; only the primary button dials, and the secondary
        // one just records the point after the default handling.
        DialogUtils.showConfirmDialog(context, "客户专享热线：400 000 1234\n（工作日9:00-18:00）", true, new DialogUtils.DialogClickListener() {
            @Override
            public void onPrimaryClick(Dialog dialog, View view) {
                notePointUmeng("gz_04_01_01_01");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:400-000-1234"));
                // ACTION_CALL places the call directly; if the platform rejects it with a
                // SecurityException, the same intent is reissued as ACTION_DIAL, which only opens
                // the dialer with the number filled in.
                try {
                    context.startActivity(intent);
                } catch (SecurityException e) {
                    intent.setAction(Intent.ACTION_DIAL);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onSecondaryClick(Dialog dialog, View view) {
                super.onSecondaryClick(dialog, view);
                notePointUmeng("gz_05_01_02_01");
            }
        });
    }

    //检测能否更新
    private void checkVersion(){
        // Uses the flag cached in initView rather than asking the server again; only "1" opens the
        // update dialog, and any other value resets the row text to up to date.
        if(updateNum.equalsIgnoreCase("1")){
            updateDialog = new AppUpdateDialog(AboutUsActivity.this);
            updateDialog.checkUpdate();
        } else {
            showLongToast("当前为最新版本！");
            currentVersionView.setText("已是最新版本");
        }
    }

    /**
     * Returns -1 and leaves versionName unchanged if the lookup throws; on success versionName is
     * updated as a side effect, which initView depends on.
     */
    public int getVersionCode() {
        int versionCode = -1;
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading indicator still showing so it does not outlive this screen.
        LoadingHelper.dismiss();
    }
}
