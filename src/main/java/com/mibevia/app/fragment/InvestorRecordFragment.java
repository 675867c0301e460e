/*
 * Lists the investors in one borrow, identified by borrowId, in a pull-to-refresh XListView, ten
 * per page. The constructor records an analytics event, onCreate starts the first fetch, and
 * onCreateView binds the list and the adapter. onNetworkRestored requests the page in pageNo and
 * adds it to the shared investors list the adapter shows; on page 1 it replaces that list instead.
 * refreshInvestors and onRefresh reset to page 1, and onLoadMore asks for the next page until
 * totalCount is reached.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.InvesterRecordAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.WuyouInvestReq;
import com.mibevia.app.beans.response.WuyouInvestResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AnalysisTracker;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestorRecordFragment extends BaseMinXinFragment implements XListView.XListViewListener {

    @ViewInject(R.id.xlv_invester_record)
    private XListView listView;

    private InvesterRecordAdapter adapter;

    /**
     * The same list object the adapter displays, so adding to it and notifying the adapter updates
     * the rows.
     */
    private List<WuyouInvestResp.Data.InvesterInfo> investors = new ArrayList<WuyouInvestResp.Data.InvesterInfo>();
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total from the last successful response; onLoadMore compares the loaded count against it.
     */
    private int totalCount = 0;
    private int borrowId;

    /**
     * Logs a default analytics event that carries borrow_id as a decimal string, so 42 is sent as
     * "42".
     */
    public InvestorRecordFragment(int borrowId) {
        this.borrowId = borrowId;
        Map<String, String> extra = new HashMap<>();
        extra.put("borrow_id", borrowId + "");
        AnalysisTracker.sendDefaultEvent(extra);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested here, before onCreateView builds the list and the adapter.
        refreshInvestors();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the resources binded from xml
        rootView = inflater.inflate(R.layout.fragment_invester_record, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        adapter = new InvesterRecordAdapter();
        adapter.setData(investors);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        setupListView();
    }

    @Override
    public void onClick(View v) {

    }

    /**
	 * 初始化ListView
	 */
	private void setupListView() {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapter, View v,
							int position, long id) {
					}
				});
		// 配置可以刷新可以加载
		listView.setXListViewListener(this, 0);
		// Loading more stays off until a response brings a full page.
		listView.setPullLoadEnable(false);
		listView.updateRefreshTime();
	}

    /**
     * Fetches page pageNo of the investors in borrowId and advances pageNo after any non-empty
     * page; refreshInvestors and onLoadMore both call it.
     */
    public void onNetworkRestored() {
        WuyouInvestReq req = new WuyouInvestReq();
        req.borrowSetId = borrowId;
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        LoadingHelper.show(getActivity());
        ApiClient.getInstance().getInvestItemList(req, new JsonResponseCallback<WuyouInvestResp>(WuyouInvestResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, WuyouInvestResp response) {
                LoadingHelper.dismiss();
                // The refresh and load-more indicators stop on every success, before the null
                // check.
                unsubscribeAll();
                if (null == response) {
                    return;
                }
                if (response.result.equalsIgnoreCase("1")) {
                    totalCount = response.data.totalCount;
                    if (response.data.list != null && response.data.list.size() > 0) {
                        // A short page marks the end: with pageSize 10, a page of 7 turns
                        // load-more off and a page of 10 turns it on.
                        if (response.data.list.size() < pageSize) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        if (pageNo == 1) {
                            investors.clear();
                        }
                        for (WuyouInvestResp.Data.InvesterInfo i : response.data.list) {
                            investors.add(i);
                        }
                        pageNo++;
                    } else {
                        // An empty page keeps the loaded investors and pageNo unchanged.
                        showToast("没有投资人信息");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("没有更多数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                LoadingHelper.dismiss();
                showProgress();
            }
        });
    }
    @Override
    public void onRefresh(int id) {
        refreshInvestors();
    }

    /**
	 * 刷新投资人
	 */
	private void refreshInvestors() {
		pageNo = 1;
		onNetworkRestored();
	}

	public void unsubscribeAll() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.updateRefreshTime();
	}
    @Override
    public void onLoadMore(int id) {
        // Example: with totalCount 25 and 20 loaded, the third page is fetched; once 25 are
        // loaded, the toast shows and load-more is turned off.
        if (investors.size() >= totalCount) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            onNetworkRestored();
        }
    }
}
