/*
 * Shows toasts from any thread by posting a ToastTask with the message text to a Handler on the
 * main looper. The helpers differ in taking either a string or a string resource, which they
 * resolve through CloudValidator.getString.
 */
package com.jaltatia.smarturc.cloud.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jaltatia.smarturc.R;

public class ToastUtil {
    static Toast toast = null;

    public static void showErrorToast(int messageId) {
        showToast(CloudValidator.getString(messageId), R.drawable.tp_icon_toast_red);
    }

    public static void showWarningToast(String message) {
        showToast(message, R.drawable.tp_icon_toast_wrong);
    }

    public static void showToast(String message, Integer resId) {
        // A new main-looper Handler is created for each call; the toast appears later, after this
        // method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastTask(message));
    }

    public static void showInfoToast(int messageId) {
        showToast(CloudValidator.getString(messageId), R.drawable.tp_icon_toast_blue);
    }

    public static void showInfoToast(String message) {
        showToast(message, R.drawable.tp_icon_toast_info);
    }
}
