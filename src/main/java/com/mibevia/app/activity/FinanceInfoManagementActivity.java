package com.mibevia.app.activity;

import com.mibevia.app.base.BaseMXActivity;

/**
 * This screen supplies an empty layout and does nothing on setup or load.
 */
public class FinanceInfoManagementActivity extends BaseMXActivity {
	@Override
	public int setLayoutResId() {
		return com.mibevia.R.layout.activity_finance_info_management;
	}

	@Override
	public void initView() {
	}

	@Override
	public void loadData() {
	}
}
