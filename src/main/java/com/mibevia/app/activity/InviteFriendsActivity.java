/*
 * Shows a contact list taken from the "requestData" extra, sorted with a pinyin comparator, and
 * lets the user toggle selections by tapping rows. The selected phone numbers are sent as one
 * comma-separated string, together with the logged-in user id, to an invitation endpoint. initView
 * reads the extras and sets up the top bar, loadData builds the sorted list and its adapter, and
 * the send button triggers the request. The reply's data.result code picks a failure dialog, a
 * success dialog with the invite count, a daily-limit dialog, or nothing. The success and limit
 * dialogs also close InviteShowContactActivity and SnsInviteFriendsActivity.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.ContactAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.ContactInfo;
import com.mibevia.app.beans.request.AddInviteFriendReq;
import com.mibevia.app.beans.response.AddInviteFriendsResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.PinyinComparator;
import com.mibevia.app.utils.PinyinHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邀请好友列表
 */
public class InviteFriendsActivity extends BaseMXActivity implements
        SectionIndexer, ContactAdapter.ContactSelectListener {

    @ViewInject(R.id.lv_contact)
    private ListView contactListView;
    @ViewInject(R.id.btn_send)
    private Button sendButton;
    /**
     * Its selectedContacts collection is the selection state shared by row taps, the send-button
     * check and the request body.
     */
    private ContactAdapter contactAdapter;
    private PinyinComparator pinyinComparator;

    /**
     * Starts empty, so the list renders with no rows when the extra is absent; setupContactList
     * sorts it in place.
     */
    private ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();

    @Override
    @OnClick({R.id.iv_topbar_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_invite_addfriends;
    }

    @Override
    public void initView() {

        // The dialogs in the request callback use this field as their context.
        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("requestData")) {
                // The extra is read as a parcelable list, and its first element is taken as the
                // whole contact list.
                contacts = (ArrayList<ContactInfo>) bundle
                        .getParcelableArrayList("requestData").get(0);
            }

        }

        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("邀请好友");
        sendButton.setText("发送推荐邀请");

    }

    @Override
    public void loadData() {
        setupContactList();
    }

    /**
     * PinyinHelper.init runs before the comparator is created and the list is sorted; the adapter
     * then receives the sorted list, so row positions follow pinyin order.
     */
    private void setupContactList() {
        PinyinHelper.init();
        pinyinComparator = new PinyinComparator();
        Collections.sort(contacts, pinyinComparator);
        contactAdapter = new ContactAdapter(this, contacts, this);

        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactInfo contact = (ContactInfo) contactAdapter.getItem(position);
                // Toggles the tapped contact: one already selected is removed, otherwise it is
                // added. Both contains and remove depend on ContactInfo equality. The list is then
                // invalidated so the rows redraw their selection state.
                if (contactAdapter.selectedContacts.contains(contact)) {
                    contactAdapter.selectedContacts.remove(contact);
                } else {
                    contactAdapter.selectedContacts.add(contact);
                }
                contactAdapter.notifyDataSetInvalidated();
            }
        });

        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notePointUmeng("user_F_Determine");
                // The request is sent only when at least one contact is selected; otherwise a
                // prompt toast is shown.
                if (contactAdapter.selectedContacts == null || contactAdapter.selectedContacts.size() == 0) {
                    showShortToast("请选择邀请的好友哦！");
                    return;
                } else {
                    inviteFriends();
                }
            }
        });

    }

    @Override
    public void onContactsChanged() {

    }


    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans linearly for the first contact whose upper-cased first sort letter equals the section
     * value as a char code. For example, section 66 matches the first entry starting with "b" or
     * "B". Returns -1 when there is no match.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < contacts.size(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first sort letter's char code as stored, e.g. a contact sorted under "A" yields
     * 65.
     */
    @Override
    public int getSectionForPosition(int position) {
        return contacts.get(position).getSortLetters().charAt(0);
    }

    /**
     * Builds the request from the logged-in user id and the selected numbers, shows a loading
     * indicator, and handles the reply in the callback below.
     */
    private void inviteFriends() {

        AddInviteFriendReq reqParams = new AddInviteFriendReq();
        reqParams.userId = app.getLoginUserId();
        reqParams.mobilePhone = buildPhoneList(contactAdapter.selectedContacts);

        LoadingHelper.show(this);
        ApiClient.getInstance().invitationByFriend(reqParams,
                new JsonResponseCallback<AddInviteFriendsResp>(
                        AddInviteFriendsResp.class) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          AddInviteFriendsResp response) {

                        LoadingHelper.dismiss();
                        // If the outer result is not "1", the loading indicator is dismissed and
                        // no message is shown.
                        if (response.result
                                .equalsIgnoreCase("1")) {
                            // data.result codes: "0" shows a failure dialog that closes this
                            // screen, "1" shows the invite count, "2" shows nothing, and "3" shows
                            // the daily-limit dialog.
                            if (response.data.result
                                    .equalsIgnoreCase("0")) {
                                DialogUtils.showSingleConfirmSimple(context,
                                        "发送邀请失败", new DialogUtils.DialogClickListener() {
                                            @Override
                                            public void onPrimaryClick(Dialog dialog,
                                                                       View v) {
                                                finish();
                                            }
                                        });

                            } else if (response.data.result
                                    .equalsIgnoreCase("1")) {
                                DialogUtils.showSingleConfirmSimple(
                                        context,
                                        "本次共邀请" + contactAdapter.selectedContacts.size() + "名好友",
                                        new DialogUtils.DialogClickListener() {

                                            @Override
                                            public void onPrimaryClick(
                                                    Dialog dialog, View v) {

                                                // Confirming closes the earlier invite screens as
                                                // well as this one, so the user leaves the whole
                                                // invitation flow.
                                                ActivityStack.getInstance()
                                                        .finishActivity(
                                                                InviteShowContactActivity.class);
                                                ActivityStack.getInstance()
                                                        .finishActivity(
                                                                SnsInviteFriendsActivity.class);
                                                finish();
                                            }
                                        });

                            } else if (response.data.result
                                    .equalsIgnoreCase("2")) {

                            } else if (response.data.result
                                    .equalsIgnoreCase("3")) {
                                DialogUtils.showConfirmDialogWithOptions(
                                        context,
                                        "发送邀请失败",
                                        "今天您邀请的好友已达上限，请明日再来邀请！", false,
                                        true, new DialogUtils.DialogClickListener() {

                                            @Override
                                            public void onPrimaryClick(
                                                    Dialog dialog, View v) {
                                                ActivityStack.getInstance()
                                                        .finishActivity(
                                                                InviteShowContactActivity.class);
                                                ActivityStack.getInstance()
                                                        .finishActivity(
                                                                SnsInviteFriendsActivity.class);
                                                finish();
                                            }

                                        });
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                           String responseString, Throwable throwable) {
                        LoadingHelper.dismiss();
                        showNoNetWorkToast();
                    }
                });
    }

    /**
     * Joins mobilePhone values with commas and no trailing comma. For example, three contacts with
     * "a", "b" and "c" give "a,b,c", one contact gives just its number, and an empty list gives
     * "".
     */
    private String buildPhoneList(List<ContactInfo> contacts) {

        StringBuilder mobiles = new StringBuilder();

        for (int i = 0; i < contacts.size(); i++) {
            if (i == contacts.size() - 1) {
                mobiles.append(contacts.get(i).mobilePhone);
            } else {
                mobiles.append(contacts.get(i).mobilePhone + ",");
            }
        }
        return mobiles.toString();
    }
}
