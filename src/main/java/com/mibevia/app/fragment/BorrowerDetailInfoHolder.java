/*
 * Inflates the fuller borrower information layout and fills 18 text views from one borrower
 * record, with the same two-step order as the brief holder. The order is createView to inflate and
 * inject, then bindData to write text. Compared with the brief layout, it adds company founding
 * date, licence, operating scope and a second company type view. Empty values show "--".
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
 * Unlike the brief holder, it keeps no reference to the inflated view; callers hold the view that
 * createView returns.
 */
public class BorrowerDetailInfoHolder implements BorrowerInfoBinder {

	@ViewInject(R.id.tv_name) public TextView nameView;
	@ViewInject(R.id.tv_age) public TextView ageView;
	@ViewInject(R.id.tv_sex) public TextView sexView;
	@ViewInject(R.id.tv_marriage_info) public TextView marriageView;
	@ViewInject(R.id.tv_work_time) public TextView workTimeView;
	@ViewInject(R.id.tv_has_house) public TextView houseView;
	@ViewInject(R.id.tv_has_house_loan) public TextView houseLoanView;
	@ViewInject(R.id.tv_has_car) public TextView carView;
	@ViewInject(R.id.tv_has_car_loan) public TextView carLoanView;
	@ViewInject(R.id.tv_salary) public TextView salaryView;
	@ViewInject(R.id.tv_job_type) public TextView jobTypeView;
	@ViewInject(R.id.tv_firm_type) public TextView firmTypeView;
	@ViewInject(R.id.tv_house_address) public TextView houseAddressView;
	@ViewInject(R.id.tv_found_time) public TextView foundTimeView;
	@ViewInject(R.id.tv_operate_licence) public TextView licenceView;
	@ViewInject(R.id.tv_job_level) public TextView jobLevelView;
	@ViewInject(R.id.tv_danwei_type) public TextView companyTypeView;
	@ViewInject(R.id.tv_operate_scope) public TextView operateScopeView;

	@Override
	public View createView(Context context) {
		// Inflated without a parent, then injected so that each annotated field points into this
		// new view. A second call injects the fields into the newer view.
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_shiying_shougu, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg detail) {

		nameView.setText(StringUtils.isEmpty(detail.realName) ? "--" : detail.realName);
		ageView.setText(StringUtils.isEmpty(detail.age) ? "--" : detail.age);
		sexView.setText(StringUtils.isEmpty(detail.sex) ? "--" : detail.sex);
		marriageView.setText(StringUtils.isEmpty(detail.maritalStatus) ? "--" : detail.maritalStatus);
		houseView.setText(StringUtils.isEmpty(detail.house) ? "--" : detail.house);
		houseLoanView.setText(StringUtils.isEmpty(detail.houseloan) ? "--" : detail.houseloan);
		carView.setText(StringUtils.isEmpty(detail.car) ? "--" : detail.car);
		carLoanView.setText(StringUtils.isEmpty(detail.carloan) ? "--" : detail.carloan);
		jobTypeView.setText(StringUtils.isEmpty(detail.professionType) ? "--" : detail.professionType);
		// setUpDate is the one field that is converted rather than shown as is. A non-empty value
		// is parsed with Long.parseLong and passed to DateFormatUtils.formatDate. Any non-numeric
		// text, such as "2020", still parses, but "abc" throws NumberFormatException out of
		// bindData.
		foundTimeView.setText(StringUtils.isEmpty(detail.setUpDate) ? "--" : DateFormatUtils.formatDate(Long.parseLong(detail.setUpDate)));
		// The firm type view reads comanpyType, while the danwei type view below reads
		// companyType; these are two separate fields of the record.
		firmTypeView.setText(StringUtils.isEmpty(detail.comanpyType) ? "--" : detail.comanpyType);
		companyTypeView.setText(StringUtils.isEmpty(detail.companyType) ? "--" : detail.companyType);
		licenceView.setText(StringUtils.isEmpty(detail.businessLicences) ? "--" : detail.businessLicences);
		jobLevelView.setText(StringUtils.isEmpty(detail.position) ? "--" : detail.position);
		workTimeView.setText(StringUtils.isEmpty(detail.workyear) ? "--" : detail.workyear);
		operateScopeView.setText(StringUtils.isEmpty(detail.runningRange) ? "--" : detail.runningRange);
		salaryView.setText(StringUtils.isEmpty(detail.monthIncome) ? "--" : detail.monthIncome);
		houseAddressView.setText(StringUtils.isEmpty(detail.address) ? "--" : detail.address);
	}

}
