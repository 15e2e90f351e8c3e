/*
 * onCreate turns off the back key, sets the need-login flag to false, asks CloudNetworkApi for the
 * newest app version with a LoadingUpdateCallback, and posts a LoadingCheckRunnable to run two
 * seconds later. initViews sizes the logo and title images from the screen width and slides them
 * up into place. openNextScreen and showLoadingDialog are package-level, and showLoadingDialog
 * passes its dialog to a LoadingDataThread.
 */
package com.jaltatia.smarturc.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.widget.AppDialog;

/**
 * Loading screen: plays the logo animation, then opens the main page
 * or the cloud login page.
 */
public class LoadingActivity extends BaseActivity {

    private RelativeLayout nameLayout;
    private RelativeLayout iconLayout;

    Handler handler = new Handler();

    /**
     * Routes to the next screen. A null or empty cloud token opens login;
     * otherwise MainActivity opens. finish keeps this screen out of the back stack.
     */
    final void openNextScreen() {

        // The null check comes first, so isEmpty is never called on a null token.
        if (settings.getAccessToken() == null || settings.getAccessToken().isEmpty()) {
            startActivityByClass(LoginCloudAccountActivity.class);
        } else {
            startActivityByClass(MainActivity.class);
        }
        finish();
    }

    final void showLoadingDialog() {

        // A new dialog is made on each call, and no reference to it stays in this activity; only
        // the thread holds it after this method returns.
        AppDialog loadingDialog = new AppDialog(context);

        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.dialog_loading, Gravity.CENTER);
        loadingDialog.show();

        new LoadingDataThread(this,loadingDialog).start();
    }

    private void loadCloudAccount() {

        // The flag is cleared before the version request is sent.
        settings.setNeedLogin(false);
        CloudNetworkApi.getNewestAppVersion(null, false, null,
                new LoadingUpdateCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public void initViews() {

        super.initViews();

        nameLayout = (RelativeLayout) findViewById(R.id.ly_loading_urcname);
        iconLayout = (RelativeLayout) findViewById(R.id.ly_loading_urcicon);

        // Sizes scale with screen width: on a 1080-pixel screen iconWidth is 540, iconHeight is
        // 1080*4/9 = 480, titleMargin is 480/3 = 160, and the title image is 540*78/270 = 156
        // pixels tall.
        int width = this.getResources().getDisplayMetrics().widthPixels;
        int iconWidth = width / 2;
        int iconHeight = (int) (width * 4f / 9f);
        int titleMargin = iconHeight / 3;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth,
                (int) (iconWidth * 78f/270f));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        ImageView nameImage = new ImageView(context);
        nameImage.setLayoutParams(params);
        nameImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The starting offsets match the animators' start values (titleMargin equals iconHeight /
        // 3), so the images do not jump when the animation begins.
        nameImage.setTranslationY(titleMargin);
        nameImage.setImageResource(R.drawable.tp_icon_loading_title);
        nameLayout.addView(nameImage);

        params = new RelativeLayout.LayoutParams(width, iconHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        ImageView iconImage = new ImageView(context);
        iconImage.setLayoutParams(params);
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
        iconImage.setTranslationY(iconHeight);
        iconImage.setImageResource(R.drawable.tp_icon_loading_icon);
        iconLayout.addView(iconImage);

        // Each image slides up to offset 0 over 1500 ms after a 200 ms delay: the icon from
        // iconHeight below, the title from iconHeight / 3 below.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iconImage,"translationY",
                iconHeight, 0);
        animator.setDuration(1500);
        animator.setStartDelay(200);
        animator.start();

        animator = ObjectAnimator.ofFloat(nameImage,"translationY",
                iconHeight / 3, 0);
        animator.setDuration(1500);
        animator.setStartDelay(200);
        animator.start();
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Back is turned off so the user cannot leave while the startup steps run.
        setBackKeyEnabled(false);

        loadCloudAccount();

        // The check runs 2000 ms after onCreate, just after the 200 + 1500 ms logo animation ends.
        handler.postDelayed(new LoadingCheckRunnable(this), 2000);
    }

}
