/*
 * Applies a styled message to a TextView on the UI thread. It makes the view visible, sets the
 * text and colour, and puts a red icon for errors or a blue one for info to the left of the text.
 * For info text, links inside the text become clickable.
 */
package com.jaltatia.smarturc.cloud.net;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.util.FileLogger;

final class UpdateTextViewTask implements Runnable {
	final CharSequence text;
	final TextView textView;
	final Activity activity;
	final boolean isError;

	UpdateTextViewTask(CharSequence text, TextView textView, Activity activity,
			boolean isError) {
		this.text = text;
		this.textView = textView;
		this.activity = activity;
		this.isError = isError;
	}

	@Override
	public void run() {
		FileLogger.logInfo("****", text.toString());
		textView.setVisibility(View.VISIBLE);
		textView.setText(text);
		// The colour is the same for errors and info; only the icon tells them apart.
		textView.setTextColor(activity.getResources().getColor(R.color.button_blue));
		textView.setCompoundDrawablePadding(10);

		Drawable drawable = activity.getResources().getDrawable(R.drawable.tp_icon_toast_red);
		// Info text can carry URLSpans, such as the notice from buildEmailNotice, so link clicks
		// are enabled only on this path.
		if (!isError) {
			drawable = activity.getResources().getDrawable(R.drawable.tp_icon_toast_blue);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
		// icon would not appear.
		drawable.setBounds(0, 0,
				drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}
}
