/*
 * Draws a vertical milestone timeline down the centre of the view from a list of TimeLine entries
 * and a listened time. setData stores the list and the time, and onMeasure records the view width,
 * which onDraw needs to find the centre. For each entry onDraw draws a ring on the axis, the
 * minute threshold to its left and the price to its right, and a caption and a small bar below
 * them. It then draws the grey segment to the next entry, partly covered in the primary colour in
 * proportion to how far the listened minutes have progressed between the two thresholds.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenvaro.dalbevel.bean.TimeLine;

import java.util.List;

/**
 * 自定义view。时间轴里程碑界面
 */
public class TimeLineView extends View {
    /**
     * 线条宽度
     */
    private float lineWidth = 1f;
    /**
     * 浅色线条
     */
    private int lineColor;
    /**
     * 深色线条
     */
    private int primaryColor;
    /**
     * 文字颜色
     */
    private int textColor;
    /**
     * 强调色
     */
    private int accentColor;
    /**
     * 听课时长数字文字大小
     */
    private float minutesTextSize = 15;
    /**
     * 听课时长累计文字大小
     */
    private float totalTextSize = 15;
    /**
     * 圆点半径
     */
    private float dotRadius = 0f;
    /**
     * Stroke width of each milestone ring; also used, halved, to start and end the connecting
     * segments just clear of the ring.
     */
    private float dotStrokeWidth = 0f;
    /**
     * Vertical distance between milestone centres; startY advances by this much per entry.
     */
    private float itemHeight;
    /**
     * Extra downward shift for the caption under each milestone and for the bar below it.
     */
    private float verticalOffset;
    /**
     * 文字与中轴线的水平间距
     */
    private float horizontalMargin;
    /**
     * 底部文字间距
     */
    private float textPadding = 0f;
    /**
     * Half the height of the bar under each caption, and the corner radius of its rounded
     * rectangle.
     */
    private float cornerRadius;
    /**
     * 总时长累计文字
     */
    private String totalLabel = "听课时长累计";
    /**
     * Written by measureDimension during onMeasure and read by onDraw to place the centre axis at
     * viewWidth/2.
     */
    private float viewWidth;

    /**
     * Package-private paints reused across onDraw; their colour, style and stroke are reset before
     * each shape.
     */
    Paint paint;
    TextPaint textPaint;

    /**
     * All sizes are converted from dp or sp once here, so they are pixel values when onDraw uses
     * them.
     */
    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 初始化一些颜色、字体大小等
        lineWidth = dpToPx(context, 0.6f);
        itemHeight = dpToPx(context, 76);
        minutesTextSize = spToPx(context, 18);
        totalTextSize = spToPx(context, 13);
        horizontalMargin = dpToPx(context, 18);
        verticalOffset = dpToPx(context, 10);
        cornerRadius = dpToPx(context, 2);
        dotRadius = dpToPx(context, 4);
        dotStrokeWidth = dpToPx(context, 2);
        textPadding = dpToPx(context, 10);
        primaryColor = Color.parseColor("#14A7ED");
        lineColor = Color.parseColor("#E0E0E0");
        textColor = Color.parseColor("#999999");
        accentColor = Color.parseColor("#B2E2FA");
        textPaint = new TextPaint();
        paint = new Paint();
    }
    /**
     * dp转px
     * @param context
     * @param dpValue
     * @return
     */
    private float dpToPx(Context context, float dpValue) {
        // The scale is densityDpi divided by 160, e.g. 480dpi gives 3.0, so 76dp becomes 228.5px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float scale = displayMetrics.densityDpi/160.0F;
        return (dpValue * scale + 0.5F);
    }

    private float spToPx(Context context, float spValue) {
        Resources r = context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        // Uses scaledDensity so the text sizes follow the user's font scale setting.
        float scale = dm.scaledDensity;
        return (spValue * scale + 0.5F);
    }

    /**
     * Entries are drawn in list order, and their listen times are read as ascending thresholds in
     * minutes.
     */
    private List<TimeLine> timeLines;
    /**
     * 听课时长，分钟单位
     */
    private float listenMinutes;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        paint.setAntiAlias(true);
        // With no entries nothing is drawn, and the division by the first entry's listen time
        // further down is never reached.
        if (timeLines == null || timeLines.size() <= 0) {
            return;
        }
        // The lead-in line above the first ring is one fifth of itemHeight.
        float startY = itemHeight/5f;
        // line
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(viewWidth/2f, 0, viewWidth/2f, startY, paint);
        // Progress toward the first milestone, capped at 1, e.g. a first threshold of 30 and 15
        // listened minutes covers half the lead-in line.
        float tempWidth = Math.min(listenMinutes*1f/timeLines.get(0).getListenTime(), 1f);
        paint.setColor(primaryColor);
        canvas.drawLine(viewWidth/2f, 0, viewWidth/2f, tempWidth*startY, paint);
        // Moves startY to the centre of the first ring, one radius below the end of the lead-in
        // line.
        startY += dotRadius;
        for (int i = 0; i < timeLines.size(); i++) {
            TimeLine timeLine = timeLines.get(i);
            String minutes = timeLine.getListenTime()+"min";
            String price = "￥"+timeLine.getCoursePrice()+"元";
            paint.setStrokeWidth(dotStrokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(primaryColor);
            canvas.drawCircle(viewWidth/2f, startY, dotRadius, paint);
            // dot mid text
            textPaint.setColor(primaryColor);
            textPaint.setTextSize(minutesTextSize);
            Rect bounds = new Rect();
            textPaint.getTextBounds(minutes, 0,minutes.length(), bounds);
            // Half of descent plus ascent is negative, so subtracting it from startY puts the
            // baseline where the text is vertically centred on the ring.
            float tempWidth1 = (textPaint.descent()+textPaint.ascent())/2;
            float tempPrice = textPaint.measureText(minutes);
            // Right-aligns the minutes text against the axis by shifting left by its measured
            // width plus the margin.
            canvas.drawText(minutes, viewWidth/2f-tempPrice-horizontalMargin, startY-tempWidth1, textPaint);
            canvas.drawText(price, viewWidth/2f+horizontalMargin, startY-tempWidth1, textPaint);
            textPaint.setColor(textColor);
            textPaint.setTextSize(totalTextSize);
            /**
             * 算文字的实际高度
             */
            textPaint.getTextBounds(totalLabel, 0, totalLabel.length(), bounds);
            float tempPrice2 = (textPaint.descent()+textPaint.ascent())/2;
            // Kept in a field because the bar drawn at the end of this iteration spans the same
            // width as this caption.
            totalTextWidth = textPaint.measureText(totalLabel);
            canvas.drawText(totalLabel, viewWidth/2f-totalTextWidth-horizontalMargin, startY-tempPrice2*4+verticalOffset, textPaint);
            // mid text 底部
            boolean isLastItem = i==timeLines.size()-1;
            // The last entry's caption has two lines; StaticLayout breaks it at the newline.
            String midLabel = isLastItem?"名师专项课\n+针对性提升方案":"名师专项课";
            // The wrap width is half the view minus padding and margin, so the caption stays in
            // the right half.
            StaticLayout layout = new StaticLayout(midLabel, textPaint, (int) viewWidth/2-(int)textPadding-(int)horizontalMargin, Layout.Alignment.ALIGN_NORMAL,1.0f, 0.0f, true);
            // The translation is saved and restored so later drawing in this iteration keeps the
            // view's own coordinates.
            canvas.save();
            canvas.translate(viewWidth/2f + horizontalMargin, startY -tempPrice2*2+tempPrice2+verticalOffset);
            layout.draw(canvas);
            canvas.restore();
            // item bottom line
            paint.setColor(lineColor);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(lineWidth);
            // The last entry's trailing segment is only 0.8 of itemHeight, since no ring follows
            // it.
            canvas.drawLine(viewWidth/2f-lineWidth/2f, startY+dotRadius+dotStrokeWidth/2f, viewWidth/2f, startY+(isLastItem?itemHeight*0.8f:itemHeight)-dotRadius-dotStrokeWidth/2f, paint);
            if (!isLastItem) {
                // selected item bottom line
                int diffTime = timeLines.get(i+1).getListenTime() - timeLine.getListenTime();
                float percent = 0f;
                // If the listened minutes reach the next threshold the whole segment is filled;
                // otherwise the fraction is clamped to 0..1, e.g. thresholds 30 and 60 with 45
                // minutes give 0.5.
                if (timeLines.get(i+1).getListenTime() - listenMinutes>0) {
                    percent = Math.min((listenMinutes -timeLine.getListenTime())*1f/diffTime, 1f);
                    if (percent<0) {
                        percent = 0f;
                    }
                }else{
                    percent = 1f;
                }
                if (percent>0) {
                    paint.setColor(primaryColor);
                    float tempTop = (startY+dotRadius+dotStrokeWidth/2f);
                    float tempBottom = (startY+itemHeight-dotRadius-dotStrokeWidth/2f);
                    // Only the stretch between the two rings is scaled by percent, so half fill
                    // reaches halfway between this ring's edge and the next ring's edge.
                    float tempHeight = (tempBottom - tempTop)*percent;
                    float mHeight = tempTop + tempHeight;
                    canvas.drawLine(viewWidth/2f-lineWidth/2f, startY+dotRadius+dotStrokeWidth/2f, viewWidth/2f, mHeight, paint);
                }
            }else if(listenMinutes > timeLine.getListenTime()){
                paint.setColor(primaryColor);
                canvas.drawLine(viewWidth/2f-lineWidth/2f, startY+dotRadius+dotStrokeWidth/2f, viewWidth/2f, startY+itemHeight*0.8f-dotRadius-dotStrokeWidth/2f, paint);
            }
            // bottom roundRect
            paint.setColor(accentColor);
            // Works out to minus the caption width; it sets how far left the solid part of the bar
            // below reaches.
            float tempExceptWidth = totalTextWidth - totalTextWidth*2;
            // The bar sits under the caption, as wide as the caption and two corner radii high.
            RectF oval = new RectF(viewWidth/2f-horizontalMargin-totalTextWidth,startY-tempPrice2*4+verticalOffset*2, viewWidth/2f-horizontalMargin-totalTextWidth+totalTextWidth, startY-tempPrice2*4+verticalOffset*2+cornerRadius*2);
            // Every entry but the last gets an outlined bar whose right end is solid; the filled
            // part covers (i+1)/4 of the caption width, e.g. a quarter for the first entry and
            // half for the second, capped on the right by a round end.
            if (i<timeLines.size()-1) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(oval, cornerRadius, cornerRadius, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(viewWidth/2f-horizontalMargin-cornerRadius, startY-tempPrice2*4+verticalOffset*2+cornerRadius,cornerRadius, paint);
                canvas.drawRect(viewWidth/2f-horizontalMargin+tempExceptWidth*(i+1)/4, startY-tempPrice2*4+verticalOffset*2, viewWidth/2f-horizontalMargin-cornerRadius,startY-tempPrice2*4+verticalOffset*2+cornerRadius*2,paint);
            }else{
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(oval, cornerRadius, cornerRadius, paint);
            }
            startY+=itemHeight;
        }
    }

    /**
     * EXACTLY and AT_MOST both yield the spec size; any other mode leaves the result, and so
     * viewWidth, at 0.
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = size;
                break;
        }
        viewWidth = result;
        return result;
    }

    public void setData(List<TimeLine> timeLines, int time) {
        this.timeLines = timeLines;
        // The argument is divided by 60 to store minutes, so it is passed in seconds, e.g. 2700
        // gives 45 minutes.
        this.listenMinutes = time/60f;
        // postInvalidate schedules a redraw and can be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size still comes from super.onMeasure; this call only captures the width
        // for onDraw.
        measureDimension(widthMeasureSpec, true);
    }

    /**
     * Shared between the caption and bar steps of the same onDraw iteration.
     */
    private float totalTextWidth;

}
