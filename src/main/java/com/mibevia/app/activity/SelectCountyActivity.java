/*
 * Lists the counties of one city from the app's cached address codes and returns the tapped county
 * to the caller. The province and city positions come from the intent. A missing level or an
 * out-of-range index gives an empty list rather than an error. A tap sets result code 1 with the
 * county name under "county" and closes the screen.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.RegionListAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.consume.beans.response.AddressCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectCountyActivity extends BaseMXActivity {
    @ViewInject(R.id.ll_sheng_shi_qu)
    private ListView countyListView;
    @ViewInject(R.id.tv_top_display_info)
    private TextView topInfoView;

    @Override
    public int setLayoutResId() {
        return R.layout.sheng_shi_qu_layout;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("选择区县");
        topInfoView.setText(getIntent().getStringExtra("top_info"));
        final List<String> counties = new ArrayList<>();
        AddressCodeInfo info = app.getAddressCode();
        // The -1 default fails the range checks below, so a missing extra leaves the list empty.
        int province = getIntent().getIntExtra("province_index", -1);
        int city = getIntent().getIntExtra("index", -1);
        if (info != null && info.data != null && info.data.codeList != null && province >= 0 && province < info.data.codeList.size()) {
            List<AddressCodeInfo.City> cities = info.data.codeList.get(province).children;
            if (cities != null && city >= 0 && city < cities.size() && cities.get(city).children != null) {
                for (AddressCodeInfo.County county : cities.get(city).children) {
                    counties.add(county.county);
                }
            }
        }
        countyListView.setAdapter(new RegionListAdapter(counties.toArray(new String[0])));
        countyListView.setOnItemClickListener((parent, view, position, id) -> {
            // counties is the same list the adapter's array was built from, so the tapped position
            // maps straight to its name.
            setResult(1, new Intent().putExtra("county", counties.get(position)));
            finish();
        });
    }

    @Override
    public void loadData() {
    }
}
