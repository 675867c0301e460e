/*
 * Lets the logged-in user bind a bank card. onResume starts the auth check, the masked real name,
 * the bank list and the province/city tree, and clicks open a bank picker, a city picker or the
 * submit path. Typing the sixth card digit looks up the bank name and, when that name is in the
 * loaded list, the bank id. The "laiyuan" extra picks a card-only submit (source 1, with the
 * location and branch views hidden) or one that also needs a city and a branch. That branch comes
 * from the city picker and then a branch search keyed by bank id and city id. Submitting runs only
 * after the auth check has set authenticated, and both submit paths finish with result code 2 and
 * the card number as "bankcard_id".
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.BranchBankAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AddBankCardReq;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.request.BankNameReq;
import com.mibevia.app.beans.request.FindUserInfoReq;
import com.mibevia.app.beans.request.GetProvinceCityReq;
import com.mibevia.app.beans.request.QueryBankNameReq;
import com.mibevia.app.beans.response.AddBankCardResp;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.BankNameResp;
import com.mibevia.app.beans.response.FindUserInfoResp;
import com.mibevia.app.beans.response.GetBankCardTypeResp;
import com.mibevia.app.beans.response.GetProvinceCityResp;
import com.mibevia.app.beans.response.QueryBankNameResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.BankPickerPopup;
import com.mibevia.app.view.CityPickerPopup;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddBankCardActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_account_name)
    private TextView accountNameTv;
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameTv;
    @ViewInject(R.id.et_bank_card_info)
    private EditText bankCardEdit;

    /**
     * Value of the "laiyuan" extra. 1 selects the card-only flow; any other value, including 0
     * when no extras arrive, selects the flow that needs a branch.
     */
    private int source;
    /**
     * Latest non-empty bank list from loadBankNames, in server order.
     */
    private List<GetBankCardTypeResp.Data.BankCardType> bankCardTypes;
    /**
     * Used only as the loop variable in loadBankNames, so after a load it holds the last bank in
     * the list, not the user's choice.
     */
    private GetBankCardTypeResp.Data.BankCardType selectedBankCardType;
    /**
     * Array copy of bankNameList handed to the picker. It stays null until the first non-empty
     * load, and showBankPicker uses that null to decide whether to load or to show.
     */
    private String[] bankNames;
    /**
     * Bank id sent as syscodeId; 0 means no bank is chosen, which submitBankCardWithBranch
     * rejects. It is set by the picker, or by the card-prefix lookup when the returned name is
     * found in bankNameList.
     */
    private int bankId;

    @ViewInject(R.id.select_account_tv)
    private TextView select_account_tv;
    @ViewInject(R.id.open_account_layout1)
    private RelativeLayout open_account_layout1;
    /**
     * Province name to (city name to city id). The city picker callback uses it to turn the picked
     * "province/city" text into cityId.
     */
    private Map<String, Map<String, Integer>> provinceCityMap;
    private String[] provinceNames;
    /**
     * Stays 0 until a picked city resolves, and loadBranchBanks refuses to search while it is 0.
     */
    int cityId;
    /**
     * cityNames and cityIds are reallocated for every province while loading, so after a load they
     * hold only the cities of the province iterated last.
     */
    private String[] cityNames;
    private int[] cityIds;
    /**
     * Row i lists the city names of provinceNames[i]; the city picker reads both arrays together.
     */
    private String[][] cityNamesByProvince;

    // 选择支行功能 start
    @ViewInject(R.id.branch_bank_name_auto1)
    private AutoCompleteTextView branch_bank_name_edit;
    /**
     * Created on the first branch response; later responses reuse it through setData.
     */
    private BranchBankAdapter branchAdapter;// 自动搜索支行名称适配器
    // 选择支行功能 end

    public List<String> bankNameList = new ArrayList<String>();
    /**
     * Parallel to bankNameList: index i of each list describes the same bank, which both the
     * picker and the prefix lookup rely on.
     */
    public List<Integer> bankIdList = new ArrayList<Integer>();

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("绑定银行卡");
        tv_topbar_right.setVisibility(View.GONE);
        iv_topbar_right.setVisibility(View.GONE);

        // Puts the cursor after any text already in the card field.
        bankCardEdit.setSelection(bankCardEdit.getText().toString().trim().length());
        bankCardEdit.addTextChangedListener(textWatcher);
        
        // With no extras, source keeps its default 0 and the branch flow applies.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            source = bundle.getInt("laiyuan");
        }

        // The card-only flow hides the location row and the branch field, since submitBankCard
        // sends neither.
        if (source == 1) {
            open_account_layout1.setVisibility(View.GONE);
            branch_bank_name_edit.setVisibility(View.GONE);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            // Fires only when the length is exactly 6, so the lookup runs each time the text
            // passes through six characters. A paste that jumps straight past six skips it, and
            // deleting back to six runs it again.
            if (edit.length() == 6) {// 输入前六位数字即可匹配
                queryBankName();
            }
        }
    };
    

    /**
     * Refills the parallel name/id lists and the picker array from the bank list endpoint. A
     * response with an empty list leaves the earlier data in place.
     */
    public void loadBankNames() {
        ApiClient.getInstance().getBankCardType("/bankCard/findBankNameListOfYeePay.mxd?type=bank", new JsonResponseCallback<GetBankCardTypeResp>(GetBankCardTypeResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetBankCardTypeResp resp) {
                if (resp != null && resp.data != null) {
                    if (resp.data.list != null && resp.data.list.size() > 0) {
                        bankCardTypes = resp.data.list;
                        // Both lists are cleared before the refill so their indices stay aligned.
                        if (bankNameList.size() > 0) {
                            bankNameList.clear();
                        }
                        bankIdList.clear();
                        for (int i = 0; i < bankCardTypes.size(); i++) {
                            selectedBankCardType = bankCardTypes.get(i);
                            String bankName = selectedBankCardType.name;
                            bankNameList.add(bankName);

                            int bankID = selectedBankCardType.id;
                            bankIdList.add(bankID);
                        }
                        // Rebuilds the picker array from the refilled name list, in the same
                        // order.
                        bankNames = new String[bankNameList.size()];
                        for (int i = 0; i < bankNameList.size(); i++) {
                            bankNames[i] = bankNameList.get(i);
                        }
                    }
                } else {
                    // Reached when the response or its data is missing; shows the server's error
                    // message.
                    showShortToast(resp.errorMsg);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 
     * 添加银行卡
     */
    public void submitBankCard() {
        // Checks in order: empty number, then format through AmountUtils.isBankCardNo. Only the
        // first failing check shows its toast. bankId is sent as it stands, even 0, and no cityId
        // is set.
        String bankCardNo = bankCardEdit.getText().toString().trim();
        if (StringUtils.isEmpty(bankCardNo)) {
            showShortToast("请输入银行卡号");
        }else if (AmountUtils.isBankCardNo(bankCardNo)==false) {
            showShortToast("请输入正确的银行卡号");
         } else {
             AddBankCardReq req = new AddBankCardReq();
             req.userId = app.getLoginUserId();
             req.syscodeId = bankId;
             // The card-only flow always sends an empty branch.
             req.subbranch = "";
             req.cardNo = bankCardNo;

             // The loading dialog is dismissed in both callbacks, on success and on failure.
             LoadingHelper.showLoading(this);
             ApiClient.getInstance().addBankCard(req, new JsonResponseCallback<AddBankCardResp>(AddBankCardResp.class) {
                 @Override
                 public void onSuccess(int statusCode, Header[] headers, AddBankCardResp resp) {
                     LoadingHelper.dismissLoading();
                     if (resp != null && resp.data != null) {
                         String result = resp.data.result;
                         // Only result "1" counts as bound; any other value shows the server's msg
                         // and keeps the screen open.
                         if ("1".equals(result)) {
                             showShortToast("绑定银行卡成功");
                             Intent intent = new Intent();
                             // Returns the field's current text to the caller with result code 2,
                             // then closes.
                             intent.putExtra("bankcard_id", bankCardEdit.getText().toString().trim());
                             setResult(2, intent);
                             finish();
                         } else {
                             showShortToast(resp.data.msg);
                         }
                     } else {
                         showShortToast(resp.errorMsg);
                     }
                 }

                 @Override
                 public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
                     LoadingHelper.dismissLoading();
                     showNoNetWorkToast();
                 }
             });
         }

    }

    /**
     * Checks card emptiness, card format, bankId != 0, a chosen province/city and a branch, in
     * that order; the first one that fails shows its toast. For example, a valid card with no bank
     * picked stops at "请选择银行".
     */
    public void submitBankCardWithBranch() {
		String bankCardNo = bankCardEdit.getText().toString().trim();
		String branchBank = branch_bank_name_edit.getText().toString().trim();
        String openAccountProvinceCity = select_account_tv.getText().toString().trim();
		if (StringUtils.isEmpty(bankCardNo)) {
			showShortToast("请输入银行卡号");
        }else if (AmountUtils.isBankCardNo(bankCardNo)==false) {
            showShortToast("请输入正确的银行卡号");
		} else if (bankId == 0) {
			showShortToast("请选择银行");
        } else if (StringUtils.isEmpty(openAccountProvinceCity)) {
            showShortToast("请选择省市");
		} else if (StringUtils.isEmpty(branchBank)) {
			showShortToast("请填入支行信息");
        } else {
            AddBankCardReq req = new AddBankCardReq();
            req.userId = app.getLoginUserId();
            req.syscodeId = bankId;
            req.subbranch = branchBank;
			req.cardNo = bankCardNo;
            // cityId comes from the city picker callback and must match the chosen province/city
            // text.
            req.cityId = cityId;

            LoadingHelper.showLoading(this);
            ApiClient.getInstance().addBankCard(req, new JsonResponseCallback<AddBankCardResp>(AddBankCardResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, AddBankCardResp resp) {
                    LoadingHelper.dismissLoading();
                    if (resp != null && resp.data != null) {
                        String result = resp.data.result;
                        if ("1".equals(result)) {
                            showShortToast("您已绑卡成功");
                            Intent intent = new Intent();
                            intent.putExtra("bankcard_id", bankCardEdit.getText().toString().trim());
                            setResult(2, intent);
                            finish();
                        } else {
                            showShortToast(resp.data.msg);
                        }
                    } else {
                        showShortToast(resp.errorMsg);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
                    LoadingHelper.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        }

    }

    /**
     * 
     * 根据银行卡号查询对应的银行卡信息
     */
    private void queryBankName() {
        // Sends the text as it stands, which is the six-digit prefix when called from the watcher.
        String bankCardNo = bankCardEdit.getText().toString().trim();
        QueryBankNameReq req = new QueryBankNameReq();
        req.backCardNo = bankCardNo;
        ApiClient.getInstance().checkBankCardNo(req, new JsonResponseCallback<QueryBankNameResp>(QueryBankNameResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, QueryBankNameResp resp) {
                if (resp != null && resp.data != null) {
                    // A non-empty bankName shows in black at size 16. An empty one resets the
                    // label to the red size-13 "请选择" prompt without clearing bankId.
                    if (!"".equals(resp.data.bankName)) {
                        String bn = resp.data.bankName;
                        bankNameTv.setTextSize(16);
                        bankNameTv.setTextColor(getResources().getColor(R.color.black));
                        bankNameTv.setText(bn);
                        // Maps the name to an id only if the bank list is loaded and holds that
                        // exact name; otherwise bankId keeps its earlier value.
                        int idx = bankNameList.indexOf(bn);
                        if (idx != -1) {
                            bankId = bankIdList.get(idx);
                        }
                    } else {
                        bankNameTv.setText("请选择");
                        bankNameTv.setTextSize(13);
                        bankNameTv.setTextColor(getResources().getColor(R.color.bigRedColor));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
                showNoNetWorkToast();
            }
        });
    }

    // 获取省市信息 start
    private void loadProvinceCities() {
        // Shows loading; both callbacks dismiss it.
        GetProvinceCityReq req = new GetProvinceCityReq();
        LoadingHelper.showLoading(this);
        ApiClient.getInstance().getProvinceCityList(req, new JsonResponseCallback<GetProvinceCityResp>(GetProvinceCityResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetProvinceCityResp resp) {
                LoadingHelper.dismissLoading();
                if (resp != null && !"".equals(resp.data)) {
                    // Only result 1 with a list is used; anything else leaves the earlier arrays
                    // untouched.
                    if (resp.data.result == 1 && resp.data.list != null) {
                        provinceCityMap = resp.data.list;
                        provinceNames = new String[provinceCityMap.entrySet().size()];
                        initProvinceArrays(provinceCityMap.entrySet().size());
                        int i = 0; // 0起始计数
                        // Rows follow the map's iteration order, and i is incremented only after
                        // fillCityArrays has used it, so row i matches provinceNames[i].
                        for (Map.Entry<String, Map<String, Integer>> provinceCity : provinceCityMap.entrySet()) {
                            provinceNames[i] = provinceCity.getKey();
                            Map<String, Integer> cities = provinceCity.getValue();
                            // Fresh arrays sized to this province's cities must exist before
                            // fillCityArrays writes into them.
                            cityNames = new String[cities.entrySet().size()];
                            cityIds = new int[cities.entrySet().size()];
                            fillCityArrays(i++, cities);
                        }
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Allocates one empty row per province; fillCityArrays fills each row.
     */
    private void initProvinceArrays(int cnt) {
        cityNamesByProvince = new String[cnt][];
    }

    /**
     * Walks one province's cities, writing each name into row i and into the shared
     * cityNames/cityIds at the same index j. The callers size those arrays to cities.size()
     * beforehand.
     */
    private void fillCityArrays(int i, Map<String, Integer> cities) {
        cityNamesByProvince[i] = new String[cities.size()];
        int j = 0;
        for (Map.Entry<String, Integer> elem : cities.entrySet()) {
            cityNamesByProvince[i][j] = elem.getKey();
            cityNames[j] = elem.getKey();
            cityIds[j] = elem.getValue();
            j++;
        }
    }

    // 获取省市信息 end

    // 获取支行信息 start
    private ArrayList<String> branchList = new ArrayList<String>();

    public void loadBranchBanks() {
        // Without a resolved city there is nothing to search, so the user is asked to pick again.
        if (cityId == 0) {
            showShortToast("请重新选择省市");
        } else {
            // Clears any typed branch, since the old text belongs to the earlier bank or city.
            branch_bank_name_edit.setText("");
            BankNameReq req = new BankNameReq();
            req.syscodeId = bankId;
            req.cityId = cityId;
            ApiClient.getInstance().getSubbranchListByCityId(req, new JsonResponseCallback<BankNameResp>(BankNameResp.class) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, BankNameResp resp) {
                    LoadingHelper.dismissLoading();
                    // Clears the old list before the server list replaces the reference, so a
                    // failed result leaves an empty list.
                    branchList.clear();
                    if (resp != null && resp.data != null && "1".equals(resp.data.result) && resp.data.list != null) {
                        branchList = resp.data.list;
                        // The adapter is created once and bound to the field; later responses only
                        // swap its data and refresh.
                        if (branchAdapter == null) {
                            branchAdapter = new BranchBankAdapter(AddBankCardActivity.this, branchList, 1000);
                            branch_bank_name_edit.setAdapter(branchAdapter);
                        } else {
                            branchAdapter.setData(branchList);
                            branchAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {
                    LoadingHelper.dismissLoading();
                    showNoNetWorkToast();
                }
            });
        }
    }

    // 获取支行信息 end

    /**
     * 点击输入框以外区域时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Acts only on ACTION_DOWN, so each tap checks the keyboard once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                assert view != null;
                hideKeyboard(view.getWindowToken());
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard
        // hides.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the event's x/y with the focused EditText's window bounds. For example, a field at
     * left 40, top 300, 600 wide and 100 high counts as inside for x in (40, 640) and y in (300,
     * 400), so a tap at y 450 is outside. Edges count as outside, and a null or non-EditText view
     * gives false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent e) {
        if (v != null && v instanceof EditText) {
            int[] editText = { 0, 0 };
            v.getLocationInWindow(editText);
            int left = editText[0], top = editText[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(e.getX() > left && e.getX() < right && e.getY() > top && e.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * All loading happens in onResume instead.
     */
    @Override
    public void loadData() {

    }

    /**
     * [实名认证接口]
     */
    private void loadRealName() {
        FindUserInfoReq req = new FindUserInfoReq();
        req.userId = app.getLoginUserId();
        ApiClient.getInstance().findUserInfo(req, new JsonResponseCallback<FindUserInfoResp>(FindUserInfoResp.class) {

            // Failures are silent and leave the name label as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, FindUserInfoResp resp) {
                // Success needs result "1"; any other result shows the network toast.
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    String realName = resp.data.realName;
                    // Null, empty and the literal text "null" all clear the label.
                    if (realName != null && !realName.equalsIgnoreCase("") && !realName.equalsIgnoreCase("null")) {
                        // Keeps the first character and masks the rest: "AB" becomes "A*", three
                        // characters give one plus "**", four give one plus "***". Any other
                        // length, including 1 or 5 and more, gives the first character plus
                        // "****".
                        if (realName.length() == 2) {
                            String name = realName.substring(0, 1) + "*";
                            accountNameTv.setText(name);
                        } else if (realName.length() == 3) {
                            String name = realName.substring(0, 1) + "**";
                            accountNameTv.setText(name);
                        } else if (realName.length() == 4) {
                            String name = realName.substring(0, 1) + "***";
                            accountNameTv.setText(name);
                        } else {
                            String name = realName.substring(0, 1) + "****";
                            accountNameTv.setText(name);
                        }
                    } else {
                        accountNameTv.setText("");
                    }
                } else {
                    showNoNetWorkToast();
                }
            }
        });
    }

    /**
     * 验证用户是否已进行实名认证，绑卡需要实名认证通过
     */



    private boolean authenticated = false;

    /**
     * Asks for auth type "2". A status other than "9" opens the real-name dialog, and the flag is
     * set from the same status.
     */
    public void checkAuthInfo(final Context context) {
        AuthInfoReq req = new AuthInfoReq();
        req.userId = app.getLoginUserId();
        req.authTypeId = "2";
        ApiClient.getInstance().findAuthInfo(req, new JsonResponseCallback<AuthInfoResp>(AuthInfoResp.class) {

            // Failures are silent and leave authenticated unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AuthInfoResp resp) {
                if (resp != null && resp.data != null) {
                    if (!resp.data.status.equals("9")) {
                        DialogUtils.showRealNameAuthDialog(AddBankCardActivity.this.context, true);
                    }
                    authenticated = resp.data.status.equals("9");
                }
            }
        });
    }


    @Override
    public int setLayoutResId() {
        return R.layout.add_bank_card_activity;
    }


    @Override
    @OnClick({
        R.id.banklayout,R.id.tv_bank_name,
        R.id.open_account_layout1,R.id.select_account_tv,R.id.add_bank_card_btn})
    public void onClick(View view) {
        // Both bank views open the bank picker, and both location views open the city picker.
        switch (view.getId()) {
        case R.id.banklayout:
            showBankPicker();
            break;
        case R.id.tv_bank_name:
            showBankPicker();
            break;
        case R.id.open_account_layout1:
            showCityPicker();
            break;
        case R.id.select_account_tv:
            showCityPicker();
            break;
        case R.id.add_bank_card_btn:
            // The analytics point is recorded on every tap, before the auth check.
            notePointUmeng("tx_02_01_01_01");
            // When not yet authenticated, the tap only re-runs the check, which may show the
            // dialog, and the user must tap again after it passes.
            if (authenticated) {
                if (source == 1) {
                    submitBankCard();
                } else {
                    submitBankCardWithBranch();
                }
            } else {
                checkAuthInfo(this);
            }
            break;
        }
    }
    
    private void showCityPicker() {
        // If the province/city data is not loaded yet, the tap starts the load instead, and the
        // user taps again once it arrives.
        if (provinceNames != null && cityNamesByProvince != null) {
            CityPickerPopup popup = new CityPickerPopup(AddBankCardActivity.this, provinceNames, cityNamesByProvince, new CityPickerPopup.CityPickerListener() {

                @Override
                public void onCityPicked() {
                    // Expects the view to hold "province/city" when the callback runs and splits
                    // it at the first '/'. For example, "A/B" looks up province "A" and then city
                    // "B" to get cityId.
                    String tempCityName = select_account_tv.getText().toString();
                    Map<String, Integer> citiesById;
                    citiesById = provinceCityMap.get(tempCityName.substring(0, tempCityName.indexOf('/')));
                    cityId = citiesById.get(tempCityName.substring(tempCityName.indexOf('/') + 1));
                    // A new city starts a new branch search for the current bank.
                    loadBranchBanks();
                }
            });
            popup.showAtLocation(findViewById(R.id.select_account_tv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            loadProvinceCities();
        }
    }
    private void showBankPicker() {
        // The first tap before the bank list has arrived starts the load, and a later tap shows
        // the picker.
        if (bankNames == null) {
            loadBankNames();
        } else {
            BankPickerPopup popup = new BankPickerPopup(AddBankCardActivity.this, bankNames, new BankPickerPopup.BankPickerListener() {

                @Override
                public void onBankSelected(int position) {
                    bankNameTv.setTextColor(getResources().getColor(R.color.black));
                    bankNameTv.setTextSize(16);
                    // position indexes the parallel name and id lists, which is why they must stay
                    // aligned.
                    bankNameTv.setText(bankNameList.get(position));
                    bankId = bankIdList.get(position);
                }
            });
            popup.showAtLocation(findViewById(R.id.tv_bank_name), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    /**
     * @return the province/city selection view
     */
    public TextView getSelectAccountTv() {

        return select_account_tv;
    }


    @Override
    protected void onResume() {
        // Runs all four requests on every resume, so returning from the auth screen refreshes
        // authenticated. The responses are asynchronous and may arrive in any order.
        checkAuthInfo(this);
        loadRealName();
        loadBankNames();
        loadProvinceCities();
		super.onResume();
	}

    
}
