/*
 * Holds the client's server endpoint table as string constants, grouped by feature: system,
 * authorization, user, loans, activities, bank cards, funds, payment, points mall and loan
 * applications. Nearly every value is URL_SPLITTER plus a relative action path ending in ".mxd",
 * so each resolves to a root-relative path such as "/user/findUser.mxd" that still needs a scheme
 * and host before a request can be sent. WEBSITE and URL_SPLITTER are constant variables, so javac
 * folds every concatenation into one literal and inlines it into each class that reads it; an
 * edited value reaches callers only once they are recompiled. UPLOAD_ANALYSIS_LOGS is the one
 * absolute address, with its own scheme and host, and it does not pass through URL_SPLITTER. The
 * class has no methods or mutable state, so there is no call order to respect.
 */
package com.mibevia.app.base;

import java.io.Serializable;

/**
 * URL集中处理Class
 *
 */
public class URLs implements Serializable {
    /**
     * Fixing serialVersionUID keeps the serialized identity of URLs stable across builds. Every
     * other field is static, and Java serialization never writes static fields into a stream, so
     * no endpoint value travels with a serialized instance.
     */
    private static final long serialVersionUID = 604559651549994100L;

    /**
     * Root prefix for every relative endpoint. The parts appended to it do not start with a slash,
     * so this value must end with one. With "/" the sum for GET_APP_VERSION is
     * "/appUser/getAppVersion.mxd"; a prefix such as "/api" with no trailing slash would give
     * "/apiappUser/getAppVersion.mxd".
     */
    public static final String WEBSITE              = "/";
    /**
     * Private alias through which the fields below reach WEBSITE. Because both are constant
     * variables, each URL_SPLITTER + literal is folded at compile time and copied into calling
     * classes, so a new WEBSITE value only takes effect in callers once they are recompiled as
     * well.
     */
    private static final String URL_SPLITTER      = WEBSITE;


    //动态域名选取
    public static final String SETTINGH5URL                =  URL_SPLITTER + "borrowApp/findAppConfLink.mxd"; // 跟据key获取h5地址


    //*************************************************
    // 1.系统模块
    //*************************************************

    /**公告列表*/
    public static final String NOTICE = URL_SPLITTER + "app/mobileNotice/findNoticeByType.mxd";


    /**
     * SYSTEM_TIME, GET_SYSTEM_TIME and GET_TIME_FROM_SERVER all fold to
     * "/system/getSystemTime.mxd". Equal constant strings are interned, so the three are one
     * String instance and equal under ==. Used as map keys, any one of them overwrites entries
     * stored under the others.
     */
    public static final String SYSTEM_TIME                  = URL_SPLITTER + "system/getSystemTime.mxd";                        //获取系统当前时间
    /**
     * Shares the appBorrowSet/ prefix with WORRYFREE_FINANCE_DRTAIL and CHECK_BORROW_SET_STATUS.
     * ADD_SET_INVEST and GET_WY_INVEST_SHARE_JF use the separate appSetInvest/ prefix, and the two
     * roots cannot stand in for each other.
     */
    public static final String FIND_WUYOU_INVESTER          = URL_SPLITTER + "appBorrowSet/getSetInvestList.mxd";                  //授权投资无忧计划
    /**
     * The value is the tracking-switch action "/appUser/buriedPointSwitch.mxd". Requests go
     * wherever the value points, whatever the constant's name suggests, so check the path rather
     * than the name before reusing it.
     */
    public static final String UPLOAD_EVENT_LOGS            = URL_SPLITTER + "appUser/buriedPointSwitch.mxd";                  //更改埋点开关状态
    /**
     * Statistics are saved at "/appUser/saveUserStatistics.mxd", in the same appUser/ group as the
     * version, event-switch and chat-token actions.
     */
    public static final String SAVE_USER_STATISTICS         = URL_SPLITTER + "appUser/saveUserStatistics.mxd";                  //用户统计添加
    /**
     * GET_APP_VERSION lives under appUser/, while UPDATE_MSG below uses the separate
     * appVersionMsg/ prefix. Version data and version-update text are therefore two different
     * server actions.
     */
    public static final String GET_APP_VERSION              = URL_SPLITTER + "appUser/getAppVersion.mxd";                       //获取app版本
    public static final String UPDATE_MSG                   = URL_SPLITTER + "appVersionMsg/updateMsg.mxd";                     //版本更新信息
    /**
     * FINDSYSCODELIST and FIND_SYSCODE_LIST fold to the same "/system/findSyscodeList.mxd". Either
     * name reaches the same action, but editing one line leaves the other value unchanged.
     */
    public static final String FINDSYSCODELIST              = URL_SPLITTER + "system/findSyscodeList.mxd";                      //查询系统字典
    public static final String FIND_SYSCODE_LIST            = URL_SPLITTER + "system/findSyscodeList.mxd";                      //查询系统字典
    /**
     * Resolves to "/interfaceSwitch/findInterfaceSwitchByType.mxd". RECHARGE_STATUS reads its
     * switch from the separate depositSwitch/ prefix, so the two are distinct switch lookups.
     */
    public static final String SWITCH_TYPE                  = URL_SPLITTER + "interfaceSwitch/findInterfaceSwitchByType.mxd";   //按类型查询接口开关
    /**
     * Feedback is posted under user/ rather than a feedback-specific prefix, giving
     * "/user/addFeedback.mxd".
     */
    public static final String FEED_BACK                    = URL_SPLITTER + "user/addFeedback.mxd";                            //意见反馈

    //站内信
    public static final String INSTATIONMESSAGE             = URL_SPLITTER + "message/app/findMessage.mxd";                     //消息列表
    /**
     * The in-site message actions sit two segments deep under "message/app/", so with WEBSITE "/"
     * this one becomes "/message/app/markReadMessage.mxd". A changed WEBSITE still prefixes the
     * whole nested path.
     */
    public static final String INSTATIONMESSAGEREAD         = URL_SPLITTER + "message/app/markReadMessage.mxd";                 //标记已读
    /**
     * The unread count uses findUnreadMessage, in the same message/app/ group as the list, read,
     * detail and delete actions around it.
     */
    public static final String MESSAGECOUNTS                = URL_SPLITTER + "message/app/findUnreadMessage.mxd";               //未读消息数
    public static final String MESSAGEDETAILS               = URL_SPLITTER + "message/app/readMessage.mxd";                     //消息详情
    public static final String DELETEMESSAGE                = URL_SPLITTER + "message/app/deleteMessage.mxd";                   //删除消息

    // 上传错误信息
    public static final String UPLOAD_ERROR_LOGS            = URL_SPLITTER + "system/app/appLogInfo.mxd";

    // 统计日志上传地址
    public static final String UPLOAD_ANALYSIS_LOGS = "http://logs.lender.example/app_trace/";


    //*************************************************
    // 2.授权模块
    //*************************************************
    public static final String ADD_AUTH_INFO                = URL_SPLITTER + "auth/addAuthInfo.mxd";                            //补充认证信息
    /**
     * AUTH_OLDPASSWORD and VERIFY_PAY_PASSWORD_BY_USERID both fold to
     * "/user/verifyPayPasswordByUserId.mxd". Old-password checks and general pay-password checks
     * therefore reach one action.
     */
    public static final String AUTH_OLDPASSWORD             =  URL_SPLITTER + "user/verifyPayPasswordByUserId.mxd";              //认证旧交易密码
    /**
     * One of the endpoints under authApp/, together with FIND_AUTH_STATUS_AND_COUNT,
     * GET_INVITE_CODE_IFRIGHT and CHECK_PAY_PASSWORD. CHECK_PAY_PASSWORD goes one level deeper,
     * into "authApp/userPayPW/".
     */
    public static final String AUTHU_SERNAME_PHONE          =  URL_SPLITTER + "authApp/verifyUserNameCardNoAndCaptcha.mxd";              //mobile 认证身份证人的手机验证码
    /**
     * Resolves to "/authApp/findAuthStatusAndCount.mxd". FIND_AUTH and USER_AUTH_COUNT instead
     * query status and count as two separate auth/ actions.
     */
    public static final String FIND_AUTH_STATUS_AND_COUNT   = URL_SPLITTER + "authApp/findAuthStatusAndCount.mxd";             //查询认证状态和充值次数
    /**
     * Resolves to "/auth/findAuth.mxd", in the auth/ group shared with USER_AUTH_COUNT,
     * REAL_NAME_AUTH and FIND_AUTH_LIST.
     */
    public static final String FIND_AUTH                    = URL_SPLITTER + "auth/findAuth.mxd";                               //查询认证状态
    public static final String Find_Auth                    = URL_SPLITTER + "auth/findAuth.mxd ";                              //查询认证状态(路径末尾带空格)
    public static final String USER_AUTH_COUNT              = URL_SPLITTER + "auth/findUserAuthCount.mxd";                      //查询用户认证数量
    /**
     * This check is queried through userInfo/, the same prefix as FIND_USER_INFO and
     * MODIFY_USER_INFO, not through auth/.
     */
    public static final String IDCARDE_IS_AUTH              = URL_SPLITTER + "userInfo/findUserInfoByIdCarde.mxd";              //根据身份证查询是否已认证
    public static final String GET_INVITE_CODE_IFRIGHT      = URL_SPLITTER + "authApp/getInviteCodeIfRight.mxd";                //校验邀请码

    /**
     * Unlike REAL_NAME_AUTH at "/auth/queryRealnameAuth.mxd", this action nests under "auth/app/",
     * giving "/auth/app/addRealnameAuth.mxd". Submitting and querying real-name data therefore use
     * different path depths.
     */
    public static final String ADD_REALNAME_AUTH            = URL_SPLITTER + "auth/app/addRealnameAuth.mxd";                     //实名认证
    public static final String REAL_NAME_AUTH               = URL_SPLITTER + "auth/queryRealnameAuth.mxd";                        //获取实名认证信息(未登录获取，已登录通过user_id获取)

    /**
     * Resolves to "/auth/findAuthList.mxd". FIND_USER_AUTH_LIST on the next line names a different
     * action, findUserAuthList.
     */
    public static final String FIND_AUTH_LIST               = URL_SPLITTER + "auth/findAuthList.mxd";                           //加载授权信息
    public static final String FIND_USER_AUTH_LIST          =   URL_SPLITTER + "auth/findUserAuthList.mxd.mxd";                //查询用户授权项
    /**
     * First of the ln/basicInfo/ actions, beside FIND_IDCARD_PHOTO, ADDOR_UPDATE_IDCARDINFO and
     * BASIC_INFO_EACHSTATUS. The marital, residence, thumbnail, house and car actions further down
     * share the same prefix.
     */
    public static final String REALNAME_CERTIFICATION       =   URL_SPLITTER + "ln/basicInfo/realNameCertification.mxd";          //查询用户认证信息
    /**
     * CREDIT_CARD_INFO and SUBMIT_CREDIT_CARD_INFO share "ln/creditCardInfo/", while
     * VERIFY_CREDIT_CARD uses "ln/creditCard/". Because the prefixes differ, the three cannot be
     * built from one shared base string.
     */
    public static final String CREDIT_CARD_INFO             = URL_SPLITTER + "ln/creditCardInfo/getCreditCardInfo.mxd";         //信用卡认证
    public static final String SUBMIT_CREDIT_CARD_INFO      = URL_SPLITTER + "ln/creditCardInfo/addOrUpdateCreditInfo.mxd";     //提交信用卡认证
    /**
     * The action segment starts with a capital V. URI paths are case-sensitive under the URI
     * rules, so lower-casing it would name a different resource.
     */
    public static final String VERIFY_CREDIT_CARD           = URL_SPLITTER + "ln/creditCard/VerifyCreditCard.mxd";              //信用卡认证免费查询次数
    /**
     * Sits under redemption/ with FIND_REDEMPTION_TRACK, AUTHENTICATION_REDEMPTION_APPLY,
     * DAY_REVENUE, HYJ_REVENUE, GET_UNINCOME_AMOUNT and DO_APPLY_REDEMPTION, giving
     * "/redemption/redemptionSurplusTime.mxd".
     */
    public static final String SURPLUS_TIME                 = URL_SPLITTER + "redemption/redemptionSurplusTime.mxd";
    /**
     * EDUC_SHOW and EDUCATION_MESSAGE both fold to "/ln/educationInfo/findEducationInfo.mxd".
     * EDUC_MESSAGE_STATUS and SUBMIT_EDUC_TO_SERVER use other actions in the same
     * ln/educationInfo/ group.
     */
    public static final String EDUC_SHOW                    = URL_SPLITTER + "ln/educationInfo/findEducationInfo.mxd";          //查看信息状态
    /**
     * QUERY_AGREEMENT and AGREEMENT both fold to "/ln/loanUser/queryAgreement.mxd". The
     * pre-application agreement check and the agreement-state load therefore use one action.
     */
    public static final String QUERY_AGREEMENT              = URL_SPLITTER + "ln/loanUser/queryAgreement.mxd";                  //批款申请发起借款判断是否签署相关投资协议
    public static final String FIND_IDCARD_PHOTO            = URL_SPLITTER + "ln/basicInfo/findIdCardPhoto.mxd";                //查询身份认证照片url
    public static final String ADDOR_UPDATE_IDCARDINFO      = URL_SPLITTER + "ln/basicInfo/addOrUpdateIdCardInfo.mxd";          //保存身份信息
    /**
     * GENERAL_INFO_STATUS asks ln/generalInfo/ and BASIC_INFO_EACHSTATUS asks ln/basicInfo/. The
     * values differ, so they reach separate completion checks even though their comments match.
     */
    public static final String GENERAL_INFO_STATUS          = URL_SPLITTER + "ln/generalInfo/generalInfoStatus.mxd";            //判断基本信息填写是否完成
    public static final String BASIC_INFO_EACHSTATUS        = URL_SPLITTER + "ln/basicInfo/basicInfoEachStatus.mxd";            //判断基本信息填写是否完成
    /**
     * VERTIFY_ADDRESS and VERIFYADDRESS both fold to "/ln/applyLoan/verifyAddress.mxd". The
     * constant names are spelled differently, but the target is the same.
     */
    public static final String VERTIFY_ADDRESS   = URL_SPLITTER + "ln/applyLoan/verifyAddress.mxd";               //判断是否上传常用地址(二合一)





    //*************************************************
    // 3.用户模块
    //*************************************************
    /**活动获得可用的优惠券的数量*/
    public static final String FIND_COUPON_COUNT                 = URL_SPLITTER + "couponTicket/findCouponCount.mxd";

    /**优惠券（新接口）*/
    public static final String FIND_ALL_COUPON_TICKET            = URL_SPLITTER + "couponTicket/findAllCouponTicketNew.mxd";

    /**优惠券兑换*/
    public static final String EXCHANGE_TICKET                   = URL_SPLITTER + "couponTicket/updateCouponTicketUsername.mxd";

    /**app查询所有可用优惠券*/
    public static final String FIND_ALL_TICKET                      = URL_SPLITTER + "couponTicket/findAllCanUseCouponTicket.mxd";

    /**获取优惠券兑换码*/
    public static final String EXCHANGECODE                         = URL_SPLITTER + "couponTicket/updateCouponTicketUsername.mxd";

    /**
     * CHECKACCOUNT uses the closeLoop/ prefix and LOGIN_VALIDATE_HTTP uses webLogin/. The verify
     * and login steps are two different roots.
     */
    public static final String CHECKACCOUNT                         = URL_SPLITTER + "closeLoop/verifyUser.mxd";                    //是否验证过回购圈子
    public static final String LOGIN_VALIDATE_HTTP                   =   URL_SPLITTER + "webLogin/login.mxd";                          //回购圈子
    /**
     * MYFUND and FIND_USER_ACCOUNT_INFO share "finance/fnUser/" but call different actions:
     * findUserFundInfo and findUserAccountInfo.
     */
    public static final String MYFUND                         =   URL_SPLITTER + "finance/fnUser/findUserFundInfo.mxd";                  //我的标


    /**
     * Looks a user up by e-mail and phone under user/. This is separate from MOBILE_PHONE_EXIST
     * and CHECK_PHONE_NUMBER_IS_ONLY, which hit mobilePhoneExist and findPhone.
     */
    public static final String FIND_USER_PHONE             = URL_SPLITTER + "user/findUserByEmailandPhone.mxd";               //免注册验证手机
    /**
     * REGISTER and REGISTER1 point at different actions, "/user/addUser.mxd" and
     * "/user/saveUser.mxd". Picking one over the other changes the server action, although both
     * carry the same registration comment.
     */
    public static final String REGISTER                      = URL_SPLITTER + "user/addUser.mxd";                                //注册
    public static final String REGISTER1                      = URL_SPLITTER + "user/saveUser.mxd";                                //注册
    /**
     * FIND_USER reaches user/findUser, while FIND_USER_INFO reaches userInfo/findUserInfo. The
     * prefixes differ by one segment name, so neither can stand in for the other.
     */
    public static final String FIND_USER                     = URL_SPLITTER + "user/findUser.mxd";                               //查询用户
    public static final String FIND_USER_INFO                = URL_SPLITTER + "userInfo/findUserInfo.mxd";                       //查询用户信息
    public static final String MODIFY_USER_INFO              = URL_SPLITTER + "userInfo/modifyUserInfo.mxd";                     //修改用户信息
    /**
     * Opens the personalInfo/ group. FIND_ACCOUNT_MSG reads and NICKNAME writes through
     * updateAccountMsg, while UPDATE_PHONENUM and PROFILE_IMAGE_UPLOAD change phone and avatar
     * under the same prefix.
     */
    public static final String FIND_ACCOUNT_MSG              = URL_SPLITTER + "personalInfo/findAccountMsg.mxd";                 //个人信息
    public static final String NICKNAME                      = URL_SPLITTER + "personalInfo/updateAccountMsg.mxd";               //修改个人信息
    public static final String UPDATE_PHONENUM               = URL_SPLITTER + "personalInfo/updateTel.mxd";                      //修改手机号
    public static final String PROFILE_IMAGE_UPLOAD          = URL_SPLITTER + "personalInfo/profileImageUpload.mxd";             //上传头像
    public static final String FIND_USER_COMPLIANCE_SCORE    = URL_SPLITTER + "user/findUserComplianceScore.mxd";                //查询用户合规评分
    /**
     * MODIFY_LOGIN_PWD calls modifyPassword and FIND_LOGIN_PWD calls updatePassword, both under
     * user/. The change flow and the recovery flow are separate actions.
     */
    public static final String MODIFY_LOGIN_PWD             = URL_SPLITTER + "user/modifyPassword.mxd";                         //修改旧密码
    public static final String FIND_LOGIN_PWD               = URL_SPLITTER +   "user/updatePassword.mxd";                         //找回密码
    /**
     * MODIFY_PWD and CHANGE_PAY_PWD both fold to "/user/modifyPayPassword.mxd". NEWCHANGE_PAY_PWD
     * below moves to "/userPayPW/changePayPassword.mxd", and FIND_PAY_PWD uses
     * modifyPayPasswordByIDNo.
     */
    public static final String MODIFY_PWD                   = URL_SPLITTER +   "user/modifyPayPassword.mxd";                      //修改交易密码
    public static final String CHANGE_PAY_PWD               = URL_SPLITTER +   "user/modifyPayPassword.mxd";                      //修改交易密码
    /**
     * Shares the userPayPW/ prefix with TRADECODESTATUS. CHECK_PAY_PASSWORD nests that prefix
     * under authApp/, so "/userPayPW/..." and "/authApp/userPayPW/..." are two different roots.
     */
    public static final String NEWCHANGE_PAY_PWD                   = URL_SPLITTER + "userPayPW/changePayPassword.mxd";                      //修改交易密码
    public static final String FIND_PAY_PWD                 = URL_SPLITTER + "user/modifyPayPasswordByIDNo.mxd";                  //重置交易密码
    /**
     * This notice goes through user/ as "/user/homePageNotice.mxd", not through the
     * app/mobileNotice/ path that NOTICE uses.
     */
    public static final String DEPOSIT_NOTICE               = URL_SPLITTER + "user/homePageNotice.mxd";                           //首页公告信息
    public static final String VERIFY_PAY_PASSWORD_BY_USERID = URL_SPLITTER + "user/verifyPayPasswordByUserId.mxd";               //验证交易密码接口
    /**
     * This resolves to "/user/findPhone.mxd", and MOBILE_PHONE_EXIST resolves to
     * "/user/mobilePhoneExist.mxd". Both test a phone number, but they are separate actions.
     */
    public static final String CHECK_PHONE_NUMBER_IS_ONLY             =   URL_SPLITTER + "user/findPhone.mxd";                    //检验手机号码是否唯一
    public static final String FIND_EMAIL                   =   URL_SPLITTER + "user/findEmail.mxd";                              //加载用户信息
    /**
     * GET_IDENFIY_CODE and IS_IDENFIY_CODE_RIGHT sit together under user/, at findPhoneCaptcha and
     * provingCaptcha.
     */
    public static final String GET_IDENFIY_CODE             =   URL_SPLITTER + "user/findPhoneCaptcha.mxd";                      //获取验证码
    public static final String IS_IDENFIY_CODE_RIGHT        = URL_SPLITTER +  "user/provingCaptcha.mxd";                                          //验证验证码正确性
    /**
     * Opens the phoneFriend/ group of four: friend list, income, contribution and the
     * encrypted-link fetch in GET_USER_ENCRYPTION_URL.
     */
    public static final String FIND_FRIEND                  = URL_SPLITTER +  "phoneFriend/findPhoneFriend.mxd";                            //朋友圈
    public static final String FIND_FRIEND_INCOME           = URL_SPLITTER + "phoneFriend/findPhoneFriendIncome.mxd";                       //朋友圈收益
    public static final String FIND_FRIEND_CONTRIBUTE       =   URL_SPLITTER + "phoneFriend/findPhoneFriendContribute.mxd";                   //朋友圈贡献
    public static final String GET_USER_ENCRYPTION_URL      =   URL_SPLITTER + "phoneFriend/getUserEncryptionUrl.mxd";                        //获取用户加密链接
    /**
     * The ShareJf/ segment begins with a capital S, as it does in GET_SHARE_JF and
     * SIGN_SHARE_INFO. Keep that case, because paths are case-sensitive under the URI rules.
     */
    public static final String GET_INVEST_SHARE_JF          =  URL_SPLITTER + "ShareJf/getInvestShareJf.mxd";                          //获取活动赠送积分
    public static final String MOBILE_PHONE_EXIST           = URL_SPLITTER + "user/mobilePhoneExist.mxd";                               //判断手机号码是否已注册
    public static final String UP_DATE_USER_BY_EMAIL        =   URL_SPLITTER + "user/updateUserByEmail.mxd";                                  //邮箱认证
    public static final String GET_SHARE_JF                  =   URL_SPLITTER +"ShareJf/getShareJf.mxd";                                  //分享
    public static final String SIGN_SHARE_INFO               =  URL_SPLITTER + "ShareJf/getHintMsg.mxd";                                  //分享文本获取
    /**
     * ADD_INVITE_FRIEND and INVITE_FRIEND share the preInvitation/ prefix, at addpreInvitation and
     * invitationByFriend.
     */
    public static final String ADD_INVITE_FRIEND             =URL_SPLITTER + "preInvitation/addpreInvitation.mxd";                        //添加邀请的朋友
    public static final String INVITE_FRIEND                   = URL_SPLITTER + "preInvitation/invitationByFriend.mxd";                    //邀请好友
    /**
     * This pair, together with UPDATE_RELATION_SHIP further down, forms the relationship/ group:
     * add, list and update.
     */
    public static final String ADD_RELATION_SHIP               = URL_SPLITTER + "relationship/addRelationship.mxd";                        //添加关系
    public static final String FIND_RELATION_SHIP_LIST         = URL_SPLITTER + "relationship/findRelationshipList.mxd";                   //查询关系列表
    public static final String SAVE_SEPT_AD = URL_SPLITTER + "septEvent/saveSeptAd.mxd"; //添加广告活动
    /**
     * Uses userBorrowSet/, not the appBorrowSet/ prefix of the plan list and detail. Invested-plan
     * detail and tracking therefore come from a separate path root.
     */
    public static final String GET_INVESTED_BORROW_SET_DETAIL =URL_SPLITTER + "userBorrowSet/getInvestedBorrowSetDetail.mxd";      //查询已存在的无忧计划详情信息
    public static final String GET_USER_INVEST_TRACK =URL_SPLITTER + "userBorrowSet/getUserInvestTrack.mxd";                        //查询用户无忧计划投资跟踪
    public static final String CHECK_USER_INVEST =  URL_SPLITTER +"borrow/checkUserInvestActivityBorrow.mxd";                      //查询该标该用户能否投资
    /**
     * The four task/ actions cover listing, prize listing, the read flag and saving prizes.
     * UPDATE_USER_TASK_READ_FLAG calls updateUserTaskReadFlag, and SAVE_USER_TASK_PRIZES calls
     * saveUserTaskPrizes.
     */
    public static final String FIND_USER_TASK_LIST = URL_SPLITTER +"task/findUserTaskList.mxd";                             //查询用户任务信息
    public static final String FIND_USER_TASK_PRIZE_LIST = URL_SPLITTER +"task/findUserTaskPrizeList.mxd";                             //查询用户任务领奖信息
    public static final String UPDATE_USER_TASK_READ_FLAG = URL_SPLITTER +"task/updateUserTaskReadFlag.mxd";                             //查询用户任务读取信息
    public static final String SAVE_USER_TASK_PRIZES = URL_SPLITTER + "task/saveUserTaskPrizes.mxd";                               //查询用户任务领奖添加
    public static final String FIND_INVEST_NOTICE_CONF      = URL_SPLITTER+"borrowApp/findInvestNoticeConf.mxd";                    //查询投资提醒信息
    /**
     * INCOME_RECORD_LIST and INVEST_RECORD call the Cg-suffixed actions incomeRecordListCg and
     * investRecordListCg. INCOME_DETAIL_RECORD and INCOME_DETAIL_RECORD_COLLECT further down use
     * unsuffixed names in the same investRecord/ group.
     */
    public static final String INCOME_RECORD_LIST             =   URL_SPLITTER + "investRecord/incomeRecordListCg.mxd";                  //收益记录
    public static final String INVEST_RECORD                =    URL_SPLITTER + "investRecord/investRecordListCg.mxd";                   //投资记录

    //福金币
    public static final String FIND_JF_USER_BONUS        = URL_SPLITTER + "jfUserBonus/findJfUserBonus.mxd";                      //积分详情
    public static final String INTEGRALDETAIL                 =  URL_SPLITTER +"jfLog/findJfLogOneMonth.mxd";                         //积分详情信息
    /**
     * SCOREACCOUNT and FIND_JF_USER_BONUS fold to the same "/jfUserBonus/findJfUserBonus.mxd", one
     * interned String. GET_INVEST_BONUS uses the same jfUserBonus/ prefix with getInvestBonus.
     */
    public static final String SCOREACCOUNT                   =  URL_SPLITTER + "jfUserBonus/findJfUserBonus.mxd";                  //积分账户信息
    public static final String SIGN_IN                        =   URL_SPLITTER +"userSign/sendJfandTicketByUserSign.mxd";                          //用户签到


    /**
     * ACCUMULATIVEINCOME, YESTERDAYINCOME and ASSETLIST share appAccount/, while USER_ACCOUNT and
     * INCOMEINFO use account/. ASSETLIST and USER_ACCOUNT both end in findAccount but differ in
     * prefix: "/appAccount/findAccount.mxd" versus "/account/findAccount.mxd".
     */
    public static final String ACCUMULATIVEINCOME = URL_SPLITTER+"appAccount/getAlreadyIncomeInfo.mxd";//收益
    public static final String YESTERDAYINCOME =   URL_SPLITTER+"appAccount/getYestdayIncomeInfo.mxd";                    //昨日收益
    public static final String ASSETLIST =   URL_SPLITTER +"appAccount/findAccount.mxd";                                     //资产列表共用
    public static final String USER_ACCOUNT =   URL_SPLITTER +"account/findAccount.mxd";                                     //用户账户
    public static final String INCOMEINFO =   URL_SPLITTER +"account/getInvestSumbyUserId.mxd";                              //用户投资收益汇总
    /**
     * The investment total comes from appUser/getInvestTotal, while GET_INVEST_AMOUNT later reads
     * invest/getInvestAmount. The two differ in both prefix and action.
     */
    public static final String USER_INVESTMENT =   URL_SPLITTER +"appUser/getInvestTotal.mxd";                               //用户投资总额


    /**
     * Transaction-password setup uses userTransPwd/, a third prefix beside user/ (MODIFY_PWD) and
     * userPayPW/ (NEWCHANGE_PAY_PWD).
     */
    public static final String SET_TRANS_PWD                    =  URL_SPLITTER +  "userTransPwd/setTransPwd.mxd";                       //用户设定交易密码




    //*************************************************
    // 4.借款模块
    //*************************************************
    public static final String RECOMMAND_BID                = URL_SPLITTER + "borrowHomePage/findHomePageRecommand.mxd";       //首页推荐
    /**
     * The home-page fund recommendation comes from finance/fnFund/, the prefix
     * FIND_FUND_INCOME_RUN_CHART also uses. RECOMMAND_BID above uses borrowHomePage/.
     */
    public static final String RECOMMAND_FUND               =   URL_SPLITTER + "finance/fnFund/findHomeRecommandFund.mxd";      //福金推荐
    /**
     * ADVANCE and FIND_BORROW_LIST_PAG carry the same comment but call different actions,
     * findPageHomeLink and findBorrowListPag, both under borrowApp/. Choose between them by path,
     * not by comment.
     */
    public static final String ADVANCE                            =  URL_SPLITTER +"borrowApp/findPageHomeLink.mxd";                  //全部标
    public static final String FIND_BORROW_LIST_HOME       =URL_SPLITTER+"borrowApp/findBorrowListHome.mxd";                  //新手标
    public static final String FIND_BORROW_LIST_PAG        =URL_SPLITTER + "borrowApp/findBorrowListPag.mxd";                  //全部标
    /**
     * FIND_FUND_ID also sits under borrowApp/, like SETTINGH5URL, FIND_INVEST_NOTICE_CONF,
     * GET_BORROW_NOTE and ACTIVE_NEW.
     */
    public static final String FIND_FUND_ID                     =URL_SPLITTER + "borrowApp/findFundId.mxd";
    /**
     * FIND_INVESTER and CG_FIND_INVESTER are separate borrow/ actions: findBorrowInvestVoList and
     * cgFindBorrowInvestVoList.
     */
    public static final String FIND_INVESTER                      =URL_SPLITTER + "borrow/findBorrowInvestVoList.mxd";            //标的信息
    public static final String CG_FIND_INVESTER                   =URL_SPLITTER + "borrow/cgFindBorrowInvestVoList.mxd";          //标的投资记录
    public static final String BORROW_INFO                        =URL_SPLITTER + "borrow/findBorrowInfo.mxd";                    //标的详情
    /**
     * This status check, "/borrow/checkBorrowStatus.mxd", is separate from
     * CHECK_BORROW_SET_STATUS, which checks plans under appBorrowSet/.
     */
    public static final String CHECK_BORROW_STATUS                =URL_SPLITTER + "borrow/checkBorrowStatus.mxd";                 //查询标的状态
    public static final String GET_BORROW_LIST_PREFERRED          =URL_SPLITTER + "borrow/getBorrowListPreferred.mxd";            //优选标列表
    /**
     * Borrower info nests under "borrow/app/", one level deeper than the other borrow/ actions in
     * this block.
     */
    public static final String GET_BORROW_USER_INFO               =URL_SPLITTER + "borrow/app/getBorrowUserInfo.mxd";             //借款人信息
    /**
     * BOUND_CARD and FIND_BANK_CARDS_INFO use userBankCard/. That is separate from the bankCard/
     * group in the security section and from the finance/bank/ prefix used by BRNDBANKCARD.
     */
    public static final String BOUND_CARD                    = URL_SPLITTER + "userBankCard/userBindingCard.mxd";                //绑定银行卡
    public static final String FIND_BANK_CARDS_INFO          = URL_SPLITTER + "userBankCard/findBankCardsInfo.mxd";              //查询银行卡信息
    /**
     * The userCollect/ group spans COLLECTION_LIST, IS_COLLECTION, NO_COLLECTION and
     * YES_COLLECTION in the next section. Adding maps to saveProduct and removing maps to
     * deleteProduct.
     */
    public static final String COLLECTION_LIST            = URL_SPLITTER+"userCollect/findUserCollectProductList.mxd";        //收藏列表
    public static final String IS_COLLECTION                = URL_SPLITTER +"userCollect/findIfCollectProduct.mxd";             //判断是否收藏
    public static final String NO_COLLECTION                = URL_SPLITTER +"userCollect/deleteProduct.mxd";                    //取消收藏
    /**
     * REPAYMENT_USER, BALANCE, REPAYMENT, REPAYMENTOK, REMIND_USER_REPAYLOAN and REPAYMENTPAGE all
     * share ln/repaymentUser/ and differ only in the action segment.
     */
    public static final String REPAYMENT_USER                 =  URL_SPLITTER + "ln/repaymentUser/findOneRepayment.mxd";           //查询借款用户正在还款详情
    public static final String BALANCE                               =  URL_SPLITTER+"ln/repaymentUser/balanceJudge.mxd";                  //判断福金余额是否足够
    /**
     * Withdraw eligibility lives at "/withdraw/canWithdraw.mxd", in the withdraw/ group that also
     * holds APPLY_WITHDRAW, WITHDRAW_SUM and WITHDRAW_COST.
     */
    public static final String CAN_WITHDRAW                    = URL_SPLITTER + "withdraw/canWithdraw.mxd";                    //判断是否可提现

    /**
     * FIND_BORROW_RULE and GET_BORROW_RULE both fold to "/app/borrowRule/findBorrowRule.mxd". Here
     * "app/" comes before the controller segment, the reverse of the "message/app/" ordering.
     */
    public static final String FIND_BORROW_RULE                 = URL_SPLITTER +"app/borrowRule/findBorrowRule.mxd";
    public static final String GET_BORROW_RULE                  = URL_SPLITTER +"app/borrowRule/findBorrowRule.mxd";
    /**
     * Resolves to "/ln/system/getBorrowerInfo.mxd". GET_LOAN_SYS_CONFIG uses the same ln/system/
     * prefix.
     */
    public static final String GET_BORROWER_INFO             = URL_SPLITTER+"ln/system/getBorrowerInfo.mxd";                       //剩余时间

    /**
     * APPLY_CHECK_CODE and APPLY_WITHDRAW_NEW share the deeper "withdraw/appnew/" prefix.
     */
    public static final String APPLY_CHECK_CODE                     =  URL_SPLITTER +"withdraw/appnew/applyCheckCode.mxd";                //首次提现校验码
    public static final String APPLY_WITHDRAW_NEW                      =  URL_SPLITTER +"withdraw/appnew/applyWithdraw.mxd";          //新版提现

    /**
     * ADD_INVEST and CONFIRM_RENGOU fold to the same "/invest/addInvest.mxd", so both reach one
     * subscription action.
     */
    public static final String ADD_INVEST                 = URL_SPLITTER+"invest/addInvest.mxd";
    public static final String CONFIRM_RENGOU             = URL_SPLITTER+"invest/addInvest.mxd";                        //确认认购
    public static final String GETRESPECT_INCOME          = URL_SPLITTER+"invest/getRespectIncome.mxd";                 //预期收益
    /**
     * Plan investment goes through appSetInvest/addSetInvest, not invest/addInvest, so ordinary
     * and plan purchases use different actions.
     */
    public static final String ADD_SET_INVEST             = URL_SPLITTER+"appSetInvest/addSetInvest.mxd";               //投资无忧计划
    public static final String FIND_REDEEM                       =  URL_SPLITTER +"finance/fundRedeem/findRedeem.mxd";           //赎回页面
    /**
     * BRNDBANKCARD and BIND_CARD_MESSAGEREQ both sit under finance/bank/, at bindBankCardReq and
     * bindBankCardMessageReq. FIND_FN_BANK_SUPPORT is the third action in that group.
     */
    public static final String BRNDBANKCARD                 =  URL_SPLITTER +"finance/bank/bindBankCardReq.mxd";                //借款人验证

    /**
     * BORROW_LIST, "/borrow/findBorrowList.mxd", differs by prefix from the borrowApp/ list
     * actions FIND_BORROW_LIST_HOME and FIND_BORROW_LIST_PAG.
     */
    public static final String BORROW_LIST            =  URL_SPLITTER +"borrow/findBorrowList.mxd";                             //标的列表
    /**
     * FIND_USER_ACCOUNT and FIND_APP_ACCOUNT_USED_MONEY share "app/userAccountLog/", while
     * FIND_ACCOUNT_LOG and FIND_APP_ACCOUNT_LOG below use "accountLog/". The action name
     * findAppAccountLog appears under both prefixes.
     */
    public static final String FIND_USER_ACCOUNT           =  URL_SPLITTER +"app/userAccountLog/findUserAccountLog.mxd";            //用户账户充值记录
    public static final String FIND_APP_ACCOUNT_USED_MONEY =  URL_SPLITTER +"app/userAccountLog/findAppAccountLog.mxd";             //APP资金使用记录
    /**
     * Written as the literal "/redemption/applyRedemption.mxd" rather than URL_SPLITTER plus a
     * relative part. It currently equals that sum, but it will not follow a change to WEBSITE.
     */
    public static final String APPLY_REDEMPTION               ="/redemption/applyRedemption.mxd";                                 //批量支付公共申请赎回接口
    public static final String EDUC_MESSAGE_STATUS           =  URL_SPLITTER + "ln/educationInfo/judgeEducationInfo.mxd";           //点击学历认证判断信息填写状态
    /**
     * Cancelling a loan by application id goes through ln/applyLoan/. That prefix is shared with
     * the estimate, dictionary, address, contact-book, location, photo and repay-sum actions.
     */
    public static final String BORROWINGTOCANCEL             = URL_SPLITTER+"ln/applyLoan/lnBorrowingToCancelByAppId.mxd";                                   //撤销借款
    /**
     * Accepting and refusing an approved loan map to saveUserAcceptLoan and saveUserQuitLoan under
     * ln/loanUser/. The refuse value says Quit, not NotAccept.
     */
    public static final String SAVE_USER_ACCEPTLOAN            =  URL_SPLITTER+"ln/loanUser/saveUserAcceptLoan.mxd";                                    //接受批款调用此接口
    public static final String SAVE_USER_NOTACCEPTLOAN         =  URL_SPLITTER+"ln/loanUser/saveUserQuitLoan.mxd";                                   //拒绝批款调用此接口
    public static final String FIND_ACCOUNT_LOG                = URL_SPLITTER + "accountLog/findAccountLog.mxd";                           //资金记录查询
    public static final String FIND_APP_ACCOUNT_LOG            = URL_SPLITTER + "accountLog/findAppAccountLog.mxd";                        //APP资金记录查询
    public static final String FIND_USER_ACCOUNT_INFO          = URL_SPLITTER + "finance/fnUser/findUserAccountInfo.mxd";                  //用户账户信息
    //*************************************************
    // 4( 1). 借款详情模块
    //*************************************************
    public static final String WORRYFREE_FINANCE                = URL_SPLITTER +  "appBorrowSet/findBorrowSetListPag.mxd";         //无忧计划列表加载
    /**
     * Plan detail reads findBorrowSetInfo under appBorrowSet/, the same prefix as the plan list
     * WORRYFREE_FINANCE.
     */
    public static final String WORRYFREE_FINANCE_DRTAIL        = URL_SPLITTER+"appBorrowSet/findBorrowSetInfo.mxd";               //无忧计划详细信息
    public static final String YES_COLLECTION              = URL_SPLITTER+"userCollect/saveProduct.mxd";                       //加入收藏
    public static final String JUDGE_IF_CAN_APPLYLOAN       = URL_SPLITTER+"ln/applyLoan/judgeIfCanApplyLoan.mxd";                    //判断该标的当前状态能否进行批款申请
    /**
     * Coupon lookup for an item calls the New-suffixed findCouponTicketListAvaNew under
     * couponTicket/, just as FIND_ALL_COUPON_TICKET calls findAllCouponTicketNew.
     */
    public static final String FIND_COUPON_TICKET_LIST_AVA   = URL_SPLITTER+"couponTicket/findCouponTicketListAvaNew.mxd";                     //活动获取标的
    public static final String LOOK_CREDIT_RECORD      = URL_SPLITTER+"borrow/findUserCreditRecordByBorrowId.mxd";                   //查看该标的总信用积分
    /**
     * SEARCH_FUND, FIND_FUND_LIST and Fund_Detail share finance/fnFundInfo/. FUNDINFO and
     * FUND_PURCHASE use finance/assetsQuery/ and finance/fundPurchase/ instead.
     */
    public static final String SEARCH_FUND                    = URL_SPLITTER + "finance/fnFundInfo/findFundListByCodeOrName.mxd";   //搜索基金信息
    public static final String FIND_FUND_LIST                 = URL_SPLITTER + "finance/fnFundInfo/findFnFundList.mxd";             //基金列表
    public static final String Fund_Detail                    = URL_SPLITTER + "finance/fnFundInfo/findFnFundInfo.mxd";             //基金详情
    public static final String FUNDINFO                       = URL_SPLITTER + "finance/assetsQuery/findAssetsQuery.mxd";           //基金资产查询
    public static final String FUND_PURCHASE                  = URL_SPLITTER + "finance/fundPurchase/fundPurchase.mxd";             //基金申购
    /**
     * FIND_REDEMPTION_TRACK uses redemption/, while FIND_REDEEM above uses finance/fundRedeem/.
     * The two redemption views reach different path roots.
     */
    public static final String FIND_REDEMPTION_TRACK    = URL_SPLITTER + "redemption/findRedemptionTrack.mxd";                           //查询赎回跟踪表
    public static final String FIND_FUND_INCOME_RUN_CHART    =   URL_SPLITTER +"finance/fnFund/findFundIncomeRunChart.mxd";             //七日年化收益率
    /**
     * Resolves to "/borrow/findRecommendBorrowList.mxd", a borrow/ list action even though it sits
     * among the fund endpoints.
     */
    public static final String FIND_RECOMMEND_BORROW_LIST = URL_SPLITTER+"borrow/findRecommendBorrowList.mxd";                                 //四条基金推荐




    //*************************************************
    // 5.活动
    //*************************************************
    public static final String BANNER          =    URL_SPLITTER + "cms/findBannerImageByNodeId.mxd";                           //首页banner图
    /**
     * NEWS and NEWSREAD nest under "cms/app/", while BANNER and FIND_ARTICLE_BYNODE_INFOID sit
     * directly under cms/. Both depths resolve from the same WEBSITE root.
     */
    public static final String NEWS             =          URL_SPLITTER + "cms/app/findCmsNodeInfoByNodeId.mxd";                   //头条接口
    public static final String FIND_ARTICLE_BYNODE_INFOID =  URL_SPLITTER + "cms/findArticleByNodeInfoId.mxd";                      //头条正文接口
    public static final String NEWSREAD        =   URL_SPLITTER + "cms/app/markReadArticleByNodeInfoId.mxd";                      //头条已读接口

    /**
     * Attachment lists come from "/util/findAttachmentListForApp.mxd", the only util/ action in
     * this class.
     */
    public static final String FIND_ATTACHMENT_LIST_FOR_APP             = URL_SPLITTER+"util/findAttachmentListForApp.mxd";                        //查询附件列表信息









    //*************************************************
    // 6.安全中心模块
    //*************************************************
    public static final String OPEN_ACCOUNT                 = URL_SPLITTER+ "userAccount/openAccount.mxd";                    //联动 开户
    /**
     * Opens the bankCard/ run that most of this section uses. ADD_BANK_CARD,
     * EDIT_BANKCARD_ONLYONE_CARD, FIND_ONLY_ONE_CARD_INFO and CHECK_BANKCARDNO_ONLYONE_CARD target
     * single-card variants of those actions.
     */
    public static final String SET_DEFAULT_BANK_CARD        =   URL_SPLITTER+"bankCard/modiftDefaultBankCard.mxd";            //设置默认银行卡
    public static final String QUERY_ACCOUNT_BANK_CARD_LIST  = URL_SPLITTER+ "bankCard/findBankCard.mxd";                    //已绑定银行卡列表
    /**
     * Per-transaction bank limits come from finance/bank/, not bankCard/, so they sit with the
     * finance/bank/ binding actions.
     */
    public static final String FIND_FN_BANK_SUPPORT             =  URL_SPLITTER+ "finance/bank/findFnBankSupport.mxd";                    //银行卡单笔限额
    public static final String BIND_CARD_MESSAGEREQ         = URL_SPLITTER+ "finance/bank/bindBankCardMessageReq.mxd";
    public static final String ADD_BANK_CARD                   = URL_SPLITTER+ "bankCard/addBankCardOnlyOneCard.mxd";            //验证短信码绑定银行卡
    /**
     * EDIT_BANK_CARD and TO_EDIT_BANK_CARD call different bankCard/ actions: editBankCard and
     * toEditBankCard.
     */
    public static final String EDIT_BANK_CARD                       = URL_SPLITTER+ "bankCard/editBankCard.mxd";                 //解绑修改银行卡
    public static final String EDIT_BANKCARD_ONLYONE_CARD           = URL_SPLITTER+ "bankCard/editBankCardOnlyOneCard.mxd";      //修改唯一银行卡
    public static final String TO_EDIT_BANK_CARD             = URL_SPLITTER+"bankCard/toEditBankCard.mxd";                           //编辑银行卡
    /**
     * The province/city and sub-branch lookups under bankCard/ sit beside FIND_BANK_BRANCHLIST and
     * FIND_FUND_CITY, which fetch branch and location data from finance/fnprovencecitybank/.
     */
    public static final String GET_PROVINCE_CITY_LIST       = URL_SPLITTER+"bankCard/getProvinceCityList.mxd";                          //查询省市信息
    public static final String GET_SUBBANCH_LIST_BY_CITYID  = URL_SPLITTER+"bankCard/getSubbanchListByCityId.mxd";                      //根据城市查询支行
    public static final String CHECK_PROVINCE               = URL_SPLITTER+"bankCard/judgeBankCardCity.mxd";                            //判断银行卡所在城市
    public static final String FIND_ONLY_ONE_CARD_INFO      = URL_SPLITTER+"bankCard/findOnlyOneCardInfo.mxd";                          //查询唯一银行卡信息
    /**
     * Although placed among the bank-card endpoints, this resolves under appBorrowSet/, as
     * "/appBorrowSet/checkBorrowSetStatus.mxd".
     */
    public static final String CHECK_BORROW_SET_STATUS = URL_SPLITTER+ "appBorrowSet/checkBorrowSetStatus.mxd";         //查询所投资标是否是无忧计划
    public static final String FIND_BANKNAME_LIST_OF_YEEPAY = URL_SPLITTER+ "bankCard/findBankNameListOfYeePay.mxd";          //查询银行名称信息
    public static final String CHECK_BANK_CARD_NO         =   URL_SPLITTER+ "bankCard/checkBankCardNo.mxd";                      //绑卡验证查询
    public static final String CHECK_BANKCARDNO_ONLYONE_CARD =   URL_SPLITTER+ "bankCard/checkBankCardNoOnlyOneCard.mxd";        //唯一银行卡卡号验证
    /**
     * FIND_BANK_BRANCHLIST and FIND_FUND_CITY share the finance/fnprovencecitybank/ segment. Keep
     * that segment exactly as written, because paths are matched literally.
     */
    public static final String FIND_BANK_BRANCHLIST        = URL_SPLITTER + "finance/fnprovencecitybank/findBankBranchList.mxd";                         //  获取支行信息
    public static final String FIND_FUND_CITY        = URL_SPLITTER + "finance/fnprovencecitybank/findProvenceAndCityByBankNo.mxd";


    /**
     * WITHDRAW, WITHDRAW_FEE and WITHDRAW_VERIFICATION use depositWithdraw/, a separate root from
     * the withdraw/ group in the funds section. The fee actions also differ:
     * caculateWithdrawRecordCost here, caculateWithdrawCost there.
     */
    public static final String WITHDRAW             = URL_SPLITTER+  "depositWithdraw/toWithdraw.mxd";                              //提现

    /**
     * RECHARGE_H5_DEPOSIT and RECHARGE_CAllBACK share "app/depositRecharge/" and differ only by
     * the New suffix: appToRechargeNew versus appToRecharge. DEPOSIT_RECHARGE_RECORD uses the same
     * prefix for rechargeList.
     */
    public static final String RECHARGE_H5_DEPOSIT      =   URL_SPLITTER+  "app/depositRecharge/appToRechargeNew.mxd";            //充值H5

    public static final String WITHDRAW_FEE     = URL_SPLITTER+  "depositWithdraw/caculateWithdrawRecordCost.mxd";                     //提现手续费

    //代扣充值，提现验证，提现手续费
    public static final String RECHARGE         = URL_SPLITTER+  "recharge/applyFastpayRechargeOnlyOneCard.mxd";         //代扣充值
    /**
     * APPLY_RECHARGE and RECHARGE use recharge/, alongside RECHARGE_LIST and RECHARGE_SUM.
     * RECHARGE_URL uses depositRecharge/ without the app/ prefix.
     */
    public static final String APPLY_RECHARGE   = URL_SPLITTER+  "recharge/applyRecharge.mxd";                           //申请充值
    public static final String APPLY_LIANLIAN_PAY_RECHARGE = URL_SPLITTER+  "recharge/applyLianlianPayRecharge.mxd";     //连连支付充值
    public static final String WITHDRAW_VERIFICATION = URL_SPLITTER+"depositWithdraw/checkToWithdraw.mxd";         //提现验证
    public static final String RECHARGE_CAllBACK = URL_SPLITTER+   "app/depositRecharge/appToRecharge.mxd" ;                    //充值回调
    /**
     * Recharge status is read from the depositSwitch/ prefix, separate from the interfaceSwitch/
     * lookup in SWITCH_TYPE.
     */
    public static final String RECHARGE_STATUS  = URL_SPLITTER+  "depositSwitch/toCheckRechargeSwitch.mxd";                    //查询充值状态
    public static final String QUERY_BANK_CARD_TYPE         =   URL_SPLITTER+"bankCard/findBankCardType.mxd";                    //查询银行信息，看是否支持借记卡还是信用卡








    //*************************************************
    // 7.资金管理模块
    //*************************************************
    /**交易账户明细中提现资金明细 http*/
    public static final String WITHDRAW_LIST                = URL_SPLITTER+ "withdraw/withdrawList.mxd";                            //提现
    /**
     * APPLY_WITHDRAW and APPLY_WITHDRAW_NEW both end in applyWithdraw, but only the latter has the
     * appnew/ segment. They resolve to "/withdraw/applyWithdraw.mxd" and
     * "/withdraw/appnew/applyWithdraw.mxd".
     */
    public static final String APPLY_WITHDRAW               = URL_SPLITTER+ "withdraw/applyWithdraw.mxd";                            //提现

    /**
     * WITHDRAW_SUM reads sumWithdraw, which matches RECHARGE_SUM's sumRecharge under recharge/.
     */
    public static final String WITHDRAW_SUM                 = URL_SPLITTER+ "withdraw/sumWithdraw.mxd";                             //提现


    /**
     * Withdraw form data nests under "withdraw/app/", whereas DEPOSIT_WITHDRAW_RECORD and
     * DEPOSIT_WITHDRAW_INFO put app/ first, as "app/withdraw/". Segment order changes the path.
     */
    public static final String GET_WITHDRAW_MSG             = URL_SPLITTER+ "withdraw/app/getWithdrawMsg.mxd";                      //提现操作填写
    public static final String WITHDRAW_COST                = URL_SPLITTER+ "withdraw/caculateWithdrawCost.mxd";                    //根据提现额度获取手续费：

    /**交易账户明细中充值资金明细 http*/
    public static final String RECHARGE_LIST                = URL_SPLITTER+ "recharge/rechargeList.mxd";                            //不需要登录
    /**
     * RECHARGE_LIST and RECHARGE_SUM are the recharge/ list and sum actions.
     * DEPOSIT_RECHARGE_RECORD also fetches a rechargeList, but from app/depositRecharge/.
     */
    public static final String RECHARGE_SUM                 = URL_SPLITTER+ "recharge/sumRecharge.mxd";                             //不需登录
    public static final String RECHARGE_URL                 = URL_SPLITTER+ "depositRecharge/toRecharge.mxd";






    //*************************************************
    // 8.付款模块
    //*************************************************
    public static final String TRADECODESTATUS      =  URL_SPLITTER+ "userPayPW/checkPayPassword.mxd";                           //判断交易密码状态
    /**
     * TRADECODESTATUS and CHECK_PAY_PASSWORD end in the same checkPayPassword action but differ in
     * root: "/userPayPW/checkPayPassword.mxd" versus "/authApp/userPayPW/checkPayPassword.mxd".
     */
    public static final String CHECK_PAY_PASSWORD  = URL_SPLITTER+ "authApp/userPayPW/checkPayPassword.mxd";               //判断交易密码状态

    /**
     * Resolves to "/redemption/authenticationRedemptionApply.mxd", one of the redemption/ actions
     * beside APPLY_REDEMPTION and DO_APPLY_REDEMPTION.
     */
    public static final String AUTHENTICATION_REDEMPTION_APPLY =  URL_SPLITTER+"redemption/authenticationRedemptionApply.mxd";    //满标标的赎回



    //*************************************************
    // 9.福金管理模块
    //*************************************************
    public static final String JF_EVENT                     =  URL_SPLITTER+ "jfEvent/exchange.mxd";                          //申请兑换
    public static final String CHECK_EXCHANGE_PRI          =  URL_SPLITTER+ "jfEvent/checkExchangePri.mxd";                  //判断是否可以兑换
    /**
     * EXCHANGE and JF_EVENT fold to the same "/jfEvent/exchange.mxd". CHECK_EXCHANGE_PRI,
     * GET_FIND_TIME_BUY, GET_ITEM_BY_CONDITION, GET_GOOD_SELECTION, GET_ITEM_DETAIL_INFO and
     * FIND_JF_ITEM_IMAGE use other actions under jfEvent/.
     */
    public static final String EXCHANGE                     =  URL_SPLITTER +"jfEvent/exchange.mxd";                           //申请兑换
    /**
     * The five jfAddress/ actions cover list, add, edit, set-default and delete, and each action
     * name carries Vo.
     */
    public static final String FIND_JF_ADDRESS_VO_LIST      =  URL_SPLITTER+ "jfAddress/findJfAddressVoList.mxd";              //加载收货地址
    public static final String ADD_ADDRESS_VO               =  URL_SPLITTER+ "jfAddress/addJfAddressVo.mxd";                   //添加地址
    public static final String EDIT_JF_ADDRESS_VO           =  URL_SPLITTER+ "jfAddress/editJfAddressVo.mxd";                  //编辑收获地址
    public static final String SET_DEFAULT_JF_ADDRESS_VO    =  URL_SPLITTER+ "jfAddress/setDefaultJfAddressVo.mxd";            //设置默认收获地址
    public static final String DELETE_JF_ADDRESS            =  URL_SPLITTER+ "jfAddress/deleteJfAddressVo.mxd";                //删除地址
    public static final String GET_FIND_TIME_BUY            =  URL_SPLITTER+ "jfEvent/getFindTimeBuy.mxd";                     //查询今日疯抢
    public static final String GET_ITEM_BY_CONDITION        =  URL_SPLITTER+ "jfEvent/getItemByCondition.mxd";                 //查询兑换商品
    /**
     * Channel categories come from jfItemCategory/getItemCategorys, a separate prefix from the
     * jfEvent/ item queries around it.
     */
    public static final String GET_CHANNELS                 =  URL_SPLITTER+ "jfItemCategory/getItemCategorys.mxd";            //频道分类
    public static final String GET_GOOD_SELECTION           =  URL_SPLITTER+ "jfEvent/getGoodSelection.mxd";                   //精选推荐
    public static final String GET_ITEM_DETAIL_INFO         =  URL_SPLITTER+ "jfEvent/getItemDetailInfo.mxd";                  //查询商品详情
    public static final String FIND_JF_ITEM_IMAGE           =  URL_SPLITTER+ "jfEvent/findJfItemImage.mxd";                    //查询商品图片
    /**
     * JS_ORDER_LIST and JS_EXCHANGE_DETAIL use jfOrder/, so order history and its detail stay
     * apart from the jfEvent/ catalogue.
     */
    public static final String JS_ORDER_LIST                =  URL_SPLITTER+ "jfOrder/findJfOrderVoList.mxd";                  //查询兑换记录
    public static final String JS_EXCHANGE_DETAIL           =  URL_SPLITTER+ "jfOrder/findExchangeDetail.mxd";                 //查询兑换详情





    //*************************************************
    // 10.借款申请模块
    //*************************************************
    public static final String REPAYMENTPAGE                =  URL_SPLITTER+"ln/repaymentUser/judgeRepaymentPage.mxd";          //点击还款页面判断是否可以还款
    /**
     * BORROW_STEP_ONE_SUBMIT, PAGE_TWO_SUBMIT and LOAD_SUBMIT_THIRD resolve to pageOneSubmit,
     * pageTwoSubmit and pageThreeSubmit under ln/submitApply/. The value of LOAD_SUBMIT_THIRD is
     * the third-page submit action.
     */
    public static final String LOAD_SUBMIT_THIRD            =  URL_SPLITTER+"ln/submitApply/pageThreeSubmit.mxd";               //获取服务费
    public static final String BORROW_STEP_ONE_SUBMIT       =   URL_SPLITTER+"ln/submitApply/pageOneSubmit.mxd";                 //提交借款
    public static final String PAGE_TWO_SUBMIT              =  URL_SPLITTER+"ln/submitApply/pageTwoSubmit.mxd";                  //提交借款
    /**
     * Contract creation goes to "/ln/contract/createContract.mxd", the only ln/contract/ action in
     * this class.
     */
    public static final String CREATE_CONTRACT              = URL_SPLITTER+"ln/contract/createContract.mxd";                         //生成合同(短信验证后)
    public static final String QUERY_ESTIMATEDAMOUNT        = URL_SPLITTER+  "ln/applyLoan/getEstimatedAmount.mxd";      //查询预期金额
    /**
     * Loan dictionary items come from ln/applyLoan/dictionariesCodeList, separate from the
     * system-wide "/system/findSyscodeList.mxd".
     */
    public static final String QUERY_CODELIST               = URL_SPLITTER+  "ln/applyLoan/dictionariesCodeList.mxd";    //查询字典项
    /**
     * The car trio uses queryCarInfoById, deleteCarInfo and insertCarInfo, and the house trio uses
     * queryHouseInfo, deleteHouse and addNewHouse. All six sit under ln/basicInfo/.
     */
    public static final String QUERRY_CAR_INFO            = URL_SPLITTER+"ln/basicInfo/queryCarInfoById.mxd";             //查询车辆信息 1 车
    public static final String QUERY_HOUSE_INFO               =  URL_SPLITTER+"ln/basicInfo/queryHouseInfo.mxd";              //查询车辆信息 1 房
    public static final String DELETE_HOUSE_INFO               =  URL_SPLITTER+"ln/basicInfo/deleteHouse.mxd";                //编辑房屋信息-删除
    public static final String DELETE_CAR_INFO               =  URL_SPLITTER+"ln/basicInfo/deleteCarInfo.mxd";                //编辑车辆信息-删除
    public static final String ADD_HOUSE_INFO               =  URL_SPLITTER+"ln/basicInfo/addNewHouse.mxd";                //新增房屋信息-保存
    public static final String ADD_CAR_INFO               =  URL_SPLITTER+"ln/basicInfo/insertCarInfo.mxd";                //新增车辆信息-保存
    /**
     * The vehicle brand and model lookups sit under ln/Vehicle/ with a capital V. Keep that case,
     * because URI paths are case-sensitive.
     */
    public static final String GET_CAR_BRAND              =  URL_SPLITTER+"ln/Vehicle/getVehicle.mxd";                     //查询车辆品牌
    public static final String GET_CAR_MODEL              =  URL_SPLITTER+"ln/Vehicle/getCarsByBrandId.mxd";               //根据品牌查询车型

    /**
     * REPAYMENT lists repayments and REPAYMENTOK saves one, at findUserRepaymentList and
     * saveUserRepayment in ln/repaymentUser/.
     */
    public static final String REPAYMENT                    =   URL_SPLITTER+ "ln/repaymentUser/findUserRepaymentList.mxd";       //还款
    public static final String REPAYMENTOK                  =   URL_SPLITTER+ "ln/repaymentUser/saveUserRepayment.mxd";          //还款成功

    /**
     * The repaid amount and overdue penalty come from ln/applyLoan/repayAmountSum, not from the
     * ln/repaymentUser/ group.
     */
    public static final String TOTAL_MONEY                  = URL_SPLITTER+ "ln/applyLoan/repayAmountSum.mxd";                //已还款金额和逾期罚息
    public static final String GET_LOAN_SYS_CONFIG          = URL_SPLITTER+"ln/system/getLoanSysConfig.mxd";
    /**
     * The loan note is fetched from borrowApp/getBasicDetail, not from an ln/ path.
     */
    public static final String GET_BORROW_NOTE          = URL_SPLITTER+"borrowApp/getBasicDetail.mxd";         //获取借款说明


    /**
     * Resolves to "/borrowApply/addBorrowApply.mxd", outside the ln/ tree that the rest of this
     * section uses.
     */
    public static final String BORROW_APPLY                      =  URL_SPLITTER+"borrowApply/addBorrowApply.mxd";                 //申请借款


    //银行卡解绑
    public static final String REMOVE_BIND_USER_CARD        =  URL_SPLITTER+ "bankCard/removeBindUserCard.mxd";                     //解除用户绑定卡

    //授权信息模块
    public static final String GET_WORK_MESSAGE             =  URL_SPLITTER+"ln/workInfo/findWorkInfoByUserId.mxd";              //授权信息首次显示
    /**
     * GET_WORK_MESSAGE and UPDATE_WORK_MESSAGE pair a read and a write under ln/workInfo/:
     * findWorkInfoByUserId and updateLnWorkInfoByUserId.
     */
    public static final String UPDATE_WORK_MESSAGE          =   URL_SPLITTER+"ln/workInfo/updateLnWorkInfoByUserId.mxd";         //授权信息修改
    public static final String EDUCATION_MESSAGE            =  URL_SPLITTER+"ln/educationInfo/findEducationInfo.mxd";             //首次显示授权信息
    /**
     * Education data is written through updateEducationInfo and read through findEducationInfo,
     * both in ln/educationInfo/.
     */
    public static final String SUBMIT_EDUC_TO_SERVER        =    URL_SPLITTER+"ln/educationInfo/updateEducationInfo.mxd";          //提交学历
    /**
     * Loan account info reads from ln/loanUserAccount/, the prefix QUERY_REPAYMENT_DATE also uses.
     */
    public static final String FIND_ACCOUNT_INFO            =  URL_SPLITTER+"ln/loanUserAccount/findAccountInfo.mxd";             //账户信息首次显示


    //资金属性
    public static final String ADDRESS_BOOK_PUSH            =    URL_SPLITTER+"ln/applyLoan/addressBookPush.mxd";                   //上传通讯录
    /**
     * Checks completion under ln/userInfo/, which is a different root from the userInfo/ of
     * FIND_USER_INFO. The leading ln/ segment makes them separate paths.
     */
    public static final String JUDGE_INFO_VALIDITY          =  URL_SPLITTER+"ln/userInfo/judgeInfoValidity.mxd";                 //判断四大件是否完成并通过
    public static final String UPLOAD_LOCATION_INFO         =   URL_SPLITTER+"ln/applyLoan/positionPush.mxd";                    //上传定位信息
    public static final String UPLOAD_IMG                   =   URL_SPLITTER+"ln/applyLoan/photoUpload.mxd";                     //上传资质审核图片
    /**
     * FIND_USER_LOANLIST and FIND_USER_ONELOAN_INFO read progress and a single loan from
     * ln/loanUser/. That group also holds the agreement and accept/refuse actions.
     */
    public static final String FIND_USER_LOANLIST             =  URL_SPLITTER+"ln/loanUser/findUserLoanList.mxd";                  //进度状态查询
    public static final String FIND_USER_ONELOAN_INFO        =   URL_SPLITTER+"ln/loanUser/findUserOneLoanInfo.mxd";               //有资金的查看合同
    public static final String GET_MARRIAGE_INFO             =    URL_SPLITTER+"ln/basicInfo/findMaritalInfoByUserId.mxd";        //婚姻信息首次显示
    public static final String UPDATE_MARRIAGE_INFO          =  URL_SPLITTER+"ln/basicInfo/updateMaritalInfo.mxd";               //婚姻信息更新保存
    /**
     * GET_HOME_ADDRESS reads getResidenceInfo and UPDATE_HOME_ADDRESS writes
     * updateStatusOfresidenceInfo, both under ln/basicInfo/.
     */
    public static final String GET_HOME_ADDRESS              =   URL_SPLITTER+"ln/basicInfo/getResidenceInfo.mxd";               //填写居住地址
    public static final String UPDATE_HOME_ADDRESS           =  URL_SPLITTER+"ln/basicInfo/updateStatusOfresidenceInfo.mxd";       //更新居住地址
    public static final String GET_THUMBNAIL_FILE           =   URL_SPLITTER+"ln/basicInfo/getThumbnailFile.mxd";                //获取资质审核缩略图原图
    /**
     * The contact actions share ln/contactInfo/: findAllContactByUserId lists contacts,
     * setEmergencyContact marks emergency ones, and insertContactInfo adds one.
     */
    public static final String QUERY_EMG_CONTACTS          =    URL_SPLITTER+"ln/contactInfo/findAllContactByUserId.mxd";            //查询紧急联系人
    public static final String UPDATE_EMG_CONTACTS             = URL_SPLITTER+"ln/contactInfo/setEmergencyContact.mxd";            //设置联系人
    public static final String ADD_CONTACTS                  =  URL_SPLITTER+"ln/contactInfo/insertContactInfo.mxd";               //添加联系人
    public static final String GET_ADDRESS_CODE_INFO         = URL_SPLITTER+"ln/applyLoan/addressCodeList.mxd";                   //查询过滤地址
    /**
     * The value is an update action, "/relationship/updateRelationship.mxd", next to the add and
     * list actions of the relationship/ group.
     */
    public static final String UPDATE_RELATION_SHIP             =   URL_SPLITTER+"relationship/updateRelationship.mxd";            //查询用户认证状态
    public static final String QUERY_REPAYMENT_DATE             = URL_SPLITTER+"ln/loanUserAccount/queryRepaymentDate.mxd";        //查询用户还款时间
    public static final String VERIFYADDRESS                 =    URL_SPLITTER+"ln/applyLoan/verifyAddress.mxd";                    //判断是否上传常用地址


    public static final String ACTIVE_NEW                  =  URL_SPLITTER+"borrowApp/findBorrowListRedemp.mxd";                  //加载当月还在收益的标的

    public static final String REMIND_USER_REPAYLOAN = URL_SPLITTER + "ln/repaymentUser/remindUserRepayLoan.mxd";
    /**
     * DAY_REVENUE reads from redemption/, while DAY_INCOME and GET_RECENT_INCOME read from
     * invest/. Today's redemptions and today's income therefore come from different roots.
     */
    public static final String DAY_REVENUE                       = URL_SPLITTER + "redemption/findDayInvestRedempMoney.mxd";                           //今日赎回
    public static final String DAY_INCOME                       =    URL_SPLITTER + "invest/getDayIncome.mxd";        //今日共获得
    /**
     * INCOME_DETAIL_RECORD and INCOME_DETAIL_RECORD_COLLECT share investRecord/, at
     * incomeDetailRecordList and incomeDetailRecordCollect.
     */
    public static final String INCOME_DETAIL_RECORD             =   URL_SPLITTER + "investRecord/incomeDetailRecordList.mxd";       //收益明细全部
    public static final String INCOME_DETAIL_RECORD_COLLECT     =   URL_SPLITTER + "investRecord/incomeDetailRecordCollect.mxd";      //收益明细收藏 未产生收益中
    public static final String GET_RECENT_INCOME               =    URL_SPLITTER + "invest/getRecentlyIncome.mxd";                        //最近收益
    /**
     * Account detail comes from finance/userTransInfo/transDetails, the only userTransInfo/ action
     * in this class.
     */
    public static final String TRANS_DETAILS                   = URL_SPLITTER + "finance/userTransInfo/transDetails.mxd";              //账目明细
    public static final String GET_INVEST_AMOUNT                = URL_SPLITTER+ "invest/getInvestAmount.mxd";                           //成为投资人后投资金额
    /**
     * The introducer lookup goes to salesman/. The introducer's mobile-investment reward goes to
     * "/invest/app/investSeptadTicket.mxd", which nests app/ under invest/.
     */
    public static final String FIND_SALESMAN_BY_CODE             =   URL_SPLITTER + "salesman/findSalesmanByCode.mxd";               //介绍人信息
    public static final String INVEST_SEPTAD_TICKET             = URL_SPLITTER + "invest/app/investSeptadTicket.mxd";                       //介绍人使用手机端投资所获赠的加息券和福金返佣
    public static final String AGREEMENT                       =   URL_SPLITTER + "ln/loanUser/queryAgreement.mxd";               //协议状态初始化

    /**
     * Reads getUserSetInvestBouns under appSetInvest/, unlike GET_INVEST_SHARE_JF, which uses
     * ShareJf/getInvestShareJf.
     */
    public static final String GET_WY_INVEST_SHARE_JF        = URL_SPLITTER + "appSetInvest/getUserSetInvestBouns.mxd";


    /**
     * GET_INVEST_FORM_PARAMS and GET_INVEST_BONUS feed the invest page from two roots, invest/ and
     * jfUserBonus/.
     */
    public static final String GET_INVEST_FORM_PARAMS         =     URL_SPLITTER  + "invest/getInvestFormParams.mxd";             //投资页面
    public static final String GET_INVEST_BONUS               =     URL_SPLITTER  + "jfUserBonus/getInvestBonus.mxd";             //福金抵扣


    //汇盈金有关接口
    public static final String HYJ_REVENUE                       = URL_SPLITTER + "redemption/findInvestRedempList.mxd";
    /**
     * GET_UNINCOME_AMOUNT and HYJ_REVENUE both sit under redemption/, at getUnincomeAmount and
     * findInvestRedempList.
     */
    public static final String GET_UNINCOME_AMOUNT        =        URL_SPLITTER + "redemption/getUnincomeAmount.mxd";         //剩余T+1

    //佣金兑换有关接口
    public static final String ADD_CASH_TICKET_INFO         = URL_SPLITTER +  "cashTicketInfo/addCashTicketInfo.mxd";     //佣金兑现申请
    /**
     * Both cashTicketInfo/ actions submit a cash-out request: addCashTicketInfo for commission and
     * addTicketByInvest for tickets.
     */
    public static final String ADD_TICKET_BY_INVEST        = URL_SPLITTER +  "cashTicketInfo/addTicketByInvest.mxd";      //兑换券兑现申请

    //福金账户批量支付有关接口
    public static final String DEPOSIT_ACCOUNT_INFO        =      URL_SPLITTER + "app/accountCard/findAccountCartMsg.mxd";         //查询用户银行卡信息
    /**
     * The four deposit-account constants share a leading "app/" segment: "/app/accountCard/...",
     * "/app/depositRecharge/..." and "/app/withdraw/..." twice.
     */
    public static final String DEPOSIT_RECHARGE_RECORD   =     URL_SPLITTER + "app/depositRecharge/rechargeList.mxd";         //获取充值记录
    public static final String DEPOSIT_WITHDRAW_RECORD =       URL_SPLITTER + "app/withdraw/withdrawList.mxd";                //获取提现记录
    /**
     * The withdrawable balance is read from "/app/withdraw/findBalanceCaption.mxd", not from
     * withdraw/canWithdraw.
     */
    public static final String DEPOSIT_WITHDRAW_INFO   =   URL_SPLITTER + "app/withdraw/findBalanceCaption.mxd";                  //获取可提现金额

    /**
     * GET_SYSTEM_TIME and GET_TIME_FROM_SERVER hold SYSTEM_TIME's value as separate literals.
     * Moving the system/ action therefore means editing all three lines.
     */
    public static final String GET_SYSTEM_TIME         = URL_SPLITTER + "system/getSystemTime.mxd";                              //获取系统时间
    public static final String GET_TIME_FROM_SERVER    = URL_SPLITTER + "system/getSystemTime.mxd";                              //获取系统时间
    /**
     * The chat token comes from appUser/getChatRoomToken, in the appUser/ group with
     * GET_APP_VERSION and SAVE_USER_STATISTICS.
     */
    public static final String CHATROOM_TOKEN           = URL_SPLITTER + "appUser/getChatRoomToken.mxd";                         //获取访问token
    /**
     * Uses doApplyRedemption under redemption/, which is distinct from APPLY_REDEMPTION's literal
     * "/redemption/applyRedemption.mxd".
     */
    public static final String DO_APPLY_REDEMPTION      = URL_SPLITTER + "redemption/doApplyRedemption.mxd";                    //杉德赎回请求参数获取
}
