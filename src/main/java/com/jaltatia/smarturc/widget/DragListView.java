package com.jaltatia.smarturc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.lang.reflect.Field;

import com.jaltatia.smarturc.R;

/**
 * List whose rows may each hold an inner AbsListView found by innerListId. Holding a press for
 * longPressTimeout without moving runs longPressRunnable. While dragActive and an overlay exists,
 * the overlay follows the finger and new positions are reported to dragCallback. A fast downward
 * pull at the very top is handed to pullListener instead.
 */
public class DragListView extends ListView {

	private boolean pulling;
	private int dragStartY;
	private ListPullListener pullListener;
	private VelocityTracker velocityTracker;
	private long lastSwapTime;

	/**
	 * Constructor used when instantiating views in code
	 * 
	 * @param context
	 */
	public DragListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor used by the LayoutInflater
	 * 
	 * @param context
	 * @param attrs
	 */
	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Constructor used by the LayoutInflater when a style is to be applied to the view
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	DragPositionListener dragCallback;

	private float density;
	Vibrator vibrator;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private ImageView dragImage;

	Bitmap dragBitmap;

	private int statusBarHeight;

	private int windowOffsetY;

	private int windowOffsetX;

	private int bitmapOffsetY;

	private int bitmapOffsetX;

	private long longPressTimeout = 1000;

	int topScrollEdge;
	int bottomScrollEdge;
	int downX, downY, moveX, moveY;

	boolean dragActive = false;

	int dragPosition, dragSubPosition;
	private int innerTouchX, innerTouchY;
	boolean hasInnerList = false;
	private boolean dragEnabled = true;

	private View dragItem = null, innerItem = null;

	int autoScrollSpeed = 15;

	private int innerListId = R.id.gv_devs;

	Handler handler = new Handler();

	private Runnable longPressRunnable = new DragStartRunnable(this);

	Runnable autoScrollRunnable = new AutoScrollRunnable(this);

	/**
	 * Moves the drag view to given offset
	 */
	private void moveDragView(int x, int y) {
		// Turns the view-local touch point into the overlay's top-left screen position, keeping
		// the grab point under the finger. Example: x 100, bitmapOffsetX 30, windowOffsetX 0 gives
		// 70.
		layoutParams.x = x - bitmapOffsetX + windowOffsetX;
		layoutParams.y = y - bitmapOffsetY + windowOffsetY - statusBarHeight;
		// Clamps so the overlay never goes left of or above this view's screen origin.
		layoutParams.x = layoutParams.x > windowOffsetX ? layoutParams.x : windowOffsetX;
		layoutParams.y = layoutParams.y > (windowOffsetY - statusBarHeight) ? layoutParams.y : (windowOffsetY - statusBarHeight);
		windowManager.updateViewLayout(dragImage, layoutParams);
		// Every move re-checks the drop target and posts autoScrollRunnable again.
		updateDropTarget(x, y);
		handler.post(autoScrollRunnable);
	}

	/**
	 * Slides neighbouring cells into their new slots before the data changes. The listener on one
	 * of the animations reports the change when it ends, so the callback depends on that animation
	 * finishing.
	 */
	private void animateShift(final int dragGroup, int dragChild, final int targetGroup, int targetChild) {
		if (dragGroup != targetGroup) {
			/*
			 * 往前插入
			 */
			View dragParent = getChildAt(dragGroup - getFirstVisiblePosition());
			AbsListView dragListView = (AbsListView) dragParent.findViewById(innerListId);
			// Shared by both loops, so at most one listener is installed and the callback fires
			// once.
			boolean listenerInstalled = false;
			// Ends at the first index with no visible child view.
			for (int i = dragChild + 1; i != 0; i++) {
				View view = dragListView.getChildAt(i - dragListView.getFirstVisiblePosition());
				if (view == null) {
					break;
				}
				// For the first cell the predecessor is the dragged cell, so each later cell takes
				// its predecessor's place.
				View nextView = dragListView.getChildAt(i - dragListView.getFirstVisiblePosition() - 1);
				TranslateAnimation anim = new TranslateAnimation(0, nextView.getX() - view.getX(), 0, nextView.getY() - view.getY());
				anim.setDuration(200);
				if (!listenerInstalled) {
					anim.setAnimationListener(new InsertAnimationListener(this, dragGroup, dragChild, targetGroup, targetChild));
					listenerInstalled = true;
				}
				view.startAnimation(anim);
			}
			/*
			 * 往后插入
			 */
			AbsListView targetView = (GridView) getChildAt(targetGroup - getFirstVisiblePosition()).findViewById(innerListId);
			for (int i = targetChild; i < 10000; i++) {
				View view = targetView.getChildAt(i - targetView.getFirstVisiblePosition());
				if (view == null) {
					break;
				}
				View nextView = targetView.getChildAt(i - targetView.getFirstVisiblePosition() + 1);
				TranslateAnimation anim;
				// The last visible cell has no successor to aim at. If it sits in the last column
				// ((i + 1) is a multiple of numColumns), it moves down one row and two cell widths
				// left; otherwise it moves one width right.
				if (nextView == null) {
					if ((i + 1) % ((GridView) targetView).getNumColumns() == 0) {
						anim = new TranslateAnimation(0, -2 * view.getMeasuredWidth(), 0, view.getMeasuredHeight());
					} else {
						anim = new TranslateAnimation(0, view.getMeasuredWidth(), 0, 0);
					}
				} else {
					anim = new TranslateAnimation(0, nextView.getX() - view.getX(), 0, nextView.getY() - view.getY());
				}

				anim.setDuration(200);
				if (!listenerInstalled) {
					anim.setAnimationListener(new DragAnimationEndListener(this, dragGroup, dragChild, targetGroup, targetChild));
					listenerInstalled = true;
				}
				view.startAnimation(anim);
			}
			// No cell was visible to animate, so the end is reported at once.
			if (!listenerInstalled && dragCallback != null) {
				try {
					dragCallback.onInnerDragMove(dragGroup, dragChild, targetGroup, targetChild);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AbsListView listView = (AbsListView) getChildAt(dragGroup - getFirstVisiblePosition()).findViewById(innerListId);
			// Same group: moving later shifts cells dragChild+1..targetChild back one slot, and
			// moving earlier shifts targetChild..dragChild-1 forward one slot. Equal indices
			// animate nothing. Every index in range must have a visible child; otherwise this
			// throws and the caller's catch ends the drag.
			if (dragChild < targetChild) {
				for (int i = dragChild + 1; i <= targetChild; i++) {
					View view = listView.getChildAt(i - listView.getFirstVisiblePosition());
					View nextView = listView.getChildAt(i - listView.getFirstVisiblePosition() - 1);
					TranslateAnimation anim = new TranslateAnimation(0, nextView.getX() - view.getX(), 0, nextView.getY() - view.getY());
					anim.setDuration(200);
					if (i == targetChild) {
						anim.setAnimationListener(new SwapAnimationListener(this, dragGroup, dragChild, targetGroup, targetChild));
					}
					view.startAnimation(anim);
				}
			} else if (dragChild > targetChild) {
				for (int i = targetChild; i < dragChild; i++) {
					View view = listView.getChildAt(i - listView.getFirstVisiblePosition());
					View nextView = listView.getChildAt(i - listView.getFirstVisiblePosition() + 1);
					TranslateAnimation anim = new TranslateAnimation(0, nextView.getX() - view.getX(), 0, nextView.getY() - view.getY());
					anim.setDuration(200);
					if (i == dragChild - 1) {
						anim.setAnimationListener(new RemoveAnimationListener(this, dragGroup, dragChild, targetGroup, targetChild));
					}
					view.startAnimation(anim);
				}
			}
		}
	}

	/**
	 * The vibrator check makes setup run once. getStatusBarHeight casts the context to Activity,
	 * so this view must be built with an Activity context.
	 */
	private void init(Context context) {
		if (vibrator == null) {
			density = getResources().getDisplayMetrics().density;
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			statusBarHeight = getStatusBarHeight(context);
		}
	}

	/**
	 * Same position formula as moveDragView, without clamping. The overlay is neither focusable
	 * nor touchable, so touches keep reaching this list during the drag.
	 */
	final void startDrag(Bitmap bm, int x, int y) {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.x = x - bitmapOffsetX + windowOffsetX;
		layoutParams.y = y - bitmapOffsetY + windowOffsetY - statusBarHeight;

		layoutParams.alpha = 0.55f;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(bm);

		windowManager.addView(dragImage, layoutParams);
	}

	/**
	 * Stops a drag operation if one was active.
	 * 
	 * @return true if an active drag was stopped
	 */
	final boolean stopDrag() {
		// Stop responding to the long press event if no drag was active yet.
		handler.removeCallbacks(longPressRunnable);
		// Stop auto scrolling
		handler.removeCallbacks(autoScrollRunnable);
		// Don't continue if no drag was active
		if (dragActive) {
			// If dragActive is set but no overlay exists, dragActive stays true and false is
			// returned.
			if (dragImage != null) {
				finishDrop();

				dragActive = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * The visible frame's top can be 0, for example before the window is laid out. In that case it
	 * falls back to the platform's internal status_bar_height dimen, and returns 0 if that fails.
	 */
	private int getStatusBarHeight(Context context) {
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * -1 targets mark the drop itself rather than a move.
	 */
	private void finishDrop() {
		if (dragCallback != null) {
			try {
				if (hasInnerList) {
					dragCallback.onInnerDragMove(dragPosition, dragSubPosition, -1, -1);
				} else {
					dragCallback.onDragMove(dragPosition, -1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		removeDragView();
	}

	/**
	 * dragPosition and dragSubPosition follow the item as it is moved, so each comparison is
	 * against the already shifted layout. Inner swaps happen at most every 300 ms; row moves need
	 * more than 300 ms.
	 */
	final void updateDropTarget(int x, int y) {
		try {
			int position = pointToPosition(x, y);
			int subPosition;
			if (hasInnerList && position != AdapterView.INVALID_POSITION) {
				// Check if the last update was at least 300 ms ago
				if (System.currentTimeMillis() - lastSwapTime >= 300) {
					// Ok its time to perform a swap
					lastSwapTime = System.currentTimeMillis();
					View targetParent = getChildAt(position - getFirstVisiblePosition());
					AbsListView listView = ((AbsListView) targetParent.findViewById(innerListId));
					// Converts to the inner list's coordinates by subtracting the row and inner
					// list offsets.
					subPosition = listView.pointToPosition(x - targetParent.getLeft() - listView.getLeft(), y - targetParent.getTop() - listView.getTop());
					// Over another row but not over a cell means append at its end. Empty space in
					// the same row stays invalid and causes no swap.
					if (position != dragPosition && subPosition == AdapterView.INVALID_POSITION) {
						subPosition = listView.getCount();
					}
					// if the target differs from the current drag position then we should perform a swap
					boolean needSwap = position != dragPosition || subPosition != dragSubPosition;
					// Perform the swap if required
					if (needSwap) {
						// Check that the target is a valid index before we try to perform the swap
						if (subPosition != AdapterView.INVALID_POSITION) {
							animateShift(dragPosition, dragSubPosition, position, subPosition);
							dragPosition = position;
							dragSubPosition = subPosition;
						}
					}
				}
			} else {
				if (position != dragPosition && position != AdapterView.INVALID_POSITION) {
					// Check if the last update was more than 300 ms ago
					if (System.currentTimeMillis() - lastSwapTime > 300) {
						if (dragCallback != null) {
							dragCallback.onDragMove(dragPosition, position);
						}
						dragPosition = position;
						lastSwapTime = System.currentTimeMillis();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopDrag();
		}
	}

	private void removeDragView() {
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	public void setPullListener(ListPullListener l) {
		pullListener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With dragging disabled, events pass straight through and no velocity is tracked.
		if (!dragEnabled) {
			return super.dispatchTouchEvent(ev);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The top and bottom eighths are recomputed on each down. Example: height 800 gives
			// 100 and 700.
			topScrollEdge = getHeight() / 8;
			bottomScrollEdge = getHeight() * 7 / 8;
			downX = (int) ev.getX();
			downY = (int) ev.getY();

			dragPosition = pointToPosition(downX, downY);
			if (dragPosition == AdapterView.INVALID_POSITION) {
				return super.dispatchTouchEvent(ev);
			}
			dragItem = getChildAt(dragPosition - getFirstVisiblePosition());
			if (innerListId != -1) {
				View innerListView = dragItem.findViewById(innerListId);
				innerTouchX = downX - dragItem.getLeft() - innerListView.getLeft();
				innerTouchY = downY - dragItem.getTop() - innerListView.getTop();
				dragSubPosition = ((AbsListView) innerListView).pointToPosition(innerTouchX, innerTouchY);
				if (dragSubPosition != AdapterView.INVALID_POSITION) {
					innerItem = ((AbsListView) innerListView).getChildAt(dragSubPosition - ((AbsListView) innerListView).getFirstVisiblePosition());
					hasInnerList = true;
				} else {
					hasInnerList = false;
				}
			}

			// Armed on every down that hits a row. It is cancelled by moving more than 10 dp, or
			// by stopDrag.
			handler.postDelayed(longPressRunnable, longPressTimeout);

			// Offset between the screen and this view (diff of raw and local coordinates)
			windowOffsetY = (int) (ev.getRawY() - downY);
			// Raw minus local coordinates gives this view's screen origin.
			windowOffsetX = (int) (ev.getRawX() - downX);

			if (hasInnerList && innerItem != null) {
				// Distance between grid element top-left corner and touch point
				bitmapOffsetY = innerTouchY - innerItem.getTop();
				// Distance between grid element top-left corner and touch point
				bitmapOffsetX = innerTouchX - innerItem.getLeft();
				// Put grid element in drawing cache and take a bitmap of it (in other words, take a screenshot of grid
				// element)
				innerItem.setDrawingCacheEnabled(true);

				// A snapshot is taken on every down, even if no drag follows.
				dragBitmap = Bitmap.createBitmap(innerItem.getDrawingCache());
				innerItem.destroyDrawingCache();
			} else {
				// Distance between grid element top-left corner and touch point
				bitmapOffsetY = downY - dragItem.getTop();
				// Distance between grid element top-left corner and touch point
				bitmapOffsetX = downX - dragItem.getLeft();
				// Put grid element in drawing cache and take a bitmap of it (in other words, take a screenshot of grid
				// element)
				dragItem.setDrawingCacheEnabled(true);
				dragBitmap = Bitmap.createBitmap(dragItem.getDrawingCache());
				dragItem.destroyDrawingCache();
			}

			break;
		case MotionEvent.ACTION_MOVE:
			moveX = (int) ev.getX();
			moveY = (int) ev.getY();

			// Touch slop of 10 dp. Example: density 3 gives 30 px.
			if (Math.abs(moveX - downX) > density * 10 || Math.abs(moveY - downY) > density * 10) {
				handler.removeCallbacks(longPressRunnable);
			}

			// Pull the dragImage below the finger
			if (!pulling && dragActive && dragImage != null) {
				moveDragView(moveX, moveY);
			} else {
				if (!pulling) { // 从顶部拖动
					// A pull starts only when all of these hold: the list is at the very top
					// (first child's top equals padding top, or no children), downward velocity
					// exceeds 500 px/s (capped at 8000), the finger has moved more than 20 dp, and
					// pullListener.onPullStart() is true. setPullListener must have been called before
					// this can run.
					if (getFirstVisiblePosition() == 0) {
						View firstChild = getChildAt(0);
						velocityTracker.computeCurrentVelocity(1000, 8000);
						float yVelocity = velocityTracker.getYVelocity();
						if ((yVelocity > 500) && (firstChild == null || firstChild.getTop() == getPaddingTop())) {
							if (Math.abs(moveY - downY) > (20 * density)) {
								dragStartY = moveY;
								if (pullListener.onPullStart()) {
									pulling = true;
								}
							}
						}
					}
				} else if (pulling) { // 顶部下拉模式
					// While pulling, moves are consumed and reported as the offset from
					// dragStartY. Moving above the start point leaves pull mode.
					pullListener.onPullMove(moveY - dragStartY);
					if (moveY < dragStartY) {
						pulling = false;
					}
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (velocityTracker != null) {
				velocityTracker.clear();
				velocityTracker.recycle();
				velocityTracker = null;
			}
			if (pulling) {
				dragStartY = 0;
				pulling = false;
				pullListener.onPullRelease();
				return true;
			} else {
				boolean dragStop = this.stopDrag();
				if (dragStop) {
					// A drag was completed
					return true;
				}
			}
		// An up or cancel that ended no drag falls through here and reaches super.
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
