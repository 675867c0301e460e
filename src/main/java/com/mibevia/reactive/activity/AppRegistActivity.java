/*
 * Runs the phone registration screen: the register button turns active only while the phone field
 * has text and the agreement box is checked. Tapping register checks the number's format, then
 * asks the server whether the number exists. A known number leads to a dialog that opens the login
 * screen; any other number goes to the figure verification screen along with the invite code. An
 * optional invite code is entered in a dialog and checked by the server. Tapping the agreement
 * text fetches the rule text and opens it in a web page screen.
 */
package com.mibevia.reactive.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.StringUtils;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.FigureVerificationActivity;
import com.mibevia.app.activity.GetDealWebkitActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.CheckIsInviteCodeCorrectReq;
import com.mibevia.app.beans.request.GetRuleReq;
import com.mibevia.app.beans.request.IsPhoneExistReq;
import com.mibevia.app.beans.response.GetRuleResp;
import com.mibevia.app.beans.response.IsPhoneExistResp;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.LoadingUtils;
import com.mibevia.app.view.ExchangeDialog;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

/**
 * 注册页面
 */
public class AppRegistActivity extends BaseMXActivity {
	private EditText phoneEditText;// 输入手机号
	private ImageView phoneDeleteButton;// 删除手机号
	private TextView invitationCodeView;// 输入邀请码
	private ImageView inviteCodeDeleteButton;// 删除邀请码
	private TextView registerButton;// 注册按钮
	private CheckBox agreementCheckBox;// 同意协议
	private TextView agreementView;// 协议内容
	/**
	 * Rebuilt on every showInviteCodeDialog call; the confirm and server-result handlers read the
	 * input and error text from the latest instance.
	 */
	private ExchangeDialog inviteCodeDialog;
	private Observable<CharSequence> phoneObservable;
	private Observable<Boolean> agreeObservable;
	/**
	 * Holds only the form-validation stream, which touches views, so onDestroy releases it;
	 * network calls go through addSubscription instead.
	 */
	private Subscription subscription;

	/**
	 * Passed as an extra to the verification screen; it is empty when no code was entered or after
	 * the delete icon is tapped.
	 */
	private String inviteCode = "";
	/**
	 * Trimmed number from the last register tap, read again by the response handlers once the
	 * server replies.
	 */
	private String phoneNumber = "";

	@Override
	public int setLayoutResId() {
		return R.layout.activity_regist_editphone;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("用户注册", new MiddleClickListener[0]);
		phoneEditText = (EditText) findViewById(R.id.et_register_phone);
		phoneDeleteButton = (ImageView) findViewById(R.id.iv_phonenumber_delete);
		invitationCodeView = (TextView) findViewById(R.id.tv_invitationcode);
		inviteCodeDeleteButton = (ImageView) findViewById(R.id.iv_delete_invite_code);
		registerButton = (TextView) findViewById(R.id.bt_regist);
		agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
		agreementView = (TextView) findViewById(R.id.tv_agreement);
		// Starts inactive; the validation stream sets the real state on its first emission.
		registerButton.setClickable(false);
		// Prefills a number that handlePhoneCheck saved in the application object before the text
		// stream exists, so the first validation result already sees it.
		if (!"".equals(app.getRegisterPhone())) {
			phoneEditText.setText(app.getRegisterPhone());
		}

		phoneObservable = RxTextView.textChanges(phoneEditText);

		agreeObservable = RxCompoundButton.checkedChanges(agreementCheckBox);

		// Must run after both observables are assigned, since it combines them.
		bindFormValidation();
		// 添加到Activity栈中
		ActivityStack.getInstance().pushBackStack(this);
	}

	private void bindFormValidation() {

		// combineLatest emits only after each source has produced a value; RxBinding emits the
		// current text and checked state on subscription, so the button state is set at once, e.g.
		// a prefilled number with the box unchecked yields false.
		subscription = Observable.combineLatest(phoneObservable, agreeObservable,
				new Func2<CharSequence, Boolean, Boolean>() {

					@Override
					public Boolean call(final CharSequence phone, final Boolean agree) {
						// 改变删除图标状态
						phoneDeleteButton.setVisibility(StringUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
						// Only emptiness is checked here; the number's format is checked later,
						// when register is tapped.
						return !StringUtils.isEmpty(phone) && agree;
					}

				}).subscribe(new Observer<Boolean>() {

			@Override
			public void onNext(final Boolean formValid) {
				updateRegisterButton(formValid);
			}

			@Override
			public void onError(final Throwable e) {
			}

			@Override
			public void onCompleted() {

			}

		});

	}

	/**
	 * 手机号删除，邀请码，注册，协议
	 */
	@Override
	@OnClick({ R.id.iv_phonenumber_delete, R.id.tv_invitationcode, R.id.iv_delete_invite_code, R.id.bt_regist,
			R.id.tv_agreement })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete_invite_code:// 邀请码删除
			// Restores the placeholder label and makes it tappable again, because a confirmed code
			// disables it.
			invitationCodeView.setText(getResources().getString(R.string.invitation_string));
			inviteCodeDeleteButton.setVisibility(View.GONE);
			invitationCodeView.setClickable(true);
			inviteCode = "";
			break;
		case R.id.iv_phonenumber_delete:// 手机号删除
			// Clearing the text feeds the validation stream, which hides this icon and deactivates
			// the register button.
			phoneEditText.setText("");
			phoneNumber = "";
			break;
		case R.id.tv_invitationcode:// 显示邀请码编辑框
			showInviteCodeDialog();
			break;
		case R.id.bt_regist:
			// 提交注册验证
			LoadingUtils.setCancelable(false);
			checkPhoneAndRegister();
			break;
		case R.id.tv_agreement:
			requestRule();
			break;

		default:
			break;
		}

	}

	// 获取注册协议
	private void requestRule() {

		GetRuleReq ruleReq = new GetRuleReq();
		ruleReq.borrowType = 7;

		// Each request path in this screen shows the loading indicator, and both its success and
		// error handlers dismiss it.
		LoadingHelper.show(this);
		addSubscription(ApiClient.getService()
				.findBorrowRule(RequestBuilder.build(ruleReq, "/app/borrowRule/findBorrowRule.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showRule, this::onRuleError));

	}

	final void onRuleError(Throwable e) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides any loading indicator still showing when the screen returns to the foreground.
		LoadingHelper.dismiss();
	}

	void showRule(GetRuleResp rule) {
		LoadingHelper.dismiss();
		// A null response is ignored silently, and a response with a null result shows its error
		// message; otherwise the agreement screen opens only when data is non-null.
		if (rule == null || rule.result == null) {
			if (rule != null) showShortToast(rule.errorMsg);
			return;
		}
		if (rule.data != null) {
			String content = rule.data.ruleContent;
			Intent intent = new Intent(this, GetDealWebkitActivity.class);
			intent.putExtra("title", "示例平台网站服务协议");
			intent.putExtra("content", content);
			startActivity(intent);
		}
	}

	// 验证手机号是否存在
	private void checkPhoneAndRegister() {
		// Kept in the field because handlePhoneCheck and proceedToVerification run later and read
		// it.
		phoneNumber = phoneEditText.getText().toString().trim();
		if (!AmountUtils.isMobileNumber(phoneNumber)) {// 手机号无效,请重新输入
			showShortToast("请输入正确的手机号码");
			return;
		}
		IsPhoneExistReq phoneExistReq = new IsPhoneExistReq();
		phoneExistReq.mobilePhone = phoneNumber;
		LoadingHelper.show(this);

		addSubscription(
				ApiClient.getService().findPhone(RequestBuilder.build(phoneExistReq, "/user/findPhone.mxd"))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::handlePhoneCheck, this::onPhoneCheckError));
	}

	void onPhoneCheckError(Throwable e) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	void handlePhoneCheck(final IsPhoneExistResp resp) {
		LoadingHelper.dismiss();
		// A null response or null data ends silently, with the indicator already hidden.
		if (resp == null || resp.data == null) {
			return;
		}
		// Outer result "1" means the request was handled, and any other value shows the server
		// message; an inner "1" takes the already-registered branch.
		if ("1".equals(resp.result)) {
			if ("1".equals(resp.data.result)) {
				// 手机号已注册
				proceedToVerification();
			} else {
				// 验证图形验证码
				Intent intent = new Intent(AppRegistActivity.this, FigureVerificationActivity.class);
				// Saved in the application object, which initView reads to prefill the field when
				// this screen is opened again.
				app.setRegisterPhone(phoneNumber);
				intent.putExtra("phone_number", phoneNumber);
				intent.putExtra("invitation_code", inviteCode);
				startActivity(intent);
			}
		} else {
			showLongToast(resp.errorMsg);
		}
	}

	public void proceedToVerification() {
		// Stores the number as the login phone before showing the dialog, whose callback is
		// goToLogin.
		app.setLoginPhone(phoneNumber);
		// 弹窗提示手机号已注册
		DialogUtils.showAlreadyRegisteredDialog(this, this::goToLogin);
	}

	final void goToLogin() {
		// 跳转登录
		Intent intent = new Intent(AppRegistActivity.this, LoginActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so going back from login does not return here.
		AppRegistActivity.this.finish();
	}

	private void updateRegisterButton(final boolean formValid) {
		// Background and clickability change together, so the button's look and its tap handling
		// stay in step.
		if (formValid) {
			registerButton.setBackgroundResource(R.drawable.bt_register);
			registerButton.setClickable(true);
		} else {
			registerButton.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
			registerButton.setClickable(false);
		}
	}

	@Override
	public void loadData() {

	}

	/**
	 * 弹出邀请码输入框
	 */
	public void showInviteCodeDialog() {
		inviteCodeDialog = new ExchangeDialog(this);
		// Size and texts are set before show() so the dialog opens with them.
		inviteCodeDialog.width = 250;
		inviteCodeDialog.height = 138;
		inviteCodeDialog.titleText.setText("请输入邀请码");
		inviteCodeDialog.confirmButton.setText("确认");
		inviteCodeDialog.confirmButton.setOnClickListener(this::onInviteCodeConfirm);
		inviteCodeDialog.show();
	}

	/**
	 * 确认邀请码按钮事件
	 */
	void onInviteCodeConfirm(View view) {
		// The field is overwritten before the empty check and the server check, so it holds the
		// last entered text, even an empty one.
		inviteCode = inviteCodeDialog.codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(inviteCode)) {
			showShortToast("您还没输入邀请码");
		} else {
			checkInviteCode();
		}
	}

	private void checkInviteCode() {
		CheckIsInviteCodeCorrectReq req = new CheckIsInviteCodeCorrectReq();
		req.inviteCode = inviteCode;
		LoadingHelper.show(this);
		addSubscription(
				ApiClient.getService().checkInviteCode(RequestBuilder.build(req, "/authApp/getInviteCodeIfRight.mxd"))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::handleInviteCodeCheck, this::onInviteCodeError));
	}

	void onInviteCodeError(Throwable e) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	void handleInviteCodeCheck(IsPhoneExistResp resp) {
		LoadingHelper.dismiss();
		if (resp == null || resp.data == null) {
			return;
		}
		if ("1".equals(resp.result)) {
			// On a match the label shows the code underlined and no longer opens the dialog; the
			// delete icon clears it and makes it tappable again.
			if ("1".equals(resp.data.result)) {
				// 邀请码正确

				invitationCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				invitationCodeView.getPaint().setAntiAlias(true);
				invitationCodeView.setText("邀请码:" + inviteCode);
				inviteCodeDialog.dismiss();
				invitationCodeView.setClickable(false);
				inviteCodeDeleteButton.setVisibility(View.VISIBLE);
				inviteCodeDialog.dismiss();
			} else {
				// 邀请码不正确
				inviteCodeDialog.codeInput.setText("");
				inviteCodeDialog.errorText.setText("邀请码输入错误，请重新输入");
				inviteCodeDialog.errorText.setVisibility(View.VISIBLE);
			}
		} else {
			showLongToast(resp.errorMsg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The guard skips the call when the stream was never created or has already ended.
		if (null != subscription && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}

}
