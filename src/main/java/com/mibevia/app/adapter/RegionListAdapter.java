package com.mibevia.app.adapter;

import android.view.View;

import java.util.Arrays;

/** Names of the cities or districts to choose from. */
public class RegionListAdapter extends SimpleListAdapter<String> {

    public RegionListAdapter(String[] regions) {
        super(Arrays.asList(regions), android.R.layout.simple_list_item_1);
    }

    @Override
    protected void bind(View view, String region, int position) {
        cell(view, android.R.id.text1, region);
    }
}
