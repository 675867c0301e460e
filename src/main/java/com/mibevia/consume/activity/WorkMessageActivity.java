/*
 * Edits the work information: company name, address, detailed address, office phone and monthly
 * income. The sticky WorkMessage is copied into work, which the pickers and save then update and
 * post. The company address comes from a three-level province, city and county picker, and the
 * income comes from pickCode. pickCode is also shared with ContactsActivity: it merges every code
 * dictionary whose typeName contains a label, shows their names, and writes the chosen name to a
 * view's text and its code to the view's tag.
 */
package com.mibevia.consume.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.consume.beans.bean.WorkMessage;
import com.mibevia.consume.beans.response.AddressCodeInfo;
import com.mibevia.consume.beans.response.QueryCodelistResp;
import com.mibevia.consume.utils.picker.AddressPickerHelper;
import com.mibevia.consume.utils.picker.data.adapter.AddressDataAdapter;

import de.greenrobot.event.EventBus;
import info.enjoycode.itempicker.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class WorkMessageActivity extends BaseMXActivity {
    @ViewInject(R.id.et_company_name)
    private EditText companyNameEdit;
    @ViewInject(R.id.tv_company_address)
    private TextView addressView;
    @ViewInject(R.id.et_company_detailed_address)
    private EditText detailedAddressEdit;
    @ViewInject(R.id.et_office_phone)
    private EditText officePhoneEdit;
    @ViewInject(R.id.tv_monthly_income)
    private TextView incomeView;

    /**
     * Starts empty and is replaced by a copy of the sticky event; both pickers and save write into
     * it.
     */
    private WorkMessage work = new WorkMessage();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_work_message;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("工作信息");
        setTitleRightText("保存", this::save);
        WorkMessage sticky = EventBus.getDefault().getStickyEvent(WorkMessage.class);
        if (sticky != null) {
            // A JSON round trip gives a separate copy, so edits here do not change the sticky
            // object.
            work = JSON.parseObject(JSON.toJSONString(sticky), WorkMessage.class);
            companyNameEdit.setText(work.companyName);
            // The address line is set only when a province name exists; city and county are
            // printed as they are.
            if (work.companyProvinceName != null) {
                addressView.setText(work.companyProvinceName + " " + work.companyCityName + " " + work.companyCountyName);
            }
            detailedAddressEdit.setText(work.companyDetailedAddress);
            officePhoneEdit.setText(work.officePhone);
            incomeView.setText(work.monthlyIncomeName);
            incomeView.setTag(work.monthlyIncomeCode);
        }
    }

    @Override
    public void loadData() {
    }

    @OnClick({R.id.tv_company_address, R.id.tv_monthly_income})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_monthly_income) {
            pickCode(this, incomeView, "收入");
            return;
        }
        // The address tree comes from application-wide data; null or empty data shows a message
        // instead of a picker.
        final AddressCodeInfo info = MinxinApplication.getInstance2().getAddressCode();
        if (info == null || info.data == null || info.data.codeList == null || info.data.codeList.isEmpty()) {
            LoadingHelper.showMessage(this, "暂无可选地址");
            return;
        }
        AddressPickerHelper.showAddressPicker(this, info, new AddressDataAdapter(), addressView, new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int o1, int o2, int o3) {
                // The three indexes walk the tree in order: province in codeList, city in its
                // children, county in the city's children.
                AddressCodeInfo.Province province = info.data.codeList.get(o1);
                AddressCodeInfo.City city = province.children.get(o2);
                AddressCodeInfo.County county = city.children.get(o3);
                work.companyProvinceCode = province.id;
                work.companyProvinceName = province.province;
                work.companyCityCode = city.id;
                work.companyCityName = city.city;
                work.companyCountyCode = county.id;
                work.companyCountyName = county.county;
                addressView.setText(province.province + " " + city.city + " " + county.county);
            }

            @Override
            public void onOptionsTextSelect(String options1Text, String options2Text, String options3Text) {
            }
        });
    }

    private void save() {
        work.companyName = companyNameEdit.getText().toString().trim();
        work.companyDetailedAddress = detailedAddressEdit.getText().toString().trim();
        work.officePhone = officePhoneEdit.getText().toString().trim();
        work.monthlyIncomeName = incomeView.getText().toString();
        // Null unless an income was picked or prefilled.
        work.monthlyIncomeCode = (String) incomeView.getTag();
        // The same object that was filled from the sticky copy, so fields the form does not show
        // keep their prefilled values.
        EventBus.getDefault().post(work);
        finish();
    }

    /**
     * Offers the codes of the dictionary whose typeName contains typeName; the chosen name goes to
     * view's text and its code to view's tag.
     */
    static void pickCode(Activity activity, final TextView view, String typeName) {
        final List<QueryCodelistResp.CodeInfo.Code> codes = new ArrayList<>();
        // Every matching dictionary is merged in list order, because typeName is matched as a
        // substring.
        for (QueryCodelistResp.CodeInfo.CodeListInfo dict : MinxinApplication.getInstance2().getCodeList()) {
            if (dict.typeName != null && dict.typeName.contains(typeName) && dict.codeList != null) {
                codes.addAll(dict.codeList);
            }
        }
        if (codes.isEmpty()) {
            LoadingHelper.showMessage(activity, "暂无可选项");
            return;
        }
        // names is parallel to codes, so the picker's first index selects from both.
        ArrayList<String> names = new ArrayList<>();
        for (QueryCodelistResp.CodeInfo.Code code : codes) {
            names.add(code.name);
        }
        OptionsPopupWindow picker = new OptionsPopupWindow(activity);
        picker.setPicker(names);
        picker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int o1, int o2, int o3) {
                // Only the first option index is used, since the picker holds a single list.
                view.setText(codes.get(o1).name);
                view.setTag(codes.get(o1).code);
            }

            @Override
            public void onOptionsTextSelect(String options1Text, String options2Text, String options3Text) {
            }
        });
        picker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
