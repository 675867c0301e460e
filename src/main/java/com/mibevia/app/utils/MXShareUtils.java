/*
 * show opens a bottom PopupWindow with five rows. The first four call the share method for their
 * app, and the last reports onCancel. Each share method gives share a target: a fixed activity
 * component or a package name. share builds a text/plain ACTION_SEND intent, aims it at that
 * target when an activity resolves, and otherwise wraps the unaimed intent in the system chooser.
 * It then marks the share pending. The owning screen must forward its onResume here, so a pending
 * share is reported once through onSuccess.
 */
package com.mibevia.app.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shares a title, text and link through Android's share intent, aimed at the WeChat, Moments,
 * Weibo or QQ app when it is installed, else through the system chooser. Android reports no share
 * result, so returning to the screen after a share counts as success.
 */
public class MXShareUtils {
    public static class ShareContent {
        public String title;
        public String text;
        public String imageUrl;
        public String connectUrl;
    }

    public interface ShareListener {
        void onSuccess();

        void onFailure();

        void onCancel();
    }

    private final Activity activity;
    private final ShareContent content;
    private ShareListener listener;
    /**
     * True from a successful startActivity until the next onResume, so each launched share gives
     * exactly one onSuccess.
     */
    private boolean pending;

    public MXShareUtils(Activity activity) {
        this(activity, null);
    }

    public MXShareUtils(Activity activity, ShareContent content) {
        this.activity = activity;
        this.content = content;
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /** Shows the share sheet at the bottom of the window holding the parent view. */
    public void show(View parent) {
        // Converts 14 dp to pixels: at density 3.0 the padding is 42 px.
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popup = new PopupWindow(sheet, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        String[] labels = {"微信好友", "微信朋友圈", "新浪微博", "QQ", "取消"};
        for (int i = 0; i < labels.length; i++) {
            // which is a final copy of the loop index for the click lambda. The row order in
            // labels must match the cases in the switch below.
            final int which = i;
            TextView item = new TextView(activity);
            item.setText(labels[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                // Dismissing first keeps the sheet from staying over the screen while another app
                // takes over.
                popup.dismiss();
                switch (which) {
                    case 0: shareToWechat(); break;
                    case 1: shareToWechatMoments(); break;
                    case 2: shareToWeibo(); break;
                    case 3: shareToQQ(); break;
                    // The fifth row and any later ones end up here. Tapping outside the sheet
                    // dismisses it without calling the listener.
                    default: if (listener != null) listener.onCancel();
                }
            });
            sheet.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void shareToWechat() {
        // Both WeChat targets name an exact activity, one for chats and one for the timeline,
        // while Weibo and QQ name only a package.
        share(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
    }

    public void shareToWechatMoments() {
        share(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
    }

    public void shareToWeibo() {
        share("com.sina.weibo");
    }

    public void shareToQQ() {
        share("com.tencent.mobileqq");
    }

    /** Reports a share that was handed to another app once the user is back. */
    public void onResume() {
        if (pending) {
            pending = false;
            AppState.shareFlag = true;
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    private void share(Object target) {
        // Without content no intent is sent, and the listener gets onFailure straight away.
        if (content == null) {
            if (listener != null) listener.onFailure();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.title);
        String text = TextUtils.isEmpty(content.text) ? content.title : content.text;
        // The text falls back to the title when it is empty, and the link follows after one space.
        // Text "A" with link "u" sends "A u".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content.connectUrl) ? text : text + " " + content.connectUrl);
        // A copy is made so the chooser fallback still gets the plain intent without a component
        // or package set.
        Intent aimed = new Intent(intent);
        if (target instanceof ComponentName) {
            aimed.setComponent((ComponentName) target);
        } else {
            aimed.setPackage((String) target);
        }
        // When the target app has no matching activity, for example because it is not installed,
        // the chooser titled "分享到" opens instead.
        if (IntentUtil.isIntentAvailable(activity, aimed)) {
            intent = aimed;
        } else {
            intent = Intent.createChooser(intent, "分享到");
        }
        try {
            activity.startActivity(intent);
            // pending is set only after startActivity returns. An exception from it is reported as
            // onFailure and leaves nothing pending.
            pending = true;
        } catch (Exception e) {
            if (listener != null) listener.onFailure();
        }
    }
}
