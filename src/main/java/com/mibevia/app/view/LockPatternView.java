/*
 * Maps touches to cells of a 3x3 grid laid out inside the padding. Each hit cell is marked in
 * drawn and appended to pattern, and a cell jumped over in a straight line is added before it.
 * onDraw strokes a path through the chosen cell centres, extended to the finger while drawing,
 * then rings every cell, with filled cells in the mode colour. The listener hears the start, each
 * added cell, a copy of the pattern on lift, and clears.
 */
package com.mibevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture grid. A finger drawn across the cells builds the pattern; the listener hears the
 * start, each added cell, the finished pattern and a clear.
 */
public class LockPatternView extends View {

    /**
     * Nine shared instances, one per cell, so equal cells are the same object; of() needs row and
     * column in 0..2 or the array access throws.
     */
    public static final class Cell {
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private static final int COLOR_IDLE = Color.parseColor("#cccccc");
    private static final int COLOR_CORRECT = Color.parseColor("#f08519");
    private static final int COLOR_WRONG = Color.parseColor("#ff3b30");

    /**
     * Cells in drawing order. drawn mirrors which cells are in this list, so a cell can be taken
     * at most once per pattern.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener listener;
    /**
     * Only Wrong changes the drawing: it selects COLOR_WRONG, while Correct and Animate both use
     * COLOR_CORRECT.
     */
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inProgress;
    private boolean tactileFeedback;
    /**
     * -1 means no finger position yet; onDraw only runs the path on to the finger when touchX is
     * non-negative.
     */
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setAlpha(160);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Resets pattern and drawn together and returns to Correct mode; inProgress and the touch
     * position are left as they are.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    /**
     * With no padding and a width of 300, cells are 100 wide and column 2 centres at 250.
     */
    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    /**
     * Both the hit area and the drawn ring use 30% of the smaller cell side, so touches near the
     * cell corners miss.
     */
    private float radius() {
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unless both dimensions are exact, the view is made square at its smaller measured side.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(side, side);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int active = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
        float r = radius();
        // rewind reuses the path object; the lines join cell centres in drawing order.
        if (!pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell c = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(c.column), centerY(c.row));
                } else {
                    path.lineTo(centerX(c.column), centerY(c.row));
                }
            }
            if (inProgress && touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            linePaint.setColor(active);
            // setColor also replaces the alpha with the colour's own, so the translucency has to
            // be set again after it.
            linePaint.setAlpha(160);
            canvas.drawPath(path, linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                boolean on = drawn[row][col];
                ringPaint.setColor(on ? active : COLOR_IDLE);
                canvas.drawCircle(centerX(col), centerY(row), r, ringPaint);
                if (on) {
                    dotPaint.setColor(active);
                    canvas.drawCircle(centerX(col), centerY(row), r / 3, dotPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty grid, even while the last pattern is still
                // shown.
                clearPattern();
                touchX = x;
                touchY = y;
                if (addHit(x, y)) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    notifyCellAdded();
                } else if (inProgress) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                touchX = x;
                touchY = y;
                // Batched historical samples are replayed in order before the latest point, so a
                // fast stroke still passes through each cell it crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A lift with no cell hit reports nothing. The listener gets a copy, so later
                // touches cannot change the list it holds.
                if (!pattern.isEmpty()) {
                    inProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel resets only a gesture that had started, and reports the clear after the
                // reset.
                if (inProgress) {
                    inProgress = false;
                    clearPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        // A stroke that began between cells starts here on its first hit, with onPatternStart sent
        // before the cell callback.
        boolean wasEmpty = pattern.isEmpty();
        if (addHit(x, y)) {
            if (wasEmpty) {
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
            }
            notifyCellAdded();
        }
    }

    /**
     * Passes the live list, which keeps changing as cells are added. The flag makes the vibration
     * ignore the system's touch-feedback setting.
     */
    private void notifyCellAdded() {
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (listener != null) {
            listener.onPatternCellAdded(pattern);
        }
    }

    /** Adds the cell under (x, y), with the cell it jumped over first; true if one was added. */
    private boolean addHit(float x, float y) {
        // The int cast truncates toward zero, so a touch less than one cell above or left of the
        // grid maps to 0 and is rejected only by the radius check.
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        int col = (int) ((x - getPaddingLeft()) / cellWidth());
        if (row < 0 || row > 2 || col < 0 || col > 2 || drawn[row][col]
                || Math.hypot(x - centerX(col), y - centerY(row)) > radius()) {
            return false;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = row - last.row;
            int dc = col - last.column;
            // A cell is skipped over only when both deltas are 0 or ±2. For example, (0,0) to
            // (2,2) adds (1,1) first, while (0,0) to (1,2) adds nothing in between.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                int midRow = last.row + dr / 2;
                int midCol = last.column + dc / 2;
                // A middle cell that is already drawn is not added a second time.
                if (!drawn[midRow][midCol]) {
                    add(Cell.of(midRow, midCol));
                }
            }
        }
        add(Cell.of(row, col));
        return true;
    }

    private void add(Cell cell) {
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
    }
}
