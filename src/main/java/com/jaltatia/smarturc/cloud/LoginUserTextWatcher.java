/*
 * Clears the login warning during username edits when the warning is one of the two username
 * errors and the new text resolves it.
 */
package com.jaltatia.smarturc.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

class LoginUserTextWatcher implements TextWatcher {

	final LoginCloudAccountActivity activity;

	LoginUserTextWatcher(final LoginCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// The format case tests the raw text s with isPhoneNumber and isEmailAddress; for example,
		// with the format warning shown, an edit that produces a valid email address refreshes the
		// view.
		if ((activity.warningText.getText().equals(CloudValidator.getString(R.string.user_not_empty)) && count != 0)
				|| (activity.warningText.getText()
						.equals(CloudValidator.getString(R.string.user_input_notice)) && (CloudValidator.isPhoneNumber(s
						.toString()) || CloudValidator.isEmailAddress(s.toString())))) {
			activity.refreshView();
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

}
