/*
 * Binds each points-shop order into the shared record row. The row shows the goods picture, the
 * order name, the order time, the points and the item count. The picture URL joins path and picUrl
 * with a slash. Missing values are passed as null to text.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.mobile.base.util.DateFormatUtils;
import com.mibevia.R;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.response.JfOrderListResp.Data.JfInfo;

import java.util.List;

/** Points-shop orders: goods picture and name, exchange time, points spent and count. */
public class ConversionListAdapter extends SimpleListAdapter<JfInfo> {

    public ConversionListAdapter(Context context, List<JfInfo> orders) {
        super(orders, R.layout.item_record);
    }

    @Override
    protected void bind(View view, JfInfo order, int position) {
        ImageView picture = (ImageView) view.findViewById(R.id.iv_image);
        picture.setVisibility(View.VISIBLE);
        MinxinApplication.getImageLoader().displayImage(order.path + "/" + order.picUrl, picture);
        text(view, R.id.tv_title, order.eventName);
        // A createTime of zero or less counts as absent and shows no date.
        text(view, R.id.tv_date, order.createTime > 0 ? DateFormatUtils.formatDateTime(order.createTime) : null);
        text(view, R.id.tv_amount, order.score == null ? null : order.score + "积分");
        // An item count of 3 shows as "×3".
        text(view, R.id.tv_status, order.itemCount == null ? null : "×" + order.itemCount);
    }
}
