/*
 * Shows the version-notes page: the content comes from the layout, initView only sets the top bar
 * title, and there is no data to load.
 */
package com.mibevia.app.activity;

import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;

public class VersionDetail extends BaseMXActivity {

	@Override
	public int setLayoutResId() {
		return R.layout.activity_version_detail;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("版本说明",
				new MiddleClickListener[0]);
	}

	@Override
	public void loadData() {
	}

}
