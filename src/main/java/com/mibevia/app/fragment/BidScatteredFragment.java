/*
 * Hosts three tabs behind a segmented control and picks the starting tab from defaultTab. The
 * check listener maps button11, button22 and button33 to indices 0, 1 and 2. showTab replaces the
 * shared container's content with a new fragment for that index. defaultTab is read only once, in
 * initView during onCreateView, so it has to be set before the view is created.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.view.SegmentedGroup;

public class BidScatteredFragment extends BaseMinXinFragment {
	@ViewInject(R.id.segmented2)
	public SegmentedGroup segmentedGroup;
	/**
	 * Only 0 starts on the first button; any other value, 2 included, starts on the second.
	 */
	public int defaultTab = 1;//默认

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bid_scattered_fragment, container,
				false);
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}

	@Override
	public void initView() {
		segmentedGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.button11:
							showTab(0);
							break;
						case R.id.button22:
							showTab(1);
							break;
						case R.id.button33:
							showTab(2);
							break;
						default:
							break;
						}
					}
				});
		// Checking a button fires the listener installed above, which loads the starting tab into
		// the container.
		if (defaultTab == 0) {
			segmentedGroup.check(R.id.button11);
		} else {
			segmentedGroup.check(R.id.button22);
		}
	}

	@OnClick({})
	@Override
	public void onClick(View v) {

	}

	/**
	 * Each call builds a new fragment and replaces the container's content under tag tab_one,
	 * tab_two or tab_three; values other than 0, 1 and 2 do nothing.
	 */
	public void showTab(int k) {
		if (k == 0) {
			TenderingFragment tenderingFragment = new TenderingFragment();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction
					.replace(
							R.id.tabs_fragment_container_bid_scattered,
							tenderingFragment,
							"tab_one");
			fragmentTransaction.commit();
		} else if (k == 1) {
			RetrievingFragment retrievingFragment = new RetrievingFragment();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction
					.replace(
							R.id.tabs_fragment_container_bid_scattered,
							retrievingFragment,
							"tab_two");
			fragmentTransaction.commit();
		} else if (k == 2) {
			RetrievedFragment retrievedFragment = new RetrievedFragment();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(
					R.id.tabs_fragment_container_bid_scattered,
					retrievedFragment, "tab_three");
			fragmentTransaction.commit();
		}
	}
}
