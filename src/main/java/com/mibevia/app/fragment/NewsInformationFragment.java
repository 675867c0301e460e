/*
 * Shows a paged list of news items for the logged-in user in an XListView and marks items read
 * when they are opened. requestNewsPage fetches page pageNo and appends the items to newsList, the
 * list the adapter reads from. onRefresh and onLoadMore drive paging, and totalCount from the last
 * reply decides whether pull-to-load stays on. An item click flags the item read, stores its
 * nodeInfoId for markNewsRead, and opens its URL in WebViewActivity. onNetworkRestored then swaps
 * between the list and the empty-state layout based on newsList.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.activity.InformationCenterActivity;
import com.mibevia.app.activity.WebViewActivity;
import com.mibevia.app.adapter.NewsListAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.NewsMessageReq;
import com.mibevia.app.beans.request.NewsSignReadReq;
import com.mibevia.app.beans.response.NewsMessagesResp;
import com.mibevia.app.beans.response.NewsSignReadResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.view.XListView;
import com.mibevia.consume.beans.bean.WebViewData;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class NewsInformationFragment extends BaseMinXinFragment implements XListView.XListViewListener{

    @ViewInject(R.id.lv_contact)
    private XListView listView;
    /**
     * Next page to request. onRefresh resets it to 1, and it only advances after a reply that
     * carries at least one item, so an empty page is asked for again next time.
     */
    public int pageNo = 1;
    public int pageSize = 10;
    private NewsListAdapter adapter;
    /**
     * This is the same list instance handed to NewsListAdapter, so changes here reach the screen
     * only after adapter.notifyDataSetChanged().
     */
    private List<NewsMessagesResp.Data.News> newsList = new ArrayList<>();
    /**
     * Set by the item click handler just before markNewsRead reads it, so the two must stay in
     * that order.
     */
    private String nodeInfoId;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    InformationCenterActivity informationCenterActivity;
    /**
     * Server-reported total row count, compared against newsList.size() to enable or refuse
     * further loading.
     */
    private int totalCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information_news, container, false);
        ViewUtils.inject(this, rootView);
        informationCenterActivity= ((InformationCenterActivity) getActivity());
        initView();
        // The first page is loaded only for a logged-in user; otherwise the list stays empty until
        // a refresh.
        if(app.isLoggedIn()){
            unsubscribeAll();
        }
        return rootView;
    }

    @Override
    public void initView() {
        adapter = new NewsListAdapter(newsList, getActivity());
        initListView();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows the empty-state layout when newsList holds nothing and the list otherwise; it runs
     * after every successful reply, including error replies.
     */
    public void onNetworkRestored() {
        if (newsList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        LoadingHelper.dismiss();
    }

    private void unsubscribeAll() {
        requestNewsPage();
    }

    /**
     * Shows the loading dialog and requests page pageNo of pageSize items. The success callback
     * always dismisses the dialog and stops the pull animations before inspecting the reply.
     */
    private void requestNewsPage() {
        LoadingHelper.show(getActivity());
        final NewsMessageReq loginRequest = new NewsMessageReq();
        loginRequest.userId = MinxinApplication.getInstance().getLoginUserId();
        loginRequest.nodeId = "192";
        loginRequest.pageNo = pageNo;
        loginRequest.pageSize = pageSize;
        ApiClient.getInstance().findCmsNodeInfoByNodeId(loginRequest, new JsonResponseCallback<NewsMessagesResp>(NewsMessagesResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, NewsMessagesResp response) {
                LoadingHelper.dismiss();
                stopRefreshAndLoad();
                // A missing reply or a result other than "1" is treated as a failure; only a
                // non-null reply has an errorMsg to toast.
                if (null == response || !"1".equalsIgnoreCase(response.result)) {
                    if (null != response) showToast(response.errorMsg);
                } else {
                    if (response.data != null) {
                        totalCount = response.data.totalRow;
                        if (response.data.list.size() > 0) {
                            listView.setAdapter(adapter);
                            // Page 1 replaces the list so a pull-to-refresh does not duplicate
                            // items, while later pages append.
                            if (pageNo == 1) {
                                newsList.clear();
                            }

                            for (int i = 0; i < response.data.list.size(); i++) {
                                newsList.add(response.data.list.get(i));

                            }


                            // Loading stays enabled while fewer items are held than the server
                            // total. The selection then jumps to the first item of the newest
                            // page: with 20 items and pageSize 10 it selects index 10.
                            if (totalCount > newsList.size())
                                listView.setPullLoadEnable(true);
                            else
                                listView.setPullLoadEnable(false);
                            //记录当前页消息位置，方便下拉加载后显示位置。
                            listView.setSelection(newsList.size() - pageSize);
                            pageNo++;
                        }
                    }
                    // Runs even when data or its list is empty, so the view reflects any earlier
                    // clear.
                    adapter.notifyDataSetChanged();
                }

                onNetworkRestored();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                LoadingHelper.dismiss();
                showProgress();
            }

        });
    }

    /**
     * Reports the item in nodeInfoId as read for the current user. The local alreadyRead flag is
     * already set by the click handler, so a success with data.result "1" only needs a redraw.
     */
    private void markNewsRead() {

        final NewsSignReadReq newsReq = new NewsSignReadReq();

        newsReq.userId = app.getLoginUserId();
        newsReq.nodeInfoId = nodeInfoId;
        ApiClient.getInstance().markReadArticleByNodeInfoId(newsReq, new JsonResponseCallback<NewsSignReadResp>(NewsSignReadResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, NewsSignReadResp newsSignReadResp) {
                if (null != newsSignReadResp && "1".equalsIgnoreCase(newsSignReadResp.result)) {
                    if (newsSignReadResp.data != null && "1".equalsIgnoreCase(newsSignReadResp.data.result)){
                        adapter.notifyDataSetChanged();
                    }
                    else if(newsSignReadResp.data != null && "0".equalsIgnoreCase(newsSignReadResp.data.result)){
                        // not marked as read; nothing to update
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                showProgress();
            }

        });
    }

    private void initListView() {
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Click positions are shifted by one against newsList, so position 1 is newsList
                // index 0. Only unread items trigger the server call, which keeps repeat taps from
                // resending it.
                if (newsList.get(position - 1).alreadyRead == 0) {
                    nodeInfoId = newsList.get(position - 1).nodeInfoId;
                    newsList.get(position - 1).alreadyRead = 1;
                    markNewsRead();
                }
                String url = newsList.get(position - 1).nodeInfoUrl;
                // Items without a URL are still marked read but open nothing.
                if (!StringUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", new WebViewData(url));
                    openActivity(WebViewActivity.class, bundle);
                }
            }

        });
        // Registers this fragment for onRefresh/onLoadMore with id 0; loading is enabled until the
        // first reply says otherwise.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadingHelper.dismiss();
    }

    @Override
    public void onRefresh(int id) {
        // A refresh restarts at page 1, so requestNewsPage clears newsList when the reply arrives.
        pageNo = 1;
        requestNewsPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Once every server-reported item is held, the user gets a toast and pull-to-load is
        // turned off instead of a request.
        if (newsList.size() >= totalCount) {
            showToast("没有更多新闻消息了");
            listView.setPullLoadEnable(false);
        } else {
            requestNewsPage();
        }
    }

    private void stopRefreshAndLoad() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
        }
    }

}
