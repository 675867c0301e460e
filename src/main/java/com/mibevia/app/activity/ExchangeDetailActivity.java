/*
 * Shows one redeemed points order. loadData takes the JfInfo passed under "jfInfo" and keeps its
 * id and status. Each onResume requests the order detail by that id; for orderType 1 it fills
 * image, name, count, points, time and recipient, and sets the delivery label from the kept
 * status. loadExchangeDetail reads jfOrderId, which stays 0 when no JfInfo was passed, so the
 * request then sends "0".
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.DateUtils;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindExchangeDetailReq;
import com.mibevia.app.beans.response.FindExchangeDetailResp;
import com.mibevia.app.beans.response.JfOrderListResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

/**
 * 兑换详情
 */
public class ExchangeDetailActivity extends BaseMXActivity {


    @ViewInject(R.id.iv_credits_goods)
    private ImageView iv_goods;

    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;

    @ViewInject(R.id.tv_goods_num)
    private TextView tv_goods_num;

    @ViewInject(R.id.tv_goods_score)
    private TextView tv_goods_score;

    @ViewInject(R.id.tv_credits_exchange_date)
    private TextView tv_credits_exchange_date;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_phone_num)
    private TextView tv_phone_num;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.tv_delivery_num)
    private TextView tv_delivery_num;

    /**
     * Order id sent to the detail request; filled from the passed JfInfo.
     */
    private int jfOrderId;
    /**
     * Status from the passed JfInfo; it alone drives the delivery label.
     */
    private String orderStatus;

    private BitmapUtils bitmapUtils;

    private JfOrderListResp.Data.JfInfo jfInfo;
    @Override
    public int setLayoutResId() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换详情");
        // Loads the goods image from a URL into iv_goods.
        bitmapUtils = new BitmapUtils(MinxinApplication.appContext);
    }

    @Override
    public void loadData() {
        loadJfInfo();
    }

    private void loadJfInfo() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            jfInfo = (JfOrderListResp.Data.JfInfo) extras.getSerializable("jfInfo");
        }
        if (jfInfo != null && !StringUtils.isEmpty("" + jfInfo.id)) {
            // Copies id and status once; the detail response does not change them.
            jfOrderId = jfInfo.id;
            orderStatus = jfInfo.status;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the detail is fetched again each time the screen
        // comes back.
        loadExchangeDetail();
    }

    /**
     * 加载兑换详情
     */
    private void loadExchangeDetail() {
        LoadingHelper.show(this);
        FindExchangeDetailReq request = new FindExchangeDetailReq();
        request.jfOrderId = "" + jfOrderId;
        ApiClient.getInstance().findExchangeDetail(request, new JsonResponseCallback<FindExchangeDetailResp>(FindExchangeDetailResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FindExchangeDetailResp object) {
                LoadingHelper.dismiss();
                // A null response or a result other than "1" gives the busy toast; an orderType
                // other than 1 leaves the views empty.
                if (object != null && "1".equalsIgnoreCase(object.result)) {
                    //1表示物品
                    if (object.data.orderType == 1) {
                        //加载商品图片
                        bitmapUtils.display(iv_goods, "" + object.data.path + "/" + object.data.picUrl);
                        //兑换商品名称
                        tv_goods_name.setText(StringUtils.isEmpty(object.data.eventName) ? "" : object.data.eventName);
                        //兑换商品数量
                        tv_goods_num.setText(StringUtils.isEmpty(object.data.itemCount) ? "" : "" + object.data.itemCount);
                        //消费积分
                        tv_goods_score.setText(StringUtils.isEmpty(object.data.score) ? "" : "消费积分：" + object.data.score + " 积分");
                        //兑换时间
                        tv_credits_exchange_date.setText("参加时间：" + DateUtils.format(new Date(object.data.createTime), "MEDIUM"));
                        //收货人姓名
                        tv_name.setText(StringUtils.isEmpty(object.data.name) ? "" : object.data.name);
                        //收货人电话
                        tv_phone_num.setText(StringUtils.isEmpty(object.data.phone) ? "" : "" + object.data.phone);
                        //收货人地址
                        tv_address.setText(StringUtils.isEmpty(object.data.address) ? "" : object.data.address);
                        // "0" means pending, shown in blue; any other status, null included, is
                        // shown as shipped in green.
                        if("0".equalsIgnoreCase(orderStatus)){
                            tv_delivery_num.setText("待发货");
                            tv_delivery_num.setTextColor(0xFF398DE3);
                        }else{
                            tv_delivery_num.setText("已发货");
                            tv_delivery_num.setTextColor(0xFF50D73A);
                        }



                    }
                } else {
                    showLongToast("服务器繁忙，请稍后重试！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    @Override
    @OnClick(R.id.iv_topbar_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }
}
