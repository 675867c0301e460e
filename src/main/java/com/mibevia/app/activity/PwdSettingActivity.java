/*
 * Password management screen: a switch turns the gesture password on or off, and rows lead to
 * changing the login password and to setting, changing or recovering the deposit trading password.
 * Each onResume re-syncs the switch from preferences and fetches two server facts. Account info
 * fills isOpenedAccount, isTransPwd and the global user type, and auth status sets accountOpened.
 * Click branches read those fields, so they reflect the latest completed responses. Turning the
 * switch off goes through the gesture helper's password dialog, whose result reaches onAction and
 * then a login request.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.PasswordEncoder;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.request.LoginReq;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.LoginResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.GesturePasswordHelper;
import com.mibevia.app.view.Switch;
import com.mibevia.deposit.activity.DepositAppRegistAuthActivity;
import com.mibevia.deposit.activity.JxPwdAuthActivity;
import com.mibevia.deposit.activity.JxPwdFindActivity;
import com.mibevia.deposit.activity.JxPwdSettingsActivity;
import com.mibevia.deposit.beans.request.DepositAccountInfoReq;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.reactive.activity.ChangeLoginPwdActivity;

import cz.msebera.android.httpclient.Header;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: 密码管理
 */
public class PwdSettingActivity extends BaseMXActivity implements
		CompoundButton.OnCheckedChangeListener, ActionListener {

	@ViewInject(R.id.bt_has_gesture_pwd)
	private Switch gestureSwitch;
	@ViewInject(R.id.tv_jx_pwd)
	private TextView jxPwdStatus;
	@ViewInject(R.id.rl_jx_pwd)
	private RelativeLayout jxPwdLayout;
	@ViewInject(R.id.iv_pwd)
	private ImageView pwdArrow;

	/**
	 * Both fields hold "1" for yes. They stay null until the account info response arrives, so the
	 * click branches treat the account as not opened until then.
	 */
	private String isOpenedAccount, isTransPwd;

	/**
	 * The helper reports back through onAction once initView registers this activity as its
	 * listener.
	 */
	private GesturePasswordHelper gestureHelper = new GesturePasswordHelper(this);

	// 是否开通资金托管账号
	private boolean accountOpened = false;

	@Override
	public int setLayoutResId() {
		return R.layout.activity_pwd_setting;
	}

	@Override
	public void initView() {
		gestureHelper.setActionListener(this);
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("密码管理");
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is detached while the stored state is applied, so setChecked does not fire
		// onCheckedChanged and start gesture creation or the password dialog.
		gestureSwitch.setOnCheckedChangeListener(null);
		Boolean isGesture = PreferenceUtil.get(PwdSettingActivity.this,
				"isGesture", false);
		if (isGesture) {
			gestureSwitch.setChecked(true);
		} else {
			gestureSwitch.setChecked(false);
		}
		gestureSwitch.setOnCheckedChangeListener(this);

        // 加载资金托管账号信息
        loadAccountInfo();

		// Both requests run on every resume, so values changed on screens opened from here are
		// picked up on return.
		loadAuthInfo();
	}

	/***
	 * 获取本机IP地址
	 */
	private String getLocalIp() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// WifiInfo packs the first octet into the lowest byte; a value of 0 means there is no
		// address and yields null.
		int ipAddress = wifiInfo.getIpAddress();
		if (ipAddress == 0)
			return null;
		return ((ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "."
				+ (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff));
	}

	private String password;

	/**
	 * 网络 校验用户登录密码
	 */
	private void verifyPassword() {
		// An empty or null password only shows a toast and sends no request.
		if (StringUtils.isEmpty((CharSequence) password)) {
			showShortToast("用户密码不能为空");
		} else {
			// Re-checks the login password through the login API, with the password encoded and
			// the Wi-Fi IP attached.
			LoginReq req = new LoginReq();
			req.userLogin = app.getUserLogin();
			req.passWord = PasswordEncoder.encode(password);
			req.ip = getLocalIp();
			req.isEncode = 2;

			LoadingHelper.show(this);
			// 开始请求网络
			ApiClient.getInstance().login(req,
					new JsonResponseCallback<LoginResp>(LoginResp.class) {

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							LoadingHelper.dismiss();
							showNoNetWorkToast();
							// The user unchecked the switch before verification, so on failure it
							// returns to the stored state.
							restoreGestureSwitch();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								LoginResp resp) {
							LoadingHelper.dismiss();
							// When resp or its result is null, only the loading indicator is
							// dismissed.
							if (resp != null && resp.result != null) {
								if (resp.result.equalsIgnoreCase("1")) {
									// Only when both the outer result and data.result are "1" are
									// the gesture flag and stored gesture cleared, which leaves
									// the switch off.
									if (resp.data.result != null && resp.data.result.equalsIgnoreCase("1")) {
										PreferenceUtil.put(
												PwdSettingActivity.this,
												"isGesture", false);
										PreferenceUtil.put(
												PwdSettingActivity.this,
												"GesturePassword", "");
										showShortToast("手势密码已关闭");
									} else {
										showShortToast("登录密码错误");
										restoreGestureSwitch();
									}
								} else {
									showShortToast(resp.message);
									restoreGestureSwitch();
								}
							}
						}
					});
		}
	}

	/**
	 * Description:恢复手势密码Switch状态
	 */
	public void restoreGestureSwitch() {
		// Same detach, set and reattach pattern as onResume, used on every path where turning the
		// gesture off did not succeed.
		gestureSwitch.setOnCheckedChangeListener(null);
		Boolean isGesture = PreferenceUtil.get(
				PwdSettingActivity.this, "isGesture", false);
		if (isGesture) {
			gestureSwitch.setChecked(true);
		} else {
			gestureSwitch.setChecked(false);
		}
		gestureSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	@OnClick({ R.id.rl_find_pay_pwd, R.id.rl_jx_pwd, R.id.iv_topbar_left,
			R.id.rl_change_pay_pwd, R.id.rl_change_login_pwd })
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.iv_topbar_left:// 返回
			finish();
			break;
		case R.id.rl_change_login_pwd:// 登录密码修改
            notePointUmeng("mg_01_03_01_01");
			startActivity(ChangeLoginPwdActivity.class);
			break;
		case R.id.rl_jx_pwd:// 托管账户交易密码
            notePointUmeng("mg_01_03_01_01");
			// With an opened account and a set trading password, this opens the auth screen with
			// source 2. Without a trading password, a dialog offers the same screen with source 4.
			// Without an account, a dialog leads to account opening.
			if ("1".equals(isOpenedAccount)) {
				if ("1".equals(isTransPwd)) {
					bundle = new Bundle();
					bundle.putInt("source", 2);
					startActivity(JxPwdAuthActivity.class, bundle);
				} else {
					DialogUtils.showSingleConfirmSimple(PwdSettingActivity.this,
							"请先设置存管账户交易密码",
							new DialogUtils.DialogClickListener() {
								@Override
								public void onPrimaryClick(Dialog dialog,
										View v) {
									Bundle bundle = new Bundle();
									bundle.putInt("source", 4);
									startActivity(JxPwdAuthActivity.class, bundle);
								}
							});
				}
			} else {
				DialogUtils.showSingleConfirmSimple(PwdSettingActivity.this,
						"请先完成开户", new DialogUtils.DialogClickListener() {
							@Override
							public void onPrimaryClick(Dialog dialog, View v) {
								startActivity(DepositAppRegistAuthActivity.class);
							}
						});
			}
			break;
		case R.id.rl_change_pay_pwd:// 银行账户交易密码
			// accountOpened starts false and is set only by loadAuthInfo, so until that response
			// arrives this row shows the real-name dialog.
			if (accountOpened) {
	            notePointUmeng("mg_01_02_01_01");
				// handleAccountInfo writes depositUserType. Types 0 and 2 open the settings screen
				// directly, type 1 follows the same checks as the row above, and any other value
				// does nothing.
				switch (AppState.depositUserType) {
				case 0:
					startActivity(JxPwdSettingsActivity.class);
					break;
				case 1:
					if ("1".equals(isOpenedAccount)) {
						if ("1".equals(isTransPwd)) {
							bundle = new Bundle();
							bundle.putInt("source", 2);
							startActivity(JxPwdAuthActivity.class, bundle);
						} else {
							DialogUtils.showSingleConfirmSimple(
									PwdSettingActivity.this, "请先设置存管账户交易密码",
									new DialogUtils.DialogClickListener() {
										@Override
										public void onPrimaryClick(
												Dialog dialog, View v) {
											Bundle bundle = new Bundle();
											bundle.putInt("source", 4);
											startActivity(JxPwdAuthActivity.class,
													bundle);
										}
									});
						}
					} else {
						DialogUtils.showSingleConfirmSimple(PwdSettingActivity.this, "请先完成开户", new DialogUtils.DialogClickListener() {
							@Override
							public void onPrimaryClick(Dialog dialog, View v) {
								startActivity(DepositAppRegistAuthActivity.class);
							}
						});
					}
					break;
				case 2:
					startActivity(JxPwdSettingsActivity.class);
					break;
				}
			} else {	// 没有托管账户
                DialogUtils.showRealNameAuthDialog(context, false);
			}
			break;
		case R.id.rl_find_pay_pwd:// 银行账户交易密码找回
			// Mirrors the change branch, but types 0 and 2 open the recovery screen and type 1
			// passes source 3 to the auth screen.
			if (accountOpened) {
	            notePointUmeng("mg_01_01_01_01");
				switch (AppState.depositUserType) {
				case 0:
					startActivity(JxPwdFindActivity.class);
					break;
				case 1:
					if ("1".equals(isOpenedAccount)) {
						if ("1".equals(isTransPwd)) {
							bundle = new Bundle();
							bundle.putInt("source", 3);
							startActivity(JxPwdAuthActivity.class, bundle);
						} else {
							DialogUtils.showSingleConfirmSimple(PwdSettingActivity.this, "请先设置存管账户交易密码", new DialogUtils.DialogClickListener() {
								@Override
								public void onPrimaryClick(Dialog dialog, View v) {
									Bundle bundle = new Bundle();
									bundle.putInt("source", 4);
									startActivity(JxPwdAuthActivity.class, bundle);
								}
							});
						}
					} else {
						DialogUtils.showSingleConfirmSimple(PwdSettingActivity.this, "请先完成开户", new DialogUtils.DialogClickListener() {
							@Override
							public void onPrimaryClick(Dialog dialog, View v) {
								startActivity(DepositAppRegistAuthActivity.class);
							}
						});
					}
					break;
				case 2:
					startActivity(JxPwdFindActivity.class);
					break;
				}
			} else {
                DialogUtils.showRealNameAuthDialog(context, false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 用户是否认证到支付通道
	 */
	private void loadAuthInfo() {
		AuthInfoReq req = new AuthInfoReq();
		req.userId = app.getLoginUserId();
		req.authTypeId = "2";
		LoadingHelper.show(this);
		ApiClient.getInstance().findAuthInfo(req,
				new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							AuthInfoResp resp) {
						LoadingHelper.dismiss();
						// Status "9" marks the account opened and any other status clears the
						// flag; a response without data keeps the previous value.
						if (resp.data != null) {
							if ("9".equals(resp.data.status)) {
								accountOpened = true;
							} else {
								accountOpened = false;
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LoadingHelper.dismiss();
					}
				});
	}

	/**
	 * Description: switch按钮切换监听
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notePointUmeng("mg_01_04_01_01");
		// Checking opens gesture creation, and on return onResume re-applies the stored isGesture
		// flag to the switch.
		if (isChecked) {
			startActivity(CreateGesturePasswordActivity.class);
		} else {
			// Unchecking asks for the login password through the helper, whose answer arrives in
			// onAction.
			gestureHelper.showPasswordDialog("");
		}
	}

	/**
	 * Description:验证手势密码
	 */
	@Override
	public void onAction(int action, Object obj) {
		// Action 1 carries the typed password and action 2 only restores the switch. An empty
		// password restores the switch, and verifyPassword then shows the empty-password toast
		// without sending a request.
		if (action == 1) {
			password = (String) obj;
			if (password == null || password.equalsIgnoreCase("")){
				restoreGestureSwitch();
			}
			verifyPassword();
		}
		if (action == 2) {
			restoreGestureSwitch();
		}
	}

    /**
     * 加载账户信息
     */
    public void loadAccountInfo() {

        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getLoginUserId();

        // Results are observed on the main thread because the handlers update views.
        addSubscription(com.mibevia.reactive.net.api.ApiClient.getService()
            .findAccountCartMsg(com.mibevia.reactive.net.api.RequestBuilder.build(req, "/app/accountCard/findAccountCartMsg.mxd"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleAccountInfo, this::handleAccountError));
    }

    /**
     * 处理托管账户信息
     */
    void handleAccountInfo(DepositAccountInfoResp resp) {
        // The fields change only when both result and data.result are "1"; otherwise the previous
        // values remain.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {

            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {

                // Stored in global AppState, which onClick reads to choose the target screen.
                AppState.depositUserType = resp.data.userType;

                isOpenedAccount = resp.data.isOpenedAccount;

                isTransPwd = resp.data.isTransPwd;

                // A set trading password disables the row and hides its arrow, so the row stops
                // responding to taps.
                if ("1".equals(resp.data.isTransPwd)) {
                    jxPwdStatus.setText("已设置");
                    pwdArrow.setVisibility(View.INVISIBLE);//设置箭头不可见
                    jxPwdLayout.setEnabled(false);//设置按钮不可点击
                } else {
                    jxPwdLayout.setEnabled(true);
                    jxPwdStatus.setText("未设置");
                    pwdArrow.setVisibility(View.VISIBLE);//设置箭头可见
                }
            }
        }
    }

    /**
     * 处理托管账户信息异常
     */
    void handleAccountError(Throwable throwable) {
        // Any request error shows the no-network toast and leaves the current fields unchanged.
        showNoNetWorkToast();
    }

}
