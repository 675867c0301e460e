/*
 * Edits credit-card details and the two email passwords. The fields are prefilled from the sticky
 * CreditCardInfo event, when one exists. Save builds a new CreditCardInfo from the fields, marks
 * it with this class, posts it and closes the screen.
 */
package com.mibevia.consume.activity;

import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.consume.beans.bean.CreditCardInfo;

import de.greenrobot.event.EventBus;

public class CreditCardInfoEditActivity extends BaseMXActivity {
    @ViewInject(R.id.et_credit_holder_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_credit_no)
    private EditText numEdit;
    @ViewInject(R.id.et_credit_amount)
    private EditText limitEdit;
    @ViewInject(R.id.et_credit_email)
    private EditText emailEdit;
    @ViewInject(R.id.et_email_pwd)
    private EditText emailPwdEdit;
    @ViewInject(R.id.et_email_independent_pwd)
    private EditText emailSinglePwdEdit;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_credit_card_info_edit;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("信用卡信息");
        setTitleRightText("保存", this::save);
        // The same sticky event that the read-only screen shows.
        CreditCardInfo info = EventBus.getDefault().getStickyEvent(CreditCardInfo.class);
        if (info != null) {
            nameEdit.setText(info.name);
            numEdit.setText(info.num);
            limitEdit.setText(info.limit);
            emailEdit.setText(info.email);
            emailPwdEdit.setText(info.emailpwd);
            emailSinglePwdEdit.setText(info.emailSinglepwd);
        }
    }

    @Override
    public void loadData() {
    }

    private void save() {
        CreditCardInfo info = new CreditCardInfo();
        info.name = nameEdit.getText().toString().trim();
        info.num = numEdit.getText().toString().trim();
        info.limit = limitEdit.getText().toString().trim();
        info.email = emailEdit.getText().toString().trim();
        // The two passwords are kept exactly as typed, spaces included, while the other fields are
        // trimmed.
        info.emailpwd = emailPwdEdit.getText().toString();
        info.emailSinglepwd = emailSinglePwdEdit.getText().toString();
        // clazz records on the posted object which activity produced it.
        info.clazz = CreditCardInfoEditActivity.class;
        // A plain post leaves the sticky event as it was.
        EventBus.getDefault().post(info);
        finish();
    }
}
