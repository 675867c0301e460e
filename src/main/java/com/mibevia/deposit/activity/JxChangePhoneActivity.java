/*
 * Screen for changing the bank-reserved phone number. The OK button is enabled only while both the
 * old phone and the verification code inputs hold text, and a clear button is shown while the
 * phone input is non-empty. The two text streams are merged with combineLatest, so each change in
 * either field re-evaluates both. Clicks on the clear button empty the phone input; other
 * registered clicks are not handled here.
 */
package com.mibevia.deposit.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.mobile.base.util.StringUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;

import rx.Observable;

/**
 * 银行卡更换绑定手机号
 */
public class JxChangePhoneActivity extends BaseMXActivity {

    @ViewInject(R.id.et_old_phone) private EditText oldPhoneEdit;
    @ViewInject(R.id.et_verification_code) private EditText verificationCodeEdit;
    @ViewInject(R.id.ok) private Button okButton;
    @ViewInject(R.id.iv_bankcard_del) private ImageView clearButton;

    @Override public int setLayoutResId() {
        return R.layout.change_phone;
    }

    @Override public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改银行预留手机号");
        // RxTextView.textChanges emits the current text on subscribe, so combineLatest fires once
        // at the start and the button begins disabled while the fields are empty.
        addSubscription(Observable.combineLatest(RxTextView.textChanges(oldPhoneEdit), RxTextView.textChanges(verificationCodeEdit), this::checkInputs)
                .subscribe(this::onInputValidChanged));
    }

    final Boolean checkInputs(CharSequence phoneNo, CharSequence verifyCode){
        // Updates the clear button as a side effect of validation, so it tracks the phone field on
        // every change.
        clearButton.setVisibility(phoneNo.length() > 0 ? View.VISIBLE : View.GONE);
        return !StringUtils.isEmpty(phoneNo) && !StringUtils.isEmpty(verifyCode);
    }

    final void onInputValidChanged(Boolean isValid){
        updateOkButton(isValid);
    }

    private void updateOkButton(Boolean isValidInput){
        // Background and clickability change together, so the button looks disabled whenever it
        // cannot be pressed.
        if (isValidInput) {
            okButton.setBackgroundResource(R.drawable.bt_register);
            okButton.setClickable(true);
        } else {
            okButton.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            okButton.setClickable(false);
        }
    }

    @Override
    @OnClick({2131558988, 2131559549, 2131559178}) public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_bankcard_del:
                oldPhoneEdit.setText("");
                break;
        }
    }

    @Override public void loadData() {
    }
}
