/*
 * Draws a trend chart from a TrendData. It shows an optional multi-line title column, then a
 * legend column with one label per row. Each item gets a circle placed in the row given by its
 * position, joined to the previous circle by a grey line. All sizes derive from the view's padded
 * height and width and the 11sp text size; setData only stores the data and redraws.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * 走势图: 左侧为各行的图例(如红/走/黑), 右侧每个结果按所在行(position)画一个点, 并依次连线
 */
public class MatchTrendView extends View {

    private TrendData data;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MatchTrendView(Context context) {
        this(context, null);
    }

    public MatchTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(TrendData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        // The row count follows the legends, with 3 rows when there are none.
        int rows = data.legends != null && data.legends.size() > 0 ? data.legends.size() : 3;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float height = getHeight() - top - getPaddingBottom();
        float rowHeight = height / rows;
        // The title and legend columns are each 2.5 text sizes wide, and each column takes space
        // from the left only when present.
        float legendWidth = paint.getTextSize() * 2.5f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Added to a centre y to get a text baseline that centres the text vertically; e.g. ascent
        // -10 and descent 3 give 3.5.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        if (data.title != null) {
            String[] lines = data.title.split("\n");
            float lineHeight = fm.descent - fm.ascent;
            // The first baseline is lifted by half the extra lines so the block is centred; two
            // lines of height 14 start 7 px above the centre.
            float y = top + height / 2 - lineHeight * (lines.length - 1) / 2 + textOffset;
            paint.setColor(Color.GRAY);
            for (String line : lines) {
                canvas.drawText(line, left + legendWidth / 2, y, paint);
                y += lineHeight;
            }
            left += legendWidth;
        }
        if (data.legends != null) {
            for (int i = 0; i < data.legends.size(); i++) {
                TrendItem legend = data.legends.get(i);
                paint.setColor(legend.textColor);
                canvas.drawText(legend.text == null ? "" : legend.text, left + legendWidth / 2,
                        top + rowHeight * i + rowHeight / 2 + textOffset, paint);
            }
            left += legendWidth;
        }
        if (data.items == null || data.items.isEmpty()) {
            return;
        }
        int count = data.items.size();
        // The width left after the columns is shared equally, one slot per item.
        float slot = (getWidth() - getPaddingRight() - left) / count;
        // The radius is a quarter of the smaller of slot width and row height, and the line width
        // is a third of the radius.
        float radius = Math.min(slot, rowHeight) / 4;
        float lastX = 0, lastY = 0;
        paint.setStrokeWidth(radius / 3);
        for (int i = 0; i < count; i++) {
            TrendItem item = data.items.get(i);
            // Positions outside the rows are clamped to the top or bottom row.
            int row = Math.max(0, Math.min(rows - 1, item.position));
            float x = left + slot * i + slot / 2;
            float y = top + rowHeight * row + rowHeight / 2;
            // The connecting line is drawn before the current circle, so the circle covers its
            // end.
            if (i > 0) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            paint.setColor(item.color);
            canvas.drawCircle(x, y, radius, paint);
            if (item.text != null && item.text.length() > 0) {
                paint.setColor(item.textColor);
                canvas.drawText(item.text, x, y + textOffset, paint);
            }
            lastX = x;
            lastY = y;
        }
    }

    public static class TrendData {
        /** 左侧标题, 可为空 */
        public String title;
        /** 各行的图例, 第i项对应position为i的行 */
        public ArrayList<TrendItem> legends;
        /** 依次各个结果 */
        public ArrayList<TrendItem> items;
    }

    public static class TrendItem {
        public String text;
        public int textColor = Color.WHITE;
        public int color = Color.GRAY;
        /** 所在行: 0 顶部, 1 中间, 2 底部 */
        public int position;
    }
}
