/*
 * Lists the user's emergency contacts and opens LinkmanAddActivity, either to add one from the
 * title bar or to edit a tapped one. The list is fetched from the server with type "1" whenever
 * the screen resumes, and again when the editor returns result code 1. Each successful fetch
 * replaces linkmen and builds a new adapter.
 */
package com.mibevia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mibevia.R;
import com.mibevia.app.adapter.LinkmanAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.request.FindRelationShipListReq;
import com.mibevia.app.beans.response.FindRelationShipListResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 紧急联系人管理
 */
public class LinkmanUrgencyActivity extends BaseMXActivity {
	@ViewInject(R.id.lv_linkman_list)
	private ListView linkmanList;
	private ArrayList<FindRelationShipListResp.Data.LinkMan> linkmen;
	private LinkmanAdapter adapter;

	@Override
	public int setLayoutResId() {
		return R.layout.linkman_urgency_activity;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar()
				.setTitleMiddleText("紧急联系人")
				.setTitleRightText("添加", new RightClickListener() {
					@Override
					public void onRightClick() {
						Intent intent = new Intent();
						intent.setClass(LinkmanUrgencyActivity.this, LinkmanAddActivity.class);
						startActivityForResult(intent, 1);
					}
				});
		tv_topbar_title.setText("紧急联系人");
		tv_topbar_right.setText("添加");
		iv_topbar_right.setVisibility(View.GONE);
		// Built with linkmen before any fetch has filled it; fetchLinkmen later replaces it with a
		// new adapter.
		adapter = new LinkmanAdapter(linkmen);
		linkmanList.setAdapter(adapter);
		linkmanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int
					position, long id) {
				Intent intent = new Intent();
				intent.setClass(LinkmanUrgencyActivity.this,
						LinkmanAddActivity.class);
				Bundle bundle = new Bundle();
				// Code 1 opens LinkmanAddActivity in edit mode with this contact prefilled.
				bundle.putInt("startActivityCode", 1);
				// position indexes linkmen directly, which matches the list shown because the
				// adapter and linkmen are set together from the same list.
				bundle.putSerializable("startActivityData", (Serializable) linkmen.get(position));
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	public void loadData() {
		refresh();
	}

	private void refresh() {
		fetchLinkmen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			data) {
		// Only result code 1, which the editor sets after a successful add or update, triggers a
		// refetch.
		if (resultCode == 1) {
			fetchLinkmen();
		}
	}
	private void fetchLinkmen() {
		FindRelationShipListReq findRelationShipListReq = new
				FindRelationShipListReq();
		findRelationShipListReq.userId = app.getLoginUserId();
		findRelationShipListReq.type = "1";
		ApiClient.getInstance().findRelationshipList
				(findRelationShipListReq, new
						JsonResponseCallback<FindRelationShipListResp>
								(FindRelationShipListResp.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      FindRelationShipListResp
							                      response) {
						if (null != response.data) {//处理成功的结果
							linkmen = response.data.list;
							//过滤数据
							for (int i = 0; i < linkmen.size(); ) {
								if(StringUtils.isEmpty(linkmen.get(0).mobilePhone)){
									linkmen.remove(0);
									continue;
								}
								break;
							}
							// If every entry was dropped or the list came back empty, the previous
							// adapter stays in place.
							if(linkmen.size()>0){
								adapter = new LinkmanAdapter(linkmen);
								linkmanList.setAdapter(adapter);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[]
							headers, String errMsg, Throwable t) {
						showNoNetWorkToast();
					}
				});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes to the front, so returning from the editor can fetch
		// twice, once here and once in onActivityResult.
		loadData();
	}
}
