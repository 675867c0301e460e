/*
 * Shows one points-store item and runs its redeem, bid or invest action. initView reads the
 * eventId extra and wires the share button and image pager. loadData and onResume both fetch the
 * item detail and its images through ApiClient; the detail callback copies server fields into
 * activity fields and reshapes the layout by channel: auction, limited-time, gift, or the default
 * branch. onClick later reads those stored fields (channel, exchangeSet, addressSet, borrowId) to
 * choose between placing a bid, opening ExchangeActivity, asking for an address, or opening an
 * investment page. In the auction layout, a countdown timer, a text watcher and a keyboard
 * listener keep the bid field inside the allowed raise range.
 */
package com.mibevia.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateUtils;
import com.app.mobile.base.util.StringUtils;
import com.app.mobile.base.http.callback.JsonResponseCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.GoodsImageAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.beans.request.ExchangeReq;
import com.mibevia.app.beans.request.FindJfItemImageReq;
import com.mibevia.app.beans.request.GetItemDetailInfoReq;
import com.mibevia.app.beans.response.ExchangeResp;
import com.mibevia.app.beans.response.FindJfItemImageResp;
import com.mibevia.app.beans.response.GetItemDetailInfoResp;
import com.mibevia.app.net.ApiClient;
import com.mibevia.app.net.JfAddressApi;
import com.mibevia.app.utils.CountDownTextTimer;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.utils.MXShareUtils;
import com.mibevia.app.view.KeyboardLayout;
import com.mibevia.app.view.VerticalScrollview;
import com.mibevia.reactive.activity.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 商品信息
 */
public class GoodsInfoActivity extends BaseMXActivity {
	@ViewInject(R.id.rl_exchange)
	private RelativeLayout exchangeLayout;
	@ViewInject(R.id.vp_goods_img)
	private ViewPager goodsImagePager;
	@ViewInject(R.id.tv_circle_num)
	private TextView pageIndicator;
	@ViewInject(R.id.tv_goods_name)
	private TextView goodsName;
	/**
	 * 第五项标题
	 */
	@ViewInject(R.id.tv_fifth_title)
	private TextView fifthTitle;
	/**
	 * 兑换条件
	 */
	@ViewInject(R.id.tv_exchange_text)
	private TextView exchangeText;
	/**
	 * 第五项数量
	 */
	@ViewInject(R.id.tv_fifth_num)
	private TextView fifthNum;
	/**
	 * 可用积分
	 */
	@ViewInject(R.id.tv_credits_num)
	private TextView creditsNum;
	/** 加法 */
	@ViewInject(R.id.tv_add_increase)
	private TextView addIncreaseText;
	/** 减法 */
	@ViewInject(R.id.tv_decrease_credits)
	private ImageView decreaseButton;
	/** 加法 */
	@ViewInject(R.id.tv_increase_credits)
	private ImageView increaseButton;
	/** 加法布局 */
	@ViewInject(R.id.ll_i_want_increase)
	private LinearLayout wantIncreaseLayout;
	/**
	 * 所需积分
	 */
	@ViewInject(R.id.tv_credits_count)
	private TextView creditsCount;
	/**
	 * 兑换条件文本
	 */
	@ViewInject(R.id.tv_exchange_condition)
	private TextView exchangeCondition;
	@ViewInject(R.id.sv)
	private VerticalScrollview scrollView;
	/**
	 * 兑换条件布局
	 */
	@ViewInject(R.id.ll_exchange_condition)
	private LinearLayout exchangeConditionLayout;
	@ViewInject(R.id.bt_exchange)
	private Button exchangeButton;
	/**
	 * 主体内容部分
	 */
	@ViewInject(R.id.ll_middle_content)
	private LinearLayout middleContent;
	/**
	 * 分享
	 */
	MXShareUtils.ShareContent shareContent;
	/**
	 * 商品图片
	 */
	private int imageCount;
	/**
	 * Item values from the detail response, all kept as strings and parsed where arithmetic is
	 * needed. initScore is the starting bid; score and maxScore bound the raise range shown as
	 * "score~maxScore". exchangeSet "1" means the user may redeem or bid, and any other value
	 * leads to investing. addressSet "1" means a default address exists.
	 */
	private String eventName, shareUrl, borrowId, addressId, addressSet, exchangeSet, eventId, initScore, maxScore,
			score;
	/**
	 * currentScore is the user's available points, compared with a numeric prompt after a rejected
	 * bid. lastAuctionScore "0" is read throughout as "no bid yet", which switches the bid base
	 * from initScore to the last bid.
	 */
	private String currentScore, eventExplain, productExplain, lastAuctionScore;
	/**
	 * 悬浮键盘布局
	 */
	private KeyboardLayout keyboardLayout;
	/**
	 * Replaced on each image response; the first entry becomes the share image.
	 */
	private ArrayList<String> imageUrls;
	@ViewInject(R.id.et_credits_increase)
	private EditText creditsInput;
	/**
	 * Read from the bid field only on the auction path, just before startExchange, so the confirm
	 * dialog and the request both use the same value.
	 */
	private int selectedScore;
	/**
	 * Only created by the auction layout. It is cancelled before each detail reload, on stop and
	 * on destroy, so an old timer never keeps writing into beginSellNum next to a new one.
	 */
	private CountDownTextTimer countDownTimer;
	@ViewInject(R.id.rl_item_four)
	private RelativeLayout itemFourLayout;
	/**
	 * 积分后面标签
	 */
	@ViewInject(R.id.tv_need_credits)
	private TextView needCreditsLabel;
	/**
	 * 积分所属人
	 */
	@ViewInject(R.id.tv_credits_whitch_person)
	private TextView creditsPersonText;
	/**
	 * 第二项布局
	 */
	@ViewInject(R.id.rl_item_two)
	private RelativeLayout itemTwoLayout;
	/**
	 * 第二项标签
	 */
	@ViewInject(R.id.tv_start)
	private TextView startLabel;
	/**
	 * 第二项内容
	 */
	@ViewInject(R.id.tv_start_time)
	private TextView startTimeText;
	/**
	 * 第三项布局
	 */
	@ViewInject(R.id.rl_item_three)
	private RelativeLayout itemThreeLayout;
	/**
	 * 第四项标签
	 */
	@ViewInject(R.id.tv_begin_sell)
	private TextView beginSellLabel;
	/**
	 * 第四项内容
	 */
	@ViewInject(R.id.tv_begin_sell_num)
	private TextView beginSellNum;
	@ViewInject(R.id.tv_grow_credits)
	private TextView growCreditsLabel;
	@ViewInject(R.id.tv_grow_credits_num)
	private TextView growCreditsNum;
	@ViewInject(R.id.tv_necessary_sell_detail)
	private TextView necessarySellDetail;
	@ViewInject(R.id.tv_necessary_sell)
	private TextView necessarySellText;
	/*
	 * 第五项布局
	 */
	@ViewInject(R.id.rl_item_five)
	private RelativeLayout itemFiveLayout;
	@ViewInject(R.id.tv_exchange)
	private TextView exchangeLabel;
	@ViewInject(R.id.tv_exchange_num)
	private TextView exchangeNum;
	/**
	 * 活动渠道
	 */
	private String imagePath = "", firstImageUrl = "", channel = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A guest is sent to login and this screen is closed, so the rest of the screen assumes
		// app.getLoginUserId() belongs to a logged-in user.
		if (!app.isLogin()) {
			startActivity(LoginActivity.class);
			finish();
		}
	}

	@Override
	public void initView() {
		// Without extras, eventId stays null and both requests go out with that id.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			eventId = bundle.getString("eventId");
		}
		keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout1);
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText("商品详情").setIsListenNetwork(true)
				.setTitleRightDrawable(R.drawable.nav_share, new RightClickListener() {
					@Override
					public void onRightClick() {
						// This local shadows the eventId field. It stays empty for channels not
						// listed here.
						String eventId = "";
						switch (channel) {
						case "精选好礼":
							eventId = "jf_03_01_01_01";
							break;
						case "限时抢兑":
							eventId = "jf_05_01_01_01";
							break;
						case "礼物专区":
							eventId = "jf_07_01_01_01";
							break;
						case "游戏专区":
							eventId = "jf_09_01_01_01";
							break;
						default:
							break;
						}
						notePointUmeng(eventId);
						// Clickability is re-evaluated on every press, based on whether the detail
						// response has filled eventName yet.
						if (StringUtils.isEmpty(eventName)) {
							iv_topbar_right.setClickable(false);
						} else {
							iv_topbar_right.setClickable(true);
						}
						if (eventName != null) {
							shareContent = new MXShareUtils.ShareContent();
							shareContent.title = eventName;
							shareContent.text = eventName;
							shareContent.connectUrl = shareUrl;
							if (imageUrls != null && imageUrls.size() > 0) {
								shareContent.imageUrl = imageUrls.get(0);
							}
							new MXShareUtils(GoodsInfoActivity.this, shareContent).show(keyboardLayout);
						}
					}
				});
		// Content stays hidden and the exchange button stays inert until the detail callback shows
		// them.
		middleContent.setVisibility(View.GONE);
		exchangeButton.setClickable(false);
		goodsImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The indicator is 1-based: page position 2 of 5 images shows "3/5".
				pageIndicator.setText((position + 1) + "/" + imageCount);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * The same two requests that refresh() sends.
	 */
	@Override
	public void loadData() {
		loadGoodsDetail();
		loadGoodsImages();
	}

	@Override
	public int setLayoutResId() {
		return R.layout.goods_info_activity;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means returning from address setup, exchange or investment
		// screens shows fresh bid and stock values.
		refresh();
	}

	/**
	 * 刷新页面
	 */
	private void refresh() {
		loadGoodsDetail();
		loadGoodsImages();
	}

	/**
	 * True when the next keyboard-up should scroll to the bottom. The keyboard listener clears it
	 * and sets it again only when the keyboard closes with an in-range bid.
	 */
	private boolean scrollPending = true;

	@OnClick({ 2131560396, 2131560043, 2131560392, 2131560394, 2131560389, 2131560388 })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_decrease_credits:
			// Steps the bid down by one and keeps the cursor at the end, e.g. "120" becomes "119"
			// with the cursor at position 3. The text watcher then re-checks which step buttons
			// stay enabled.
			creditsInput.setText("" + (Integer.parseInt(creditsInput.getText().toString()) - 1));
			creditsInput.setSelection(("" + (Integer.parseInt(creditsInput.getText().toString()))).length());
			break;
		case R.id.tv_increase_credits:
			creditsInput.setText("" + (Integer.parseInt(creditsInput.getText().toString()) + 1));
			creditsInput.setSelection(("" + (Integer.parseInt(creditsInput.getText().toString()))).length());
			break;
		// Both info rows open the same description screen with both texts. An empty text is taken
		// to mean the detail never loaded, so a network toast is shown instead.
		case R.id.rl_active_info:
			if (!StringUtils.isEmpty(eventExplain)) {
				Bundle bundle = new Bundle();
				bundle.putString("productExplain", productExplain);
				bundle.putString("eventExplain", eventExplain);
				startActivity(GoodsDescriptionActivity.class, bundle);
			} else {
				showNoNetWorkToast();
			}
			break;
		case R.id.rl_goods_info:
			if (!StringUtils.isEmpty(productExplain)) {
				Bundle bundle = new Bundle();
				bundle.putString("productExplain", productExplain);
				bundle.putString("eventExplain", eventExplain);
				startActivity(GoodsDescriptionActivity.class, bundle);
			} else {
				showNoNetWorkToast();
			}
			break;
		case R.id.bt_exchange:
			// Picks the analytics key by channel and by whether the button currently reads "立即投资"
			// (invest now), then logs it before any other check.
			String key = "";
			switch (channel) {
			case "精选好礼":
				key = "立即投资".equalsIgnoreCase(exchangeButton.getText().toString()) ?
						"jf_03_03_03_01" : "jf_03_03_04_01";
				break;
			case "限时抢兑":
				key = "立即投资".equalsIgnoreCase(exchangeButton.getText().toString()) ?
						"jf_05_03_03_01" : "jf_05_03_04_01";
				break;
			case "礼物专区":
				key = "立即投资".equalsIgnoreCase(exchangeButton.getText().toString()) ?
						"jf_07_03_03_01" : "jf_07_03_04_01";
				break;
			case "游戏专区":
				key = "立即投资".equalsIgnoreCase(exchangeButton.getText().toString()) ?
						"jf_09_03_03_01" : "jf_09_03_04_01";
				break;
			default:
				break;
			}
			notePointUmeng(key);
			// exchangeSet is filled only by a successful detail response, so empty means nothing
			// has loaded yet.
			if (StringUtils.isEmpty(exchangeSet)) {
				showNoNetWorkToast();
				return;
			}
			// For the auction and limited-time channels, exchangeSet decides the action. "1"
			// redeems or bids. Anything else goes to investing: a borrowId of 0 opens the finance
			// list, and any other id opens BidDetailActivity with borrowType 2 and isBefore 1.
			if ("精选好礼".equals(channel) || "限时抢兑".equals(channel)) {
				if ("1".equals(exchangeSet)) {
					if ("精选好礼".equals(channel)) {
						// An auction bid needs a default address (addressSet "1"). Otherwise a
						// dialog is shown: its primary handler opens ShipAddressAddActivity and
						// its secondary handler also reloads the page.
						if ("1".equals(addressSet)) {
							selectedScore = Integer.parseInt(creditsInput.getText().toString());
							startExchange();
						} else {
							DialogUtils.showFourArgConfirmDialog(context, "温馨提示:", "请先设置默认收货地址，谢谢！", "取消", "设置地址", true,
									false, new DialogUtils.DialogClickListener() {
										@Override
										public void onPrimaryClick(Dialog dialog, View v) {
											startActivity(ShipAddressAddActivity.class);
										}

										@Override
										public void onSecondaryClick(Dialog dialog, View v) {
											super.onSecondaryClick(dialog, v);
											refresh();
										}
									});
						}
					} else {
						startExchange();
					}
				} else {
					if (Integer.parseInt(borrowId) == 0) {
						startActivity(FinanceListActivity.class);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("borrowId", Integer.parseInt(borrowId));
						bundle.putInt("borrowType", 2);
						bundle.putInt("isBefore", 1);
						startActivity(BidDetailActivity.class, bundle);
					}
				}
			} else {
				// Other channels decide by the button text that the detail layout set; that text
				// becomes "立即投资" when the user's points are below the item's score.
				if ("立即投资".equals(exchangeButton.getText())) {
					if (Integer.parseInt(borrowId) == 0) {
						startActivity(FinanceListActivity.class);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("borrowId", Integer.parseInt(borrowId));
						bundle.putInt("borrowType", 2);
						bundle.putInt("isBefore", 1);
						startActivity(BidDetailActivity.class, bundle);
					}
				} else {
					startExchange();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * In the auction channel, asks the user to confirm that selectedScore points will be frozen,
	 * then submits the bid. Every other channel opens ExchangeActivity, passing eventId and the
	 * channel under the key "channle".
	 */
	private void startExchange() {
		if (!StringUtils.isEmpty(channel) && "精选好礼".equals(channel)) {
			DialogUtils.showFourArgConfirmDialog(context, "温馨提示:", "本次竞拍将会冻结" + selectedScore + "积分，是否出价?", "取消", "立即出价",
					true, false, new DialogUtils.DialogClickListener() {
						@Override
						public void onPrimaryClick(Dialog dialog, View v) {
							submitExchange();
						}

						@Override
						public void onSecondaryClick(Dialog dialog, View v) {
							super.onSecondaryClick(dialog, v);
						}
					});
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("eventId", eventId);
			bundle.putString("channle", channel);
			startActivity(ExchangeActivity.class, bundle);
		}
	}

	/**
	 * 提交竞拍出价
	 */
	private void submitExchange() {
		// Sends a single-item bid at selectedScore with the stored addressId. The URL string
		// repeats the same values as query parameters and is passed to exchange alongside req.
		ExchangeReq req = new ExchangeReq();
		req.userId = app.getLoginUserId();
		req.eventId = eventId;
		req.itemCount = "1";
		req.score = "" + selectedScore;
		req.addressId = "" + addressId;
		String url =
				"/jfEvent/exchange.mxd?userId=" + app.getLoginUserId() + "&eventId=" + eventId + "&itemCount=1&addressId=" + req.addressId +
						"&score=" + req.score;
		JfAddressApi.getInstance().exchange(req, new JsonResponseCallback<ExchangeResp>(ExchangeResp.class) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, ExchangeResp resp) {
				// The detail reload starts before the response is inspected, so the shown bid,
				// bidder and countdown refresh even when the server rejects the bid.
				loadGoodsDetail();
				if (resp != null) {
					if (resp.data != null) {
						if (resp.data.success == true) {
							showShortToast("加价成功！");
							loadGoodsDetail();
						} else {
							// Without promptMsg, errMsg is shown in a dialog. Otherwise promptMsg
							// is parsed as a number and compared with the user's points: at or
							// below them, a re-bid dialog is offered; above them, errMsg is shown
							// as a toast with its HTML markup removed.
							if (StringUtils.isEmpty(resp.data.promptMsg)) {
								DialogUtils.showConfirmWithTitleDialog(context, "温馨提示:", resp.data.errMsg, true, false,
										true, null);
							} else {
								if (Integer.parseInt(resp.data.promptMsg) <= Integer.parseInt(currentScore)) {
									DialogUtils.showConfirmWithOptions(context, "温馨提示:", resp.data.errMsg + "是否重新出价？",
											"重新出价", false, true, true, new DialogUtils.DialogClickListener() {
												@Override
												public void onPrimaryClick(Dialog dialog, View v) { // 重新出价
												}

												@Override
												public void onSecondaryClick(Dialog dialog, View v) {
													super.onSecondaryClick(dialog, v);
												}
											});
								} else {
									showShortToast(Html.fromHtml(resp.data.errMsg).toString());
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Only the failure path dismisses LoadingHelper here.
				LoadingHelper.dismiss();
				showNoNetWorkToast();
			}
		}, url);
	}

	/**
	 * 加载图片
	 */
	private void loadGoodsImages() {
		FindJfItemImageReq req = new FindJfItemImageReq();
		req.id = eventId;
		ApiClient.getInstance().findJfItemImage(req,
				new JsonResponseCallback<FindJfItemImageResp>(FindJfItemImageResp.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, FindJfItemImageResp resp) {
						// An empty list still installs an adapter but hides the indicator. A null
						// body or list only hides the indicator, leaving the previous pages and
						// count in place.
						if (resp != null && resp.data != null && resp.data.list != null) {
							imageUrls = resp.data.list;
							imageCount = resp.data.list.size();
							if (imageCount > 0) {
								firstImageUrl = resp.data.list.get(0);
							}
							goodsImagePager.setAdapter(new GoodsImageAdapter(imagePath, resp.data.list, GoodsInfoActivity.this));
							goodsImagePager.setCurrentItem(0);
							pageIndicator.setVisibility(imageCount == 0 ? View.GONE : View.VISIBLE);
							pageIndicator.setText("1/" + imageCount);
						} else {
							pageIndicator.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						showNoNetWorkToast();
					}
				});
	}

	private void loadGoodsDetail() {
		// Cancelling here, before the request, guarantees that at most one countdown runs even if
		// reloads overlap with the auction layout's own restart.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		GetItemDetailInfoReq req = new GetItemDetailInfoReq();
		req.id = eventId;
		req.userId = app.getLoginUserId();
		ApiClient.getInstance().getItemDetailInfo(req,
				new JsonResponseCallback<GetItemDetailInfoResp>(GetItemDetailInfoResp.class) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, GetItemDetailInfoResp resp) {
						// The content is shown even when data is null; only the exchange bar and
						// share button reflect the missing data.
						middleContent.setVisibility(View.VISIBLE);
						if (resp != null && resp.data != null) {
							exchangeLayout.setVisibility(View.VISIBLE);
							exchangeButton.setClickable(true);
							exchangeConditionLayout.setVisibility(View.GONE);
							exchangeCondition.setText(resp.data.mobileMsg);
							iv_topbar_right.setEnabled(true);
							// These fields are assigned before the channel switch because the
							// layout helpers read exchangeSet, score and maxScore from them.
							addressId = resp.data.addressId;
							maxScore = resp.data.maxScore;
							addressSet = resp.data.addressSet;
							exchangeSet = resp.data.exchangeSet;
							initScore = resp.data.initScore;
							eventName = resp.data.eventName;
							shareUrl = resp.data.shareUrl;
							borrowId = resp.data.borrowId;
							channel = resp.data.channle;
							score = "" + resp.data.score;
							lastAuctionScore = "" + resp.data.lastAuctionUserscore;
							// Any channel other than the three listed, including the game channel,
							// gets the default layout, which matches applyGiftLayout.
							switch (resp.data.channle) {
							case "限时抢兑":
								applyLimitedLayout(resp);
								break;
							case "精选好礼":
								applyAuctionLayout(resp);
								break;
							case "礼物专区":
								applyGiftLayout(resp);
								break;
							default:
								if ("0".equals(resp.data.itemSurplus)) {
									exchangeButton.setEnabled(false);
									exchangeButton.setText("已抢光");
								} else {
									// Points decide the label: with 300 available and a score of
									// 500, the button reads invest now; with 500 or more it reads
									// redeem now.
									if (Integer.parseInt(resp.data.currentUserscore) < resp.data.score) {
										exchangeButton.setText("立即投资");
									} else {
										exchangeButton.setText("立即兑换");
									}
									exchangeButton.setEnabled(true);
								}
								itemFourLayout.setVisibility(View.GONE);
								wantIncreaseLayout.setVisibility(View.GONE);
								needCreditsLabel.setText("兑换积分");
								creditsCount.setText(resp.data.score + " 积分");
								creditsPersonText.setVisibility(View.GONE);
								itemTwoLayout.setVisibility(View.VISIBLE);
								startLabel.setText("市  场  价");
								startTimeText.setText(resp.data.price + "元");
								itemThreeLayout.setVisibility(View.VISIBLE);
								beginSellLabel.setVisibility(View.VISIBLE);
								beginSellNum.setVisibility(View.VISIBLE);
								growCreditsNum.setVisibility(View.GONE);
								growCreditsLabel.setVisibility(View.GONE);
								beginSellLabel.setText("兑换时间");
								// startTime and endTime are millisecond timestamps held as strings
								// and formatted with DateUtils in the "MEDIUM" style.
								beginSellNum.setText(DateUtils.format(new Date(Long.parseLong(resp.data.startTime)),
										"MEDIUM") + "至" + DateUtils.format(new Date(Long.parseLong(resp.data.endTime)), "MEDIUM"));
								itemFiveLayout.setVisibility(View.GONE);
								exchangeText.setText("兑换条件");
								break;
							}
							// These are set after the layout call, so nothing in the layout
							// helpers may rely on currentScore from this response.
							currentScore = resp.data.currentUserscore;
							creditsNum.setText(resp.data.currentUserscore + " 积分");
							eventExplain = resp.data.eventExplain;
							productExplain = resp.data.productExplain;
							goodsName.setText(String.valueOf(resp.data.eventName));
							imagePath = resp.data.path;
						} else {
							iv_topbar_right.setEnabled(false);
							exchangeLayout.setVisibility(View.INVISIBLE);
						}
					}

					// Fixed-price layout: it shows market price, the required points and the
					// redemption period, and hides the bid row and the fifth row's title and
					// count.
					private void applyGiftLayout(GetItemDetailInfoResp resp) {
						if ("0".equals(resp.data.itemSurplus)) {
							exchangeButton.setEnabled(false);
							exchangeButton.setText("已抢光");
						} else {
							if (Integer.parseInt(resp.data.currentUserscore) < resp.data.score) {
								exchangeButton.setText("立即投资");
							} else {
								exchangeButton.setText("立即兑换");
							}
							exchangeButton.setEnabled(true);
						}
						itemFourLayout.setVisibility(View.GONE);
						wantIncreaseLayout.setVisibility(View.GONE);
						needCreditsLabel.setText("兑换积分");
						creditsCount.setText(resp.data.score + " 积分");
						creditsPersonText.setVisibility(View.GONE);
						itemTwoLayout.setVisibility(View.VISIBLE);
						startLabel.setText("市  场  价");
						startTimeText.setText(resp.data.price + "元");
						itemThreeLayout.setVisibility(View.VISIBLE);
						beginSellLabel.setVisibility(View.VISIBLE);
						beginSellNum.setVisibility(View.VISIBLE);
						growCreditsNum.setVisibility(View.GONE);
						growCreditsLabel.setVisibility(View.GONE);
						beginSellLabel.setText("兑换时间");
						beginSellNum.setText(DateUtils.format(new Date(Long.parseLong(resp.data.startTime)),
								"MEDIUM") + "至" + DateUtils.format(new Date(Long.parseLong(resp.data.endTime)), "MEDIUM"));
						itemFiveLayout.setVisibility(View.GONE);
						exchangeText.setText("兑换条件");
					}

					private void applyAuctionLayout(GetItemDetailInfoResp resp) {
						// Stock "0" overrides everything else, so a sold-out auction keeps its
						// disabled button whatever exchangeSet says.
						if ("0".equals(resp.data.itemSurplus)) {
							exchangeButton.setEnabled(false);
							exchangeButton.setText("已抢光");
						} else {
							if ("1".equals(exchangeSet)) {
								exchangeButton.setText("立即出价");
								wantIncreaseLayout.setVisibility(View.VISIBLE);
							} else {
								exchangeButton.setText("立即投资");
								wantIncreaseLayout.setVisibility(View.GONE);
							}
							exchangeButton.setEnabled(true);
						}
						itemFourLayout.setVisibility(View.VISIBLE);
						// The bid field starts at the minimum allowed bid: base plus score, where
						// base is initScore when nobody has bid yet, otherwise the last bid.
						// Example: initScore 100 and score 10 give 110; a last bid of 150 gives
						// 160.
						creditsInput.setText("0".equals(resp.data.lastAuctionUserscore) ?
								(Integer.parseInt(resp.data.initScore) + resp.data.score) + "" :
								(Integer.parseInt(resp.data.lastAuctionUserscore) + resp.data.score) + "");
						creditsInput.setSelection(creditsInput.getText().toString().length());
						// Decrease starts disabled because the field starts at the minimum allowed
						// bid.
						decreaseButton.setEnabled(false);
						increaseButton.setEnabled(true);
						needCreditsLabel.setText("当前出价");
						creditsCount.setText("0".equals(resp.data.lastAuctionUserscore) ?
								resp.data.initScore + " 积分" : resp.data.lastAuctionUserscore + " 积分");
						creditsPersonText.setVisibility(View.VISIBLE);
						// The bidder's name in brackets appears only once someone has bid.
						if ("0".equals(resp.data.lastAuctionUserscore)) {
							creditsPersonText.setVisibility(View.GONE);
						} else {
							creditsPersonText.setVisibility(View.VISIBLE);
							creditsPersonText.setText("(" + resp.data.lastsAuctionUsername + ")");
						}
						itemTwoLayout.setVisibility(View.VISIBLE);
						startLabel.setText("市  场  价");
						startTimeText.setText(resp.data.price + "元");
						itemThreeLayout.setVisibility(View.VISIBLE);
						beginSellLabel.setVisibility(View.VISIBLE);
						beginSellNum.setVisibility(View.VISIBLE);
						growCreditsLabel.setVisibility(View.GONE);
						growCreditsNum.setVisibility(View.GONE);
						beginSellLabel.setText("距  结  束");
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
						}
						// secondSection is the number of seconds left. 90 starts a 90000 ms timer
						// that ticks every 1000 ms into beginSellNum. Anything below 1 marks the
						// auction ended and disables the button.
						if (Integer.parseInt(resp.data.secondSection) >= 1) {
							countDownTimer =
									new CountDownTextTimer(Integer.parseInt(resp.data.secondSection) * 1000, 1000L,
											beginSellNum);
							countDownTimer.start();
						} else {
							beginSellNum.setText("活动已结束");
							exchangeButton.setText("活动已结束");
							exchangeButton.setEnabled(false);
						}
						itemFiveLayout.setVisibility(View.VISIBLE);
						exchangeLabel.setText("起  拍  价");
						exchangeNum.setText(resp.data.initScore + " 积分");
						necessarySellDetail.setText("加价幅度");
						// Uses the string fields score and maxScore, which were assigned before
						// this method ran.
						necessarySellText.setText(score + "积分~" + maxScore + "积分");
						fifthTitle.setVisibility(View.GONE);
						fifthNum.setVisibility(View.GONE);
						addIncreaseText.setText("(加价幅度:" + score + "积分~" + maxScore + "积分)");
						exchangeText.setText("竞拍条件");
						// Both listeners are installed on every auction layout pass, that is,
						// after each detail reload.
						setKeyboardListener();
						addInputWatcher();
					}

					// Limited-time layout: it shows the required points, the start time and the
					// remaining stock in the fifth row.
					private void applyLimitedLayout(GetItemDetailInfoResp resp) {
						// 已抢光
						if ("0".equals(resp.data.itemSurplus)) {
							exchangeButton.setEnabled(false);
							exchangeButton.setText("已抢光");
						} else {
							if ("1".equals(exchangeSet)) {
								// With redemption allowed, timeOn 0 keeps the button disabled as
								// "敬请期待" (coming soon); any other value enables redemption.
								if (resp.data.timeOn == 0) {
									exchangeButton.setText("敬请期待");
									exchangeButton.setEnabled(false);
								} else {
									exchangeButton.setText("立即兑换");
									exchangeButton.setEnabled(true);
								}
							} else {
								exchangeButton.setText("立即投资");
								exchangeButton.setEnabled(true);
							}
						}
						itemFourLayout.setVisibility(View.GONE);
						wantIncreaseLayout.setVisibility(View.GONE);
						needCreditsLabel.setText("所需积分");
						creditsCount.setText(resp.data.score + " 积分");
						creditsPersonText.setVisibility(View.GONE);
						itemTwoLayout.setVisibility(View.VISIBLE);
						growCreditsLabel.setVisibility(View.GONE);
						startLabel.setText("市  场  价");
						startTimeText.setText(resp.data.price + "元");
						itemThreeLayout.setVisibility(View.VISIBLE);
						beginSellLabel.setText("秒杀开始时间");
						// The start timestamp is formatted in the device's default time zone.
						DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = new Date(Long.parseLong(resp.data.startTime));
						beginSellNum.setText(dateFormat.format(date));
						itemFiveLayout.setVisibility(View.VISIBLE);
						fifthTitle.setVisibility(View.GONE);
						fifthNum.setVisibility(View.GONE);
						exchangeNum.setText(resp.data.itemSurplus + "个");
						exchangeText.setText("抢兑条件");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						showNoNetWorkToast();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * 输入框监听
	 */
	private void addInputWatcher() {
		// Keeps the step buttons in line with the typed bid. Base is initScore when
		// lastAuctionScore is "0", otherwise the last bid. Decrease is enabled only above
		// base+score, and increase is disabled at base+maxScore or more. With base 100, score 10
		// and maxScore 50: 110 gives only increase, 130 gives both, and 150 gives only decrease.
		// Empty text behaves like the minimum.
		creditsInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Nothing is checked until the detail response has set initScore.
				if (!StringUtils.isEmpty(initScore)) {
					// 第一次竞拍
					if ("0".equals(lastAuctionScore)) {
						if (!StringUtils.isEmpty(s.toString()) &&
								Long.parseLong(s.toString()) > Integer.parseInt(initScore) + Integer.parseInt(score)) {
							decreaseButton.setEnabled(true);
							if (Long.parseLong(s.toString()) >= Integer.parseInt(initScore) + Integer.parseInt(maxScore)) {
								increaseButton.setEnabled(false);
								decreaseButton.setEnabled(true);
							} else {
								increaseButton.setEnabled(true);
							}
						} else {
							decreaseButton.setEnabled(false);
							increaseButton.setEnabled(true);
						}
					} else {
						if (!StringUtils.isEmpty(s.toString()) &&
								Long.parseLong(s.toString()) > Integer.parseInt(lastAuctionScore) + Integer.parseInt(score)) {
							decreaseButton.setEnabled(true);
							if (Long.parseLong(s.toString()) >=
									Integer.parseInt(lastAuctionScore) + Integer.parseInt(maxScore)) {
								increaseButton.setEnabled(false);
								decreaseButton.setEnabled(true);
							} else {
								increaseButton.setEnabled(true);
							}
						} else {
							decreaseButton.setEnabled(false);
							increaseButton.setEnabled(true);
						}
					}
				}
			}
		});
	}

	/**
	 * 键盘弹出监听
	 */
	private void setKeyboardListener() {
		// When the keyboard opens, the exchange bar hides and the page scrolls to the bottom once.
		// When it closes, the bar returns and the bid is clamped into [base+score, base+maxScore],
		// with base chosen as in the text watcher. With base 100, score 10 and maxScore 50: empty
		// or 95 becomes 110, and 200 becomes 150. The cursor then moves to the end of the clamped
		// value.
		keyboardLayout.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {
			@Override
			public void onKbdState(int state) {
				switch (state) {
				case -3: // 键盘弹起
					if (scrollPending) {
						scrollView.fullScroll(View.FOCUS_DOWN);
					}
					scrollPending = false;
					exchangeLayout.setVisibility(View.INVISIBLE);
					break;
				case -2: // 键盘回收
					exchangeLayout.setVisibility(View.VISIBLE);
					String inputScore = creditsInput.getText().toString();
					if (!StringUtils.isEmpty(initScore)) {
						// 出价被修正到允许范围时不恢复滚动标记
						if ("0".equals(lastAuctionScore)) {
							if (StringUtils.isEmpty(inputScore) ||
									Long.parseLong(inputScore) < Integer.parseInt(initScore) + Integer.parseInt(score)) {
								creditsInput.setText(String.valueOf(Integer.parseInt(initScore) +
										Integer.parseInt(score)));
								creditsInput.setSelection(String.valueOf(Integer.parseInt(initScore) +
										Integer.parseInt(score)).length());
								break;
							} else if (Long.parseLong(inputScore) >
									Integer.parseInt(initScore) + Integer.parseInt(maxScore)) {
								creditsInput.setText(String.valueOf(Integer.parseInt(initScore) +
										Integer.parseInt(maxScore)));
								creditsInput.setSelection(String.valueOf(Integer.parseInt(initScore) +
										Integer.parseInt(maxScore)).length());
								break;
							}
						} else {
							if (StringUtils.isEmpty(inputScore) ||
									Long.parseLong(inputScore) < Integer.parseInt(lastAuctionScore) +
											Integer.parseInt(score)) {
								creditsInput.setText(String.valueOf(Integer.parseInt(lastAuctionScore) +
										Integer.parseInt(score)));
								creditsInput.setSelection(String.valueOf(Integer.parseInt(lastAuctionScore) +
										Integer.parseInt(score)).length());
								break;
							} else if (Long.parseLong(inputScore) >
									Integer.parseInt(lastAuctionScore) + Integer.parseInt(maxScore)) {
								creditsInput.setText(String.valueOf(Integer.parseInt(lastAuctionScore) +
										Integer.parseInt(maxScore)));
								creditsInput.setSelection(String.valueOf(Integer.parseInt(lastAuctionScore) +
										Integer.parseInt(maxScore)).length());
								break;
							}
						}
					}
					// Reached only when the bid was already in range or initScore is not yet
					// loaded, so the next keyboard-up scrolls again.
					scrollPending = true;
					break;
				default:
					break;
				}
			}
		});
	}
}
