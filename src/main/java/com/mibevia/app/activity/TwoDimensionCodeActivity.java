/*
 * Shows the details of a points-exchange order. readIntentData takes the serialized JfInfo from
 * the "jfInfo" extra and keeps its id. Each onResume sends that id to the server, and the
 * response's orderType picks the layout. Type 0 shows the delivery-number row, binds the image,
 * name, count and time, and adds one read-only EditText per comma-separated ticket number, where a
 * long press offers a popup that copies that number. Type 2 hides the delivery row and binds the
 * same four fields, and type 1 changes nothing.
 */
package com.mibevia.app.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateUtils;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class TwoDimensionCodeActivity extends BaseMXActivity {

    @ViewInject(R.id.iv_img)
    private ImageView qrImageView;

    @ViewInject(R.id.rl_delivery_num)
    private RelativeLayout deliveryNumLayout;

    @ViewInject(R.id.tv_name)
    private TextView nameText;

    @ViewInject(R.id.ll_num)
    private LinearLayout numLayout;

    @ViewInject(R.id.tv_count)
    private TextView countText;

    @ViewInject(R.id.tv_time)
    private TextView timeText;

    /**
     * Comes from the caller's intent. If the extra is absent it stays null and jfOrderId keeps its
     * default 0.
     */
    private JfOrderListResp.Data.JfInfo jfInfo;

    private int jfOrderId;

    private BitmapUtils imageLoader;

    /**
     * Holds the most recent copy popup. It is replaced on each long press, so the popup's click
     * handler dismisses the latest one.
     */
    private PopupWindow popupWindow;


    @Override
    public int setLayoutResId() {
        return R.layout.activity_exchange_details_item;
    }

    @Override
    public void initView() {

        readIntentData();

       setDefaultAccountCenterStyleTopBar().setTitleMiddleText("兑换详情",  new BaseMXActivity.MiddleClickListener[0]);

        imageLoader = new BitmapUtils(MinxinApplication.appContext);

    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first creation, so returning to the screen fetches
        // the order again.
        loadExchangeDetail();
    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jfInfo = (JfOrderListResp.Data.JfInfo) bundle.getSerializable("jfInfo");
        }
        if (jfInfo != null) {
            if(!StringUtils.isEmpty(jfInfo.id + "")){
                jfOrderId = jfInfo.id;
            }
        }
    }

    private void loadExchangeDetail() {
        LoadingHelper.show(this);

        FindExchangeDetailReq req = new FindExchangeDetailReq();
        // The id is sent as a string. For example, a missing jfInfo sends "0".
        req.jfOrderId = jfOrderId + "";

        ApiClient.getInstance().findExchangeDetail(req, new JsonResponseCallback<FindExchangeDetailResp>(FindExchangeDetailResp.class) {


            @Override
            public void onSuccess(int i, Header[] headers, FindExchangeDetailResp response) {
                // A null response or a result other than "1" hides the loading indicator, shows a
                // busy-server toast and binds nothing.
                if (response == null || !"1".equalsIgnoreCase(response.result)) {
                    LoadingHelper.dismiss();
                    showLongToast("服务器繁忙，请稍后重试！");
                    return;
                }
                LoadingHelper.dismiss();

                switch (response.data.orderType) {
                    case 0:
                        deliveryNumLayout.setVisibility(View.VISIBLE);
                        bindDetail(response);
                        // For example, "A1,B2" yields two rows, showing "A1" and "B2".
                        String[] nums = response.data.ticketNum.split(",");
                        // Old rows are cleared first, because every resume reloads the detail and
                        // would otherwise add duplicate rows.
                        numLayout.removeAllViews();
                        for (int j = 0; j < nums.length; j++) {
                            final EditText editText = new EditText(TwoDimensionCodeActivity.this);
                            editText.setBackgroundDrawable(null);
                            // The field is neither focusable nor shows a cursor, so it behaves as
                            // display text while still holding the number that the long press
                            // copies.
                            editText.setFocusable(false);
                            editText.setCursorVisible(false);
                            editText.setText(nums[j]);
                            editText.setTextSize(14);
                            editText.setGravity(Gravity.RIGHT);

                            editText.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    showCopyPopup(v, editText.getText().toString());

                                    // Returning true consumes the long press once the copy popup
                                    // is shown.
                                    return true;
                                }
                            });
                            // Inserting at index j keeps the rows in the server's order.
                            numLayout.addView(editText, j);
                        }
                        break;
                    case 1:

                        break;
                    case 2:
                        deliveryNumLayout.setVisibility(View.GONE);
                        // The image URL is path and picUrl joined with "/".
                        imageLoader.display(qrImageView, response.data.path + "/" + response.data.picUrl);
                        nameText.setText(StringUtils.isEmpty(response.data.eventName) ? "" : response.data.eventName);
                        countText.setText(response.data.itemCount);
                        // createTime is passed to Date as milliseconds since the epoch.
                        timeText.setText(DateUtils.format(new Date(response.data.createTime), "MEDIUM"));
                        break;
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 长按电子券时显示复制弹窗
     */
    private void showCopyPopup(View v, final String content) {

        View popupView = LayoutInflater.from(MinxinApplication.getInstance2().getApplicationContext()).inflate(R.layout.popupwindow_copy, null);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies this row's number to the clipboard, closes the popup and confirms with a
                // toast.
                FormatUtils.copyToClipboard(content, MinxinApplication.getInstance2().getBaseContext());

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                showShortToast("该电子券已复制到剪贴板");

            }
        });

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set alongside outside-touchable so that a touch outside the
        // popup closes it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] location = new int[2];
        v.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        // For example, a row at x=400, y=800 passes 200 to dip2px for the horizontal offset, and
        // the popup's top is placed at y 900.
        int xoff = FormatUtils.dip2px(getApplicationContext(), x / 2);
        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, xoff, y + 100);

        // The popup fades from half to full opacity while it grows from half size, pivoting on its
        // left edge at mid-height, over 200 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(200);
        ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f,
                0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        // Passing false lets each animation in the set keep its own interpolator.
        AnimationSet ats = new AnimationSet(false);
        ats.addAnimation(scale);
        ats.addAnimation(alphaAnimation);

        popupView.startAnimation(ats);

    }

    /**
     * Binds the image, name, count and time shared by the order types. Type 0 calls this, and type
     * 2 repeats the same steps inline.
     */
    public void bindDetail(FindExchangeDetailResp response){
        imageLoader.display(qrImageView, response.data.path + "/" + response.data.picUrl);
        nameText.setText(StringUtils.isEmpty(response.data.eventName) ? "" : response.data.eventName);
        countText.setText(response.data.itemCount);
        timeText.setText(DateUtils.format(new Date(response.data.createTime), "MEDIUM"));
    }
}
