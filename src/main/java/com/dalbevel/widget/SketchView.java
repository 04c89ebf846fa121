package com.dalbevel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A drawing board over a source picture. Tools: 0 pen, 1 line, 2 eraser, 3 rectangle (the shapes
 * of {@link #setDrawShape}: 0 pen, 1 line, 2 oval, 3 rectangle). Strokes can be undone and redone;
 * {@link #getBitmap()} gives the picture with the strokes, {@link #getSavePath()} the file it is
 * written to ("" while nothing is drawn).
 */
public class SketchView extends View {

    public interface SketchListener {
        void onDrawStart();

        void onDrawMove();

        void onDrawEnd();
    }

    public static final int SHAPE_PEN = 0;
    public static final int SHAPE_LINE = 1;
    public static final int SHAPE_OVAL = 2;
    public static final int SHAPE_RECT = 3;
    private static final int SHAPE_ERASER = -1;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;
        final int shape;
        float startX, startY, endX, endY;

        Stroke(Paint paint, int shape) {
            this.paint = paint;
            this.shape = shape;
        }

        void draw(Canvas canvas) {
            switch (shape) {
                case SHAPE_LINE:
                    canvas.drawLine(startX, startY, endX, endY, paint);
                    break;
                case SHAPE_OVAL:
                    canvas.drawOval(new RectF(Math.min(startX, endX), Math.min(startY, endY),
                            Math.max(startX, endX), Math.max(startY, endY)), paint);
                    break;
                case SHAPE_RECT:
                    canvas.drawRect(Math.min(startX, endX), Math.min(startY, endY),
                            Math.max(startX, endX), Math.max(startY, endY), paint);
                    break;
                default:
                    canvas.drawPath(path, paint);
            }
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private SketchListener listener;
    private Bitmap srcBitmap;
    private int paintColor = Color.RED;
    private int paintSize = 4;
    private int eraserSize = 40;
    private int shape = SHAPE_PEN;
    private boolean eraser;
    private int editMode = 1;
    private int widthFilterMode;
    private boolean canResize = true;
    private String savePath = "";

    public SketchView(Context context) {
        this(context, null);
    }

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setSketchListener(SketchListener listener) {
        this.listener = listener;
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        if (canResize) requestLayout();
        invalidate();
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    public int getPaintSize() {
        return paintSize;
    }

    public void setEraserSize(int size) {
        eraserSize = size;
    }

    public int getEraserSize() {
        return eraserSize;
    }

    /** 0 pen, 1 line, 2 oval, 3 rectangle. */
    public void setDrawShape(int shape) {
        this.shape = shape;
        eraser = false;
    }

    /** The toolbar's tools: 0 pen, 1 line, 2 eraser, 3 rectangle. */
    public void setTool(int tool) {
        if (tool == 2) {
            eraser = true;
        } else {
            eraser = false;
            shape = tool == 1 ? SHAPE_LINE : tool == 3 ? SHAPE_RECT : SHAPE_PEN;
        }
    }

    /** 1 draws, 0 leaves touches to the views around. */
    public void setEditMode(int mode) {
        editMode = mode;
    }

    /** 1 doubles the line width for a thick stroke, 0 keeps it. */
    public void setWidthFilterMode(int mode) {
        widthFilterMode = mode;
    }

    /** Whether the view takes the size of its source picture when measured. */
    public void setCanResize(boolean canResize) {
        this.canResize = canResize;
        requestLayout();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        undone.clear();
        savePath = "";
        invalidate();
    }

    /** The picture with the strokes drawn on it, at the view's size. */
    public Bitmap getBitmap() {
        int w = Math.max(1, getWidth()), h = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    /** The file the drawing was written to, or "" when nothing is drawn. */
    public String getSavePath() {
        if (strokes.isEmpty()) {
            savePath = "";
        } else {
            File file = new File(getContext().getCacheDir(), "sketch_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                savePath = file.getAbsolutePath();
            } catch (Exception e) {
                savePath = "";
            }
        }
        return savePath;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (canResize && srcBitmap != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = width * srcBitmap.getHeight() / Math.max(1, srcBitmap.getWidth());
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (srcBitmap != null) {
            canvas.drawBitmap(srcBitmap, null, new RectF(0, 0, getWidth(), getHeight()), null);
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) stroke.draw(canvas);
        if (current != null) current.draw(canvas);
        canvas.restoreToCount(layer);
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (eraser) {
            paint.setStrokeWidth(eraserSize);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(paintColor);
            paint.setStrokeWidth(widthFilterMode == 1 ? paintSize * 2 : paintSize);
        }
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editMode == 0) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(newPaint(), eraser ? SHAPE_ERASER : shape);
                current.path.moveTo(x, y);
                current.startX = current.endX = x;
                current.startY = current.endY = y;
                if (listener != null) listener.onDrawStart();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) return false;
                current.path.lineTo(x, y);
                current.endX = x;
                current.endY = y;
                if (listener != null) listener.onDrawMove();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) return false;
                current.path.lineTo(x, y);
                current.endX = x;
                current.endY = y;
                strokes.add(current);
                undone.clear();
                current = null;
                if (listener != null) listener.onDrawEnd();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
