/*
 * Decides what a media box key tap does. In edit mode it opens EditButtonActivity for the tapped
 * button, and otherwise it sends the learned code or, with none, selects the button and opens the
 * learn dialog.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

import com.jaltatia.smarturc.view.OnResultListener;

class MBoxResultListener implements OnResultListener {
    final MBoxControllerActivity activity;

    MBoxResultListener(MBoxControllerActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击按钮时回调
     *
     * @param hasLearnData 按钮是否有学习到的数据
     * @param keyCode      按钮的 keyCode
     * @param learnData    按钮学习到的数据
     */
    @Override
    public void onResult(boolean hasLearnData, String keyCode, String learnData) {
        if (activity.editMode) {
            activity.button = activity.mediaBoxView.findButton(keyCode);
            Intent intent = new Intent(activity.context, EditButtonActivity.class);
            intent.putExtra("button", activity.button);
            intent.putExtra("device", activity.device);
            activity.startActivityForResultFromRight(intent, 4148);
        } else if (hasLearnData) {
            activity.sendCommand(keyCode, learnData);
        } else {
            // The button is kept on the activity because MBoxEditClickListener reads it if edit is
            // chosen in the learn dialog.
            activity.button = activity.mediaBoxView.findButton(keyCode);
            activity.showLearnDialog();
        }
    }
}
