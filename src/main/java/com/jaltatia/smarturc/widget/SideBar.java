/*
 * A vertical strip of A to Z plus #, with the height split into equal slots, one per letter. A
 * touch picks the slot under the finger. While the finger moves, each change of slot is reported
 * to the listener and shown in the optional hint view; lifting clears the selection and hides the
 * hint. onDraw draws the selected slot's letter in white.
 */
package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
	private TextView hintView;
	private ValueChangeListener letterListener;
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private float density = getResources().getDisplayMetrics().density;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The array is static and public, so every SideBar draws the same letters. Its length sets the
	 * slot count for both touch and drawing.
	 */
	public static String[] letters = new String[] { "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/**
	 * Set the hint view
	 */
	public void setHintView(TextView hview) {
		hintView = hview;
	}

	/**
	 * Set letter touch callback
	 */
	public void setOnLetterTouchListener(ValueChangeListener listener) {
		this.letterListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();

		final int oldIndex = selectedIndex;
		final ValueChangeListener listener = letterListener;
		// The slot comes from the fraction of the height: y = 310 on a 540 px strip gives
		// 310/540*27 = 15.5, so slot 15, the letter P. A touch above or below the strip falls
		// outside 0 to 26 and is ignored.
		final int index = (int) (y / getHeight() * letters.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
			setBackgroundColor(0x0);
			selectedIndex = -1;
			invalidate();
			if (hintView != null) {
				hintView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			// Only a change of slot fires, so holding still on one letter reports it once.
			if (oldIndex != index && index >= 0 && index < letters.length) {
				if (listener != null) {
					listener.onValueSelected(letters[index]);
				}
				if (hintView != null) {
					hintView.setText(letters[index]);
					hintView.setVisibility(View.VISIBLE);
				}
				selectedIndex = index;
				invalidate();
			}
			break;
		}
		// Every event is consumed. ACTION_CANCEL falls into the default branch, so only ACTION_UP
		// clears the selection and hides the hint.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			// The paint is set up again for each letter and reset after drawing, so the white and
			// fake-bold settings of the selected letter do not carry over to the next one.
			paint.setColor(Color.parseColor("#747474"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(10 * density);
			if (i == selectedIndex) {
				paint.setColor(Color.WHITE);
				paint.setFakeBoldText(true);
			}

			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Each letter's baseline sits at the bottom of its slot. singleHeight uses integer
			// division, so leftover pixels collect below the last letter.
			canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight,
					paint);
			paint.reset();
		}

	}

}
