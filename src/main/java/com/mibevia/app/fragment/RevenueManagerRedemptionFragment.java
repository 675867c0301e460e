package com.mibevia.app.fragment;

import com.mibevia.app.base.BaseMinXinFragment;

/** Slot kept by the investment management screen; it shows nothing of its own. */
public class RevenueManagerRedemptionFragment extends BaseMinXinFragment {
}
