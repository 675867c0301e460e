/*
 * Builds and fills the company-style borrower information panel. createView inflates its layout,
 * and xUtils ViewUtils.inject assigns every @ViewInject TextView field from the view ids in that
 * layout; bindData then copies each BorrowUserMsg field into its TextView. bindData must only run
 * after createView, since the TextView fields stay null until injection has run. Empty response
 * values are shown as "--".
 */
package com.mibevia.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.beans.response.GetBorrowUserInfoResp;

/**
 * Both createView and bindData work on the same instance, so one view built here belongs to one
 * binder object.
 */
public class BorrowerCompanyInfoView implements BorrowerInfoBinder {

    /**
     * None of these fields are set by a constructor; ViewUtils.inject in createView fills each
     * from the id in its annotation.
     */
    @ViewInject(R.id.tv_name)
    public TextView nameView;
    @ViewInject(R.id.tv_age)
    public TextView ageView;
    @ViewInject(R.id.tv_sex)
    public TextView sexView;
    @ViewInject(R.id.tv_marriage_info)
    public TextView maritalStatusView;
    @ViewInject(R.id.tv_has_house)
    public TextView houseView;
    @ViewInject(R.id.tv_has_house_loan)
    public TextView houseLoanView;
    @ViewInject(R.id.tv_has_car)
    public TextView carView;
    @ViewInject(R.id.tv_has_car_loan)
    public TextView carLoanView;

    @ViewInject(R.id.tv_job_type)
    public TextView jobTypeView;
    @ViewInject(R.id.tv_firm_type)
    public TextView firmTypeView;
    @ViewInject(R.id.tv_house_address)
    public TextView houseAddressView;
    @ViewInject(R.id.tv_found_time)
    public TextView foundTimeView;
    @ViewInject(R.id.tv_operate_licence)
    public TextView operateLicenceView;
    @ViewInject(R.id.tv_operate_scope)
    public TextView operateScopeView;

    @Override
    public View createView(Context context) {
        // Inflated without a parent, so the caller has to add the returned view to its own
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_shiying, null);
        // Injection has to follow inflation, because the ids are looked up inside the freshly
        // inflated view.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg msg) {
        // The name row shows realName; when it is empty, "--" is shown instead.
        this.nameView.setText(StringUtils.isEmpty((CharSequence) msg.realName) ? "--" : msg.realName);
        this.ageView.setText(StringUtils.isEmpty((CharSequence) msg.age) ? "--" : msg.age);
        this.sexView.setText(StringUtils.isEmpty((CharSequence) msg.sex) ? "--" : msg.sex);
        // setUpDate must hold a decimal long: "abc" throws NumberFormatException, so the views
        // bound after this line keep their old text.
        this.foundTimeView.setText(StringUtils.isEmpty((CharSequence) msg.setUpDate) ? "--" :
                DateFormatUtils.formatDate(Long.parseLong(msg.setUpDate)));

        this.maritalStatusView.setText(StringUtils.isEmpty((CharSequence) msg.maritalStatus) ? "--" : msg.maritalStatus);
        this.operateLicenceView.setText(StringUtils.isEmpty((CharSequence) msg.businessLicences) ? "--" : msg.businessLicences);

        this.houseView.setText(StringUtils.isEmpty((CharSequence) msg.house) ? "--" : msg.house);
        this.houseLoanView.setText(StringUtils.isEmpty((CharSequence) msg.houseloan) ? "--" : msg.houseloan);

        this.carView.setText(StringUtils.isEmpty((CharSequence) msg.car) ? "--" : msg.car);
        this.carLoanView.setText(StringUtils.isEmpty((CharSequence) msg.carloan) ? "--" : msg.carloan);

        this.firmTypeView.setText(StringUtils.isEmpty((CharSequence) msg.comanpyType) ? "--" : msg.comanpyType);
        this.jobTypeView.setText(StringUtils.isEmpty((CharSequence) msg.professionType) ? "--" : msg.professionType);

        // runningRange and address go to the operate-scope and house-address rows, again with "--"
        // for an empty value.
        this.operateScopeView.setText(StringUtils.isEmpty((CharSequence) msg.runningRange) ? "--" : msg.runningRange);
        this.houseAddressView.setText(StringUtils.isEmpty((CharSequence) msg.address) ? "--" : msg.address);
    }
}
