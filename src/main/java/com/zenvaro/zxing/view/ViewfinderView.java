/*
 * Sizes the frame from the view's current dimensions on every call, so it follows layout changes.
 * The view redraws itself about every 16 ms to animate a scan line that crosses the frame from top
 * to bottom every two seconds. ScanManager reads getFramingRect to choose the camera area it
 * decodes.
 */
package com.zenvaro.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Scanner overlay: darkens everything outside a centred square frame, marks its corners and
 * sweeps a line down through it. ScanManager decodes only what lies under the frame.
 */
public class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF2F6FEB;
    private static final long SWEEP_MS = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by getFramingRect, so every caller gets this same object, overwritten on each call;
     * copy it to keep it.
     */
    private final Rect frame = new Rect();
    private final long start = System.currentTimeMillis();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The frame in view coordinates: a square of 70% of the shorter side, centred. */
    public Rect getFramingRect() {
        int w = getWidth(), h = getHeight();
        // Null before layout; both onDraw and ScanManager treat that as not ready.
        if (w == 0 || h == 0) {
            return null;
        }
        // For a 1080x1920 view: side 756, left 162, top 582.
        int side = Math.min(w, h) * 7 / 10;
        int left = (w - side) / 2, top = (h - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFramingRect();
        if (f == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        paint.setColor(MASK_COLOR);
        // Four bands, above, left of, right of and below the frame, leave the frame itself
        // undarkened.
        canvas.drawRect(0, 0, w, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, w, f.bottom, paint);
        canvas.drawRect(0, f.bottom, w, h, paint);

        paint.setColor(FRAME_COLOR);
        // Corner arms are a tenth of the frame's side and at least 4 pixels thick: a 756 side
        // gives arms of 75 and a thickness of 12.
        int len = f.width() / 10, thick = Math.max(4, len / 6);
        canvas.drawRect(f.left, f.top, f.left + len, f.top + thick, paint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + len, paint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + thick, paint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + len, paint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + len, f.bottom, paint);
        canvas.drawRect(f.left, f.bottom - len, f.left + thick, f.bottom, paint);
        canvas.drawRect(f.right - len, f.bottom - thick, f.right, f.bottom, paint);
        canvas.drawRect(f.right - thick, f.bottom - len, f.right, f.bottom, paint);

        // Example: 500 ms after creation the phase is 0.25, so the line sits a quarter of the way
        // down the frame.
        float phase = ((System.currentTimeMillis() - start) % SWEEP_MS) / (float) SWEEP_MS;
        int y = f.top + (int) (f.height() * phase);
        canvas.drawRect(f.left + thick, y, f.right - thick, y + 2, paint);
        // Only the frame area is redrawn, since nothing outside it moves.
        postInvalidateDelayed(16, f.left, f.top, f.right, f.bottom);
    }
}
