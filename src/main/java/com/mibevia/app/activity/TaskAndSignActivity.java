/*
 * Runs the sign-in and task screen. A sign-in request fills the score labels and calendar, the
 * task list is rebuilt as expandable rows, and earned prizes appear in a confirm dialog.
 * handleSignInResponse either opens the sign dialog, whose dismissal loads prizes, or loads prizes
 * directly, so a prize request follows each successful sign response; handlePrizeList opens the
 * prize dialog only for a non-empty list. onResume and pull-to-refresh reload the task list. Row i
 * of taskContainer is expected to match taskItems.get(i), which taskClick, markTaskRead and
 * hideNewTaskBadge rely on.
 */
package com.mibevia.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DateFormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mibevia.R;
import com.mibevia.app.adapter.CalendarDayAdapter;
import com.mibevia.app.base.BaseMXActivity;
import com.mibevia.app.beans.request.SingnInReq;
import com.mibevia.app.beans.response.SignInResp;
import com.mibevia.app.utils.DialogUtils;
import com.mibevia.app.view.CalendarView;
import com.mibevia.app.view.MagicTextView;
import com.mibevia.reactive.beans.request.FindUserTaskListReq;
import com.mibevia.reactive.beans.request.FindUserTaskPrizeListReq;
import com.mibevia.reactive.beans.request.SaveUserTaskPrizesReq;
import com.mibevia.reactive.beans.request.UpdateUserTaskReadFlagReq;
import com.mibevia.reactive.beans.response.FindUserTaskListResp;
import com.mibevia.reactive.beans.response.FindUserTaskPrizeListResp;
import com.mibevia.reactive.beans.response.SaveUserTaskPrizesResp;
import com.mibevia.reactive.beans.response.TaskAndSignResp;
import com.mibevia.reactive.net.api.ApiClient;
import com.mibevia.reactive.net.api.RequestBuilder;

import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

public class TaskAndSignActivity extends BaseMXActivity implements PullToRefreshBase.OnRefreshListener {
	
    @ViewInject(R.id.calendarView)
    private CalendarView calendarView;
    
    @ViewInject(R.id.tv_date)
    private TextView dateText;
    
    @ViewInject(R.id.tv_total_score)
    private MagicTextView totalScoreText;
    
    @ViewInject(R.id.tv_score_info)
    private TextView scoreInfoText;
    
    @ViewInject(R.id.tv_sign_score)
    private TextView signScoreText;
    
    @ViewInject(R.id.tv_sign_month_score)
    private TextView signMonthScoreText;
    
    @ViewInject(R.id.tv_sign_info)
    private TextView signInfoText;
    
    @ViewInject(R.id.sv_scroll)
    PullToRefreshScrollView scrollView;
    
    @ViewInject(R.id.container_task)
    LinearLayout taskContainer;
    
    @ViewInject(R.id.ll_task_lobby)
    LinearLayout lobbyLayout;
    
    /**
     * Sign data from the last successful response. It is passed to SignActivity as the signInfo
     * extra, and is still null if that row is tapped before the response arrives.
     */
    private SignInResp.Data signData;
    /**
     * Server time parsed from signData.timeStamp. It positions the calendar and the date label,
     * and a value of 0 leaves that label empty.
     */
    private long timestamp;
    /**
     * Read from the todayIsSign extra. With no extras, or no such key, it stays 0, so the dialog
     * is shown.
     */
    private int todayIsSign; // 为0时弹出签到对话框
    /**
     * Continuous sign-in count as text, empty until loaded. The values 7, 15 and 28 select the
     * coupon variant of the sign dialog.
     */
    private String continuousDays = "";
    /**
     * Points awarded for today's sign-in as text, shown with a leading plus sign in the header and
     * in both dialogs.
     */
    private String todayScore = "";
    /**
     * Taken from calendarView in initView. Each successful sign response replaces its
     * calendarDatas and notifies it.
     */
    CalendarDayAdapter calendarAdapter;
    /**
     * Latest prize list, read directly by every PrizeAdapter. It is null before the first
     * response, which gives an empty adapter.
     */
    private ArrayList<FindUserTaskPrizeListResp.Prize> prizes;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_taskandsign;
    }

    @Override
    @OnClick({ R.id.rl_score, R.id.rl_score_manager,R.id.tv_score_name })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_score:
                Intent intent = new Intent(TaskAndSignActivity.this, SignActivity.class);
                intent.putExtra("signInfo", signData);
                startActivity(intent);
                break;
            case R.id.rl_score_manager:
            case R.id.tv_score_name:    	
            	startActivity(IntegralDetailActivity.class);
                break;
            default:
        }
    }

    @Override
    public void initView() {
    	setDefaultAccountCenterStyleTopBar().setTitleMiddleText("签到")
    	.setTopbarBackgroundColor(getResources().getColor(R.color.light_orange))
    	.setTitleRightDrawable(R.drawable.sign_share, () -> openInviteFriends());
    	// calendarView must already hold a CalendarDayAdapter; any other adapter makes this cast
    	// throw.
    	calendarAdapter = (CalendarDayAdapter) calendarView.getAdapter();
        readIntentExtras();
        setupRefresh();
    }
    
    final void openInviteFriends()
    {
    	startActivity(SnsInviteFriendsActivity.class);
    }
    
    private void setupRefresh() {
		scrollView.setOnRefreshListener(this);
		// The last-updated label starts at the time of setup and is rewritten after each refresh
		// in onRefresh.
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
		scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
		// 只允许下拉刷新
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            todayIsSign = bundle.getInt("todayIsSign");
        }
    }

    private void showSignDialog() {
        // Milestone counts 7, 15 and 28 get the coupon layout. Any other count, including the
        // empty value before loading, gets the plain points layout.
        if (continuousDays.equalsIgnoreCase("7") || continuousDays.equalsIgnoreCase("15") || continuousDays.equalsIgnoreCase("28")) {
            DialogUtils.showCustomLayoutDialog(TaskAndSignActivity.this, R.layout.dialog_signandtask_sign_ticket, true, (dialog, dialogView) -> bindSignTicketDialog(dialog, dialogView),260,250);
        } else {
            DialogUtils.showCustomLayoutDialog(TaskAndSignActivity.this, R.layout.dialog_signandtask_sign, true, (dialog, dialogView) -> bindSignDialog(dialog, dialogView), 260,230);
        }
    }

    /*签到优惠券Dialog*/
    void bindSignTicketDialog(final AlertDialog dialog, View dialogView)
    {
    	// Fills the coupon variant with today's points, the day count in the caption, and a coupon
    	// image chosen by the count.
    	ImageView imCloseLogo = (ImageView) dialogView.findViewById(R.id.iv_close);
        ImageView imJiangJUan = (ImageView) dialogView.findViewById(R.id.iv_sign_ticket);
        Button btSure = (Button) dialogView.findViewById(R.id.btn_share);
        TextView sb2 = (TextView) dialogView.findViewById(R.id.tv_sign_score2);
        TextView ticketInfoText = (TextView) dialogView.findViewById(R.id.tv_sign_ticket_info);

        sb2.setText("+" + todayScore);
        ticketInfoText.setText("连续签到满" + continuousDays + "天得");

        // showSignDialog calls this only for the three milestone counts, so the default branch,
        // which keeps the layout's own image, is not reached from there.
        switch (continuousDays) {
            case "7":
                imJiangJUan.setImageResource(R.drawable.sign_coupon_ten);
                break;
            case "15":
                imJiangJUan.setImageResource(R.drawable.sign_coupon_twenty);
                break;
            case "28":
                imJiangJUan.setImageResource(R.drawable.sign_coupon_fifty);
                break;
            default:
        }

        // Both the close icon and the share button cancel the dialog. Cancelling also dismisses
        // it, so the dismiss listener set below runs either way.
        imCloseLogo.setOnClickListener(v -> cancelSignTicketDialog(dialog, v));
        btSure.setOnClickListener(v -> inviteFromTicketDialog(dialog, v));
        // Loading prizes on dismissal makes the prize dialog follow the sign dialog rather than
        // appear over it.
        dialog.setOnDismissListener(dismissed -> onTicketDialogDismissed(dismissed));
    }
    
    static void cancelSignTicketDialog(AlertDialog mDialog, View v)
    {
		mDialog.cancel();
    }
    
    /**
     * Opens the invite screen first, then cancels. The cancel still reaches the dismiss listener,
     * so the prize request is sent as well.
     */
    final void inviteFromTicketDialog(final AlertDialog mDialog, View v)
    {
    	startActivity(SnsInviteFriendsActivity.class);
    	mDialog.cancel();
    }

    /**
     * This is the deferred prize load that handleSignInResponse skips when it shows a dialog.
     */
    void onTicketDialogDismissed(DialogInterface dialog) {
        loadTaskPrizes();
    }

    /*签到奖励Dialog*/
    void bindSignDialog(final AlertDialog dialog, View dialogView)
    {
    	// Plain-reward variant of the sign dialog. It shows today's points and, like the coupon
    	// dialog, loads prizes once it is dismissed.
    	ImageView imCloseLogo = (ImageView) dialogView.findViewById(R.id.iv_close);
        Button btSure = (Button) dialogView.findViewById(R.id.btn_share);
        TextView fractionText = (TextView) dialogView.findViewById(R.id.tv_dialog2);
        
        fractionText.setText("+" + todayScore);
        
        imCloseLogo.setOnClickListener(v -> cancelSignDialog(dialog, v));
        
        btSure.setOnClickListener(v -> inviteFromSignDialog(dialog, v));
        
        dialog.setOnDismissListener(dismissed -> onSignDialogDismissed(dismissed));
    }
    
    static void cancelSignDialog(AlertDialog mDialog, View v)
    {
		mDialog.cancel();
    }
    
    final void inviteFromSignDialog(final AlertDialog mDialog, View v)
    {
    	startActivity(SnsInviteFriendsActivity.class);
    	mDialog.cancel();
    }
    
    void onSignDialogDismissed(DialogInterface dialog) {
        loadTaskPrizes();
    }

    
    /**
     * Runs after every successful sign response, so the date, display modes and click listener are
     * reapplied each time rather than once in initView.
     */
    private void setupCalendar() {
        calendarView.setDateTime(timestamp);
        calendarView.setMonthShowMode(CalendarView.MonthShowMode.CURRENT_MONTH_ONLY);
        calendarView.setRowsShowMode(CalendarView.RowsShowMode.ALL);
        calendarView.setTitleShowMode(CalendarView.TitleShowMode.YES);
        // Seven columns lay the month out one week per row.
        calendarView.setNumColumns(7);
        
        calendarView.setOnItemClickListener((parent, view, position, id) -> onCalendarItemClick(parent, view, position, id));
    }
    
    final void onCalendarItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // getDay can return null for a cell, and a null or empty reminder shows no toast. Only
        // cells with reminder text react to a tap.
        String reminder = calendarAdapter.getDay(position) == null ? null : calendarAdapter.getDay(position).reminder;
                if (calendarAdapter.getDay(position) != null && !StringUtils.isEmpty((CharSequence) reminder)) {
                	showShortToast(reminder);
                }            	
    }

    @Override
    public void loadData() {
    	// Only the sign request starts here. Prizes follow from its response, and the task list is
    	// loaded in onResume.
    	loadSignInfo();
    }
    
    @Override 
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes task statuses and read flags after returning from
        // another screen.
        loadTaskList();
    }

    @Override
    public void onDestroy() {
    	this.finish();
        super.onDestroy();
    }

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		
		// A refresh re-requests prizes, which opens the prize dialog again if the list is
		// non-empty, and rebuilds the task list.
		loadTaskPrizes();
		loadTaskList();
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
		// Completed right away. Both loads are asynchronous, so the indicator closes before their
		// results arrive.
		scrollView.onRefreshComplete();
	}
	
    /**
     * 任务与签到-签到	 
     */
    private void loadSignInfo() 
    {
    	SingnInReq req = new SingnInReq();
    	req.userId = app.getLoginUserId();
    	req.status = 1;

    	// Observed on the main thread because handleSignInResponse updates views; any error only
    	// shows the no-network toast.
    	addSubscription( 
    			ApiClient.getService().sendJfAndTicketByUserSign(RequestBuilder.build(req, "/userSign/sendJfandTicketByUserSign.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> handleSignInResponse(resp), e -> onSignInError(e))
                );
    }
    
    final void onSignInError(Throwable e)
    {
    	showNoNetWorkToast();
    }
    
    void handleSignInResponse(SignInResp data) 
    {
    	// There are two levels of success: the outer result must be the string 1, and the inner
    	// data must have result 1 and sign 1. Otherwise the matching message is toasted and no
    	// state changes.
    	if("1".equals(data.result))
    	{
            if (data.data.result == 1 && data.data.sign == 1) 
            {
            	 
            	this.signData = data.data;
                this.continuousDays = signData.continuousSignCount + "";
                this.todayScore = signData.todaySendJf + "";
                // timeStamp must be numeric text; Long.parseLong throws on anything else after
                // continuousDays and todayScore have already been updated.
                this.timestamp = Long.parseLong(signData.timeStamp);

                String date = timestamp == 0 ? "" : DateFormatUtils.formatDate(timestamp);
                // The adapter gets the new day data before setupCalendar sets the date it
                // displays.
                calendarAdapter.calendarDatas = signData.calendarDatas;
                calendarAdapter.notifyDataSetChanged();
                setupCalendar();
                // The total animates up from 0; totalJf must parse as an int.
                totalScoreText.startCount(0, Integer.parseInt(data.data.totalJf));
                totalScoreText.start();
                scoreInfoText.setText(signData.tomorrowJf);
                signScoreText.setText("+" + todayScore);
                signInfoText.setText(continuousDays);
                signMonthScoreText.setText(signData.monthSendJf + "");
                dateText.setText(date);
                // Either branch leads to one prize request: the dialog path sends it when the
                // dialog is dismissed, and the other sends it immediately.
                if (todayIsSign == 0) {
                    showSignDialog();
                }
                else
                {
                	 loadTaskPrizes();
                }
            } 
            else {
            	showShortToast(data.data.msg);
            }
    		
    	}
    	else
    	{
    		showShortToast(data.errorMsg);
    	}   
    }
    
    
    /**
     * Tasks from the latest first-page response. Index i matches row i of taskContainer because
     * handleTaskList clears the rows and then adds one per item in list order.
     */
    public ArrayList<FindUserTaskListResp.Data.TaskItem> taskItems;

    public void addTaskView(FindUserTaskListResp.Data.TaskItem taskItem) {
    	// Inflates one row and appends it to taskContainer, so callers must add items in taskItems
    	// order.
    	View taskItemView = View.inflate(TaskAndSignActivity.this, R.layout.task_item_layout, null);
        LinearLayout pulldown = (LinearLayout) taskItemView.findViewById(R.id.ll_pull_down);
        ImageView taskStatement = (ImageView) taskItemView.findViewById(R.id.im_task_statement);
        TextView giftText = (TextView) taskItemView.findViewById(R.id.tv_jiang_pin);
        TextView taskNameText = (TextView) taskItemView.findViewById(R.id.tv_task_name);
        TextView giftDescriptionText = (TextView) taskItemView.findViewById(R.id.tv_pull_down_jiang_pin);
        TextView taskDescriptionText = (TextView) taskItemView.findViewById(R.id.tv_tesk_content);
        TextView endTimeText = (TextView) taskItemView.findViewById(R.id.tv_activity_end);
        TextView giftTitleText = (TextView) taskItemView.findViewById(R.id.tv_price_title);
        ImageView taskNewBadge = (ImageView) taskItemView.findViewById(R.id.iv_new_task);
        ImageView giftImageView = (ImageView) taskItemView.findViewById(R.id.iv_image_gift);
        
        taskItemView.setOnClickListener(v -> taskClick(v));

        // This default image stays only for a status outside 1 to 4, which also leaves the end
        // text empty.
        taskStatement.setImageResource(R.drawable.carried_out);
        taskNameText.setText(taskItem.taskName);
        giftText.setText(taskItem.rewardPrizeName);
        taskDescriptionText.setText(taskItem.taskRuleDesc);
        giftDescriptionText.setText(taskItem.rewardPrizeDesc);
        app.getImageLoader().displayImage(taskItem.rewardIconUrl, giftImageView);

        if (taskItem.readFlag == 0) {
            taskNewBadge.setVisibility(View.VISIBLE);//1表示已经读过，0未读
        } else {
            taskNewBadge.setVisibility(View.GONE);
        }

        long leftTime;
        String leftTimeString = "";
        // Statuses 1, 3 and 4 show the formatted end time. Status 2 shows a countdown built from
        // leftValidTime in seconds.
        switch (taskItem.status) {
            case 1:
                taskStatement.setImageResource(R.drawable.complete_gre);
                leftTime = taskItem.endTime;
                leftTimeString = DateFormatUtils.formatDateTime(leftTime) + " 结束";
                break;
            case 2://进行中
                taskStatement.setImageResource(R.drawable.carried_out);
                leftTime = taskItem.leftValidTime;
                leftTimeString = "";
                // Whole days come first: 90061 seconds gives 1 day and 25 % 24 = 1 hour, so
                // 1天1小时后结束. Exactly 86400 gives 1天 alone, since its hour part is 0.
                if (taskItem.leftValidTime / 60 / 60 / 24 >= 1) {
                    leftTimeString = taskItem.leftValidTime / 60 / 60 / 24 + "天";
                }
                if (taskItem.leftValidTime / 60 / 60 % 24 >= 1) {
                    leftTimeString += taskItem.leftValidTime / 60 / 60 % 24 + "小时后结束";
                }

                // Minutes appear only under an hour, so 125 seconds gives 2分钟后结束. From one hour up
                // they are dropped, so 5400 seconds reads 1小时后结束.
                if (taskItem.leftValidTime >= 60 && taskItem.leftValidTime < 60 * 60) {
                    leftTimeString += taskItem.leftValidTime % (60 * 60) / 60 + "分钟后结束";
                }

                // Under a minute the expression yields 0 in every case, so 45 seconds reads
                // 0分钟内结束.
                if (taskItem.leftValidTime > 0 && taskItem.leftValidTime < 60) {
                    leftTimeString += taskItem.leftValidTime % (60 * 60) / 60 + "分钟内结束";
                }

                // Zero or negative time left falls back to the formatted end time.
                if (taskItem.leftValidTime <= 0) {
                    leftTimeString += DateFormatUtils.formatDateTime(taskItem.endTime) + "结束";
                }
                break;
            case 3://已完成
                taskStatement.setImageResource(R.drawable.complete_gray);
                leftTime = taskItem.endTime;
                leftTimeString = DateFormatUtils.formatDateTime(leftTime) + " 结束";
                break;
            case 4://已过期
                taskStatement.setImageResource(R.drawable.overdue);
                leftTime = taskItem.endTime;
                leftTimeString = DateFormatUtils.formatDateTime(leftTime) + " 结束";
                break;
            default:
        }
        endTimeText.setText(leftTimeString);
        
        taskContainer.addView(taskItemView);
    }
    
    public void taskClick(View v) {
        // The row's index in taskContainer doubles as its index into taskItems.
        final int clickTaskPosition = taskContainer.indexOfChild(v);
        View newLayout = v.findViewById(R.id.ll_pull_down);
        // After the detail section lays out, the scroll view moves by however far its bottom
        // passes the screen height. For example, a section at y 1700 that is 400 tall on a 1920
        // screen gives 1920 - 1700 - 400 = -180, so it scrolls by 400 - 220 = 180.
        View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				int location[] = new int[2];
		        v.getLocationInWindow(location);
		        int topMarginHeight = location[1];
		        int thisScreenHeight = TaskAndSignActivity.this.getWindowManager().getDefaultDisplay().getHeight();
		        if ((thisScreenHeight - topMarginHeight)-v.getHeight()<=0) {
		            int d = v.getHeight() - (thisScreenHeight - topMarginHeight);
		            scrollView.smoothScrollBy(0, d);
		        }
			}
		};
		newLayout.addOnLayoutChangeListener(onLayoutChangeListener);
        int count = taskContainer.getChildCount();
        // Walks every row from last to first, collapsing all but the tapped row, so at most one
        // row ends up expanded.
        while (count>0) 
        {
        	View taskItemView = (View) taskContainer.getChildAt(count-1);
        	View taskPullDown = taskItemView.findViewById(R.id.ll_pull_down);
            View newImage = taskItemView.findViewById(R.id.iv_new_task);
            if ((count-1) == clickTaskPosition) 
            {
                // The detail view's tag records its state as GONE or VISIBLE and must already be
                // set; a null tag would throw here.
                if (taskPullDown.getTag().equals("GONE")) 
                {
                	taskPullDown.setVisibility(View.VISIBLE);
                    taskPullDown.setTag("VISIBLE");
                    // Only expanding an unread task sends the read-flag update; collapsing never
                    // does.
                    if (taskItems.get(clickTaskPosition).readFlag == 0) //1表示已经读过了，0表示没读
                    { 
                        markTaskRead(clickTaskPosition);
                    }
                } 
                else
                {
                	taskPullDown.setVisibility(View.GONE);
                	taskPullDown.setTag("GONE");
                }
            } 
            else 
            {
                taskPullDown.setVisibility(View.GONE);
                taskPullDown.setTag("GONE");
            }
            
            count--;
		}

    }


    public void showPrizeDialog() 
    {
        PrizeAdapter adapter = new PrizeAdapter();
        // Each dialog gets a fresh adapter that reads the shared prizes list.
        DialogUtils.showCustomLayoutDialog(TaskAndSignActivity.this, R.layout.task_dialog_layout, false, new PrizeDialogInit(this, adapter));
        ShapeDrawable bg = new ShapeDrawable();
        bg.getPaint().setColor(0x99999999);
    }
    
    public class PrizeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty.
            return prizes == null ? 0 : prizes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PrizeViewHolder holder;
            // Rows are recycled: a view is inflated only when ListView supplies none, and its
            // holder is kept in the view's tag.
            if (convertView == null) {
                holder = new PrizeViewHolder();
                convertView = View.inflate(TaskAndSignActivity.this, R.layout.task_jiang_li_layout, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.activity_titile);
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(holder);
            } else {
                holder = (PrizeViewHolder) convertView.getTag();
            }
            FindUserTaskPrizeListResp.Prize prize = prizes.get(position);
            String price="";
            // prizeType codes are 1 for a cash coupon, 2 for an interest-rate coupon in percent, 4
            // for points and 5 for cash. Type 3 and unknown codes leave the text empty.
            switch (prize.prizeType) {
                case "1":
                	price = "￥" + prize.prizeAmount + " 现金券";
                    break;
                case "2":
                	price = prize.prizeAmount + "% 加息券";
                    break;
                case "3":
                	break;    	
                case "4":             	
                    price = prize.prizeAmount + " 积分";
                    break;
                case "5":            	
                    price = "￥" + prize.prizeAmount + " 现金";
                    break;    
                default:
            }

            SpannableString spannableString = new SpannableString(price);
            // The size is in dip. For type 1 with amount 50, the text is ￥50 现金券, indexOf gives 1,
            // and the span covers indices 1 to 3, exclusive.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(30, true);
            int amountStart = price.indexOf(prize.prizeAmount);
            // 没有对应文案的奖品类型不放大金额
            if (amountStart >= 0) {
                spannableString.setSpan(sizeSpan, amountStart, amountStart + prize.prizeAmount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.priceText.setText(spannableString);
            holder.titleText.setText(prize.taskDesc);
            return convertView;
        }


        class PrizeViewHolder {
            TextView titleText;
            TextView priceText;
        }
    }


    /**
     * taskItems is never updated here, so until the list reloads, each expansion of the same
     * unread row sends this request again, whether or not earlier ones succeeded.
     */
    private void markTaskRead(int clickTaskPosition) {
    	UpdateUserTaskReadFlagReq req = new UpdateUserTaskReadFlagReq();
    	// The task id comes from taskItems at the row's index, and the success handler hides the
    	// badge at that same index.
    	req.userTaskId = taskItems.get(clickTaskPosition).userTaskId;
    	
		addSubscription(
				ApiClient.getService().updateUserTaskReadFlag(RequestBuilder.build(req, "/task/updateUserTaskReadFlag.mxd")).observeOn(AndroidSchedulers.mainThread()).
				subscribe(resp -> hideNewTaskBadge(clickTaskPosition, resp), e -> onReadFlagError(e))
                );
	}
    
    /**
     * Failures are ignored, and the badge simply stays visible.
     */
    static void onReadFlagError(Throwable e)
    {
    }
    
    void hideNewTaskBadge(int clickTaskPosition, TaskAndSignResp data) {
        // Any response that reaches here hides the badge; its content is not checked.
        taskContainer.getChildAt(clickTaskPosition).findViewById(R.id.iv_new_task).setVisibility(View.GONE);
    }

    final void savePrizes() {

        SaveUserTaskPrizesReq req = new SaveUserTaskPrizesReq();
        // Only the user id is sent. Both result handlers below are empty, so nothing on screen
        // depends on the outcome.
        req.userId = app.getLoginUserId();
        addSubscription( 
        		ApiClient.getService().saveUserTaskPrizes(RequestBuilder.build(req, "/task/saveUserTaskPrizes.mxd")).observeOn(AndroidSchedulers.mainThread()).
    			subscribe(resp -> onSavePrizesSuccess(resp), e -> onSavePrizesError(e))
                );
        
        
    }

    static void onSavePrizesSuccess(SaveUserTaskPrizesResp data) 
    {
    }
    
    static void onSavePrizesError(Throwable e)
    {
    }


    private void loadTaskList() 
    {
    	FindUserTaskListReq req = new FindUserTaskListReq();
    	req.userId = app.getLoginUserId();
    	// Requests a single page of up to 100 tasks. Because pageNo is 1, handleTaskList, its only
    	// consumer, replaces the list rather than appending to it.
    	req.pageNo = "1";
    	req.pageSize = "100";
    	
        addSubscription( 
        		ApiClient.getService().findUserTaskList(RequestBuilder.build(req, "/task/findUserTaskList.mxd")).observeOn(AndroidSchedulers.mainThread()).
    			subscribe(resp -> handleTaskList(req, resp), e -> onTaskListError(e))
                );
        
    }
    
    final void onTaskListError(Throwable e)
    {
    	showNoNetWorkToast();
    }
    
    void handleTaskList(FindUserTaskListReq req, FindUserTaskListResp data) {
    	if("1".equals(data.result))
    	{
    		 // The lobby section is hidden when the list is empty and shown otherwise.
    		 if(data.data.list.size()<=0)
    	     {
    		     lobbyLayout.setVisibility(View.GONE);
    	     }
    	     else
    	     {
    		     lobbyLayout.setVisibility(View.VISIBLE);
    	     }	
    	        // Replacing taskItems and clearing the rows together keeps row indexes aligned
    	        // with list indexes before the rows are rebuilt below.
    	        if ("1".equals(req.pageNo)) {
    	            taskItems = data.data.list;
    	            taskContainer.removeAllViews();
    	            scrollView.setBackgroundColor(Color.parseColor("#eef3f9")); 
    	        }
    	        for (FindUserTaskListResp.Data.TaskItem taskItem : data.data.list) {
    	           	
    	            addTaskView(taskItem);
    	        }
    	}
    	else
    	{
    		showShortToast(data.errorMsg);
    	}    	
    }

    private void loadTaskPrizes() 
    {		
    	FindUserTaskPrizeListReq req = new FindUserTaskPrizeListReq();
    	req.userId = app.getLoginUserId();
        // Errors are silent, so the prize dialog just does not appear.
        addSubscription( 
        		ApiClient.getService().findUserTaskPrizeList(RequestBuilder.build(req, "/task/findUserTaskPrizeList.mxd")).observeOn(AndroidSchedulers.mainThread()).
    			subscribe(resp -> handlePrizeList(resp), e -> onTaskPrizeListError(e))
                );
        
    }
    
    static void onTaskPrizeListError(Throwable e)
    {
    }
    
    void handlePrizeList(FindUserTaskPrizeListResp data) {

    	if("1".equals(data.result)){
    		// prizes is replaced by whatever arrives, null included. A dialog opens only for at
    		// least one prize, and each such response opens another one.
    		prizes = data.data;
    	     if (data.data != null && data.data.size() > 0) {
    	            showPrizeDialog();
    	      }
    		
    	}else {
    		showShortToast(data.errorMsg);
    	}	
    }
}
