/*
 * Draws a circular download progress indicator: a full track circle, a progress arc swept in
 * proportion to progress, and a downward arrow in the centre. onMeasure fixes a square size and
 * derives the arc bounds, radius and icon dimensions that onDraw reads. setProgress and
 * setProgressRate only update the sweep angle and request a redraw. One Paint is shared, and its
 * color is switched before each part is drawn.
 */
package com.dalbevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenvaro.dalbevel.R;

public class DownloadView extends View {
    /**
     * Progress scale for setProgress and the dvProgress attribute: progress 25 of 100 with a 360
     * degree sweep gives a 90 degree arc.
     */
    private float maxProgress = 100;
    private float strokeWidth;
    private int progressColor;
    private int trackColor;
    private int iconColor;

    private float startAngle;
    private float sweepAngle;

    private int size;
    private float radius;
    /**
     * Current arc angle in degrees, drawn from startAngle; the default of -90 starts at the top of
     * the circle and sweeps clockwise.
     */
    private float currentSweep;

    private float stemLength;
    private float arrowDepth;
    private float arrowWidth;

    private RectF arcBounds;
    private Paint paint;

    private Path path;

    public DownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    /**
     * Adds 0.5 as a rounding offset but still returns a float, so at density 2 one dp becomes 2.5
     * px.
     */
    private float dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    private void initAttributes(Context context, AttributeSet attributes) {
        TypedArray a = context.obtainStyledAttributes(attributes, R.styleable.DownloadView);

        progressColor = a.getColor(R.styleable.DownloadView_dvProgressColor, 0xFF0090F0);
        trackColor = a.getColor(R.styleable.DownloadView_dvTrackColor, 0xFFE3E3E3);
        iconColor = a.getColor(R.styleable.DownloadView_dvIconColor, 0xFF0090F0);

        startAngle = a.getFloat(R.styleable.DownloadView_dvStartAngle, -90);
        sweepAngle = a.getFloat(R.styleable.DownloadView_dvSweepAngle, 360);


        int initialProgress = a.getInt(R.styleable.DownloadView_dvProgress, 0);
        // The initial progress attribute uses the same 0 to maxProgress scale as setProgress.
        currentSweep = sweepAngle * initialProgress / maxProgress;

        strokeWidth = a.getDimension(R.styleable.DownloadView_dvStrokeWidth, dpToPx(1));

        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        arcBounds = new RectF();

        path = new Path();
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default by it (default 120 with AT_MOST 80
     * gives 80), and UNSPECIFIED keeps the default.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(trackColor);
        canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), radius, paint);

        paint.setColor(progressColor);
        canvas.drawArc(arcBounds, startAngle, currentSweep, false, paint);

        paint.setColor(iconColor);
        //绘制图标
        float x = size / 2;
        canvas.drawLine(x, x - stemLength, x, x + stemLength, paint);
        // Reset so each draw rebuilds the chevron instead of adding segments to the previous path.
        path.reset();
        path.moveTo(x - arrowWidth, x);
        path.lineTo(x, x + arrowDepth);
        path.lineTo(x + arrowWidth, x);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = measureSize(120, heightMeasureSpec);
        int width = measureSize(120, widthMeasureSpec);
        // Keeps the view square by using the smaller side; onDraw relies on this when it uses one
        // centre value for both axes.
        size = Math.min(width, height);
        setMeasuredDimension(size, size);

        // Insets the arc by half the stroke so the stroke stays inside the view. With size 120 and
        // stroke 2, the radius is 59 and each icon dimension is 59 / 2.4, about 24.6.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
        radius = (size - strokeWidth) / 2;

        stemLength = radius / 2.4f;
        arrowDepth = radius / 2.4f;
        arrowWidth = radius / 2.4f;
    }

    /**
     * Progress is not clamped, so values above 100 give sweeps past the configured angle;
     * postInvalidate lets this be called off the UI thread.
     */
    public void setProgress(int progress) {
        currentSweep = sweepAngle * progress / maxProgress;
        postInvalidate();
    }

    /**
     * Takes a fraction of the full sweep instead of a 0 to 100 value: rate 0.5 with a 360 degree
     * sweep draws 180 degrees.
     */
    public void setProgressRate(float rate) {
        currentSweep = sweepAngle * rate;
        postInvalidate();
    }
}
