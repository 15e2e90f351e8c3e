/*
 * Result of a cloud request, called on a background pool thread.
 */
package com.jaltatia.smarturc.cloud.net;

import com.jaltatia.smarturc.cloud.entity.TPException;

public interface ResultCallback {
	void onSuccess(String response);

	void onFailure(TPException e);
}
