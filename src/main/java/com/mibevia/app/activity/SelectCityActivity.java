/*
 * Shows the cities of one province, chosen by an index the caller passes, and chains to
 * SelectCountyActivity to pick a county. The tapped city is kept in selectedCity while the county
 * screen runs. When that screen answers with result 1, the city and county names are joined and
 * returned to this screen's caller, also with result 1. The top_info text grows at each step, so
 * the next screen shows the path picked so far.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.RegionListAdapter;
import com.mibevia.app.base.BaseMXActivity;

public class SelectCityActivity extends BaseMXActivity {

    @ViewInject(R.id.ll_sheng_shi_qu)
    private ListView cityListView;

    @ViewInject(R.id.tv_top_display_info)
    private TextView topInfoView;

    private String topInfo;

    private String selectedCity;

    /**
     * A position in this array is the province index that callers send as city_index and that is
     * forwarded as province_index, so its order must match the caller's province list.
     */
    private int[] provinceArrayIds = {
            R.array.beijin_province_item,
            R.array.tianjin_province_item,
            R.array.heibei_province_item,
            R.array.shanxi1_province_item,
            R.array.neimenggu_province_item,
            R.array.liaoning_province_item,
            R.array.jilin_province_item,
            R.array.heilongjiang_province_item,
            R.array.shanghai_province_item,
            R.array.jiangsu_province_item,
            R.array.zhejiang_province_item,
            R.array.anhui_province_item,
            R.array.fujian_province_item,
            R.array.jiangxi_province_item,
            R.array.shandong_province_item,
            R.array.henan_province_item,
            R.array.hubei_province_item,
            R.array.hunan_province_item,
            R.array.guangdong_province_item,
            R.array.guangxi_province_item,
            R.array.hainan_province_item,
            R.array.chongqing_province_item,
            R.array.sichuan_province_item,
            R.array.guizhou_province_item,
            R.array.yunnan_province_item,
            R.array.xizang_province_item,
            R.array.shanxi2_province_item,
            R.array.gansu_province_item,
            R.array.qinghai_province_item,
            R.array.linxia_province_item,
            R.array.xinjiang_province_item
    };

    /**
     * -1 means no province. It stays -1 only when the intent carries no extras, because a bundle
     * without city_index yields 0, the first province.
     */
    private int cityIndex = -1;

    @Override
    public int setLayoutResId() {
        return R.layout.sheng_shi_qu_layout;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("选择市");

        Bundle extras = getIntent().getExtras();

        if (null != extras) {
            cityIndex = extras.getInt("city_index");
            topInfo = extras.getString("top_info");
            topInfoView.setText("" + topInfo);
        }

        iv_topbar_right.setVisibility(View.GONE);
        tv_topbar_right.setVisibility(View.GONE);

        if (cityIndex != -1) {
            // Looks up the province's string-array resource and shows its entries one per row.
            String[] cityArray = getResources().getStringArray(provinceArrayIds[cityIndex]);
            cityListView.setAdapter(new RegionListAdapter(cityArray));

            cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Re-reads the same array so the row position maps to the city name shown.
                    String[] cities = getResources().getStringArray(provinceArrayIds[cityIndex]);
                    selectedCity = cities[position];
                    Intent intent = new Intent(SelectCityActivity.this, SelectCountyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    bundle.putInt("province_index", cityIndex);
                    // Appends the city after a space, e.g. top_info "X" and city "Y" give "X Y"
                    // for the county screen.
                    bundle.putString("top_info", topInfo + " " + selectedCity);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });
        }
        getResources().getStringArray(R.array.province_item);
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 from the county screen completes the pick; any other result leaves
        // this screen open so that another city can be chosen.
        if (resultCode == 1) {
            String selectedCounty = data.getStringExtra("county");
            Intent intent = new Intent();
            // Names are joined with no separator, e.g. city "Y" and county "Z" give "YZ".
            intent.putExtra("city_and_county", selectedCity + selectedCounty);
            setResult(1, intent);
            finish();
        }
    }

}
