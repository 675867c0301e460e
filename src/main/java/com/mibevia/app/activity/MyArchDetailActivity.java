/*
 * Displays one coupon, passed in the Intent extras as a Serializable under the key couponInfo.
 * Type "1" shows a whole-number cash amount with a minimum investment; any other type shows a rate
 * as a percentage. The remaining fields fill in the period, the validity dates, the scope and the
 * source. With no extras or no couponInfo, every view keeps its layout default.
 */
package com.mibevia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.response.FindAllCouponTicketResp;

public class MyArchDetailActivity extends BaseMXActivity{

    @ViewInject(R.id.tv_investment_amount)
    private TextView investmentAmountText;
    @ViewInject(R.id.tv_remaining_days)
    private TextView remainingDaysText;
    @ViewInject(R.id.tv_investment_horizon)
    private TextView investmentHorizonText;
    @ViewInject(R.id.tv_scope_application)
    private TextView scopeText;
    @ViewInject(R.id.tv_arch_stem_from)
    private TextView stemFromText;
    @ViewInject(R.id.tv_amount)
    private TextView amountText;
    @ViewInject(R.id.tv_coupons_1)
    private TextView coupons1Text;
    @ViewInject(R.id.fl_icon)
    private LinearLayout iconLayout;
    private FindAllCouponTicketResp.Data.CouponInfo couponInfo;
    @Override
    public int setLayoutResId() {
        return R.layout.my_arch_detail_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("我的券");
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            couponInfo = (FindAllCouponTicketResp.Data.CouponInfo)bundle.getSerializable("couponInfo");
        }
        if(couponInfo != null){
            if( "1".equals(couponInfo.type)) {
                iconLayout.setBackgroundResource(R.drawable.select_coupons_bg_pic_my_01);
                coupons1Text.setVisibility(View.VISIBLE);
                double amount = couponInfo.amount;
                // The cast drops the fraction, so an amount of 50.8 shows as 50.
                amountText.setText(""+(int)amount);
                investmentAmountText.setText(couponInfo.investmentAmount+"元以上");
            }else{
                coupons1Text.setVisibility(View.GONE);
                iconLayout.setBackgroundResource(R.drawable.select_coupons_bg_pic_my_02);
                // amount is treated as a fraction and scaled to a percent, so 0.125 becomes 12.5.
                double rate = Double.valueOf(couponInfo.amount)*100;
                investmentAmountText.setText(couponInfo.investAmountString);
                // A whole percentage drops its decimal part, so 5.0 shows as 5% while 12.5 shows
                // as 12.5%.
                if(rate == (int)rate){
                    amountText.setText((int)rate+"%");
                }else{
                    amountText.setText(rate+"%");
                }
            }
            // periodType "0" appends the months-and-above suffix and "1" the days suffix; any
            // other value leaves the horizon text at its default.
            if(couponInfo.periodType.equals("0")){
                investmentHorizonText.setText(couponInfo.borrowPeriod+"个月及以上");
            }else if(couponInfo.periodType.equals("1")){
                investmentHorizonText.setText(couponInfo.borrowPeriod+"天");
            }
            remainingDaysText.setText(DateFormatUtils.formatDate(couponInfo.startTime) +"至"+DateFormatUtils.formatDate(couponInfo.endTime));
            // Pipe-separated scope names are shown separated by spaces; the pipe is escaped
            // because replaceAll takes a regular expression, where a bare pipe means alternation.
            scopeText.setText(couponInfo.borrowTypeName.replaceAll("\\|"," "));
            stemFromText.setText(couponInfo.actionDesc);
        }
    }

    @Override
    public void loadData() {

    }
}
