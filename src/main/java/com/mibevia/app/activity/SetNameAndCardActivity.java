/*
 * Collects a user's real name, ID number and bank card, then binds the card through the API.
 * Loading fires two independent requests, one for the bank list and one for the user's real-name
 * status, and neither waits for the other. The status response sets authState, which decides what
 * the commit button does: query the status again, submit real-name verification and then chain
 * into card binding, or bind the card directly. The bank comes from a picker built on the fetched
 * list, or from a lookup that runs when the card number reaches six characters. Both paths set
 * selectedBankId, which card binding needs to be nonzero.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.AddBankCardReq;
import com.mibevia.app.beans.request.AddRealnameAuthReq;
import com.mibevia.app.beans.request.FindAuthStatusAndCountReq;
import com.mibevia.app.beans.request.QueryBankNameReq;
import com.mibevia.app.beans.response.AddBankCardResp;
import com.mibevia.consume.beans.response.AddRealnameAuthResp;
import com.mibevia.app.beans.response.FindAuthStatusAndCountResp;
import com.mibevia.app.beans.response.GetBankCardTypeResp;
import com.mibevia.app.beans.response.QueryBankNameResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.BankPickerPopup;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetNameAndCardActivity extends BaseMXActivity {
    @ViewInject(R.id.et_input_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_input_id)
    private EditText idEdit;
    @ViewInject(R.id.et_select_bank)
    private TextView bankText;
    @ViewInject(R.id.et_input_card_no)
    private EditText cardNoEdit;

    /**
     * Filled together with bankNameList and bankIdList in loadBankList, so index i means the same
     * bank in all three. Stays null until a non-empty list arrives, and showBankPicker uses that
     * null as a signal to fetch instead of opening the picker.
     */
    private String[] bankNameArray;

    /**
     * Index-aligned with bankIdList, so a name's position from indexOf gives that bank's id in
     * bankIdList.
     */
    public List<String> bankNameList = new ArrayList<>();
    public List<Integer> bankIdList = new ArrayList<>();
    private GetBankCardTypeResp.Data.BankCardType selectedBankType;

    /**
     * Zero means no bank is chosen yet, and commitBankCard refuses to submit while it is zero. The
     * picker sets it, and so does the card-number lookup, but only when the returned name is in
     * bankNameList.
     */
    private int selectedBankId;
    private List<GetBankCardTypeResp.Data.BankCardType> bankCardTypes;

    // 0: status unknown, 1: real name not verified, 2: real name verified
    private int authState;

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("绑定银行卡");
        setTitleLeftDrawable(R.drawable.nav_back_white, new LeftClickListener() {
            @Override
            public void onLeftClick() {
                notePointUmeng("sb_01_01_01_01");
                finish();
            }
        });
        // The watcher triggers the bank-name lookup as the user types the card number.
        cardNoEdit.addTextChangedListener(cardNoWatcher);
    }

    @Override
    public int setLayoutResId() {
        return R.layout.set_name_card_activity;
    }

    @Override
    public void loadData() {
        // The two requests run concurrently, and each callback writes only its own fields, so it
        // does not matter which one finishes first.
        loadBankList();
        loadAuthStatus();
    }

    @Override
    @OnClick({R.id.bt_commit, R.id.et_select_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                // In state 0 no status has been received yet, so the button asks for it again
                // rather than submitting anything.
                if (authState == 0) {
                    loadAuthStatus();
                } else if (authState == 1) {
                    commitRealName();
                } else if (authState == 2) {
                    commitBankCard();
                }
                break;
            case R.id.rl_select_bank:
            case R.id.et_select_bank:
                // The soft keyboard is hidden before the picker opens at the bottom of the screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showBankPicker();
                break;
        }
    }

    public void loadBankList() {
        ApiClient.getInstance().getBankCardType("/bankCard/findBankNameListOfYeePay.mxd?type=bank", new JsonResponseCallback<GetBankCardTypeResp>(GetBankCardTypeResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetBankCardTypeResp response) {
                // An empty or missing list leaves all three bank collections as they were and
                // shows the server's error message.
                if (response.data.list != null && response.data.list.size() > 0) {
                    bankCardTypes = response.data.list;
                    // The collections are cleared first, so a reload, for example one triggered by
                    // showBankPicker, replaces the entries instead of appending duplicates.
                    bankNameList.clear();
                    bankIdList.clear();
                    bankNameArray = new String[response.data.list.size()];
                    for (int i = 0; i < bankCardTypes.size(); i++) {
                        selectedBankType = bankCardTypes.get(i);
                        bankNameList.add(selectedBankType.name);
                        bankIdList.add(selectedBankType.id);
                        bankNameArray[i] = selectedBankType.name;
                    }
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                showNoNetWorkToast();
            }
        });
    }

    private void commitRealName() {
        final String name = nameEdit.getText().toString();
        final String idNumber = idEdit.getText().toString();

        // Both inputs are checked before any request goes out; the first check that fails shows
        // its toast and ends the method.
        if (!AmountUtils.isValidName(name)) {
            showShortToast("请输入正确格式的姓名");
            return;
        }

        if (!AmountUtils.isValidIdCard(idNumber)) {
            showShortToast("请输入正确的身份证号");
            return;
        }

        // otherInfo carries each field as a name / label / value triple, serialized to one JSON
        // string. The validity entry always sends the same fixed date, whatever the user entered.
        JSONObject jsonObject = new JSONObject();
        Map<String, String> realNameMap = new HashMap<>();
        realNameMap.put("name", "inName");
        realNameMap.put("chinese", "姓名");
        realNameMap.put("value", name);

        Map<String, String> idCardMap = new HashMap<>();
        idCardMap.put("name", "inId");
        idCardMap.put("chinese", "证件号");
        idCardMap.put("value", idNumber);

        Map<String, String> validMap = new HashMap<>();
        validMap.put("name", "valid");
        validMap.put("chinese", "有效期");
        validMap.put("value", "2099-12-31");

        try {
            jsonObject.put("realName", realNameMap);
            jsonObject.put("idCard", idCardMap);
            jsonObject.put("valid", validMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AddRealnameAuthReq req = new AddRealnameAuthReq();
        req.userId = app.getLoginUserId();
        // Concatenating with an empty string makes the request field a String copy of the typed
        // value.
        req.realname = "" + name;
        req.idCard = "" + idNumber;
        req.otherInfo = jsonObject.toJSONString();
        req.clientType = "4";
        req.ref = MinxinApplication.getInstance2().getChannel();
        req.promation = MinxinApplication.getInstance2().getChannel();
        req.source = "2";

        LoadingHelper.showLoading(this);
        ApiClient.getInstance().addRealnameAuth(req, new JsonResponseCallback<AddRealnameAuthResp>(AddRealnameAuthResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AddRealnameAuthResp response) {
                LoadingHelper.dismissLoading();
                if (response.data != null) {
                    switch (response.data.result) {
                        // Results "1" and "2" are handled identically. The fields are locked and
                        // refilled with the submitted values, then card binding starts straight
                        // away with the card number and bank already on screen.
                        case "1":
                            showShortToast(response.data.msg);
                            notePointUmeng("user_Real-name_count");
                            nameEdit.setFocusable(false);
                            idEdit.setFocusable(false);
                            nameEdit.setText(name);
                            idEdit.setText(idNumber);
                            commitBankCard();
                            break;
                        case "2":
                            showShortToast(response.data.msg);
                            notePointUmeng("user_Real-name_count");
                            nameEdit.setFocusable(false);
                            idEdit.setFocusable(false);
                            nameEdit.setText(name);
                            idEdit.setText(idNumber);
                            commitBankCard();
                            break;
                        // Result "3" opens the service-call dialog, the same one loadAuthStatus
                        // shows after three or more attempts. Any other result shows the server's
                        // message in a confirm dialog.
                        case "3":
                            showAuthLimitDialog();
                            break;
                        default:
                            showDialogMessage(response.data.msg);
                            break;
                    }
                } else {
                    showNoNetWorkToast();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    public void commitBankCard() {
        final String cardNo = cardNoEdit.getText().toString().trim();
        String bankName = bankText.getText().toString().trim();

        // Checks run in order (empty number, invalid number, no bank), and only the first failing
        // one is reported. For example, an empty card number with no bank chosen shows only the
        // card-number message.
        if (StringUtils.isEmpty(cardNo)) {
            showShortToast("请输入银行卡号");
        } else if (!AmountUtils.isValidBankCardNo(cardNo)) {
            showShortToast("请输入正确的银行卡号");
        } else if (selectedBankId == 0) {
            showShortToast("请选择银行");
        } else {
            AddBankCardReq req = new AddBankCardReq();
            req.userId = app.getLoginUserId();
            req.syscodeId = selectedBankId;
            // No branch is collected on this screen, so subbranch is sent empty.
            req.subbranch = "";
            req.cardNo = cardNo;

            LoadingHelper.showLoading(this);
            ApiClient.getInstance().addBankCard(req, new JsonResponseCallback<AddBankCardResp>(AddBankCardResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, AddBankCardResp response) {
                    LoadingHelper.dismissLoading();
                    // Both the outer result and data.result must be "1" for a success. A null
                    // response is treated as a network problem, and any other failure at the outer
                    // level shows errorMsg.
                    if (response == null || response.data == null || !"1".equals(response.result)) {
                        if (response == null) showNoNetWorkToast(); else showShortToast(response.errorMsg);
                        return;
                    }
                    if ("1".equals(response.data.result)) {
                        // The screen closes only after the user confirms the success dialog, not
                        // as soon as the response arrives.
                        DialogUtils.showSingleConfirmSimple(context, "您已绑卡成功", new DialogUtils.DialogClickListener() {

                            @Override
                            public void onPrimaryClick(Dialog dialog, View view) {
                                notePointUmeng("sb_01_02_01_01");
                                finish();
                            }
                        });
                    } else {
                        showShortToast(response.data.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                    LoadingHelper.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        }
    }

    TextWatcher cardNoWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The lookup fires whenever the text length becomes exactly six. Typing a 16-digit
            // number triggers it once on the sixth digit, and deleting back down to six digits
            // triggers it again.
            if (s.length() == 6) {
                queryBankName();
            }
        }
    };

    private void showAuthLimitDialog() {
        DialogUtils.showServiceCallDialog(context, true);
    }

    private void showDialogMessage(String message) {
        DialogUtils.showSingleConfirmSimple(context, message, null);
    }

    private void showBankPicker() {
        // When no list is loaded yet, this tap only starts the fetch and no picker appears. The
        // user has to tap again once the list has arrived.
        if (bankNameArray == null) {
            loadBankList();
        } else {
            BankPickerPopup menuWindow = new BankPickerPopup(SetNameAndCardActivity.this,
                    bankNameArray,
                    new BankPickerPopup.BankPickerListener() {

                        @Override
                        public void onBankSelected(int mIndex) {
                            bankText.setTextColor(getResources().getColor(R.color.black));
                            bankText.setTextSize(15);
                            // mIndex indexes bankNameArray, and because bankIdList is aligned with
                            // it, the same index gives the matching id.
                            selectedBankId = bankIdList.get(mIndex);
                            bankText.setText(bankNameArray[mIndex]);
                        }
                    });

            menuWindow.showAtLocation(SetNameAndCardActivity.this.findViewById(R.id.et_input_card_no), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public void loadAuthStatus() {
        FindAuthStatusAndCountReq req = new FindAuthStatusAndCountReq();
        req.userId = app.getLoginUserId();
        // Every status query sends the same fixed authentication type code.
        req.authTypeId = "2";

        LoadingHelper.showLoading(this);
        ApiClient.getInstance().findAuthStatusAndCount(req, new JsonResponseCallback<FindAuthStatusAndCountResp>(FindAuthStatusAndCountResp.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindAuthStatusAndCountResp response) {
                LoadingHelper.dismissLoading();
                // Only an outer result of "1" moves authState out of 0. Any other result leaves
                // the previous state, so at first the commit button keeps asking for the status.
                if ("1".equals(response.result)) {
                    authState = 1;
                    // authStatus "1" means already verified, which gives state 2: the fields are
                    // locked and filled with masked values, so commit goes straight to card
                    // binding.
                    if ("1".equals(response.data.authStatus)) {
                        authState = 2;
                        nameEdit.setFocusable(false);
                        idEdit.setFocusable(false);
                        // Values longer than seven characters keep the first 3 and last 4
                        // characters around 11 fixed asterisks. For example, 18 characters
                        // "110101199003071234" become "110***********1234", and the mask length
                        // does not depend on the input length. Values of seven characters or fewer
                        // are shown as they are.
                        if (response.data.cardNo.length() > 7) {
                            StringBuffer buffer = new StringBuffer(response.data.cardNo.substring(0, 3));
                            buffer.append("***********");
                            buffer.append(response.data.cardNo.substring(response.data.cardNo.length() - 4));
                            String cardNo = buffer.toString();
                            idEdit.setText(cardNo);
                        } else {
                            idEdit.setText(response.data.cardNo);
                        }

                        String realName = response.data.userName;
                        // Null, empty or the literal text "null" (any case) shows an empty name.
                        if (realName == null || realName.equalsIgnoreCase("") || realName.equalsIgnoreCase("null")) {
                            nameEdit.setText("");
                        } else if (realName.length() == 2) {
                            realName = realName.substring(0, 1) + "*";
                            nameEdit.setText(realName);
                        } else if (realName.length() == 3) {
                            realName = realName.substring(0, 1) + "**";
                            nameEdit.setText(realName);
                        } else if (realName.length() == 4) {
                            realName = realName.substring(0, 1) + "***";
                            nameEdit.setText(realName);
                        } else {
                            realName = realName.substring(0, 1) + "****";
                            nameEdit.setText(realName);
                        }
                    } else {
                        // Unverified users with three or more recorded attempts get the
                        // service-call dialog, but authState still becomes 1, so commit stays
                        // available.
                        if (response.data.authCount >= 3) {
                            showAuthLimitDialog();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {

                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    private void queryBankName() {
        // The text is read again here rather than taken from the watcher, so trailing spaces are
        // trimmed and the value sent is the current six-character prefix.
        final String cardNo = cardNoEdit.getText().toString().trim();

        QueryBankNameReq req = new QueryBankNameReq();
        req.backCardNo = cardNo;

        ApiClient.getInstance().checkBankCardNo(req, new JsonResponseCallback<QueryBankNameResp>(QueryBankNameResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, QueryBankNameResp response) {
                if (response != null && response.data != null) {
                    // A non-empty name is always displayed, but selectedBankId changes only when
                    // that exact name is in bankNameList. If it is not, the id picked earlier
                    // stays in place.
                    if (!"".equals(response.data.bankName)) {
                        String name = response.data.bankName;
                        bankText.setTextSize(15);
                        bankText.setTextColor(getResources().getColor(R.color.black));
                        bankText.setText(name);
                        int index = bankNameList.indexOf(name);
                        if (index != -1) {
                            selectedBankId = bankIdList.get(index);
                        }
                    } else {
                        // An empty name resets the label to the red prompt, but selectedBankId
                        // keeps any earlier choice.
                        bankText.setText("请选择");
                        bankText.setTextSize(13);
                        bankText.setTextColor(getResources().getColor(R.color.bigRedColor));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                showNoNetWorkToast();
            }
        });
    }
}
