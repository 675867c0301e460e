/*
 * Hosts three list tabs behind a segmented control and swaps one fragment in a shared container as
 * the checked button changes. The check listener maps button11, button22 and button33 to the ids
 * tab_one, tab_two and tab_three. showTab then builds a new fragment for that id and replaces the
 * container's content under the same tag. initView checks button22 after installing the listener,
 * so the second tab is the one shown first.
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
import com.mibevia.R;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.view.SegmentedGroup;

public class BidCarefreeFragment extends BaseMinXinFragment {
	@ViewInject(R.id.segmented2)
	public SegmentedGroup segmentedGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bid_carefree_fragment, container,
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
						// Any checked id other than the three buttons leaves the current tab in
						// place.
						switch (checkedId) {
						case R.id.button11:
							showTab("tab_one");
							break;
						case R.id.button22:
							showTab("tab_two");
							break;
						case R.id.button33:
							showTab("tab_three");
							break;
						default:
							break;
						}
					}
				});
		// Checking the button fires the listener installed just above, so the listener has to be
		// set first; this loads the second tab on open.
		segmentedGroup.check(R.id.button22);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Every call creates a new fragment instance, so returning to a tab rebuilds its list from
	 * page 1; an unrecognised tab id does nothing.
	 */
	public void showTab(String tabId) {
		if (tabId.equals("tab_one")) {
			BidCarefreeJoinFragment basicRateStorageFragment = new BidCarefreeJoinFragment();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			// replace removes whatever fragment is in the container before adding the new one, so
			// only one tab list is attached at a time.
			fragmentTransaction
					.replace(
							R.id.tabs_fragment_container_bid_carefree,
							basicRateStorageFragment,
							"tab_one");
			fragmentTransaction.commit();
		} else if (tabId.equals("tab_two")) {
			BidCarefreeComeBackFragment currentAccountFragment = new BidCarefreeComeBackFragment();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction
					.replace(
							R.id.tabs_fragment_container_bid_carefree,
							currentAccountFragment,
							"tab_two");
			fragmentTransaction.commit();
		} else if (tabId.equals("tab_three")) {
			BidCarefreeComeBackedFragment financialManagementTool = new BidCarefreeComeBackedFragment();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			fragmentTransaction.replace(
					R.id.tabs_fragment_container_bid_carefree,
					financialManagementTool, "tab_three");
			fragmentTransaction.commit();
		}
	}
}
