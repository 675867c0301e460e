/*
 * Lists the logged-in user's investment records filtered to borrowStatus 2 and 6, ten per page.
 * The total row count is shown above the list, and a no-data layout covers empty results. The
 * first page is requested from onCreate; a pull-down reloads page 1, and load-more requests the
 * next page until items reaches totalRow. Each successful page is appended to items, which the
 * adapter received at construction, and pageNo then advances. A button switches the app to tab 1
 * through TabSwitchUtils.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.InvestRecordAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.InvestRecordResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.TabSwitchUtils;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class TenderingFragment extends BaseMinXinFragment implements ActionListener,XListView.XListViewListener {

    private InvestRecordAdapter adapter;

    @ViewInject(R.id.tendering_container_listview)
    private XListView listView;

    @ViewInject(R.id.ll_top_text)
    private LinearLayout topTextContainer;

    @ViewInject(R.id.top_text)
    private TextView topText;

    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    private List<InvestRecordResp.Data.InvestRecordInfo> items = new ArrayList<InvestRecordResp.Data.InvestRecordInfo>();

    /**
     * Total record count taken from the last non-empty page; topText shows it, and onLoadMore
     * stops once items reaches it.
     */
    private int totalRow;

    private int pageNo = 1;

    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before onCreateView has injected the views; the callback uses adapter
        // and those views whenever it runs.
        reloadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tendering_fragment, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    public void onNetworkRestored() {
        // The query is built by concatenation, e.g. pageNo 1 and pageSize 10 give
        // "&pageNo=1&pageSize=10&borrowStatus=2,6" after the user id.
        String url = "/investRecord/investRecordListCg.mxd?userId=" + app.getLoginUserId() + "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&borrowStatus=2,6";
        // A loading dialog is shown for each request and dismissed in both onSuccess and
        // onFailure.
        LoadingHelper.show(getActivity());
        ApiClient.getInstance().findInvestRecord(url, new JsonResponseCallback<InvestRecordResp>(InvestRecordResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, InvestRecordResp resp) {
                LoadingHelper.dismiss();
                stopLoading();
                if (null == resp) return;
                if (resp != null && resp.result.equalsIgnoreCase("1")) {
                    // An empty list shows the no-data layout and hides the count container with
                    // INVISIBLE, which keeps its space in the layout.
                    if (resp.data.list == null || resp.data.list.size() <= 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        topTextContainer.setVisibility(View.INVISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                        totalRow = resp.data.totalRow;
                        // A page shorter than pageSize, e.g. 4 rows of 10, turns load-more off,
                        // while a full page turns it on.
                        if (resp.data.list.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // Page 1 replaces the existing rows so a refresh does not duplicate them.
                        if (pageNo == 1) {
                            items.clear();
                        }
                        for (InvestRecordResp.Data.InvestRecordInfo item : resp.data.list) {
                            items.add(item);
                        }
                        pageNo++;
                        topText.setText(totalRow + "");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Any result other than "1" shows the server's errorMsg and leaves the list as
                    // it was.
                    showToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, Throwable e) {
                // The no-data layout appears on failure only when nothing has been loaded yet, so
                // records already on screen stay visible.
                if (items.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    topTextContainer.setVisibility(View.INVISIBLE);
                }

                LoadingHelper.dismiss();
                showProgress();
            }
        });
    }

    @Override
    public void initViews() {
        adapter = new InvestRecordAdapter(getActivity(), items);
        // Makes this fragment the adapter's item listener through ActionListener; onAction has an
        // empty body here.
        adapter.setOnItemClickListener(this);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        unsubscribeAll();
    }

    private void unsubscribeAll() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        });
        listView.setXListViewListener(this, 0);
        // Load-more starts disabled and is enabled only when onSuccess receives a full page.
        listView.setPullLoadEnable(false);
        listView.updateRefreshTime();
    }

    @Override
    @OnClick({R.id.bt_invest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_invest:
                // Switches to tab index 1 through TabSwitchUtils.
                TabSwitchUtils.switchTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAction(int key, Object value) {
    }

    @Override
    public void onRefresh(int direction) {
        reloadData();
    }

    private void reloadData() {
        pageNo = 1;
        onNetworkRestored();
    }

    @Override
    public void onLoadMore(int direction) {
        // Once items holds totalRow rows, a toast is shown and load-more is disabled instead of
        // sending a request.
        if (items.size() >= totalRow) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            onNetworkRestored();
        }
    }

    private void stopLoading() {
        // Ends both the refresh and load-more animations; only onSuccess calls this method.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }
}
