/*
 * Drives the presearch long press. Pressing in stage 0 highlights the guide text and starts a
 * SustainSendRunnable tagged with a new requestSeq. Releasing resets requestSeq to 0, which ends
 * that loop, and a release in stage 0 moves on to stage 1.
 */
package com.jaltatia.smarturc.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.widget.LongPressCallback;

class PresearchLongPressListener implements LongPressCallback {
    final AVPresearchActivity activity;

    PresearchLongPressListener(AVPresearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPressReleased() {
        activity.requestSeq = 0;
        if (activity.stage == 0) {
            activity.updateStage(1);
        }
    }

    @Override
    public void onPressRepeat() {

    }

    @Override
    public void onPressStart() {
        if (activity.stage == 0) {
            activity.guideText = activity
                    .getString(activity.isAC ? R.string.presearch_long_pressing_ac
                            : R.string.presearch_long_pressing_av);
            activity.guideSpannable = new SpannableString(activity.guideText);
            // The span runs from the first line break to the end, so only the second part is
            // colored. The string must contain "\n", because otherwise indexOf returns -1 and
            // setSpan throws.
            activity.guideSpannable.setSpan(
                    new ForegroundColorSpan(activity.highlightColor),
                    activity.guideText.indexOf("\n"), activity.guideText.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.guideView.setText(activity.guideSpannable);
            // The current time serves as a token: the send loop keeps running only while
            // requestSeq still equals it.
            activity.requestSeq = System.currentTimeMillis();
            new Thread(new SustainSendRunnable(activity, activity.requestSeq)).start();
        }
    }
}
