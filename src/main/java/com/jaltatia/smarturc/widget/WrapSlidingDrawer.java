/*
 * Measures a sliding drawer to wrap its handle and content instead of filling the parent. The
 * orientation and offset are read from the layout's android attributes. Along the sliding axis the
 * size is handle + offset + content, and across it the larger of handle and content.
 */
package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer whose size is wrapped with handle and content.
 */

public class WrapSlidingDrawer extends SlidingDrawer {
	private boolean vertical;
	private int topOffset;

	public WrapSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Orientation defaults to vertical and topOffset to 0 when the attribute is absent. attrs
		// is read directly, so these constructors need a non-null attribute set.
		int orientation = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "orientation",
				SlidingDrawer.ORIENTATION_VERTICAL);
		topOffset = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "topOffset", 0);
		vertical = orientation == SlidingDrawer.ORIENTATION_VERTICAL;

	}

	public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int orientation = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "orientation",
				SlidingDrawer.ORIENTATION_VERTICAL);
		topOffset = attrs.getAttributeIntValue(
				"http://schemas.android.com/apk/res/android", "topOffset", 0);
		vertical = orientation == SlidingDrawer.ORIENTATION_VERTICAL;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		View handle = getHandle();

		int width = 0;
		int height = 0;
		View content = getContent();
		// The handle is measured first because the content gets only what remains after the handle
		// and the offset.
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);
		if (vertical) {
			int childWidthSpec = widthMeasureSpec;
			// Content height is the parent's height minus the handle and the offset, in the
			// parent's mode. A 600 px limit with a 50 px handle and a 20 px offset leaves 530 px.
			int childHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize
					- handle.getMeasuredHeight() - topOffset, heightSpecMode);
			content.measure(childWidthSpec, childHeightSpec);

			// With content measured at 300 px, the drawer is 50 + 20 + 300 = 370 px tall instead
			// of 600.
			height = handle.getMeasuredHeight() + topOffset
					+ content.getMeasuredHeight();
			width = content.getMeasuredWidth();

			int handleWidth = handle.getMeasuredWidth();
			if (handleWidth > width)
				width = handleWidth;
		} else {
			// The horizontal case mirrors the vertical one: the offset is taken from the width,
			// and the height is the taller of handle and content.
			int childWidthSpec = MeasureSpec.makeMeasureSpec((widthSpecSize
					- handle.getMeasuredWidth() - topOffset), widthSpecMode);

			int childHeightSpec = heightMeasureSpec;
			getContent().measure(childWidthSpec, childHeightSpec);
			width = handle.getMeasuredWidth() + topOffset
					+ content.getMeasuredWidth();
			height = content.getMeasuredHeight();

			int handleHeight = handle.getMeasuredHeight();
			if (handleHeight > height)
				height = handleHeight;
		}

		// The spec sizes only limit the children; the drawer's own size is not clamped to them.
		setMeasuredDimension(width, height);
	}

}
