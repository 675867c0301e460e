/*
 * Builds one Retrofit RestAdapter with a Gson converter and exposes the generated ApiService, a
 * typed declaration of the app's form-POST endpoints. getService creates the single ApiClient
 * lazily on first use. The constructor fixes the server endpoint, log level and converter at that
 * moment. Each interface method maps one server path to one response bean type; three paths are
 * declared twice under different method names, and several response types are shared by more than
 * one path.
 */
package com.mibevia.reactive.net.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibevia.app.beans.response.AssetListResp;
import com.mibevia.app.beans.response.ChangeLoginPwdResp;
import com.mibevia.app.beans.response.CheckBorrowSetStatusResp;
import com.mibevia.app.beans.response.CheckBorrowStatusResp;
import com.mibevia.app.beans.response.CheckIdenfiyCodeResp;
import com.mibevia.app.beans.response.ExchangeTicketResp;
import com.mibevia.app.beans.response.FinanceResp;
import com.mibevia.app.beans.response.FindAccountMsgResp;
import com.mibevia.app.beans.response.FindAccountResp;
import com.mibevia.app.beans.response.FindBorrowInfoResp;
import com.mibevia.app.beans.response.FindInvestNoticeConfResp;
import com.mibevia.app.beans.response.FindLoginPwdResp;
import com.mibevia.app.beans.response.GetAllTicketResp;
import com.mibevia.app.beans.response.GetIdenfiyCodeResp;
import com.mibevia.app.beans.response.GetInvestBonusResp;
import com.mibevia.app.beans.response.GetPhoneNumResp;
import com.mibevia.app.beans.response.GetRespectIncomeResp;
import com.mibevia.app.beans.response.GetRuleResp;
import com.mibevia.app.beans.response.GetWithdrawMsgResp;
import com.mibevia.app.beans.response.InvestSeptadTicketResp;
import com.mibevia.app.beans.response.IsPhoneExistResp;
import com.mibevia.app.beans.response.LoginResp;
import com.mibevia.app.beans.response.SettingH5UrlResp;
import com.mibevia.app.beans.response.SignInResp;
import com.mibevia.app.beans.response.WorryFreeFinanceResp;
import com.mibevia.app.beans.response.WorryfreeFinanceDetailResp;
import com.mibevia.app.debug.ServerUrlConfig;
import com.mibevia.consume.beans.response.AddRealnameAuthResp;
import com.mibevia.deposit.beans.response.CaculateDepositWithdrawFeeResp;
import com.mibevia.deposit.beans.response.CheckRechargeStatusResp;
import com.mibevia.deposit.beans.response.DepositAccountInfoResp;
import com.mibevia.deposit.beans.response.DepositNoticeResp;
import com.mibevia.deposit.beans.response.DepositRechargeCallBackResp;
import com.mibevia.deposit.beans.response.DepositRechargeInfoResp;
import com.mibevia.deposit.beans.response.DepositRechargeRecordResp;
import com.mibevia.deposit.beans.response.DepositWithdrawInfoResp;
import com.mibevia.deposit.beans.response.DepositWithdrawRecordResp;
import com.mibevia.deposit.beans.response.DepositWithdrawResp;
import com.mibevia.deposit.beans.response.DepositWithdrawVerificationResp;
import com.mibevia.deposit.beans.response.FindDynamicCapitalResp;
import com.mibevia.deposit.beans.response.FindMyBnakCardInfoResp;
import com.mibevia.deposit.beans.response.GetInvestFormParamsResp;
import com.mibevia.deposit.beans.response.JxBoundCardResp;
import com.mibevia.deposit.beans.response.JxUnBindResp;
import com.mibevia.deposit.beans.response.OpenAccountResp;
import com.mibevia.deposit.beans.response.SetTransPwdResp;
import com.mibevia.reactive.beans.response.AppRegistResp;
import com.mibevia.reactive.beans.response.FindAttachmentListForAppResp;
import com.mibevia.reactive.beans.response.FindUserComplianceScoreResp;
import com.mibevia.reactive.beans.response.FindUserTaskListResp;
import com.mibevia.reactive.beans.response.FindUserTaskPrizeListResp;
import com.mibevia.reactive.beans.response.SaveUserTaskPrizesResp;
import com.mibevia.reactive.beans.response.TaskAndSignResp;
import com.mibevia.reactive.converter.GsonBodyConverter;

import java.util.Map;

import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public class ApiClient{

  /**
   * Generated in the constructor and never reassigned, so every getService call returns this same
   * proxy.
   */
  private ApiService service; 

  /**
   * Set once by getService; no shown code clears it, so the client built on first use serves the
   * rest of the process.
   */
  private static ApiClient instance;
  /**
   * Passed to the converter. serializeNulls writes null fields out instead of omitting them, and
   * in the date pattern the quoted Z is a literal character, not a zone pattern letter.
   */
  static final Gson gson = new GsonBuilder()
          .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
          .serializeNulls()
          .create();
  /**
   * Package-private, so getService is the way in from other packages. The endpoint is read from
   * ServerUrlConfig only here, so a URL change after the first getService call does not reach the
   * shared service.
   */
  ApiClient() {
    RestAdapter.Builder builder = new RestAdapter.Builder();
    builder
        .setEndpoint(ServerUrlConfig.getInstance().getUrl())

        // 设置日志级别为NONE, 具体可选值有 NONE, BASIC, HEADERS, FULL
        .setLogLevel(RestAdapter.LogLevel.NONE)
        // 设置接口返回数据的转换器, 采用Gson Converter
        .setConverter(new GsonBodyConverter(gson));
    RestAdapter adapter = builder.build();
    // Retrofit builds the ApiService implementation from the method annotations; each declared
    // path below becomes a request on this adapter's endpoint.
    service = adapter.create(ApiService.class);
  }

  /**
   * Every call is a form-encoded POST whose fields are the given map, usually built by
   * RequestBuilder.build. Each method returns an Observable, and the request is made when it
   * is subscribed. Callers move results to the main thread themselves with observeOn, as
   * ComplianceChecker does.
   */
  public interface ApiService {
	  /**
	   * The path is put after the template's leading slash without percent-encoding, so slashes
	   * survive: "a/b.mxd" becomes "/a/b.mxd". Whatever path is given, the body is parsed as
	   * InvestSeptadTicketResp, so only endpoints returning that shape fit this method.
	   */
	  @FormUrlEncoded
    @POST("/{path}")
    Observable<InvestSeptadTicketResp> postPath(@Path(value = "path", encode = false) String path, @FieldMap Map<String, String> params);
    /**
     * The only path under /webLogin; its body is parsed into LoginResp by the shared Gson
     * converter.
     */
    @FormUrlEncoded
    @POST("/webLogin/login.mxd")
    Observable<LoginResp> login(@FieldMap Map<String, String> params);//登录
    /**
     * /appAccount/findAccount.mxd here and /account/findAccount.mxd in findAccount further down
     * are different paths with different response types.
     */
    @FormUrlEncoded
    @POST("/appAccount/findAccount.mxd")
    Observable<AssetListResp> findAppAccount(@FieldMap Map<String, String> params);//获取账户资产列表资金
    /**
     * Same /borrow prefix as checkBorrowStatus, but a separate path that returns
     * FindBorrowInfoResp.
     */
    @FormUrlEncoded
    @POST("/borrow/findBorrowInfo.mxd")
    Observable<FindBorrowInfoResp> findBorrowInfo(@FieldMap Map<String, String> params);//获取投资出借页面中的出借详情
    /**
     * The only path under /util, parsed into FindAttachmentListForAppResp.
     */
    @FormUrlEncoded
    @POST("/util/findAttachmentListForApp.mxd")
    Observable<FindAttachmentListForAppResp> findAttachmentListForApp(@FieldMap Map<String, String> params);//获取附件列表
    /**
     * findBorrowSetInfo and checkBorrowSetStatus use this same /appBorrowSet prefix, each with its
     * own response type.
     */
    @FormUrlEncoded
    @POST("/appBorrowSet/findBorrowSetListPag.mxd")
    Observable<WorryFreeFinanceResp> findBorrowSetListPag(@FieldMap Map<String, String> params);//省心理财
    /**
     * /borrowApp is shared with findAppConfLink and findInvestNoticeConf; each needs its own
     * method because the response types differ.
     */
    @FormUrlEncoded
    @POST("/borrowApp/findBorrowListPag.mxd")
    Observable<FinanceResp> findBorrowListPag(@FieldMap Map<String, String> params);//投资列表
    /**
     * /personalInfo is also the prefix of updateTel.
     */
    @FormUrlEncoded
    @POST("/personalInfo/findAccountMsg.mxd")
    Observable<FindAccountMsgResp> findAccountMsg(@FieldMap Map<String, String> params);//用户账户信息
    /**
     * Like openAccount, this is noted as a step before recharging. The interface does not order
     * such calls, so callers must chain them themselves.
     */
    @FormUrlEncoded
    @POST("/depositSwitch/toCheckRechargeSwitch.mxd")
    Observable<CheckRechargeStatusResp> toCheckRechargeSwitch(@FieldMap Map<String, String> params);//充值前查询充值开关
    /**
     * Shares the /invest prefix with getRespectIncome.
     */
    @FormUrlEncoded
    @POST("/invest/getInvestFormParams.mxd")
    Observable<GetInvestFormParamsResp> getInvestFormParams(@FieldMap Map<String, String> params);//获取项目投资jxForm
    /**
     * The prefix order is /withdraw/app here but /app/withdraw for findBalanceCaption and
     * withdrawList. Paths are literal, so each must match the server exactly.
     */
    @FormUrlEncoded
    @POST("/withdraw/app/getWithdrawMsg.mxd")
    Observable<GetWithdrawMsgResp> getWithdrawMsg(@FieldMap Map<String, String> params);//提现前获取提现信息
    /**
     * First of three /depositWithdraw paths; this one, checkToWithdraw and toWithdraw each return
     * their own response type.
     */
    @FormUrlEncoded
    @POST("/depositWithdraw/caculateWithdrawRecordCost.mxd")
    Observable<CaculateDepositWithdrawFeeResp> caculateWithdrawRecordCost(@FieldMap Map<String, String> params);//提现试算
    /**
     * Unbinding a card uses /bankCard, while listing and binding cards use /userBankCard.
     */
    @FormUrlEncoded
    @POST("/bankCard/removeBindUserCard.mxd")
    Observable<JxUnBindResp> removeBindUserCard(@FieldMap Map<String, String> params);//江西解绑银行卡
    /**
     * Shares the /userBankCard prefix with userBindingCard.
     */
    @FormUrlEncoded
    @POST("/userBankCard/findBankCardsInfo.mxd")
    Observable<FindMyBnakCardInfoResp> findBankCardsInfo(@FieldMap Map<String, String> params);//获取用户绑定的银行卡列表
    /**
     * Returns DepositWithdrawInfoResp, not GetWithdrawMsgResp, though both calls are noted as
     * coming before a withdrawal.
     */
    @FormUrlEncoded
    @POST("/app/withdraw/findBalanceCaption.mxd")
    Observable<DepositWithdrawInfoResp> findBalanceCaption(@FieldMap Map<String, String> params);//提现前检查
    /**
     * Withdrawal records, paired with rechargeList below; both sit under /app but in different
     * subpaths.
     */
    @FormUrlEncoded
    @POST("/app/withdraw/withdrawList.mxd")
    Observable<DepositWithdrawRecordResp> withdrawList(@FieldMap Map<String, String> params);//提现记录
    /**
     * /app/depositRecharge is shared with appToRecharge and appToRechargeNew.
     */
    @FormUrlEncoded
    @POST("/app/depositRecharge/rechargeList.mxd")
    Observable<DepositRechargeRecordResp> rechargeList(@FieldMap Map<String, String> params);//充值记录
    /**
     * Nothing here ties this check to toWithdraw. A caller that wants validation first must wait
     * for this Observable's result before subscribing to toWithdraw.
     */
    @FormUrlEncoded
    @POST("/depositWithdraw/checkToWithdraw.mxd")
    Observable<DepositWithdrawVerificationResp> checkToWithdraw(@FieldMap Map<String, String> params);// 提现校验
    @FormUrlEncoded
    @POST("/depositWithdraw/toWithdraw.mxd")
    Observable<DepositWithdrawResp> toWithdraw(@FieldMap Map<String, String> params);// 提现
    /**
     * appToRecharge and appToRechargeNew are distinct paths with distinct response types, so
     * calling one has no bearing on the other.
     */
    @FormUrlEncoded
    @POST("/app/depositRecharge/appToRecharge.mxd")
    Observable<DepositRechargeCallBackResp> appToRecharge(@FieldMap Map<String, String> params);//充值回调通知

    /*-------------start 账户首页公告接口------------------------------------------------*/
    @FormUrlEncoded
    @POST("/user/homePageNotice.mxd")
    Observable<DepositNoticeResp> homePageNotice(@FieldMap Map<String, String> params);//充值通知数据
    /*-------------end 账户首页公告接口------------------------------------------------*/

    /*-------------account start充值卡绑定和充值开户------------------------------------------------*/
    @FormUrlEncoded
    @POST("/app/accountCard/findAccountCartMsg.mxd")
    Observable<DepositAccountInfoResp> findAccountCartMsg(@FieldMap Map<String, String> params);//查询绑卡信息
    /**
     * Returns JxBoundCardResp, the counterpart of the JxUnBindResp returned by removeBindUserCard.
     */
    @FormUrlEncoded
    @POST("/userBankCard/userBindingCard.mxd")
    Observable<JxBoundCardResp> userBindingCard(@FieldMap Map<String, String> params);//绑卡回调通知
    /**
     * The only path under /userTransPwd.
     */
    @FormUrlEncoded
    @POST("/userTransPwd/setTransPwd.mxd")
    Observable<SetTransPwdResp> setTransPwd(@FieldMap Map<String, String> params);//设置交易密码
    @FormUrlEncoded
    @POST("/userAccount/openAccount.mxd")
    Observable<OpenAccountResp> openAccount(@FieldMap Map<String, String> params);//充值前开户
    @FormUrlEncoded
    @POST("/app/userAccountLog/findUserAccountLog.mxd")
    Observable<FindDynamicCapitalResp> findUserAccountLog(@FieldMap Map<String, String> params);//充提资金记录
    /*-------------end充值卡绑定和充值开户------------------------------------------------*/

    /*-------------start 省心理财和开户------------------------------------------------*/
    @FormUrlEncoded
    @POST("/appBorrowSet/checkBorrowSetStatus.mxd")
    Observable<CheckBorrowSetStatusResp> checkBorrowSetStatus(@FieldMap Map<String, String> params);//省心理财开户的校验
    @FormUrlEncoded
    @POST("/appBorrowSet/findBorrowSetInfo.mxd")
    Observable<WorryfreeFinanceDetailResp> findBorrowSetInfo(@FieldMap Map<String, String> params);//省心理财详情页面
    @FormUrlEncoded
    @POST("/borrow/checkBorrowStatus.mxd")
    Observable<CheckBorrowStatusResp> checkBorrowStatus(@FieldMap Map<String, String> params);//投资前的校验
    /*-------------end 省心理财和开户------------------------------------------------*/

    /*-------------start 充值和更新电话号码------------------------------------------------*/
    @FormUrlEncoded
    @POST("/app/depositRecharge/appToRechargeNew.mxd")
    Observable<DepositRechargeInfoResp> appToRechargeNew(@FieldMap Map<String, String> params);//充值新接口
    /**
     * Parsed into DepositRechargeInfoResp, the same type as appToRechargeNew, even though the path
     * is under /personalInfo.
     */
    @FormUrlEncoded
    @POST("/personalInfo/updateTel.mxd")
    Observable<DepositRechargeInfoResp> updateTel(@FieldMap Map<String, String> params);//更新电话号码
    /*-------------end 充值和更新电话号码------------------------------------------------*/

    /*-------------start 注册------------------------------------------------*/
    @FormUrlEncoded
    @POST("/authApp/getInviteCodeIfRight.mxd")
    Observable<IsPhoneExistResp> checkInviteCode(@FieldMap Map<String, String> params);//验证邀请码！
    /**
     * A rule lookup placed among the registration calls; its path is under /app/borrowRule.
     */
    @FormUrlEncoded
    @POST("/app/borrowRule/findBorrowRule.mxd")
    Observable<GetRuleResp> findBorrowRule(@FieldMap Map<String, String> params);//获取借款规则
    /**
     * Shares IsPhoneExistResp with checkInviteCode, so both results are read through the same
     * fields.
     */
    @FormUrlEncoded
    @POST("/user/findPhone.mxd")
    Observable<IsPhoneExistResp> findPhone(@FieldMap Map<String, String> params);//验证手机号码是否可用！
    /**
     * Same path and type as findPhoneCaptchaSecond in the forgot-password group; either method
     * sends an identical request.
     */
    @FormUrlEncoded
    @POST("/user/findPhoneCaptcha.mxd")
    Observable<GetIdenfiyCodeResp> findPhoneCaptcha(@FieldMap Map<String, String> params);//获取验证码！
    /**
     * Same path and type as provingCaptchaSecond.
     */
    @FormUrlEncoded
    @POST("/user/provingCaptcha.mxd")
    Observable<CheckIdenfiyCodeResp> provingCaptcha(@FieldMap Map<String, String> params);//验证验证码的可用性！
    /**
     * The registration result comes back as AppRegistResp from the reactive beans package.
     */
    @FormUrlEncoded
    @POST("/user/saveUser.mxd")
    Observable<AppRegistResp> saveUser(@FieldMap Map<String, String> params);//注册
    /*-------------end 注册------------------------------------------------*/


    /*-------------start 实名认证------------------------------------------------*/
    @FormUrlEncoded
    @POST("/auth/app/addRealnameAuth.mxd")
    Observable<AddRealnameAuthResp> addRealnameAuth(@FieldMap Map<String, String> params);//实名认证
    /*-------------end 实名认证------------------------------------------------*/

    /*-------------start 修改密码-------------*/
    @FormUrlEncoded
    @POST("/user/modifyPassword.mxd")
    Observable<ChangeLoginPwdResp> modifyPassword(@FieldMap Map<String, String> params);//修改登录密码
    /*-------------end 修改密码-------------*/

    /*-------------start 忘记密码-------------*/
    @FormUrlEncoded
    @POST("/user/findUserByEmailandPhone.mxd")
    Observable<GetPhoneNumResp> findUserByEmailAndPhone(@FieldMap Map<String, String> params);//通过邮箱和手机获取手机号
    /**
     * Differs from findPhoneCaptcha only by method name.
     */
    @FormUrlEncoded
    @POST("/user/findPhoneCaptcha.mxd")
    Observable<GetIdenfiyCodeResp> findPhoneCaptchaSecond(@FieldMap Map<String, String> params);//获取验证码第二个版本
    /**
     * Differs from provingCaptcha only by method name.
     */
    @FormUrlEncoded
    @POST("/user/provingCaptcha.mxd")
    Observable<CheckIdenfiyCodeResp> provingCaptchaSecond(@FieldMap Map<String, String> params);//验证验证码第二个版本
    /**
     * /user/updatePassword.mxd is separate from the /user/modifyPassword.mxd used by
     * modifyPassword, and it returns FindLoginPwdResp.
     */
    @FormUrlEncoded
    @POST("/user/updatePassword.mxd")
    Observable<FindLoginPwdResp> updatePassword(@FieldMap Map<String, String> params);//修改密码
    /*-------------end 忘记密码-------------*/

    /*-------------start 设置---------------*/
    @FormUrlEncoded
    @POST("/user/findUserComplianceScore.mxd")
    Observable<FindUserComplianceScoreResp> findUserComplianceScore(@FieldMap Map<String, String> params);//风险评估  评估的参数为userId
    /**
     * ComplianceChecker calls this with a typeSign field, then findUserComplianceScore above with
     * a userId field. The complianceQuestionState and complianceQuestionUrl in this response
     * decide whether the score is requested and where the dialog leads.
     */
    @FormUrlEncoded
    @POST("/borrowApp/findAppConfLink.mxd")
    Observable<SettingH5UrlResp> findAppConfLink(@FieldMap Map<String, String> params);//获取各个H5链接 需要传入对应的sign码
    /*-------------end 设置---------------*/

    /*-------------start 变现有礼、签到、领取利息----------------------*/
    @FormUrlEncoded
    @POST("/userSign/sendJfandTicketByUserSign.mxd")
    Observable<SignInResp> sendJfAndTicketByUserSign(@FieldMap Map<String, String> params);
    /**
     * getInvestBonus and getUserSetInvestBonus reach different paths but both parse into
     * GetInvestBonusResp.
     */
    @FormUrlEncoded
    @POST("/jfUserBonus/getInvestBonus.mxd")
    Observable<GetInvestBonusResp> getInvestBonus(@FieldMap Map<String, String> params);
    /**
     * Uses the /appSetInvest prefix, the only path declared under it.
     */
    @FormUrlEncoded
    @POST("/appSetInvest/getUserSetInvestBouns.mxd")
    Observable<GetInvestBonusResp> getUserSetInvestBonus(@FieldMap Map<String, String> params);

    /*-------------end 变现有礼、签到、领取利息----------------------*/

    /*-------------start 投资券--------------------------------------*/
    @FormUrlEncoded
    @POST("/couponTicket/findAllCanUseCouponTicket.mxd")
    Observable<GetAllTicketResp> findAllCanUseCouponTicket(@FieldMap Map<String, String> params);
    /**
     * Same request as findAllCanUseCouponTicket; only the method name differs.
     */
    @FormUrlEncoded
    @POST("/couponTicket/findAllCanUseCouponTicket.mxd")
    Observable<GetAllTicketResp> findAllCanUseCouponTicketSecond(@FieldMap Map<String, String> params);
    /**
     * Also under /couponTicket, but returns ExchangeTicketResp rather than GetAllTicketResp.
     */
    @FormUrlEncoded
    @POST("/couponTicket/updateCouponTicketUsername.mxd")
    Observable<ExchangeTicketResp> updateCouponTicketUsername(@FieldMap Map<String, String> params);
    /**
     * Listed with the coupon calls, yet posts under /invest like getInvestFormParams.
     */
    @FormUrlEncoded
    @POST("/invest/getRespectIncome.mxd")
    Observable<GetRespectIncomeResp> getRespectIncome(@FieldMap Map<String, String> params);

    /*-------------end 投资券----------------------------------------*/

    /*-------------start 资产----------------------------------------*/
    @FormUrlEncoded
    @POST("/account/findAccount.mxd")
    Observable<FindAccountResp> findAccount(@FieldMap Map<String, String> params);

    /*-------------end 资产----------------------------------------*/

    /*------------放款通知和投资通知-----------*/
    @FormUrlEncoded
    @POST("/borrowApp/findInvestNoticeConf.mxd")
    Observable<FindInvestNoticeConfResp> findInvestNoticeConf(@FieldMap Map<String, String> params);
    /*------------end 放款通知和投资通知-----------*/

    /*-------------start 用户 --------------------------*/

    @FormUrlEncoded
    @POST("/task/updateUserTaskReadFlag.mxd")
    Observable<TaskAndSignResp> updateUserTaskReadFlag(@FieldMap Map<String, String> params);

    /**
     * The four /task paths each have their own response type; updateUserTaskReadFlag's is
     * TaskAndSignResp.
     */
    @FormUrlEncoded
    @POST("/task/findUserTaskList.mxd")
    Observable<FindUserTaskListResp> findUserTaskList(@FieldMap Map<String, String> params);

    /**
     * Returns SaveUserTaskPrizesResp, separate from the FindUserTaskPrizeListResp of
     * findUserTaskPrizeList.
     */
    @FormUrlEncoded
    @POST("/task/saveUserTaskPrizes.mxd")
    Observable<SaveUserTaskPrizesResp> saveUserTaskPrizes(@FieldMap Map<String, String> params);
    /*-------------end 用户 --------------------------*/
    /*-------------start 任务 --------------------------*/

    @FormUrlEncoded
    @POST("/task/findUserTaskPrizeList.mxd")
    Observable<FindUserTaskPrizeListResp> findUserTaskPrizeList(@FieldMap Map<String, String> params);
    /*-------------end 任务 --------------------------*/

  }

  /**
   * Returns the shared service rather than the client, so callers never hold an ApiClient.
   */
  public static ApiService getService() {
    // Fast path: once the client exists, callers return without taking the lock.
    if (instance == null) {
      synchronized (ApiClient.class) {
        // Rechecked under the lock so that two threads which both saw null create only one client.
        if (instance == null) {
          instance = new ApiClient();
        }
      }
    }

    return instance.service;
  }
}
