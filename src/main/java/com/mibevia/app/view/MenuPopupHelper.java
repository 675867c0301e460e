/*
 * forView keeps one helper per anchor view, so repeat taps on the same anchor share one popup
 * state. show() works as a toggle: while the menu is open it just closes it. Otherwise it builds
 * the menu in code, with a badge taken from the unread totals, and places it under the anchor at
 * the top end of the window. Tapping a row closes the menu and starts that row's screen. The
 * listener fires on every close.
 */
package com.mibevia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibevia.R;
import com.mibevia.app.activity.CustomServiceActivity;
import com.mibevia.app.activity.InformationCenterActivity;
import com.mibevia.app.utils.AppState;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The home top bar's menu, one per anchor view: 消息中心 (with the unread count) and 咨询客服.
 * A tap opens that screen. The listener hears when the menu closes, after a tap or otherwise.
 */
public class MenuPopupHelper {
    public interface MenuPopupListener {
        void onPopupItemClick();
    }

    /**
     * Weak keys let an anchor that is no longer used be collected together with its helper.
     */
    private static final Map<View, MenuPopupHelper> HELPERS = new WeakHashMap<>();
    /**
     * Replaced on each show; the row click handlers read this field, so they dismiss whichever
     * popup is current.
     */
    public PopupWindow popupWindow;
    private MenuPopupListener listener;

    public static MenuPopupHelper forView(View anchor) {
        MenuPopupHelper helper = HELPERS.get(anchor);
        if (helper == null) {
            helper = new MenuPopupHelper();
            HELPERS.put(anchor, helper);
        }
        return helper;
    }

    public void setListener(MenuPopupListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, Activity activity, View rootView) {
        // A second call while the menu is open closes it instead of reopening it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(4 * density);
        menu.setBackground(background);
        // The counts are read when the menu opens; changes while it is open are not shown.
        addItem(menu, activity, "消息中心", AppState.unreadMessageCount + AppState.unreadNoticeCount, InformationCenterActivity.class);
        addItem(menu, activity, "咨询客服", 0, CustomServiceActivity.class);
        // Focusable, with an empty background and outside touches enabled, so a tap outside the
        // popup or the back key closes it.
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new GradientDrawable());
        popupWindow.setOutsideTouchable(true);
        // Runs on every dismissal, whether it comes from a row tap, an outside tap or the toggle.
        popupWindow.setOnDismissListener(() -> {
            if (listener != null) {
                listener.onPopupItemClick();
            }
        });
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // y is just below the anchor in window coordinates; x is an 8dp inset from the end edge,
        // because of END gravity.
        popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.END, (int) (8 * density), location[1] + anchor.getHeight());
    }

    private void addItem(LinearLayout menu, Activity activity, String title, int count, Class<? extends Activity> target) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        TextView name = new TextView(activity);
        name.setText(title);
        name.setTextSize(15);
        name.setTextColor(0xFF333333);
        row.addView(name);
        if (count > 0) {
            TextView badge = new TextView(activity);
            // Above 99 the number is dropped and the tck_point_02 drawable is used instead, e.g.
            // 120 shows an empty badge; a count of 0 or less gets no badge.
            badge.setText(count > 99 ? "" : String.valueOf(count));
            badge.setBackgroundResource(count > 99 ? R.drawable.tck_point_02 : R.drawable.tck_point_01);
            badge.setTextSize(10);
            badge.setTextColor(0xFFFFFFFF);
            badge.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (8 * density);
            row.addView(badge, params);
        }
        // Dismissing first fires the close listener, and only then is the target screen started.
        row.setOnClickListener(v -> {
            popupWindow.dismiss();
            activity.startActivity(new Intent(activity, target));
        });
        // Each row is a fixed 140 by 44 dp.
        menu.addView(row, new LinearLayout.LayoutParams((int) (140 * density), (int) (44 * density)));
    }
}
