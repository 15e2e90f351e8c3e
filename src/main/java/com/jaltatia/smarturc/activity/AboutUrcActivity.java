/*
 * Shows one device's name, a fixed model label and its formatted MAC, and runs the firmware
 * version query, the update check and the upgrade. The device arrives as the serializable extra
 * "smarturc". The version query runs on AboutUrcDeviceInfoThread. The update check goes to the
 * cloud with AboutUrcFirmwareListCallback. An upgrade calls updateFw with
 * AboutUrcUpdateTimeCallback, and waitForUpgrade then starts AboutUrcUpgradeStatusThread. Those
 * helpers, the dialog listeners and AboutUrcHandler all receive this activity and share its
 * package-private state. One AppDialog is reused for progress, confirmation and failure prompts.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.Firmware;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;
import com.jaltatia.smarturc.widget.AppDialog;

public class AboutUrcActivity extends BaseActivity {
    private TextView nameView;
    private TextView modeView;
    private TextView macView;
    private ImageView loadingImage;
    private Animation loadingAnimation;

    /**
     * Apart from smartUrc, the views, the dialog and handler, none of the package-private fields
     * below is assigned in this class. They hold the firmware ids, versions, retry counters and
     * upgrade progress that the helper classes receiving this activity work with.
     */
    int upgradeStep;
    String hardwareVersion;
    SmartUrc smartUrc;
    String currentFirmwareVersion;
    TextView firmwareVersionView;
    TextView checkUpgradeView;
    AppDialog loadingDialog;

    String hardwareId;
    int upgradeProgress;
    int upgradeCheckRetry;
    String currentFirmwareId;
    int statusQueryRetry;
    Firmware firmware;
    int upgradeError;
    int versionQueryRetry;
    int retryCount;
    /**
     * Created when the activity is constructed and bound to this activity.
     */
    Handler handler = new AboutUrcHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_urc;
    }

    @Override
    public void initViews() {
        super.initViews();

        nameView = (TextView) findViewById(R.id.tv_about_urc_name);
        modeView = (TextView) findViewById(R.id.tv_about_urc_mode);
        macView = (TextView) findViewById(R.id.tv_about_urc_mac);
        firmwareVersionView = (TextView) findViewById(R.id.tv_about_urc_fwver);
        checkUpgradeView = (TextView) findViewById(R.id.tv_about_urc_check_upgrade);
        loadingImage = (ImageView) findViewById(R.id.iv_about_urc_loading);

        // Order matters: initData reads the device extra and creates the dialog and animation
        // that the next three calls use.
        initData();
        showTitle();
        bindDeviceInfo();
        startFirmwareQuery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        loadingDialog = new AppDialog(context);
        // showTitle and bindDeviceInfo dereference smartUrc, so the starting intent must carry
        // this extra.
        smartUrc = (SmartUrc) getIntent().getSerializableExtra("smarturc");
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.round_loading);
    }

    private void showTitle() {
        // The device name fills the placeholder in the label string.
        String title = String.format(getString(R.string.label_about_urc), smartUrc.name);
        actionBar.setCenterTitle(title);
    }

    private void bindDeviceInfo() {
        nameView.setText(smartUrc.name);
        modeView.setText("ACME");
        macView.setText(TextUtil.formatMacAddress(smartUrc.mac));
        // The upgrade check stays hidden until showLoading(false) shows it.
        checkUpgradeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        checkUpgradeView.setOnClickListener(this);
        firmwareVersionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The upgrade link checks the cloud for new firmware. Tapping the version text repeats the
        // version query.
        if (v == checkUpgradeView) {
            checkForFirmwareUpdate();
        } else if (v == firmwareVersionView) {
            startFirmwareQuery();
        }
    }

    /**
     * Shown when the version query fails. Retry goes to AboutUrcDialogRetryListener. The dialog is
     * reset and refilled even if it is already visible, and show is called only when it is not.
     */
    void showGetFirmwareFailedDialog(final String errMsg) {
        loadingDialog.resetViews();
        loadingDialog.showTitleNoDivider(R.string.about_urc_get_fw_failed);
        loadingDialog.showTopMessage(errMsg, Gravity.CENTER);
        loadingDialog.showLeftButton(R.string.button_cancel, new AboutUrcDialogDismissListener(this));
        loadingDialog.showRightButton(R.string.button_retry, new AboutUrcDialogRetryListener(this));

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    final void startFirmwareQuery() {
        // Disabling the version view stops further taps from starting a second query thread while
        // this one starts. Then the loading image is shown and the thread is started.
        firmwareVersionView.setEnabled(false);
        showLoading(true);

        new AboutUrcDeviceInfoThread(this).start();
    }

    /**
     * true shows and animates the loading image and hides the
     * upgrade link; false stops the animation and shows the link. The visibility check avoids
     * restarting a running animation.
     */
    void showLoading(boolean show) {
        if (show) {
            if (loadingImage.getVisibility() != View.VISIBLE) {
                loadingImage.setVisibility(View.VISIBLE);
                loadingImage.startAnimation(loadingAnimation);
            }
            checkUpgradeView.setVisibility(View.INVISIBLE);
        } else {
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.GONE);
            checkUpgradeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A progress dialog appears only if none is showing, so an open dialog keeps its content. A
     * new status thread starts on every call.
     */
    final void waitForUpgrade() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.resetViews();
            loadingDialog.setProgressLayout(257);
            loadingDialog.showBottomMessage(R.string.about_urc_upgrading, Gravity.CENTER);
            loadingDialog.show();
        }
        new AboutUrcUpgradeStatusThread(this).start();
    }

    /**
     * currentFirmwareId and hardwareId must already hold values; they select the firmware list requested
     * from the cloud.
     */
    final void checkForFirmwareUpdate() {
        showLoading(true);
        // The result arrives in AboutUrcFirmwareListCallback, which receives this activity.
        CloudNetworkApi.getFwList(null, false, null, currentFirmwareId, hardwareId, new AboutUrcFirmwareListCallback(this));
    }

    /**
     * firmware must be set, since its fwVer is shown next to currentFirmwareVersion. "No" goes to
     * AboutUrcCloseListener and "yes" goes to AboutUrcCloseAndLoadListener.
     */
    final void showUpgradeConfirmDialog() {
        loadingDialog.resetViews();
        loadingDialog.showTopMessage(
                String.format(getString(R.string.about_urc_check_success), currentFirmwareVersion, firmware.fwVer),
                Gravity.LEFT);
        loadingDialog.showLeftButton(R.string.no, new AboutUrcCloseListener(this));
        loadingDialog.showRightButton(R.string.yes, new AboutUrcCloseAndLoadListener(this));

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    final void showCheckUpgradeFailedDialog(final String errMsg) {
        loadingDialog.resetViews();
        loadingDialog.showTitleNoDivider(R.string.about_urc_check_upgrade_failed);
        loadingDialog.showTopMessage(errMsg, Gravity.CENTER);
        loadingDialog.showLeftButton(R.string.button_cancel, new AboutUrcDialogCancelListener(this));
        loadingDialog.showRightButton(R.string.button_retry, new AboutUrcDialogUpgradeListener(this));

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Asks the cloud to upgrade the device devId to firmware fwId, and reports back through
     * AboutUrcUpdateTimeCallback. The progress dialog is set up only if no dialog is showing.
     */
    final void doUpgrade() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.resetViews();
            loadingDialog.setProgressLayout(257);
            loadingDialog.showBottomMessage(R.string.about_urc_upgrading, Gravity.CENTER);
            loadingDialog.show();
        }
        CloudNetworkApi.updateFw(null, false, null, firmware.fwId, smartUrc.devId, new AboutUrcUpdateTimeCallback(this));
    }

    /**
     * Failure of the upgrade request itself. Retry goes to AboutUrcDismissAndLoadListener.
     */
    final void showUpgradeFailedDialog(final String errMsg) {
        loadingDialog.resetViews();
        loadingDialog.showTitleNoDivider(R.string.about_urc_upgrade_failed);
        loadingDialog.showTopMessage(errMsg, Gravity.CENTER);
        loadingDialog.showLeftButton(R.string.button_cancel, new AboutUrcDismissListener(this));
        loadingDialog.showRightButton(R.string.button_retry, new AboutUrcDismissAndLoadListener(this));

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Unlike showUpgradeFailedDialog, this writes the message to the file log, and retry goes to
     * AboutUrcCloseAndRefreshListener instead of the load listener.
     */
    final void showUpgradeErrorDialog(final String errMsg) {
        FileLogger.logError(tag, "errMsg = " + errMsg);

        loadingDialog.resetViews();
        loadingDialog.showTitleNoDivider(R.string.about_urc_upgrade_failed);
        loadingDialog.showTopMessage(errMsg, Gravity.CENTER);
        loadingDialog.showLeftButton(R.string.button_cancel, new AboutUrcCancelListener(this));
        loadingDialog.showRightButton(R.string.button_retry, new AboutUrcCloseAndRefreshListener(this));

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
