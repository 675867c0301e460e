/*
 * Runs as an AutoStopService that fetches four sets of static data on creation: bank card types,
 * loan configuration, dictionary lists and region codes. Each set is saved into the LiteOrm
 * database. Each request reports completion on success, or on a failure once the shared retry
 * budget is spent, so the service stops after all four have finished. Failed requests are re-sent
 * after backoffDelay through the inherited handler. A retry calls the same method again without
 * raising the pending count, so the request's slot stays held until it finally reports.
 */
package com.mibevia.app.service;

import com.alibaba.fastjson.JSON;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.AppLog;
import com.litesuits.orm.LiteOrm;
import com.mibevia.app.base.MinxinApplication;
import com.mibevia.app.beans.request.BaseReq;
import com.mibevia.app.beans.response.GetBankCardTypeResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.consume.api.LoanApi;
import com.mibevia.consume.beans.request.AddressCodeReq;
import com.mibevia.consume.beans.request.QueryCodeListReq;
import com.mibevia.consume.beans.response.AddressCodeInfo;
import com.mibevia.consume.beans.response.GetBorrowConfigResp;
import com.mibevia.consume.beans.response.QueryCodelistResp;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 该服务放一些对实时性要求不高，一次性的联网操作
 */

public class SyncService extends AutoStopService {
    /**
     * Both fields are read from the application singleton when the service object is constructed,
     * before onCreate runs.
     */
    MinxinApplication application = MinxinApplication.getInstance2();
    LiteOrm database = MinxinApplication.getInstance2().getLiteOrm();
    /**
     * A single budget shared by all four requests: six failures in total are retried, and the
     * seventh is not. Once the budget is exhausted, a failing request is reported as finished.
     */
    int retryCount = 6;// 所有请求共用的失败重试次数

    // 开启该服务需要进行的数据库静态数据同步操作
    @Override
    public void onCreate() {
        // Must come first so the pending count (four marked methods) is set before any request can
        // report back.
        super.onCreate();
        AppLog.log("开启SyncService");
        syncBankCardTypes();
        syncBorrowConfig();
        syncDictLists();
        syncAddressCodes();
    }

    /**
     * 同步省市区信息
     */
    @MethodUseNetworkInService
    private void syncAddressCodes() {
        AddressCodeReq baseReq = new AddressCodeReq();
        // Kept final so the callback can log the cached version; with nothing cached, dictVersion
        // is left unset in the request.
        final AddressCodeInfo addressCode = application.getAddressCode();
        if (addressCode != null) {
            baseReq.dictVersion = addressCode.version;
        }
        baseReq.userId = application.getLoginUserId();
        LoanApi.getInstance().getAddressCodes(baseReq, new JsonResponseCallback<AddressCodeInfo>(AddressCodeInfo.class) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, AddressCodeInfo resp) {
                // The row count returned by save is only logged.
                long result = database.save(resp);
                AppLog.log("从服务器获取省市区信息记录，之前版本" + (addressCode == null ? "0" : addressCode.version)
                        + ",当前版本" + resp.version + ",修改了" + result + "行");
                onNetworkOperationFinished();
            }

            @Override
            public void onFailure(int errorCode, Header[] headers, String errorMessage,
                          Throwable throwable) {
                // Decrements the budget shared with the other three requests, so retries from one
                // request leave fewer for the rest.
                retryCount--;
                if (retryCount >= 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-sends the same request, rebuilding it from the application's
                            // current cached data.
                            syncAddressCodes();
                        }
                    }, backoffDelay);
                } else {
                    onNetworkOperationFinished();
                }
            }
        });
    }


    /**
     * 同步字典列表
     */
    @MethodUseNetworkInService
    private void syncDictLists() {
        // Must not be null, because fillDictQueryParams reads its size.
        ArrayList<QueryCodelistResp.CodeInfo.CodeListInfo> localDictList = application.getCodeList();
        QueryCodeListReq req = new QueryCodeListReq();
        req.userId = application.getLoginUserId();
        fillDictQueryParams(req, localDictList);
        req.resultType = "1";
        LoanApi.getInstance().queryCodeList(req, new JsonResponseCallback<QueryCodelistResp>(QueryCodelistResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, QueryCodelistResp resp) {
                long result;
                // Saves only dictionaries that carry a non-empty code list; an empty or missing
                // response saves nothing but still reports completion.
                if (resp.data != null && resp.data.dictList != null && resp.data.dictList.size() > 0) {
                    for (QueryCodelistResp.CodeInfo.CodeListInfo dictListEntity : resp.data.dictList) {
                        if (dictListEntity.codeList != null && dictListEntity.codeList.size() > 0) {
                            result = database.save(dictListEntity);
                            AppLog.log("从服务器获取字典列表信息记录，" + dictListEntity.typeName + "当前版本" + dictListEntity.version + ",修改了" + result + "行\n");
                        }
                    }
                }
                onNetworkOperationFinished();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String message, Throwable error) {
                retryCount--;
                if (retryCount >= 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncDictLists();
                        }
                    }, backoffDelay);
                } else {
                    onNetworkOperationFinished();
                }
            }
        });
    }

    /**
     * 用本地字典的类型和版本填充查询参数，以分号分隔
     */
    private void fillDictQueryParams(QueryCodeListReq reqVo, List<QueryCodelistResp.CodeInfo.CodeListInfo> dictLists) {
        // For local entries with types "a" and "b" at versions 2 and 5, the fields become "a;b"
        // and "2;5". deleteCharAt removes the trailing separator. An empty list leaves both fields
        // unset.
        if (dictLists.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            for (QueryCodelistResp.CodeInfo.CodeListInfo dictListEntity : dictLists) {
                sb1.append(dictListEntity.type).append(";");
                sb2.append(dictListEntity.version).append(";");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            sb2.deleteCharAt(sb2.length() - 1);
            reqVo.dictType = sb1.toString();
            reqVo.dictVersion = sb2.toString();
        }
    }


    /**
     * 获取借款配置，
     */
    @MethodUseNetworkInService
    private void syncBorrowConfig() {
        LoanApi.getInstance().getLoanConfig(new BaseReq(), new JsonResponseCallback<GetBorrowConfigResp>(GetBorrowConfigResp.class) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetBorrowConfigResp getBorrowConfigResp) {
                // Writes the config with update rather than save; the affected row count is only
                // logged.
                int result = database.update(getBorrowConfigResp);
                AppLog.log("从服务器获取省市区信息记录,修改了" + result + "行\n" + JSON.toJSONString(getBorrowConfigResp));
                onNetworkOperationFinished();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String message, Throwable error) {
                retryCount--;
                if (retryCount >= 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            syncBorrowConfig();
                        }
                    }, backoffDelay);
                } else {
                    onNetworkOperationFinished();
                }
            }
        });
    }

    /**
     * 获取银行卡列表
     */
    @MethodUseNetworkInService
    private void syncBankCardTypes() {
        // The bank card endpoint is requested by a fixed relative path.
        ApiClient.getInstance().getBankCardType("/bankCard/findBankNameListOfYeePay.mxd?type=bank",
                new JsonResponseCallback<GetBankCardTypeResp>(GetBankCardTypeResp.class) {
                    @Override
                    public void onSuccess(int errorCode, Header[] headers, GetBankCardTypeResp resp) {
                        // Saves each card type on its own; an empty list saves nothing but still
                        // reports completion.
                        if (resp != null && resp.data != null && resp.data.list.size() > 0) {
                            for (GetBankCardTypeResp.Data.BankCardType type : resp.data.list) {
                                database.save(type);
                            }
                        }
                        onNetworkOperationFinished();
                    }

                    @Override
                    public void onFailure(int errorCode, Header[] headers, String message, Throwable throwable) {
                        retryCount--;
                        if (retryCount >= 0) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    syncBankCardTypes();
                                }
                            }, backoffDelay);
                        } else {
                            onNetworkOperationFinished();
                        }
                    }
                });
    }
}
