/*
 * Implements one reusable dialog built from a single layout. The layout's optional sections
 * (titles, messages, image, progress spinner, list, text input, one-button and two-button bars)
 * all start hidden. Each show or set method makes one section visible and fills it, and the
 * int-resource overloads resolve their string and delegate to the String versions. resetViews
 * hides every section again so the same instance can be reconfigured. The spinner's animation is
 * started in show only if the progress section is already visible, so setProgressLayout must be
 * called before show; cancel, dismiss and resetViews clear it.
 */
package com.jaltatia.smarturc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.MainApplication;

public class AppDialog extends Dialog {
    private View largeTitleLayout;
    private View titleLayout;
    private View singleButtonLayout;
    private View twoButtonLayout;
    private ListView listView;
    private ImageView progressImage;
    private ImageView image;
    private TextView titleView;
    private TextView largeTitleView;
    private TextView titleNoDividerView;
    private TextView topMessageView;
    private TextView bottomMessageView;
    private TextView singleButton;
    private TextView leftButton;
    private TextView rightButton;
    private EditText inputView;

    /**
     * Looks up every section once and caches it, then calls resetViews so a new dialog displays
     * nothing until configured. The dialog starts non-cancelable, and resetViews makes it
     * non-cancelable again, so setCancelable(true) must follow any reset.
     */
    public AppDialog(Context context) {
        super(context, R.style.custom_progress_dialog);
        setContentView(R.layout.dialog_myapp);
        // Sets gravity directly on the window's current attributes so the dialog sits in the
        // middle of the screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        this.titleLayout = findViewById(R.id.ly_appdialog_title);
        this.largeTitleLayout = findViewById(R.id.ly_appdialog_title_large);
        this.singleButtonLayout = findViewById(R.id.ly_appdialog_btn_single);
        this.twoButtonLayout = findViewById(R.id.ly_appdialog_btn_two);
        this.listView = (ListView) findViewById(R.id.lv_appdialog);
        this.progressImage = (ImageView) findViewById(R.id.iv_appdialog_progress);
        this.image = (ImageView) findViewById(R.id.iv_appdialog_image);
        this.titleView = (TextView) findViewById(R.id.tv_appdialog_title);
        this.largeTitleView = (TextView) findViewById(R.id.tv_appdialog_title_large);
        this.titleNoDividerView = (TextView) findViewById(R.id.tv_appdialog_title_no_div);
        this.topMessageView = (TextView) findViewById(R.id.tv_appdialog_msg_top);
        this.bottomMessageView = (TextView) findViewById(R.id.tv_appdialog_msg_bottom);
        this.singleButton = (TextView) findViewById(R.id.tv_appdialog_singlebtn);
        this.leftButton = (TextView) findViewById(R.id.tv_appdialog_leftbtn);
        this.rightButton = (TextView) findViewById(R.id.tv_appdialog_rightbtn);
        this.inputView = (EditText) findViewById(R.id.edt_appdialog);
        setCancelable(false);
        resetViews();
    }

    /**
     * Both setTitle overloads end here; this shows the divided title section, which is separate
     * from the large and no-divider titles.
     */
    private void setTitleText(String text) {
        this.titleLayout.setVisibility(View.VISIBLE);
        this.titleView.setText(text);
    }

    /**
     * Stops the progress animation that show may have started, so it does not keep running after
     * the dialog closes.
     */
    public void cancel() {
        super.cancel();
        if (this.progressImage.getAnimation() != null) {
            this.progressImage.clearAnimation();
        }
    }

    /**
     * Only visibility, enabled state and cancelability are reset; button labels, click listeners,
     * texts and the list adapter stay. Because the showXButton methods replace a label or listener
     * only when the argument is non-null, passing null after a reset reuses whatever was set
     * before.
     */
    public void resetViews() {
        this.titleLayout.setVisibility(View.GONE);
        this.largeTitleLayout.setVisibility(View.GONE);
        this.titleNoDividerView.setVisibility(View.GONE);
        this.topMessageView.setVisibility(View.GONE);
        this.bottomMessageView.setVisibility(View.GONE);
        this.inputView.setVisibility(View.GONE);
        this.singleButtonLayout.setVisibility(View.GONE);
        this.twoButtonLayout.setVisibility(View.GONE);
        this.progressImage.setVisibility(View.GONE);
        this.image.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        if (this.progressImage.getAnimation() != null) {
            this.progressImage.clearAnimation();
        }
        this.leftButton.setEnabled(true);
        this.rightButton.setEnabled(true);
        this.singleButton.setEnabled(true);
        setCancelable(false);
    }

    /**
     * Margin codes: 256 puts the large margin below, 257 above, 259 on both sides; any other
     * value, e.g. 258, leaves both margins at zero. Both margins are zeroed first so repeated
     * calls do not keep an earlier margin. getDimension returns float pixels, which the cast
     * truncates.
     */
    public void setProgressLayout(int align) {
        this.progressImage.setVisibility(View.VISIBLE);
        // The cast assumes the image's parent is a LinearLayout; any other parent makes it throw
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.progressImage.getLayoutParams();
        params.bottomMargin = 0;
        params.topMargin = 0;
        switch (align) {
            case 256:
                params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_margin_large);
                break;
            case 257:
                params.topMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_margin_large);
                break;
            case 259:
                params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_margin_large);
                params.topMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_margin_large);
                break;
        }
        this.progressImage.setLayoutParams(params);
    }

    /**
     * Shows resId and applies the same margin codes as setProgressLayout (256 below, 257 above,
     * 259 both, otherwise none).
     */
    public void showImage(int resId, int align) {
        this.image.setVisibility(View.VISIBLE);
        this.image.setImageResource(resId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.image.getLayoutParams();
        params.bottomMargin = 0;
        params.topMargin = 0;
        switch (align) {
            case 256:
                params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_margin_large);
                break;
            case 257:
                params.topMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_margin_large);
                break;
            case 259:
                params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_margin_large);
                params.topMargin = (int) getContext().getResources().getDimension(R.dimen.dialog_margin_large);
                break;
        }
        this.image.setLayoutParams(params);
    }

    public void showLeftButton(int resid, View.OnClickListener lsn) {
        showLeftButton(getContext().getString(resid), lsn);
    }

    public void showList(BaseAdapter adapter) {
        this.listView.setVisibility(View.VISIBLE);
        this.listView.setAdapter(adapter);
    }

    public void showTitleNoDivider(String title) {
        this.titleNoDividerView.setVisibility(View.VISIBLE);
        this.titleNoDividerView.setText(title);
    }

    /**
     * Here align goes to TextView.setGravity, so it takes Gravity flags, not the 256/257/259
     * margin codes. A null message shows the section with its previous text.
     */
    public void showTopMessage(String message, int align) {
        this.topMessageView.setVisibility(View.VISIBLE);
        this.topMessageView.setGravity(align);
        if (message != null) {
            this.topMessageView.setText(message);
        }
    }

    /**
     * The left and right buttons share twoButtonLayout, so showing either one makes the whole pair
     * visible.
     */
    public void showLeftButton(String title, View.OnClickListener lsn) {
        this.twoButtonLayout.setVisibility(View.VISIBLE);
        if (title != null) {
            this.leftButton.setText(title);
        }
        if (lsn != null) {
            this.leftButton.setOnClickListener(lsn);
        }
    }

    /**
     * defText must not be null, since its length is read to put the cursor at the end of the
     * prefilled text.
     */
    public void showInput(String defText, boolean isPassword, boolean allCaps) {
        this.inputView.setVisibility(View.VISIBLE);
        this.inputView.setText(defText);
        this.inputView.setSelection(defText.length());
    }

    /**
     * Callers can change the button directly, e.g. disable it; resetViews re-enables it.
     */
    public TextView getRightButton() {
        return this.rightButton;
    }

    public void showTitleNoDivider(int resid) {
        showTitleNoDivider(getContext().getString(resid));
    }

    public void showTopMessage(int resid, int align) {
        showTopMessage(getContext().getString(resid), align);
    }

    public void showRightButton(int resid, View.OnClickListener lsn) {
        showRightButton(getContext().getString(resid), lsn);
    }

    public void showLargeTitle(String title) {
        this.largeTitleLayout.setVisibility(View.VISIBLE);
        this.largeTitleView.setText(title);
    }

    public void showBottomMessage(String message, int align) {
        this.bottomMessageView.setVisibility(View.VISIBLE);
        this.bottomMessageView.setGravity(align);
        if (message != null) {
            this.bottomMessageView.setText(message);
        }
    }

    public void showRightButton(String title, View.OnClickListener lsn) {
        this.twoButtonLayout.setVisibility(View.VISIBLE);
        if (title != null) {
            this.rightButton.setText(title);
        }
        if (lsn != null) {
            this.rightButton.setOnClickListener(lsn);
        }
    }

    public ListView getListView() {
        return this.listView;
    }

    public void showLargeTitle(int resid) {
        showLargeTitle(getContext().getString(resid));
    }

    public void showSingleButton(int resid, View.OnClickListener lsn) {
        showSingleButton(getContext().getString(resid), lsn);
    }

    public void showBottomMessage(int resid, int align) {
        showBottomMessage(getContext().getString(resid), align);
    }

    /**
     * The single-button bar is a separate layout from the two-button bar, and neither method hides
     * the other, so both bars can be visible at once.
     */
    public void showSingleButton(String title, View.OnClickListener lsn) {
        this.singleButtonLayout.setVisibility(View.VISIBLE);
        if (title != null) {
            this.singleButton.setText(title);
        }
        if (lsn != null) {
            this.singleButton.setOnClickListener(lsn);
        }
    }

    public EditText getInputField() {
        return this.inputView;
    }

    /**
     * Clears the progress animation after dismissing, as cancel does.
     */
    public void dismiss() {
        super.dismiss();
        if (this.progressImage.getAnimation() != null) {
            this.progressImage.clearAnimation();
        }
    }

    public void setTitle(int resid) {
        setTitleText(getContext().getString(resid));
    }

    /**
     * title must not be null, because toString is called on it.
     */
    public void setTitle(CharSequence title) {
        setTitleText(title.toString());
    }

    /**
     * Loads the rotation animation from the application context and starts it just before the
     * dialog appears. The visibility check happens here only, so a spinner shown after show()
     * stays still.
     */
    public void show() {
        if (this.progressImage.getVisibility() == View.VISIBLE) {
            this.progressImage.startAnimation(AnimationUtils.loadAnimation(MainApplication.getAppContext(), R.anim.round_loading));
        }
        super.show();
    }
}
