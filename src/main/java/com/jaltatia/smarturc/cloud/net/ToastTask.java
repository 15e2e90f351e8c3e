/*
 * Shows a short toast with a custom layout. It reuses one Toast instance stored in ToastUtil,
 * creating it on first use, and inflates a fresh view with the message each time it runs.
 */
package com.jaltatia.smarturc.cloud.net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.MainApplication;

final class ToastTask implements Runnable {

    final String message;

    ToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {

        // Reusing the shared instance means a new message replaces the view of any toast still
        // showing.
        if (ToastUtil.toast == null) {
            ToastUtil.toast = new Toast(MainApplication.getAppContext());
        }
        LayoutInflater inflater = (LayoutInflater) MainApplication
                .getAppContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the toast itself becomes the view's container.
        View layout = inflater.inflate(R.layout.toast_custom, null);

        TextView tv = (TextView) layout.findViewById(R.id.tv_toast_msg);
        tv.setText(message);
        ToastUtil.toast.setDuration(Toast.LENGTH_SHORT);
        ToastUtil.toast.setView(layout);
        ToastUtil.toast.show();
    }
}
