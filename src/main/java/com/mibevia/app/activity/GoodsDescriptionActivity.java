/*
 * Shows two HTML explanation texts, one for an event and one for a product, passed as the Intent
 * extras "eventExplain" and "productExplain". A missing or empty extra becomes an empty string.
 * Each text is then HTML-decoded, reformatted, parsed with Html.fromHtml and shown with a leading
 * indent in its own TextView.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;

public class GoodsDescriptionActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_activity_info)
    private TextView activityInfoView;
    @ViewInject(R.id.tv_goods_info)
    private TextView goodsInfoView;
    private String productExplain;
    private String eventExplain;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_integral_introductions;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("说明");
        // Extras are optional; without a bundle or key the field stays null until it is replaced
        // below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("eventExplain")) {
                eventExplain = bundle.getString("eventExplain");
            }

            if (bundle.containsKey("productExplain")) {
                productExplain = bundle.getString("productExplain");
            }
        }

        //防止为空
        if (StringUtils.isEmpty((CharSequence) eventExplain)) {
            eventExplain = "";
        }
        if (StringUtils.isEmpty((CharSequence) productExplain)) {
            productExplain = "";
        }
        productExplain = FormatUtils.formatHtml(FormatUtils.decodeHtml(productExplain));
        eventExplain = FormatUtils.formatHtml(FormatUtils.decodeHtml(eventExplain));

        // Joining the Spanned from Html.fromHtml to the eight-space indent calls its toString. The
        // view therefore gets the tag-free text without span styling.
        activityInfoView.setText("        " + Html.fromHtml(eventExplain));
        goodsInfoView.setText("        " + Html.fromHtml(productExplain));
    }

    @Override
    public void loadData() {

    }
}
