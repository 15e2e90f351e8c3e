/*
 * Draws a horizontal row of dots, one per index, with the current index in the selected paint and
 * the others in the normal paint. Each setter changes count, size, colors or selection and then
 * requests layout and a redraw. onMeasure then sizes the view to fit the row exactly, and onDraw
 * lays the dots out left to right at a fixed pitch.
 */
package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndexView extends View {
	private int currentIndex;
	private int normalColor = Color.GRAY;
	private int selectedColor = Color.WHITE;
	private int dotSize = 16;
	private int dotSpacing = 20;
	private int count = 5;
	private Paint normalPaint;
	private Paint selectedPaint;
	private float density;

	public IndexView(Context context) {
		this(context, null);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		initPaints(context);
	}

	private void initPaints(Context context) {
		// Sizes are in dp and are converted with the screen density. At density 2 a dot is 12 px
		// wide with 24 px gaps.
		dotSize = (int) (6 * density);
		dotSpacing = (int) (12 * density);
		count = 5;

		normalPaint = new Paint();
		normalPaint.setStyle(Paint.Style.FILL);
		normalPaint.setAntiAlias(true);
		// The normal paint starts with this fixed color; setColors replaces it.
		normalPaint.setColor(0xFF747474);
		normalPaint.setStrokeWidth(1);

		selectedPaint = new Paint();
		selectedPaint.setStyle(Paint.Style.FILL);
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(selectedColor);
		selectedPaint.setStrokeWidth(1);
	}

	/**
	 * Set index count
	 */
	public void setCount(int n) {
		count = n;
		requestLayout();
		invalidate();
	}

	/**
	 * Set size of dot and space between dots, in dp
	 * 
	 * @param dotpx
	 *            diameter of dot
	 * @param spacepx
	 *            space between dot
	 */
	public void setDotSize(int dotpx, int spacepx) {
		dotSize = (int) (dotpx * density);
		dotSpacing = (int) (spacepx * density);
		requestLayout();
		invalidate();
	}

	/**
	 * Use stroke style when this is needed
	 */
	public void setStrokeStyle(boolean isStroke) {
		// Only the unselected dots change style; the selected dot always stays filled.
		if (isStroke) {
			normalPaint.setStyle(Paint.Style.STROKE);
		} else {
			normalPaint.setStyle(Paint.Style.FILL);
		}
	}

	/**
	 * Set index ith one selected
	 * @param i index position
	 */
	public void setCurrentIndex(int i) {
		// Out-of-range indexes are clamped. With count 5, an index of 7 selects 4 and -2 selects
		// 0. With count 0, currentIndex becomes -1, so no dot is drawn as selected.
		if (i >= count) {
			currentIndex = count - 1;
		} else if (i < 0) {
			currentIndex = 0;
		} else {
			currentIndex = i;
		}
		requestLayout();
		invalidate();
	}

	public void setColors(int normal, int selected) {
		normalColor = normal;
		selectedColor = selected;
		normalPaint.setColor(normal);
		selectedPaint.setColor(selected);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < count; i++) {
			Paint paint = normalPaint;
			if (i == currentIndex) {
				paint = selectedPaint;
			}
			// Dot i is centered at dotSize/2 + i*(dotSize+dotSpacing) along x and at dotSize/2
			// along y. With 12 px dots and 24 px gaps, the centers fall at 6, 42, 78 and so on.
			canvas.drawCircle(dotSize / 2 + i * (dotSize + dotSpacing),
					dotSize / 2, dotSize / 2, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		density = getResources().getDisplayMetrics().density;
		if (count <= 0) {
			setMeasuredDimension(0, 0);
		} else {
			// Width covers count dots and count-1 gaps, e.g. 5*(24+12)-24 = 156 px for five 12 px
			// dots; the height is one dot.
			setMeasuredDimension(count * (dotSpacing + dotSize) - dotSpacing,
					dotSize);
		}
	}
}
