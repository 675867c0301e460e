/*
 * Shows the user's two bank cards, one for the Mxd account and one for the Jx (cg) account, and
 * routes taps on each card's action button. Each onResume queries
 * /userBankCard/findBankCardsInfo.mxd, and onCardsLoaded fills the views. It also sets mxdBound,
 * isModifiable, jxBound and jxCardActive, which onClick later reads to pick a target screen or the
 * unbind dialog. The Mxd card is copied into cardInfo and handed to the maintain-card screen.
 * Unbinding posts the Jx card number, and the OK button on the success dialog calls onResume so
 * the cards reload.
 */
package com.mibevia.deposit.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.FormatUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.activity.MaintainBankCardActivity;
import com.mibevia.app.activity.MyBankcardActivity;
import com.mibevia.app.activity.SetNameAndCardActivity;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.response.FindOnlyOneCardInfoResp;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.deposit.beans.request.FindMyBnakCardInfoReq;
import com.mibevia.deposit.beans.request.JxUnBindReq;
import com.mibevia.deposit.beans.response.FindMyBnakCardInfoResp;
import com.mibevia.deposit.beans.response.JxUnBindResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import rx.android.schedulers.AndroidSchedulers;

public class JxBankcardManageActivity extends BaseMXActivity {

	@ViewInject(R.id.rl_mxd_bankcard)
	private RelativeLayout mxdBankcardLayout;//Mxd版布局
	@ViewInject(R.id.rl_bankcard)
	private RelativeLayout bankcardLayout;//Mxd版银行卡布局
	@ViewInject(R.id.rl_jx_bankcard)
	private RelativeLayout jxBankcardLayout;//Jx版银行卡布局
	@ViewInject(R.id.tv_bottom)
	private ImageView mxdBottomImage;//Mxd版背景
	@ViewInject(R.id.tv_jx_bottom)
	private ImageView jxBottomImage;//Jx版背景
	@ViewInject(R.id.iv_bankcard)
	private ImageView bankcardImage;//Mxd版银行卡图片
	@ViewInject(R.id.iv_jx_bankcard)
	private ImageView jxBankcardImage;//Jx版银行卡图片
	@ViewInject(R.id.tv_bankcard_name)
	private TextView bankcardName;//Mxd版银行名称
	@ViewInject(R.id.textView22)
	private TextView jxBankName;//Jx版银行名称
	@ViewInject(R.id.tv_bankcard_number)
	private TextView bankcardNumber;//Mxd版银行卡号
	@ViewInject(R.id.tv_jx_bankcard_number)
	private TextView jxBankcardNumber;//Jx版银行卡号
	@ViewInject(R.id.tv_bankcard_change)
	private TextView bankcardChange;//Mxd版银行卡操作按钮
	@ViewInject(R.id.tv_jx_bankcard_change)
	private TextView jxBankcardChange;//Jx版银行卡操作按钮
	@ViewInject(R.id.no_mxd_boundcard)
	private TextView noMxdBoundCard;//Mxd版尚未绑定银行卡
	@ViewInject(R.id.no_jx_boundcard)
	private TextView noJxBoundCard;//Jx版尚未进行操作
	@ViewInject(R.id.tv_hint)
	private TextView hintText;//Mxd版提示文字
	@ViewInject(R.id.tv_jx_hint)
	private TextView jxHintText;//Jx版提示文字

	private FindMyBnakCardInfoResp.Data.Mxd mxdCard;//Mxd版服务器返回数据
	private FindMyBnakCardInfoResp.Data.Cg jxCard;//Jx版服务器返回数据
	private GradientDrawable background;//背景绘制容器
	/**
	 * Read only when mxdBound is true; "1" in isModifyApp makes it true.
	 */
	private boolean isModifiable = false;//后台服务器返回的银行卡是否可以修改
	private boolean mxdBound = false;//Mxd版是否绑卡
	private boolean jxBound = false;//Jx版是否已开户
	/**
	 * Not reset when the Jx account is not opened, so it can keep a value from an earlier load,
	 * but onClick reads it only when jxBound is true.
	 */
	private boolean jxCardActive = false;//Jx版银行卡是否已激活
	/**
	 * Reused across loads. Each field is overwritten on every successful load except id, which
	 * keeps its previous value when the server id is null or empty.
	 */
	private FindOnlyOneCardInfoResp.Data cardInfo = new FindOnlyOneCardInfoResp.Data();//把数据传递给维护银行卡界面data


	@Override
	public int setLayoutResId() {
		return R.layout.jx_bankcard_manage;
	}

	@Override
	public void initView() {
		setDefaultAccountCenterStyleTopBar()
				.setTitleMiddleText("我的银行卡");
		String textHint = getResources().getString(R.string.text_hint);
		String textJxHint = getResources().getString(R.string.text_jx_hint);
		hintText.setText(FormatUtils.toDisplayText(FormatUtils.parse(textHint)));
		jxHintText.setText(FormatUtils.toDisplayText(FormatUtils.parse(textJxHint)));
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes the cards reflect changes made in the bind, open-account
		// or maintain screens the buttons lead to.
		loadCards();
	}

	/**
	 * 查询银行卡
	 */
	public void loadCards() {
		FindMyBnakCardInfoReq req = new FindMyBnakCardInfoReq();
		req.userId = app.getLoginUserId();
		// Every show is matched by a dismiss in both the success and error callbacks.
		LoadingHelper.show(this);
		// Results are observed on the main thread because both callbacks change views.
		addSubscription(ApiClient.getService().findBankCardsInfo(
				RequestBuilder.build(req, "/userBankCard/findBankCardsInfo.mxd"))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onCardsLoaded,
						this::handleLoadError));
	}

	final void handleLoadError(Throwable e) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	void onCardsLoaded(FindMyBnakCardInfoResp resp) {
		LoadingHelper.dismiss();
		// Success is "1" in resp.result. Otherwise data.errorMsg is toasted, and a null resp or
		// null data only dismisses the loading indicator.
		if (resp != null && resp.data != null && "1".equals(resp.result)) {
			// 取到银行卡信息
			mxdCard = resp.data.mxd;
			jxCard = resp.data.cg;
			// cardInfo is filled before the userType switch, so it is updated even when userType 1
			// hides the Mxd card.
			cardInfo.bankId = mxdCard.bankId;
			cardInfo.realName = mxdCard.realName;
			cardInfo.name = mxdCard.name;
			if (mxdCard.id != null && !"".equals(mxdCard.id)) {
				// Integer.parseInt throws NumberFormatException for an id that is not a decimal
				// integer.
				cardInfo.id = Integer.parseInt(mxdCard.id);
			}
			cardInfo.isModifyApp = mxdCard.isModifyApp;
			cardInfo.Subbranch = mxdCard.Subbranch;
			cardInfo.cardNo = mxdCard.cardNo;
			cardInfo.cityId = mxdCard.cityId;
			cardInfo.cityName = mxdCard.cityName;
			cardInfo.provinceName = mxdCard.provinceName;
			cardInfo.bankImageUrl = mxdCard.bankImageUrl;
			// Type 0 shows both cards and type 1 hides the Mxd block. Any other value leaves the
			// views untouched, though mxdCard, jxCard and cardInfo were already replaced.
			switch (resp.data.userType) {
			case 0:
					// Mxd版绑定
				if ("1".equals(mxdCard.result)) {
					bankcardLayout.setVisibility(View.VISIBLE);
					noMxdBoundCard.setVisibility(View.GONE);
					isModifiable = "1".equals(mxdCard.isModifyApp);// 1为可以修改的银行卡
					app.getImageLoader().displayImage(mxdCard.bankImageUrl, bankcardImage);// 请求到卡图片
					bankcardName.setText(mxdCard.name);

					// Masks all but the last four digits: a 16-character "6222021234567890" gives
					// substring(12, 16) = "7890", shown as "**** **** **** 7890". A number of four
					// or fewer characters is shown whole after the mask.
					String lastFour = mxdCard.cardNo.length() > 4 ? mxdCard.cardNo
							.substring(mxdCard.cardNo.length() - 4,
									mxdCard.cardNo.length())
							: mxdCard.cardNo;
					bankcardNumber.setText("**** **** **** " +lastFour);
					bankcardChange.setText("更换");
					// The layout must give this image a GradientDrawable background or the cast
					// throws. Color.parseColor throws IllegalArgumentException for a bankColor it
					// cannot parse.
					background = (GradientDrawable) mxdBottomImage.getBackground();
					background.setColor(Color.parseColor(mxdCard.bankColor));
					mxdBound = true;
				} else {
					bankcardLayout.setVisibility(View.GONE);
					noMxdBoundCard.setVisibility(View.VISIBLE);
					noMxdBoundCard.setText("+尚未添加银行卡");
					bankcardChange.setText("去绑卡");
					background = (GradientDrawable) mxdBottomImage.getBackground();
					// Gray marks a card slot with no bound card.
					background.setColor(Color.parseColor("#d3d3d3"));
					mxdBound = false;
				}
				// Jx版绑定
				if ("1".equals(jxCard.result)) {
					//开了户
					jxBound = true;
					// Opened accounts are split by status: "1" means an active card shown with an
					// unbind action, anything else means the user must still bind a card.
					if ("1".equals(jxCard.status)) {
						jxCardActive = true;
						//激活了银行卡
						noJxBoundCard.setVisibility(View.GONE);
						jxBankcardLayout.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(jxCard.bankImageUrl,jxBankcardImage);
						jxBankName.setText(jxCard.bankName);
						String lastFour = jxCard.cardNo.length() > 4 ? jxCard.cardNo
								.substring(jxCard.cardNo.length() - 4,
										jxCard.cardNo.length())
								: jxCard.cardNo;
						jxBankcardNumber.setText("**** **** **** " +lastFour);
						jxBankcardChange.setText("解绑");
						background = (GradientDrawable) jxBottomImage.getBackground();
						background.setColor(Color.parseColor(jxCard.bankColor));
					}else {//开户了但没有激活银行卡
						jxCardActive = false;
						noJxBoundCard.setVisibility(View.VISIBLE);
						jxBankcardLayout.setVisibility(View.GONE);
						noJxBoundCard.setText("+尚未添加银行卡");
						jxBankcardChange.setText("去绑定");
						background = (GradientDrawable) jxBottomImage.getBackground();
						background.setColor(Color.parseColor("#d3d3d3"));
					}
				}else{
					noJxBoundCard.setVisibility(View.VISIBLE);
					jxBankcardLayout.setVisibility(View.GONE);
					noJxBoundCard.setText("+尚未开户");
					jxBankcardChange.setText("去开户");
					background = (GradientDrawable) jxBottomImage.getBackground();
					background.setColor(Color.parseColor("#d3d3d3"));
					jxBound = false;
				}
				break;
			// Repeats the Jx branch of case 0. mxdBound keeps its previous value, but its button
			// sits inside the hidden Mxd layout.
			case 1:// 只显示Jx版
				mxdBankcardLayout.setVisibility(View.GONE);
				// Jx版绑定
				if ("1".equals(jxCard.result)) {
					//开了户
					jxBound = true;
					if ("1".equals(jxCard.status)) {
						jxCardActive = true;
						//激活了银行卡
						noJxBoundCard.setVisibility(View.GONE);
						jxBankcardLayout.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(jxCard.bankImageUrl,jxBankcardImage);
						jxBankName.setText(jxCard.bankName);
						String lastFour = jxCard.cardNo.length() > 4 ? jxCard.cardNo
								.substring(jxCard.cardNo.length() - 4,
										jxCard.cardNo.length())
								: jxCard.cardNo;
						jxBankcardNumber.setText("**** **** **** " +lastFour);
						jxBankcardChange.setText("解绑");
						background = (GradientDrawable) jxBottomImage.getBackground();
						background.setColor(Color.parseColor(jxCard.bankColor));
					}else {//开户了但没有激活银行卡
						jxCardActive = false;
						noJxBoundCard.setVisibility(View.VISIBLE);
						jxBankcardLayout.setVisibility(View.GONE);
						noJxBoundCard.setText("+尚未添加银行卡");
						jxBankcardChange.setText("去绑定");
						background = (GradientDrawable) jxBottomImage.getBackground();
						background.setColor(Color.parseColor("#d3d3d3"));
					}
				}else{
					noJxBoundCard.setVisibility(View.VISIBLE);
					jxBankcardLayout.setVisibility(View.GONE);
					noJxBoundCard.setText("+尚未开户");
					jxBankcardChange.setText("去开户");
					background = (GradientDrawable) jxBottomImage.getBackground();
					background.setColor(Color.parseColor("#d3d3d3"));
					jxBound = false;
				}
				break;
			}
		} else if (resp != null && resp.data != null) {
			showShortToast(resp.data.errorMsg);
		}
	}

	@Override
	@OnClick({ R.id.tv_bankcard_change, R.id.tv_jx_bankcard_change })
	public void onClick(View v) {
		// Flags start false, so a tap before the first load finishes goes to the bind or
		// open-account screens.
		switch (v.getId()) {
		case R.id.tv_bankcard_change: // Mxd版更换和去绑卡
			// A bound card goes to MaintainBankCardActivity with cardInfo when the server allows
			// changes, otherwise to MyBankcardActivity. An unbound card goes to
			// SetNameAndCardActivity.
			if (mxdBound) {// 用户已经绑定的更换银行卡逻辑
				if (!isModifiable) {
					startActivity(MyBankcardActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					startActivity(MaintainBankCardActivity.class, bundle);
				}
			} else {// 用户尚未绑定银行卡
				startActivity(SetNameAndCardActivity.class);
			}
			break;
		case R.id.tv_jx_bankcard_change: //Jx版解绑、去绑定、去开户
			// Three outcomes: an active card asks for confirmation and then unbinds, an opened
			// account without a card goes to JxBoundCardActivity, and no account goes to
			// DepositAppRegistAuthActivity.
			if (jxBound) {//用户已开户
				if (jxCardActive){//用户激活了银行卡,点击进行解绑
						// 消息提示框
						DialogUtils.showSimpleConfirmDialog(this, "确定解绑吗？",
								new DialogUtils.DialogClickListener() {
									@Override
									public void onPrimaryClick(Dialog dialog, View v) {
										unbindJxCard();
									}
								});
				}else {//用户没有激活银行卡，点击就跳转去绑定
					startActivity(JxBoundCardActivity.class);
				}
			} else {//用户没有开户，点击就跳转去开户
				startActivity(DepositAppRegistAuthActivity.class);
			}

			break;
		}
	}

	/**
	 * 接口：银行卡解绑，传递Jx版的cardNo
	 */

	public void unbindJxCard(){
			// Reached only through the confirm dialog, which needs jxCardActive, and that flag is
			// set only after jxCard is assigned in onCardsLoaded.
			JxUnBindReq req = new JxUnBindReq();
			req.userId = app.getLoginUserId();
			req.cardNo = jxCard.cardNo;
			LoadingHelper.show(this);
			addSubscription(ApiClient.getService().removeBindUserCard(
					RequestBuilder.build(req, "/bankCard/removeBindUserCard.mxd"))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(this::onUnbindResult,
							this::onUnbindError));
		}
	void onUnbindError(Throwable e) {
		LoadingHelper.dismiss();
		showNoNetWorkToast();
	}

	/**
	 * Unlike the load response, success here is "1" in resp.data.result. The server's msg appears
	 * in a single-button dialog, and a failure toasts the same field.
	 */
	void onUnbindResult(JxUnBindResp resp) {
		LoadingHelper.dismiss();
		if (resp != null && resp.data != null) {
			if ("1".equals(resp.data.result)) {
				DialogUtils.showSingleConfirmSimple(this,
						resp.data.msg,
						new DialogUtils.DialogClickListener() {
							@Override
							public void onPrimaryClick(Dialog dialog, View v) {
								// Calling onResume runs super.onResume and loadCards, so the Jx
								// card reloads and shows its unbound state.
								onResume();
							}
						});
			} else {
				showShortToast(resp.data.msg);
			}
		}
	}

}
