/*
 * Shows one featured auction item above a product list, inside a pull-to-refresh scroll view. Each
 * time the fragment resumes or is pulled down, reloadData resets pageNo and onNetworkRestored
 * fetches the featured selection for channel "1". The first returned entry fills the name, score,
 * market price, end time, next start time and image. The eventId kept from that entry is what a
 * tap on the featured block passes to GoodsInfoActivity. A preference flag, written when the
 * introduction is closed, keeps the introduction hidden on later visits.
 */
package com.mibevia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.PreferenceUtil;
import com.app.mobile.base.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.GoodsInfoActivity;
import com.mibevia.app.adapter.ShoppingListAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.GetGoodSelectionReq;
import com.mibevia.app.beans.response.BankNameList;
import com.mibevia.app.beans.response.GetGoodSelectionResp;
import com.mibevia.app.net.JfAddressApi;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SelectionGoodMannersFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, XListView.XListViewListener {

    @ViewInject(R.id.xlv_selection_good_manners_container)
    private XListView listView;// 上拉刷新下拉加载更多的逻辑控制

    @ViewInject(R.id.rl_introduction)
    private RelativeLayout introductionLayout;//精选推荐介绍

    @ViewInject(R.id.iv_goods_image)
    private ImageView goodsImage;//商品图片
    @ViewInject(R.id.tv_goods_name) private TextView goodsNameText;

    @ViewInject(R.id.tv_current_price) private TextView currentPriceText;//拍卖价
    @ViewInject(R.id.tv_bazaar_price) private TextView bazaarPriceText;//市场价

    @ViewInject(R.id.tv_end_time)
    private TextView endTimeText;//拍卖结束时间

    @ViewInject(R.id.tv_next_start_time)
    private TextView nextStartTimeText;//下场开拍时间

    @ViewInject(R.id.ll_good_selection)
    private LinearLayout selectionLayout;//精选推荐

    @ViewInject(R.id.iv_good_selection_bottom)
    private ImageView bottomImage;//精选推荐底纹

    @ViewInject(R.id.iv_good_selection_top)
    private ImageView topImage;//精选推荐标签

    @ViewInject(R.id.sv_scroll)
    private PullToRefreshScrollView scrollView;

    /**
     * Holds the eventId of the first entry in the last successful response; it is null until a
     * response arrives and is passed unchanged when the featured block is tapped.
     */
    private String eventId;

    private ShoppingListAdapter adapter;

    /**
     * Rows handed to the adapter through setBankList; the item-click handler indexes this list
     * after subtracting headerCount.
     */
    private List<BankNameList> items = new ArrayList<BankNameList>();

    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * Upper bound for paging: onLoadMore stops requesting once items.size() reaches this value.
     */
    private int totalCount = 0;

    /**
     * Number of rows in front of the data rows in listView; with 1, a tapped position of 1 maps to
     * items.get(0).
     */
    private int headerCount = 1;//header条数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds rootView to container
        // itself.
        rootView = inflater.inflate(R.layout.selection_good_manners_fragment, container, false);
        ViewUtils.inject(this, rootView);

        // Only the close button in onClick sets this flag to true, so once the introduction is
        // closed it stays hidden on every later creation of this view.
        boolean isCloseSelectionGoodMannersIntroducton = PreferenceUtil.get(getActivity(),
                "isCloseSelectionGoodMannersIntroducton", false);
        if (isCloseSelectionGoodMannersIntroducton) {
            introductionLayout.setVisibility(View.GONE);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the featured item whenever the user comes back to
        // this screen.
        reloadData();
    }

    /**
     * Requests the featured selection with only channelId set and uses just the first entry of the
     * returned list.
     */
    private void onNetworkRestored() {
        GetGoodSelectionReq goodSelectionReq = new GetGoodSelectionReq();
        goodSelectionReq.channelId = "1";
        JfAddressApi.getInstance().getGoodSelection(goodSelectionReq, new JsonResponseCallback<GetGoodSelectionResp>(GetGoodSelectionResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetGoodSelectionResp resp) {
                // An absent or empty list goes to the else branch, which hides the selection
                // block.
                if (resp != null && resp.data != null && resp.data.list != null && resp.data.list.size() > 0) {
                    GetGoodSelectionResp.Data.GoodSelection good = resp.data.list.get(0);//精选推荐
                    // An empty or "0" eventId hides the block and both decoration images, but the
                    // fields below are still filled from the entry.
                    if (StringUtils.isEmpty((CharSequence) good.eventId) || "0".equals(good.eventId)) {//若eventId返回"0"则不显示
                        selectionLayout.setVisibility(View.GONE);
                        bottomImage.setVisibility(View.GONE);
                        topImage.setVisibility(View.GONE);
                    } else {
                        selectionLayout.setVisibility(View.VISIBLE);
                        bottomImage.setVisibility(View.VISIBLE);
                        topImage.setVisibility(View.VISIBLE);
                    }
                    // Stored even when the block was just hidden.
                    eventId = good.eventId;
                    goodsNameText.setText(good.name);//商品名称
                    //当前的分数
                    if (good.lastAuctionUserscore == 0) {
                        currentPriceText.setText(good.initScore + "");
                    } else {
                        currentPriceText.setText(good.lastAuctionUserscore + "");
                    }
                    bazaarPriceText.setText(good.price);//市场价

                    if (good.endTime == null) {//拍卖结束时间
                        endTimeText.setText("");
                    } else
                        endTimeText.setText(DateFormatUtils.formatEndTime(good.endTime));
                    // nextStartTime is a number, and 0 gives an empty label; endTime above is a
                    // reference checked for null instead.
                    if (good.nextStartTime == 0) {//下次开始时间
                        nextStartTimeText.setText("");
                    } else
                        nextStartTimeText.setText(DateFormatUtils.formatStartTime(good.nextStartTime));
                    // Joins path and image with a slash, e.g. path "/img" and image "a.jpg" give
                    // "/img/a.jpg".
                    String imageUrl = good.path + "/" + good.image;
                    // A new BitmapUtils is built from the application context for each response,
                    // not from this fragment's activity.
                    BitmapUtils utils = new BitmapUtils(MinxinApplication.appContext);
                    utils.display(goodsImage, imageUrl);
                } else {
                    // Only selectionLayout is hidden here; bottomImage and topImage keep whatever
                    // visibility the last successful response gave them.
                    selectionLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String throwable, java.lang.Throwable e) {
                // A failed request leaves the featured item already on screen in place and only
                // calls showProgress.
                showProgress();
            }
        });
    }

    @Override
    public void initViews() {

        adapter = new ShoppingListAdapter(getActivity());
        adapter.setMode(1);//置为精选推荐的状态
        adapter.setBankList(items);
        // unsubscribeAll wires item clicks and the XListView listener and turns pull-load on. The
        // setPullLoadEnable(false) after setAdapter must stay after it, or load-more would remain
        // enabled.
        unsubscribeAll();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);

        scrollView.setOnRefreshListener(this);

        // Labels the pull header with the current time; onRefresh(PullToRefreshBase) updates it
        // again on each pull.
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");// 刷新时
        scrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示

        // Only a pull down from the top triggers onRefresh(PullToRefreshBase); the scroll view
        // itself has no pull-up loading.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    private void unsubscribeAll() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                showTrackedToast("jf_02_02_01_01", new HashMap[0]);
                // Header rows take the first positions, so the tapped position is shifted before
                // indexing: position 3 with headerCount 1 opens items.get(2).
                BankNameList item = (BankNameList) items.get(arg2 - headerCount);
                Bundle data = new Bundle();
                data.putString("eventId", item.eventId);
                openActivity(GoodsInfoActivity.class, data);
            }
        });
        // Registers this fragment for onRefresh(int) and onLoadMore(int) from the list.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    @Override
    public void onRefresh(int direction) {
        reloadData();
    }

    /**
     * Every refresh path goes through here, so each one restarts at page 1 before fetching.
     */
    private void reloadData() {
        pageNo = 1;
        onNetworkRestored();
    }

    @Override
    public void onLoadMore(int direction) {
        // When the list already holds totalCount rows, load-more is switched off instead of
        // sending another request; e.g. 10 items with totalCount 10 shows the toast.
        if (items.size() >= totalCount) {
            showToast("没有更多数据");
            listView.setPullLoadEnable(false);
        } else {
            onNetworkRestored();
        }
    }

    @Override
    @OnClick({R.id.iv_close_introduction, R.id.ll_good_selection, R.id.rl_good_selection})
    public void onClick(View view) {
        switch (view.getId()) {
            // Persists the closed state before hiding, so the flag read in onCreateView keeps the
            // introduction hidden next time.
            case R.id.iv_close_introduction://关闭精选商品说明
                PreferenceUtil.put(getActivity(),
                        "isCloseSelectionGoodMannersIntroducton", true);
                introductionLayout.setVisibility(View.GONE);
                break;
            // Opens details for the featured item with the stored eventId, which is null if no
            // response has arrived yet.
            case R.id.ll_good_selection://精选商品
                showTrackedToast("jf_02_02_01_01", new HashMap[0]);
                Bundle data = new Bundle();
                data.putString("eventId", eventId);
                openActivity(GoodsInfoActivity.class, data);
                break;
            // rl_good_selection is also bound by @OnClick but reaches this branch and does
            // nothing.
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // onRefreshComplete runs before the reload, so the pull header closes at once instead of
        // waiting for the network response.
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
        scrollView.onRefreshComplete();
        reloadData();
    }
}
