/*
 * Draws a match timeline chart with minutes on the x axis: the home trend is filled above a middle
 * line and the away trend below it, with 15-minute ticks and labels and event icons in a row above
 * (home) or below (away). setData stores the series and events and derives timeRange and
 * maxPlayedMinute from the last item of each series. onDraw recomputes all geometry from the
 * current size on each pass. drawTrend and drawEventIcon map minutes to x with the same fullWidth
 * / timeRange scale. Event bitmaps are decoded on first use per kind and cached in fields.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.MatchDetailLiveEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;

import java.util.List;

/**
 * 赛事详情直播数据图表，以时间为x轴
 */
public class FootballLiveChartView extends View {

    private Paint linePaint;
    private Paint textPaint;
    /**
     * Text size scales with the screen's long side: 25 px at 1920, about 16.7 px at 1280.
     */
    private float textSize;
    private float textHeight;
    private float gap;

    private final String halfTimeLabel = "HF";
    private final String minuteSuffix = "'";

    private int homeBgColor = AppUtils.getColorRes(R.color.event_bg_home);
    private int awayBgColor = AppUtils.getColorRes(R.color.event_bg_away);

    private int homeChartColor = AppUtils.getColorRes(R.color.event_chart_home);
    private int awayChartColor = AppUtils.getColorRes(R.color.event_chart_away);
    private int lineColor = AppUtils.getColorRes(R.color.event_line_color);
    private int textHintColor = AppUtils.getColorRes(R.color.text_hint_color);
    private int halfTimeColor = homeChartColor;

    /**
     * X-axis span in minutes: at least 90, widened by setData to the latest series minute.
     */
    private float timeRange = 90;
    private float pixelsPerMinute;

    /**
     * Latest minute reached by either series; events after it are not drawn.
     */
    private float maxPlayedMinute = 0;

    private float iconSize;
    private float spacing;
    private float margin;

    private Bitmap goalIcon;
    private Bitmap redCardIcon;
    private Bitmap yellowCardIcon;
    private Bitmap penaltyIcon;
    private Bitmap penaltyShootoutIcon;
    private Bitmap ownGoalIcon;
    private Bitmap cornerIcon;
    private Bitmap hongHuangCardIcon;
    private Bitmap freeBallIcon;
    private Bitmap changePlayerIcon;

    private float labelPadding;

    /**
     * Reused for every icon so onDraw allocates no rectangles.
     */
    private final Rect iconDst = new Rect();
    private final Rect iconSrc = new Rect();

    private List<MatchDetailLiveEntity.FootballLiveChartItem> homeItems;
    private List<MatchDetailLiveEntity.FootballLiveChartItem> awayItems;
    private List<MatchDetailLiveEntity.FootballLiveChartEvent> events;

    public FootballLiveChartView(Context context) {
        super(context);
        textSize = DisplayUtils.getScreenLongSide() * 25.0f / 1920f;
        gap = DisplayUtils.dpToPx(0.5f);

        iconSize = DisplayUtils.dpToPx(8.6f);
        spacing = DisplayUtils.dpToPx(0.5f);
        margin = DisplayUtils.dpToPx(8f);

        labelPadding = DisplayUtils.dpToPx(4.8f);

        initPaints();
    }

    public FootballLiveChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textSize = DisplayUtils.getScreenLongSide() * 25.0f / 1920f;
        gap = DisplayUtils.dpToPx(0.5f);

        iconSize = DisplayUtils.dpToPx(8.6f);
        spacing = DisplayUtils.dpToPx(0.5f);
        margin = DisplayUtils.dpToPx(8f);

        labelPadding = DisplayUtils.dpToPx(4.8f);

        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Rounds the corners of the filled trend paths with a 30 px radius.
        linePaint.setPathEffect(new CornerPathEffect(30));


        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textHintColor);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textHeight = Math.abs(fontMetrics.top+fontMetrics.bottom);
        // The floor keeps the label row at least textSize tall.
        if(textHeight < textSize) {
            textHeight = textSize;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 顶部文字区域
         */
        float startY = margin + (textHeight + gap) + (iconSize + spacing);

        /**
         * 总高度
         */
        float fullHeight = getHeight() - 2*(iconSize+spacing+margin) - (gap+textHeight);
        float pathHeight = fullHeight - 2*labelPadding;

        /**
         * 总宽度
         */
        float fullWidth = getWidth() - 2*margin;

        // fullWidth 900 and timeRange 90 give 10 px per minute.
        pixelsPerMinute = fullWidth / timeRange;
        /**
         * 绘制区域Y坐标
         */
        float drawableStartY = startY + labelPadding;

        // The midline equals drawableStartY + pathHeight / 2, so each team's half is pathHeight /
        // 2 tall.
        float drawableMiddleY = startY + fullHeight/2;

        float drawableEndY = drawableStartY + pathHeight;

        float drawableStartX = margin;
        float drawableEndX = margin + fullWidth;

        /**
         * 第一层作为容器，背景白色
         */
        linePaint.setColor(Color.WHITE);
        canvas.drawRect(drawableStartX, startY, drawableEndX, startY+fullHeight, linePaint);

        /**
         * 第二层为主队背景色
         */
        linePaint.setColor(homeBgColor);
        canvas.drawRect(drawableStartX, drawableStartY, drawableEndX, drawableMiddleY, linePaint);

        /**
         * 第三层为主队数据曲线
         */
        drawTrend(canvas, homeItems, drawableStartX, drawableMiddleY, fullWidth, pathHeight, homeChartColor);

        /**
         * 第四层为客队背景色
         */
        linePaint.setColor(awayBgColor);
        canvas.drawRect(drawableStartX, drawableMiddleY, drawableEndX, drawableEndY, linePaint);

        /**
         * 第五层为客队数据曲线
         */
        drawTrend(canvas, awayItems, drawableStartX, drawableMiddleY, fullWidth, pathHeight, awayChartColor);

        /**
         * 第六层为时间线
         */
        linePaint.setColor(lineColor);
        canvas.drawLine(drawableStartX, drawableMiddleY, fullWidth, drawableMiddleY, linePaint);

        float textStartY = margin;

        /**
         * 第七层为时间刻度和文字
         */
        for(int i=0, nextMinute=0; nextMinute<=timeRange; i++, nextMinute=15*i) {
            float startX = drawableStartX + (float)nextMinute*pixelsPerMinute;
            canvas.drawLine(startX, drawableStartY, startX, drawableEndY, linePaint);
            final String text;
            // Minute 45 gets the half-time label in halfTimeColor instead of a minute number.
            if(nextMinute == 45) {
                text = halfTimeLabel;
                textPaint.setColor(halfTimeColor);
            } else {
                text = nextMinute + minuteSuffix;
                textPaint.setColor(textHintColor);
            }
            float textWidth = textPaint.measureText(text);
            // Centers the label on its tick, with the baseline at the top margin.
            canvas.drawText(text, (startX-textWidth/2), textStartY, textPaint);
        }

        /**
         * 事件区域
         */
        if(events == null || events.size() <= 0) {
            return;
        }

        /**
         * 距离顶部
         */
        float homeIconStartY = margin + (textHeight + gap) + iconSize;

        /**
         * 距离底部
         */
        float awayIconStartY = getHeight() - margin;

        int eventSize = events.size();
        for (int i=0; i<eventSize; i++) {
            MatchDetailLiveEntity.FootballLiveChartEvent event = events.get(i);
            if(event.getHappenTime() > maxPlayedMinute) {
                // Returns rather than skipping, so drawing stops at the first event past
                // maxPlayedMinute and no later list entry is drawn.
                return;
            }
            // isHome 0 puts the icon in the bottom row; any other value uses the top row.
            float iconStartY = event.getIsHome() == 0 ? awayIconStartY : homeIconStartY;
            drawEventIcon(canvas, event.getKind(), event.getHappenTime(), drawableStartX, iconStartY, fullWidth);
        }
    }

    private void drawTrend(Canvas canvas, List<MatchDetailLiveEntity.FootballLiveChartItem> items,
                           float startX, float startY, float fullWidth, float pathHeight, int color) {
        if(items == null || items.size() == 0) {
            return;
        }
        // Builds a filled polygon from the midline through each data point and back down to the
        // midline at the last x.
        Path pathFill = new Path();
        pathFill.moveTo(startX, startY);

        int itemSize = items.size();
        float xRatio = fullWidth / timeRange;
        // One xy unit is a fifth of pathHeight, so a value of 2.5 reaches the edge of its half;
        // positive xy rises above the midline and negative falls below it.
        float yRatio = pathHeight / 5f;


        float endX = startX;
        for (int i=0; i<itemSize; i++) {
            MatchDetailLiveEntity.FootballLiveChartItem item = items.get(i);
            // Points with negative minutes are skipped.
            if(item.getCase_minutes() >= 0) {
                endX = startX + item.getCase_minutes()*xRatio;
                float endY = startY - (item.getXy()*yRatio);
                pathFill.lineTo(endX, endY);
            }
        }

        pathFill.lineTo(endX, startY);
        pathFill.lineTo(endX, startY);
        pathFill.lineTo(startX, startY);
        pathFill.lineTo(startX, startY);
        pathFill.close();
        linePaint.setColor(color);
        canvas.drawPath(pathFill, linePaint);
    }

    private void drawEventIcon(Canvas canvas, int kind, float happenMinute, float startX, float startY, float fullWidth) {
        Bitmap iconBitmap = getEventIcon(kind);
        if(canvas == null || iconBitmap == null) {
            return;
        }
        /**
         * 图标放在x轴标识的正上方
         */
        iconDst.left = (int) (startX + happenMinute/timeRange*fullWidth - iconSize/2);
        // startY is the icon's bottom edge; the icon extends iconSize above it.
        iconDst.top = (int) (startY - iconSize);
        iconDst.right = (int) (iconDst.left + iconSize);
        iconDst.bottom = (int) startY;

        iconSrc.left = 0;
        iconSrc.top = 0;
        // The source rect covers the whole bitmap, so the bitmap is scaled into the iconSize
        // square.
        iconSrc.right = iconBitmap.getWidth();
        iconSrc.bottom = iconBitmap.getHeight();

        canvas.drawBitmap(iconBitmap, iconSrc, iconDst, linePaint);
    }

    private Bitmap getEventIcon(int kind) {
        // Decodes each kind's bitmap once and caches it; kinds without a case return null, and
        // drawEventIcon then draws nothing.
        switch (kind) {
            case 1:
                if(goalIcon == null) {
                    goalIcon = AppUtils.decodeBitmapRes(R.drawable.match_event_jin_qiu);
                }
                return goalIcon;
            case 2:
                if(redCardIcon == null) {
                    redCardIcon = AppUtils.decodeBitmapRes(R.drawable.card_red);
                }
                return redCardIcon;
            case 3:
                if(yellowCardIcon == null) {
                    yellowCardIcon = AppUtils.decodeBitmapRes(R.drawable.card_yellow);
                }
                return yellowCardIcon;
            case 7:
                if(penaltyIcon == null) {
                    penaltyIcon = AppUtils.decodeBitmapRes(R.drawable.match_event_dian_qiu);
                }
                return penaltyIcon;
            case 8:
                if(ownGoalIcon == null) {
                    ownGoalIcon = AppUtils.decodeBitmapRes(R.drawable.match_event_wu_long);
                }
                return ownGoalIcon;
            case 9:
                if(hongHuangCardIcon == null) {
                    hongHuangCardIcon = AppUtils.decodeBitmapRes(R.drawable.match_hong_huang_card);
                }
                return hongHuangCardIcon;
            case 11:
                if(changePlayerIcon == null) {
                    changePlayerIcon = AppUtils.decodeBitmapRes(R.drawable.match_change_player);
                }
                return changePlayerIcon;
            case 13:
                if(penaltyShootoutIcon == null) {
                    penaltyShootoutIcon = AppUtils.decodeBitmapRes(R.drawable.match_event_dian_qiu_she_shi);
                }
                return penaltyShootoutIcon;
            case 15:
                if(cornerIcon == null) {
                    cornerIcon = AppUtils.decodeBitmapRes(R.drawable.card_corner);
                }
                return cornerIcon;
            case 17:
                if(freeBallIcon == null) {
                    freeBallIcon = AppUtils.decodeBitmapRes(R.drawable.match_event_free_ball);
                }
                return freeBallIcon;

        }
        return null;
    }

    public void setData(List<MatchDetailLiveEntity.FootballLiveChartItem> home,
                        List<MatchDetailLiveEntity.FootballLiveChartItem> away,
                        List<MatchDetailLiveEntity.FootballLiveChartEvent> events) {
        homeItems = home;
        awayItems = away;

        /**
         * X轴最大范围
         */
        timeRange = 90;

        /**
         * 赛事已进行的最大时间
         */
        maxPlayedMinute = 0;
        if(home != null && !home.isEmpty()) {
            // The last item of each list is taken as its latest minute: home ending at 93 and away
            // at 88 give timeRange 93 and maxPlayedMinute 93.
            MatchDetailLiveEntity.FootballLiveChartItem item = home.get(home.size()-1);
            if(item != null) {
                float minute = item.getCase_minutes();
                if(timeRange < minute) {
                    timeRange = minute;
                }

                if(maxPlayedMinute < minute) {
                    maxPlayedMinute = minute;
                }
            }
        }

        if(away != null && !away.isEmpty()) {
            MatchDetailLiveEntity.FootballLiveChartItem item = away.get(away.size()-1);
            if(item != null) {
                float minute = item.getCase_minutes();
                if(timeRange < minute) {
                    timeRange = minute;
                }

                if(maxPlayedMinute < minute) {
                    maxPlayedMinute = minute;
                }
            }
        }

        this.events = events;
    }
}
