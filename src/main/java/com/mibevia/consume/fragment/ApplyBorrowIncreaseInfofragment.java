/*
 * Drives the second page of a loan application, where the user fills four sections: credit card,
 * work, education and a second contact. Each section value is held three times: in a private
 * field, in a section bean, and in borrowReq. The fields are first seeded from the host activity's
 * filledInResp and the fragment arguments in initViews. They are then replaced by beans that
 * arrive through onEventMainThread from the editor screens that onClick opens. onPause rebuilds
 * the beans from the fields and posts them as sticky events, and submitBorrowInfo sends borrowReq
 * as JSON.
 */
package com.mibevia.consume.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.base.BaseMXFragment;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.bean.ContactInfoDetail;
import com.mibevia.consume.activity.ApplyBorrowActivity;
import com.mibevia.consume.activity.ContactsActivity;
import com.mibevia.consume.activity.CreditCardInfoActivity;
import com.mibevia.consume.activity.CreditCardInfoEditActivity;
import com.mibevia.consume.activity.EducationBackgroundEditActivity;
import com.mibevia.consume.activity.WorkMessageActivity;
import com.mibevia.consume.api.LoanApi;
import com.mibevia.consume.beans.bean.CreditCardInfo;
import com.mibevia.consume.beans.bean.EducInfo;
import com.mibevia.consume.beans.bean.WorkMessage;
import com.mibevia.consume.beans.request.BorrowInfoReq;
import com.mibevia.consume.beans.request.BorrowReq;
import com.mibevia.consume.beans.response.BorrowPageTwoSubmitResp;
import com.mibevia.consume.beans.response.GetInfoFilledInResp;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ApplyBorrowIncreaseInfofragment extends BaseMXFragment {
    /**
     * Builds up everything sent on submit: section fields are set in initViews and
     * onEventMainThread, IDs in initViews and onHiddenChanged, and identity fields in
     * submitBorrowInfo.
     */
    BorrowReq borrowReq = new BorrowReq(); //借款请求
    /**
     * These section beans are rebuilt from the private fields and posted sticky in onPause;
     * onEventMainThread replaces them with the objects it receives.
     */
    CreditCardInfo creditCardInfo = new CreditCardInfo();
    ContactInfoDetail contactInfo = new ContactInfoDetail();
    EducInfo educInfo = new EducInfo();
    WorkMessage workMessage = new WorkMessage();
    /**
     * initViews adds the emergency contact at index 0 and the other contact at index 1; onPause
     * writes the other-contact fields into whatever sits at index 1.
     */
    List<ContactInfoDetail> contactList = new ArrayList<>();
    /**
     * Its phone comes from filledInResp, then from the "linkNum" argument if present, which is
     * read later and so takes precedence.
     */
    ContactInfoDetail emergencyContact = new ContactInfoDetail();//紧急联系人

    /**
     * Status labels; setStatusColor reads each label's text back, so the text must be set before
     * the colour is applied.
     */
    @ViewInject(R.id.tv_apply_credits_status)
    private TextView creditStatusView;
    @ViewInject(R.id.tv_apply_work_info_status)
    private TextView workStatusView;
    @ViewInject(R.id.tv_apply_contacts_info_status)
    private TextView contactStatusView;
    @ViewInject(R.id.tv_apply_education_info_status)
    private TextView educationStatusView;
    //借款人ID
    private String borrowerInfoId = "";
    /**
     * Set from the "card_num" argument and sent as borrowReq.idCard on submit.
     */
    private String cardNum;//借款人证件号
    private String phoneNum;//手机号

    /**
     * Set from filledInResp and then overwritten by the "emergencyBatchId" argument when that key
     * exists.
     */
    private String emergencyBatchId;//紧急联系人批次号
    private String linkNum;//紧急联系人电话

    private String graduateSchool;  //毕业院校

    private Bundle extras;

    /**
     * Copied from ApplyBorrowActivity; when non-null it seeds every section in initViews.
     */
    public GetInfoFilledInResp filledInResp;

    /**
     * 页面布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_borrow_increase_info;
    }

    @Override
    public void initViews() {
        // Registers onEventMainThread so objects posted by the editor screens reach this fragment.
        EventBus.getDefault().registerSticky(this);
        Activity activity = getActivity();
        if (activity instanceof ApplyBorrowActivity) {
            // The prefilled data and both deadline strings are taken only when the host is
            // ApplyBorrowActivity; with any other host the sections start empty.
            filledInResp = ((ApplyBorrowActivity) activity).filledInResp;
            creditCardDeadline = ((ApplyBorrowActivity) activity).creditCardDeadline;
            workInfoDeadline = ((ApplyBorrowActivity) activity).workInfoDeadline;
            if (filledInResp != null) {
                // Each chained assignment puts one value into the private field, the section bean
                // and borrowReq at once. onPause rebuilds the beans from the fields and submit
                // sends borrowReq, so all three must stay in step.
                borrowReq.borrowerInfoId = borrowerInfoId = filledInResp.data.lnBorrowerInfoId;
                creditCardInfo.name = creditHolderName = filledInResp.data.creditHolderName;
                borrowReq.creditHolderName = creditHolderName;
                creditCardInfo.num = creditNo = filledInResp.data.creditNo;
                borrowReq.creditNo = creditNo;
                creditCardInfo.limit = creditAmount = filledInResp.data.creditAmount;
                borrowReq.creditAmount = creditAmount;
                creditCardInfo.email = creditEmail = filledInResp.data.creditEmail;
                borrowReq.creditEmail = creditEmail;
                creditCardInfo.emailpwd = emailPwd = filledInResp.data.emailPwd;
                borrowReq.emailPwd = emailPwd;
                creditCardInfo.emailSinglepwd = emailIndependentPwd = filledInResp.data.emailIndependentPwd;
                borrowReq.emailIndependentPwd = emailIndependentPwd;

                workMessage.companyName = companyName = filledInResp.data.companyName;
                borrowReq.companyName = companyName;
                workMessage.companyProvinceCode = companyProvinceCode = filledInResp.data.companyAddressProvinceCode;
                borrowReq.companyAddressProvinceCode = companyProvinceCode;
                workMessage.companyCityCode = companyCityCode = filledInResp.data.companyAddressCityCode;
                borrowReq.companyAddressCityCode = companyCityCode;
                workMessage.companyCountyCode = companyCountyCode = filledInResp.data.companyAddressCountyCode;
                borrowReq.companyAddressCountyCode = companyCountyCode;
                workMessage.companyProvinceName = companyProvinceName = filledInResp.data.companyAddressProvinceName;
                borrowReq.companyAddressProvinceName = companyProvinceName;
                workMessage.companyCityName = companyCityName = filledInResp.data.companyAddressCityName;
                borrowReq.companyAddressCityName = companyCityName;
                workMessage.companyCountyName = companyCountyName = filledInResp.data.companyAddressCountyName;
                borrowReq.companyAddressCountyName = companyCountyName;
                workMessage.companyDetailedAddress = companyDetailedAddress = filledInResp.data.companyDetailedAddress;
                borrowReq.companyDetailedAddress = companyDetailedAddress;
                workMessage.officePhone = officePhone = filledInResp.data.officePhone;
                borrowReq.officePhone = officePhone;
                workMessage.monthlyIncomeCode = monthlyIncomeCode = filledInResp.data.monthlyIncomeCode;
                borrowReq.monthlyIncomeCode = monthlyIncomeCode;
                workMessage.monthlyIncomeName = monthlyIncomeName = filledInResp.data.monthlyIncomeName;
                borrowReq.monthlyIncomeName = monthlyIncomeName;

                educInfo.graduateSchool = graduateSchool = filledInResp.data.graduatedUniversity;
                borrowReq.graduatedUniversity = graduateSchool;

                contactInfo.contactName = otherContactName = filledInResp.data.otherContactName;
                borrowReq.otherContactName = otherContactName;
                contactInfo.contactPhone = otherContactPhone = filledInResp.data.otherContactPhone;
                borrowReq.otherContactPhone = otherContactPhone;
                contactInfo.contactRelationName = otherRelationName = filledInResp.data.otherRelationName;
                borrowReq.otherRelationName = otherRelationName;
                contactInfo.contactRelationCode = otherRelationCode = filledInResp.data.otherRelationCode;
                borrowReq.otherRelationCode = otherRelationCode;
                emergencyContact.contactPhone = filledInResp.data.emergencyContactPhone;
                emergencyBatchId = filledInResp.data.emergencyBatchId;

                // Credit and work statuses are computed with fromDeadline true, so a non-empty
                // deadline from the host shows "已过期" (expired) whatever the fields hold.
                contactStatusView.setText(getContactStatus());
                setStatusColor(contactStatusView);
                educationStatusView.setText(getEducationStatus());
                setStatusColor(educationStatusView);
                workStatusView.setText(getWorkStatus(true));
                setStatusColor(workStatusView);
                creditStatusView.setText(getCreditStatus(true));
                setStatusColor(creditStatusView);
            }
        }
        // Arguments are read after filledInResp, so borrowerInfoId, emergencyBatchId and the
        // emergency phone from the arguments override the prefilled values.
        Bundle bundle = getArguments();
        if (bundle.containsKey("borrowerInfoId")) {
            borrowReq.borrowerInfoId = borrowerInfoId = getArguments().getString("borrowerInfoId");
        }
        if (bundle.containsKey("card_num")) {
            cardNum = getArguments().getString("card_num");
        }
        if (bundle.containsKey("phone_num")) {
            phoneNum = getArguments().getString("phone_num");
        }
        if (bundle.containsKey("emergencyBatchId")) {
            emergencyBatchId = getArguments().getString("emergencyBatchId");
        }
        if (bundle.containsKey("linkNum")) {
            linkNum = getArguments().getString("linkNum");
            emergencyContact.contactPhone = linkNum;
        }
        // Order matters: index 0 is the emergency contact and index 1 the other contact, which
        // onPause relies on.
        contactList.add(emergencyContact);
        contactList.add(contactInfo);

    }

    /**
     * 根据状态显示徽标颜色
     */
    private static void setStatusColor(TextView statusView) {
        // Maps the label text to a text colour: "已过期" (expired), "已完成" (completed) and "未完成"
        // (incomplete) each get their own colour, and anything else, such as "未填写" (not filled),
        // gets the default.
        String status = statusView.getText().toString();
        int color;
        if ("已过期".equalsIgnoreCase(status)) {
            color = Color.parseColor("#ff4a46");
        } else if ("已完成".equalsIgnoreCase(status)) {
            color = Color.parseColor("#fe6f06");
        } else if ("未完成".equalsIgnoreCase(status)) {
            color = Color.parseColor("#666666");
        } else {
            color = Color.parseColor("#999999");
        }
        statusView.setTextColor(color);
    }

    /**
     * Dispatches on the runtime type of the posted object. Each branch replaces the section bean,
     * copies its values into the private fields and borrowReq, and refreshes that label. Credit
     * and work use fromDeadline false, so an edit replaces "已过期" with the real fill status.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof ContactInfoDetail) {
            contactInfo = (ContactInfoDetail) object;
            // Inserting at index 1 makes the new contact the element onPause writes to; the
            // earlier entry shifts to index 2 and the emergency contact stays at index 0.
            contactList.add(1, contactInfo);
            borrowReq.otherContactName = otherContactName = contactInfo.contactName;
            borrowReq.otherContactPhone = otherContactPhone = contactInfo.contactPhone;
            borrowReq.otherRelationName = otherRelationName = contactInfo.contactRelationName;
            borrowReq.otherRelationCode = otherRelationCode = contactInfo.contactRelationCode;

            contactStatusView.setText(getContactStatus());
            setStatusColor(contactStatusView);
        } else if (object instanceof EducInfo) {
            educInfo = (EducInfo) object;
            borrowReq.graduatedUniversity = graduateSchool = educInfo.graduateSchool;

            educationStatusView.setText(getEducationStatus());
            setStatusColor(educationStatusView);
        } else if (object instanceof WorkMessage) {
            workMessage = (WorkMessage) object;
            borrowReq.companyName = companyName = workMessage.companyName;
            borrowReq.companyAddressProvinceCode = companyProvinceCode = workMessage.companyProvinceCode;
            borrowReq.companyAddressCityCode = companyCityCode = workMessage.companyCityCode;
            borrowReq.companyAddressCountyCode = companyCountyCode = workMessage.companyCountyCode;
            borrowReq.companyAddressProvinceName = companyProvinceName = workMessage.companyProvinceName;
            borrowReq.companyAddressCityName = companyCityName = workMessage.companyCityName;
            borrowReq.companyAddressCountyName = companyCountyName = workMessage.companyCountyName;
            borrowReq.companyDetailedAddress = companyDetailedAddress = workMessage.companyDetailedAddress;
            borrowReq.officePhone = officePhone = workMessage.officePhone;
            borrowReq.monthlyIncomeCode = monthlyIncomeCode = workMessage.monthlyIncomeCode;
            borrowReq.monthlyIncomeName = monthlyIncomeName = workMessage.monthlyIncomeName;

            workStatusView.setText(getWorkStatus(false));
            setStatusColor(workStatusView);
        } else if (object instanceof CreditCardInfo
                && CreditCardInfoEditActivity.class == ((CreditCardInfo) object).clazz) {
            // Only beans tagged with CreditCardInfoEditActivity are taken. The bean this fragment
            // posts in onPause carries this fragment's class, so it does not count as an edit.
            // Once this runs, selectedCreditCardInfo is non-null, and the credit tile in onClick
            // always opens the edit activity.
            selectedCreditCardInfo = creditCardInfo = (CreditCardInfo) object;
            borrowReq.creditHolderName = creditHolderName = selectedCreditCardInfo.name;
            borrowReq.creditNo = creditNo = selectedCreditCardInfo.num;
            borrowReq.creditAmount = creditAmount = selectedCreditCardInfo.limit;
            borrowReq.creditEmail = creditEmail = selectedCreditCardInfo.email;
            borrowReq.emailPwd = emailPwd = selectedCreditCardInfo.emailpwd;
            borrowReq.emailIndependentPwd = emailIndependentPwd = selectedCreditCardInfo.emailSinglepwd;

            creditStatusView.setText(getCreditStatus(false));
            setStatusColor(creditStatusView);
        }
    }

    @Override
    public void onPause() {
        // Republishes every section as a sticky event so the editor screen opened from onClick can
        // prefill from the current values. The private fields are the source, so any change made
        // only to a bean is overwritten here.
        super.onPause();
        //信用卡信息
        creditCardInfo.name = creditHolderName;
        creditCardInfo.num = creditNo;
        creditCardInfo.limit = creditAmount;
        creditCardInfo.email = creditEmail;
        creditCardInfo.emailpwd = emailPwd;
        creditCardInfo.emailSinglepwd = emailIndependentPwd;
        // Tags the bean with this fragment's class; onEventMainThread uses the tag to ignore it.
        creditCardInfo.clazz = ApplyBorrowIncreaseInfofragment.this.getClass();
        EventBus.getDefault().postSticky(creditCardInfo);

        //教育信息
        educInfo.graduateSchool = graduateSchool;
        EventBus.getDefault().postSticky(educInfo);

        //联系人
        contactList.get(1).contactName = otherContactName;
        contactList.get(1).contactPhone = otherContactPhone;
        contactList.get(1).contactRelationName = otherRelationName;
        contactList.get(1).contactRelationCode = otherRelationCode;
        EventBus.getDefault().postSticky(contactList);
        //工作信息
        workMessage.companyName = companyName;
        workMessage.companyProvinceCode = companyProvinceCode;
        workMessage.companyCityCode = companyCityCode;
        workMessage.companyCountyCode = companyCountyCode;
        workMessage.companyProvinceName = companyProvinceName;
        workMessage.companyCityName = companyCityName;
        workMessage.companyCountyName = companyCountyName;
        workMessage.companyDetailedAddress = companyDetailedAddress;
        workMessage.officePhone = officePhone;
        workMessage.monthlyIncomeCode = monthlyIncomeCode;
        workMessage.monthlyIncomeName = monthlyIncomeName;
        EventBus.getDefault().postSticky(workMessage);
    }

    @Override
    public void onDestroy() {
        // Clears every sticky event on the default bus, including the section beans this fragment
        // posted in onPause.
        EventBus.getDefault().removeAllStickyEvents();
        super.onDestroy();
    }

    /**
     * Checks card number, amount, email and email password, but not the holder name or the
     * independent password. For example, with the number and amount set but the email and password
     * empty, the fields are neither all filled nor all empty, so the result is "未完成".
     */
    private String getCreditStatus(boolean fromDeadline) {
        if (fromDeadline && !StringUtils.isEmpty((CharSequence) creditCardDeadline)) {
            return "已过期";
        }
        if (isAllFilled(creditNo, creditAmount, creditEmail, emailPwd)) {
            return "已完成";
        } else if (isAllEmpty(creditNo, creditAmount, creditEmail, emailPwd)) {
            return "未填写";
        } else {
            return "未完成";
        }
    }

    /**
     * Copied from the host in initViews and read only when a status is computed with fromDeadline
     * true.
     */
    public String creditCardDeadline;//非空时信用卡信息显示为已过期
    public String workInfoDeadline;//非空时工作信息显示为已过期

    /**
     * Uses the same rule as getCreditStatus across all eleven work fields: all filled gives "已完成",
     * all empty gives "未填写", and a mix gives "未完成".
     */
    private String getWorkStatus(boolean fromDeadline) {
        if (fromDeadline && !StringUtils.isEmpty((CharSequence) workInfoDeadline)) {
            return "已过期";
        }
        if (isAllFilled(companyName, companyProvinceCode, companyCityCode, companyCountyCode,
                companyProvinceName, companyCityName, companyCountyName, companyDetailedAddress,
                officePhone, monthlyIncomeCode, monthlyIncomeName)) {
            return "已完成";
        } else if (isAllEmpty(companyName, companyProvinceCode, companyCityCode, companyCountyCode,
                companyProvinceName, companyCityName, companyCountyName, companyDetailedAddress,
                officePhone, monthlyIncomeCode, monthlyIncomeName)) {
            return "未填写";
        } else {
            return "未完成";
        }
    }

    /**
     * 全部为空?
     */
    public boolean isAllEmpty(String... strs) {
        // Stops at the first non-empty value. With no arguments it returns true.
        boolean result = true;
        for (String s : strs) {
            if (!StringUtils.isEmpty((CharSequence) s)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 全部非空
     */
    public boolean isAllFilled(String... strs) {
        // Stops at the first empty value. With no arguments it returns true, so for an empty list
        // both this and isAllEmpty hold.
        boolean result = true;
        for (String s : strs) {
            if (StringUtils.isEmpty((CharSequence) s)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Education depends on one field only, so it is never "未完成".
     */
    private String getEducationStatus() {
        if (!StringUtils.isEmpty((CharSequence) graduateSchool)) {
            return "已完成";
        } else {
            return "未填写";
        }
    }

    //他人联系人信息状态
    private String getContactStatus() {
        // Uses the other contact's four fields only; the emergency contact does not affect this
        // label.
        if (isAllFilled(otherContactName, otherContactPhone, otherRelationName, otherRelationCode)) {
            return "已完成";
        } else if (isAllEmpty(otherContactName, otherContactPhone, otherRelationName, otherRelationCode)) {
            return "未填写";
        } else {
            return "未完成";
        }
    }

    @Override
    public void onResume() {
        // Logs whether a credit card bean has been received from the edit activity.
        AppLog.log(selectedCreditCardInfo == null ? "creditCardInfoForJudge--null" : "nonull");
        super.onResume();
    }

    /**
     * Stays null until a CreditCardInfoEditActivity bean arrives in onEventMainThread.
     */
    CreditCardInfo selectedCreditCardInfo;


    /**
     * These private fields are what onPause copies into the beans and what the status methods
     * test.
     */
    private String companyName;//公司名称 工作信息需要保存的字段
    private String companyProvinceCode;//公司省市县代码
    private String companyCityCode;
    private String companyCountyCode;
    private String companyProvinceName;//公司省市县名称
    private String companyCityName;
    private String companyCountyName;
    private String companyDetailedAddress;//公司详细地址
    private String officePhone;//公司固话
    private String monthlyIncomeCode;//月收入
    private String monthlyIncomeName;
    //信用卡信息需要保存的字段
    private String creditHolderName;//信用卡持卡人姓名
    private String creditNo;        //信用卡卡号
    private String creditAmount;    //信用卡额度
    private String creditEmail;     //信用卡邮箱
    private String emailPwd;        //邮箱登录密码
    private String emailIndependentPwd;   //邮箱独立密码
    private String otherContactName;       //他人联系人名称
    private String otherContactPhone;      //他人联系电话
    private String otherRelationName;      //他人联系人关系
    private String otherRelationCode;      //他人联系人关系code

    @OnClick({R.id.btn_back, R.id.btn_sure, R.id.rl_apply_education_info
            , R.id.rl_apply_contacts_info, R.id.rl_credits_card_info
            , R.id.rl_apply_work_info})
    @Override
    public void onClick(View v) {
        // Each branch shows a tracked toast with a fixed key before acting.
        switch (v.getId()) {
            case R.id.btn_back:
                // Returns the host to its first page; the cast assumes the host is
                // ApplyBorrowActivity.
                showTrackedToast("jk_03_04_01_1");
               ((ApplyBorrowActivity)getActivity()).switchFragment(0);
                break;
            case R.id.btn_sure:
                // Submits without checking the section statuses, so incomplete sections are sent
                // as they are.
                showTrackedToast("jk_03_04_02_1");
                //借款请求部分信息已在事件派发中录入
                //其余部分信息从对应参数中获取
                submitBorrowInfo();
                break;
            case R.id.rl_apply_education_info:
                showTrackedToast("jk_03_03_03_1");
                extras = new Bundle();
                // The education and contact editors receive the key "fromType", while the work
                // editor receives "from_type".
                extras.putInt("fromType", 1);
                openActivity(EducationBackgroundEditActivity.class, extras);
                break;
            case R.id.rl_apply_contacts_info:
                showTrackedToast("jk_03_03_04_1");
                extras = new Bundle();
                extras.putInt("fromType", 2);
                openActivity(ContactsActivity.class, extras);
                break;
            case R.id.rl_credits_card_info:
                showTrackedToast("jk_03_03_01_1");
                extras = new Bundle();
                extras.putInt("fromType", 2);
                // Before any edit event, the label text picks the screen. For example, "已完成" opens
                // the read-only CreditCardInfoActivity, while "已过期", "未完成" or "未填写" open the edit
                // activity. After an edit event, the edit activity is always chosen.
                Class<?> creditCardInfoCls = selectedCreditCardInfo != null
                        ? CreditCardInfoEditActivity.class : ("已完成".equalsIgnoreCase(creditStatusView.getText().toString()))
                        ? CreditCardInfoActivity.class : CreditCardInfoEditActivity.class;
                openActivity(creditCardInfoCls, extras);
                break;
            case R.id.rl_apply_work_info:
                showTrackedToast("jk_03_03_02_1");
                extras = new Bundle();
                extras.putInt("from_type", 1);
                openActivity(WorkMessageActivity.class, extras);
                break;
        }

    }

    /**
     * The section fields are already in borrowReq from initViews and the event handlers. Only the
     * identity and batch fields are added here.
     */
    private void submitBorrowInfo() {
        //借款请求
        borrowReq.mobilePhone = phoneNum;    //手机号
        // The phone and ID number come from the arguments, the user ID from the logged-in app
        // state, and the batch ID from filledInResp or the arguments.
        borrowReq.idCard = cardNum;      //证件号
        borrowReq.userId = app.getLoginUserId();
        borrowReq.emergencyBatchId = emergencyBatchId;  //紧急联系人批次号

        Gson gson = new Gson();

        BorrowInfoReq reqReal = new BorrowInfoReq();
        // The whole borrowReq is serialized into a single JSON string field; Gson leaves out null
        // fields by default.
        reqReal.lnBorrowerInfo = gson.toJson(borrowReq);

        // The loading dialog is dismissed first in both the success and failure callbacks.
        LoadingHelper.showLoading(getActivity());
        LoanApi.getInstance().submitPageTwo(reqReal,
                new JsonResponseCallback<BorrowPageTwoSubmitResp>(BorrowPageTwoSubmitResp.class) {
                    @Override
                    public void onSuccess(int statusCode,
                                                       Header[] headers, BorrowPageTwoSubmitResp responseBean) {
                        LoadingHelper.dismissLoading();
                        // There are two result levels: the outer result "1" means the call was
                        // handled, and the inner data.result "1" means the submit succeeded.
                        // Otherwise the user sees data.msg or errorMsg.
                        if ("1".equalsIgnoreCase(responseBean.result)) {
                            if ("1".equalsIgnoreCase(responseBean.data.result)) {
                                //清除过期标记并刷新信用卡及工作信息的状态
                                if (getActivity() instanceof ApplyBorrowActivity) {
                                    ApplyBorrowActivity activity = ((ApplyBorrowActivity) getActivity());
                                    // Clears the host's deadlines. Only labels that currently read
                                    // "已过期" are recomputed, using fromDeadline false so the
                                    // deadline is ignored.
                                    activity.creditCardDeadline = "";
                                    activity.workInfoDeadline = "";
                                    if ("已过期".equalsIgnoreCase(creditStatusView.getText().toString()))
                                        creditStatusView.setText(getCreditStatus(false));
                                    if ("已过期".equalsIgnoreCase(workStatusView.getText().toString()))
                                        workStatusView.setText(getWorkStatus(false));
                                }
                                // markWords from the response is handed to the host's page 2, and
                                // the host's borrowerInfoId is replaced with the one returned.
                                Bundle bundle = new Bundle();
                                bundle.putString("markWords", responseBean.data.markWords);
                                if (getActivity() instanceof ApplyBorrowActivity) {
                                    ((ApplyBorrowActivity) getActivity()).borrowerInfoId = responseBean.data.borrowerInfoId;
                                }
                                ((ApplyBorrowActivity) getActivity()).switchFragment(2, bundle);
                            } else {
                                LoadingHelper.showMessage(getActivity(), responseBean.data.msg);
                            }
                        } else {
                            LoadingHelper.showMessage(getActivity(), responseBean.errorMsg);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                                     String responseString, Throwable throwable) {
                        LoadingHelper.dismissLoading();
                        showRequestError();
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The host shows and hides this fragment instead of recreating it, so initViews does not
        // run again. The arguments are re-read each time it becomes visible, and only when the
        // host is ApplyBorrowActivity.
        if (isFragmentVisible()) {
            Bundle bundle = getArguments();
            if (getActivity() instanceof ApplyBorrowActivity) {
                ApplyBorrowActivity activity = (ApplyBorrowActivity) getActivity();
                // Re-reads the same keys as initViews. The emergencyContact object is already at
                // index 0 of contactList, so updating its phone here also updates the list without
                // adding it again.
                if (bundle.containsKey("borrowerInfoId")) {
                    borrowReq.borrowerInfoId = borrowerInfoId = getArguments().getString("borrowerInfoId");
                }
                if (bundle.containsKey("card_num")) {
                    cardNum = getArguments().getString("card_num");
                }
                if (bundle.containsKey("phone_num")) {
                    phoneNum = getArguments().getString("phone_num");
                }
                if (bundle.containsKey("emergencyBatchId")) {
                    emergencyBatchId = getArguments().getString("emergencyBatchId");
                }
                if (bundle.containsKey("linkNum")) {
                    linkNum = getArguments().getString("linkNum");
                    emergencyContact.contactPhone = linkNum;
                }
            }
        }
    }
}
