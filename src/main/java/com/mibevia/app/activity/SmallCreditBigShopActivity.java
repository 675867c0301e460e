/*
 * Shows a paged list of points-mall goods and lets the user narrow it by goods category or by
 * points range, each chosen from a drop-down popup. initView reads the launch extras, starts the
 * first page request when a source is given, and wires the list adapter. loadData fetches the
 * categories that later fill the category popup. Every filter change and every pull-to-refresh
 * goes through reloadGoods, which resets pageNo to 1 before calling requestGoodsList; onLoadMore
 * requests the next page without resetting. The request reads the shared fields pageNo,
 * priceRangeIndex, type and fromSource, and its success callback replaces itemList on page 1 or
 * appends to it on later pages.
 */
package com.mibevia.app.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActionListener;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.GridShopAdapter;
import com.mibevia.app.adapter.MessageButtonAdapter;
import com.mibevia.app.adapter.MessageTextAdapter;
import com.mibevia.app.adapter.WealButtonAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.ScoreGetItemByConditionRep;
import com.mibevia.app.beans.response.BankNameList;
import com.mibevia.app.beans.response.ChannelsItem;
import com.mibevia.app.beans.response.ScoreChannelsResp;
import com.mibevia.app.beans.response.ScoreGetItemByConditionResp;
import com.mibevia.app.net.ScoreApi;
import com.mibevia.app.view.XListView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城商品列表，可按商品分类和积分范围筛选。
 */
public class SmallCreditBigShopActivity extends BaseMXActivity implements ActionListener, XListView.XListViewListener {

    @ViewInject(R.id.lv_smallcredit_bigshop)
    private XListView listView;
    /**
     * At most one of the two top bars is switched visible by initView: topLayout when type is "9",
     * topLayout2 when type is "6"; any other type leaves the layout's defaults.
     */
    @ViewInject(R.id.layout_top)
    private LinearLayout topLayout;
    @ViewInject(R.id.layout_top2)
    private LinearLayout topLayout2;
    /** 筛选 */
    @ViewInject(R.id.tv_filtrate)
    private TextView filtrateText;
    /** 积分范围 */
    @ViewInject(R.id.rl_sredits_price)
    private RelativeLayout priceLayout;
    /** 商品分类 */
    @ViewInject(R.id.rl_goods_type)
    private RelativeLayout goodsTypeLayout;

    private GridShopAdapter listAdapter;
    private PopupWindow filterPopup;
    private PopupWindow goodsTypePopup;
    private PopupWindow pricePopup;
    private WealButtonAdapter filterAdapter;
    private MessageButtonAdapter priceAdapter;
    private MessageTextAdapter goodsTypeAdapter;

    /**
     * This is the page size sent to the server; pageSize below is only compared with the returned
     * page length to decide whether more pages exist.
     */
    private final int defaultPageSize = 10;
    int defaultPage = 1;
    /**
     * Set when a load-more request is sent and cleared in both callbacks, so repeated pull-up
     * events while a page is in flight don't send a second request.
     */
    boolean loadingMore = false;
    private String fromSource = "";
    /**
     * type is the id that every goods request sends; picking a category overwrites it with that
     * category's id.
     */
    private String type = "";
    private String title = "";
    /**
     * Handed to listAdapter in initView; the request callbacks change it and then call
     * notifyDataSetChanged so the grid follows.
     */
    private List<BankNameList> itemList = new ArrayList<BankNameList>();

    /**
     * Index of the chosen points range, or -1 for none; priceLowBound and priceHighBound turn it
     * into bounds, e.g. 1 becomes 2000..5000.
     */
    private int priceRangeIndex = -1;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Total reported by the server; onLoadMore stops once itemList holds at least this many items.
     */
    private int totalCount = 0;
    ListView popupListView;
    /**
     * Each of the three dropdown builders overwrites popupListView and popupView, so they always
     * refer to the most recently built popup.
     */
    View popupView;
    private List<ChannelsItem> filterItems = new ArrayList<ChannelsItem>();
    private List<ChannelsItem> priceItems = new ArrayList<ChannelsItem>();
    /**
     * filterItems and priceItems hold the same four range labels, while goodsTypeItems is filled
     * from the server by requestChannels.
     */
    private List<ChannelsItem> goodsTypeItems = new ArrayList<ChannelsItem>();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_smallcredit_bigshop;
    }

    @Override
    public void initView() {
        // When there are no extras, the three fields keep "", so the first load below is skipped.
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            fromSource = intent.getString("from");
            type = intent.getString("type");
            title = intent.getString("title");
        }
        // A null or empty source skips the first load, and the list stays empty until a refresh or
        // a filter choice.
        if (fromSource != null && !StringUtils.isEmpty((CharSequence) fromSource)) {
            reloadGoods();
            if ("9".equals(this.type)) {
                topLayout.setVisibility(View.VISIBLE);
                topLayout2.setVisibility(View.GONE);
            } else if ("6".equals(this.type)) {
                topLayout.setVisibility(View.GONE);
                topLayout2.setVisibility(View.VISIBLE);
            }
        }

        setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText(title);

        // Card taps in the grid are reported to this activity's onAction, which opens the goods
        // detail screen.
        listAdapter = new GridShopAdapter(this);
        listAdapter.setOnItemClickListener(this);
        listAdapter.setBankList(itemList);
        listView.setAdapter(listAdapter);
        setupListView();
        loadPriceItems();
        loadFilterItems();
    }

    @Override
    public void loadData() {

        // Only the categories are fetched here; the first goods page is already requested from
        // initView.
        requestChannels();
    }

    /**
     * Labels for the filter popup; the position chosen there is stored as priceRangeIndex, so the
     * order must match the cases in priceLowBound and priceHighBound.
     */
    private void loadFilterItems() {
        filterItems.add(createChannelItem("0-2000"));
        filterItems.add(createChannelItem("2000-5000"));
        filterItems.add(createChannelItem("5000-10000"));
        filterItems.add(createChannelItem("10000以上"));
    }

    private void setupListView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The id 0 is passed back to onRefresh and onLoadMore, which ignore it.
        listView.setXListViewListener(this, 0);
        // Pull-up loading starts enabled; each successful page then turns it on or off depending
        // on how many items came back.
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
    }

    private void loadPriceItems() {
        priceItems.add(createChannelItem("0-2000"));
        priceItems.add(createChannelItem("2000-5000"));
        priceItems.add(createChannelItem("5000-10000"));
        priceItems.add(createChannelItem("10000以上"));
    }

    /**
     * Only the name is set, which is all the popups read from these items.
     */
    private ChannelsItem createChannelItem(String name) {
        ChannelsItem item = new ChannelsItem();
        item.name = name;
        return item;
    }

    /**
     * @param which 积分范围选项的下标
     * @return 该范围的积分下限，未选择时为 -1
     */
    private int priceLowBound(int which) {
        // Example: index 2 gives 5000, and -1 (nothing chosen) gives -1, which is sent to the
        // server unchanged.
        int lowBound;
        switch (which) {
        case 0:
            lowBound = 0;
            break;
        case 1:
            lowBound = 2000;
            break;
        case 2:
            lowBound = 5000;
            break;
        case 3:
            lowBound = 10000;
            break;
        default:
            lowBound = -1;
            break;

        }
        return lowBound;
    }

    /**
     * @param which 积分范围选项的下标
     * @return 该范围的积分上限，无上限或未选择时为 -1
     */
    private int priceHighBound(int which) {
        // Index 3 falls to the default, so the "10000以上" range is sent as lowScore 10000 with
        // highScore -1.
        int upBound;
        switch (which) {
        case 0:
            upBound = 2000;
            break;
        case 1:
            upBound = 5000;
            break;
        case 2:
            upBound = 10000;
            break;
        default:
            upBound = -1;
            break;
        }
        return upBound;
    }

    private void requestGoodsList(String cateId) {
        LoadingHelper.showLoading(this);
        ScoreGetItemByConditionRep sgbrep = new ScoreGetItemByConditionRep();
        // 来源为 "0" 时按频道查询，否则在频道 6 下按分类查询
        if (fromSource.equalsIgnoreCase("0")) {
            sgbrep.channelId = cateId;
            sgbrep.categoryId = "-1";
        } else {
            sgbrep.channelId = "6";
            sgbrep.categoryId = cateId;
        }
        // With no range chosen, both bounds are -1.
        sgbrep.lowScore = priceLowBound(priceRangeIndex);
        sgbrep.highScore = priceHighBound(priceRangeIndex);
        AppLog.debug("sgbrep.lowScore=" + sgbrep.lowScore);
        AppLog.debug("sgbrep.highScore=" + sgbrep.highScore);
        // pageNo is the page to fetch next; it only advances after a successful, non-empty page.
        sgbrep.pageNo = pageNo;
        sgbrep.pageSize = defaultPageSize;

        ScoreApi.getInstance().getItemByCondition(sgbrep, new JsonResponseCallback<ScoreGetItemByConditionResp>(
                ScoreGetItemByConditionResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    ScoreGetItemByConditionResp result) {
                // Cleared before anything else so that load-more is accepted again.
                loadingMore = false;
                LoadingHelper.dismissLoading();
                AppLog.debug("返回----" + result.toString());
                // Only a result of "1" counts as success; any other result empties the whole list,
                // even on a load-more page.
                if (result.result.equalsIgnoreCase("1")) {
                    if (result.result.equalsIgnoreCase("1")) {
                        AppLog.debug("返回----获取成功大数据");
                        totalCount = result.data.totalCount;

                        if (result.data.list != null && result.data.list.size() > 0) {

                            // A page shorter than 10 items is taken as the last one, so pull-up is
                            // turned off; for example, 7 returned items disable it and 10 keep it
                            // on.
                            if (result.data.list.size() < pageSize) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                            // Page 1 means a refresh or a new filter, so old items are dropped
                            // instead of being mixed with the new results.
                            if (pageNo == 1) {
                                itemList.clear();
                            }

                            for (BankNameList bank : result.data.list) {
                                itemList.add(bank);
                            }
                            // Because this only happens when items arrived, an empty page leaves
                            // pageNo as it is, and the next load-more asks for the same page
                            // again.
                            pageNo = pageNo + 1;
                        }

                        listAdapter.notifyDataSetChanged();
                    }
                } else {
                    itemList.clear();
                    listAdapter.notifyDataSetChanged();
                }
                // Both the refresh and load-more indicators are stopped, whichever of them started
                // the request.
                stopListViewLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errret,
                    Throwable throwable) {
                // On failure, the items already shown stay in place; only the flags and indicators
                // are reset.
                loadingMore = false;
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
                stopListViewLoading();
            }
        });
    }

    /**
     * On success, goodsTypeItems is replaced with the server's categories; a failure leaves it as
     * it was.
     */
    private void requestChannels() {
        ScoreApi.getInstance().getItemCategories(new JsonResponseCallback<ScoreChannelsResp>(
                ScoreChannelsResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    ScoreChannelsResp result) {
                if (result.result.equalsIgnoreCase("1")) {
                    if (result.result.equalsIgnoreCase("1")) {
                        int size = result.data.list.size();

                        goodsTypeItems.clear();
                        for (int i = 0; i < result.data.list.size(); i++) {
                            goodsTypeItems.add(result.data.list.get(i));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content,
                    Throwable throwable) {
            }
        });
    }

    /**
     * Each popup is built on the first tap and only re-shown after that. The category popup copies
     * the category names when it is built, so it shows the categories that had loaded by the first
     * tap.
     */
    @OnClick({R.id.rl_goods_type, R.id.tv_filtrate, R.id.rl_sredits_price})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_filtrate:
            if (filterPopup == null) {
                showFilterPopup();
            } else {
                filterPopup.showAsDropDown(filtrateText);
            }
            break;
        case R.id.rl_goods_type:
            if (goodsTypePopup == null) {
                // The 0 becomes the layout weight of the popup's spacer view.
                showGoodsTypeDropdown(0, goodsTypeLayout, new ActionListener() {

                    @Override
                    public void onAction(int which, Object target) {
                        // Source "1" makes requestGoodsList query channel 6 using the chosen
                        // category's id as the category.
                        fromSource = "1";
                        type = goodsTypeItems.get(which).id;
                        title = goodsTypeItems.get(which).name;

                        reloadGoods();
                        goodsTypePopup.dismiss();

                    }
                });
            } else {
                goodsTypePopup.showAsDropDown(goodsTypeLayout);
            }
            break;
        case R.id.rl_sredits_price:
            if (pricePopup == null) {
                showPriceDropdown(priceLayout, new ActionListener() {
                    @Override
                    public void onAction(int which, Object target) {
                        // The current category is kept; only the range changes, and the list
                        // restarts from page 1.
                        priceRangeIndex = which;
                        reloadGoods();
                        pricePopup.dismiss();
                    }
                });
            } else {
                pricePopup.showAsDropDown(priceLayout);
            }
            break;
        default:
            break;
        }
    }

    private void showFilterPopup() {
        showFilterDropdown(topLayout, new ActionListener() {

            @Override
            public void onAction(int which, Object target) {
                // Ignores positions outside the four range labels.
                if (which < filterItems.size()) {
                    priceRangeIndex = which;
                    reloadGoods();
                    dismissFilterPopup();
                }

            }
        });
    }

    @Override
    public void onRefresh(int id) {
        reloadGoods();
    }

    private void reloadGoods() {
        // pageNo must be reset before the request, because the success callback only clears
        // itemList when pageNo is 1.
        pageNo = 1;
        requestGoodsList(type);
    }

    @Override
    public void onLoadMore(int id) {
        // Example: with totalCount 23, after pages of 10, 10 and 3 items itemList holds 23, so no
        // request is sent and pull-up is turned off.
        if (itemList.size() >= totalCount) {
            showShortToast("没有更多数据");
            listView.setPullLoadEnable(false);
            return;
        }
        // The request runs asynchronously, so setting the flag right after the call still takes
        // effect before the callback clears it.
        if (!loadingMore) {
            requestGoodsList(type);
            loadingMore = true;
        }
        AppLog.info("加载更多");
    }

    private void stopListViewLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

    @Override
    public void onAction(int orientation, Object obj) {
        // The grid adapter is expected to pass the tapped BankNameList; its eventId is passed to
        // GoodsInfoActivity under the key "eventId".
        BankNameList brank = (BankNameList) obj;
        Bundle bundle = new Bundle();
        bundle.putString("eventId", brank.eventId);
        startActivity(GoodsInfoActivity.class, bundle);
    }

    /**
     * 下拉积分筛选列表
     * 
     * @param anchorView 弹窗依附的控件，弹窗宽度与其一致
     * @param listener 选项点击回调
     */
    public void showFilterDropdown(View anchorView, final ActionListener listener) {
        popupView = LayoutInflater.from(MinxinApplication.getInstance().getApplicationContext()).inflate(
                R.layout.title_popupwindow, null);

        // The popup takes the anchor's current width, so it lines up with the top bar it drops
        // from.
        int width = anchorView.getWidth();
        // Tapping the popup's root view outside the list closes the popup.
        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
            }
        });
        // With focusable set to true, the popup takes touch and key events while it is shown.
        filterPopup = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // setBackgroundDrawable 才能点击外围或者按下返回键关闭
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        popupListView = (ListView) popupView.findViewById(R.id.title_pop_list);

        List<String> itemName = new ArrayList<String>();
        for (ChannelsItem ad : filterItems) {
            itemName.add(ad.name);
        }
        filterAdapter = new WealButtonAdapter(MinxinApplication.getInstance().getApplicationContext(), itemName,
                listener);
        filterAdapter.setPosition(1);
        if (filterAdapter != null) {
            popupListView.setAdapter(filterAdapter);
        }

        filterPopup.showAsDropDown(anchorView, 0, 0);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * The orientation argument is used as the layout weight of the spacer view tv_zanwei_view.
     * With 0, as the only caller passes, the spacer gets width 0 and weight 0 and takes no room.
     * The popup spans the full width, while its list container is sized to the anchor's width.
     */
    public void showGoodsTypeDropdown(int orientation, View anchorView, final ActionListener listener) {
        popupView = LayoutInflater.from(MinxinApplication.getInstance().getApplicationContext()).inflate(
                R.layout.title_popupwindow, null);

        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (goodsTypePopup != null) {
                    goodsTypePopup.dismiss();
                }
            }
        });

        goodsTypePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // setBackgroundDrawable 才能点击外围或者按下返回键关闭
        goodsTypePopup.setBackgroundDrawable(new BitmapDrawable());
        popupListView = (ListView) popupView.findViewById(R.id.title_pop_list);
        popupListView.setDividerHeight(0);
        TextView zanweiTv = (TextView) popupView.findViewById(R.id.tv_zanwei_view);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                orientation);
        zanweiTv.setLayoutParams(param);
        LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.ll_title_pop_list);
        ViewGroup.LayoutParams param2 = linearLayout.getLayoutParams();
        // The popup itself is match-parent, so the list is narrowed to the anchor's width here.
        param2.width = anchorView.getWidth();
        linearLayout.setLayoutParams(param2);

        List<String> titleContent = new ArrayList<String>();
        for (ChannelsItem item : goodsTypeItems) {
            titleContent.add(item.name);
        }
        goodsTypeAdapter = new MessageTextAdapter(MinxinApplication.getInstance().getApplicationContext(),
                titleContent, listener);
        goodsTypeAdapter.setPosition(1);
        popupListView.setAdapter(goodsTypeAdapter);
        goodsTypePopup.showAsDropDown(anchorView, 0, 0);
        goodsTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Built like the category popup, but the spacer gets weight 1 so it absorbs the width the
     * full-width popup has left beside the anchor-wide list.
     */
    public void showPriceDropdown(View anchorView, final ActionListener listener) {
        popupView = LayoutInflater.from(MinxinApplication.getInstance().getApplicationContext()).inflate(
                R.layout.title_popupwindow, null);

        popupView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pricePopup != null) {
                    pricePopup.dismiss();
                }
            }
        });

        pricePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // setBackgroundDrawable 才能点击外围或者按下返回键关闭
        pricePopup.setBackgroundDrawable(new BitmapDrawable());
        popupListView = (ListView) popupView.findViewById(R.id.title_pop_list);
        popupListView.setDividerHeight(0);
        TextView zanweiTv = (TextView) popupView.findViewById(R.id.tv_zanwei_view);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        zanweiTv.setLayoutParams(param);
        LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.ll_title_pop_list);
        ViewGroup.LayoutParams param2 = linearLayout.getLayoutParams();
        param2.width = anchorView.getWidth();
        linearLayout.setLayoutParams(param2);
        List<String> titleContent = new ArrayList<String>();
        for (ChannelsItem item : priceItems) {
            titleContent.add(item.name);
        }
        priceAdapter = new MessageButtonAdapter(MinxinApplication.getInstance().getApplicationContext(), titleContent,
                listener);
        priceAdapter.setPosition(1);
        popupListView.setAdapter(priceAdapter);
        pricePopup.showAsDropDown(anchorView, 0, 0);
        pricePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Popwindow dismiss
     */
    public void dismissFilterPopup() {
        // Safe to call when the filter popup was never built or is already hidden.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
    }

}
