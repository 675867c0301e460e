/*
 * Builds and fills the personal-style borrower information panel. createView inflates the layout
 * and xUtils ViewUtils.inject assigns each @ViewInject TextView field from it; bindData then
 * copies the BorrowUserMsg values into those views, showing "--" for any empty value. Because the
 * TextView fields stay null until injection, createView must run before bindData.
 */
package com.mibevia.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.beans.response.GetBorrowUserInfoResp;

/**
 * The instance holds the injected views, so each panel needs its own binder.
 */
public class BorrowerPersonalInfoView implements BorrowerInfoBinder {

    @ViewInject(R.id.tv_name)
    public TextView nameView;
    @ViewInject(R.id.tv_real_name)
    public TextView realNameView;
    @ViewInject(R.id.tv_age)
    public TextView ageView;
    @ViewInject(R.id.tv_xueli)
    public TextView educationView;
    @ViewInject(R.id.tv_marriage_info)
    public TextView maritalStatusView;
    @ViewInject(R.id.tv_work_time)
    public TextView workTimeView;
    @ViewInject(R.id.tv_has_house)
    public TextView houseView;
    @ViewInject(R.id.tv_has_house_loan)
    public TextView houseLoanView;
    @ViewInject(R.id.tv_has_car)
    public TextView carView;
    @ViewInject(R.id.tv_has_car_loan)
    public TextView carLoanView;
    @ViewInject(R.id.tv_firm_trade)
    public TextView firmTradeView;
    @ViewInject(R.id.tv_firm_scope)
    public TextView firmScopeView;
    @ViewInject(R.id.tv_work_city)
    public TextView workCityView;
    @ViewInject(R.id.tv_congshi_hangye)
    public TextView industryView;

    @Override
    public View createView(Context context) {
        // Inflated with no parent, which leaves attaching the returned view to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_norm, null);
        // Must follow inflation, since the annotated ids are resolved inside this view.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg msg) {
        // The name row uses name, while the real-name row below uses realName.
        this.nameView.setText(StringUtils.isEmpty((CharSequence) msg.name) ? "--" : msg.name);
        this.ageView.setText(StringUtils.isEmpty((CharSequence) msg.age) ? "--" : msg.age);
        this.realNameView.setText(StringUtils.isEmpty((CharSequence) msg.realName) ? "--" : msg.realName);
        this.educationView.setText(StringUtils.isEmpty((CharSequence) msg.education) ? "--" : msg.education);

        this.maritalStatusView.setText(StringUtils.isEmpty((CharSequence) msg.maritalStatus) ? "--" : msg.maritalStatus);

        // The firm-trade row always reads "--", whatever the response holds.
        this.firmTradeView.setText("--");

        this.houseView.setText(StringUtils.isEmpty((CharSequence) msg.house) ? "--" : msg.house);
        this.houseLoanView.setText(StringUtils.isEmpty((CharSequence) msg.houseloan) ? "--" : msg.houseloan);

        this.carView.setText(StringUtils.isEmpty((CharSequence) msg.car) ? "--" : msg.car);
        this.carLoanView.setText(StringUtils.isEmpty((CharSequence) msg.carloan) ? "--" : msg.carloan);

        // Firm scope shows fixed text and ignores the response entirely.
        this.firmScopeView.setText("500人以上");
        this.workTimeView.setText(StringUtils.isEmpty((CharSequence) msg.workyear) ? "--" : msg.workyear);

        // The work-city row shows the address field, and the industry row below shows industry,
        // each with "--" when empty.
        this.workCityView.setText(StringUtils.isEmpty((CharSequence) msg.address) ? "--" : msg.address);
        this.industryView.setText(StringUtils.isEmpty((CharSequence) msg.industry) ? "--" : msg.industry);
    }
}
