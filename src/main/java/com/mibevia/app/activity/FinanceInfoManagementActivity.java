package com.mibevia.app.activity;

import com.mibevia.app.base.BaseMXActivity;

/**
 * This screen supplies layout id 0 and does nothing on setup or load.
 */
public class FinanceInfoManagementActivity extends BaseMXActivity {
	@Override
	public int setLayoutResId() {
		return 0;
	}

	@Override
	public void initView() {
	}

	@Override
	public void loadData() {
	}
}
