/*
 * Two-step contract for borrower info panels: createView builds and returns the panel, and
 * bindData then fills it from one borrower record.
 */
package com.mibevia.app.fragment;

import android.content.Context;
import android.view.View;

import com.mibevia.app.beans.response.GetBorrowUserInfoResp;

/**
 * Binds the info views
 */
public interface BorrowerInfoBinder {

	View createView(Context context);

	void bindData(GetBorrowUserInfoResp.Data.BorrowUserMsg detail);
}
