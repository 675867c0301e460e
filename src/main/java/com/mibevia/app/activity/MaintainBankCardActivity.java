/*
 * Lets the user edit an existing bank card or bind a new one, depending on whether a serialized
 * "cardInfo" extra supplies a card id. initView fills the form from that extra and wires
 * listeners, and onResume fetches the province/city map. The shared fields bankId and cityId can
 * be set from several places. bankId comes from the extra, from a bank lookup once six digits are
 * typed, or from the bank picker result in onActivityResult. cityId comes from the extra or from
 * the province picker, which then loads branch names for the autocomplete. The submit button
 * validates the form and calls the edit or the add endpoint.
 */
package com.mibevia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.BranchBankAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.AddBankCardReq;
import com.mibevia.app.beans.request.BankNameReq;
import com.mibevia.app.beans.request.EditOnlyOneCardReq;
import com.mibevia.app.beans.request.GetProvinceCityReq;
import com.mibevia.app.beans.request.QueryBankNameReq;
import com.mibevia.app.beans.response.AddBankCardResp;
import com.mibevia.app.beans.response.BankNameResp;
import com.mibevia.app.beans.response.EditOnlyOneCardResp;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;
import com.mibevia.app.beans.response.GetBankCardTypeResp;
import com.mibevia.app.beans.response.GetProvinceCityResp;
import com.mibevia.app.beans.response.QueryBankNameResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AmountUtils;
import com.mibevia.app.view.ProvincePickerPopup;
import com.mibevia.consume.view.CustomEditText;
import com.nostra13.universalimageloader.core.ImageLoader;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Map;

public class MaintainBankCardActivity extends BaseMXActivity {

    @ViewInject(R.id.bank_card_type_iv)
    private ImageView bankCardTypeIv;

    @ViewInject(R.id.bank_card_type_textview)
    private TextView bankCardTypeText;

    @ViewInject(R.id.select_account_tv)
    private TextView selectAccountText;

    @ViewInject(R.id.branch_bank_name_auto)
    private AutoCompleteTextView branchBankNameAuto;

    @ViewInject(R.id.tv_bank_card_bottom)
    private TextView bankCardBottomTv;

    @ViewInject(R.id.content)
    private View contentView;

    @ViewInject(R.id.bank_card_info_et)
    private CustomEditText bankCardInfoEt;

    @ViewInject(R.id.bank_layout1)
    private View bankLayout1;

    @ViewInject(R.id.iv_close)
    private View closeIv;


    /**
     * Set only when the intent has extras; without them cardId stays 0 and submitting takes the
     * add path.
     */
    FindOnlyOneCardInfoResp.Data cardInfo;

    /**
     * Maps each province name to its cities, and each city name to its id; the picker callback
     * resolves cityId through it.
     */
    private Map<String, Map<String, Integer>> provinceCityMap;
    private String[] provinceNames;
    /**
     * cityIds and cityNames are reallocated for every province in loadProvinceCity, so after
     * loading they hold only the last province iterated.
     */
    private int[] cityIds;
    /**
     * Row i holds the city names of provinceNames[i], in the map's iteration order; both arrays
     * are passed to ProvincePickerPopup.
     */
    private String[][] cityNameGroups;
    private String[] cityNames;

    /**
     * 0 means no existing card, and onClick then submits through submitAddCard.
     */
    private int cardId;
    /**
     * 0 means no city chosen; loadBranchBanks refuses to run until it is set.
     */
    private int cityId;

    /**
     * 0 means no bank; the last writer among cardInfo, queryBankName and onActivityResult wins.
     */
    private int bankId;

    private ArrayList<String> bankNames = new ArrayList<>();
    private BranchBankAdapter bankNameAdapter;

    private GetBankCardTypeResp.Data.BankCardType bankCardType;

    @Override
    public int setLayoutResId() {
        return R.layout.maintain_bank_card_activity;
    }

    @Override
    public void initView() {

        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改银行卡");
        tv_topbar_right.setVisibility(View.GONE);
        iv_topbar_right.setVisibility(View.GONE);

        branchBankNameAuto.setThreshold(0);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cardInfo = (FindOnlyOneCardInfoResp.Data) bundle.getSerializable("cardInfo");

            // When isModifyApp is "2", the card number and bank selection are locked, while the
            // province and branch stay editable; disabled views also stop the bank click from
            // reaching onClick.
            if ("2".equals(cardInfo.isModifyApp)) {
                bankCardInfoEt.setEnabled(false);
                bankCardInfoEt.setClickable(false);
                bankLayout1.setEnabled(false);
                bankCardTypeText.setEnabled(false);
            }

            cardId = cardInfo.id;
            // bankId and cityId arrive as strings and are parsed here; a non-numeric value throws
            // NumberFormatException.
            bankId = Integer.valueOf(cardInfo.bankId);

            bankCardInfoEt.setText(cardInfo.cardNo);
            // Province, branch and cityId are restored only when a city name exists; otherwise
            // cityId stays 0 and branches cannot be loaded until a city is picked.
            if (!cardInfo.cityName.isEmpty()) {
                selectAccountText.setText(cardInfo.provinceName + "/" + cardInfo.cityName);
                branchBankNameAuto.setText(cardInfo.Subbranch);
                cityId = Integer.valueOf(cardInfo.cityId);
            }

            bankCardTypeText.setText(cardInfo.name);
            ImageLoader.getInstance().displayImage(cardInfo.bankImageUrl, bankCardTypeIv);
        }

        bankCardInfoEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The preview line under the card field is shown only while the field has focus.
                if (!hasFocus) {
                    bankCardBottomTv.setVisibility(View.GONE);
                }
            }
        });

        bankCardInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview echoes the text as typed, spaces included.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    bankCardBottomTv.setVisibility(View.GONE);
                } else {
                    bankCardBottomTv.setVisibility(View.VISIBLE);

                }
                bankCardBottomTv.setText(str);

                // 输入前6位卡号后查询所属银行
                if (str.replace(" ", "").length() == 6) {
                    // Fires each time the stripped length is exactly 6, so typing the sixth digit
                    // queries once, and deleting from seven digits back to six queries again.
                    queryBankName();
                }

            }
        });

        // Making the container focusable lets a touch on empty space take focus from the card
        // field; onTouch returns false, so the touch still reaches its normal handling.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentView.requestFocus();
                bankCardBottomTv.setVisibility(View.GONE);
                return false;
            }
        });

        branchBankNameAuto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The right padding grows from 15dp to 45dp while there is text, leaving room for
                // the close icon drawn over the field.
                if (s.length() > 0) {
                    branchBankNameAuto.setPadding(FormatUtils.dip2px(context, 90.0F), FormatUtils
                            .dip2px(context, 15.0F), FormatUtils.dip2px(context, 45.0F), FormatUtils
                            .dip2px(context, 15.0F));
                    closeIv.setVisibility(View.VISIBLE);
                } else {
                    branchBankNameAuto.setPadding(FormatUtils.dip2px(context, 90.0F), FormatUtils
                            .dip2px(context, 15.0F), FormatUtils.dip2px(context, 15.0F), FormatUtils
                            .dip2px(context, 15.0F));
                    closeIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        branchBankNameAuto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Uses the same padding rule as the text watcher, but shows the close icon only
                // while the field is focused and non-empty.
                if (hasFocus && branchBankNameAuto.getText().toString().length() > 0) {
                    branchBankNameAuto.setPadding(FormatUtils.dip2px(context, 90.0F), FormatUtils
                            .dip2px(context, 15.0F), FormatUtils.dip2px(context, 45.0F), FormatUtils
                            .dip2px(context, 15.0F));
                    closeIv.setVisibility(View.VISIBLE);
                } else {
                    branchBankNameAuto.setPadding(FormatUtils.dip2px(context, 90.0F), FormatUtils
                            .dip2px(context, 15.0F), FormatUtils.dip2px(context, 15.0F), FormatUtils
                            .dip2px(context, 15.0F));
                    closeIv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Province data is fetched from onResume rather than here.
     */
    @Override
    public void loadData() {
    }

    /**
     * Called from every onResume, and again from showProvincePicker if the arrays are still null.
     * Only a response with result 1 and a non-null list replaces the map and arrays.
     */
    private void loadProvinceCity() {
        GetProvinceCityReq req = new GetProvinceCityReq();
        LoadingHelper.showLoading(this);
        ApiClient.getInstance().getProvinceCityList(req, new JsonResponseCallback<GetProvinceCityResp>(GetProvinceCityResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetProvinceCityResp resp) {
                LoadingHelper.dismissLoading();
                if (resp != null && resp.data != null) {
                    if (resp.data.result == 1 && resp.data.list != null) {
                        provinceCityMap = resp.data.list;
                        provinceNames = new String[provinceCityMap.entrySet().size()];
                        // Both arrays are sized from the map before iterating, so index never runs
                        // past them.
                        initCityGroups(provinceCityMap.entrySet().size());

                        int index = 0;
                        for (Map.Entry<String, Map<String, Integer>> provinceEntry : provinceCityMap.entrySet()) {
                            provinceNames[index] = provinceEntry.getKey();

                            Map<String, Integer> cityMaps = provinceEntry.getValue();
                            cityNames = new String[cityMaps.entrySet().size()];
                            cityIds = new int[cityMaps.entrySet().size()];
                            // fillCityGroup writes into the cityNames and cityIds arrays allocated
                            // just above, which have the same size as cityMaps.
                            fillCityGroup(index, cityMaps);
                            index++;
                        }
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    private void initCityGroups(int length) {
        cityNameGroups = new String[length][];
    }

    /**
     * Copies one province's city names into its row of cityNameGroups, and also into cityNames and
     * cityIds at matching positions.
     */
    private void fillCityGroup(int provinceIndex, Map<String, Integer> cityMaps) {
        cityNameGroups[provinceIndex] = new String[cityMaps.size()];
        int i = 0;
        for (Map.Entry<String, Integer> cityEntry : cityMaps.entrySet()) {
            cityNameGroups[provinceIndex][i] = cityEntry.getKey();
            cityNames[i] = cityEntry.getKey();
            cityIds[i] = cityEntry.getValue();
            i++;
        }
    }

    /**
     * Sends the card number without spaces and shows no loading dialog. A non-empty bankName
     * updates the bank label and logo; bankId changes only if bankCode is also non-empty, for
     * example "102" makes bankId 102.
     */
    private void queryBankName() {
        QueryBankNameReq reqParam = new QueryBankNameReq();
        reqParam.backCardNo = bankCardInfoEt.getTextWithoutSpace();
        ApiClient.getInstance().checkBankCardNo(reqParam, new JsonResponseCallback<QueryBankNameResp>(QueryBankNameResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, QueryBankNameResp resp) {
                if (resp == null || resp.data == null) {
                    return;
                }
                // An empty bank name leaves the current bank display and bankId unchanged.
                if (!"".equals(resp.data.bankName)) {
                    bankCardTypeText.setTextSize(16);
                    bankCardTypeText.setTextColor(getResources().getColor(R.color.black));
                    bankCardTypeText.setText(resp.data.bankName);
                    ImageLoader.getInstance().displayImage(resp.data.bankImageUrl, bankCardTypeIv);
                    if (!StringUtils.isEmpty((CharSequence) resp.data.bankCode))
                        bankId = Integer.valueOf(resp.data.bankCode);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable throwable) {
                showNoNetWorkToast();
            }
        });
    }

    /**
     * 加载支行名称
     */
    public void loadBranchBanks() {
        // Needs both a bank and a city. The branch text is cleared before the request, so a branch
        // from the previous city cannot be submitted with the new cityId.
        if (bankId == 0) {
            showLongToast("请开户选择银行");
            return;
        }
        if (cityId == 0) {
            showShortToast("请重新选择省市");
            return;
        }
        branchBankNameAuto.setText("");
        BankNameReq bankNameReq = new BankNameReq();
        bankNameReq.syscodeId = bankId;
        bankNameReq.cityId = cityId;
        ApiClient.getInstance().getSubbranchListByCityId(bankNameReq, new JsonResponseCallback<BankNameResp>(BankNameResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BankNameResp resp) {
                LoadingHelper.dismissLoading();
                // The list is emptied before the result check, so a response with no usable data
                // leaves bankNames empty.
                bankNames.clear();
                if (resp == null || resp.data == null) {
                    return;
                }
                if ("1".equals(resp.data.result) && resp.data.list != null) {
                    bankNames = resp.data.list;
                    // The adapter is created once with the first list and refreshed with later
                    // ones.
                    if (bankNameAdapter == null) {
                        bankNameAdapter = new BranchBankAdapter(MaintainBankCardActivity.this, bankNames, 1000);
                        branchBankNameAuto.setAdapter(bankNameAdapter);
                    } else {
                        bankNameAdapter.setData(bankNames);
                        bankNameAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showShortToast("网络连接失败");
            }
        });

    }

    /**
     * Checks run in a fixed order: card number present, card number passing
     * AmountUtils.isBankCardNo, bank chosen, province label filled, branch filled. The first
     * failure shows a toast and stops. cardId identifies the card being replaced.
     */
    private void submitEditCard() {
        String branchBankName = branchBankNameAuto.getText().toString().trim();
        String selectAccount = selectAccountText.getText().toString().trim();
        String bankCardNo = bankCardInfoEt.getTextWithoutSpace();

        if (StringUtils.isEmpty((CharSequence) bankCardNo)) {
            showShortToast("请输入银行卡号");
            return;
        }

        if (!AmountUtils.isBankCardNo(bankCardNo)) {
            showShortToast("请输入正确的银行卡号");
            return;
        }

        if (bankId == 0) {
            showShortToast("请选择开户银行");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) selectAccount)) {
            showShortToast("请填入省市信息");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) branchBankName)) {
            showShortToast("请填入支行信息");
            return;
        }

        EditOnlyOneCardReq req = new EditOnlyOneCardReq();
        req.bankCardId = cardId;
        req.userId = app.getLoginUserId();
        req.bankCardTypeId = bankId;
        req.subbranch = branchBankName;
        req.cardNo = bankCardNo;
        req.cityId = cityId;
        LoadingHelper.showLoading(this);
        ApiClient.getInstance().editBankCardOnlyOneCard(req, new JsonResponseCallback<EditOnlyOneCardResp>(EditOnlyOneCardResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, EditOnlyOneCardResp resp) {
                LoadingHelper.dismissLoading();
                if (resp != null && resp.data != null) {
                    // Only result "1" counts as success and closes the screen; any other result
                    // shows the server's msg.
                    if ("1".equals(resp.data.result)) {
                        showShortToast("修改银行卡成功");
                        finish();
                    } else {
                        showShortToast(resp.data.msg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    /**
     * Runs the same checks as submitEditCard, apart from the province message. It sends no card
     * id, and the bank goes in syscodeId instead of bankCardTypeId.
     */
    public void submitAddCard() {
        String branchBankName = branchBankNameAuto.getText().toString().trim();
        String selectAccount = selectAccountText.getText().toString().trim();
        String bankCardNo = bankCardInfoEt.getTextWithoutSpace();

        if (StringUtils.isEmpty((CharSequence) bankCardNo)) {
            showShortToast("请输入银行卡号");
            return;
        }

        if (!AmountUtils.isBankCardNo(bankCardNo)) {
            showShortToast("请输入正确的银行卡号");
            return;
        }

        if (bankId == 0) {
            showShortToast("请选择开户银行");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) selectAccount)) {
            showShortToast("请选择省市");
            return;
        }

        if (StringUtils.isEmpty((CharSequence) branchBankName)) {
            showShortToast("请填入支行信息");
            return;
        }

        AddBankCardReq reqParam = new AddBankCardReq();
        reqParam.userId = app.getLoginUserId();
        reqParam.syscodeId = bankId;
        reqParam.subbranch = branchBankName;
        reqParam.cardNo = bankCardNo;
        reqParam.cityId = cityId;
        LoadingHelper.showLoading(this);
        ApiClient.getInstance().addBankCard(reqParam, new JsonResponseCallback<AddBankCardResp>(AddBankCardResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, AddBankCardResp resp) {
                LoadingHelper.dismissLoading();
                if (resp != null && resp.data != null) {
                    if ("1".equals(resp.data.result)) {
                        showShortToast("您已绑卡成功");
                        finish();
                    } else {
                        showShortToast(resp.data.msg);
                    }
                } else {
                    showShortToast(resp.errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errMsg, Throwable throwable) {
                LoadingHelper.dismissLoading();
                showNoNetWorkToast();
            }
        });
    }

    private void showProvincePicker() {
        // If the data has not loaded yet, this only starts the fetch, and the user must tap again
        // to see the picker.
        if (provinceNames == null || cityNameGroups == null) {
            loadProvinceCity();
            return;
        }
        new ProvincePickerPopup(this,
                provinceNames,
                cityNameGroups,
                new ProvincePickerPopup.OnProvinceSelectedListener() {
                    @Override
                    public void onSelected(String selectCityName) {
                        selectAccountText.setText(selectCityName);

                        // The picker returns "province/city" and the string is split at the first
                        // '/'. For example, "ProvA/CityB" looks up
                        // provinceCityMap.get("ProvA").get("CityB").
                        Map<String, Integer> cityIds = provinceCityMap.get(selectCityName.substring(0, selectCityName.indexOf('/')));
                        cityId = cityIds.get(selectCityName.substring(selectCityName.indexOf('/') + 1));

                        // Choosing a city immediately reloads that city's branches for the current
                        // bank.
                        loadBranchBanks();
                    }
                }).showAtLocation(findViewById(R.id.select_account_tv), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    @OnClick({R.id.iv_close, R.id.bank_layout1, R.id.bank_card_type_textview, R.id.open_account_layout, R.id.add_bank_card_but})
    public void onClick(View view) {
        // For every view other than the preview line, the preview is hidden and the card field
        // loses focus.
        if (view.getId() != R.id.tv_bank_card_bottom) {
            bankCardBottomTv.setVisibility(View.GONE);
            bankCardInfoEt.clearFocus();
        }
        branchBankNameAuto.clearFocus();
        switch (view.getId()) {
            case R.id.iv_close:
                branchBankNameAuto.setText("");
                break;
            case R.id.bank_layout1:
            case R.id.bank_card_type_textview:
                // Request code 1; onActivityResult does not check it and reads only the "bankCard"
                // extra.
                startActivityForResult(new Intent(this, SelectCarryPICBankTypeActivity.class), 1);
                break;
            case R.id.open_account_layout:
                showProvincePicker();
                break;
            case R.id.add_bank_card_but:
                // A positive cardId, which comes from cardInfo, edits that card; 0 adds a new one.
                if (cardId > 0) {
                    submitEditCard();
                } else {
                    submitAddCard();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reloads the province data every time the screen returns, including after the bank
        // picker closes.
        loadProvinceCity();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN, the keyboard is hidden if an EditText has focus and the touch lands
        // outside it; super is still called, so the event is handled normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                IBinder windowToken = null;
                if (v != null) {
                    windowToken = v.getWindowToken();
                }
                hideKeyboard(windowToken);
            }
        }
        //必须调用该方法，否则不会响应OnClick等事件
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Returns true only when v is an EditText and the touch is outside its window bounds. The
     * comparisons are strict, so for a field with left 30 and width 300, x must lie strictly
     * between 30 and 330 to count as inside, and x = 30 counts as outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean isTouchOutsideEditText = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的如果是输入框区域，保留点击EditText的事件
                isTouchOutsideEditText = false;
            } else {
                isTouchOutsideEditText = true;
            }
        }
        return isTouchOutsideEditText;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, when no view has focus, leaves the keyboard as it is.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and requestCode are ignored; any returned "bankCard" extra replaces bankId
        // and the bank display.
        if (data != null && data.getSerializableExtra("bankCard") != null) {
            bankCardType = (GetBankCardTypeResp.Data.BankCardType) data.getSerializableExtra("bankCard");
            bankId = bankCardType.id;
            bankCardTypeText.setText(bankCardType.name);
            bankCardTypeText.setTextSize(16);
            bankCardTypeText.setTextColor(getResources().getColor(R.color.black));
            // The old logo is cleared first, so it does not stay visible while the new image
            // loads.
            bankCardTypeIv.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(bankCardType.bankImageUrl, bankCardTypeIv);
        }
    }
}
