/*
 * Shows the logged-in user's in-site messages in a paged swipe list inside
 * InformationCenterActivity, and lets the user select messages to mark as read or delete.
 * requestMessageList fetches one page per call into the shared messages list that the adapter
 * renders. onRefresh resets to page 1, and onLoad asks for the next page until totalRow is
 * reached. The activity's top-bar text toggles edit mode. The selection lives in
 * adapter.selectedIds and is used by the check-all control, the read and delete buttons and the
 * swipe delete. Each successful mark or delete clears that selection and returns the bar to its
 * non-edit state.
 */
package com.mibevia.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.InformationCenterActivity;
import com.mibevia.app.activity.InstationMessageDetailsActivity;
import com.mibevia.app.adapter.MessageListAdapter;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.DeleteMessageReq;
import com.mibevia.app.beans.request.InstationMessageSignReadReq;
import com.mibevia.app.beans.request.MessageListReq;
import com.mibevia.app.beans.response.DeleteMessageResp;
import com.mibevia.app.beans.response.InstationMessageSignReadResp;
import com.mibevia.app.beans.response.MessageListResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名:InstationInformationFragment.java
 * 
 */
public class InstationInformationFragment extends BaseMinXinFragment implements SwipeMenuListView.OnRefreshListener ,SwipeMenuListView.OnLoadListener {

	/**
	 * Set from each successful list response. onLoad() stops paging once messages.size() reaches it,
	 * and checkDatasSize shows the empty layout when it is 0.
	 */
	InformationCenterActivity centerActivity;
	/**
	 * Built in initViews over the same messages list object, so rows change by editing messages
	 * and notifying the adapter; its selectedIds and isEditMode hold the selection and the mode.
	 */
	private MessageListAdapter adapter;

    @ViewInject(R.id.ll_no_data)
	 private LinearLayout noDataLayout; 
	 
    @ViewInject(R.id.ll_btn_info)
    private LinearLayout ll_info;
    
    @ViewInject(R.id.check_all)
    private RelativeLayout check_all;
	
    @ViewInject(R.id.btn_check_all) 
    private CheckBox btn_check_all;
    
    @ViewInject(R.id.tv_prompt_is_allselected) 
    private TextView tv;
 
    /**
     * Overwritten by every successful response that carries data, even when that page's list is
     * empty.
     */
    private int totalRow ;		//总共条数
    /**
     * Id of the last tapped row, set before the emptiness check and passed to the details screen.
     */
    private String messageId;
    public int  count = 0;
    @ViewInject(R.id.lv_contact) 
    private SwipeMenuListView listView; 
	private List<MessageListResp.Data.InstationMessage> messages = new ArrayList<MessageListResp.Data.InstationMessage>(); 
	/**
	 * Next page to request: starts at 1, is reset to 1 by onRefresh and advances only after a
	 * response with at least one message, so an empty page is asked for again on the next load.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Holds the mode the next toggle applies, not the current one: toggleEditButton copies it to
	 * adapter.isEditMode, sets the bar text and action layout to match, then inverts it.
	 */
	private boolean editable = false; 
	/**
	 * 是否由下拉刷新或上滑加载触发请求
	 */
	private boolean isMore = false;
	
	 
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		rootView = inflater.inflate(R.layout.fragment_information_instation, container, false);
		// Views must be injected before initViews, which reads the injected list, check-all and
		// action layouts.
		ViewUtils.inject(this, rootView);
		// The cast requires the host to be InformationCenterActivity, whose rightTopBarText serves
		// as the edit toggle.
		centerActivity = (InformationCenterActivity) getActivity();
		 initViews();
		 // Without a login nothing is fetched, so the list stays empty until a pull-to-refresh.
		 if (app.isLoggedIn()) {
			 initData();
		}
		return rootView; 
	}

    @Override
    public void initViews() {  
    	centerActivity.rightTopBarText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggleEditButton();
				
			}
		});
    	adapter= new MessageListAdapter(messages, getActivity());
    	adapter.isEditMode = editable;
    	setupCheckAll() ;
    	setupListView();
    	
    }
    	/**
    	 * Example: with editable true, a tap enters edit mode, shows 取消 and the read/delete bar,
    	 * and leaves editable false; the next tap exits, clears the selection and unticks
    	 * check-all.
    	 */
    	private void toggleEditButton(){ 
			adapter.isEditMode = editable;
			if(editable == true){
				centerActivity.rightTopBarText.setText("取消");
					ll_info.setVisibility(View.VISIBLE); 
					editable = false;				 
			}else{
				centerActivity.rightTopBarText.setText("编辑");
					ll_info.setVisibility(View.GONE);
					editable = true;
					adapter.selectedIds.clear();
					resetCheckAll();
			}
			adapter.notifyDataSetChanged();
		}
    	
    	/**
    	 * Runs after every successful response. With totalRow 0 the empty layout replaces the list
    	 * and the title button text is cleared. Otherwise only loads with isMore false flip the
    	 * edit flag; onRefresh() and onLoad() set isMore to true and nothing here sets it back.
    	 */
    	public void checkDatasSize(){
    		if(totalRow == 0){
    			noDataLayout.setVisibility(View.VISIBLE);
    			listView.setVisibility(View.GONE);
				centerActivity.rightTopBarText.setText("");
			}else{
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				if (!isMore) {
					if (editable == true) {
						centerActivity.rightTopBarText.setText("取消");
						ll_info.setVisibility(View.VISIBLE);
						editable = false;
					} else {
						centerActivity.rightTopBarText.setText("编辑");
						ll_info.setVisibility(View.GONE);
						editable = true;
					}
				}
			}
    	}
    	
		@Override
		public void onResume() {
			super.onResume();
			// After this reset, the next checkDatasSize or toggle shows the 编辑 label and hides the
			// action bar.
			editable = false;
		}
    	
    	@Override
		public void onStop() {
    		super.onStop();
    		// Closes a loading indicator left open by a request still in flight.
    		LoadingHelper.dismiss();
		}
    	
    private void initData(){
    		requestMessageList();
    }

	private void requestMessageList() {
		// Shown for every page request and dismissed at the start of both callbacks.
		LoadingHelper.show(getActivity());
		MessageListReq req  = new  MessageListReq();
		req.userId = app.getLoginUserId();
		req.pageNo = pageNo;
		req.pageSize = pageSize;
		ApiClient.getInstance().findMessage(req ,new JsonResponseCallback<MessageListResp>(MessageListResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,  MessageListResp response) {
				LoadingHelper.dismiss();
				// Only a result of "1" counts as success; any other result shows errorMsg, and
				// checkDatasSize runs in both cases.
				if (response != null && "1".equalsIgnoreCase(response.result)) {
					if(response.data != null){
					totalRow  = response.data.totalRow;
					// An empty page leaves messages, pageNo and the refresh and load indicators
					// unchanged; only the adapter is notified.
					if(response.data.list.size() > 0){
							listView.setAdapter(adapter);
							// Page 1, from the first load or from onRefresh(), replaces the list; later
							// pages append.
							if (pageNo ==1) {
								messages.clear();
							}
							messages.addAll(response.data.list);
							// Looks for any loaded message that is not selected and unticks
							// check-all if one exists, so after a page is appended the box stays
							// ticked only when every loaded message is selected.
							for (int i = messages.size() -1 ; i >= 0; i--) {
								   if(!adapter.selectedIds.contains(messages.get(i).messageId)){
                                       resetCheckAll();
                                       break;
								   }
							}  
							
							pageNo++;  
							// 结束刷新
							listView.onRefreshComplete();
							listView.onLoadComplete();
							
							// Passes the page's size to the list view, while onLoad passes 0 when
							// nothing is left.
							listView.setResultSize(response.data.list.size());
							// Scrolls to the first row of the page just added: with 20 messages
							// and pageSize 10 it selects index 10, and after page 1 it selects 0.
							listView.setSelection(messages.size() - pageSize);
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					showToast(response.errorMsg);
				}
				checkDatasSize();
			};
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				LoadingHelper.dismiss();
				showProgress();
			}
		}); 
		
	}
	
	private void deleteSelected() {
		StringBuffer sb = new StringBuffer();
		
		// Joins the selected ids with commas: ids a and b build ",a,b", then the leading comma is
		// dropped to give "a,b". An empty selection sends an empty string.
		for (Object message : adapter.selectedIds) {
			sb.append(",").append(message);
		}
		if (sb.toString().startsWith(",")) {
			sb.deleteCharAt(0);
		}
		DeleteMessageReq req = new DeleteMessageReq();
		req.userId = (app.getLoginUserId());
		req.messageId = (sb.toString());
		
		ApiClient.getInstance().deleteMessage(req, new JsonResponseCallback<DeleteMessageResp>(DeleteMessageResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, DeleteMessageResp response) {
				if (response != null && "1".equalsIgnoreCase(response.result)) {
					if(response.data != null && "1".equalsIgnoreCase(response.data.result)){
						showToast(response.data.msg);
						// Walks backwards so that remove(i) never shifts an index the loop has yet
						// to visit.
						for (int i = messages.size() -1 ; i >= 0; i--) {
							MessageListResp.Data.InstationMessage message = messages.get(i);
							if(adapter.selectedIds.contains(message.messageId)){
								messages.remove(i);
							}
						}
						adapter.notifyDataSetChanged();
						// Deleting more than one message reloads from page 1 through onRefresh(). A single
						// deletion, as from the swipe menu, only updates the local list.
						if(adapter.selectedIds.size()!=1){
						onRefresh();
						}
						// The selection is cleared only after the size check above, which still
						// reads it; the refresh response arrives later.
						adapter.selectedIds.clear();
						// Setting editable to false before toggling always ends in non-edit mode:
						// the toggle sets isEditMode false, shows 编辑, hides the action bar and
						// leaves editable true.
						editable = false;
						toggleEditButton();
					}else{
						showToast(response.data.msg);
					}
				}
				else{
					showToast(response.errorMsg);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				showLongToast("由于网络原因，删除消息失败！");
			}
		});
	}
	
	/**
	 * isSilent suppresses the success toast; a row tap passes true when it marks an unread message
	 * before opening it.
	 */
	private void markSelectedAsRead(boolean isSilent) {
		StringBuffer sb = new StringBuffer();
		for (Object message : adapter.selectedIds) {
			sb.append(",").append(message);
		}
		if (sb.toString().startsWith(",")) {
			sb.deleteCharAt(0);
		}
		InstationMessageSignReadReq req = new InstationMessageSignReadReq();
		req.userId = app.getLoginUserId() ;
		req.messageId = sb.toString() ;
		ApiClient.getInstance().markReadMessage(req, new JsonResponseCallback<InstationMessageSignReadResp>(InstationMessageSignReadResp.class) {
			


			@Override
			public void onSuccess(int statusCode, Header[] headers,
					InstationMessageSignReadResp response) {
				if (response != null && "1".equalsIgnoreCase(response.result)) {
					if(response.data != null && "1".equalsIgnoreCase(response.data.result)){
						if(!isSilent) {
							showToast(response.data.msg);
						}
						// Sets status to 1 locally for each selected message instead of refetching
						// the list.
						for (int i = messages.size() -1 ; i >= 0; i--) {
							MessageListResp.Data.InstationMessage message = messages.get(i);
							if(adapter.selectedIds.contains(message.messageId)){
								message.status = 1;
							}
						}
						adapter.selectedIds.clear();
						editable = false;
						toggleEditButton();
						adapter.notifyDataSetChanged();
					}else{
						showToast(response.data.msg);
					}
				}
				
			}
		
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				showProgress();
			}
		});
	}

	private void setupCheckAll() {
		// The checkbox ignores taps itself; the surrounding layout's listener sets its state, so
		// the box and the selection change together.
		btn_check_all.setClickable(false);
		check_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// A ticked box means everything was selected, so the tap clears the selection.
				// Otherwise the tap selects every loaded message, but not rows that have not been
				// fetched yet.
				if (btn_check_all.isChecked()) {
					adapter.selectedIds.clear();
					resetCheckAll();
				} else {
					adapter.selectedIds.clear();
					for (MessageListResp.Data.InstationMessage message : messages) {
						adapter.selectedIds.add(message.messageId);
					}
					btn_check_all.setChecked(true);
					tv.setText("取消全选");
				}
				adapter.notifyDataSetChanged();
			}	});
	}
	
	private void resetCheckAll() {
		tv.setText("全选");
		btn_check_all.setChecked(false); 
	}

	private void setupListView() {
		listView.setDivider(null);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity().getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.color_tab_5);
				// set item width
				deleteItem.setWidth(com.mibevia.app.view.gridpasswordview.Util.dp2px(getActivity(), 66));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setHeight(com.mibevia.app.view.gridpasswordview.Util.dp2px(getActivity(),  63));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) { 
				// Index 0 is the only menu item, the delete added by the creator; its message
				// joins any existing selection, and deleteSelected sends the whole selection.
				case  0:
					adapter.selectedIds.add(messages.get(position).messageId);
					deleteSelected(); 
				}
			}});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The list reports positions one above the indexes into messages, so position 1 is
				// messages[0].
				position = position-1 ; 
				messageId = messages.get(position).messageId;
				// Rows whose id is empty are ignored in both modes.
				if (StringUtils.isEmpty((CharSequence) messageId)) {
					return;
				}

				// In edit mode a tap toggles the row's selection, and removing a row from the
				// selection always unticks check-all.
				if (adapter.isEditMode) {
					MessageListResp.Data.InstationMessage message = (MessageListResp.Data.InstationMessage) adapter.getItem(position);
					if (adapter.selectedIds.contains(message.messageId)) {
						adapter.selectedIds.remove(message.messageId);
						resetCheckAll();
					} else {
						adapter.selectedIds.add(message.messageId);
					}

					adapter.notifyDataSetInvalidated();
				} else {
					// Status 0 marks an unread message. It is marked read on the server without a
					// toast, and the details screen opens at once without waiting for that
					// response.
					if (messages.get(position).status == 0) {
						adapter.selectedIds.add(messageId);
						markSelectedAsRead(true);  
					}

				      Bundle   bundle = new Bundle();
				      bundle.putString("messageId",  messageId);
				      openActivity(InstationMessageDetailsActivity.class, bundle);
				}
			} 
		});
		adapter.notifyDataSetChanged();
	}
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	LoadingHelper.dismiss();
    }

	@Override
	public void onRefresh()
	{ 
		// Page 1 makes the next successful response replace messages instead of appending to them.
		pageNo = 1;
		// Once set, isMore keeps checkDatasSize from flipping the edit mode on this and every
		// later response.
		isMore = true;
		requestMessageList();
	}
	 
	
	@Override
	public void onLoad() {
		// Example: with totalRow 23, loading stops once messages holds 23 or more, which takes
		// three pages of 10.
		if (messages.size() >= totalRow) {
			showToast("没有更多消息了");
			listView.setResultSize(0);
		} else { 
		isMore = true; 
		requestMessageList();  
		}
	}  
    @Override
    @OnClick({ R.id.tv_read, R.id.btn_delete})  
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_read: 
            if (adapter.selectedIds.size() == 0) {
				showToast("您还没有选择消息！");
			} else {
				 markSelectedAsRead(false);  
			}
                break;
            case R.id.btn_delete: 
            if (adapter.selectedIds.size() == 0) {
				showToast("您还没有选择消息！");
			} else {
				 deleteSelected();
			}
                break;  
        }
    }
}
