/*
 * Gates a user action behind a finance compliance check made of two chained requests. check stores
 * the activity and callbacks, then fetches the app configuration. onSettingsLoaded either passes
 * at once or fetches the user's compliance score, and onScoreLoaded turns that score into a pass,
 * an error, or a dialog leading to the questionnaire. Results arrive on the main thread through
 * the small Action1 classes in this package.
 */
package com.mibevia.reactive.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.consume.beans.bean.WebViewData;
import com.mibevia.reactive.beans.request.FindUserComplianceScoreReq;
import com.mibevia.reactive.beans.response.FindUserComplianceScoreResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Utility class that makes it easy to handle finance compliance.
 */

public class ComplianceChecker {

  /**
   * State for the check in progress, set by check and read by the later callbacks; a second check
   * on the same instance before the first finishes replaces what the first one's callbacks see.
   */
  private Activity activity;
  private boolean finishOnPass;
  private PassCallback passCallback;
  private ErrorCallback errorCallback;

  public void check(Activity activity, boolean finishOnPass,PassCallback passCallback,ErrorCallback errorCallback) {
    this.activity = activity;
    this.finishOnPass = finishOnPass;
    this.passCallback = passCallback;
    this.errorCallback = errorCallback;
    SettingH5UrlReq mSettingH5UrlReq = new SettingH5UrlReq();
    mSettingH5UrlReq.typeSign="6";
    Map<String, String> json4Net = RequestBuilder.build(mSettingH5UrlReq,"/borrowApp/findAppConfLink.mxd");
    ApiClient.getService().findAppConfLink(json4Net)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SettingsResultAction.create(this), ErrorResultAction.create(errorCallback));
  }

  static void notifyError(ErrorCallback callback, Throwable throwable) {
    callback.onError();
  }

  void onSettingsLoaded(final SettingH5UrlResp settingsResp) {
    if("0".equals(settingsResp.result)) {
      errorCallback.onError();
      return;
    }
    // A state of 0 passes without asking for the score; any other value sends the second request,
    // which carries the settings response so the dialog can open its questionnaire URL.
    if (settingsResp.data.complianceQuestionState == 0) {
      passCallback.onPass();
    } else {
      FindUserComplianceScoreReq mFindUserComplianceScoreReq = new FindUserComplianceScoreReq();
      mFindUserComplianceScoreReq.userId = MinxinApplication.getInstance().getLoginUserId();
      Map<String, String> json4Net = RequestBuilder.build(mFindUserComplianceScoreReq,"/user/findUserComplianceScore.mxd");
      ApiClient.getService().findUserComplianceScore(json4Net)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(ScoreResultAction.create(this, settingsResp), ScoreErrorAction.create(this));
    }
  }

  final void onScoreLoaded(final SettingH5UrlResp settingsResp, FindUserComplianceScoreResp scoreResp) {
    if("0".equals(scoreResp.result)) {
      errorCallback.onError();
    } else {
      // Only the exact string "0" shows the dialog; a null or any other score passes. A result
      // code of "0" is checked first and reports an error instead.
      if("0".equals(scoreResp.data.complianceScore)) {

        DialogUtils.showCustomButtonDialog(activity, "投资前请先进行风险评估。", "暂不评估", "立即评估", new DialogUtils.DialogClickListener() {
          @Override
          public void onPrimaryClick(Dialog dialog, View view) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("data", new WebViewData(settingsResp.data.complianceQuestionUrl));
            intent.putExtras(mBundle);
            activity.startActivity(intent);
            dialog.dismiss();
            // Only this primary-button path finishes the activity, after starting the web view;
            // neither pass path reads finishOnPass, and passCallback is not called here.
            if (finishOnPass)
              activity.finish();
          }
        });
      } else {
        passCallback.onPass();
      }
    }
  }

  /**
   * Also reached from ScoreErrorAction, so a failed score request ends in the same onError as a
   * failed settings request.
   */
  void onSettingsError(Throwable throwable) {
    errorCallback.onError();
  }

  public interface PassCallback {
    void onPass();
  }

  public interface ErrorCallback {
    void onError();
  }

}
