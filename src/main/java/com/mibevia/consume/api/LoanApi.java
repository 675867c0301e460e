/*
 * Maps each loan-related server call to one endpoint path. Every method forwards its request bean,
 * the path and a typed JsonResponseCallback to a posting helper inherited from BaseApi. The
 * callback's type parameter names the response bean the caller expects. Callers reach the class
 * through getInstance, which builds one shared instance on first use. Most calls go through
 * postDefault; addRealnameAuth, getSystemTime and verifyCreditCard use post, and the last also
 * passes an extra argument. Methods return nothing, so results reach callers only through the
 * callback, and some endpoints are shared by two methods whose request or response types differ.
 */
package com.mibevia.consume.api;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.mibevia.app.beans.request.BaseReq;
import com.mibevia.app.beans.request.GetUserIdCardResp;
import com.mibevia.app.beans.response.CollectionNoResp;
import com.mibevia.app.net.BaseApi;
import com.mibevia.consume.beans.bean.lnIdCardInfoReq;
import com.mibevia.consume.beans.request.AcceptOrNotAcceptReq;
import com.mibevia.consume.beans.request.AddCarReq;
import com.mibevia.consume.beans.request.AddContactsReq;
import com.mibevia.consume.beans.request.AddHouseReq;
import com.mibevia.app.beans.request.AddRealnameAuthReq;
import com.mibevia.consume.beans.request.AddressBookPushReq;
import com.mibevia.consume.beans.request.AgreementReq;
import com.mibevia.consume.beans.request.BalanceReq;
import com.mibevia.consume.beans.request.BasicUserInfoResp;
import com.mibevia.consume.beans.request.BorrowInfoReq;
import com.mibevia.consume.beans.request.BorrowingCancelReq;
import com.mibevia.consume.beans.request.CheckDetailsReq;
import com.mibevia.consume.beans.request.CheckingReq;
import com.mibevia.consume.beans.request.CreditCardReq;
import com.mibevia.consume.beans.request.CreditLimitResp;
import com.mibevia.consume.beans.request.DeleteCarInfoReq;
import com.mibevia.consume.beans.request.DeleteHouseInfoReq;
import com.mibevia.consume.beans.request.DownLoadPtoReq;
import com.mibevia.consume.beans.request.EstimatedReq;
import com.mibevia.consume.beans.request.FindAccountInfoReq;
import com.mibevia.consume.beans.request.GetCurrentSystemTimeReq;
import com.mibevia.consume.beans.request.GetHomeAddressReq;
import com.mibevia.consume.beans.request.GetMarriageInfoReq;
import com.mibevia.consume.beans.request.GetUserIdDatareq;
import com.mibevia.consume.beans.request.GetVehicleModelsReq;
import com.mibevia.consume.beans.request.GetWorkMessageRequest;
import com.mibevia.consume.beans.request.JudgeIfCanApplyLoanReq;
import com.mibevia.consume.beans.request.JudgeInfoValidityReq;
import com.mibevia.consume.beans.request.QuerryCarInfoReq;
import com.mibevia.consume.beans.request.QuerryHouseInfoReq;
import com.mibevia.consume.beans.request.QueryAgreementReq;
import com.mibevia.consume.beans.request.QueryCodeListReq;
import com.mibevia.consume.beans.request.QueyContactsReq;
import com.mibevia.consume.beans.request.RemindUserRepayReq;
import com.mibevia.consume.beans.request.RepaymentOKReq;
import com.mibevia.consume.beans.request.RepaymentPageReq;
import com.mibevia.consume.beans.request.RepaymentReq;
import com.mibevia.consume.beans.request.RepaymentUserReq;
import com.mibevia.consume.beans.request.SubCreditCardReq;
import com.mibevia.consume.beans.request.SubmitEducToServerReq;
import com.mibevia.consume.beans.request.ThirdSubmitReq;
import com.mibevia.consume.beans.request.TotalMoneyReq;
import com.mibevia.consume.beans.request.UpLoadPtoReq;
import com.mibevia.consume.beans.request.UpdateEmgContactsReq;
import com.mibevia.consume.beans.request.UpdateHomeAddressReq;
import com.mibevia.consume.beans.request.UpdateMarriageReq;
import com.mibevia.consume.beans.request.UpdateWorkMessageReq;
import com.mibevia.consume.beans.request.UploadLocationInfoReq;
import com.mibevia.consume.beans.request.VerifyAddressReq;
import com.mibevia.consume.beans.request.VerifyCreditCardReq;
import com.mibevia.consume.beans.request.VertifyAddressReq;
import com.mibevia.consume.beans.response.AcceptOrNotAcceptResp;
import com.mibevia.consume.beans.response.AddCarInfoResp;
import com.mibevia.consume.beans.response.AddContactsResp;
import com.mibevia.consume.beans.response.AddRealnameAuthResp;
import com.mibevia.consume.beans.response.AddressBookPushResp;
import com.mibevia.consume.beans.response.AddressCodeInfo;
import com.mibevia.consume.beans.response.AgreementResp;
import com.mibevia.consume.beans.response.BalanceResp;
import com.mibevia.consume.beans.response.BorrowPageTwoSubmitResp;
import com.mibevia.consume.beans.response.BorrowStep1Resp;
import com.mibevia.consume.beans.response.BorrowingCancelResp;
import com.mibevia.consume.beans.response.CheckDetailsResp;
import com.mibevia.consume.beans.response.CheckingResp;
import com.mibevia.consume.beans.response.CreditCardResp;
import com.mibevia.consume.beans.response.DownLoadPtoResp;
import com.mibevia.consume.beans.response.EstimatedResp;
import com.mibevia.consume.beans.response.FindAccountInfoResp;
import com.mibevia.consume.beans.response.GetBorrowConfigResp;
import com.mibevia.consume.beans.response.GetCurrentSystemTimeResp;
import com.mibevia.consume.beans.response.GetHomeAddressResp;
import com.mibevia.consume.beans.response.GetInfoFilledInResp;
import com.mibevia.consume.beans.response.GetMarrigeInfoResp;
import com.mibevia.consume.beans.response.GetWorkMessageResp;
import com.mibevia.consume.beans.response.HouseInfoResp;
import com.mibevia.consume.beans.response.JudgeIfCanApplyLoanResp;
import com.mibevia.consume.beans.response.JudgeInfoValidityResp;
import com.mibevia.consume.beans.response.MarriageInfoResp;
import com.mibevia.consume.beans.response.QuerryCarInfoResp;
import com.mibevia.consume.beans.response.QuerryHouseInfoResp;
import com.mibevia.consume.beans.response.QueryAgreementResp;
import com.mibevia.consume.beans.response.QueryCodelistResp;
import com.mibevia.consume.beans.response.QueryContactsResp;
import com.mibevia.consume.beans.response.RemindUserRepayResp;
import com.mibevia.consume.beans.response.RepaymentOKResp;
import com.mibevia.consume.beans.response.RepaymentPageResp;
import com.mibevia.consume.beans.response.RepaymentResp;
import com.mibevia.consume.beans.response.RepaymentUserResp;
import com.mibevia.consume.beans.response.SubCreditCardResp;
import com.mibevia.consume.beans.response.SubmitEducToServerResp;
import com.mibevia.consume.beans.response.ThirdSumitResp;
import com.mibevia.consume.beans.response.TotalMoneyResp;
import com.mibevia.consume.beans.response.UpLoadIdCardResp;
import com.mibevia.consume.beans.response.UpLoadPtoResp;
import com.mibevia.consume.beans.response.UpdateEmgContactsResp;
import com.mibevia.consume.beans.response.UpdateHomeAddressResp;
import com.mibevia.consume.beans.response.UpdateWorkMessageResp;
import com.mibevia.consume.beans.response.UploadImgResp;
import com.mibevia.consume.beans.response.UploadLocationInfoResp;
import com.mibevia.consume.beans.response.VehicleBrandResp;
import com.mibevia.consume.beans.response.VerifyCreditCardResp;
import com.mibevia.consume.beans.response.VertfyAddressResp;
import com.mibevia.consume.beans.response.VertifyAddressResp;

/**
 * Gets post and postDefault from BaseApi; holds no state besides the shared instance.
 */
public class LoanApi extends BaseApi {

    /**
     * Stays null until getInstance is first called.
     */
    private static LoanApi instance = null;

    public static LoanApi getInstance() {
        // The first call builds the instance and every later call returns that same object.
        if (instance == null) {
            instance = new LoanApi();
        }
        return instance;
    }

    /**
     * 集合库-查询还款记录
     */
    public final void findRepaymentList(RepaymentReq repaymentReq,
                                        JsonResponseCallback<RepaymentResp> callback) {
        // The request is forwarded unchanged with this path; any check on its contents happens
        // outside this class.
        postDefault(repaymentReq, "/ln/repaymentUser/findUserRepaymentList.mxd", callback);
    }

    /**
     * 集合库-判断是否能还款
     */
    public final void judgeRepaymentPage(RepaymentPageReq repaymentPageReq,
                                         JsonResponseCallback<RepaymentPageResp> callback) {
        // Shares the /ln/repaymentUser/ prefix with findRepaymentList, judgeBalance,
        // saveRepayment, remindRepayment and findOneRepayment, so a change to that prefix touches
        // all six paths.
        postDefault(repaymentPageReq, "/ln/repaymentUser/judgeRepaymentPage.mxd", callback);
    }

    /**
     * 集合库-判断余额
     */
    public final void judgeBalance(BalanceReq balanceReq,
                                   JsonResponseCallback<BalanceResp> callback) {
        // The balance check reply arrives as a BalanceResp in the callback; nothing here acts on
        // it.
        postDefault(balanceReq, "/ln/repaymentUser/balanceJudge.mxd", callback);
    }

    /**
     * 集合库-保存还款记录
     */
    public final void saveRepayment(RepaymentOKReq repaymentOKReq,
                                    JsonResponseCallback<RepaymentOKResp> callback) {
        // Saving is a separate call from judgeBalance and judgeRepaymentPage, and nothing here
        // chains them, so any order between the checks and this save is kept by the caller.
        postDefault(repaymentOKReq, "/ln/repaymentUser/saveUserRepayment.mxd", callback);
    }

    /**
     * 集合库-查询协议
     */
    public final void queryAgreement(AgreementReq agreementReq,
                                     JsonResponseCallback<AgreementResp> callback) {
        // Posts to the same path as queryAgreementInfo but with AgreementReq and AgreementResp, so
        // a change to this endpoint's reply has to fit both response beans.
        postDefault(agreementReq, "/ln/loanUser/queryAgreement.mxd", callback);
    }


    /**
     * 集合库-借款呈贷显示接口
     */
    public final void findLoanList(CheckingReq checkingReq,
                                   JsonResponseCallback<CheckingResp> callback) {
        postDefault(checkingReq, "/ln/loanUser/findUserLoanList.mxd", callback);
    }

    /**
     * 集合库-借款呈贷详情接口
     */
    public final void findLoanDetails(CheckDetailsReq checkDetailsReq,
                                      JsonResponseCallback<CheckDetailsResp> callback) {
        // Fetches one loan, where findLoanList fetches the list; both sit under /ln/loanUser/ with
        // their own request and response beans.
        postDefault(checkDetailsReq, "/ln/loanUser/findUserOneLoanInfo.mxd", callback);
    }

    /**
     * 集合库-放弃借款和接受借款接口
     */
    public final void quitLoan(AcceptOrNotAcceptReq acceptOrNotAcceptReq,
                               JsonResponseCallback<AcceptOrNotAcceptResp> callback) {
        // This one path serves both choices the Javadoc names; nothing here picks between them, so
        // the choice travels inside AcceptOrNotAcceptReq.
        postDefault(acceptOrNotAcceptReq, "/ln/loanUser/saveUserQuitLoan.mxd", callback);
    }

    /**
     * 集合库-查询账户信息接口
     */
    public final void findAccountInfo(FindAccountInfoReq findAccountInfoReq,
                                      JsonResponseCallback<FindAccountInfoResp> callback) {
        // The only method using the /ln/loanUserAccount/ prefix.
        postDefault(findAccountInfoReq, "/ln/loanUserAccount/findAccountInfo.mxd", callback);
    }

    /**
     * 集合库-提醒还款接口
     */
    public final void remindRepayment(RemindUserRepayReq remindUserRepayReq,
                                      JsonResponseCallback<RemindUserRepayResp> callback) {
        postDefault(remindUserRepayReq, "/ln/repaymentUser/remindUserRepayLoan.mxd", callback);
    }

    /**
     * 集合库-获取借款系统配置
     */
    public final void getLoanConfig(BaseReq baseReq,
                                    JsonResponseCallback<GetBorrowConfigResp> callback) {
        // Accepts any BaseReq, as uploadPhoto and getAddressCodes do, so callers may pass the base
        // bean or a subclass; the path alone selects the config endpoint.
        postDefault(baseReq, "/ln/system/getLoanSysConfig.mxd", callback);
    }

    /**
     * 消费贷- 上传图片
     */
    public final void uploadPhoto(BaseReq baseReq,
                                  JsonResponseCallback<UploadImgResp> callback) {
        // Same endpoint as uploadPtoPhoto; this method takes any BaseReq and expects an
        // UploadImgResp, while uploadPtoPhoto is typed to UpLoadPtoReq and UpLoadPtoResp.
        postDefault(baseReq, "/ln/applyLoan/photoUpload.mxd", callback);
    }

    /**
     * 消费贷- 获取地址选择框
     */
    public final void getAddressCodes(BaseReq baseReq,
                                      JsonResponseCallback<AddressCodeInfo> callback) {
        // Address codes come from their own path, separate from the general code lists that
        // queryCodeList fetches.
        postDefault(baseReq, "/ln/applyLoan/addressCodeList.mxd", callback);
    }


    /**
     * 消费贷- 申请借款的步骤一
     */
    public final void submitPageOne(BorrowInfoReq borrowInfoReq,
                                    JsonResponseCallback<BorrowStep1Resp> callback) {
        // Steps one and two both take a BorrowInfoReq but post to different paths and expect
        // different replies, BorrowStep1Resp and then BorrowPageTwoSubmitResp.
        postDefault(borrowInfoReq, "/ln/submitApply/pageOneSubmit.mxd", callback);
    }

    /**
     * 消费贷- 申请借款的步骤二
     */
    public final void submitPageTwo(BorrowInfoReq borrowInfoReq,
                                    JsonResponseCallback<BorrowPageTwoSubmitResp> callback) {
        postDefault(borrowInfoReq, "/ln/submitApply/pageTwoSubmit.mxd", callback);
    }

    /**
     * 消费贷- 判断能否借款
     */
    public final void judgeCanApplyLoan(JudgeIfCanApplyLoanReq judgeIfCanApplyLoanReq,
                                        JsonResponseCallback<JudgeIfCanApplyLoanResp> callback) {
        // Each call here is independent; nothing requires judgeCanApplyLoan before the submit
        // steps, so that order is kept by the callers.
        postDefault(judgeIfCanApplyLoanReq, "/ln/applyLoan/judgeIfCanApplyLoan.mxd", callback);

    }


    /**
     * 消费贷- 申请借款的步骤三
     */
    public final void submitPageThree(ThirdSubmitReq thirdSubmitReq,
                                      JsonResponseCallback<ThirdSumitResp> callback) {
        // Step three takes its own ThirdSubmitReq; these three submit methods are the only ones
        // under /ln/submitApply/.
        postDefault(thirdSubmitReq, "/ln/submitApply/pageThreeSubmit.mxd", callback);

    }

    /**
     * 消费贷- 获取待还总金额
     */
    public final void getRepayAmountSum(TotalMoneyReq totalMoneyReq,
                                        JsonResponseCallback<TotalMoneyResp> callback) {
        // The total to repay comes back in a TotalMoneyResp; this path sits under /ln/applyLoan/,
        // not with the repayment calls.
        postDefault(totalMoneyReq, "/ln/applyLoan/repayAmountSum.mxd", callback);

    }

    /**
     * 消费贷- 查询协议信息
     */
    public final void queryAgreementInfo(QueryAgreementReq queryAgreementReq,
                                         JsonResponseCallback<QueryAgreementResp> callback) {
        // Second method on the queryAgreement path, typed to QueryAgreementReq and
        // QueryAgreementResp rather than the Agreement pair.
        postDefault(queryAgreementReq, "/ln/loanUser/queryAgreement.mxd", callback);

    }

    /**
     * 消费贷- 借款所有数据编码
     */
    public final void queryCodeList(QueryCodeListReq queryCodeListReq,
                                    JsonResponseCallback<QueryCodelistResp> callback) {
        // Reply is a QueryCodelistResp; what the codes mean is defined by the server and that
        // bean.
        postDefault(queryCodeListReq, "/ln/applyLoan/dictionariesCodeList.mxd", callback);

    }

    /**
     * 消费贷- 经纬度地址信息推送
     */
    public final void pushLocation(UploadLocationInfoReq uploadLocationInfoReq,
                                   JsonResponseCallback<UploadLocationInfoResp> callback) {
        // Location and address-book data leave the device through this call and pushAddressBook;
        // what is sent is whatever UploadLocationInfoReq and AddressBookPushReq hold.
        postDefault(uploadLocationInfoReq, "/ln/applyLoan/positionPush.mxd", callback);
    }

    /**
     * 消费贷- 通讯录信息推送
     */
    public final void pushAddressBook(AddressBookPushReq addressBookPushReq,
                                      JsonResponseCallback<AddressBookPushResp> callback) {
        postDefault(addressBookPushReq, "/ln/applyLoan/addressBookPush.mxd", callback);
    }

    /**
     * 消费贷- 预估用信结构
     */
    public final void getEstimatedAmount(EstimatedReq estimatedReq,
                                         JsonResponseCallback<EstimatedResp> callback) {
        // EstimatedReq also serves getBorrowerInfo, which posts under /ln/system/ instead, so the
        // same bean has to suit both endpoints.
        postDefault(estimatedReq, "/ln/applyLoan/getEstimatedAmount.mxd", callback);

    }

    /**
     * 消费贷- 获取身份证照片
     */
    public final void findIdCardPhoto(GetUserIdDatareq datareq,
                                      JsonResponseCallback<GetUserIdCardResp> resp) {

        // GetUserIdDatareq is also the request for getBasicInfoStatus and getGeneralInfoStatus;
        // each of the three expects a different reply type.
        postDefault(datareq, "/ln/basicInfo/findIdCardPhoto.mxd", resp);

    }

    /**
     * 消费贷- 论证-合同相片上传
     */
    public final void uploadPtoPhoto(UpLoadPtoReq uploadLocationInfoReq,
                                     JsonResponseCallback<UpLoadPtoResp> callback) {
        // Posts to the same photoUpload path as uploadPhoto, but with the UpLoadPto request and
        // reply beans.
        postDefault(uploadLocationInfoReq, "/ln/applyLoan/photoUpload.mxd", callback);
    }


    /**
     * 消费贷- 实名认证
     */
    public final void addRealnameAuth(AddRealnameAuthReq addRealnameAuthReq,
                                      JsonResponseCallback<AddRealnameAuthResp> callback) {
        // Calls post, not postDefault, and is the only path starting with /auth/; its request bean
        // comes from the app package while its reply comes from the consume package.
        post(addRealnameAuthReq, "/auth/app/addRealnameAuth.mxd",
                callback);
    }

    /**
     * 教育基础信息
     */
    public void updateEducationInfo(SubmitEducToServerReq submitEducToServerReq, JsonResponseCallback<SubmitEducToServerResp>
            jsonResponseCallback) {
        // Unlike every method above it, this one is not final, so a subclass may override it;
        // later methods mix final and non-final.
        postDefault(submitEducToServerReq, "/ln/educationInfo/updateEducationInfo.mxd", jsonResponseCallback);
    }


    /**
     * 编辑：获取实名认证的认证状态
     */
    public final void getBasicInfoStatus(GetUserIdDatareq req, JsonResponseCallback<BasicUserInfoResp> jsonResponseCallback) {

        postDefault(req, "/ln/basicInfo/basicInfoEachStatus.mxd", jsonResponseCallback);
    }


    /**
     * 贷款中心中授信额度信息的获取接口
     */
    public final void getGeneralInfoStatus(GetUserIdDatareq datareq, JsonResponseCallback<CreditLimitResp> callback) {

        // The only call under /ln/generalInfo/.
        postDefault(datareq, "/ln/generalInfo/generalInfoStatus.mxd", callback);
    }


    /**
     * 消费贷- 提交身份证信息
     */
    public final void saveIdCardInfo(lnIdCardInfoReq lnIdCardInfoReq, JsonResponseCallback<UpLoadIdCardResp> callback) {

        // The parameter has the same name as its type, lnIdCardInfoReq, so inside this method that
        // name refers to the parameter.
        postDefault(lnIdCardInfoReq, "/ln/basicInfo/addOrUpdateIdCardInfo.mxd", callback);
    }

    /**
     * 官方--再审修改工作信息的根据用户id获取工作中的基础信息接口
     */
    public void findWorkInfo(GetWorkMessageRequest request, JsonResponseCallback<GetWorkMessageResp> jsonResponseCallback) {
        // Read side of the work-info pair; updateWorkInfo writes under the same /ln/workInfo/
        // prefix.
        postDefault(request, "/ln/workInfo/findWorkInfoByUserId.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 再审修改工作信息的更新工作信息接口
     */
    public void updateWorkInfo(UpdateWorkMessageReq req, JsonResponseCallback<UpdateWorkMessageResp> jsonResponseCallback) {
        postDefault(req, "/ln/workInfo/updateLnWorkInfoByUserId.mxd", jsonResponseCallback);
    }


    /**
     * 官方 -- 添加通讯录信息
     */
    public void addContact(AddContactsReq req, JsonResponseCallback<AddContactsResp> jsonResponseCallback) {
        // Contacts share /ln/contactInfo/: add here, list with findAllContacts, mark one with
        // setEmergencyContact; each is a separate request and no order is enforced here.
        postDefault(req, "/ln/contactInfo/insertContactInfo.mxd", jsonResponseCallback);
    }


    /**
     * 官方 -- 查询通讯录列表信息
     */
    public void findAllContacts(QueyContactsReq req, JsonResponseCallback<QueryContactsResp> jsonResponseCallback) {
        postDefault(req, "/ln/contactInfo/findAllContactByUserId.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 设置紧急联系人
     */
    public void setEmergencyContact(UpdateEmgContactsReq req, JsonResponseCallback<UpdateEmgContactsResp> jsonResponseCallback) {
        // The reply is an UpdateEmgContactsResp, distinct from the bean returned by addContact.
        postDefault(req, "/ln/contactInfo/setEmergencyContact.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 房产信息增加
     */
    public void addHouse(AddHouseReq req, JsonResponseCallback<HouseInfoResp> jsonResponseCallback) {
        // The add and query calls for houses and cars each use their own reply beans, while both
        // delete calls reply with the shared CollectionNoResp from the app package.
        postDefault(req, "/ln/basicInfo/addNewHouse.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 房产信息查询
     */
    public void queryHouseInfo(QuerryHouseInfoReq req, JsonResponseCallback<QuerryHouseInfoResp> jsonResponseCallback) {
        // The query takes QuerryHouseInfoReq and replies with QuerryHouseInfoResp, both distinct
        // from the HouseInfoResp that addHouse gets back.
        postDefault(req, "/ln/basicInfo/queryHouseInfo.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 房产信息删除
     */
    public void deleteHouse(DeleteHouseInfoReq req, JsonResponseCallback<CollectionNoResp> jsonResponseCallback) {
        postDefault(req, "/ln/basicInfo/deleteHouse.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 家庭住址信息的更新
     */
    public void updateHomeAddress(UpdateHomeAddressReq req, JsonResponseCallback<UpdateHomeAddressResp> jsonResponseCallback) {
        postDefault(req, "/ln/basicInfo/updateStatusOfresidenceInfo.mxd", jsonResponseCallback);
    }


    /**
     * 官方 -- 根据userid查询家庭住址信息
     */
    public void getHomeAddress(GetHomeAddressReq req, JsonResponseCallback<GetHomeAddressResp> jsonResponseCallback) {
        // Read counterpart of updateHomeAddress; the two use differently named endpoints under
        // /ln/basicInfo/.
        postDefault(req, "/ln/basicInfo/getResidenceInfo.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 更新婚姻状态
     */
    public void updateMarriageInfo(UpdateMarriageReq req, JsonResponseCallback<MarriageInfoResp> jsonResponseCallback) {
        // The update replies with MarriageInfoResp while getMarriageInfo replies with
        // GetMarrigeInfoResp; the two are distinct types.
        postDefault(req, "/ln/basicInfo/updateMaritalInfo.mxd", jsonResponseCallback);
    }


    /**
     * 官方 - 根据用户id获取婚姻状况的信息
     */
    public void getMarriageInfo(GetMarriageInfoReq req, JsonResponseCallback<GetMarrigeInfoResp> jsonResponseCallback) {
        postDefault(req, "/ln/basicInfo/findMaritalInfoByUserId.mxd", jsonResponseCallback);
    }


    /**
     * 官方 - 新增车辆
     */
    public void addCar(AddCarReq req, JsonResponseCallback<AddCarInfoResp> jsonResponseCallback) {
        postDefault(req, "/ln/basicInfo/insertCarInfo.mxd", jsonResponseCallback);
    }

    /**
     * 官方 - 根据id查询车辆信息
     */
    public void queryCarInfo(QuerryCarInfoReq req, JsonResponseCallback<QuerryCarInfoResp> jsonResponseCallback) {
        // The car to look up is identified by data inside QuerryCarInfoReq; the method itself adds
        // nothing to it.
        postDefault(req, "/ln/basicInfo/queryCarInfoById.mxd", jsonResponseCallback);
    }

    /**
     * 官方 - 删除车辆信息
     */
    public void deleteCar(DeleteCarInfoReq req, JsonResponseCallback<CollectionNoResp> jsonResponseCallback) {
        postDefault(req, "/ln/basicInfo/deleteCarInfo.mxd", jsonResponseCallback);
    }


    /**
     * 官方 再审中获取信用卡基础信息的数据
     */
    public void getCreditCardInfo(CreditCardReq req, JsonResponseCallback<CreditCardResp> jsonResponseCallback) {
        // Reads card data from /ln/creditCardInfo/; saveCreditCardInfo writes under the same
        // prefix, while verifyCreditCard posts to the separate /ln/creditCard/ prefix.
        postDefault(req, "/ln/creditCardInfo/getCreditCardInfo.mxd", jsonResponseCallback);
    }


    /**
     * 消费贷- 查看填写项是否通过
     */
    public void getBorrowerInfo(EstimatedReq estimatedReq,
                                JsonResponseCallback<GetInfoFilledInResp> callback) {
        // Takes the same EstimatedReq as getEstimatedAmount but posts under /ln/system/, like
        // getLoanConfig.
        postDefault(estimatedReq, "/ln/system/getBorrowerInfo.mxd", callback);

    }

    /**
     * 官方 -- 获取系统时间
     */
    public final void getSystemTime(GetCurrentSystemTimeReq getCurrentSystemTimeReq,
                                    JsonResponseCallback<GetCurrentSystemTimeResp> jsonResponseCallback) {
        // Calls post, not postDefault, and its path starts with /system/; with addRealnameAuth
        // these are the only two paths outside /ln/.
        post(getCurrentSystemTimeReq, "/system/getSystemTime.mxd", jsonResponseCallback);
    }


    /**
     * 官方 -- 信用卡的信息保存
     */
    public final void saveCreditCardInfo(SubCreditCardReq subCreditCardReq,
                                         JsonResponseCallback<SubCreditCardResp> jsonResponseCallback) {
        postDefault(subCreditCardReq, "/ln/creditCardInfo/addOrUpdateCreditInfo.mxd", jsonResponseCallback);
    }


    /**
     * 官方 -- 论证中的图片下载
     */
    public final void getThumbnailFile(DownLoadPtoReq downLoadPtoReq,
                                       JsonResponseCallback<DownLoadPtoResp> jsonResponseCallback) {
        // A POST like every other call here; the reply arrives as a DownLoadPtoResp in the
        // callback.
        postDefault(downLoadPtoReq, "/ln/basicInfo/getThumbnailFile.mxd", jsonResponseCallback);
    }


    /**
     * 消费贷- 校验地址
     */
    public final void verifyAddress(VerifyAddressReq verifyAddressReq,
                                    JsonResponseCallback<VertfyAddressResp> callback) {
        // Posts to the same path as verifyAddressTwo, but with VerifyAddressReq and
        // VertfyAddressResp, where the other method uses VertifyAddressReq and VertifyAddressResp.
        postDefault(verifyAddressReq, "/ln/applyLoan/verifyAddress.mxd", callback);
    }


    /**
     * 官方 -- 查询车辆品牌
     */
    public void getVehicleBrands(JsonResponseCallback<VehicleBrandResp> jsonResponseCallback) {
        // Passes null as the request, so this call depends on postDefault handling a missing bean;
        // it is the only method with no request parameter.
        postDefault(null, "/ln/Vehicle/getVehicle.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 根据品牌查询车系
     */
    public void getVehicleModels(GetVehicleModelsReq getVehicleModelsReq, JsonResponseCallback<VehicleBrandResp>
            jsonResponseCallback) {
        // Reuses VehicleBrandResp for the series list, so brand and model replies must both fit
        // that one bean.
        postDefault(getVehicleModelsReq, "/ln/Vehicle/getCarsByBrandId.mxd", jsonResponseCallback);
    }

    public void verifyAddressTwo(VertifyAddressReq verifyAddressReq,
                                 JsonResponseCallback<VertifyAddressResp> jsonResponseCallback) {
        // Second entry to the verifyAddress path; its beans differ from those of verifyAddress, so
        // callers pick the method that matches the bean they hold.
        postDefault(verifyAddressReq, "/ln/applyLoan/verifyAddress.mxd", jsonResponseCallback);
    }

    /**
     * 取消借款
     */

    public void cancelBorrowing(BorrowingCancelReq borrowingCancelReq,
                                JsonResponseCallback<BorrowingCancelResp> jsonResponseCallback) {
        // Cancellation sits under /ln/applyLoan/, apart from quitLoan under /ln/loanUser/; the two
        // are different endpoints.
        postDefault(borrowingCancelReq, "/ln/applyLoan/lnBorrowingToCancelByAppId.mxd", jsonResponseCallback);
    }

    /**
     * 官方 -- 判断身份证信息
     */
    public void judgeInfoValidity(JudgeInfoValidityReq judgeInfoValidityReq, JsonResponseCallback<JudgeInfoValidityResp>
            jsonResponseCallback) {
        // The only call under /ln/userInfo/.
        postDefault(judgeInfoValidityReq, "/ln/userInfo/judgeInfoValidity.mxd", jsonResponseCallback);
    }

    /**
     * 查询一笔还款的信息
     */
    public void findOneRepayment(RepaymentUserReq reqRepaymentUserReqMobile, JsonResponseCallback<RepaymentUserResp>
            jsonResponseCallback) {
        // Fetches a single repayment, where findRepaymentList fetches the list; both sit under
        // /ln/repaymentUser/.
        postDefault(reqRepaymentUserReqMobile, "/ln/repaymentUser/findOneRepayment.mxd", jsonResponseCallback);
    }

    public void verifyCreditCard(VerifyCreditCardReq verifyCreditCardReq,
                                 JsonResponseCallback<VerifyCreditCardResp> jsonResponseCallback) {
        // The only call that passes a fourth argument to post, 1000 * 60 = 60000; addRealnameAuth
        // and getSystemTime use the three-argument form.
        post(verifyCreditCardReq, "/ln/creditCard/VerifyCreditCard.mxd", jsonResponseCallback, 1000 * 60);

    }
}
