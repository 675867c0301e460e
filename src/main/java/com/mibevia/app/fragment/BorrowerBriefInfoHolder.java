/*
 * Inflates the brief borrower information layout and fills its text views from one borrower
 * record. createView must run first, because it injects the view fields that bindData then writes
 * to. bindData copies each string field of the record into its own text view and shows "--" in
 * place of any empty value. The holder keeps the inflated root view but reads nothing back from
 * it.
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
 * Simple Info Holder
 */
public class BorrowerBriefInfoHolder implements BorrowerInfoBinder {

	/**
	 * Each public view field stays null until ViewUtils.inject in createView matches its
	 * annotation id to a view in the inflated layout.
	 */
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
	@ViewInject(R.id.tv_job_level) public TextView jobLevelView;
	@ViewInject(R.id.tv_house_address) public TextView addressView;
	/**
	 * Root of the inflated layout, set on each createView call.
	 */
	private View rootView;

	@Override
	public View createView(Context context) {
		// Inflating with a null parent means the layout's root layout params are not applied until
		// a caller attaches the view to a container.
		rootView = LayoutInflater.from(context).inflate(R.layout.fragment_finance_borrower_infomation_shougu, null);
		// Injection has to follow inflation, since the annotated ids are looked up inside
		// rootView; calling bindData before this line finds null fields.
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@Override
	public void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg detail) {

		// Every line follows the same rule: an empty field shows "--", otherwise the raw string,
		// so a record with realName "" shows "--". detail itself must not be null.
		nameView.setText(StringUtils.isEmpty(detail.realName) ? "--" : StringUtils.isEmpty(detail.realName) ? "--" : detail.realName);
		sexView.setText(StringUtils.isEmpty(detail.sex) ? "--" : detail.sex);
		ageView.setText(StringUtils.isEmpty(detail.age) ? "--" : detail.age);
		marriageView.setText(StringUtils.isEmpty(detail.maritalStatus) ? "--" : detail.maritalStatus);
		houseView.setText(StringUtils.isEmpty(detail.house) ? "--" : detail.house);
		houseLoanView.setText(StringUtils.isEmpty(detail.houseloan) ? "--" : detail.houseloan);
		carView.setText(StringUtils.isEmpty(detail.car) ? "--" : detail.car);
		carLoanView.setText(StringUtils.isEmpty(detail.carloan) ? "--" : detail.carloan);
		addressView.setText(StringUtils.isEmpty(detail.address) ? "--" : detail.address);
		jobLevelView.setText(StringUtils.isEmpty(detail.position) ? "--" : detail.position);
		workTimeView.setText(StringUtils.isEmpty(detail.workyear) ? "--" : detail.workyear);
		salaryView.setText(StringUtils.isEmpty(detail.monthIncome) ? "--" : detail.monthIncome);
		firmTypeView.setText(StringUtils.isEmpty(detail.companyType) ? "--" : detail.companyType);
		jobTypeView.setText(StringUtils.isEmpty(detail.professionType) ? "--" : detail.professionType);

	}

}
