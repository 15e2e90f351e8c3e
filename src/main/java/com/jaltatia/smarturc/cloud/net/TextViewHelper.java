/*
 * Shows error or info text in a TextView. Every public method funnels into showText, so callers on
 * any thread have the update posted to the activity's UI thread. The resource variants resolve
 * text through CloudValidator.getString, which gives empty text for an unknown id.
 */
package com.jaltatia.smarturc.cloud.net;

import android.app.Activity;
import android.widget.TextView;

public class TextViewHelper {
	public static void showErrorResource(Activity activity,
			TextView textView, int errorResId) {
		showText(activity, textView,
				CloudValidator.getString(errorResId), true);
	}

	public static void showInfoText(Activity activity,
			TextView textView, CharSequence text) {
		showText(activity, textView, text, false);
	}

	/**
	 * isError picks only the icon and whether links are clickable; the text colour is the same for
	 * both.
	 */
	public static void showText(Activity activity, TextView textView,
			CharSequence text, boolean isError) {
		activity.runOnUiThread(new UpdateTextViewTask(text, textView, activity,
				isError));
	}

	public static void showErrorText(Activity activity,
			TextView textView, String errorString) {
		showText(activity, textView, errorString, true);
	}

	public static void showInfoResource(Activity activity,
			TextView textView, int infoStringId) {
		showText(activity, textView,
				CloudValidator.getString(infoStringId), false);
	}
}
