/*
 * Shows the user's invited friends. One request fills a summary of income and counts; a second
 * fills a table of friends built in code, asking for five friends per page. initView prepares
 * shared layout params and the header row, and loadData then starts both requests. The "check
 * more" click increases pageNo and fetches the next page, whose rows are appended below the
 * existing ones. A running count of loaded friends, compared with the server's total, decides
 * whether new rows are added and whether the view scrolls to them. The invite button opens a web
 * page with an invite action bar.
 */
package com.mibevia.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.FormatUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.actions.InviteBottomAction;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.FindFriendIncomeReq;
import com.mibevia.app.beans.request.FindFriendReq;
import com.mibevia.app.beans.response.FindFriendIncomeResp;
import com.mibevia.app.beans.response.FindFriendResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.consume.beans.bean.WebViewData;

import cz.msebera.android.httpclient.Header;

public class CheckMyFriendActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_income_num)
    private TextView incomeNumText;
    @ViewInject(R.id.tv_total_person)
    private TextView totalPersonText;
    @ViewInject(R.id.tv_total_income_num)
    private TextView totalIncomeText;
    @ViewInject(R.id.tbl)
    private TableLayout friendTable;
    @ViewInject(R.id.tv_myfriend_count)
    private TextView friendCountText;
    @ViewInject(R.id.tv_finance_count)
    private TextView financeCountText;
    @ViewInject(R.id.tv_contribute_income_count)
    private TextView contributeIncomeText;
    @ViewInject(R.id.sv)
    private ScrollView scrollView;

    /**
     * Shared by every data cell. addFriendRows changes its margins in place, so all cells holding
     * it see the same values.
     */
    private TableRow.LayoutParams rowLayoutParams;
    /**
     * Cell size: wrap-content width and a 40dp height converted to pixels. Its height is also read
     * directly as a cell height.
     */
    private LinearLayout.LayoutParams columnLayoutParams;
    /**
     * Sum of the list sizes over all pages fetched so far. It is never reset, so it only grows.
     */
    private int loadedFriendCount;
    /**
     * Server's total friend count from the latest page response; scrollToBottom compares the
     * running count against it.
     */
    private int totalRows;


    /**
     * Page to request next. It starts at 1 and is increased before each "check more" load.
     */
    private int pageNo = 1;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_check_my_friend;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("查看好友");
        rowLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.FILL_PARENT);
        // These starting margins of 1,1,1,0 are later overwritten with 0,0,1,1 on the same object
        // by addFriendRows.
        rowLayoutParams.setMargins(1, 1, 1, 0);
        columnLayoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                FormatUtils.dip2px(this, 40.0F));

        // The header is added before any data, so it stays the first row of the table.
        addHeaderRow();
    }

    @Override
    public void loadData() {
        // Both requests are started one after the other without waiting, and each shows and
        // dismisses the loading indicator on its own.
        loadFriends();
        loadFriendIncome();
    }

    /**
     * 获取好友总收益
     */
    private void loadFriendIncome() {
        LoadingHelper.show(this);
        FindFriendIncomeReq req = new FindFriendIncomeReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findPhoneFriendIncome(req, new JsonResponseCallback<FindFriendIncomeResp>(FindFriendIncomeResp.class) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindFriendIncomeResp resp) {
                LoadingHelper.dismiss();
                // A null response, or an outer result other than "1", counts as a network failure.
                // The four text fields are filled only when data.result is also "1".
                if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
                    showNoNetWorkToast();
                    return;
                }
                if (resp != null && "1".equalsIgnoreCase(resp.data.result)) {
                    incomeNumText.setText(resp.data.list.totalIncome + "元");
                    friendCountText.setText(resp.data.list.totalPeopleNumber + "人");
                    financeCountText.setText(resp.data.list.investNumber + "笔");
                    contributeIncomeText.setText(resp.data.list.twoInome + "元");

                }

            }
        });

    }

    /**
     * 初始化好友列表标题
     */
    private void addHeaderRow() {

        // -----标题------//
        TableRow tableRow_2 = new TableRow(this);
        // Header cells are wrapped in a LinearLayout sized by columnLayoutParams, the same
        // wrapping used for data rows.
        LinearLayout horizon_2 = new LinearLayout(this);
        horizon_2.setLayoutParams(columnLayoutParams);
        TextView textView = new TextView(this);
        TextView textView1 = new TextView(this);
        TextView textView2 = new TextView(this);
        TextView textView3 = new TextView(this);
        tableRow_2.setPadding(1, 1, 1, 1);
        tableRow_2.setGravity(Gravity.CENTER);
        textView.setGravity(Gravity.CENTER);
        // getHeight() is 0 for a row that has not been laid out yet. The later
        // setHeight(columnLayoutParams.height) calls are what set each header cell's height.
        textView.setHeight(tableRow_2.getHeight());
        textView.setBackgroundColor(getResources().getColor(R.color.gray_account_center));
        textView.setText("我的好友");
        textView1.setGravity(Gravity.CENTER);
        textView1.setHeight(tableRow_2.getHeight());
        textView1.setBackgroundColor(getResources().getColor(R.color.gray_account_center));
        textView1.setText("好友到期时间");
        textView1.setHeight(columnLayoutParams.height);
        textView2.setHeight(tableRow_2.getHeight());
        textView2.setBackgroundColor(getResources().getColor(R.color.gray_account_center));
        textView2.setGravity(Gravity.CENTER);
        textView2.setText("投资笔数");
        textView3.setHeight(tableRow_2.getHeight());
        textView3.setBackgroundColor(getResources().getColor(R.color.gray_account_center));
        textView3.setGravity(Gravity.CENTER);
        textView3.setText("创造收益");
        textView.setHeight(columnLayoutParams.height);
        textView2.setHeight(columnLayoutParams.height);
        textView3.setHeight(columnLayoutParams.height);
        // Four equal columns share the screen width minus 30 pixels. On a 1080-pixel screen each
        // column is (1080 - 30) / 4 = 262 pixels, with integer division dropping the remainder.
        textView.setWidth((getScreenWidth() - 30) / 4);
        textView2.setWidth((getScreenWidth() - 30) / 4);
        textView3.setWidth((getScreenWidth() - 30) / 4);
        textView1.setWidth((getScreenWidth() - 30) / 4);
        textView.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
        textView1.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
        textView2.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
        textView3.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
        // The order here defines the column order that addFriendRows must follow.
        tableRow_2.addView(textView);
        tableRow_2.addView(textView1);
        tableRow_2.addView(textView2);
        tableRow_2.addView(textView3);
        horizon_2.addView(tableRow_2);
        friendTable.addView(horizon_2);
    }

    /**
     * 加载好友的列表信息
     */
    public void loadFriends() {
        LoadingHelper.show(this);
        FindFriendReq req = new FindFriendReq();
        // Page number and page size are sent as strings, asking for 5 friends per page.
        req.pageNo = "" + pageNo;
        req.userId = app.getLoginUserId();
        req.pageSize = "5";
        ApiClient.getInstance().findPhoneFriend(req, new JsonResponseCallback<FindFriendResp>(FindFriendResp.class) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                LoadingHelper.dismiss();
                showNoNetWorkToast();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindFriendResp resp) {
                LoadingHelper.dismiss();
                // A null response, or an outer result other than "1", hides the table (header
                // included) and reports a network failure. A null list hides the table without a
                // message.
                if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
                    showNoNetWorkToast();
                    friendTable.setVisibility(View.GONE);
                    return;
                }
                if (resp == null || resp.data.list == null) {
                    friendTable.setVisibility(View.GONE);
                    return;
                }

                // Made visible again in case an earlier response hid it.
                friendTable.setVisibility(View.VISIBLE);
                //计算总共加载了多少个好友
                loadedFriendCount += resp.data.list.size();
                totalRows = resp.data.totalRow;
                totalPersonText.setText("共" + resp.data.totalRow + "人");
                totalIncomeText.setText("收益：" + resp.data.total + "元");

                // Rows are added only while the running count stays within the total. With 7
                // friends, page 1 brings the count to 5 and page 2 brings it to 7, and both pages
                // are added. If a later page pushed the count past 7, its rows would be skipped,
                // and on any page but the first a no-more-friends toast would be shown.
                if (loadedFriendCount <= resp.data.totalRow) {
                    addFriendRows(resp);
                } else {
                    if (pageNo != 1) {
                        showShortToast("目前无更多好友，请点击按钮邀请!");
                    }
                }

            }
        });
    }

    /**
     * 添加表格中的行
     */
    @SuppressLint("SetTextI18n")
    private void addFriendRows(FindFriendResp resp) {

        // Each friend becomes a TableRow wrapped in a LinearLayout and appended after all earlier
        // rows, so pages accumulate in the table.
        for (int i = 0; i < resp.data.list.size(); i++) {

            TableRow tableRow_ = new TableRow(this);
            LinearLayout horizon = new LinearLayout(this);
            horizon.setLayoutParams(columnLayoutParams);
            horizon.setPadding(1, 0, 1, 0);

            TextView textView1 = new TextView(this);
            TextView textView2 = new TextView(this);
            TextView textView3 = new TextView(this);
            TextView textView4 = new TextView(this);

            tableRow_.setGravity(Gravity.CENTER);
            textView1.setHeight(tableRow_.getHeight());
            textView1.setGravity(Gravity.CENTER);
            textView1.setBackgroundColor(Color.WHITE);
            textView1.setLayoutParams(rowLayoutParams);

            textView2.setHeight(columnLayoutParams.height);
            textView2.setBackgroundColor(Color.WHITE);
            textView2.setGravity(Gravity.CENTER);
            textView2.setLayoutParams(rowLayoutParams);

            textView3.setHeight(tableRow_.getHeight());
            textView3.setGravity(Gravity.CENTER_HORIZONTAL);
            textView3.setBackgroundColor(Color.WHITE);
            textView3.setLayoutParams(rowLayoutParams);
            textView3.setGravity(Gravity.CENTER);
            // Changes the shared rowLayoutParams, so from here on every cell of this row and later
            // rows gets margins of 0,0,1,1, replacing those set in initView.
            rowLayoutParams.setMargins(0, 0, 1, 1);
            textView3.setLayoutParams(rowLayoutParams);
            textView1.setLayoutParams(rowLayoutParams);
            textView2.setLayoutParams(rowLayoutParams);
            textView4.setLayoutParams(rowLayoutParams);
            textView4.setHeight(tableRow_.getHeight());
            textView4.setGravity(Gravity.CENTER_HORIZONTAL);
            textView4.setBackgroundColor(Color.WHITE);
            textView4.setLayoutParams(rowLayoutParams);
            textView4.setGravity(Gravity.CENTER);
            textView1.setWidth((getScreenWidth() - 30) / 4);
            textView2.setWidth((getScreenWidth() - 30) / 4);
            textView4.setWidth((getScreenWidth() - 30) / 4);
            textView3.setWidth((getScreenWidth() - 30) / 4);
            String name = resp.data.list.get(i).name;
            // Names of 4 or more characters keep the first 2 and last 2 characters with ** between
            // them: abcdef becomes ab**ef. Shorter names are shown in full.
            if (name.length() >= 4) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(name.substring(0, 2))
                        .append("**")
                        .append(name.substring(name.length() - 2, name.length()));
                name = stringBuffer.toString();
            }
            textView1.setText(name);
            textView2.setText(resp.data.list.get(i).investNumber);

            // The deadline is trimmed; the other fields are shown as received.
            textView3.setText(resp.data.list.get(i).deadline.trim());
            textView4.setText(resp.data.list.get(i).income);
            textView1.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
            textView4.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
            textView3.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
            textView2.setTextSize(getResources().getDimension(R.dimen.check_friend_text));
            // Cells are added as name, deadline, investment count and income to match the header
            // order, not in the order the views were created.
            tableRow_.addView(textView1);
            tableRow_.addView(textView3);
            tableRow_.addView(textView2);
            tableRow_.addView(textView4);
            horizon.addView(tableRow_);
            friendTable.addView(horizon);

        }
        // Only pages after the first scroll to the bottom, which brings the newly added rows into
        // view.
        if (pageNo != 1) {
            scrollToBottom();
        }
    }

    @Override
    @OnClick({R.id.rl_check_more, R.id.bt_invite_my_friend_now, R.id.iv_topbar_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_check_more:
                // pageNo moves forward before the request, whatever the request's outcome.
                pageNo++;
                loadFriends();
                break;
            case R.id.bt_invite_my_friend_now:

                notePointUmeng("yq_03_01_01_01");
                // Starts from the application context, which Android allows for an activity only
                // with FLAG_ACTIVITY_NEW_TASK, added below.
                Intent intent = new Intent(MinxinApplication.getAppInstance().getBaseContext(), WebViewActivity.class);
                // Carries the page URL from AppState and a bottom invite action, and travels in
                // the intent under the key data.
                WebViewData data = new WebViewData(AppState.switchH5Url);
                data.setBottomAction(new InviteBottomAction("立邀好友  即享奖励"));
                intent.putExtra("data", data);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MinxinApplication.getAppInstance().getApplicationContext().startActivity(intent);
                break;
            case R.id.iv_topbar_left:
                // The top bar's back arrow simply closes this screen.
                finish();

        }
    }


    private void scrollToBottom() {
        // Skipped once more friends have been counted than the server's total.
        if (loadedFriendCount <= totalRows) {
            // Posting defers the scroll until the queued layout of the new rows has run, so
            // fullScroll reaches the real bottom.
            scrollView.post(new Runnable() {
                @Override
                public void run() {

                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * 获取屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public int getScreenWidth() {
        // Display.getWidth() is deprecated but still returns the default display's width in
        // pixels, which the column widths are divided from.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        return display.getWidth();
    }


}
