/*
 * Draws a circular progress ring. A full circle is drawn in the background paint, then an arc that
 * starts at the top and sweeps clockwise in proportion to progress over max. Both setters keep
 * progress between 0 and max before redrawing.
 */
package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltatia.smarturc.R;

public class RoundProgress extends View {
	private float density;
	private float strokeWidth;
	private int progressColor;
	private int backgroundColor;
	private Paint progressPaint;
	private Paint backgroundPaint;
	private int max = 100;
	private int progress = 20;

	public RoundProgress(Context context) {
		this(context, null);
	}

	public RoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public RoundProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		density = getResources().getDisplayMetrics().density;
		// The ring is 2 dp wide, and the background stroke is 2 px wider than the progress stroke.
		strokeWidth = 2 * density;
		progressColor = getResources().getColor(R.color.button_blue);
		backgroundColor = getResources().getColor(R.color.transparent);

		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStrokeWidth(strokeWidth + 2);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * Set progress value (0 ~ max)
	 * @param p progress
	 */
	public void setProgress(int p) {
		// Out-of-range values are ignored rather than clamped, so the previous progress stays on
		// screen.
		if (p < 0 || p > max)
			return;
		progress = p;
		invalidate();
	}
	
	/**
	 * Set progress value max. By default, max = 100
	 * @param m max
	 */
	public void setMax(int m) {
		// A max of zero or less is ignored, which keeps the division in onDraw from dividing by
		// zero. Progress above the new max is lowered to it.
		if (m > 0) {
			max = m;
			if (progress > max) {
				progress = max;
			}
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The oval is inset by half the stroke width plus padding on each side. The stroke is
		// centered on the path, so this keeps it inside the view.
		RectF area = new RectF(strokeWidth / 2 + getPaddingLeft(), strokeWidth
				/ 2 + getPaddingTop(), getWidth() - strokeWidth / 2
				- getPaddingRight(), getHeight() - strokeWidth / 2
				- getPaddingBottom());
		canvas.drawArc(area, 0, 360, false, backgroundPaint);
		// -90 degrees is the top of the circle. The sweep uses integer math: progress 20 of max
		// 100 gives 7200/100 = 72 degrees. Multiplying before dividing keeps small fractions from
		// rounding down to zero.
		canvas.drawArc(area, -90, 360 * progress / max, false, progressPaint);
	}
}
