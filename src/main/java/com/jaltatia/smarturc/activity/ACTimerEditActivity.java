/*
 * Edit screen for one AC timer, driven by the intent's entity, operation and device. initViews
 * reads those extras and fills the hour and minute wheels, then runs updateModeView and
 * updateTimerView so the rows show the timer's values. A row tap opens a single SlidingDrawer that
 * shows the option list, the temperature wheel or the time wheels. The listener classes write the
 * choice into timer and call the update methods, which cascade from mode to temperature to fan to
 * summary. A save goes through requestSave and saveTimer to TimerUtils.sendAsync, ResultListener
 * handles the reply, and showErrorDialog offers a retry.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ACTimerEntity;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.TextUtil;
import com.jaltatia.smarturc.util.TimerUtils;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits one air conditioner timer: type (1 on and off, 2 on only, 3 off only), open and close
 * times, mode, fan, temperature and weekday repeat. Mode, fan and temperature offer only the ON
 * states found in TimerUtils.deviceStates, which ACTimerActivity loaded. Started for a result with
 * "entity", "operation" (0 add, 1 edit) and "device"; a saved timer goes back as "entity".
 */
public class ACTimerEditActivity extends BaseActivity {

    /**
     * Edited in place by this screen and its listener classes. Every update method reads it, so it
     * must be non-null once initViews has run.
     */
    ACTimerEntity timer;
    /**
     * Passed unchanged to sendAsync; it is 0 when the intent has no "operation" extra.
     */
    int operation;
    /**
     * Only its urcMac is used, as the target of the save.
     */
    Device device;

    /**
     * Created with the activity on the main thread, so posted runnables (drawer opening,
     * temperature scroll) run after the current click has been handled.
     */
    Handler handler = new Handler();
    /**
     * loadingDialog covers a save while it runs; confirmDialog reports a failed one.
     */
    AppDialog loadingDialog, confirmDialog;

    /**
     * The back icon closes the screen only while this is set; it is cleared while a save runs.
     */
    boolean finishOnBackIcon = true;

    SlidingDrawer drawer;
    View drawerMask;
    /**
     * Set by openDrawer and by a mask tap. While it is set, further mask taps are ignored.
     */
    boolean drawerAnimating;
    /**
     * Refilled in place by showOptions, so this field always refers to the same list object.
     */
    List<ModeItem> optionItems = new ArrayList<ModeItem>();
    TimerOptionAdapter optionAdapter;
    /**
     * Temperature wheel; its items are the temperatures of the current mode.
     */
    WheelView wheelView;

    private WheelView hourWheel, minuteWheel;
    /**
     * Which time the hour and minute wheels edit: the open time, or else the close time.
     */
    private boolean editingOpenTime;
    /**
     * Temperature labels with a degrees-Celsius suffix. indexOf and contains compare them against
     * timer.temp with that same suffix added.
     */
    private List<String> temperatures = new ArrayList<String>();

    private Button bothTypeButton, openTypeButton, closeTypeButton;
    private View openRow, closeRow, modeRow, fanRow, tempRow, repeatRow;
    private TextView openText, closeText, modeText, fanText, tempText, repeatText;
    private TextView drawerTitle;
    private ListView optionList;
    private View tempPanel, timePanel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_timer_ac_edit;
    }

    @Override
    public void initViews() {
        super.initViews();
        timer = (ACTimerEntity) getIntent().getSerializableExtra("entity");
        operation = getIntent().getIntExtra("operation", 0);
        device = (Device) getIntent().getSerializableExtra("device");
        loadingDialog = new AppDialog(context);
        confirmDialog = new AppDialog(context);

        actionBar.setCenterTitleRes(R.string.label_timer_ac);
        actionBar.setRightTitle(R.string.button_complete);

        bothTypeButton = (Button) findViewById(R.id.btn_timer_edit_type_both);
        openTypeButton = (Button) findViewById(R.id.btn_timer_edit_type_open);
        closeTypeButton = (Button) findViewById(R.id.btn_timer_edit_type_close);
        openRow = findViewById(R.id.ly_timer_edit_open);
        closeRow = findViewById(R.id.ly_timer_edit_close);
        modeRow = findViewById(R.id.ly_timer_edit_mode);
        fanRow = findViewById(R.id.ly_timer_edit_fan);
        tempRow = findViewById(R.id.ly_timer_edit_temp);
        repeatRow = findViewById(R.id.ly_timer_edit_repeat);
        openText = (TextView) findViewById(R.id.tv_timer_edit_open);
        closeText = (TextView) findViewById(R.id.tv_timer_edit_close);
        modeText = (TextView) findViewById(R.id.tv_timer_edit_mode);
        fanText = (TextView) findViewById(R.id.tv_timer_edit_fan);
        tempText = (TextView) findViewById(R.id.tv_timer_edit_temp);
        repeatText = (TextView) findViewById(R.id.tv_timer_edit_repeat);

        drawerMask = findViewById(R.id.v_timer_edit_mask);
        drawer = (SlidingDrawer) findViewById(R.id.sd_timer_edit);
        drawerTitle = (TextView) findViewById(R.id.tv_timer_edit_drawer_title);
        optionList = (ListView) findViewById(R.id.lv_timer_edit_option);
        tempPanel = findViewById(R.id.ly_timer_edit_temp_wheel);
        timePanel = findViewById(R.id.ly_timer_edit_time_wheel);
        wheelView = (WheelView) findViewById(R.id.wv_timer_edit_temp);
        hourWheel = (WheelView) findViewById(R.id.wv_timer_edit_hour);
        minuteWheel = (WheelView) findViewById(R.id.wv_timer_edit_minute);
        // WheelView reports the selected index as if two blank rows pad each end.
        wheelView.setPaddingItems(2);
        hourWheel.setPaddingItems(2);
        minuteWheel.setPaddingItems(2);

        optionAdapter = new TimerOptionAdapter(this);
        optionList.setAdapter(optionAdapter);
        // The labels are zero padded and start at 0, so a wheel index equals its value: index 7 is
        // "07", hour 7.
        List<String> hours = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            hours.add(String.format("%02d", i));
        }
        List<String> minutes = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            minutes.add(String.format("%02d", i));
        }
        hourWheel.setItems(hours, false);
        minuteWheel.setItems(minutes, false);

        // Mode goes first because it may change timer.temp and timer.fan before updateTimerView
        // writes the rows.
        updateModeView();
        updateTimerView();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // The rows and the mask share this activity's onClick. The type buttons, the drawer and
        // each wheel get their own listener objects.
        actionBar.setListener(new ACTimerEditCallback(this));
        bothTypeButton.setOnClickListener(new BothTypeClickListener(this));
        openTypeButton.setOnClickListener(new OpenTypeClickListener(this));
        closeTypeButton.setOnClickListener(new CloseTimerClickListener(this));
        openRow.setOnClickListener(this);
        closeRow.setOnClickListener(this);
        modeRow.setOnClickListener(this);
        fanRow.setOnClickListener(this);
        tempRow.setOnClickListener(this);
        repeatRow.setOnClickListener(this);
        drawerMask.setOnClickListener(this);
        drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
        wheelView.setOnItemSelectedListener(new TempInputListener(this));
        hourWheel.setOnItemSelectedListener(new TimeWheelListener(this));
        minuteWheel.setOnItemSelectedListener(new TimeWheelListener(this));
    }

    /**
     * Each row opens the drawer with its own panel. The list rows also swap the list's item-click
     * listener, so one ListView serves mode, fan and repeat.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == drawerMask) {
            // Ignores the tap while the drawer is already moving.
            if (!drawerAnimating) {
                drawerAnimating = true;
                drawer.animateClose();
            }
        } else if (v == openRow || v == closeRow) {
            // Stored so refreshView knows which of the two times the wheels change.
            editingOpenTime = v == openRow;
            int time = editingOpenTime ? timer.openTime : timer.closeTime;
            openDrawer(editingOpenTime ? R.string.timer_edit_open_time : R.string.timer_edit_close_time, timePanel);
            // The time in minutes since midnight is split into wheel indexes: 810 gives hour 13
            // and minute 30.
            hourWheel.setSelection(time / 60);
            minuteWheel.setSelection(time % 60);
        } else if (v == modeRow) {
            showOptions(R.string.timer_edit_mode, TimerUtils.modeOptions(timer, context));
            optionList.setOnItemClickListener(new ModeItemClickListener(this));
        } else if (v == fanRow) {
            showOptions(R.string.timer_edit_fan, TimerUtils.fanOptions(timer, context));
            optionList.setOnItemClickListener(new FanItemClickListener(this));
        } else if (v == repeatRow) {
            // A one-off timer's week bits only mark its next run day, so the choice starts empty.
            if (timer.repeat == 0) {
                // Type 3 only switches off, so its day bits are in closeWeek; the other types use
                // openWeek, as refreshSummary does.
                if (timer.type == 3) {
                    timer.closeWeek = 0;
                } else {
                    timer.openWeek = 0;
                }
            }
            showOptions(R.string.timer_edit_repeat, TimerUtils.weekdayOptions(timer, context));
            optionList.setOnItemClickListener(new WeekItemClickListener(this));
        } else if (v == tempRow) {
            openDrawer(R.string.timer_edit_temp, tempPanel);
            // The scroll is posted so it runs after the drawer panel is shown. indexOf gives -1
            // when timer.temp is not in the list.
            handler.post(new ScrollToPositionRunnable(this, temperatures.indexOf(timer.temp + "\u00b0C")));
        }
    }

    /**
     * Clears and refills the list instead of replacing it, so optionItems stays the same object;
     * notifyDataSetChanged then redraws the list before the drawer opens.
     */
    private void showOptions(int titleRes, List<ModeItem> items) {
        optionItems.clear();
        optionItems.addAll(items);
        optionAdapter.notifyDataSetChanged();
        openDrawer(titleRes, optionList);
    }

    /**
     * Shows one panel of the drawer, masks the rows and opens the drawer on the next loop.
     */
    private void openDrawer(int titleRes, View panel) {
        drawerTitle.setText(titleRes);
        // Exactly one of the three panels is VISIBLE. The others are GONE, so they take no space
        // in the drawer.
        optionList.setVisibility(panel == optionList ? View.VISIBLE : View.GONE);
        tempPanel.setVisibility(panel == tempPanel ? View.VISIBLE : View.GONE);
        timePanel.setVisibility(panel == timePanel ? View.VISIBLE : View.GONE);
        drawerMask.setVisibility(View.VISIBLE);
        // Set before the post, so a mask tap that comes before the drawer opens is ignored.
        drawerAnimating = true;
        handler.post(new OpenDrawerRunnable(this));
    }

    /**
     * Save requested from the action bar. Timers that switch on need an ON code for the chosen
     * mode, temperature and fan.
     */
    final void requestSave() {
        // Type 3 only switches off and needs no ON state, so it skips this check.
        if ((timer.type == 1 || timer.type == 2) && !TimerUtils.hasOnState(timer)) {
            showToastById(R.string.timer_edit_no_state);
            return;
        }
        saveTimer();
    }

    final void saveTimer() {
        // Keeps the back icon from closing the screen while the save runs; showErrorDialog sets
        // the flag again.
        finishOnBackIcon = false;
        loadingDialog.resetViews();
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.dialog_saveing, Gravity.CENTER);
        loadingDialog.show();
        // The reply is handled by ResultListener, which is built with this activity.
        TimerUtils.sendAsync(cloudManager, device.urcMac, timer, operation, new ResultListener(this));
    }

    /**
     * Save failed: cancel keeps editing, retry saves again.
     */
    final void showErrorDialog(int errCode) {
        // The back icon works again, so the user can leave after a failure.
        finishOnBackIcon = true;
        confirmDialog.resetViews();
        confirmDialog.showTitleNoDivider(R.string.dialog_save_failed);
        // TextUtil turns errCode into the message shown.
        confirmDialog.showTopMessage(TextUtil.getErrorMessage(errCode, null), Gravity.CENTER);
        confirmDialog.showLeftButton(R.string.button_cancel, new DismissDialogListener(this));
        confirmDialog.showRightButton(R.string.button_retry, new DismissAndSaveListener(this));
        confirmDialog.show();
    }

    /**
     * After a type change: marks the type and shows the rows that type uses.
     */
    final void updateTimerView() {
        int selected = getResources().getColor(R.color.button_blue);
        int normal = getResources().getColor(R.color.text_gray);
        bothTypeButton.setTextColor(timer.type == 1 ? selected : normal);
        openTypeButton.setTextColor(timer.type == 2 ? selected : normal);
        closeTypeButton.setTextColor(timer.type == 3 ? selected : normal);
        // Type 3 hides the open row and the ON settings, type 2 hides the close row, and type 1
        // shows every row.
        int onRows = timer.type == 3 ? View.GONE : View.VISIBLE;
        openRow.setVisibility(onRows);
        modeRow.setVisibility(onRows);
        fanRow.setVisibility(onRows);
        tempRow.setVisibility(onRows);
        closeRow.setVisibility(timer.type == 2 ? View.GONE : View.VISIBLE);
        // Runs last, so the texts match the rows just shown or hidden.
        refreshSummary();
    }

    /**
     * Writes the timer's current values into the rows.
     */
    final void refreshSummary() {
        openText.setText(TimerUtils.formatTime(timer.openTime));
        // A close time at or before the open time falls on the next day.
        closeText.setText((timer.type == 1 && timer.closeTime <= timer.openTime ? getString(R.string.time_nextday) : "")
                + TimerUtils.formatTime(timer.closeTime));
        // mode and fan index the name arrays directly, so they must stay inside those arrays'
        // bounds.
        modeText.setText(TimerUtils.modeNames[timer.mode]);
        fanText.setText(TimerUtils.fanNames[timer.fan]);
        tempText.setText(timer.temp + "\u00b0C");
        // Uses the same week field as the repeat row: closeWeek for type 3, openWeek otherwise.
        repeatText.setText(TimerUtils.describeWeekdays(timer.repeat,
                timer.type == 3 ? timer.closeWeek : timer.openWeek, context));
    }

    /**
     * After a mode change: the temperature wheel gets the temperatures of the new mode, and a
     * temperature the mode does not have becomes its first one.
     */
    final void updateModeView() {
        // The list is replaced, so the later tempRow scroll and the contains check below use the
        // new mode's temperatures.
        temperatures = TimerUtils.temperaturesForMode(timer);
        // An empty list leaves both the wheel and timer.temp unchanged.
        if (!temperatures.isEmpty()) {
            wheelView.setItems(temperatures, false);
            if (!temperatures.contains(timer.temp + "\u00b0C")) {
                // Strips the suffix to get the number, so "16°C" becomes 16.
                timer.temp = Integer.valueOf(temperatures.get(0).replace("\u00b0C", ""));
            }
        }
        // The temperature may have changed, so the fan is checked next.
        updateTempView();
    }

    /**
     * After a temperature change: a fan speed that has no ON state with the mode and temperature
     * becomes the first one that has.
     */
    final void updateTempView() {
        // The list is indexed by timer.fan, so it must hold an entry for every fan value.
        List<ModeItem> fans = TimerUtils.fanOptions(timer, context);
        if (!fans.get(timer.fan).enabled) {
            // The first enabled fan in list order wins. If none is enabled, timer.fan stays as it
            // was.
            for (ModeItem fan : fans) {
                if (fan.enabled) {
                    timer.fan = fan.value;
                    break;
                }
            }
        }
        refreshSummary();
    }

    /**
     * After the hour or minute wheel moved: the edited time takes the wheels' values.
     */
    final void refreshView() {
        // A negative result from parseMinutes leaves both times untouched.
        int minutes = TimerUtils.parseMinutes(hourWheel.getSelectedItem(), minuteWheel.getSelectedItem());
        if (minutes >= 0) {
            if (editingOpenTime) {
                timer.openTime = minutes;
            } else {
                timer.closeTime = minutes;
            }
        }
        // Redraws the rows, including the next-day mark on the close time.
        updateTimerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
