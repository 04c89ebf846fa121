// Stand-in for MagicIndicator's LinePagerIndicator: a rounded line at the bottom under the
// selected title (MODE_EXACTLY: lineWidth wide and centred; otherwise the title's width).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PositionData> positions = Collections.emptyList();
    private List<Integer> colors = Collections.emptyList();
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float yOffset;
    private float roundRadius;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions.isEmpty() || position >= positions.size()) return;
        PositionData p = positions.get(position);
        float left = p.mLeft;
        float right = p.mRight;
        if (mode == MODE_EXACTLY) {
            left = p.horizontalCenter() - lineWidth / 2;
            right = left + lineWidth;
        }
        if (offset > 0 && position + 1 < positions.size()) {
            float shift = (positions.get(position + 1).horizontalCenter() - p.horizontalCenter()) * offset;
            left += shift;
            right += shift;
        }
        // Colours are not blended while scrolling, and pages past the end of the list reuse its
        // last colour; the library blends neighbouring colours and cycles through the list.
        if (!colors.isEmpty()) paint.setColor(colors.get(Math.min(position, colors.size() - 1)));
        rect.set(left, getHeight() - lineHeight - yOffset, right, getHeight() - yOffset);
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    public void setColors(Integer... colors) { this.colors = Arrays.asList(colors); }

    public List<Integer> getColors() { return colors; }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    public float getLineHeight() { return lineHeight; }

    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    public float getYOffset() { return yOffset; }

    public void setYOffset(float yOffset) { this.yOffset = yOffset; }

    public float getRoundRadius() { return roundRadius; }

    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }

    public Interpolator getStartInterpolator() { return startInterpolator; }

    public void setStartInterpolator(Interpolator interpolator) { startInterpolator = interpolator; }

    public Interpolator getEndInterpolator() { return endInterpolator; }

    public void setEndInterpolator(Interpolator interpolator) { endInterpolator = interpolator; }

    public int getSelectedPosition() { return position; }
}
