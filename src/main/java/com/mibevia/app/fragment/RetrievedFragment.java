package com.mibevia.app.fragment;

import com.mibevia.R;

/** The user's loans fully repaid (borrowStatus 9); details show the maturity date. */
public class RetrievedFragment extends RetrievingFragment {

    public RetrievedFragment() {
        borrowStatus = "9";
        layoutId = R.layout.retrieved_fragment;
        listId = R.id.retrieved_container_listview;
    }
}
