/*
 * Displays a title, content and summary given to its constructor in three text views. A tap on one
 * link fetches rule text of borrow type 8 and opens it in a web activity under a fixed
 * service-agreement title.
 */
package com.mibevia.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.GetDealWebkitActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.request.GetRuleReq;
import com.mibevia.app.beans.response.GetRuleResp;
import com.mibevia.app.net.ApiClient;

import cz.msebera.android.httpclient.Header;

/**
 * The lint check for fragments with non-default constructors is suppressed; the three strings live
 * only in fields, not in an arguments bundle.
 */
@SuppressLint("ValidFragment")
public class BasicDetailFragment extends BaseMinXinFragment{
    @ViewInject(R.id.textView3)
    private TextView titleView;
    @ViewInject(R.id.textView5)
    private TextView tv_content;
    @ViewInject(R.id.textView7)
    private TextView tv_summary;

    /**
     * Field initializers run before this body, so the passed values replace the empty defaults.
     */
    public BasicDetailFragment(String title,String content,String summary){
        this.title=title;
        this.content=content;
        this.summary=summary;

    }
    private String title="";
    private String content="";
    private String summary="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_basic_detail,container,false);
        ViewUtils.inject(this,rootView);

        initView();
        return rootView;
    }

    @Override
    public void initView() {
        titleView.setText(title);
        tv_content.setText(content);
        tv_summary.setText(summary);

    }

    @OnClick({R.id.textView9})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textView9:
                // The link always asks for rule type 8.
                requestRule(8);
                break;
        }
    }

    /**
     * The outer result must be "1" for anything to open. An inner result of "1" then starts
     * GetDealWebkitActivity with the rule content, an inner failure does nothing, and an outer
     * failure shows errorMsg.
     */
    public void requestRule(final int type){
        GetRuleReq req=new GetRuleReq();
        req.borrowType=type;
        ApiClient.getInstance().findAppBorrowRule(req, new JsonResponseCallback<GetRuleResp>(GetRuleResp.class) {
            @Override
            public void onSuccess(int i, Header[] headers, GetRuleResp getRuleResp) {
                if(getRuleResp!=null&&"1".equals(getRuleResp.result)) {
                    if(getRuleResp.data != null && "1".equals(getRuleResp.data.result)) {
                        String content=getRuleResp.data.ruleContent;
                        Intent intent=new Intent(getActivity(),GetDealWebkitActivity.class);

                        if(type==8){
                        }
                        // The title is the same fixed text whatever the type.
                        intent.putExtra("title","投资计划服务协议");
                        intent.putExtra("content",content);
                        startActivity(intent);
                    }
                }else{
                    assert getRuleResp != null;
                    showToast(getRuleResp.errorMsg);
                }
            }


            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                showProgress();
            }
        });
    }
}
