/*
 * Opens three sample screens by explicit intent and drives their popups and lists with hand-made
 * input: an item picker with date and option popups, a custom keyboard that pops up per field, and
 * pull-to-refresh lists. popup reads the content view of the latest PopupWindow the application
 * shadow recorded, and find searches that tree for a label or a NumberPicker. touch and pullUp
 * build raw MotionEvents so the views go through their own touch handling. Each test interacts,
 * lets the driver run, then asserts on the texts.
 */
package com.mibevia.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mibevia.AppDriver;
import com.mibevia.R;
import com.mibevia.app.service.BackgroundApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The first commit's demo screens, opened from their manifest entries. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = BackgroundApp.driver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // The explicit intent is built on the application context and targets the given class
        // directly.
        return app.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static View popup() {
        // This is read again on every call, so after a tap that raises a new popup, the next call
        // sees the new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The first view under root whose text is label, or the first NumberPicker when label is null. */
    private static View find(View root, String label) {
        // Depth-first pre-order search: the root is tested before its children, and children are
        // visited left to right, so the first hit in that order wins. A non-null label needs an
        // exact match on the whole text of any TextView, including buttons.
        if (label == null ? root instanceof NumberPicker : root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The ViewGroup test sits in the loop condition, so leaf views skip the loop and fall
        // through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (1,1) in the view's own coordinates, with the same timestamp and meta
        // state 0, make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Scrolls the list to its end and drags it up past the footer. */
    private void pullUp(PullToRefreshListView refresh) {
        ListView list = refresh.getRefreshableView();
        // Jumping to the last row first makes the drag read as pulling past the end of the list
        // instead of scrolling it.
        list.setSelection(list.getCount() - 1);
        app.run(100);
        long now = SystemClock.uptimeMillis();
        // The finger moves up 400 pixels in total: a 20-pixel first move, then two large ones.
        // Event times step 0, 1, 2, 3 ms after now.
        int[] ys = {450, 430, 250, 50};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i, action, 100, ys[i], 0));
        }
        // The release comes at +9 ms at the last y, then 500 of run time lets the refresh complete
        // before the next pull.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 9, MotionEvent.ACTION_UP, 100, 50, 0));
        app.run(500);
    }

    @Test
    public void itemPickerDemoShowsThePickedMonthAndAddress() {
        DemoItemPickerActivity demo = open(DemoItemPickerActivity.class);
        TextView time = (TextView) demo.findViewById(R.id.tvTime);
        time.performClick();
        ((NumberPicker) find(popup(), null)).setValue(2020);
        find(popup(), "确定").performClick();
        assertTrue(time.getText().toString(), time.getText().toString().matches("2020-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        demo.findViewById(R.id.tvOptions).performClick();
        // Confirming the option popup without changes reports the default selection as a
        // comma-joined toast.
        find(popup(), "确定").performClick();
        assertEquals("北京市,北京市,朝阳区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardDemoTypesEachFieldsOwnKeys() {
        MinXinKeyboardDemoActivity demo = open(MinXinKeyboardDemoActivity.class);
        EditText num = (EditText) demo.findViewById(R.id.et_show_keyboard2);
        touch(num);
        // After the touch, 100 of run time lets the field's keyboard popup appear before find
        // reads it; the next field raises its own popup with a different key set.
        app.run(100);
        find(popup(), "7").performClick();
        find(popup(), "0").performClick();
        assertEquals("70", num.getText().toString());
        EditText symbol = (EditText) demo.findViewById(R.id.et_show_keyboard3);
        touch(symbol);
        app.run(100);
        find(popup(), "@").performClick();
        assertEquals("@", symbol.getText().toString());
    }

    @Test
    public void pullToRefreshDemosListTwentyItemsAndLoadMoreUpToTwentyThree() {
        PullToRefreshDemoActivity demo = open(PullToRefreshDemoActivity.class);
        assertTrue(AppDriver.texts(demo).contains("下拉刷新Demo"));
        ListView list = ((PullToRefreshListView) demo.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("item 19", ((TextView) list.getAdapter().getView(19, null, list)).getText().toString());
        // Four pull-ups take the adapter from 20 to only 23 rows, and afterwards the mode is
        // PULL_FROM_START alone.
        for (int i = 0; i < 4; i++) {
            pullUp((PullToRefreshListView) demo.findViewById(R.id.listView));
        }
        assertEquals(23, list.getAdapter().getCount());
        assertEquals(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START,
                ((PullToRefreshListView) demo.findViewById(R.id.listView)).getMode());

        // The fragment-hosted variant uses the same listView id and also starts with 20 rows.
        Activity hosted = open(PullToRefreshDemoFragmentActivity.class);
        assertTrue(AppDriver.texts(hosted).contains("Fragment Demo"));
        ListView fragmentList = ((PullToRefreshListView) hosted.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(20, fragmentList.getAdapter().getCount());
    }
}
