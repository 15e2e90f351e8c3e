package com.jaltatia.smarturc.widget;

import android.view.animation.Animation;

/**
 * When the remove animation ends, passes its start and end values to dragCallback. Exceptions from
 * the callback are printed and not rethrown.
 */
class RemoveAnimationListener implements Animation.AnimationListener {
	final DragListView dragListView;
	final int startX;
	final int startY;
	final int endX;
	final int endY;
	RemoveAnimationListener(DragListView listView, int startX, int startY, int endX, int endY) {
		dragListView = listView;
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (dragListView.dragCallback != null) {
			try {
				dragListView.dragCallback.onDragEnd(startX, startY, endX, endY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
}
