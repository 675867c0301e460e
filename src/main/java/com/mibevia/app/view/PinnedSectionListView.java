/*
 * Draws a copy of the section row that the first visible row belongs to on top of the list's own
 * children, pinned under the top padding with an optional shadow beneath it. This only happens
 * when the adapter implements PinnedSectionCallback; otherwise nothing extra is drawn. When the
 * next section row reaches the pinned copy, the copy moves up by the overlap, so the new section
 * pushes it off. List positions become adapter positions by subtracting the header count.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * An XListView whose adapter marks section rows (PinnedSectionCallback): the section of the top
 * row stays drawn at the top until the next section pushes it away.
 */
public class PinnedSectionListView extends XListView {
    public interface PinnedSectionCallback {
        boolean isItemPinned(int position);
    }

    /**
     * The shadow fades from 20% black to transparent and is drawn 4dp tall under the pinned row.
     */
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x33000000, 0x00000000});
    private ListAdapter sectionAdapter;
    private View pinnedView;
    /**
     * Holds the view type of pinnedView, and is -1 before any pinned row has been built.
     */
    private int pinnedType = -1;
    private boolean shadowVisible = true;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionAdapter = adapter;
        // The old pinned view came from the previous adapter, so it is dropped instead of being
        // offered for reuse.
        pinnedView = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setShadowVisible(boolean visible) {
        super.setShadowVisible(visible);
        shadowVisible = visible;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so that the pinned copy lands on top of them.
        super.dispatchDraw(canvas);
        if (!(sectionAdapter instanceof PinnedSectionCallback) || getChildCount() == 0) {
            return;
        }
        PinnedSectionCallback callback = (PinnedSectionCallback) sectionAdapter;
        int headers = getHeaderViewsCount(), count = sectionAdapter.getCount();
        // With one header, list position 5 is adapter position 4. A header or footer at the top
        // gives a value outside 0..count-1, and nothing is pinned.
        int first = getFirstVisiblePosition() - headers;
        if (first < 0 || first >= count) {
            return;
        }
        int section = first;
        // Walks back from the top row to the nearest section row at or above it.
        while (section >= 0 && !callback.isItemPinned(section)) {
            section--;
        }
        // Nothing is drawn when no section row lies above, or when the top row is itself the
        // section row and has not yet slid under the top padding, because the real row is still
        // fully shown.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        int type = sectionAdapter.getItemViewType(section);
        // The previous pinned view goes back to the adapter for reuse only when its view type
        // matches.
        pinnedView = sectionAdapter.getView(section, type == pinnedType ? pinnedView : null, this);
        pinnedType = type;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The copy is measured at the padded width and at its own natural height.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = pinnedView.getMeasuredHeight();
        pinnedView.layout(0, 0, width, height);
        int offset = 0;
        // Looks through the visible rows below the top one for the next section row, and only the
        // first one found matters.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < count && callback.isItemPinned(position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                // With a pinned height of 40 and the next section row 25 px below the padding, the
                // offset is -15 and the copy slides up. A section row further down than the height
                // gives an offset of 0.
                offset = Math.min(0, top - height);
                break;
            }
        }
        canvas.save();
        // The copy was laid out at 0,0, so the translation moves its origin to the padded top-left
        // corner.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            shadow.setBounds(0, height, width, height + (int) (4 * getResources().getDisplayMetrics().density));
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
