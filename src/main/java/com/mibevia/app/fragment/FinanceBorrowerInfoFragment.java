/*
 * Shows a borrower's profile for one loan. The data comes from a getBorrowUserInfo response: an
 * HTML project description, a profession section whose layout depends on professionTypeNum, car or
 * house pledge details, credit record figures, verified-identity rows and a grid of attachment
 * tiles. onCreateView injects the views, wires the listeners, sets section visibility by login
 * state and starts the request, and onResume requests again each time the fragment resumes. The
 * success callback fills the sections in order and ends in bindUserData, which either uses the
 * response's attachments or, unless depositoryFlag is "1", fetches them from a second endpoint.
 * The borrowUserData field holds the Data the grid was last built from and is handed to the image
 * viewer when a tile is tapped.
 */
package com.mibevia.app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.BidDetailActivity;
import com.mibevia.app.activity.ShowPhotoAlbumImageActivity;
import com.mibevia.app.base.BaseMinXinFragment;
import com.mibevia.app.beans.request.GetBorrowUserInfoReq;
import com.mibevia.app.beans.response.AuthType;
import com.mibevia.app.beans.response.GetBorrowUserInfoResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.utils.AppState;
import com.mibevia.app.utils.DeviceInfoUtil;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.ScreenUtil;
import com.mibevia.reactive.beans.request.FindAttachmentListForAppReq;
import com.mibevia.reactive.beans.response.FindAttachmentListForAppResp;
import com.mibevia.reactive.net.api.RequestBuilder;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description : 融资方-个人信息
 */
@SuppressLint("ValidFragment")
public class FinanceBorrowerInfoFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener {

	/**
	 * Credit-record figures filled by showCreditRecord; what the second and third amount fields
	 * hold depends on depositoryFlag.
	 */
	@ViewInject(R.id.tv_borrow_amount)
	private TextView tvBorrowAmount;
	@ViewInject(R.id.tv_credit_amount)
	private TextView tvCreditAmount;
	@ViewInject(R.id.tv_wait_repayment_amount)
	private TextView tvWaitRepaymentAmount;
	@ViewInject(R.id.tv_out_time_repayment_money)
	private TextView tvOutTimeRepaymentMoney;
	@ViewInject(R.id.tv_succeed_borrow_num)
	private TextView tvSucceedBorrowNum;
	@ViewInject(R.id.tv_repayment_num)
	private TextView tvRepaymentNum;
	@ViewInject(R.id.tv_apply_num)
	private TextView tvApplyNum;
	@ViewInject(R.id.tv_out_time_repayment_num)
	private TextView tvOutTimeRepaymentNum;

	/* 信息认证 */
	@ViewInject(R.id.tv_2x3)
	private TextView tv2x3;
	/**
	 * Row labels are rewritten by showCreditRecord so they match whichever amounts fill
	 * tvCreditAmount and tvWaitRepaymentAmount.
	 */
	@ViewInject(R.id.tv_2x2)
	private TextView tv2x2;
	/**
	 * Each auth row is shown only when its matching status field in the response is "1"; see
	 * bindUserData.
	 */
	@ViewInject(R.id.tv_auth_identity)
	private TextView tvAuthIdentity; // 身份认证
	@ViewInject(R.id.ll_auth_identity)
	private LinearLayout llAuthIdentity;
	@ViewInject(R.id.tv_auth_phone)
	private TextView tvAuthPhone;// 手机认证
	@ViewInject(R.id.ll_auth_phone)
	private LinearLayout llAuthPhone;
	@ViewInject(R.id.tv_auth_job)
	private TextView tvAuthJob;// 工作认证
	@ViewInject(R.id.ll_auth_job)
	private LinearLayout llAuthJob;

	@ViewInject(R.id.ll_description_title)
	private LinearLayout llDescriptionTitle; // 项目描述标题
	@ViewInject(R.id.description_content)
	private TextView descriptionContent; // 项目描述内容

	@ViewInject(R.id.ll_information_title)
	private LinearLayout llInformationTitle; // 个人信息标题
	@ViewInject(R.id.information_content)
	private LinearLayout informationContent; // 个人信息布局

	@ViewInject(R.id.ll_credit_title)
	private LinearLayout llCreditTitle; // 信用记录标题
	@ViewInject(R.id.credit_content)
	private LinearLayout creditContent; // 信用记录布局

	@ViewInject(R.id.ll_check_title)
	private LinearLayout llCheckTitle; // 审核材料标题
	/**
	 * At most one of the two check layouts is made visible at a time, by applyLoginVisibility and
	 * by the check-section toggle in onClick.
	 */
	@ViewInject(R.id.check_content_login)
	private LinearLayout checkContentLogin; // 审核材料已登录布局
	@ViewInject(R.id.check_content_unLogin)
	private LinearLayout checkContentUnLogin; // 审核材料未登录布局
	/**
	 * Each tile is one AuthType; tapping a tile opens the album viewer at that tile's index.
	 */
	@ViewInject(R.id.grid_view)
	private GridView gridView;// 材料展示

	@ViewInject(R.id.ll_pledge_title)
	private LinearLayout llPledgeTitle; // 抵押信息 标题
	@ViewInject(R.id.rl_pledge_content)
	private RelativeLayout rlPledgeContent;
	@ViewInject(R.id.ll_pledge_house_info)
	private LinearLayout llPledgeHouseInfo;// 房抵信息
	@ViewInject(R.id.ll_pledge_car_info)
	private LinearLayout llPledgeCarInfo;// 车抵信息

	/**
	 * Section containers: icPledge and icCredit are hidden for logged-out users, icPledge also
	 * when depositoryFlag is not "1" or no pledge data came back, and icCheck is made visible once
	 * attachments are found.
	 */
	@ViewInject(R.id.ic_pledge)
	private ViewGroup icPledge;
	@ViewInject(R.id.ic_credit)
	private ViewGroup icCredit;
	@ViewInject(R.id.ic_check)
	private ViewGroup icCheck;
	@ViewInject(R.id.proinfo_sv_content)
	private PullToRefreshScrollView proinfoSvContent;

	// ---------------- Brief | Detail | Company 风格 - 基本信息 ----------------
	private BorrowerInfoBinder currentProfessionView;

	/**
	 * Set only when depositoryFlag is "1" and the response carried attachments; the other paths
	 * build their list locally.
	 */
	private ArrayList<AuthType> authTypes;

	BidDetailActivity bidDetailActivity = new BidDetailActivity();

	/**
	 * Factory that stores the loan id and depository flag in the arguments bundle, which onCreate
	 * reads back.
	 */
	public static FinanceBorrowerInfoFragment newInstance(int borrowId, String depositoryFlag) {
		FinanceBorrowerInfoFragment financeBorrowerInfoFragment = new FinanceBorrowerInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("borrowId", borrowId);
		bundle.putString("depositoryFlag", depositoryFlag);
		financeBorrowerInfoFragment.setArguments(bundle);
		return financeBorrowerInfoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			borrowId = getArguments().getInt("borrowId");
			depositoryFlag = getArguments().getString("depositoryFlag");
		}
	}

	/**
	 * depositoryFlag "1" switches pledge header visibility and the attachment source, while "0"
	 * switches the credit row labels.
	 */
	public int borrowId;
	public String depositoryFlag;

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		// Views are injected before initListeners and applyLoginVisibility run, because the
		// annotated fields stay null until ViewUtils.inject fills them.
		rootView = inflater.inflate(R.layout.fragment_finance_borrower_info, container, false);
		ViewUtils.inject(this, rootView);

		initListeners();
		applyLoginVisibility();
		// borrowId stays 0 when no arguments were passed; then no request goes out and only the
		// error toast shows.
		if (borrowId != 0)
		    onNetworkRestored();
		else
		    showToast("网络连接错误");
		return rootView;
	}

	/**
	 * Data backing the attachment grid, passed as the "type" extra to the image viewer;
	 * bindUserData replaces it and onAttachmentsLoaded may replace it again.
	 */
	GetBorrowUserInfoResp.Data borrowUserData;

	/**
	 * Each title row's child at index 2 is cast to ImageView as its arrow, so the title layouts
	 * must keep the arrow at that position or the cast throws ClassCastException. Logged-in users
	 * start with the description expanded (arrow up) and every other section collapsed (arrow
	 * down). Logged-out users get no arrows, a fixed open description, information and
	 * not-logged-in check placeholder, and no credit or pledge section.
	 */
	private void applyLoginVisibility() {
		if (app.isLogin()) {
			((ImageView) llDescriptionTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
			((ImageView) llInformationTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
			((ImageView) llCreditTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
			((ImageView) llCheckTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
			((ImageView) llPledgeTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);

			((ImageView) llDescriptionTitle.getChildAt(2)).setVisibility(View.VISIBLE);
			((ImageView) llInformationTitle.getChildAt(2)).setVisibility(View.VISIBLE);
			((ImageView) llCreditTitle.getChildAt(2)).setVisibility(View.VISIBLE);
			((ImageView) llCheckTitle.getChildAt(2)).setVisibility(View.VISIBLE);
			((ImageView) llPledgeTitle.getChildAt(2)).setVisibility(View.VISIBLE);

			descriptionContent.setVisibility(View.VISIBLE);
			informationContent.setVisibility(View.GONE);
			llPledgeHouseInfo.setVisibility(View.GONE);
			llPledgeCarInfo.setVisibility(View.GONE);
			creditContent.setVisibility(View.GONE);

			checkContentUnLogin.setVisibility(View.GONE);
			checkContentLogin.setVisibility(View.GONE);
			rlPledgeContent.setVisibility(View.GONE);

			icCredit.setVisibility(View.VISIBLE);
			// The pledge section is shown only for depositoryFlag "1"; any other value, including
			// null, hides it.
			if ("1".equals(depositoryFlag))
				icPledge.setVisibility(View.VISIBLE);
			else
				icPledge.setVisibility(View.GONE);
		} else {
			((ImageView) llDescriptionTitle.getChildAt(2)).setVisibility(View.INVISIBLE);
			((ImageView) llInformationTitle.getChildAt(2)).setVisibility(View.INVISIBLE);
			((ImageView) llCreditTitle.getChildAt(2)).setVisibility(View.INVISIBLE);
			((ImageView) llCheckTitle.getChildAt(2)).setVisibility(View.INVISIBLE);
			((ImageView) llPledgeTitle.getChildAt(2)).setVisibility(View.INVISIBLE);

			descriptionContent.setVisibility(View.VISIBLE);
			informationContent.setVisibility(View.VISIBLE);
			checkContentUnLogin.setVisibility(View.VISIBLE);
			checkContentLogin.setVisibility(View.GONE);
			icPledge.setVisibility(View.GONE);
			icCredit.setVisibility(View.GONE);
		}
	}

	/**
	 * Network listening is switched on first, then onAfterInit runs, which is empty here, then the
	 * grid tap and pull-to-refresh listeners are attached.
	 */
	public void initListeners() {
		setNetworkListening(true);
		onAfterInit();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Off WIFI, if the user has not already allowed mobile-data images, a dialog asks
				// first. Its primary button sets the process-wide AppState flag, so later taps on
				// any page skip the dialog.
				if (!"1".equals(DeviceInfoUtil.getNetworkType(app)) && !AppState.allowMobileDataImages) {
					// 1为WIFI
					DialogUtils.showCustomButtonDialogWithFlag(getActivity(), "您正在处于移动网络，继续查看原图将产生一定流量消耗，建议使用WLAN查看", "稍后查看", "土豪随意", true, new DialogUtils.DialogClickListener() {
						@Override
						public void onPrimaryClick(Dialog dialog, View parent) {
							AppState.allowMobileDataImages = true;
							Bundle bundle = new Bundle();
							// The whole Data object goes under "type" together with the tapped
							// index; request code 1 brings the result back to onActivityResult.
							bundle.putSerializable("type", borrowUserData);
							bundle.putInt("index", position);
							Intent intent = new Intent(getActivity(), ShowPhotoAlbumImageActivity.class);
							intent.putExtras(bundle);
							startActivityForResult(intent, 1);
						}
					});
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("type", borrowUserData);
					bundle.putInt("index", position);
					Intent intent = new Intent(getActivity(), ShowPhotoAlbumImageActivity.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
			}
		});
		// The list pulls only from the top, and the labels tell the user that the pull returns to
		// the basic details page rather than reloading this one.
		proinfoSvContent.setOnRefreshListener(this);
		proinfoSvContent.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
		proinfoSvContent.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
		proinfoSvContent.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
		proinfoSvContent.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The refresh itself is left to the host activity if it implements RefreshCallback;
		// otherwise the pull does nothing. onRefreshComplete runs right away in both cases, so the
		// header does not stay in the refreshing state.
		if (getActivity() instanceof RefreshCallback) {
			((RefreshCallback) getActivity()).onRefreshRequested();
		}
		proinfoSvContent.onRefreshComplete();

	}

	/**
	 * Implemented by the hosting activity to react to the pull gesture in this fragment.
	 */
	public interface RefreshCallback {
		void onRefreshRequested();
	}

	public void onAfterInit() {

	}

	private boolean needsReload = true;

	@Override
	public void onResume() {
		super.onResume();
		showTrackedToast("bx_01_02_01_01", new HashMap[0]);
		// Section visibility is rebuilt only when the login user id differs from the one captured
		// at construction, for example after a login on another page. The borrower data is then
		// requested again on every resume.
		if (!cachedUserId.equals(app.getLoginUserId()))
			applyLoginVisibility();
		onNetworkRestored();
		needsReload = false;
	}

	/**
	 * Captured from the application when the fragment is constructed and compared in onResume; it
	 * is not updated afterwards.
	 */
	public String cachedUserId = app.getLoginUserId();

	/**
	 * Entry point for loading the page: it delegates to unsubscribeAll, which sends the borrower
	 * info request.
	 */
	private void onNetworkRestored() {
		unsubscribeAll();
	}

	/**
	 * Reactive request for the type "4" attachments of this loan, with the id sent as a string.
	 * Results are observed on the Android main thread because both callbacks touch views, and the
	 * subscription is registered through addSubscription.
	 */
	private void loadAttachments() {
		FindAttachmentListForAppReq findAttachmentListForAppReq = new FindAttachmentListForAppReq();
		findAttachmentListForAppReq.loanid = "" + borrowId;
		findAttachmentListForAppReq.type = "4";
		addSubscription(com.mibevia.reactive.net.api.ApiClient.getService().findAttachmentListForApp(RequestBuilder.build(findAttachmentListForAppReq, "/util/findAttachmentListForApp.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onAttachmentsLoaded,
						this::handleError)
		);
	}

	/**
	 * Failure path of the attachment request: the stack trace is printed and showProgress is
	 * called, the same call made when the borrower info request fails.
	 */
	void handleError(Throwable e) {
		e.printStackTrace();
		showProgress();
	}

	public void onAttachmentsLoaded(FindAttachmentListForAppResp attachmentsInfoResp) {

		// A result of "1" with a non-empty list means attachments exist; only then is the check
		// section shown.
		if ("1".equals(attachmentsInfoResp.result) && attachmentsInfoResp.data.list!=null && attachmentsInfoResp.data.list.size()>0) {
			icCheck.setVisibility(View.VISIBLE);

			// Both branches wrap the attachments in a new Data holding one AuthType titled 相关资料展示,
			// so the grid always shows a single tile. With no attachments its images list is empty
			// and the tile reads 相关资料展示(0). Assigning borrowUserData here makes the image viewer
			// receive this wrapper rather than the full response.
			borrowUserData = (new GetBorrowUserInfoResp()).new Data();
			ArrayList<AuthType> authTypes = new ArrayList<>();
			AuthType authType = new AuthType();
			authType.images = attachmentsInfoResp.data.list;
			authType.title = "相关资料展示";
			authTypes.add(authType);
			borrowUserData.attachs = authTypes;
			showAuthTypes(authTypes);
		} else {
			borrowUserData = (new GetBorrowUserInfoResp()).new Data();
			ArrayList<AuthType> authTypes = new ArrayList<>();
			AuthType authType = new AuthType();
			authType.images = new ArrayList<>();
			authType.title = "相关资料展示";
			authTypes.add(authType);
			borrowUserData.attachs = authTypes;
			showAuthTypes(authTypes);
		}
	}

	/**
	 * Sizes the grid to its content with rows = (n + 1) / 2, two tiles per row rounded up, each
	 * row itemHeight plus itemSpacing dp. For one AuthType that is 1 row, 134 + 15 = 149 dp; for
	 * three it is 2 rows, 298 dp. The layout height goes through ScreenUtil.dpToPx, and a null or
	 * empty list leaves the grid untouched.
	 */
	private void showAuthTypes(ArrayList<AuthType> authTypes) {
		if (authTypes != null && authTypes.size() > 0) {
			AuthTypeAdapter authTypeAdapter = new AuthTypeAdapter(authTypes);
			gridView.setAdapter(authTypeAdapter);
			int height = itemHeight * ((authTypes.size() + 1) / 2) + itemSpacing * ((authTypes.size() + 1) / 2);
			gridView.setMinimumHeight(height);
			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// 这里注意单位是dp而不是px，所以屏幕适配时所有使用px的地方注意都要处理
			params.height = ScreenUtil.dpToPx(app, height);
			gridView.setLayoutParams(params);
		}
	}

	/**
	 * Tile height and row spacing in dp, used by showAuthTypes.
	 */
	int itemHeight=134;
	int itemSpacing=15;

	/**
	 * Sends the getBorrowUserInfo request through the callback-based ApiClient, with the loan id
	 * as a string, and fills the page from the response.
	 */
	private void unsubscribeAll() {
		GetBorrowUserInfoReq getBorrowUserInfoReq = new GetBorrowUserInfoReq();
		getBorrowUserInfoReq.borrowId = "" + borrowId;

		ApiClient.getInstance().getBorrowUserInfo(getBorrowUserInfoReq, new JsonResponseCallback<GetBorrowUserInfoResp>(GetBorrowUserInfoResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, GetBorrowUserInfoResp response) {
				// If the response arrives but its data is null, the server's errorMsg is shown as
				// a toast; a null response shows nothing.
				if (response != null && response.data != null) {
					// The description text is parsed as HTML and left-aligned, and autolinking is
					// enabled for web, email, phone and map patterns via Linkify.ALL.
					if(response.data.description != null && response.data.description.description != null){
						descriptionContent.setText(Html.fromHtml(response.data.description.description));
						descriptionContent.setAutoLinkMask(Linkify.ALL);
						descriptionContent.setGravity(Gravity.START);
					}
					// Sections are filled in this order; bindUserData runs last because it may
					// start the attachment request and later overwrite borrowUserData.
					showProfessionInfo(response.data.borrowUserMsg);
					showPledgeInfo(response.data.loancar,response.data.loanhouse);
					showCreditRecord(response.data.creditRecord);
					bindUserData(response.data);
				} else if (response != null) {
					showToast(response.errorMsg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
				// A network or HTTP failure only calls showProgress; the page keeps whatever it
				// showed before.
				showProgress();
			}
		});
	}

	/**
	 * Each auth row is shown with its text only when its status is exactly "1"; any other value,
	 * including null, hides it. A null authStatus leaves all three rows as they were.
	 */
	private void bindUserData(GetBorrowUserInfoResp.Data data) {
		borrowUserData = data;
		if (data.authStatus != null) {
			if (!"1".equals(data.authStatus.phoneAuthStatus)) {
				llAuthPhone.setVisibility(View.GONE);
			} else {
				llAuthPhone.setVisibility(View.VISIBLE);
				tvAuthPhone.setText(data.authStatus.phoneAuth);
			}
			if (!"1".equals(data.authStatus.realNameAuthStatus)) {
				llAuthIdentity.setVisibility(View.GONE);
			} else {
				llAuthIdentity.setVisibility(View.VISIBLE);
				tvAuthIdentity.setText(data.authStatus.realNameAuth);
			}
			if (!"1".equals(data.authStatus.jobAuthStatus)) {
				llAuthJob.setVisibility(View.GONE);
			} else {
				llAuthJob.setVisibility(View.VISIBLE);
				tvAuthJob.setText(data.authStatus.jobAuth);
			}
		}

		// Attachments come from a separate endpoint unless depositoryFlag is "1". With "1" they
		// come from the response, falling back to a single empty 相关资料展示 tile.
		if (!"1".equals(depositoryFlag)) {
			loadAttachments();
		} else {
			if (data.attachs != null && data.attachs.size() > 0) {
				authTypes = data.attachs;
				showAuthTypes(authTypes);
			} else {
				// This Data is a local variable, so the borrowUserData field keeps the response
				// data assigned at the top of the method.
				GetBorrowUserInfoResp.Data borrowUserData = (new GetBorrowUserInfoResp()).new Data();
				ArrayList<AuthType> authTypes = new ArrayList<>();
				AuthType authType = new AuthType();
				authType.images = new ArrayList<>();
				authType.title = "相关资料展示";
				authTypes.add(authType);
				borrowUserData.attachs = authTypes;
				showAuthTypes(authTypes);
			}
		}
	}

	/**
	 * A null record leaves the previous figures. For depositoryFlag "0" the second and third
	 * amounts are the credit limit and outstanding principal plus interest. For any other value,
	 * including null, they are the outstanding total and the repaid total. Every value goes
	 * through FormatUtils.formatNumber.
	 */
	private void showCreditRecord(GetBorrowUserInfoResp.Data.CreditRecord creditRecord) {
		if (creditRecord != null) {
			if ("0".equals(depositoryFlag)) {
				tv2x2.setText("信用额度(元): ");
				tv2x3.setText("待还本息(元): ");
				tvBorrowAmount.setText(FormatUtils.formatNumber(creditRecord.amount));//累计借款金额
				tvCreditAmount.setText(FormatUtils.formatNumber(creditRecord.credit));//信用额度
				tvWaitRepaymentAmount.setText(FormatUtils.formatNumber(creditRecord.waitRepaymentAmount));//待还本息
				tvOutTimeRepaymentMoney.setText(FormatUtils.formatNumber(creditRecord.sumOverdual));//超时还款金额
				tvSucceedBorrowNum.setText(FormatUtils.formatNumber(creditRecord.countSuccess));//成功借款次数
				tvRepaymentNum.setText(FormatUtils.formatNumber(creditRecord.countFinish));//还款次数
				tvApplyNum.setText(FormatUtils.formatNumber(creditRecord.countAll));//借款申请次数
				tvOutTimeRepaymentNum.setText(FormatUtils.formatNumber(creditRecord.countOverdual));//超时还款次数
			} else {
				tv2x2.setText("待还总额(元): ");
				tv2x3.setText("已还总额(元): ");
				tvBorrowAmount.setText(FormatUtils.formatNumber(creditRecord.amount));//累计借款金额
				tvCreditAmount.setText(FormatUtils.formatNumber(creditRecord.waitRepaymentAmount));//待还总额
				tvWaitRepaymentAmount.setText(FormatUtils.formatNumber(creditRecord.repaymentAmount));//已还总额
				tvOutTimeRepaymentMoney.setText(FormatUtils.formatNumber(creditRecord.sumOverdual));//超时还款金额
				tvSucceedBorrowNum.setText(FormatUtils.formatNumber(creditRecord.countSuccess));//成功借款次数
				tvRepaymentNum.setText(FormatUtils.formatNumber(creditRecord.countFinish));//还款次数
				tvApplyNum.setText(FormatUtils.formatNumber(creditRecord.countAll));//借款申请次数
				tvOutTimeRepaymentNum.setText(FormatUtils.formatNumber(creditRecord.countOverdual));//超时还款次数
			}
		}
	}

	/**
	 * Car data wins when carBrand is non-empty, otherwise house data is used when houseName is
	 * non-empty, and only one of the two layouts is made visible. With neither, the whole pledge
	 * container is hidden.
	 */
	private void showPledgeInfo(GetBorrowUserInfoResp.Data.Loancar loancar, GetBorrowUserInfoResp.Data.Loanhouse loanhouse) {
		if (loancar != null && !StringUtils.isEmpty((CharSequence) loancar.carBrand)) {
			tvCarBrand.setText(loancar.carBrand);
			tvKilometers.setText(loancar.kilometers);
			tvEngineNumber.setText(loancar.engineNumber);
			tvVehicleModel.setText(loancar.vehicleModel);
			tvCarNumber.setText(loancar.carNumber);
			// Dates arrive as strings holding a long, which is passed to
			// DateFormatUtils.formatDate. An empty value shows blank, while a non-numeric value
			// makes Long.parseLong throw NumberFormatException.
			tvCarCostDate.setText(StringUtils.isEmpty((CharSequence) loancar.carCostDate) ? "" : DateFormatUtils.formatDate(Long.parseLong(loancar.carCostDate)));
			tvCarCost.setText(loancar.carCost);
			// Only "0" maps to 否; every other value, null included, shows 是. The same rule applies
			// to houseIsMortgage and isFrozen.
			tvIsImported.setText("0".equals(loancar.isImported) ? "否" : "是");
			tvTransfer.setText(loancar.transfer);
			tvCarRankNumber.setText(loancar.carRankNumber);
			llPledgeCarInfo.setVisibility(View.VISIBLE);
			llPledgeHouseInfo.setVisibility(View.GONE);
		} else if (loanhouse != null && !StringUtils.isEmpty((CharSequence) loanhouse.houseName)) {
			tvName.setText(StringUtils.isEmpty((CharSequence) loanhouse.houseName) ? "--" : loanhouse.houseName);
			tvHouseType.setText(loanhouse.houseType);
			tvBuildYear.setText(loanhouse.buildYear);
			tvHouseNature.setText(loanhouse.houseNature);
			tvCommonSituation.setText(loanhouse.commonSituation);
			tvHouseAssetCost.setText(loanhouse.houseAssetCost);
			tvRights.setText(loanhouse.rights);
			tvHouseCoveredArea.setText(loanhouse.houseCoveredArea);
			tvHouseIsMortgage.setText("0".equals(loanhouse.houseIsMortgage) ? "否" : "是");
			tvHouseGetType.setText(loanhouse.houseGetType);
			tvHouseCostDate.setText(StringUtils.isEmpty((CharSequence) loanhouse.houseCostDate) ? "" : DateFormatUtils.formatDate(Long.parseLong(loanhouse.houseCostDate)));
			tvHouseAmount.setText(loanhouse.houseAmount);
			tvHouseUse.setText(loanhouse.houseUse);
			tvIsFrozen.setText("0".equals(loanhouse.isFrozen) ? "否" : "是");
			tvHouseAddress.setText(loanhouse.houseAddress);
			tvHousePropetyNumber.setText(loanhouse.housePropetyNumber);
			llPledgeCarInfo.setVisibility(View.GONE);
			llPledgeHouseInfo.setVisibility(View.VISIBLE);
		} else {
			icPledge.setVisibility(View.GONE);
		}

	}

	// 房抵信息
	@ViewInject(R.id.tv_name)
	TextView tvName;
	@ViewInject(R.id.tv_house_type)
	TextView tvHouseType;
	@ViewInject(R.id.tv_build_year)
	TextView tvBuildYear;
	@ViewInject(R.id.tv_house_nature)
	TextView tvHouseNature;
	@ViewInject(R.id.tv_common_situation)
	TextView tvCommonSituation;
	@ViewInject(R.id.tv_house_asset_cost)
	TextView tvHouseAssetCost;
	@ViewInject(R.id.tv_rights)
	TextView tvRights;
	@ViewInject(R.id.tv_house_covered_area)
	TextView tvHouseCoveredArea;
	@ViewInject(R.id.tv_house_is_mortgage)
	TextView tvHouseIsMortgage;
	@ViewInject(R.id.tv_house_get_type)
	TextView tvHouseGetType;
	@ViewInject(R.id.tv_house_cost_date)
	TextView tvHouseCostDate;
	@ViewInject(R.id.tv_house_amount)
	TextView tvHouseAmount;
	@ViewInject(R.id.tv_house_use)
	TextView tvHouseUse;
	@ViewInject(R.id.tv_is_frozen)
	TextView tvIsFrozen;
	@ViewInject(R.id.tv_house_address)
	TextView tvHouseAddress;
	@ViewInject(R.id.tv_house_propety_number)
	TextView tvHousePropetyNumber;

	// 车抵信息
	@ViewInject(R.id.tv_car_brand)
	TextView tvCarBrand;
	@ViewInject(R.id.tv_kilometers)
	TextView tvKilometers;
	@ViewInject(R.id.tv_engineNumber)
	TextView tvEngineNumber;
	@ViewInject(R.id.tv_vehicle_model)
	TextView tvVehicleModel;
	@ViewInject(R.id.tv_car_number)
	TextView tvCarNumber;
	@ViewInject(R.id.tv_car_cost_date)
	TextView tvCarCostDate;
	@ViewInject(R.id.tv_car_cost)
	TextView tvCarCost;
	@ViewInject(R.id.tv_is_imported)
	TextView tvIsImported;
	@ViewInject(R.id.tv_transfer)
	TextView tvTransfer;
	@ViewInject(R.id.tv_car_rank_number)
	TextView tvCarRankNumber;
	/**
	 * Picks the binder by professionTypeNum: 1 brief, 2 company, 3 detail, 10 personal. Any other
	 * value returns early and leaves the existing information views in place. Otherwise the old
	 * views are removed, and the new binder's view is added before bindData is called on it.
	 */
	private void showProfessionInfo(GetBorrowUserInfoResp.Data.BorrowUserMsg data) {
		if (data != null) {
			switch (data.professionTypeNum) {
				case 1:
					currentProfessionView = new BorrowerBriefInfoHolder();
					break;
				case 2:
					currentProfessionView = new BorrowerCompanyInfoView();
					break;
				case 3:
					currentProfessionView = new BorrowerDetailInfoHolder();
					break;
				case 10:
					currentProfessionView = new BorrowerPersonalInfoView();
					break;
				default:
					return;
			}
			informationContent.removeAllViews();
			informationContent.addView(currentProfessionView.createView(app));
			currentProfessionView.bindData(data);
		}
	}

	@OnClick({R.id.iv_description_title_arrow, R.id.iv_information_title_arrow, R.id.iv_credit_title_arrow, R.id.iv_check_title_arrow, R.id.iv_pledge_title_arrow})
	@Override
	public void onClick(View v) {
		// Taps are ignored for logged-out users, so their sections keep the fixed layout from
		// applyLoginVisibility. Each case flips its content between VISIBLE and GONE and sets the
		// arrow at child index 2 to up when open and down when closed.
		if (app.isLogin()) {
			switch (v.getId()) {
				case R.id.iv_description_title_arrow://项目描述
					if (descriptionContent.getVisibility() == View.VISIBLE) {
						descriptionContent.setVisibility(View.GONE);
						((ImageView) llDescriptionTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
					} else {
						descriptionContent.setVisibility(View.VISIBLE);
						((ImageView) llDescriptionTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
					}
					break;
				case R.id.iv_information_title_arrow://个人信息
					if (informationContent.getVisibility() == View.VISIBLE) {
						informationContent.setVisibility(View.GONE);
						((ImageView) llInformationTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
					} else {
						informationContent.setVisibility(View.VISIBLE);
						((ImageView) llInformationTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
					}
					break;
				case R.id.iv_credit_title_arrow://信用信息
					if (creditContent.getVisibility() == View.VISIBLE) {
						creditContent.setVisibility(View.GONE);
						((ImageView) llCreditTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
					} else {
						creditContent.setVisibility(View.VISIBLE);
						((ImageView) llCreditTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
					}
					break;
				case R.id.iv_check_title_arrow://审核资料
					// The check section counts as open if either of its layouts is visible.
					// Closing hides both, and opening shows the logged-in grid layout.
					if (checkContentUnLogin.getVisibility() == View.VISIBLE
							|| checkContentLogin.getVisibility() == View.VISIBLE) {
						checkContentUnLogin.setVisibility(View.GONE);
						checkContentLogin.setVisibility(View.GONE);
						((ImageView) llCheckTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
					} else {
						((ImageView) llCheckTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
						if (app.isLogin()) {
							checkContentLogin.setVisibility(View.VISIBLE);
							checkContentUnLogin.setVisibility(View.GONE);
						} else {
							checkContentLogin.setVisibility(View.GONE);
							checkContentUnLogin.setVisibility(View.VISIBLE);
						}
					}
					break;
				case R.id.iv_pledge_title_arrow://抵押信息
					if (rlPledgeContent.getVisibility() == View.VISIBLE) {
						rlPledgeContent.setVisibility(View.GONE);
						((ImageView) llPledgeTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_down);
					} else {
						rlPledgeContent.setVisibility(View.VISIBLE);
						((ImageView) llPledgeTitle.getChildAt(2)).setImageResource(R.drawable.tx_arrow_up);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the viewer sets needsReload, whatever the request or result code.
		needsReload = true;
	}


	/**
	 * Adapter for the attachment grid: each item is an AuthType, shown with its first image as a
	 * thumbnail and its title followed by the image count.
	 */
	class AuthTypeAdapter extends BaseAdapter {
		ArrayList<AuthType> authTypeList;

		@Override
		public Object getItem(int i) {
			return getAuthType(i);
		}

		public AuthTypeAdapter(ArrayList<AuthType> authTypeList) {
			this.authTypeList = authTypeList;
		}

		@Override
		public int getCount() {
			// A null list yields zero tiles.
			return authTypeList == null ? 0 : authTypeList.size();
		}

		public AuthType getAuthType(int position) {
			return authTypeList.get(position);
		}

		@Override
		public long getItemId(int i) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			// A fresh view is inflated for every position; convertView is not reused.
			convertView = View.inflate(app,
					R.layout.fragment_finance_borrower_check_adapter, null);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.
					iv_check_type);
			TextView textView = (TextView) convertView.findViewById(R.id.
					tv_check_type);
			ArrayList<AuthType.ImageObj> list = authTypeList.get(position).images;
			String imgUrl = "";
			// The thumbnail is the first image's url. With no images or an empty url, Picasso is
			// not called and the layout's default image stays.
			if (list!=null && list.size() >= 1)
				imgUrl = list.get(0).url;
			if (!StringUtils.isEmpty((CharSequence) imgUrl)) {
				Picasso.with(app).load(imgUrl).into(imageView);
			}
			// For example, the title 相关资料展示 with three images reads 相关资料展示(3), and a null list
			// counts as 0.
			textView.setText(authTypeList.get(position).title + "(" + (list == null ? 0 : list.size()) + ")");
			return convertView;
		}
	}

}
