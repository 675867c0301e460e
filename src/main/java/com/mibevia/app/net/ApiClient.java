/*
 * Gives each backend call of the app its own typed method on one shared client object. A caller
 * picks the operation by method name and passes a request bean and a JsonResponseCallback typed to
 * the response bean the endpoint is expected to return. Every method only forwards. It either
 * hands the bean and a fixed relative path to one of the inherited helpers post, postDefault or
 * postEncoded, or hands a caller-built string to get2. Every method returns void, so results reach
 * the caller only through the callback. The class keeps no state beyond its singleton, so the
 * methods can be called in any order. How a request is sent, signed or parsed is decided inside
 * BaseApi, not here.
 */
package com.mibevia.app.net;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.response.BaseResp;
import com.mibevia.app.beans.request.AccumulativeIncomeReq;
import com.mibevia.app.beans.request.ActiveReq;
import com.mibevia.app.beans.request.AddAuthInfoReq;
import com.mibevia.app.beans.request.WorryFreeFinanceDetailReq;
import com.mibevia.app.beans.response.WorryfreeFinanceDetailResp;
import com.mibevia.app.beans.request.AddBankCardReq;
import com.mibevia.app.beans.request.AddInviteFriendReq;
import com.mibevia.app.beans.request.AddRealnameAuthReq;
import com.mibevia.app.beans.request.AddRelationShipReq;
import com.mibevia.app.beans.request.AdvancedReq;
import com.mibevia.app.beans.request.AllInvestmentDataReq;
import com.mibevia.app.beans.request.AnalysisReq;
import com.mibevia.app.beans.request.ApplyCheckCodeReq;
import com.mibevia.app.beans.request.ApplyWithdrawNewReq;
import com.mibevia.app.beans.request.AssetListReq;
import com.mibevia.app.beans.request.AuthInfoReq;
import com.mibevia.app.beans.request.AuthNameIdcardReq;
import com.mibevia.app.beans.request.AuthOldPwdReq;
import com.mibevia.app.beans.request.BankNameReq;
import com.mibevia.app.beans.request.BaseReq;
import com.mibevia.app.beans.request.CaculateWithdrawCostReq;
import com.mibevia.app.beans.request.ChangePayPwdReq;
import com.mibevia.app.beans.request.ChatRoomTokenReq;
import com.mibevia.app.beans.request.CheckExchangePriReq;
import com.mibevia.app.beans.request.CheckIdenfiyCodeReq;
import com.mibevia.app.beans.request.CheckIsInviteCodeCorrectReq;
import com.mibevia.app.beans.request.CheckProvinceReq;
import com.mibevia.app.beans.request.CollectionListReq;
import com.mibevia.app.beans.request.CollectionNoReq;
import com.mibevia.app.beans.request.CollectionYesReq;
import com.mibevia.app.beans.request.CrashUploadReq;
import com.mibevia.app.beans.request.DayTotalRevenueReq;
import com.mibevia.app.beans.request.DeleteMessageReq;
import com.mibevia.app.beans.request.EditOnlyOneCardReq;
import com.mibevia.app.beans.request.ExchangeCodeReq;
import com.mibevia.app.beans.request.FeedBackReq;
import com.mibevia.app.beans.request.FinanceBaseReq;
import com.mibevia.app.beans.request.FindAccountMsgReq;
import com.mibevia.app.beans.request.FindAccountReq;
import com.mibevia.app.beans.request.FindAllCouponTicketReq;
import com.mibevia.app.beans.request.FindAuthStatusAndCountReq;
import com.mibevia.app.beans.request.FindBankListReq;
import com.mibevia.app.beans.request.FindBranchBankNameReq;
import com.mibevia.app.beans.request.FindCouponCountReq;
import com.mibevia.app.beans.request.FindEmailReq;
import com.mibevia.app.beans.request.FindExchangeDetailReq;
import com.mibevia.app.beans.request.FindFriendContributeReq;
import com.mibevia.app.beans.request.FindFriendIncomeReq;
import com.mibevia.app.beans.request.FindFriendReq;
import com.mibevia.app.beans.request.FindFundIncomeRunChartReq;
import com.mibevia.app.beans.request.FindFundcardCityReq;
import com.mibevia.app.beans.request.FindIdentifyingCodeReq;
import com.mibevia.app.beans.request.FindInvestNoticeConfReq;
import com.mibevia.app.beans.request.FindInvesterReq;
import com.mibevia.app.beans.request.FindJfItemImageReq;
import com.mibevia.app.beans.request.FindOnlyOneCardInfoReq;
import com.mibevia.app.beans.request.FindRelationShipListReq;
import com.mibevia.app.beans.request.FindUserAccountInfoReq;
import com.mibevia.app.beans.request.FindUserInfoReq;
import com.mibevia.app.beans.request.FindUserReq;
import com.mibevia.app.beans.request.FundAddCardReq;
import com.mibevia.app.beans.request.FundAssetInfoReq;
import com.mibevia.app.beans.request.FundCardReq;
import com.mibevia.app.beans.request.FundDetailReq;
import com.mibevia.app.beans.request.FundPurchaseReq;
import com.mibevia.app.beans.request.FundRedemptionReq;
import com.mibevia.app.beans.request.FundSearchReq;
import com.mibevia.app.beans.request.GetBorrowUserInfoReq;
import com.mibevia.app.beans.request.GetIdenfiyCodeReq;
import com.mibevia.app.beans.request.GetInvestedBorrowSetDetailReq;
import com.mibevia.app.beans.request.GetItemDetailInfoReq;
import com.mibevia.app.beans.request.GetPhoneNumReq;
import com.mibevia.app.beans.request.GetProvinceCityReq;
import com.mibevia.app.beans.request.GetRuleReq;
import com.mibevia.app.beans.request.GetUnincomeAmountReq;
import com.mibevia.app.beans.request.GetUserEncryptionUrlReq;
import com.mibevia.app.beans.request.GetUserInvestTrackReq;
import com.mibevia.app.beans.request.GetWithdrawMsgReq;
import com.mibevia.app.beans.request.IncomePromptInfoReq;
import com.mibevia.app.beans.request.InstationMessageSignReadReq;
import com.mibevia.app.beans.request.IntegralDetailReq;
import com.mibevia.app.beans.request.InvestSeptadTicketReq;
import com.mibevia.app.beans.request.IsCollectionReq;
import com.mibevia.app.beans.request.IsContainTradeCodeReq;
import com.mibevia.app.beans.request.IsPhoneExistReq;
import com.mibevia.app.beans.request.LoginReq;
import com.mibevia.app.beans.request.MessageCountsReq;
import com.mibevia.app.beans.request.MessageDetailsReq;
import com.mibevia.app.beans.request.MessageListReq;
import com.mibevia.app.beans.request.MyFundInfoReq;
import com.mibevia.app.beans.request.NewsMessageReq;
import com.mibevia.app.beans.request.NewsSignReadReq;
import com.mibevia.app.beans.request.NoticeReq;
import com.mibevia.app.beans.request.OrderTenderReq;
import com.mibevia.app.beans.request.PersonalInfoSettingReq;
import com.mibevia.app.beans.request.ProfileImageUploadReq;
import com.mibevia.app.beans.request.QueryBankNameReq;
import com.mibevia.app.beans.request.RechargeListReq;
import com.mibevia.app.beans.request.RechargeReq;
import com.mibevia.app.beans.request.RecommendBorrowInfoReq;
import com.mibevia.app.beans.request.RedemptionHistoryReq;
import com.mibevia.app.beans.request.RevenueManagerReq;
import com.mibevia.app.beans.request.SaveUserReq;
import com.mibevia.app.beans.request.ScoreAccountReq;
import com.mibevia.app.beans.request.SettingH5UrlReq;
import com.mibevia.app.beans.request.SingnInReq;
import com.mibevia.app.beans.request.SumRechargeReq;
import com.mibevia.app.beans.request.SumWithDrawReq;
import com.mibevia.app.beans.request.SwitchTypeReq;
import com.mibevia.app.beans.request.UpdateRelationShipReq;
import com.mibevia.app.beans.request.VerifyPayPasswordByUseridReq;
import com.mibevia.app.beans.request.WithDrawListReq;
import com.mibevia.app.beans.request.WuyouInvestReq;
import com.mibevia.app.beans.request.YesterdayIncomeReq;
import com.mibevia.app.beans.response.AccumulativeIncomeResp;
import com.mibevia.app.beans.response.ActiveResp;
import com.mibevia.app.beans.response.AddAuthInfoResp;
import com.mibevia.app.beans.response.AddBankCardResp;
import com.mibevia.app.beans.response.AddInviteFriendsResp;
import com.mibevia.consume.beans.response.AddRealnameAuthResp;
import com.mibevia.app.beans.response.AddRelationShipResp;
import com.mibevia.app.beans.response.AdvancedResp;
import com.mibevia.app.beans.response.AllInvestmentDataResp;
import com.mibevia.app.beans.response.ApplyCheckCodeResp;
import com.mibevia.app.beans.response.ApplyRedemptionResp;
import com.mibevia.app.beans.response.ApplyWithdrawNewResp;
import com.mibevia.app.beans.response.AssetListResp;
import com.mibevia.app.beans.response.AuthInfoResp;
import com.mibevia.app.beans.response.AuthNameIdcardResp;
import com.mibevia.app.beans.response.AuthOldPwdResp;
import com.mibevia.app.beans.response.BankNameResp;
import com.mibevia.app.beans.response.BuriedPointSwitchResp;
import com.mibevia.app.beans.response.CaculateWithdrawCostResp;
import com.mibevia.app.beans.response.ChangePayPwdResp;
import com.mibevia.app.beans.response.ChatRoomTokenResp;
import com.mibevia.app.beans.response.CheckExchangePriResp;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.CheckProvinceResp;
import com.mibevia.app.beans.response.CheckUserInvestResp;
import com.mibevia.app.beans.response.CollectionListResp;
import com.mibevia.app.beans.response.CollectionNoResp;
import com.mibevia.app.beans.response.CollectionYesResp;
import com.mibevia.app.beans.response.DayTotalRevenueResp;
import com.mibevia.app.beans.response.DeleteMessageResp;
import com.mibevia.app.beans.response.DoApplyRedemptionResp;
import com.mibevia.app.beans.response.EditOnlyOneCardResp;
import com.mibevia.app.beans.response.ExchangeCodeResp;
import com.mibevia.app.beans.response.FeedBackResp;
import com.mibevia.app.beans.response.FinanceBaseResp;
import com.mibevia.app.beans.response.FinanceResp;
import com.mibevia.app.beans.response.FindAccountLogResp;
import com.mibevia.app.beans.response.FindAccountMsgResp;
import com.mibevia.app.beans.response.FindAccountResp;
import com.mibevia.app.beans.response.FindAllCouponTicketResp;
import com.mibevia.app.beans.response.FindAuthStatusAndCountResp;
import com.mibevia.app.beans.response.FindBankListResp;
import com.mibevia.app.beans.response.FindBorrowInfoResp;
import com.mibevia.app.beans.response.FindBorrowRuleResp;
import com.mibevia.app.beans.response.FindBranchBankNameResp;
import com.mibevia.app.beans.response.FindCouponCountResp;
import com.mibevia.app.beans.response.FindCouponTicketListAvaResp;
import com.mibevia.app.beans.response.FindEmailResp;
import com.mibevia.app.beans.response.FindExchangeDetailResp;
import com.mibevia.app.beans.response.FindFriendContributeResp;
import com.mibevia.app.beans.response.FindFriendIncomeResp;
import com.mibevia.app.beans.response.FindFriendResp;
import com.mibevia.app.beans.response.FindFundIdResp;
import com.mibevia.app.beans.response.FindFundIncomeRunChartResp;
import com.mibevia.app.beans.response.FindFundListResp;
import com.mibevia.app.beans.response.FindFundcardCityResp;
import com.mibevia.app.beans.response.FindIdentifyingCodeResp;
import com.mibevia.app.beans.response.FindInvestNoticeConfResp;
import com.mibevia.app.beans.response.FindInvesterResp;
import com.mibevia.app.beans.response.FindJfItemImageResp;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;
import com.mibevia.app.beans.response.FindRelationShipListResp;
import com.mibevia.app.beans.response.FindUserAccountInfoResp;
import com.mibevia.app.beans.response.FindUserInfoResp;
import com.mibevia.app.beans.response.FindUserResp;
import com.mibevia.app.beans.response.FundAddCardResp;
import com.mibevia.app.beans.response.FundAssetInfoResp;
import com.mibevia.app.beans.response.FundCardResp;
import com.mibevia.app.beans.response.FundDetailResp;
import com.mibevia.app.beans.response.FundPurchaseResp;
import com.mibevia.app.beans.response.FundRedemptionResp;
import com.mibevia.app.beans.response.FundSearchResp;
import com.mibevia.app.beans.response.GetBankCardTypeResp;
import com.mibevia.app.beans.response.GetBorrowUserInfoResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetInvestAmountResp;
import com.mibevia.app.beans.response.GetInvestedBorrowSetDetailResp;
import com.mibevia.app.beans.response.GetItemDetailInfoResp;
import com.mibevia.app.beans.response.GetPhoneNumResp;
import com.mibevia.app.beans.response.GetProvinceCityResp;
import com.mibevia.app.beans.response.GetRuleResp;
import com.mibevia.app.beans.response.GetUnincomeAmountResp;
import com.mibevia.app.beans.response.GetUserEncryptionUrlResp;
import com.mibevia.app.beans.response.GetUserInvestTrackResp;
import com.mibevia.app.beans.response.GetWithdrawMsgResp;
import com.mibevia.app.beans.response.IncomePromptInfoResp;
import com.mibevia.app.beans.response.IncomeRecordListResp;
import com.mibevia.app.beans.response.InstationMessageSignReadResp;
import com.mibevia.app.beans.response.IntegralDetailResp;
import com.mibevia.app.beans.response.InvestRecordResp;
import com.mibevia.app.beans.response.InvestSeptadTicketResp;
import com.mibevia.app.beans.response.IsCollectionResp;
import com.mibevia.app.beans.response.IsContainTradeCodeResp;
import com.mibevia.app.beans.response.IsPhoneExistResp;
import com.mibevia.app.beans.response.JfOrderListResp;
import com.mibevia.app.beans.response.LoginResp;
import com.mibevia.app.beans.response.MessageCountsResp;
import com.mibevia.app.beans.response.MessageDetailsResp;
import com.mibevia.app.beans.response.MessageListResp;
import com.mibevia.app.beans.response.MobilePhoneExistResp;
import com.mibevia.app.beans.response.MyFundInfoResp;
import com.mibevia.app.beans.response.NewsMessagesResp;
import com.mibevia.app.beans.response.NewsSignReadResp;
import com.mibevia.app.beans.response.NoticeResp;
import com.mibevia.app.beans.response.PersonalInfoSettingResp;
import com.mibevia.app.beans.response.ProfileImageUploadResp;
import com.mibevia.app.beans.response.QueryBankNameResp;
import com.mibevia.app.beans.response.RechargeListResp;
import com.mibevia.app.beans.response.RechargeResp;
import com.mibevia.app.beans.response.RecommendBorrowInfoResp;
import com.mibevia.app.beans.response.RedemptionHistoryResp;
import com.mibevia.app.beans.response.RevenueManagerResp;
import com.mibevia.app.beans.response.SaveUserResp;
import com.mibevia.app.beans.response.ScoreAccountResp;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.app.beans.response.SignInResp;
import com.mibevia.app.beans.response.SumRechargeResp;
import com.mibevia.app.beans.response.SumWithDrawResp;
import com.mibevia.app.beans.response.SwitchTypeResp;
import com.mibevia.app.beans.response.TransDetailsResp;
import com.mibevia.app.beans.response.UpdateMsgResp;
import com.mibevia.app.beans.response.UpdateRelationShipResp;
import com.mibevia.app.beans.response.VerifyPayPasswordByUseridResp;
import com.mibevia.app.beans.response.WithDrawListResp;
import com.mibevia.app.beans.response.WuyouInvestResp;
import com.mibevia.app.beans.response.YesterdayIncomeResp;
import com.mibevia.consume.beans.request.EducMessageShowReq;
import com.mibevia.consume.beans.response.EducMessageShowResp;
import com.mibevia.deposit.beans.request.AccountUsedMoneyReq;
import com.mibevia.deposit.beans.response.AccountUsedMoneyResp;

/**
 * Lazily unused helpers aside, this class adds no logic of its own to BaseApi. Its value is the
 * fixed pairing of request type, path and response type in each method. When adding an endpoint,
 * match the response class to what the server returns, because the callback's type parameter is
 * the only place that pairing is recorded. Also choose the helper to match the neighbouring calls
 * of the same backend area.
 */
public class ApiClient extends BaseApi {
    /**
     * Created eagerly during class initialisation. The JVM's class-init guarantee therefore means
     * every caller of getInstance sees this same object without any locking.
     */
    private static final ApiClient instance = new ApiClient();

    /**
     * Private so that no code outside this class can make a second client. Every request therefore
     * goes through the one instance held in the static field.
     */
    private ApiClient() {
    }

    /**
     * Never returns null, because the field is final and assigned at class load.
     */
    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Sent through postDefault instead of post, as are getIdentifyingCode, addFeedback and most of
     * the later calls. What separates the two helpers is defined in BaseApi, so keep a call on the
     * same helper when changing its path.
     */
    public final void login(LoginReq req, JsonResponseCallback<LoginResp> listener) {
        postDefault(req, "/webLogin/login.mxd", listener);
    }

    /**
     * The path names both email and phone, while the request type is the phone-number bean.
     * getPhoneNum further down returns the same GetPhoneNumResp but through get2 with a
     * caller-built string instead.
     */
    public final void findPhoneNumByEmail(GetPhoneNumReq req, JsonResponseCallback<GetPhoneNumResp> listener) {
        post(req, "/user/findUserByEmailandPhone.mxd", listener);
    }

    /**
     * Reads auth data through post. addAuthInfo writes to the same /auth/ area, and
     * addRealnameAuth uses the deeper /auth/app/ path.
     */
    public final void findAuthInfo(AuthInfoReq req, JsonResponseCallback<AuthInfoResp> listener) {
        post(req, "/auth/findAuth.mxd", listener);
    }

    /**
     * The request bean is spelled WorryFreeFinanceDetailReq while the response is
     * WorryfreeFinanceDetailResp. Both are imported under exactly these names, so keep the casing
     * when referring to them.
     */
    public final void findBorrowSetInfo(WorryFreeFinanceDetailReq req, JsonResponseCallback<WorryfreeFinanceDetailResp> listener) {
        post(req, "/appBorrowSet/findBorrowSetInfo.mxd", listener);
    }

    /**
     * The only method that uses postEncoded, passing true as its fourth argument. What the flag
     * controls lives in BaseApi. checkPayPassword shares the /userPayPW/ prefix but goes through
     * postDefault, so the two pay-password calls are not sent the same way.
     */
    public final void changePayPassword(ChangePayPwdReq req, JsonResponseCallback<ChangePayPwdResp> listener) {
        postEncoded(req, "/userPayPW/changePayPassword.mxd", listener, true);
    }

    /**
     * Not declared final, unlike most methods here. With the constructor private, only a class
     * nested in ApiClient could override it, and none exists, so the difference has no effect
     * today.
     */
    public void findUser(FindUserReq req, JsonResponseCallback<FindUserResp> listener) {
        post(req, "/user/findUser.mxd", listener);
    }

    /**
     * The path sits under /userInfo/ rather than /user/. This separates it from findUser, although
     * both take user-lookup beans.
     */
    public void findUserInfo(FindUserInfoReq req, JsonResponseCallback<FindUserInfoResp> listener) {
        post(req, "/userInfo/findUserInfo.mxd", listener);
    }

    public void findEmail(FindEmailReq req, JsonResponseCallback<FindEmailResp> listener) {
        post(req, "/user/findEmail.mxd", listener);
    }

    /**
     * Posts under /auth/ with post. The name-and-ID check later in the class uses /authApp/ and
     * postDefault, so the two auth families are sent differently.
     */
    public void addAuthInfo(AddAuthInfoReq req, JsonResponseCallback<AddAuthInfoResp> listener) {
        post(req, "/auth/addAuthInfo.mxd", listener);
    }

    /**
     * Path /account/findAccount.mxd. findAppAccount below posts to /appAccount/findAccount.mxd
     * with different bean types, so the two must not be swapped even though the path tails match.
     */
    public void findAccount(FindAccountReq req, JsonResponseCallback<FindAccountResp> listener) {
        post(req, "/account/findAccount.mxd", listener);
    }

    /**
     * This call, getItemDetailInfo and findJfItemImage all post under /jfEvent/.
     * findExchangeDetail uses the separate /jfOrder/ prefix.
     */
    public void checkExchangePrivilege(CheckExchangePriReq req, JsonResponseCallback<CheckExchangePriResp> listener) {
        post(req, "/jfEvent/checkExchangePri.mxd", listener);
    }

    public void getItemDetailInfo(GetItemDetailInfoReq req, JsonResponseCallback<GetItemDetailInfoResp> listener) {
        post(req, "/jfEvent/getItemDetailInfo.mxd", listener);
    }

    public void findJfItemImage(FindJfItemImageReq req, JsonResponseCallback<FindJfItemImageResp> listener) {
        post(req, "/jfEvent/findJfItemImage.mxd", listener);
    }


    /**
     * Posts to the findPhoneCaptcha path through postDefault. checkIdentifyingCode then submits to
     * provingCaptcha through plain post, so the request and the check for a code use different
     * helpers.
     */
    public final void getIdentifyingCode(GetIdenfiyCodeReq req, JsonResponseCallback<GetIdenfiyCodeResp> listener) {
        postDefault(req, "/user/findPhoneCaptcha.mxd", listener);
    }

    /**
     * Posts to the same endpoint as verifyOldPayPassword, but through post and with different
     * request and response beans. Changing the path in one does not change the other.
     */
    public final void verifyPayPasswordByUserId(VerifyPayPasswordByUseridReq req, JsonResponseCallback<VerifyPayPasswordByUseridResp> listener) {
        post(req, "/user/verifyPayPasswordByUserId.mxd", listener);
    }

    /**
     * Takes no path of its own. The whole string handed to get2 comes from the caller, so the
     * caller is responsible for building both the address and any query parameters inside
     * encodedParams.
     */
    public final void findJfOrderList(String encodedParams, JsonResponseCallback<JfOrderListResp> listener) {
        get2(encodedParams, listener);
    }

    /**
     * This call and sumRecharge share the /recharge/ prefix. applyRecharge, also under /recharge/,
     * uses postDefault instead.
     */
    public final void findRechargeList(RechargeListReq req, JsonResponseCallback<RechargeListResp> listener) {
        post(req, "/recharge/rechargeList.mxd", listener);
    }

    public final void sumRecharge(SumRechargeReq req, JsonResponseCallback<SumRechargeResp> listener) {
        post(req, "/recharge/sumRecharge.mxd", listener);
    }

    /**
     * Pairs by path with findWithdrawList under /withdraw/. The later withdraw calls move to
     * /withdraw/app/ and /withdraw/appnew/.
     */
    public final void sumWithdraw(SumWithDrawReq req, JsonResponseCallback<SumWithDrawResp> listener) {
        post(req, "/withdraw/sumWithdraw.mxd", listener);
    }

    public final void findWithdrawList(WithDrawListReq req, JsonResponseCallback<WithDrawListResp> listener) {
        post(req, "/withdraw/withdrawList.mxd", listener);
    }

    public final void findExchangeDetail(FindExchangeDetailReq req, JsonResponseCallback<FindExchangeDetailResp> listener) {
        post(req, "/jfOrder/findExchangeDetail.mxd", listener);
    }

    /**
     * Checks a code obtained through getIdentifyingCode. The endpoint names it provingCaptcha.
     */
    public final void checkIdentifyingCode(CheckIdenfiyCodeReq req, JsonResponseCallback<CheckIdenfiyCodeResp> listener) {
        post(req, "/user/provingCaptcha.mxd", listener);
    }

    public final void addFeedback(FeedBackReq req, JsonResponseCallback<FeedBackResp> listener) {
        postDefault(req, "/user/addFeedback.mxd", listener);
    }

    /**
     * Like every get2 call here, the caller passes the full target string. An empty or wrong
     * string goes unchanged into get2, because this method does no checking.
     */
    public final void getBankCardType(String url, JsonResponseCallback<GetBankCardTypeResp> listener) {
        get2(url, listener);
    }

    /**
     * The path ends in addBankCardOnlyOneCard. findOnlyOneCardInfo and editBankCardOnlyOneCard
     * read and edit through the same /bankCard/ family.
     */
    public final void addBankCard(AddBankCardReq req, JsonResponseCallback<AddBankCardResp> listener) {
        post(req, "/bankCard/addBankCardOnlyOneCard.mxd", listener);
    }

    /**
     * Calls super.get2 explicitly while its siblings call get2 directly. ApiClient does not
     * override get2, so both forms run the same inherited method.
     */
    public final void findInvestRecord(String url, JsonResponseCallback<InvestRecordResp> listener) {
        super.get2(url, listener);
    }

    public final void findIncomeRecordList(String url, JsonResponseCallback<IncomeRecordListResp> listener) {
        get2(url, listener);
    }

    public final void findAccountLog(String url, JsonResponseCallback<FindAccountLogResp> listener) {
        get2(url, listener);
    }

    /**
     * Add, update and list of relationships all go through post under /relationship/. Each has its
     * own request and response pair.
     */
    public final void addRelationship(AddRelationShipReq req, JsonResponseCallback<AddRelationShipResp> listener) {
        post(req, "/relationship/addRelationship.mxd", listener);
    }

    public final void updateRelationship(UpdateRelationShipReq req, JsonResponseCallback<UpdateRelationShipResp> listener) {
        post(req, "/relationship/updateRelationship.mxd", listener);
    }

    public final void findRelationshipList(FindRelationShipListReq req, JsonResponseCallback<FindRelationShipListResp> listener) {
        post(req, "/relationship/findRelationshipList.mxd", listener);
    }

    /**
     * Goes through get2 with a caller URL. getFinanceBasicDetail just below posts a bean to
     * /borrowApp/getBasicDetail.mxd instead.
     */
    public final void findBorrowInfo(String url, JsonResponseCallback<FindBorrowInfoResp> listener) {
        get2(url, listener);
    }

    public final void getFinanceBasicDetail(FinanceBaseReq req, JsonResponseCallback<FinanceBaseResp> listener) {
        post(req, "/borrowApp/getBasicDetail.mxd", listener);
    }

    /**
     * The method says investor list, but the path it actually posts to is
     * /borrow/findBorrowInvestVoList.mxd.
     */
    public final void findInvesterList(FindInvesterReq req, JsonResponseCallback<FindInvesterResp> listener) {
        post(req, "/borrow/findBorrowInvestVoList.mxd", listener);
    }

    /**
     * Sent through post, whereas login and getIdentifyingCode use postDefault.
     */
    public final void isPhoneExist(IsPhoneExistReq req, JsonResponseCallback<IsPhoneExistResp> listener) {
        post(req, "/user/findPhone.mxd", listener);
    }

    /**
     * Returns the same GetPhoneNumResp as findPhoneNumByEmail. This one builds no request bean and
     * relies entirely on the caller's string for get2.
     */
    public final void getPhoneNum(String url, JsonResponseCallback<GetPhoneNumResp> listener) {
        get2(url, listener);
    }

    /**
     * The path spells caculateWithdrawCost, and so do the request and response class names. Keep
     * the spelling when matching server routes.
     */
    public final void calculateWithdrawCost(CaculateWithdrawCostReq req, JsonResponseCallback<CaculateWithdrawCostResp> listener) {
        post(req, "/withdraw/caculateWithdrawCost.mxd", listener);
    }

    /**
     * The phone-friend list, income and contribution calls all use postDefault under
     * /phoneFriend/. getUserEncryptionUrl, under the same prefix, uses post.
     */
    public final void findPhoneFriend(FindFriendReq req, JsonResponseCallback<FindFriendResp> listener) {
        postDefault(req, "/phoneFriend/findPhoneFriend.mxd", listener);
    }

    public final void findPhoneFriendIncome(FindFriendIncomeReq req, JsonResponseCallback<FindFriendIncomeResp> listener) {
        postDefault(req, "/phoneFriend/findPhoneFriendIncome.mxd", listener);
    }

    public final void findPhoneFriendContribute(FindFriendContributeReq req, JsonResponseCallback<FindFriendContributeResp> listener) {
        postDefault(req, "/phoneFriend/findPhoneFriendContribute.mxd", listener);
    }

    /**
     * This call and findAllCouponTicketList both go through get2 with caller-built strings.
     * findAllCouponTicketNew posts a bean instead, yet it delivers into the same
     * FindAllCouponTicketResp type.
     */
    public final void findAvailableCouponTicketList(String url, JsonResponseCallback<FindCouponTicketListAvaResp> listener) {
        get2(url, listener);
    }

    public final void findAllCouponTicketList(String url, JsonResponseCallback<FindAllCouponTicketResp> listener) {
        get2(url, listener);
    }

    public final void findAllCouponTicketNew(FindAllCouponTicketReq req, JsonResponseCallback<FindAllCouponTicketResp> listener) {
        post(req, "/couponTicket/findAllCouponTicketNew.mxd", listener);
    }

    /**
     * A plain get2 forward, typed to UpdateMsgResp.
     */
    public final void updateMessage(String url, JsonResponseCallback<UpdateMsgResp> listener) {
        get2(url, listener);
    }

    /**
     * The path starts with /app/mobileNotice/, one of the few paths in this class that begins with
     * /app/.
     */
    public final void findNoticeByType(NoticeReq req, JsonResponseCallback<NoticeResp> listener) {
        postDefault(req, "/app/mobileNotice/findNoticeByType.mxd", listener);
    }

    /**
     * Invitation requests go under /preInvitation/ through postDefault. getInviteCodeIfRight,
     * which checks an invite code, sits under /authApp/.
     */
    public final void invitationByFriend(AddInviteFriendReq req, JsonResponseCallback<AddInviteFriendsResp> listener) {
        postDefault(req, "/preInvitation/invitationByFriend.mxd", listener);
    }

    public final void findCouponCount(FindCouponCountReq req, JsonResponseCallback<FindCouponCountResp> listener) {
        post(req, "/couponTicket/findCouponCount.mxd", listener);
    }

    /**
     * Most calls in the /redemption/ family post a bean. applyRedemption and doApplyRedemption
     * instead send caller-built strings through get2.
     */
    public final void findDayInvestRedempMoney(DayTotalRevenueReq req, JsonResponseCallback<DayTotalRevenueResp> listener) {
        post(req, "/redemption/findDayInvestRedempMoney.mxd", listener);
    }

    /**
     * Not final, like the other non-final methods; with the private constructor this has no
     * practical effect.
     */
    public void findInvestRedempList(RevenueManagerReq req, JsonResponseCallback<RevenueManagerResp> listener) {
        post(req, "/redemption/findInvestRedempList.mxd", listener);
    }

    /**
     * doApplyRedemption and applyRedemption are both bare get2 calls. They differ only in the
     * response type the callback expects, DoApplyRedemptionResp versus ApplyRedemptionResp.
     */
    public final void doApplyRedemption(String url, JsonResponseCallback<DoApplyRedemptionResp> listener) {
        get2(url, listener);
    }

    public final void findRedemptionTrack(RedemptionHistoryReq req, JsonResponseCallback<RedemptionHistoryResp> listener) {
        post(req, "/redemption/findRedemptionTrack.mxd", listener);
    }

    public final void applyRedemption(String url, JsonResponseCallback<ApplyRedemptionResp> listener) {
        get2(url, listener);
    }

    public final void getInvestAmount(String url, JsonResponseCallback<GetInvestAmountResp> listener) {
        get2(url, listener);
    }

    /**
     * This call and findJfUserBonus read under /jfLog/ and /jfUserBonus/ with plain post.
     */
    public void findJfLogOneMonth(IntegralDetailReq req, JsonResponseCallback<IntegralDetailResp> listener) {
        post(req, "/jfLog/findJfLogOneMonth.mxd", listener);
    }

    public void findJfUserBonus(ScoreAccountReq req, JsonResponseCallback<ScoreAccountResp> listener) {
        post(req, "/jfUserBonus/findJfUserBonus.mxd", listener);
    }

    /**
     * The only /phoneFriend/ call that uses post rather than postDefault.
     */
    public void getUserEncryptionUrl(GetUserEncryptionUrlReq req, JsonResponseCallback<GetUserEncryptionUrlResp> listener) {
        post(req, "/phoneFriend/getUserEncryptionUrl.mxd", listener);
    }


    /**
     * Takes an ExchangeCodeReq and returns an ExchangeCodeResp, but the path it posts to is
     * updateCouponTicketUsername under /couponTicket/.
     */
    public void updateCouponTicketUsername(ExchangeCodeReq req, JsonResponseCallback<ExchangeCodeResp> listener) {
        postDefault(req, "/couponTicket/updateCouponTicketUsername.mxd", listener);
    }

    /**
     * Uses post with a BankNameReq. The server path is spelled getSubbanchListByCityId and must
     * stay as written to reach the route.
     */
    public void getSubbranchListByCityId(BankNameReq req, JsonResponseCallback<BankNameResp> listener) {
        post(req, "/bankCard/getSubbanchListByCityId.mxd", listener);
    }

    /**
     * Posts to /bankCard/checkBankCardNo.mxd through postDefault, while its bank-card neighbours
     * mostly use post.
     */
    public void checkBankCardNo(QueryBankNameReq req, JsonResponseCallback<QueryBankNameResp> listener) {
        postDefault(req, "/bankCard/checkBankCardNo.mxd", listener);
    }

    public final void getProvinceCityList(GetProvinceCityReq req, JsonResponseCallback<GetProvinceCityResp> listener) {
        post(req, "/bankCard/getProvinceCityList.mxd", listener);
    }

    /**
     * Province and city lookups are split. The list is fetched through post, and the card-city
     * check goes through postDefault.
     */
    public final void judgeBankCardCity(CheckProvinceReq req, JsonResponseCallback<CheckProvinceResp> listener) {
        postDefault(req, "/bankCard/judgeBankCardCity.mxd", listener);
    }

    public final void findInterfaceSwitchByType(SwitchTypeReq req, JsonResponseCallback<SwitchTypeResp> listener) {
        postDefault(req, "/interfaceSwitch/findInterfaceSwitchByType.mxd", listener);
    }

    /**
     * This call and findBorrowRule are bare get2 forwards. findAppBorrowRule later posts a
     * GetRuleReq to /app/borrowRule/ instead.
     */
    public final void checkUserInvest(String url, JsonResponseCallback<CheckUserInvestResp> listener) {
        get2(url, listener);
    }

    public final void findBorrowRule(String url, JsonResponseCallback<FindBorrowRuleResp> listener) {
        get2(url, listener);
    }

    /**
     * The only method whose path comes from the caller. Its argument order also differs from the
     * others: the listener comes before url, and the body reorders them into the req, url,
     * listener order that post takes. A null or empty url is passed on unchanged.
     */
    public final void investSeptadTicket(InvestSeptadTicketReq req, JsonResponseCallback<InvestSeptadTicketResp> listener, String url) {
        post(req, url, listener);
    }

    /**
     * The request class is spelled SingnInReq and the path sendJfandTicketByUserSign. Both names
     * are used exactly as they stand.
     */
    public final void sendJfAndTicketBySignIn(SingnInReq req, JsonResponseCallback<SignInResp> listener) {
        postDefault(req, "/userSign/sendJfandTicketByUserSign.mxd", listener);
    }


    /**
     * Its response bean AddRealnameAuthResp is imported from the consume package rather than the
     * app package that supplies most other beans.
     */
    public final void addRealnameAuth(AddRealnameAuthReq req, JsonResponseCallback<AddRealnameAuthResp> listener) {
        post(req, "/auth/app/addRealnameAuth.mxd", listener);
    }

    /**
     * Reads withdraw data from /withdraw/app/. applyWithdraw then submits to /withdraw/appnew/,
     * where applyCheckCode also lives.
     */
    public final void getWithdrawMsg(GetWithdrawMsgReq req, JsonResponseCallback<GetWithdrawMsgResp> listener) {
        post(req, "/withdraw/app/getWithdrawMsg.mxd", listener);
    }

    public final void applyWithdraw(ApplyWithdrawNewReq req, JsonResponseCallback<ApplyWithdrawNewResp> listener) {
        post(req, "/withdraw/appnew/applyWithdraw.mxd", listener);
    }

    public final void getBorrowUserInfo(GetBorrowUserInfoReq req, JsonResponseCallback<GetBorrowUserInfoResp> listener) {
        postDefault(req, "/borrow/app/getBorrowUserInfo.mxd", listener);
    }

    /**
     * Reads the single-card info that editBankCardOnlyOneCard later changes. Both go through post
     * under /bankCard/.
     */
    public final void findOnlyOneCardInfo(FindOnlyOneCardInfoReq req, JsonResponseCallback<FindOnlyOneCardInfoResp> listener) {
        post(req, "/bankCard/findOnlyOneCardInfo.mxd", listener);
    }

    public final void editBankCardOnlyOneCard(EditOnlyOneCardReq req, JsonResponseCallback<EditOnlyOneCardResp> listener) {
        post(req, "/bankCard/editBankCardOnlyOneCard.mxd", listener);
    }

    /**
     * Goes through postDefault even though the other /redemption/ bean calls use post.
     */
    public final void getUnincomeAmount(GetUnincomeAmountReq req, JsonResponseCallback<GetUnincomeAmountResp> listener) {
        postDefault(req, "/redemption/getUnincomeAmount.mxd", listener);
    }

    //    获取用户投资数据
    public final void getInvestTotal(AllInvestmentDataReq req, JsonResponseCallback<AllInvestmentDataResp> listener) {
        // Posts the bean to /appUser/getInvestTotal.mxd. getChatRoomToken, saveUserStatistics and
        // buriedPointSwitch also post under /appUser/, all through postDefault.
        postDefault(req, "/appUser/getInvestTotal.mxd", listener);
    }

    //    获取理财列表
    public final void findFinance(String url, JsonResponseCallback<FinanceResp> listener) {
        // Takes a caller-built string for get2. findOrderTenderPage delivers the same FinanceResp
        // type but posts an OrderTenderReq bean.
        get2(url, listener);
    }

    //    存储用户统计信息
    public final void saveUserStatistics(SaveUserReq req, JsonResponseCallback<SaveUserResp> listener) {
        postDefault(req, "/appUser/saveUserStatistics.mxd", listener);
    }

    //    获取用户资产列表
    public final void findAppAccount(AssetListReq req, JsonResponseCallback<AssetListResp> listener) {
        // Reaches /appAccount/findAccount.mxd, which is not the /account/ path used by
        // findAccount.
        postDefault(req, "/appAccount/findAccount.mxd", listener);
    }

    //    获取聊天室token
    public final void getChatRoomToken(ChatRoomTokenReq req, JsonResponseCallback<ChatRoomTokenResp> listener) {
        postDefault(req, "/appUser/getChatRoomToken.mxd", listener);
    }

    //    获取昨日收益信息
    public final void getYesterdayIncomeInfo(YesterdayIncomeReq req, JsonResponseCallback<YesterdayIncomeResp> listener) {
        // The server path spells getYestdayIncomeInfo, which differs from the method name. Keep it
        // as is.
        postDefault(req, "/appAccount/getYestdayIncomeInfo.mxd", listener);
    }

    //    获取累计收益信息
    public final void getAlreadyIncomeInfo(AccumulativeIncomeReq req, JsonResponseCallback<AccumulativeIncomeResp> listener) {
        postDefault(req, "/appAccount/getAlreadyIncomeInfo.mxd", listener);
    }

    //    获取首页收益提示信息数据统计
    public final void getInvestSumByUserId(IncomePromptInfoReq req, JsonResponseCallback<IncomePromptInfoResp> listener) {
        // The path is getInvestSumbyUserId under /account/, while the neighbouring income calls
        // use /appAccount/.
        postDefault(req, "/account/getInvestSumbyUserId.mxd", listener);
    }

    //   首页高级五宫格
    public final void findPageHomeLink(AdvancedReq req, JsonResponseCallback<AdvancedResp> listener) {
        // One of the few /borrowApp/ calls that uses plain post. The other /borrowApp/ calls, such
        // as findBorrowListRedemp and findAppConfLink, use postDefault.
        post(req, "/borrowApp/findPageHomeLink.mxd", listener);
    }

    //   在投赎回、在售 or 预售
    public final void findBorrowListRedemp(ActiveReq req, JsonResponseCallback<ActiveResp> listener) {
        postDefault(req, "/borrowApp/findBorrowListRedemp.mxd", listener);
    }

    //   基金详情
    public final void findFnFundInfo(FundDetailReq req, JsonResponseCallback<FundDetailResp> listener) {
        // Fund calls share the /finance/ prefix but mix the helpers. findFnFundInfo, findRedeem
        // and the bank calls use post, while purchase, account and asset queries use postDefault.
        post(req, "/finance/fnFundInfo/findFnFundInfo.mxd", listener);
    }

    //   我的基金列表账户数据
    public final void findUserFundInfo(MyFundInfoReq req, JsonResponseCallback<MyFundInfoResp> listener) {
        postDefault(req, "/finance/fnUser/findUserFundInfo.mxd", listener);
    }

    //   基金立即投资
    public final void fundPurchase(FundPurchaseReq req, JsonResponseCallback<FundPurchaseResp> listener) {
        postDefault(req, "/finance/fundPurchase/fundPurchase.mxd", listener);
    }

    //   基金账户信息
    public final void findUserAccountInfo(FindUserAccountInfoReq req, JsonResponseCallback<FindUserAccountInfoResp> listener) {
        // Posts to the same /finance/fnUser/findUserAccountInfo.mxd as findFundCardAccountInfo.
        // Here postDefault delivers into FindUserAccountInfoResp, while that method uses post and
        // FundCardResp.
        postDefault(req, "/finance/fnUser/findUserAccountInfo.mxd", listener);
    }

    //   基金资产信息
    public final void findAssetsQuery(FundAssetInfoReq req, JsonResponseCallback<FundAssetInfoResp> listener) {
        postDefault(req, "/finance/assetsQuery/findAssetsQuery.mxd", listener);
    }

    //   基金立即赎回
    public final void findRedeem(FundRedemptionReq req, JsonResponseCallback<FundRedemptionResp> listener) {
        post(req, "/finance/fundRedeem/findRedeem.mxd", listener);
    }

    //   基金绑定银行卡请求接口
    public final void bindBankCardMessage(FundAddCardReq req, JsonResponseCallback<FundAddCardResp> listener) {
        // The first step of the fund card binding by path, ending bindBankCardMessageReq.
        // bindBankCard below posts to the path ending bindBankCardReq.
        post(req, "/finance/bank/bindBankCardMessageReq.mxd", listener);
    }

    //   基金账户银行卡信息
    public final void findFundCardAccountInfo(FundCardReq req, JsonResponseCallback<FundCardResp> listener) {
        // Shares the exact endpoint of findUserAccountInfo. Only the helper and the bean types
        // differ, so a change to the server route affects both methods.
        post(req, "/finance/fnUser/findUserAccountInfo.mxd", listener);
    }

    //   基金支行名称
    public final void findBankBranchList(FindBranchBankNameReq req, JsonResponseCallback<FindBranchBankNameResp> listener) {
        post(req, "/finance/fnprovencecitybank/findBankBranchList.mxd", listener);
    }

    //   查询系统支持的银行卡
    public final void findFnBankSupport(FindBankListReq req, JsonResponseCallback<FindBankListResp> listener) {
        post(req, "/finance/bank/findFnBankSupport.mxd", listener);
    }

    //   绑卡接口
    public final void bindBankCard(FindIdentifyingCodeReq req, JsonResponseCallback<FindIdentifyingCodeResp> listener) {
        // Takes a FindIdentifyingCodeReq and returns a FindIdentifyingCodeResp, even though the
        // method binds a card under /finance/bank/.
        post(req, "/finance/bank/bindBankCardReq.mxd", listener);
    }

    //   查询转账详情
    public final void findTransDetails(String url, JsonResponseCallback<TransDetailsResp> listener) {
        // A plain get2 forward typed to TransDetailsResp.
        get2(url, listener);
    }

    // 根据银行ID查询银行对应的省份和城市
    public final void findProvinceAndCityByBankNo(FindFundcardCityReq req, JsonResponseCallback<FindFundcardCityResp> listener) {
        // The path segments are spelled fnprovencecitybank and findProvenceAndCityByBankNo,
        // matching the branch lookup call above.
        post(req, "/finance/fnprovencecitybank/findProvenceAndCityByBankNo.mxd", listener);
    }

    //    赎回规则H5
    public final void findAppBorrowRule(GetRuleReq req, JsonResponseCallback<GetRuleResp> listener) {
        // The method is named findAppBorrowRule, but the path is
        // /app/borrowRule/findBorrowRule.mxd.
        post(req, "/app/borrowRule/findBorrowRule.mxd", listener);
    }

    //  快捷充值接口
    public final void applyRecharge(RechargeReq req, JsonResponseCallback<RechargeResp> listener) {
        postDefault(req, "/recharge/applyRecharge.mxd", listener);
    }

    //  首页四栏默认竞标接口
    public final void findHomePageRecommend(RecommendBorrowInfoReq req, JsonResponseCallback<RecommendBorrowInfoResp> listener) {
        // The server path spells findHomePageRecommand.
        post(req, "/borrowHomePage/findHomePageRecommand.mxd", listener);
    }

    //  购买并发接口
    public final void findOrderTenderPage(OrderTenderReq req, JsonResponseCallback<FinanceResp> listener) {

        // The path is /borrowApp/findBorrowListPag.mxd, which differs from the method name. The
        // response type is shared with findFinance.
        postDefault(req, "/borrowApp/findBorrowListPag.mxd", listener);
    }

    //  无忧投-出借列表
    public final void getInvestItemList(WuyouInvestReq req, JsonResponseCallback<WuyouInvestResp> listener) {

        // This call and the two after it serve the same feature by their comments. The list comes
        // from /appBorrowSet/, the same prefix as findBorrowSetInfo, while the tracking and detail
        // calls use /userBorrowSet/.
        post(req, "/appBorrowSet/getSetInvestList.mxd", listener);
    }

    //  无忧投-出借跟踪总览
    public final void getUserInvestTrack(GetUserInvestTrackReq req, JsonResponseCallback<GetUserInvestTrackResp> listener) {

        post(req, "/userBorrowSet/getUserInvestTrack.mxd", listener);
    }

    //  无忧投-出借当中项目读取接口
    public final void getInvestItemDetail(GetInvestedBorrowSetDetailReq req, JsonResponseCallback<GetInvestedBorrowSetDetailResp> listener) {

        post(req, "/userBorrowSet/getInvestedBorrowSetDetail.mxd", listener);
    }

    /**
     * 上传日志
     */
    public void uploadAppLog(CrashUploadReq req, JsonResponseCallback<BaseResp> listener) {
        // Delivers into the base BaseResp, so the callback gets no endpoint-specific fields beyond
        // what BaseResp defines.
        postDefault(req, "/system/app/appLogInfo.mxd", listener);
    }


    /**
     * 根据基金代码或者名称模糊查询
     */
    public final void findFundListByCodeOrName(FundSearchReq req, JsonResponseCallback<FundSearchResp> listener) {
        // Fuzzy search by code or name, sent through postDefault under /finance/fnFundInfo/, next
        // to findFnFundInfo which uses post.
        postDefault(req, "/finance/fnFundInfo/findFundListByCodeOrName.mxd", listener);
    }

    /**
     * 上传用户足迹
     */
    public void uploadAppTrace(AnalysisReq req, JsonResponseCallback<BaseResp> listener) {
        // Passes a complete absolute address rather than a relative path. It is the only such call
        // here and the only one whose target does not end in .mxd. How postDefault combines it
        // with any base address is up to BaseApi.
        postDefault(req, "http://logs.app.example/app_trace/", listener);
    }

    /**
     * 基金收益走势
     */
    public final void findFundIncomeRunChart(FindFundIncomeRunChartReq req, JsonResponseCallback<FindFundIncomeRunChartResp> listener) {
        // Returns data for the fund income trend chart, posted through postDefault.
        postDefault(req, "/finance/fnFund/findFundIncomeRunChart.mxd", listener);
    }

    /*
    设置协议数据
     */
    public final void findAppConfLink(SettingH5UrlReq req, JsonResponseCallback<SettingH5UrlResp> listener) {
        // Fetches the agreement settings under /borrowApp/ through postDefault.
        postDefault(req, "/borrowApp/findAppConfLink.mxd", listener);
    }

    /**
     * 判断是否有支付密码
     */
    public final void checkPayPassword(IsContainTradeCodeReq req, JsonResponseCallback<IsContainTradeCodeResp> listener) {
        // Reports whether a pay password exists. Callers can run this before changePayPassword,
        // which uses the different postEncoded helper.
        postDefault(req, "/userPayPW/checkPayPassword.mxd", listener);
    }

    /**
     * 查询实名认证状态
     */
    public final void findAuthStatusAndCount(FindAuthStatusAndCountReq req, JsonResponseCallback<FindAuthStatusAndCountResp> listener) {
        // This call, verifyUserNameCardNoAndCaptcha and getInviteCodeIfRight all post under
        // /authApp/ through postDefault.
        postDefault(req, "/authApp/findAuthStatusAndCount.mxd", listener);
    }

    /**
     * 验证用户真名、身份证号、验证码
     */
    public final void verifyUserNameCardNoAndCaptcha(AuthNameIdcardReq req, JsonResponseCallback<AuthNameIdcardResp> listener) {
        postDefault(req, "/authApp/verifyUserNameCardNoAndCaptcha.mxd", listener);
    }

    /**
     * 根据userId、oldPayPassword验证旧支付密码
     */
    public final void verifyOldPayPassword(AuthOldPwdReq req, JsonResponseCallback<AuthOldPwdResp> listener) {
        // Same endpoint as verifyPayPasswordByUserId. This copy goes through postDefault with
        // AuthOldPwdReq and AuthOldPwdResp beans.
        postDefault(req, "/user/verifyPayPasswordByUserId.mxd", listener);
    }

  /*
    判断是否有收藏 userCollect/findIfCollectProduct.mxd
   */

    public final void findIfCollectProduct(IsCollectionReq req, JsonResponseCallback<IsCollectionResp> listener) {
        // The collection check, save, delete and list calls all use postDefault under
        // /userCollect/. Each has its own request and response pair.
        postDefault(req, "/userCollect/findIfCollectProduct.mxd", listener);
    }


    /**
     * 收藏产品
     */

    public final void saveCollectProduct(CollectionYesReq req, JsonResponseCallback<CollectionYesResp> listener) {
        postDefault(req, "/userCollect/saveProduct.mxd", listener);
    }

    /**
     * 取消收藏
     */

    public final void deleteCollectProduct(CollectionNoReq req, JsonResponseCallback<CollectionNoResp> listener) {
        postDefault(req, "/userCollect/deleteProduct.mxd", listener);
    }


    /**
     * 获取用户收藏列表
     */

    public final void findUserCollectProductList(CollectionListReq req, JsonResponseCallback<CollectionListResp> listener) {
        postDefault(req, "/userCollect/findUserCollectProductList.mxd", listener);
    }

    /*
    判断邀请码是否正确
     */
    public final void getInviteCodeIfRight(CheckIsInviteCodeCorrectReq req, JsonResponseCallback<MobilePhoneExistResp> listener) {
        // The callback is typed to MobilePhoneExistResp even though the request checks an invite
        // code. Any change to that response class affects this call too.
        postDefault(req, "/authApp/getInviteCodeIfRight.mxd", listener);
    }

    /*
    获取基金代码列表
     */
    public final void findFundId(String url, JsonResponseCallback<FindFundIdResp> listener) {
        // This call and findFundList are bare get2 forwards. Fund code and history data therefore
        // come from caller-built strings rather than beans.
        get2(url, listener);
    }

    /*
    获取基金历史净值
     */
    public final void findFundList(String url, JsonResponseCallback<FindFundListResp> listener) {
        get2(url, listener);
    }

    /*
    获取未阅读消息数目
     */
    public final void findUnreadMessage(MessageCountsReq req, JsonResponseCallback<MessageCountsResp> listener) {
        // The unread count, list, detail, mark-read and delete message calls all post under
        // /message/app/ through postDefault.
        postDefault(req, "/message/app/findUnreadMessage.mxd", listener);
    }


    /*
    根据消息ID获得消息文章
     */
    public final void findCmsNodeInfoByNodeId(NewsMessageReq req, JsonResponseCallback<NewsMessagesResp> listener) {
        // Article lookups and the article mark-read call use /cms/app/, a prefix separate from the
        // in-site message family.
        postDefault(req, "/cms/app/findCmsNodeInfoByNodeId.mxd", listener);
    }

    /*
    系统公告标识已读
     */
    public final void markReadArticleByNodeInfoId(NewsSignReadReq req, JsonResponseCallback<NewsSignReadResp> listener) {
        postDefault(req, "/cms/app/markReadArticleByNodeInfoId.mxd", listener);
    }

    /*
    获取站内信
     */
    public final void findMessage(MessageListReq req, JsonResponseCallback<MessageListResp> listener) {
        postDefault(req, "/message/app/findMessage.mxd", listener);
    }

    /*
    站内信标识已读
     */
    public final void markReadMessage(InstationMessageSignReadReq req, JsonResponseCallback<InstationMessageSignReadResp> listener) {
        postDefault(req, "/message/app/markReadMessage.mxd", listener);
    }

    /*
    站内信详情
     */
    public final void readMessage(MessageDetailsReq req, JsonResponseCallback<MessageDetailsResp> listener) {
        postDefault(req, "/message/app/readMessage.mxd", listener);
    }

    /*
    删除站内信
     */
    public final void deleteMessage(DeleteMessageReq req, JsonResponseCallback<DeleteMessageResp> listener) {
        postDefault(req, "/message/app/deleteMessage.mxd", listener);
    }

    /*
    弹框显示
     */
    public final void findEducationInfo(EducMessageShowReq req, JsonResponseCallback<EducMessageShowResp> listener) {
        // Both beans come from the consume package. The path is under /ln/educationInfo/.
        postDefault(req, "/ln/educationInfo/findEducationInfo.mxd", listener);
    }

    /*
    埋点开关
     */
    public final void buriedPointSwitch(BaseReq req, JsonResponseCallback<BuriedPointSwitchResp> listener) {
        // Takes the plain BaseReq rather than a dedicated request subclass, so no extra request
        // fields are sent beyond those of BaseReq.
        postDefault(req, "/appUser/buriedPointSwitch.mxd", listener);
    }


    /*
    账户安全设置查询
     */
    public final void findAccountMsg(FindAccountMsgReq req, JsonResponseCallback<FindAccountMsgResp> listener) {
        // Reads account security data. updateAccountMsg writes back to the same /personalInfo/
        // prefix, where profileImageUpload also posts.
        postDefault(req, "/personalInfo/findAccountMsg.mxd", listener);
    }

    /*
   发送验证码
     */
    public final void applyCheckCode(ApplyCheckCodeReq req, JsonResponseCallback<ApplyCheckCodeResp> listener) {
        // Requests a check code under /withdraw/appnew/, the same path family as applyWithdraw.
        postDefault(req, "/withdraw/appnew/applyCheckCode.mxd", listener);
    }

    /*
   上传用户头像
     */
    public final void profileImageUpload(ProfileImageUploadReq req, JsonResponseCallback<ProfileImageUploadResp> listener) {
        postDefault(req, "/personalInfo/profileImageUpload.mxd", listener);
    }

    /*
    账户信息修改
     */
    public final void updateAccountMsg(PersonalInfoSettingReq req, JsonResponseCallback<PersonalInfoSettingResp> listener) {
        postDefault(req, "/personalInfo/updateAccountMsg.mxd", listener);
    }

    /*
    app设置获取投资相关系数
     */
    public final void findInvestNoticeConf(FindInvestNoticeConfReq req, JsonResponseCallback<FindInvestNoticeConfResp> listener) {
        // Posts under /borrowApp/ through postDefault to fetch the investment settings.
        postDefault(req, "/borrowApp/findInvestNoticeConf.mxd", listener);
    }

    /*
    资金流水，type为1时走旧接口
     */
    public final void findAppAccountLog(int type, AccountUsedMoneyReq req, JsonResponseCallback<AccountUsedMoneyResp> listener) {
        // Chooses the path from type. Only the value 1 selects /accountLog/findAppAccountLog.mxd;
        // any other value, such as 0, 2 or -1, selects /app/userAccountLog/findAppAccountLog.mxd.
        // The same bean and callback are used for both.
        postDefault(req, type == 1 ? "/accountLog/findAppAccountLog.mxd" : "/app/userAccountLog/findAppAccountLog.mxd", listener);
    }

}
