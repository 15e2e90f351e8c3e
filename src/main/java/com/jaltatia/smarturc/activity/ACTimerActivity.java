/*
 * Shows and edits the air-conditioner timers of one device passed in the "device" extra. initViews
 * sets up the list with a clickable footer and two dialogs, then loadTimers shows a progress
 * dialog and starts TimerLoadThread with operationType 11. Clicking the footer builds a new timer
 * from the device's stored AC status and opens ACTimerEditActivity; the edited entity comes back
 * through onActivityResult and is added or replaced in timers. sendTimerRequest sends currentTimer
 * with the current operationType through TimerUtils, and showErrorDialog titles a failure by that
 * same operationType. The handler, callback and listener classes each get this activity, so they
 * share its fields.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ACStatus;
import com.jaltatia.smarturc.entity.ACTimerEntity;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;
import com.jaltatia.smarturc.util.TimerCallback;
import com.jaltatia.smarturc.util.TimerUtils;
import com.jaltatia.smarturc.widget.AppDialog;

import java.util.ArrayList;
import java.util.List;

public class ACTimerActivity extends BaseActivity {

    /**
     * loadingDialog carries the progress layout while loading or sending. resultDialog carries the
     * failure title, the error text and the cancel and retry buttons.
     */
    AppDialog loadingDialog, resultDialog;
    ACTimerAdapter adapter;
    
    /**
     * Entities returned by ACTimerEditActivity are inserted or replaced here, and the adapter is
     * then notified.
     */
    List<ACTimerEntity> timers;
    /**
     * The entity that sendTimerRequest passes to TimerUtils.sendAsync. It must be set before that
     * call.
     */
    ACTimerEntity currentTimer;
    
    Device device;
    View footerView;
    private ListView timerList;
    boolean isEditMode;
    /**
     * Passed unchanged to TimerUtils.sendAsync and read by showErrorDialog: 0 and 1 get the
     * save-failed title, 2 the delete-failed title, 11 the pull-failed title.
     */
    int operationType;

    Handler handler = new TimerHandler(this);
    
    private TimerCallback requestCallback = new TimerResultCallback(this);
    
    void showErrorDialog(int errCode) {
        // Resetting first keeps no title or buttons from an earlier error. An operationType
        // outside 0, 1, 2 and 11 leaves the dialog without a title.
        resultDialog.resetViews();
        switch (operationType) {
            case 0:
            case 1:
                resultDialog.showTitleNoDivider(R.string.dialog_save_failed);
                break;
            case 2:
                resultDialog.showTitleNoDivider(R.string.dialog_delete_failed);
                break;
            case 11:
                resultDialog.showTitleNoDivider(R.string.time_pull_failed);
                break;
            default:
                break;
        }
        resultDialog.showTopMessage(TextUtil.getErrorMessage(errCode, null), Gravity.CENTER);
        // Cancel and retry each get a listener holding this activity, so they act on the same
        // operationType and currentTimer.
        resultDialog.showLeftButton(R.string.button_cancel, new ACTimerCancelListener(ACTimerActivity.this));
        resultDialog.showRightButton(R.string.button_retry, new ACTimerConfirmListener(ACTimerActivity.this));
        resultDialog.show();
    }

    private void initData() {
        device = (Device) getIntent().getSerializableExtra("device");
        timers = new ArrayList<ACTimerEntity>();
    }

    /**
     * Shows a loading dialog and starts the background load of timers.
     */
    final void loadTimers() {
        // 加载定时器任务
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.resetViews();
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.dialog_loading, Gravity.CENTER);
        loadingDialog.show();
        // Set before the thread starts, so a failure during loading gets the pull-failed title.
        operationType = 11;
        new TimerLoadThread(ACTimerActivity.this).start();
    }

    private void initActionBar() {
        actionBar.setCenterTitleRes(R.string.label_timer_ac);
        // isEditMode is still false on the first call, so the right title starts as the edit
        // label.
        actionBar.setRightTitle(isEditMode ? R.string.actionbar_done : R.string.actionbar_edit);
        actionBar.setListener(new TimerEditModeListener(ACTimerActivity.this));
    }

    final void sendTimerRequest() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.resetViews();
        loadingDialog.setProgressLayout(257);
        // A delete (operationType 2) shows the deleting message; every other type shows the saving
        // message.
        loadingDialog.showBottomMessage(operationType == 2 ? R.string.dialog_deleting : R.string.dialog_saveing,
                Gravity.CENTER);
        loadingDialog.show();
        TimerUtils.sendAsync(cloudManager, device.urcMac, currentTimer, operationType, requestCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_timer_ac;
    }

    @Override
    public void initViews() {
        super.initViews();
        initActionBar();
        // initData runs after initActionBar but before the adapter is built and loadTimers is
        // called.
        initData();
        timerList = (ListView) findViewById(R.id.lv_timer);
        footerView = getLayoutInflater().inflate(R.layout.view_timer_footer, null);
        timerList.addFooterView(footerView);
        adapter = new ACTimerAdapter(ACTimerActivity.this);
        timerList.setAdapter(adapter);
        // Both dialogs must exist before loadTimers, which calls loadingDialog.isShowing().
        loadingDialog = new AppDialog(context);
        resultDialog = new AppDialog(context);
        loadTimers();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        footerView.setOnClickListener(this);
        timerList.setOnItemClickListener(new TimerItemClickListener(ACTimerActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 设置结果
        if (requestCode == 213282 && resultCode == RESULT_OK) {
            ACTimerEntity entity = (ACTimerEntity) data.getSerializableExtra("entity");
            FileLogger.logInfo(tag, "ACTimerEntity : " + entity.toString());
            // indexOf matches by ACTimerEntity.equals. An entity equal to one already listed
            // replaces it at the same position; otherwise it is appended.
            int pos = timers.indexOf(entity);
            if (pos == -1) {
                // 首次添加
                timers.add(entity);
            } else {
                // 已存在需要直接替换
                timers.remove(pos);
                timers.add(pos, entity);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == footerView) {
            // 添加新定时器
            ACTimerEntity entity = new ACTimerEntity();
            // A new 10-character random id, so the returned entity does not match an existing one
            // by id.
            entity.id = TextUtil.randomString(10);
            entity.deviceId = device.id;
            // Mode, fan and temperature start from the device's stored AC status; TimerUtils turns
            // the mode and fan values into indexes.
            ACStatus deviceStatus = dataManager.getAcStatus(device.id, device.codeNum);
            entity.mode = TimerUtils.indexOfMode(deviceStatus.stMode);
            entity.fan = TimerUtils.indexOfFan(deviceStatus.stFan);
            entity.temp = deviceStatus.stTemp;
            entity.enable = 1;
            entity.repeat = 0;
            entity.openTime = 720;
            entity.closeTime = 840;
            entity.type = 1;
            Intent intent = new Intent(ACTimerActivity.this, ACTimerEditActivity.class);
            intent.putExtra("entity", entity);
            // Operation 0 goes with the draft entity and the device to the edit screen.
            intent.putExtra("operation", 0);
            intent.putExtra("device", device);
            startActivityForResultFromRight(intent, 213282);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
