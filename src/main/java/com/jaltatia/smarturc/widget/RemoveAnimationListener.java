/*
 * Waits for a remove animation on the drag list to end, then passes the dragged and target group
 * and child positions to the list's drag callback as an inner move.
 */
package com.jaltatia.smarturc.widget;

import android.view.animation.Animation;

class RemoveAnimationListener implements Animation.AnimationListener {
	final DragListView dragListView;
	final int dragGroup;
	final int dragChild;
	final int targetGroup;
	final int targetChild;
	RemoveAnimationListener(DragListView listView, int dragGroup, int dragChild, int targetGroup, int targetChild) {
		dragListView = listView;
		this.dragGroup = dragGroup;
		this.dragChild = dragChild;
		this.targetGroup = targetGroup;
		this.targetChild = targetChild;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (dragListView.dragCallback != null) {
			try {
				dragListView.dragCallback.onInnerDragMove(dragGroup, dragChild, targetGroup, targetChild);
			} catch (Exception e) {
				// A failing callback is logged and ignored, so the end of the animation still
				// completes normally.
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
