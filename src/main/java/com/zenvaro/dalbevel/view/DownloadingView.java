/*
 * Draws a horizontal progress bar as a custom Android view. The constructor reads colors, the
 * gradient end colors, the text size and whether to show text from the LoadingView styled
 * attributes. onMeasure stores the width and height and derives the start and end points, which
 * drawProgress reads, so a draw needs a completed measure pass first. Each draw paints a full-size
 * background rectangle, then a progress rectangle whose right edge follows the progress value
 * (filled with a two-color gradient unless the start color is white), then the percentage text
 * near that edge. setProgress stores a new value and invalidates the view to trigger a redraw.
 */
package com.zenvaro.dalbevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zenvaro.dalbevel.R;

public class DownloadingView extends View{
	private Context context;
	private int progressColor = Color.parseColor("#00ffff");
	private int backgroundColor = Color.WHITE;
	private int textColor = Color.WHITE;
	private float textSize = 30;
	
	private int startColor;
	private int endColor;
	
	private int progress = 0;
	
	private boolean running = false;
	
	/**
	 * Computed once, on the first draw: the width of "0%" plus textPadding on both sides. This
	 * keeps the bar at least this wide, so the text fits even at 0%.
	 */
	private float textWidth = 0;
	private float textPadding = 0;
	
	private int width;
	private int height;
	/**
	 * Half the measured height. Moving the center line up and down by this amount makes both
	 * rectangles fill the full height.
	 */
	private float halfHeight = 5;
	
	private Point2 startPoint;
	private Point2 endPoint;
	
	private boolean showText;
	private int[] gradientColors;
	
	private Paint paint;
	private Path fillPath;
	private Path progressPath;

	public DownloadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
		textColor = typedArray.getColor(R.styleable.LoadingView_textColor, textColor);
		progressColor = typedArray.getColor(R.styleable.LoadingView_progressColor, progressColor);
		backgroundColor = typedArray.getColor(R.styleable.LoadingView_backgroundColor, backgroundColor);
		startColor = typedArray.getColor(R.styleable.LoadingView_startColor, Color.RED);
		endColor = typedArray.getColor(R.styleable.LoadingView_endColor, Color.MAGENTA);
		showText = typedArray.getBoolean(R.styleable.LoadingView_showText, true);
		gradientColors = new int[2];
		gradientColors[0] = startColor;
		gradientColors[1] = endColor;
		
		textSize = typedArray.getDimension(R.styleable.LoadingView_textSize, spToPx(context, 11));
		// The array must be recycled only after every attribute has been read from it.
		typedArray.recycle();
		textPadding = dpToPx(context, 10);
		init(context);
	}

	public float dpToPx(Context context, float dp) {
        // densityDpi/160 gives the density factor. For example, 10dp at 480dpi gives 3*10+0.5 =
        // 30.5.
        return ((context.getResources().getDisplayMetrics().densityDpi / 160f) * dp) + 0.5f;
    }
	public static int spToPx(Context context, float sp)  {
        // scaledDensity includes the user's font scale. With a scale of 2, 11sp becomes 22.5,
        // which truncates to 22.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
	private void init(Context context) {
		this.context = context;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.FILL);
		fillPath = new Path();
		progressPath = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawProgress(canvas, halfHeight);
	}

	private void drawProgress(Canvas canvas, float add) {
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		
		// A corner radius close to the view height rounds the ends of the rectangle paths into
		// caps.
		paint.setPathEffect(new CornerPathEffect(height-5));
		Point2 start = new Point2(startPoint.x, startPoint.y - add);
		Point2 end = new Point2(endPoint.x, endPoint.y + add);
		if(0 == textWidth){
			Rect rect = new Rect();
			paint.setTextSize(textSize);
			paint.getTextBounds("0%", 0, 2, rect);
			textWidth = rect.width()+2*textPadding;
		}
		// The track left after reserving textWidth; progress maps onto this as a percentage. For
		// example, with a view width of 500 and a textWidth of 60, progress 50 puts the edge at
		// 60+220 = 280.
		float width = endPoint.x - startPoint.x - textWidth;
		paint.setTextSize(textSize);
		
		// Clears any gradient left from the previous draw, so the background uses the flat
		// backgroundColor.
		paint.setShader(null);
		paint.setColor(backgroundColor);
		fillPath.reset();
		fillPath.moveTo(start.x, start.y);
		fillPath.lineTo(end.x, start.y);
		fillPath.lineTo(end.x, end.y);
		fillPath.lineTo(start.x, end.y);
		fillPath.close();
		canvas.drawPath(fillPath, paint);
		
		//绘制进度矩形
		if(-1!=gradientColors[0]){
			LinearGradient gradient = new LinearGradient(0, 0, textWidth+start.x+progress*0.01f*width, 0, gradientColors, null, Shader.TileMode.CLAMP);
			paint.setShader(gradient);
		}
		
		paint.setColor(progressColor);
		progressPath.reset();
		progressPath.moveTo(start.x, start.y);
		progressPath.lineTo(textWidth+start.x+progress*0.01f*width, start.y);
		progressPath.lineTo(textWidth+start.x+progress*0.01f*width, end.y);
		progressPath.lineTo(start.x, end.y);
		progressPath.close();
		canvas.drawPath(progressPath, paint);
		
		//绘制文字
		if(showText){
			String progressText = progress + "%";
			paint.setShader(null);
			paint.setColor(textColor);
			
			Rect rect = new Rect();
			paint.getTextBounds(progressText, 0, progressText.length(), rect);
			// Half of descent+ascent is the negative offset from the baseline to the text center.
			// Subtracting it centers the text vertically.
			int offsetY =(int) (paint.descent() + paint.ascent()) / 2;
			int x = canvas.getHeight()/2;
			int y = x - offsetY;
			// Puts the right side of the text textPadding to the left of the bar's end.
			canvas.drawText(progressText,textWidth+start.x+progress*0.01f*width-rect.width()-textPadding, y, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Called only for the width and height it stores; the return values are not used.
		measureDimension(widthMeasureSpec, true);
		measureDimension(heightMeasureSpec, false);

		halfHeight = height / 2;
		startPoint = new Point2(0, height/2);
		endPoint = new Point2(width, height / 2);
	}

	private int measureDimension(int measureSpec, boolean isWidth) {
		int result = isWidth ? getMeasuredWidth() : getMeasuredHeight();
		int model = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);

		// EXACTLY uses the spec size, AT_MOST caps the measured size at the spec size, and
		// UNSPECIFIED keeps the measured size.
		if (model != MeasureSpec.EXACTLY) {
			if (model == MeasureSpec.AT_MOST) {
				size = Math.min(result, size);
			} else {
				size = result;
			}
		}

		if (isWidth) {
			width = size;
		} else {
			height = size;
		}
		return size;
	}

	public void setProgress(int progress) {
		// The value is not clamped; drawing treats it as a percentage of the track.
		this.progress = progress;
		if(progress==100){
			this.running = false;
		}
		invalidate();
	}
	
	/**
	 * 二维坐标点
	 */
	private class Point2{
		float x;
		float y;
		public Point2(float x, float y) {
			super();
			this.x = x;
			this.y = y;
		}
	}
}
