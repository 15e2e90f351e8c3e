package com.jaltatia.smarturc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * PopupWindow that also carries an arbitrary object tag. The tag is only stored and returned,
 * never read by this class.
 */
public class ObjectPopupWindow extends PopupWindow {
	private Object tag;

	public ObjectPopupWindow() {
		super();
	}

	public ObjectPopupWindow(Context context) {
		super(context);
	}

	public ObjectPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObjectPopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Get the object tag set on this popup menu.
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * Set an object tag by you.
	 * 
	 * @param obj
	 *            Object to be tagged
	 */
	public void setTag(Object obj) {
		tag = obj;
	}
}
