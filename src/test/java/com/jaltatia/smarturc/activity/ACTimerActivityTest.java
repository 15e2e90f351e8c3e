/*
 * Drives the AC timer list and its edit screen against a stub box, opened from a controller screen
 * whose status has loaded. Each saved timer is read back from the box as an info string and, where
 * checked, its list of tasks. The tests trace values through both: times as minutes since
 * midnight, days as a mask of the chosen repeat positions, and a leading type number. They cover
 * adding, toggling, editing into close-only, deleting, a timer that closes before it opens, an
 * unreadable stored timer, and a save retried after the box went away.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.widget.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ACTimerActivityTest {

    AppUser user;
    /**
     * The device and its controller screen come from setUp; the timer list is opened from that
     * controller.
     */
    Device ac;
    ACControllerActivity controller;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        user.withBox().login();
        user.waitBoxOnline();
        ac = user.addDevice("0", "201", "2001", "卧室空调");
        controller = user.open(ac, ACControllerActivity.class);
        Waits.until("the status loaded", 5000, () -> !controller.loadingDialog.isShowing());
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    ACTimerActivity openTimers() {
        controller.findViewById(R.id.btn_ac_timer).performClick();
        ACTimerActivity timers = Waits.next(ACTimerActivity.class, 5000);
        Waits.until("the timers loaded", 5000, () -> !timers.loadingDialog.isShowing());
        return timers;
    }

    /**
     * Fails unless the box holds exactly one timer for the device, so an edit must replace the
     * saved timer, not add a second one.
     */
    JSONObject boxTimer() {
        List<JSONObject> saved = user.hosts.box.getTimers(ac.id);
        assertEquals(1, saved.size());
        return saved.get(0);
    }

    /** Saves on the edit screen and hands its result back to the list. */
    static void save(ACTimerEditActivity edit, ACTimerActivity timers) {
        // The action bar's right button saves; the edit screen finishes only after the box accepts
        // the timer.
        AppUser.clickRight(edit);
        Waits.until("the timer saved", 5000, edit::isFinishing);
        // The edit screen was started for a result, so its result is handed back to the list here.
        AppUser.returnResult(edit, timers);
    }

    /** Once the wheel has come to rest where the screen put it, drags it until the item at index sits in the middle, and lets go. */
    static void pick(WheelView wheel, int index) {
        // Idling first lets any scroll the screen started while showing its current value finish,
        // so the test's scroll comes last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The item height is read from the first item in the wheel's inner layout; index × height
        // scrolls that item to the middle.
        View item = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0);
        wheel.scrollTo(0, index * item.getMeasuredHeight());
        AppUser.tap(wheel, 0.5f, 0.5f);
    }

    /** Opens a row's option list and taps the options at these positions. */
    static void choose(ACTimerEditActivity edit, int row, int... positions) {
        edit.findViewById(row).performClick();
        // performItemClick with a null view still calls the list's item listener with position and
        // id both p; several positions pick several options, as the repeat row needs.
        ListView options = (ListView) edit.findViewById(R.id.lv_timer_edit_option);
        for (int p : positions) {
            options.performItemClick(null, p, p);
        }
    }

    static View row(ACTimerActivity timers, int position) {
        ListView list = (ListView) timers.findViewById(R.id.lv_timer);
        // A ListView makes its row views only when laid out, so it is measured and laid out at a
        // fixed 480 × 800; getChildAt then counts from the first visible row, which is row 0 here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void addToggleEditListAndDeleteTimers() throws Exception {
        ACTimerActivity timers = openTimers();
        assertEquals(0, timers.timers.size());

        // add: on at 8:00 cooling at 25 °C, low fan, off at 14:00, on Mondays and Fridays
        timers.footerView.performClick();
        ACTimerEditActivity edit = AppUser.nextForResult(timers, ACTimerEditActivity.class);
        // Mode position 1 is cooling, shown as 制冷 on the row as checked below.
        choose(edit, R.id.ly_timer_edit_mode, 1);
        edit.findViewById(R.id.ly_timer_edit_open).performClick();
        Waits.until("the drawer open", 3000, () -> edit.drawer.isOpened());
        pick((WheelView) edit.findViewById(R.id.wv_timer_edit_hour), 8);
        // Times are kept in minutes since midnight: hour 8 on the wheel gives 8 × 60 = 480.
        Waits.until("the open time picked", 3000, () -> edit.timer.openTime == 480);
        edit.findViewById(R.id.ly_timer_edit_temp).performClick();
        // Index 0 of the temperature wheel gives 25, the first value offered.
        pick((WheelView) edit.findViewById(R.id.wv_timer_edit_temp), 0);
        Waits.until("the temperature picked", 3000, () -> edit.timer.temp == 25);
        choose(edit, R.id.ly_timer_edit_fan, 3);
        // Repeat positions 0 and 4 give the day mask 1 + 16 = 17 seen in the saved info.
        choose(edit, R.id.ly_timer_edit_repeat, 0, 4);
        // Tapping the mask closes the drawer.
        edit.drawerMask.performClick();
        Waits.until("the drawer closed", 3000, () -> !edit.drawer.isOpened());
        assertEquals("制冷", ((TextView) edit.findViewById(R.id.tv_timer_edit_mode)).getText().toString());
        save(edit, timers);
        JSONObject saved = boxTimer();
        // Info is type 1 (open and close), then mode 1, 25 °C and fan 3 as picked, then opening at
        // 480 on days 17 and closing at 840 (14:00) on days 17. No close time was picked, so 840
        // is the one a new timer starts with.
        assertEquals("1$1#25#3#0#480#17#840#17", saved.getString("info"));
        assertEquals(1, saved.getInt("repeat"));
        // Each side also becomes a task for the box: days, minutes, three zeros and the code to
        // send, here cooling at 25 with low fan, then OFF.
        assertEquals("1$17#480#0#0#0#AC2001-9-COOL-25-L", saved.getJSONArray("tasks").getString(0));
        assertEquals("1$17#840#0#0#0#AC2001-2-OFF", saved.getJSONArray("tasks").getString(1));

        // disable it
        row(timers, 0).findViewById(R.id.iv_timer_item_enable).performClick();
        Waits.until("the change saved", 5000, () -> !timers.loadingDialog.isShowing());
        assertEquals(0, boxTimer().getInt("enable"));

        // edit it into an off-only timer
        ((ListView) timers.findViewById(R.id.lv_timer)).performItemClick(row(timers, 0), 0, 0);
        ACTimerEditActivity edit2 = AppUser.nextForResult(timers, ACTimerEditActivity.class);
        edit2.findViewById(R.id.btn_timer_edit_type_close).performClick();
        save(edit2, timers);
        assertEquals("3$840#17", boxTimer().getString("info"));

        // the list, read again from the box; delete in edit mode
        ACTimerActivity again = openTimers();
        assertEquals(1, again.timers.size());
        assertEquals("14:00 关闭", ((TextView) row(again, 0).findViewById(R.id.tv_timer_item_time)).getText().toString());
        // The right button puts the list in edit mode, which shows each row's delete icon; the
        // dialog's right button confirms the delete.
        AppUser.clickRight(again);
        row(again, 0).findViewById(R.id.iv_timer_item_delete).performClick();
        AppUser.click(ShadowDialog.getLatestDialog(), R.id.tv_appdialog_rightbtn);
        Waits.until("the timer deleted", 5000, () -> again.timers.isEmpty());
        assertEquals(0, user.hosts.box.getTimers(ac.id).size());
    }

    @Test
    public void anEveryDayTimerThatClosesBeforeItOpensClosesOnEveryNextDay() throws Exception {
        ACTimerActivity timers = openTimers();
        timers.footerView.performClick();
        ACTimerEditActivity edit = AppUser.nextForResult(timers, ACTimerEditActivity.class);
        edit.findViewById(R.id.ly_timer_edit_open).performClick();
        Waits.until("the drawer open", 3000, () -> edit.drawer.isOpened());
        // Hour 20 gives 20 × 60 = 1200 minutes, later than the default close time of 840.
        pick((WheelView) edit.findViewById(R.id.wv_timer_edit_hour), 20);
        Waits.until("the open time picked", 3000, () -> edit.timer.openTime == 1200);
        // All seven repeat positions give the day mask 2^7 − 1 = 127.
        choose(edit, R.id.ly_timer_edit_repeat, 0, 1, 2, 3, 4, 5, 6);
        edit.drawerMask.performClick();
        Waits.until("the drawer closed", 3000, () -> !edit.drawer.isOpened());
        save(edit, timers);
        JSONObject saved = boxTimer();
        // Mode 0, 26 °C and fan 0 are what a new timer starts with when none is picked.
        assertEquals("1$0#26#0#0#1200#127#840#127", saved.getString("info"));
        // The close task carries all seven days too, so the box closes at 14:00 every day, which
        // for each 20:00 opening falls on the next day.
        assertEquals("1$127#840#0#0#0#AC2001-2-OFF", saved.getJSONArray("tasks").getString(1));
    }

    @Test
    public void aTimerTheAppCannotReadIsSkippedAndTheOthersAreListed() throws Exception {
        // The timers are put straight into the box as sendTimer requests, not through the app; the
        // %s slots take the timer id and its info.
        String timer = "{\"method\":\"sendTimer\",\"params\":{\"timer\":{\"id\":\"%s\",\"dev_id\":\"" + ac.id
                + "\",\"operation\":0,\"repeat\":0,\"enable\":1,\"info\":\"%s\"}}}";
        user.hosts.box.handleRequest(String.format(timer, "t1", "3$840#17"));
        // "8:40" is not a number of minutes, so this info cannot be read; only this timer may drop
        // out of the list.
        user.hosts.box.handleRequest(String.format(timer, "t2", "3$8:40#17"));
        ACTimerActivity timers = openTimers();
        assertEquals(1, timers.timers.size());
        // The readable timer's close time, 840, is shown as 14:00.
        assertEquals("14:00 关闭", ((TextView) row(timers, 0).findViewById(R.id.tv_timer_item_time)).getText().toString());
    }

    @Test
    public void aSaveThatFailsWhileTheBoxIsAwayIsRetried() throws Exception {
        ACTimerActivity timers = openTimers();
        timers.footerView.performClick();
        ACTimerEditActivity edit = AppUser.nextForResult(timers, ACTimerEditActivity.class);
        // The open-only type makes a type 2 timer.
        edit.findViewById(R.id.btn_timer_edit_type_open).performClick();

        // With the box stopped the save fails; the dialog titled 保存失败 (save failed) must appear
        // while the edit screen stays open.
        user.hosts.box.stop();
        AppUser.clickRight(edit);
        Waits.until("the save failed", 15000, () -> edit.confirmDialog.isShowing());
        assertEquals("保存失败", ((TextView) edit.confirmDialog.findViewById(R.id.tv_appdialog_title_no_div)).getText().toString());
        assertFalse(edit.isFinishing());

        user.hosts.box.start();
        // The dialog's right button retries the save, which now reaches the restarted box.
        AppUser.click(edit.confirmDialog, R.id.tv_appdialog_rightbtn);
        Waits.until("the timer saved", 15000, edit::isFinishing);
        AppUser.returnResult(edit, timers);
        assertEquals(1, timers.timers.size());
        // Only the first 15 characters are compared: type 2, mode 0, 26 °C, fan 0, a zero, and the
        // default open time 720 (12:00).
        assertEquals("2$0#26#0#0#720#", boxTimer().getString("info").substring(0, 15));
    }
}
