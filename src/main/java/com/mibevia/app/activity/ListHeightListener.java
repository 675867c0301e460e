/*
 * Sets a dialog's prize list to the summed height of its first three rows plus 30dp, measured
 * after layout. PrizeDialogInit registers it on the list's view tree; every global layout
 * re-measures and logs, but only the first callback writes the height.
 */
package com.mibevia.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;

import com.app.mobile.base.util.AppLog;
import com.mibevia.app.utils.ScreenUtil;

class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{

	/**
	 * Cleared after the first resize, so the extra layout that setLayoutParams triggers does not
	 * apply the height again.
	 */
	private boolean firstLayout;
	private final PrizeDialogInit owner;
	private final ListView listView;
	
	ListHeightListener(PrizeDialogInit initer, ListView listView)
	{
		this.owner = initer;
		this.listView = listView;
		this.firstLayout = true;
	}
	
	@Override
	public void onGlobalLayout() 
	{
		// 列表高度取前三项之和，仅在首次布局时设置
		int totalHeight = 0;
		int number = listView.getChildCount() > 3 ? 3 : listView.getChildCount();
		for (int i = 0; i < number; i++) {
		    View view = listView.getChildAt(i);
		    totalHeight += view.getHeight();
		    AppLog.log("i =" + i + "=============" + view.getHeight() + "========" + totalHeight);
		}
		if (firstLayout) {
		    ViewGroup.LayoutParams lp = listView.getLayoutParams();
		    lp.height = totalHeight + ScreenUtil.dpToPx(owner.activity, 30);
		    listView.setLayoutParams(lp);
		    firstLayout = false;
		}

	}

}
