/*
 * Shows saved credit-card details read from the sticky CreditCardInfo event, without the two
 * password fields. The right-hand title action opens the edit screen and closes this one.
 */
package com.mibevia.consume.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.consume.beans.bean.CreditCardInfo;

import de.greenrobot.event.EventBus;

public class CreditCardInfoActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_credit_holder_name)
    private TextView nameView;
    @ViewInject(R.id.tv_credit_no)
    private TextView numView;
    @ViewInject(R.id.tv_credit_amount)
    private TextView limitView;
    @ViewInject(R.id.tv_credit_email)
    private TextView emailView;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_credit_card_info;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("信用卡信息");
        // This screen is closed, so the edit screen's save returns to whatever was below it.
        setTitleRightText("修改", () -> {
            startActivity(CreditCardInfoEditActivity.class);
            finish();
        });
        // No sticky event leaves all fields empty.
        CreditCardInfo info = EventBus.getDefault().getStickyEvent(CreditCardInfo.class);
        if (info != null) {
            nameView.setText(info.name);
            numView.setText(info.num);
            limitView.setText(info.limit);
            emailView.setText(info.email);
        }
    }

    @Override
    public void loadData() {
    }
}
