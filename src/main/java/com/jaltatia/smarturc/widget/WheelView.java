/*
 * A scrolling picker that stacks one text row per item in a vertical LinearLayout and treats the
 * row in the middle band as selected. setItems copies the items, repeats them when looping, pads
 * both ends with blank rows, rebuilds the rows and selects the first item. Every scroll restyles
 * the rows near the middle: the selected row is drawn at full opacity, and its neighbours fade
 * with distance. A finger lift records the scroll offset and posts the snap task after checkDelay
 * ms. The snap task, the scroll task and the divider background are all built with this view.
 */
package com.jaltatia.smarturc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ScrollView {
	public static final String TAG = WheelView.class.getSimpleName();
	private Context context;
	private LinearLayout container;
	private float density;
	private boolean loop;
	private List<String> items;
	private int itemCount;
	private int loopCount;
	
	private ItemChangeListener selectListener;
	/**
	 * Blank rows at each end let the first and last real items reach the middle band. visibleCount
	 * is 2*paddingItems+1, which is 3 by default.
	 */
	int paddingItems = 1;
	int visibleCount;
	int selectedIndex = 1;
	int scrollY;
	Runnable scrollCheckTask;
	int checkDelay = 50;
	
	Paint dividerPaint;
	Paint topPaint;
	Paint bottomPaint;
	int width;
	
	private int[] selectionBand;
	
	public static final int GRAY_TEXT = Color.parseColor("#747474");
	public static final int DARK_PANEL = Color.parseColor("#3e4043");
	public static final int DARK_BG = Color.parseColor("#323335");
	public static final int LIGHT_GRAY = Color.parseColor("#b2b2b2");
	public static final int WHITE = Color.parseColor("#ffffff");
	
	private int dividerColor = GRAY_TEXT;
	private int dividerWidth = 2;
	private int topColor = DARK_BG;
	private int bottomColor = DARK_PANEL;
	private int selectedTextColor = WHITE;
	private int textColor = LIGHT_GRAY;
	
	/**
	 * Height of one row in px, measured from the first row created and used for every row; 0 means
	 * not measured yet.
	 */
	int itemHeight = 0;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Measures with no constraints, which gives the row's natural height from its text size and
	 * padding.
	 */
	private int measureHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
              MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}
	
	private TextView createItemView(String text) {
		TextView view = new TextView(context);
		view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
		view.setSingleLine(true);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		// 16 dp plus one px, truncated, e.g. 33 px at density 2.
		int padding = (int) (16 * density + 1);
		view.setPadding(padding, padding, padding, padding);
		// Only the first row sets the height. Both the container and this view are sized to
		// visibleCount rows, e.g. three 80 px rows give 240 px.
		if (itemHeight == 0) {
			// initialize item height
			itemHeight = measureHeight(view);
			container.setLayoutParams(
					new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							itemHeight * visibleCount));
			// This cast requires the wheel to already have LinearLayout layout params; any other
			// kind throws here.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
			this.setLayoutParams(
					new LinearLayout.LayoutParams(lp.width, itemHeight * visibleCount));
		}
		return view;
	}
	
	private void init(Context context) {
		this.context = context;
		density = getResources().getDisplayMetrics().density;
		setVerticalScrollBarEnabled(false);
		
		// add container to scroll view
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
        this.addView(container);
        
        scrollCheckTask = new ScrollSnapTask(this);
	}
	
	private void rebuildItems() {
		// visibleCount is recomputed here, so setPaddingItems has to be called before setItems to
		// affect the blank rows and the view height.
		visibleCount = paddingItems * 2 + 1;
		container.removeAllViews();
		for (String item : items) {
			container.addView(createItemView(item));
		}
		updateItemStyles(0);
		setSelection(0);
	}
	
	private void updateItemStyles(int top) {
		// Maps a scroll offset to the row under the middle band; an offset more than half a row
		// past a row boundary rounds up. With 80 px rows and one padding row, top 200 leaves
		// remainder 40, which does not exceed 40, so the index is 3; top 210 gives 4. itemHeight
		// must already be above zero.
		int index = paddingItems + top / itemHeight;
		int remainder = top % itemHeight;
		int portion = top / itemHeight;
		if (remainder == 0) {
			index = paddingItems + portion;
		} else {
			if (remainder > itemHeight / 2) {
				index = paddingItems + portion + 1;
			}
		}
		int childCount = container.getChildCount();
		// Restyles rows from one beyond the padding on each side, clamped to the existing
		// children; rows further out keep their last style. For index 3 with one padding row, rows
		// 1 to 4 are restyled.
		int start = index - paddingItems - 1;
        int end = index + paddingItems + 1;
        if (start < 0) {
            start = 0;
        }
        if (end > childCount) {
            end = childCount;
        }
        
        for (int i = start; i < end; i ++) {
        	TextView view = (TextView) container.getChildAt(i);
        	if (view == null) {
        		break;
        	}
        	if (index == i) {
        		view.setTextColor(selectedTextColor);
        		view.setAlpha(1);
        	} else {
        		view.setTextColor(textColor);
        		// The adjacent rows get 0.6^0 = 1, and each row further out is multiplied by 0.6
        		// once more.
        		int distance = Math.abs(i - index) - 1;
        		view.setAlpha((float)Math.pow(0.6, distance));
        	}
        }
	}
	
	/**
	 * Gives the top and bottom y of the middle row within the visible window, e.g. 80 and 160 for
	 * 80 px rows with one padding row. The result is cached on the first call, so later changes to
	 * itemHeight or paddingItems do not update it.
	 */
	final int[] getSelectionBand() {
		if (selectionBand == null) {
			selectionBand = new int[2];
			selectionBand[0] = itemHeight * paddingItems;
			selectionBand[1] = itemHeight * (paddingItems + 1);
		}
		return selectionBand;
	}
	
	final void notifySelected() {
		if (selectListener != null) {
			// selectedIndex counts the blank rows, so the padding is subtracted and the result is
			// taken modulo itemCount to map a repeated copy back to its first position. For 3
			// looped items, selectedIndex 44 with one padding row gives 43 % 3 = 1.
			selectListener.onItemChanged((selectedIndex - paddingItems) % itemCount, items.get(selectedIndex));
		}
	}
	
	/**
	 * Records the current scroll position and posts a scroll check after a short delay.
	 */
	public void scheduleScrollCheck() {
		scrollY = getScrollY();
        postDelayed(scrollCheckTask, checkDelay);
	}
	
	/**
	 * Set the number of blank items padded at each end
	 * @param count padding items count
	 */
    public void setPaddingItems(int count) {
    	this.paddingItems = count;
    }
    
    /**
     * Add a listener to track item selection
     * @param listener item select listener
     */
    public void setOnItemSelectedListener(ItemChangeListener listener) {
    	this.selectListener = listener;
    }
    
	public void setItems(List<String> items, boolean loop) {
		if (this.items == null) {
			this.items = new ArrayList<String>();
		}
		this.items.clear();
		// Copies the caller's list, so later changes to that list do not reach the wheel.
		this.items.addAll(items);
		this.loop = loop;
		itemCount = this.items.size();
		// Smaller lists get more copies when looping. For example, 12 items get 21 extra copies,
		// which makes 264 rows before padding.
		if (itemCount > 50) {
			loopCount = 7;
		} else if (itemCount > 30) {
			loopCount = 9;
		} else if (itemCount > 20) {
			loopCount = 15;
		} else if (itemCount > 10) {
			loopCount = 21;
		} else {
			loopCount = 29;
		}
		if (loop) {
			for (int i = 0; i < loopCount; i ++) {
	    		// The caller's list, not this.items, is appended, so each pass adds exactly
	    		// itemCount entries.
	    		this.items.addAll(items);
	    	}
		}
		// Blank rows go at both ends, so a real item's position in the list is its original index
		// plus paddingItems.
		for (int i = 0; i < paddingItems; i ++) {
    		this.items.add(0, "");
    		this.items.add("");
    	}
		rebuildItems();
	}
	
	public String getSelectedItem() {
		return items.get(selectedIndex);
	}
	
	public void setSelection(int index) {
		int offset = 0;
		// When looping, the selection starts in the middle copy so the wheel can scroll a long way
		// in both directions. With 12 items and loopCount 21, index 0 becomes 12*10 = 120.
		if (loop) offset = itemCount * (loopCount / 2);
		index += offset;
		Log.e(TAG, "setSeletion " + index);
		// selectedIndex adds the padding so it points into the padded list, while the scroll task
		// gets the index without it.
		selectedIndex = index + paddingItems;
		// Posted rather than run now, so the scroll happens on a later pass of the UI thread's
		// message queue.
		post(new ScrollToItemTask(this, index));
	}
	
	@Override
	public void fling(int velocityY) {
		// A fling travels at a third of the requested velocity, so a flick moves the wheel fewer
		// rows.
		super.fling(velocityY / 3);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateItemStyles(t);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		// Any size change replaces the background with a new divider drawable for the new width.
		setBackgroundDrawable(null);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only a lift schedules the check, and it does so before the base class handles the
			// event.
			scheduleScrollCheck();
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable dw) {
		// Before the first size change, the width falls back to the display width. This requires
		// the context to be an Activity.
		if (width == 0) {
			width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		}
		if (dividerPaint == null) {
			dividerPaint = new Paint();
			dividerPaint.setColor(dividerColor);
			dividerPaint.setStrokeWidth(dividerWidth);
		}
		if (topPaint == null) {
			topPaint = new Paint();
			topPaint.setColor(topColor);
		}
		if (bottomPaint == null) {
			bottomPaint = new Paint();
			bottomPaint.setColor(bottomColor);
		}
		// The argument is ignored: the background always becomes a divider drawable built from
		// this view. The three paints are created once and then reused.
		super.setBackgroundDrawable(new WheelDividerDrawable(this));
	}
}
