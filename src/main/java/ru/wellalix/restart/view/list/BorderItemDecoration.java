/*
 * Draws a border around each visible child of a RecyclerView after the children are drawn, so the
 * lines lie on top of the items. From each child's adapter position it decides which sides lie on
 * the outer edge of the grid. Outer sides get the full stroke width and inner sides get half.
 * spanCount is refreshed from the layout manager at the start of every draw, before
 * getBorderStrokeMatrix reads it.
 */
package ru.wellalix.restart.view.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Класс для отрисовки сетки из границ в сравнение с обычной отрисовкой (прямоугольника)
 */
public class BorderItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int color;
    private int strokeWidth;

    private static final int STROKE_HALF = 0;
    private static final int STROKE_FULL = 1;

    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    public BorderItemDecoration(int color, int strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layouManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so the grid check must come first or
        // every grid would be treated as one column.
        if (layouManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layouManager).getSpanCount();
        } else if (layouManager instanceof LinearLayoutManager) {
            spanCount = 1;
        }

        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }

        // Integer division rounds down to the first position of the last row: with 10 items and 3
        // columns, (10 - 1) / 3 * 3 = 9.
        int lastLinePosition = (adapter.getItemCount() - 1) / spanCount * spanCount;

        int[] gaps = new int[4];
        Rect rectangle = new Rect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        int visibleCount = parent.getChildCount();
        for (int i = 0; i < visibleCount; ++i) {
            View view = parent.getChildAt(i);
            if (view.getVisibility() == View.INVISIBLE) {
                continue;
            }

            view.getDrawingRect(rectangle);
            // getDrawingRect gives the view's own local bounds, so they are moved to the view's
            // position in the parent, translation included.
            rectangle.offsetTo((int) view.getX(), (int) view.getY());


            getBorderStrokeMatrix(gaps, parent.getChildAdapterPosition(view), lastLinePosition);

            // LEFT - Draw the left line
            paint.setStrokeWidth(gaps[LEFT] == 1 ? strokeWidth : strokeWidth / 2);
            // strokeWidth / 2 is integer division, so a width of 3 gives inner lines of 1, and a
            // width of 1 gives 0, which Paint draws as a hairline.
            c.drawLine(rectangle.left, rectangle.bottom, rectangle.left, rectangle.top, paint);

            // TOP - Draw the top line
            paint.setStrokeWidth(gaps[TOP] == 1 ? strokeWidth : strokeWidth / 2);
            c.drawLine(rectangle.left, rectangle.top, rectangle.right, rectangle.top, paint);

            // RIGHT - Draw the right line
            paint.setStrokeWidth(gaps[RIGHT] == 1 ? strokeWidth : strokeWidth / 2);
            c.drawLine(rectangle.right, rectangle.top, rectangle.right, rectangle.bottom, paint);

            // BOTTOM - Draw the bottom line
            paint.setStrokeWidth(gaps[BOTTOM] == 1 ? strokeWidth : strokeWidth / 2);
            c.drawLine(rectangle.right, rectangle.bottom, rectangle.left, rectangle.bottom, paint);
        }
    }

    /**
     * Sets each side to 1 if it is an outer edge and 0 otherwise. With 3 columns and
     * lastLinePosition 9, position 5 gives LEFT 0, TOP 0, RIGHT 1 and BOTTOM 0.
     */
    private void getBorderStrokeMatrix(int[] out, int position, int lastLinePosition) {
        out[LEFT] = position % spanCount == 0 ? 1 : 0;
        out[TOP] = position < spanCount ? 1 : 0;
        out[RIGHT] = position % spanCount == spanCount - 1 ? 1 : 0;
        out[BOTTOM] = position >= lastLinePosition ? 1 : 0;
    }
}
