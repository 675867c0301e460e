/*
 * Binds the prize dialog once DialogUtils has inflated it. The list gets the activity's
 * PrizeAdapter and a ListHeightListener, and the confirm button asks the activity to save prizes
 * before dismissing.
 */
package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;

import com.mibevia.R;
import com.mibevia.app.utils.DialogUtils;

class PrizeDialogInit implements DialogUtils.DialogViewListener
{
	/**
	 * Package-visible because ListHeightListener reads it as the Context for its dp conversion.
	 */
	final TaskAndSignActivity activity;
	private final TaskAndSignActivity.PrizeAdapter adapter;
	
	PrizeDialogInit(TaskAndSignActivity activity, TaskAndSignActivity.PrizeAdapter adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onDialogViewReady(final AlertDialog dialog, View dialogView) 
	{
		ListView listView = (ListView) dialogView.findViewById(R.id.lv_jiang_li);
        Button button = (Button) dialogView.findViewById(R.id.bt_confirm);

        listView.setScrollbarFadingEnabled(false);
        listView.setAdapter(adapter);
        ViewTreeObserver.OnGlobalLayoutListener onLayoutListener = new ListHeightListener(this, listView);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(onLayoutListener);
        
        button.setOnClickListener(v -> savePrizesAndDismiss(dialog, v));
		
	}
	
    /**
     * savePrizes only starts an asynchronous request, so the dialog closes at once whatever its
     * result.
     */
    final void savePrizesAndDismiss(AlertDialog mDialog, View v)
    {
        activity.savePrizes();
        mDialog.dismiss();
    }

}
