/*
 * Builds and shows the app's modal dialogs: two-button, single-button, icon-titled, custom-layout,
 * timed auto-closing, account-picker, rating, bottom-sheet and subscription-result dialogs. Most
 * show methods create an AlertDialog from the Activity, show it, replace its window content with
 * an inflated layout, set a dp width through DimensionUtils, fill in texts and wire buttons.
 * Buttons are wired through small static factory classes; each factory returns an anonymous
 * listener that forwards its captured values to a package-private static handler. Most handlers
 * dismiss the dialog before calling the DialogClickListener, so callbacks run after the dialog has
 * closed; the icon dialog's single button is the exception. Many public overloads only fix some
 * arguments of five core builders.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.DimensionUtils;
import com.app.mobile.base.util.FormatUtils;
import com.app.mobile.base.util.StringUtils;
import com.mibevia.R;
import com.mibevia.app.activity.FeedBackActivity;
import com.mibevia.app.activity.RealNameAuthActivity;
import com.mibevia.app.base.LoadingHelper;
import com.mibevia.app.view.CustomTextView;

/**
 * 描述:弹出框工具类
 */
public class DialogUtils {

    /**
     * 登录弹出框接口
     */
    public interface LoginCallback {
        /**
         * Called by showAlreadyRegisteredDialog when its right button is pressed; that caller does
         * not check for null, so a non-null callback must be passed.
         */
        void onConfirm();
    }

    /**
     * 弹出框点击事件监听
     */
    public static abstract class DialogClickListener {
        /**
         * 左按钮点击事件
         */
        public void onSecondaryClick(Dialog dialog, View view) {
        }

        /**
         * 右按钮点击事件
         */
        public abstract void onPrimaryClick(Dialog dialog, View view);
    }

    /**
     * Used by showBottomSheetDialog, which calls it after setContentView but before show, so the
     * bottom sheet's child views exist and can be given listeners before the sheet appears.
     */
    public interface ViewBindListener {
        void onViewBind(Dialog dialog, View view);
    }

    /**
     * 自定义弹出框实现接口
     */
    public interface DialogViewListener {
        /**
         * Called by showCustomLayoutDialog before dialog.show() with the inflated view, which is
         * not yet the window content; implementations find child views and attach listeners here.
         */
        void onDialogViewReady(AlertDialog dialog, View view);
    }

    /**
     * The HTML path parses markup, turns on auto-linking for all link types, makes links clickable
     * through LinkMovementMethod and forces START gravity, overriding any centering from the
     * layout. The plain path only sets the text and keeps the layout's gravity.
     */
    private static void setHtmlOrPlainText(String info, boolean isHtmlFont,
                                           TextView tvInfo) {
        if (isHtmlFont) {
            tvInfo.setText(Html.fromHtml(info));
            tvInfo.setAutoLinkMask(Linkify.ALL);
            tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
            tvInfo.setGravity(Gravity.START);
        } else {
            tvInfo.setText(info);

        }
    }

    /**
     * 左右按钮弹出框
     *
     * @param showCancel 副文本是否显示
     * @param htmlFont   true 为html文本 false为普通文本
     */
    public static AlertDialog showTwoButtonDialog(@NonNull Activity activity, String info, String subInfo, String btn1Text,
                                                  String btn2Text, boolean showCancel, boolean cancelOut, boolean htmlFont,
                                                  final DialogClickListener listener) {
        //获取dialog容器,绑定傀儡容器
        final android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).create();
        // Inflated with a null parent, so the root's layout params from XML are not applied; the
        // width comes from the window attributes set further down.
        View view = View.inflate(activity, R.layout.dialog_two_btn, null);
        // The dialog must be shown before getWindow().setContentView, because an AlertDialog
        // builds its own content when first shown and would otherwise replace the custom view.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelOut);
        dialog.setCancelable(cancelOut);
        // When the activity is already finishing, the dialog is returned with its layout set but
        // with no texts, width or button listeners bound.
        if (activity.isFinishing()) {
            return dialog;
        }
        //显示dialog,获取属性,修改宽度，绑定控件
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Only the width is changed, to 280 dp converted to pixels; the height stays whatever the
        // window and layout produce.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimensionUtils.dip2px(activity, 280);
        dialog.getWindow().setAttributes(params);
        final TextView secondTitleView = (TextView) view.findViewById(R.id.tv_info);
        TextView subTitleView = (TextView) view.findViewById(R.id.tv_info2);
        Button cancel = (Button) view.findViewById(R.id.bt_left);
        Button sure = (Button) view.findViewById(R.id.bt_right);
        // A null or empty info leaves the layout's default text in tv_info.
        if (!TextUtils.isEmpty(info)) {
            setHtmlOrPlainText(info, htmlFont, secondTitleView);
        }
        // showCancel controls the second text line, not a cancel button. When it is true, tv_info2
        // becomes visible; when it is false, the layout's own visibility stays. The same htmlFont
        // flag applies to both text lines.
        if (showCancel) {
            subTitleView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subInfo)) {
                setHtmlOrPlainText(subInfo, htmlFont, subTitleView);
            }
        }
        // Empty labels keep the button texts defined in the layout.
        if (!TextUtils.isEmpty(btn1Text)) {
            cancel.setText(btn1Text);
        }
        if (!TextUtils.isEmpty(btn2Text)) {
            sure.setText(btn2Text);
        }

        //点击事件监听
        cancel.setOnClickListener(SecondaryClickFactory.create(dialog, listener));
        // Both buttons close the dialog before notifying the listener, and a null listener just
        // leaves each click as a plain dismiss.
        sure.setOnClickListener(PrimaryClickFactory.create(dialog, listener));
        return dialog;
    }

    /**
     * 左按钮监听
     */
    static void dismissThenCallSecondary(AlertDialog dialog, DialogClickListener listener, View view) {
        // Dismissing first means a listener that opens another dialog or finishes the activity
        // acts on a dialog that is already closed. The view passed on is the clicked button.
        dialog.dismiss();
        if (listener != null) {
            listener.onSecondaryClick(dialog, view);
        }
    }

    /**
     * 右按钮监听
     */
    static void dismissThenCallPrimary(AlertDialog dialog, DialogClickListener listener, View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onPrimaryClick(dialog, view);
        }
    }

    /**
     * 单按钮弹出框
     */
    public static AlertDialog showSingleButtonDialog(@NonNull Activity activity, String info, String subInfo, String btnText,
                                                     boolean cancelable, boolean showCancel, boolean htmlFont,
                                                     final DialogClickListener listener) {
        // Unlike showTwoButtonDialog, this method does not check isFinishing, so views and
        // listeners are always bound.
        final android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).create();
        View view = View.inflate(activity, R.layout.dialog_single_btn, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        // The width is fixed at 280 dp, the same as the two-button dialog.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimensionUtils.dip2px(activity, 280);
        dialog.getWindow().setAttributes(params);
        TextView firstTextView = (TextView) view.findViewById(R.id.tv_content);
        TextView subTextView = (TextView) view.findViewById(R.id.tv_content2);
        Button me = (Button) view.findViewById(R.id.btn_me);
        // The main text is always set as plain text; htmlFont only affects the second line.
        if (!TextUtils.isEmpty(info))
            firstTextView.setText(info);
        // showCancel makes tv_content2 visible; otherwise the second line keeps the layout's
        // visibility.
        if (showCancel) {
            subTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subInfo))
                setHtmlOrPlainText(subInfo, htmlFont, subTextView);
        }
        if (!TextUtils.isEmpty(btnText))
            me.setText(btnText);
        // The listener receives the dialog's content view rather than the button, so it can read
        // other widgets in the layout.
        me.setOnClickListener(SingleClickFactory.create(dialog, listener, view));
        return dialog;
    }

    /**
     * 单按钮监听，回调时传入弹出框的内容视图
     */
    static void dismissThenCallPrimarySingle(AlertDialog dialog, DialogClickListener listener, View contentView, View clicked) {
        // The clicked button is not forwarded; the content view captured when the dialog was built
        // is passed instead.
        dialog.dismiss();
        if (listener != null) {
            listener.onPrimaryClick(dialog, contentView);
        }
    }

    /**
     * 单按钮+内容居左弹出框
     */
    public static AlertDialog showSingleButtonLeftDialog(@NonNull Activity activity, String info, String subInfo, String btnText,
                                                         boolean cancelable, boolean showCancel, boolean htmlFont,
                                                         final DialogClickListener listener) {
        // This is the left-aligned-content variant. Unlike showSingleButtonDialog, both text lines
        // go through setHtmlOrPlainText, so htmlFont applies to the main text too.
        android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).create();
        View view = View.inflate(activity, R.layout.dialog_single_btn_contentleft, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimensionUtils.dip2px(activity, 280);
        dialog.getWindow().setAttributes(params);
        TextView firstTextView = (TextView) view.findViewById(R.id.tv_content);
        TextView subTextView = (TextView) view.findViewById(R.id.tv_content2);
        Button me = (Button) view.findViewById(R.id.btn_me);
        if (!TextUtils.isEmpty(info))
            setHtmlOrPlainText(info, htmlFont, firstTextView);
        if (showCancel) {
            subTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subInfo))
                setHtmlOrPlainText(subInfo, htmlFont, subTextView);
        }
        if (!TextUtils.isEmpty(btnText))
            me.setText(btnText);
        // As in the centered variant, the click handler passes the captured content view to
        // onPrimaryClick.
        me.setOnClickListener(SingleLeftClickFactory.create(dialog, listener, view));

        return dialog;
    }

    /**
     * 右按钮监听
     */
    static void dismissThenCallPrimaryLeft(AlertDialog dialog, DialogClickListener listener, View contentView, View clicked) {
        // The dialog is dismissed before the callback, and a null listener makes the click a plain
        // dismiss.
        dialog.dismiss();
        if (listener != null) {
            listener.onPrimaryClick(dialog, contentView);
        }
    }

    /**
     * 自定义布局弹出框，args 依次为宽、高（dp）
     */
    public static AlertDialog showCustomLayoutDialog(@NonNull Activity activity, int layoutId,
                                                     boolean cancelable, DialogViewListener viewListener, int... args) {
        // The view listener runs before show, so bindings are in place by the time the view
        // becomes the window content.
        final android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).create();
        View view = View.inflate(activity, layoutId, null);
        if (viewListener != null) {
            viewListener.onDialogViewReady(dialog, view);
        }
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Only touch-outside cancel is configured here; back-key cancel keeps the Dialog default
        // of true unless the view listener changes it, as the rating dialog does with a key
        // listener.
        dialog.setCanceledOnTouchOutside(cancelable);
        // With no size arguments, the window keeps its default size.
        if (args == null || args.length == 0) {  //默认大小
            return dialog;
        }
        // args[0] is the width in dp and args[1], if present, the height in dp; further values are
        // ignored. For example, showAccountDialog passes a single 260, so only the width changes.
        if (args.length >= 1) { //自定义宽度，有第二个参数时再自定义高度
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DimensionUtils.dip2px(activity, args[0]);
            if (args.length >= 2) {
                params.height = DimensionUtils.dip2px(activity, args[1]);
            }
            dialog.getWindow().setAttributes(params);
        }
        return dialog;
    }

    /**
     * 带图标弹出框
     *
     * @param showCancel true 显示左右两个按钮 false 只显示一个按钮
     */
    public static AlertDialog showTitleDialog(@NonNull Activity activity, int iconId, String info, String btn1Text,
                                              String btn2Text, boolean showCancel, boolean cancelOut, boolean htmlFont,
                                              final DialogClickListener listener) {
        // setCancelable and setCanceledOnTouchOutside use the same flag, so cancelOut false blocks
        // both the back key and outside touches.
        final android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).create();
        View view = View.inflate(activity, R.layout.title_dialog_layout, null);
        dialog.show();
        dialog.setCancelable(cancelOut);  //可以被取消
        dialog.setCanceledOnTouchOutside(cancelOut);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimensionUtils.dip2px(activity, 280);
        dialog.getWindow().setAttributes(params);
        final TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        final ImageView iconIv = (ImageView) view.findViewById(R.id.iv_title);
        LinearLayout ll_two_btn = (LinearLayout) view.findViewById(R.id.ll_two_btn);  //两个按钮
        Button btn = (Button) view.findViewById(R.id.btn);
        Button cancel = (Button) view.findViewById(R.id.btn_left);
        Button sure = (Button) view.findViewById(R.id.btn_right);
        // The icon is applied unconditionally, so callers are expected to pass a valid drawable
        // id.
        iconIv.setImageResource(iconId);
        if (!TextUtils.isEmpty(info)) {
            setHtmlOrPlainText(info, htmlFont, tvInfo);
        }
        // true shows the two-button row and hides the single button; false does the reverse. In
        // the single-button case the label comes from btn2Text and btn1Text is ignored.
        if (showCancel) {
            ll_two_btn.setVisibility(View.VISIBLE);
            btn.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(btn2Text)) {//右按钮sure
                sure.setText(btn2Text);
            }
            if (!TextUtils.isEmpty(btn1Text)) {
                cancel.setText(btn1Text);
            }
            //点击事件监听
            cancel.setOnClickListener(TitleSecondaryClickFactory.create(dialog, listener));
            // The right button passes the content view to the listener, and the left button passes
            // the clicked button.
            sure.setOnClickListener(TitlePrimaryClickFactory.create(dialog, listener, view));
        } else {
            btn.setVisibility(View.VISIBLE);
            ll_two_btn.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(btn2Text)) {
                btn.setText(btn2Text);
            }
            // This single button does not dismiss the dialog; the listener has to call
            // dialog.dismiss() itself if the dialog should close. The factory takes the listener
            // as its first argument.
            btn.setOnClickListener(TitleSingleClickFactory.create(listener, dialog, view));
        }
        return dialog;
    }

    /**
     * 左按钮监听
     */
    static void dismissThenCallSecondaryTitle(AlertDialog dialog, DialogClickListener listener, View view) {
        // The dialog is dismissed first, then onSecondaryClick receives the clicked button.
        dialog.dismiss();
        if (listener != null) {
            listener.onSecondaryClick(dialog, view);
        }
    }

    /**
     * 右按钮监听
     */
    static void dismissThenCallPrimaryTitle(AlertDialog dialog, DialogClickListener listener, View contentView, View clicked) {
        // The dialog is dismissed first, then onPrimaryClick receives the layout's content view
        // rather than the button.
        dialog.dismiss();
        if (listener != null) {
            listener.onPrimaryClick(dialog, contentView);
        }
    }

    /**
     * 单按钮监听，不关闭弹出框
     */
    static void callPrimaryTitle(DialogClickListener listener, AlertDialog dialog, View contentView, View clicked) {
        // The dialog stays open here: without a listener the button does nothing, and with one the
        // dialog closes only if the listener dismisses it.
        if (listener != null) {
            listener.onPrimaryClick(dialog, contentView);
        }
    }

    /**
     * 定时消失弹出框
     */
    public static AlertDialog showHalfTransparentDialog(@NonNull Activity activity, int width, int iconId,
                                                        String info, final TimeoutListener timeoutListener) {
        // Uses the R.style.dialog theme. The dialog cannot be cancelled by the back key or by an
        // outside touch, so the timer thread is the only thing in this method that closes it.
        android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity, R.style.dialog)).create();
        View view = View.inflate(activity, R.layout.dialog_bg_half_transparency, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // width is given in dp; showTimedDialog passes 245.
        params.width = DimensionUtils.dip2px(activity, width);
        dialog.getWindow().setAttributes(params);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        // An iconId of 0 means no icon, and the image view keeps its layout visibility.
        if (iconId != 0) {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon.setImageResource(iconId);
        }
        if (!TextUtils.isEmpty(info)) {
            tvContent.setText(info);
        }
        // Each call starts its own thread, and the method returns the dialog at once while the
        // one-second countdown runs.
        new DismissTimerThread(dialog, timeoutListener).start();
        return dialog;
    }

    /**
     * 一秒后关闭弹出框并回调
     */
    static class DismissTimerThread extends Thread {

        /**
         * The dialog to close once the delay has passed; a null value skips the dismiss.
         */
        private android.app.AlertDialog dialog;
        /**
         * Notified after the dismiss; may be null.
         */
        private TimeoutListener listener;

        public DismissTimerThread(android.app.AlertDialog dialog, TimeoutListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();
            // SystemClock.sleep keeps waiting even if the thread is interrupted. After it, the
            // dismiss and onTimeout both run on this worker thread, not the main thread, so a
            // listener that touches views has to post that work to the UI thread.
            SystemClock.sleep(1000);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onTimeout();
            }
        }
    }

    /**
     * Two-button dialog with fixed cancel and confirm labels, no second line and plain text;
     * cancelOut covers both outside touches and the back key.
     */
    public static AlertDialog showConfirmDialog(@NonNull Activity activity, String content, boolean cancelOut,
                                                final DialogClickListener listener) {
        return showTwoButtonDialog(activity, content, null, "取消", "确定", false, cancelOut, false, listener);
    }

    /**
     * Same as showConfirmDialog, but the dialog can never be cancelled by touch or the back key.
     */
    public static AlertDialog showSimpleConfirmDialog(@NonNull Activity activity, String content,
                                                      final DialogClickListener listener) {
        return showTwoButtonDialog(activity, content, null, "取消", "确定", false, false, false, listener);
    }

    /**
     * title is shown in the second text line, and iscenter is passed as the flag that makes that
     * line visible.
     */
    public static AlertDialog showConfirmWithTitleDialog(@NonNull Activity activity, String content, String title, boolean iscenter, boolean cancelOut, boolean htmlFont,
                                                         final DialogClickListener listener) {
        return showTwoButtonDialog(activity, content, title, "取消", "确定", iscenter, cancelOut, htmlFont, listener);
    }

    /**
     * Custom labels for both buttons; the dialog cannot be cancelled, and plain text is used.
     */
    public static AlertDialog showCustomButtonDialog(@NonNull Activity activity, String content, String leftBtn,
                                                     String rightBtn, final DialogClickListener listener) {
        return showTwoButtonDialog(activity, content, null, leftBtn, rightBtn, false, false, false, listener);
    }

    /**
     * Same as showCustomButtonDialog, except that cancelOut decides whether the dialog can be
     * cancelled.
     */
    public static AlertDialog showCustomButtonDialogWithFlag(@NonNull Activity activity, String content, String leftBtn,
                                                             String rightBtn, boolean cancelOut, final DialogClickListener listener) {
        return showTwoButtonDialog(activity, content, null, leftBtn, rightBtn, false, cancelOut, false, listener);
    }

    /**
     * showSub makes the second line visible, and the text is always plain.
     */
    public static AlertDialog showFourArgConfirmDialog(@NonNull Activity activity, String content, String subContent, String leftBtn,
                                                       String rightBtn, boolean showSub, boolean cancelOut, final DialogClickListener listener) {
        return showTwoButtonDialog(activity, content, subContent, leftBtn, rightBtn, showSub, cancelOut, false, listener);
    }

    public static AlertDialog showConfirmDialogWithOptions(@NonNull Activity activity, String title, String subtitle,
                                                           boolean hasTitle, boolean hasSubtitle, final DialogClickListener listener) {
        // hasTitle is passed into the cancelable slot and hasSubtitle into the second-line
        // visibility slot, so hasTitle decides whether the dialog can be cancelled.
        return showSingleButtonDialog(activity, title, subtitle, "确定", hasTitle, hasSubtitle, false, listener);
    }

    public static AlertDialog showSingleConfirmDialog(@NonNull Activity activity, String title,
                                                      boolean cancelOut, final DialogClickListener listener) {
        // Single confirm button with the main text only; cancelOut decides whether it can be
        // cancelled.
        return showSingleButtonDialog(activity, title, null, "确定", cancelOut, false, false, listener);
    }

    public static AlertDialog showSingleConfirmSimple(@NonNull Activity activity, String title,
                                                      final DialogClickListener listener) {
        // Single confirm button that cannot be cancelled, with the main text only.
        return showSingleButtonDialog(activity, title, null, "确定", false, false, false, listener);
    }

    public static AlertDialog showConfirmWithSubtitle(@NonNull Activity activity, String title, String btnText,
                                                      boolean cancelOut, final DialogClickListener listener) {
        // Custom button label with no second line; cancelOut decides whether it can be cancelled.
        return showSingleButtonDialog(activity, title, null, btnText, cancelOut, false, false, listener);
    }

    /**
     * 单按钮弹出框
     * title = 标题 subTitle = 副标题 btnText = 按钮文字 cancelable = 是否可取消 showSub = 是否显示副标题 htmlFont = 是否为html文本
     */
    public static AlertDialog showConfirmWithOptions(@NonNull Activity activity, String title, String subTitle, String btnText, boolean cancelable, boolean showSub, boolean htmlFont, final DialogClickListener listener) {
        // Passes every argument straight to showSingleButtonDialog in the same order.
        return showSingleButtonDialog(activity, title, subTitle, btnText, cancelable, showSub, htmlFont, listener);
    }

    public static AlertDialog showSingleConfirmWithSubtitle(@NonNull Activity activity, String content, String btnText,
                                                            boolean htmlFont, final DialogClickListener listener) {
        // Left-aligned single-button dialog that cannot be cancelled; htmlFont applies to content.
        return showSingleButtonLeftDialog(activity, content, null, btnText, false, false, htmlFont, listener);
    }

    public static AlertDialog showIconDialog(@NonNull Activity activity, int icon, String title,
                                             String content, boolean cancelOut, final DialogClickListener listener) {
        // content becomes the single button's label (the btn2Text slot), and the empty string
        // fills the unused left label. title is rendered as HTML. The single button does not
        // dismiss the dialog, so the listener must close it.
        return DialogUtils.showTitleDialog(activity, icon, title, "", content, false, cancelOut, true, listener);
    }

    public static AlertDialog showIconDialogWithButtons(@NonNull Activity activity, int icon, String title, String leftBtn,
                                                        String rightBtn, boolean cancelOut, final DialogClickListener listener) {
        // Two-button icon dialog with HTML text; both buttons dismiss the dialog before calling
        // the listener.
        return DialogUtils.showTitleDialog(activity, icon, title, leftBtn, rightBtn, true, cancelOut, true, listener);
    }

    public static AlertDialog showHalfTransparentDialogAlt(@NonNull Activity activity, int width, int iconId,
                                                           String info, final TimeoutListener timeoutListener) {
        // Passes every argument unchanged to showHalfTransparentDialog.
        return showHalfTransparentDialog(activity, width, iconId, info, timeoutListener);
    }

    public static AlertDialog showTimedDialog(@NonNull Activity activity, String info,
                                              final DialogUtils.TimeoutListener timeoutListener) {
        // Fixed width of 245 dp and an iconId of 0, so no icon is shown.
        return showHalfTransparentDialog(activity, 245, 0, info, timeoutListener);
    }

    /**
     * 定时弹不框消失回调
     */
    public interface TimeoutListener {
        /**
         * Invoked on the timer's worker thread after the one-second delay and the dismiss.
         */
        void onTimeout();
    }

    /**
     * 选择账户弹出框
     */
    public static AlertDialog showAccountSelectDialog(@NonNull Activity activity, String firstAccount, String secondAccount,
            boolean b, AccountSelectListener accountSelectListener) {
        // WITH_DRAW selects the withdrawal title and button label; both names are passed on
        // unchanged.
        return showAccountDialog(activity, AccountType.WITH_DRAW, firstAccount, secondAccount, b, accountSelectListener);
    }

    public static AlertDialog showBankAccountSelectDialog(@NonNull Activity activity, boolean b,
            AccountSelectListener accountSelectListener) {
        // RECHARGE selects the recharge labels, and both account names are fixed.
        return showAccountDialog(activity, AccountType.RECHARGE, "银行存管账户", "示例平台旧账户", b, accountSelectListener);
    }

    private static AlertDialog showAccountDialog(@NonNull Activity activity, AccountType type, String firstAccount, String secondAccount,
            boolean b, AccountSelectListener accountSelectListener) {
        // The names are passed to the factory in swapped order: secondAccount becomes
        // oldAccountName and firstAccount becomes depositAccountName. b sets only touch-outside
        // cancelling, and 260 sets the width in dp.
        return showCustomLayoutDialog(activity, R.layout.dialog_select_account, b,
                AccountViewBinderFactory.create(type, secondAccount, firstAccount, activity, accountSelectListener), 260);
    }

    /**
     * 绑定选择账户弹出框的控件，默认选中存管账户
     */
    static void bindAccountView(AccountType type, String oldAccountName, String depositAccountName, @NonNull Activity activity,
            AccountSelectListener accountSelectListener, AlertDialog dialog, View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView oldAccountView = (TextView) view.findViewById(R.id.mibevia);
        ImageView oldAccountSign = (ImageView) view.findViewById(R.id.iv_mibevia);
        LinearLayout oldAccountLayout = (LinearLayout) view.findViewById(R.id.ll_mibevia);
        TextView depositView = (TextView) view.findViewById(R.id.jiangxi_deposit);
        ImageView depositSign = (ImageView) view.findViewById(R.id.iv_jiangxi_deposit);
        LinearLayout depositLayout = (LinearLayout) view.findViewById(R.id.ll_jiangxi_deposit);
        TextView determineView = (TextView) view.findViewById(R.id.btn_determine);
        // Any type other than WITH_DRAW gets the recharge title and button text.
        if (type == AccountType.WITH_DRAW) {
            titleView.setText("请选择准备提现的账户");
            determineView.setText("提现");
        } else {
            titleView.setText("请选择准备充值的账户");
            determineView.setText("充值");
        }
        // Empty or null names fall back to fixed default labels.
        oldAccountView.setText(StringUtils.isEmpty((CharSequence) oldAccountName) ? "示例平台旧账户" : oldAccountName);
        depositView.setText(StringUtils.isEmpty((CharSequence) depositAccountName) ? "银行存管账户" : depositAccountName);
        // One listener is shared by both rows; it tells them apart by the clicked view's id.
        View.OnClickListener switchListener = AccountSelectListenerFactory.create(oldAccountLayout, depositLayout, activity,
                oldAccountSign, depositSign);
        // The string tags "true" and "false" hold which row is selected, and the deposit row
        // starts selected. The confirm button reads this tag later, so it must be set before any
        // click.
        oldAccountLayout.setTag("false");
        depositLayout.setTag("true");
        oldAccountLayout.setOnClickListener(switchListener);
        depositLayout.setOnClickListener(switchListener);
        // The confirm handler checks only the deposit row's tag to decide which index to report.
        determineView.setOnClickListener(AccountConfirmClickFactory.create(dialog, depositLayout, accountSelectListener));
    }

    /**
     * 切换选中的账户，标签 "true" 表示选中
     */
    static void switchAccountSelection(LinearLayout oldAccountLayout, LinearLayout depositLayout, @NonNull Activity activity,
            ImageView oldAccountSign, ImageView depositSign, View v) {
        // Tapping the row that is already selected does nothing. Any view other than ll_mibevia
        // is treated as the deposit row.
        if (v.getTag().equals("false")) {
            // The old-account row becomes selected: its tag turns "true", it gets the gray
            // highlight and a visible check sign, and the deposit row is reset to a white
            // background with its sign hidden.
            if (v.getId() == R.id.ll_mibevia) {
                oldAccountLayout.setTag("true");
                depositLayout.setTag("false");
                oldAccountLayout.setBackgroundColor(activity.getResources().getColor(R.color.account_center_gray_bj));
                depositLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                oldAccountSign.setVisibility(View.VISIBLE);
                depositSign.setVisibility(View.INVISIBLE);
            } else {
                // The mirror case: the deposit row takes the highlight, the "true" tag and the
                // visible sign.
                oldAccountLayout.setTag("false");
                depositLayout.setTag("true");
                oldAccountLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                depositLayout.setBackgroundColor(activity.getResources().getColor(R.color.account_center_gray_bj));
                oldAccountSign.setVisibility(View.INVISIBLE);
                depositSign.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 确认选择：1 存管账户 2 旧账户
     */
    static void confirmAccountSelection(AlertDialog dialog, LinearLayout depositLayout,
            AccountSelectListener accountSelectListener, View v) {
        // The dialog is dismissed before the callback. accountSelectListener is not null-checked,
        // so callers must supply one.
        dialog.dismiss();
        // bindAccountView always sets the tag, so getTag is non-null here. Only an exact "true"
        // reports index 1, and everything else reports 2.
        if (depositLayout.getTag().equals("true")) {
            accountSelectListener.onAccountSelected(dialog, 1);
        } else {
            accountSelectListener.onAccountSelected(dialog, 2);
        }
    }

    /**
     * Only selects the title and confirm-button texts in bindAccountView.
     */
    enum AccountType {
        WITH_DRAW, RECHARGE;
    }

    /**
     * index is 1 for the deposit-row selection and 2 for the old-account row.
     */
    public interface AccountSelectListener {
        void onAccountSelected(Dialog dialog, int index);
    }

    /**
     * 实名认证弹出框
     */
    public static AlertDialog showRealNameAuthDialog(@NonNull final Activity activity, final boolean finishSelf, final Class<? extends Activity>... clazz) {
        // The dialog cannot be cancelled. Of the optional target classes, only the first is used;
        // with none, RealNameAuthActivity is started. With finishSelf true, the calling activity
        // finishes after either button.
        return showCustomButtonDialogWithFlag(activity,
                activity.getResources().getString(R.string.real_name_dialog_info),
                "取消", "立即认证", false,
                new DialogClickListener() {
                    @Override
                    public void onPrimaryClick(Dialog dialog, View view) {
                        Intent intent;
                        if (clazz.length > 0) {
                            intent = new Intent(activity, clazz[0]);
                        } else {
                            intent = new Intent(activity, RealNameAuthActivity.class);
                        }
                        activity.startActivity(intent);
                        if (finishSelf) activity.finish();
                    }

                    @Override
                    public void onSecondaryClick(Dialog dialog, View v) {
                        // The base onSecondaryClick does nothing; the dialog was already dismissed
                        // by dismissThenCallSecondary.
                        super.onSecondaryClick(dialog, v);
                        if (finishSelf) activity.finish();
                    }
                });
    }

    /**
     * The dialog cannot be cancelled. Each button passes a fixed event key to EventTracker before
     * acting, and finishSelf finishes the activity after either choice.
     */
    public static AlertDialog showServiceCallDialog(@NonNull final Activity activity, final boolean finishSelf) {
        return showCustomButtonDialog(activity,
                "您已实名认证超过3次\n请联系客服：400 000 0000\n(工作日9:10-18:00)",
                "取消", "立即呼叫",
                new DialogClickListener() {
                    @Override
                    public void onPrimaryClick(Dialog dialog, View view) {
                        EventTracker.trackEvent(activity, "ts_01_01_01_01");
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly and needs the CALL_PHONE
                        // permission; without it startActivity throws SecurityException, and the
                        // catch retries with ACTION_DIAL, which only opens the dialer with the
                        // number filled in.
                        intent.setAction(Intent.ACTION_CALL);  //直接拨打电话
                        intent.setData(Uri.parse("tel:" + "400-000-0000"));
                        try {
                            activity.startActivity(intent);
                        } catch (SecurityException e) {
                            intent.setAction(Intent.ACTION_DIAL);//跳转到拨号界面
                            activity.startActivity(intent);
                        }
                        if (finishSelf) activity.finish();
                    }

                    @Override
                    public void onSecondaryClick(Dialog dialog, View v) {
                        super.onSecondaryClick(dialog, v);
                        EventTracker.trackEvent(activity, "ts_01_02_01_01");
                        if (finishSelf) activity.finish();
                    }
                });
    }

    /**
     * 拨打客服电话
     */
    public static AlertDialog showHotlineDialog(@NonNull final Activity activity, final boolean finishSelf) {
        // Same call-then-dial fallback as showServiceCallDialog, but with no event tracking, and
        // this dialog can be cancelled by touch or the back key.
        return showCustomButtonDialogWithFlag(activity,
                "客户专享热线：400-000-0000\n（工作日9:00-18:00）",
                "取消", "呼叫", true,
                new DialogClickListener() {
                    @Override
                    public void onPrimaryClick(Dialog dialog, View view) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);//直接拨打电话
                        intent.setData(Uri.parse("tel:" + "400-000-0000"));
                        try {
                            activity.startActivity(intent);
                        } catch (SecurityException e) {
                            intent.setAction(Intent.ACTION_DIAL);//跳转到拨号界面
                            activity.startActivity(intent);
                        }
                        if (finishSelf) activity.finish();
                    }

                    @Override
                    public void onSecondaryClick(Dialog dialog, View v) {
                        super.onSecondaryClick(dialog, v);
                        if (finishSelf) activity.finish();
                    }
                });
    }

    /**
     * 手机号已注册提示弹出框
     */
    public static AlertDialog showAlreadyRegisteredDialog(Activity activity, final LoginCallback loginCallback) {
        // showCustomButtonDialog already blocks outside-touch cancel. loginCallback is called
        // without a null check.
        AlertDialog dialog = DialogUtils.showCustomButtonDialog(activity, "该手机号已注册，是否直接登录？", "取消", "好",
                new DialogClickListener() {
            @Override
            public void onPrimaryClick(Dialog dialog, View view) {
                loginCallback.onConfirm();
            }

            @Override
            public void onSecondaryClick(Dialog dialog, View view) {
                // Only the no-op base method runs, so the left button just closes the dialog.
                super.onSecondaryClick(dialog, view);
            }
        });
        // Applied after the dialog is shown; it keeps back-key cancel off, matching the setting
        // already made inside showTwoButtonDialog.
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * 评价弹出框
     */
    public static AlertDialog showEvaluationDialog(@NonNull final Activity activity) {
        // Width 250 dp. Outside-touch cancel is enabled, but the back key is consumed by the key
        // listener set in bindEvaluationView.
        return showCustomLayoutDialog(activity, R.layout.dialog_evaluation, true,
                EvaluationViewBinderFactory.create(activity), 250);
    }

    static void bindEvaluationView(@NonNull Activity activity, AlertDialog dialog, View view) {
        LinearLayout praiseLayout = (LinearLayout) view.findViewById(R.id.ll_evaluation_praise);
        LinearLayout sayLayout = (LinearLayout) view.findViewById(R.id.ll_evaluation_say);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView infoView = (TextView) view.findViewById(R.id.tv_info);
        ((Button) view.findViewById(R.id.btn_no)).setOnClickListener(DismissClickFactoryNoArgs.create(dialog));
        praiseLayout.setOnClickListener(PraiseClickFactory.create(dialog, activity));
        sayLayout.setOnClickListener(SayClickFactory.create(activity, dialog));
        // Attached inside the view-ready callback, before the dialog is shown.
        dialog.setOnKeyListener(BackKeyListenerFactory.create());
    }

    static void dismissDialog(AlertDialog dialog, View v) {
        // The clicked view is not used.
        dialog.dismiss();
    }

    /**
     * 跳转应用市场评价
     */
    static void openMarketRating(AlertDialog dialog, @NonNull Activity activity, View v) {
        dialog.dismiss();
        Uri uri = Uri.parse("market://details?id=" + "com.mibevia");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        LoadingHelper.showMessage(activity, "亲，请给我们好评哦！");
    }

    static void openFeedback(@NonNull Activity activity, AlertDialog dialog, View v) {
        // The feedback screen is started before the dialog is dismissed, the reverse of
        // openMarketRating's order.
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
        dialog.dismiss();
    }

    /**
     * 拦截返回键
     */
    static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for the back key on both its down and up events, so the dialog never sees
        // it and cannot be closed that way; every other key returns false and is handled normally.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * 底部弹出框
     */
    public static void showBottomSheetDialog(Activity activity, ViewBindListener viewBindListener) {
        // Uses a plain Dialog rather than AlertDialog, so setContentView can be called before
        // show. requestWindowFeature has to come before setContentView, or the framework throws.
        Dialog bottomDialog = new Dialog(activity, R.style.dialog);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View bottomView = LayoutInflater.from(activity).inflate(R.layout.bottom_dialog_account_info_layout, null);
        bottomDialog.setContentView(bottomView);
        // viewBindListener is called without a null check; the sheet cannot be cancelled, so the
        // bound views must provide a way to dismiss it.
        viewBindListener.onViewBind(bottomDialog, bottomView);
        bottomDialog.setCancelable(false);
        Window dialogWindow = bottomDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Anchoring to the bottom-left and setting the width to the display width in pixels makes
        // the dialog span the screen like a bottom sheet.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        // Shown only after the window attributes are set. The method returns nothing, so callers
        // reach the dialog only through onViewBind.
        bottomDialog.show();

    }

    /**
     * 认购成功
     */
    public static AlertDialog showInvestDialog(Activity activity,final String investMoney, String interestRate,
                                               final int borrowDaysOrMonths,final int isMonth, final int accountManageWay, String money,String rate,String rateName, final DialogClickListener listener) {
        // Uses the same show, set-content and finishing-check sequence as showTwoButtonDialog;
        // outside-touch cancel is off, and back-key cancel keeps its default.
        final android.app.AlertDialog dialog = (new android.app.AlertDialog.Builder(activity)).create();
        View view = View.inflate(activity, R.layout.is_invest_dialog, null);

        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        if (activity.isFinishing()) {
            return dialog;
        }
        //显示dialog,获取属性,修改宽度，绑定控件
        dialog.show();
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DimensionUtils.dip2px(activity, 280);
        dialog.getWindow().setAttributes(params);
        Button closeButton = (Button) view.findViewById(R.id.invest_dialog_close_btn);
        TextView investMoneyView = (TextView) view.findViewById(R.id.invest_money);
        CustomTextView rateView = (CustomTextView) view.findViewById(R.id.tv_shouyilv);
        TextView investTimeView = (TextView) view.findViewById(R.id.invest_time);
        TextView returnWayView = (TextView) view.findViewById(R.id.return_way);
        TextView couponTitleView = (TextView) view.findViewById(R.id.tv_cash_volume);
        TextView couponView = (TextView) view.findViewById(R.id.cash_volume);
        Button useCouponButton = (Button) view.findViewById(R.id.use_youhui);
        Button okButton = (Button) view.findViewById(R.id.ok);
        if (!TextUtils.isEmpty(investMoney)) {
            // investMoney is parsed with Double.valueOf, so non-numeric text throws
            // NumberFormatException, and the value is formatted by FormatUtils.formatMoney with 2
            // decimals.
            investMoneyView.setText("" + FormatUtils.formatMoney(Double.valueOf(investMoney), 2));
        }
        if (!TextUtils.isEmpty(interestRate)) {
            // The formatted rate gets a percent sign appended.
            rateView.setText(FormatUtils.formatRate(StringUtils.isEmpty((CharSequence) interestRate) ? 0.0 : Double.valueOf(interestRate)) + "%");
        }
        // isMonth 为 1 时期限以天计
        if(isMonth==1){
            // For example, borrowDaysOrMonths 30 shows "30天" when isMonth is 1 and "30个月" for any
            // other isMonth value.
            investTimeView.setText(borrowDaysOrMonths+"天");
        }else
            investTimeView.setText(borrowDaysOrMonths+"个月");

        // Values 0, 1 and 2 select the three repayment-method texts; any other value leaves the
        // layout's default text.
        switch (accountManageWay) {
            case 0:
                returnWayView.setText("按月等额本息还款");
                break;
            case 1:
                returnWayView.setText("按月付息到期还本");
                break;
            case 2:
                returnWayView.setText("到期还本付息");
                break;

        }

        // An empty string in money means no coupon was used.
        if (!"".equals(money)) { //使用了优惠券
            // rate "1" means a cash coupon, whose amount is cut to an int, so money "20.5" shows
            // "20元现金券". Other rates are treated as a rate coupon and multiplied by 100 as a
            // double, so "0.5" shows "50.0%加息券".
            if("1".equals(rate)){
                int c = (int)Double.valueOf(money).doubleValue();
                couponView.setText(c+ "元现金券");
                couponTitleView.setText("优惠券");
                okButton.setBackgroundResource(R.drawable.bt_youhuijuan);
                okButton.setTextColor(Color.WHITE);
            }else{
                couponView.setText(Double.valueOf(money).doubleValue()*100 + "%加息券");
                couponTitleView.setText("优惠券");
                okButton.setBackgroundResource(R.drawable.bt_youhuijuan);
                okButton.setTextColor(Color.WHITE);
            }

        } else {
            // With no coupon used, a rateName of "" or "0" shows zero available. Any other
            // rateName is placed inside the title, reveals the use-coupon button and gives the
            // confirm button the yellow style with orange text.
            if ("".equals(rateName) || "0".equals(rateName)) {
                couponTitleView.setText("优惠券");
                couponView.setText("0张可用");
                okButton.setBackgroundResource(R.drawable.bt_youhuijuan);
                okButton.setTextColor(Color.WHITE);
            } else {
                couponTitleView.setText("可用优惠券（" + rateName + "）");
                couponView.setText("本次未使用");
                useCouponButton.setVisibility(View.VISIBLE);
                okButton.setBackgroundResource(R.drawable.bt_login_yellow);
                okButton.setTextColor(Color.parseColor("#fe6f06"));
            }
        }

        // Use-coupon triggers onSecondaryClick and confirm triggers onPrimaryClick, both after a
        // dismiss; close only dismisses and does not notify the listener.
        useCouponButton.setOnClickListener(CouponClickFactory.create(dialog, listener));
        okButton.setOnClickListener(ConfirmClickFactory.create(dialog, listener));
        closeButton.setOnClickListener(CloseClickFactory.create(dialog));
        return dialog;
    }

    /**
     * 使用优惠券按钮监听
     */
    static void dismissThenCallSecondaryInvest(AlertDialog dialog, DialogClickListener listener, View view) {
        // The dialog is dismissed first, then onSecondaryClick receives the use-coupon button.
        dialog.dismiss();
        if (listener != null) {
            listener.onSecondaryClick(dialog, view);
        }
    }

    /**
     * 确定按钮监听
     */
    static void dismissThenCallPrimaryInvest(AlertDialog dialog, DialogClickListener listener, View view) {
        // The dialog is dismissed first, then onPrimaryClick receives the confirm button.
        dialog.dismiss();
        if (listener != null) {
            listener.onPrimaryClick(dialog, view);
        }
    }

    /**
     * 认购成功弹出框关闭按钮
     */
    static class CloseClickFactory {
        /**
         * The returned listener only dismisses the captured dialog and sends no callback.
         */
        public static View.OnClickListener create(final AlertDialog invest_dialog) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    invest_dialog.dismiss();
                }

            };

        }

    }

    /**
     * 选择账户确认按钮
     */
    static class AccountConfirmClickFactory {
        /**
         * Captures the dialog, the deposit row and the listener so that the click can read the
         * row's current tag when pressed.
         */
        public static View.OnClickListener create(final AlertDialog dialog,
                final LinearLayout depositLayout, final AccountSelectListener accountSelectListener){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmAccountSelection(dialog, depositLayout, accountSelectListener, v);
                }
            };
        }
    }

    /**
     * 获取账户选择工厂
     */
    static class AccountSelectListenerFactory {
        /**
         * Captures both rows and their sign images; the same listener instance is set on both
         * rows.
         */
        public static View.OnClickListener create(final LinearLayout oldAccountLayout, final LinearLayout depositLayout,
                final Activity activity, final ImageView oldAccountSign, final ImageView depositSign){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchAccountSelection(oldAccountLayout,depositLayout,activity,oldAccountSign,depositSign,v);
                }
            };
        }
    }

    /**
     * 选择账户弹出框控件绑定
     */
    static class AccountViewBinderFactory {
        /**
         * The captured names and type are applied once, when showCustomLayoutDialog reports that
         * the view is ready.
         */
        public static DialogViewListener create(final AccountType type, final String oldAccountName,
                final String depositAccountName, final Activity activity, final AccountSelectListener accountSelectListener) {
            return new DialogViewListener() {
                @Override
                public void onDialogViewReady(AlertDialog dialog, View view) {
                    bindAccountView(type, oldAccountName, depositAccountName, activity, accountSelectListener, dialog, view);
                }
            };
        }
    }

    /**
     * 评价弹出框控件绑定
     */
    static class EvaluationViewBinderFactory {
        /**
         * Binds the rating dialog's buttons and back-key handling once the view is ready.
         */
        public static DialogViewListener create(final Activity activity) {
            return new DialogViewListener() {
                @Override
                public void onDialogViewReady(AlertDialog dialog, View view) {
                    bindEvaluationView(activity, dialog, view);
                }
            };
        }
    }

    /**
     * 左右按钮弹出框-左按钮
     */
    static class SecondaryClickFactory {
        /**
         * Forwards the left-button click, with the button view, to dismissThenCallSecondary.
         */
        public static View.OnClickListener create(final AlertDialog dialog,
                                            final DialogClickListener listener) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThenCallSecondary(dialog, listener, v);
                }
            };
        }
    }

    /**
     * 评价弹出框关闭按钮
     */
    static class DismissClickFactoryNoArgs {
        /**
         * Forwards to dismissDialog, which only closes the dialog.
         */
        public static View.OnClickListener create(final AlertDialog dialog) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(dialog, v);
                }
            };
        }
    }

    /**
     * 左右按钮弹出框-右按钮
     */
    static class PrimaryClickFactory {
        /**
         * Forwards the right-button click, with the button view, to dismissThenCallPrimary.
         */
        public static View.OnClickListener create(final android.app.AlertDialog dialog,
                                            final DialogClickListener listener){

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThenCallPrimary(dialog, listener, v);
                }
            };

        }

    }

    /**
     * 带图标弹出框-右按钮
     */
    static class TitlePrimaryClickFactory {
        /**
         * Captures the icon dialog's content view so that the callback receives it instead of the
         * button.
         */
        public static View.OnClickListener create(final AlertDialog dialog,
                                                  final DialogClickListener listener, final View contentView){
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThenCallPrimaryTitle(dialog, listener, contentView, v);
                }
            };
        }
    }

    /**
     * 单按钮内容居左弹出框-按钮
     */
    static class SingleLeftClickFactory {
        /**
         * Captures the content view; a click dismisses the dialog and then calls onPrimaryClick
         * with that view.
         */
        public static View.OnClickListener create(final AlertDialog dialog,
                                                  final DialogClickListener listener, final View contentView){

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThenCallPrimaryLeft(dialog, listener, contentView, v);
                }
            };

        }

    }

    /**
     * 单按钮弹出框-按钮
     */
    static class SingleClickFactory {
        /**
         * Same as SingleLeftClickFactory, but bound to the centered single-button layout.
         */
        public static View.OnClickListener create(final AlertDialog dialog,
                                                  final DialogClickListener listener, final View contentView) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThenCallPrimarySingle(dialog, listener, contentView, v);
                }
            };
        }
    }

    /**
     * 带图标弹出框-单按钮
     */
    static class TitleSingleClickFactory {
        /**
         * Forwards to callPrimaryTitle, which does not dismiss the dialog.
         */
        public static View.OnClickListener create(final DialogClickListener listener, final android.app.AlertDialog dialog,
                                                  final View contentView) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPrimaryTitle(listener, dialog, contentView, v);
                }
            };
        }
    }

    /**
     * 带图标弹出框-左按钮
     */
    static class TitleSecondaryClickFactory {
        /**
         * Forwards the left-button click of the icon dialog, with the button view, after a
         * dismiss.
         */
        public static View.OnClickListener create(final AlertDialog dialog, final DialogClickListener listener) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThenCallSecondaryTitle(dialog, listener, v);
                }
            };
        }
    }

    /**
     * 评价弹出框-好评
     */
    static class PraiseClickFactory {
        /**
         * Forwards to openMarketRating, which closes the dialog before opening the store page.
         */
        public static View.OnClickListener create(final AlertDialog dialog,
                final @NonNull Activity activity) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMarketRating(dialog, activity, v);
                }
            };
        }
    }

    /**
     * 评价弹出框-意见反馈
     */
    static class SayClickFactory {
        /**
         * Forwards to openFeedback, which starts the feedback screen and then closes the dialog.
         */
        public static View.OnClickListener create(final Activity activity, final AlertDialog dialog) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.openFeedback(activity,dialog, v);
                }
            };

        }
    }



    /**
     * 认购成功弹出框-使用优惠券
     */
    static class CouponClickFactory {

        /**
         * Forwards to dismissThenCallSecondaryInvest, so choosing to use a coupon reaches the
         * listener as a secondary click.
         */
        public static View.OnClickListener create(final AlertDialog dialog,
                                                final DialogClickListener listener) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThenCallSecondaryInvest(dialog, listener, v);
                }
            };
        }

    }

    /**
     * 评价弹出框-返回键监听
     */
    static class BackKeyListenerFactory {

        /**
         * Creates a new key listener on each call; every key decision is delegated to isBackKey.
         */
        public static DialogInterface.OnKeyListener create() {
            return new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return isBackKey(dialog, keyCode, event);
                }
            };
        }
    }

    /**
     * 认购成功弹出框-确定
     */
    static class ConfirmClickFactory {
        /**
         * Forwards to dismissThenCallPrimaryInvest, so confirming reaches the listener as a
         * primary click after the dismiss.
         */
        public static View.OnClickListener create(final AlertDialog invest_dialog,
                                                  final DialogClickListener listener) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissThenCallPrimaryInvest(invest_dialog, listener, v);
                }

            };
        }
    }
}
