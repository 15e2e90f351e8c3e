/*
 * Clears the login warning while the password is edited, but only when the warning is one of the
 * two password errors and the edit resolves it.
 */
package com.jaltatia.smarturc.cloud;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.net.CloudValidator;

class LoginPasswordTextWatcher implements TextWatcher {

	final LoginCloudAccountActivity activity;

	LoginPasswordTextWatcher(final LoginCloudAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// Example: while the empty-password warning shows, typing one character gives count 1 and
		// refreshes the view; deleting text gives count 0 and keeps the warning.
		if ((activity.warningText.getText().equals(
				CloudValidator.getString(R.string.password_not_empty))
				&& count != 0)
				|| (activity.warningText.getText().equals(
						CloudValidator.getString(R.string.password_input_notice)) && CloudValidator
						.isValidPassword(s.toString()))) {
			activity.refreshView();
		}
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

}
