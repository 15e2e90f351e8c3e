/*
 * Tests the key-edit screen reached from DIY remote slots and TV remote keys: renaming through a
 * dialog, learning a code from the stub box, picking an icon, clearing the code and deleting the
 * key. Screens started for a result are built by AppUser.nextForResult and answered by
 * AppUser.returnResult, so each edit ends with complete, or the same two steps, before the remote
 * is checked. AppUser.clickRight on a remote switches edit mode on and off. Outside edit mode a
 * tapped slot sends its code instead of opening the editor, and sendBy returns the code sent.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.config.RemoteResources;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.entity.Device;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditButtonActivityTest {

    AppUser user;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        user.withBox().login();
        user.waitBoxOnline();
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** In edit mode, taps the DIY slot and builds the edit screen it opens. */
    static EditButtonActivity editSlot(DIYControllerActivity remote, int position) {
        MBoxAndDIYControllerActivityTest.slot(remote, position).performClick();
        return AppUser.nextForResult(remote, EditButtonActivity.class);
    }

    /**
     * Clicks the edit screen's right action-bar button, then hands its result back to the remote;
     * every edit in these tests ends with these two steps in this order.
     */
    static void complete(EditButtonActivity edit, DIYControllerActivity remote) {
        AppUser.clickRight(edit);
        AppUser.returnResult(edit, remote);
    }

    /** Learns the button's code from the box: the box gets the code after the user pointed a remote at it. */
    void learn(EditButtonActivity edit, String code) {
        // The code is queued on the stub box before learning starts, so the app's poll can pick it
        // up. The confirm click on the learn dialog starts learning, and up to 15000 ms is allowed
        // for the status label to turn to the learned text.
        user.hosts.box.learnNext(code);
        edit.findViewById(R.id.ly_edit_button_learn).performClick();
        AppUser.click(edit.dialog, R.id.tv_appdialog_rightbtn);
        Waits.until("the code learned", 15000, () -> "已学习".equals(text(edit, R.id.tv_edit_button_learn)));
    }

    @Test
    public void renameLearnPickIconClearAndDeleteADiyKey() {
        Device diy = user.addDevice("10086", "", "", "我的遥控");
        DIYControllerActivity remote = user.open(diy, DIYControllerActivity.class);
        AppUser.clickRight(remote);

        // a new key on an empty slot: rename it, learn its code, pick an icon
        EditButtonActivity edit = editSlot(remote, 2);
        edit.findViewById(R.id.ly_edit_button_name).performClick();
        edit.dialog.getInputField().setText("台灯");
        AppUser.click(edit.dialog, R.id.tv_appdialog_rightbtn);
        assertEquals("台灯", text(edit, R.id.tv_edit_button_name));
        learn(edit, "LEARNED-LAMP");
        edit.findViewById(R.id.ly_edit_button_icon).performClick();
        // Item 3 of the icon grid becomes the key's keyId, asserted below as
        // RemoteResources.remoteKeyIds[3]; the icon screen's right button and returnResult pass
        // the choice back to the edit screen.
        IconSelectActivity icons = AppUser.nextForResult(edit, IconSelectActivity.class);
        ((GridView) icons.findViewById(R.id.gv_select_icon)).performItemClick(null, 3, 3);
        AppUser.clickRight(icons);
        AppUser.returnResult(icons, edit);
        complete(edit, remote);
        ControllerButtonAV saved = (ControllerButtonAV) ((GridView) remote.findViewById(R.id.gv_diy_controller)).getAdapter().getItem(2);
        assertEquals("台灯", saved.name);
        assertEquals(RemoteResources.remoteKeyIds[3], saved.keyId);
        assertEquals("台灯", ((TextView) ((View) MBoxAndDIYControllerActivityTest.slot(remote, 2).getParent())
                .findViewById(R.id.tv_item_controller_diy)).getText().toString());
        // Leaving edit mode makes the tap on slot 2 send the learned code instead of opening the
        // editor.
        AppUser.clickRight(remote);
        assertEquals("LEARNED-LAMP", user.sendBy(() -> remote.busy, () -> MBoxAndDIYControllerActivityTest.slot(remote, 2).performClick()));

        // clear its code: the key then asks to be learned
        AppUser.clickRight(remote);
        EditButtonActivity clear = editSlot(remote, 2);
        // Tapping learn on a key that already has a code and confirming clears it, so the status
        // turns back to the not-learned text; outside edit mode the slot then opens learnDialog
        // instead of sending.
        clear.findViewById(R.id.ly_edit_button_learn).performClick();
        AppUser.click(clear.dialog, R.id.tv_appdialog_rightbtn);
        assertEquals("未学习", text(clear, R.id.tv_edit_button_learn));
        complete(clear, remote);
        AppUser.clickRight(remote);
        MBoxAndDIYControllerActivityTest.slot(remote, 2).performClick();
        assertTrue(remote.learnDialog.isShowing());
        // Dismissed so the dialog does not stay over the next clicks.
        remote.learnDialog.dismiss();

        // delete the slot
        AppUser.clickRight(remote);
        EditButtonActivity delete = editSlot(remote, 2);
        // The delete button followed by the usual completion leaves the adapter with no item at
        // slot 2.
        delete.findViewById(R.id.btn_editbutton_delete).performClick();
        complete(delete, remote);
        assertNull(((GridView) remote.findViewById(R.id.gv_diy_controller)).getAdapter().getItem(2));
    }

    @Test
    public void learningTimesOutAndThenPollsUntilTheCodeArrives() {
        Device diy = user.addDevice("10086", "", "", "我的遥控");
        DIYControllerActivity remote = user.open(diy, DIYControllerActivity.class);
        AppUser.clickRight(remote);
        EditButtonActivity edit = editSlot(remote, 0);

        // nothing reaches the box: after 20 s the learning fails
        edit.findViewById(R.id.ly_edit_button_learn).performClick();
        AppUser.click(edit.dialog, R.id.tv_appdialog_rightbtn);
        // The clock is moved only after the app has polled the box once, so the 21 s jump falls
        // inside a running learn. At 21 s it is past the 20 s limit, so the dialog shows its
        // failure title while the key stays unlearned.
        Waits.until("the box polled for the code", 10000, () -> user.hosts.box.getMethods().contains("getLearnEncodeResult"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("学习失败", ((TextView) edit.dialog.findViewById(R.id.tv_appdialog_title_no_div)).getText().toString());
        assertEquals("未学习", text(edit, R.id.tv_edit_button_learn));

        // learn again: the code comes after a few polls
        user.hosts.box.setLearnDelay(4000);
        user.hosts.box.learnNext("LEARNED-LATE");
        AppUser.click(edit.dialog, R.id.tv_appdialog_rightbtn);
        Waits.until("the code learned", 15000, () -> "已学习".equals(text(edit, R.id.tv_edit_button_learn)));
        // learnData on the edited button holds the code the box returned.
        assertEquals("LEARNED-LATE", edit.button.learnData);
    }

    @Test
    public void onlyCustomTvKeysAreRenamedAndALearnedOneSendsItsCode() {
        Device tv = user.addDevice("1", "101", "1001", "客厅电视");
        TVControllerActivity screen = user.open(tv, TVControllerActivity.class);
        // Edit mode is entered only once the dialog shown while the keys load has closed.
        Waits.until("the keys loaded", 8000, () -> !ShadowDialog.getLatestDialog().isShowing());
        AppUser.clickRight(screen);

        screen.findViewById(R.id.btn_tv_power).performClick();
        EditButtonActivity power = AppUser.nextForResult(screen, EditButtonActivity.class);
        // A built-in key such as power opens the editor with its name row disabled and no delete
        // button.
        assertFalse(power.findViewById(R.id.ly_edit_button_name).isEnabled());
        assertEquals(View.GONE, power.findViewById(R.id.btn_editbutton_delete).getVisibility());
        AppUser.clickRight(power);
        AppUser.returnResult(power, screen);

        // out of edit mode, the custom key without a code asks to be learned
        AppUser.clickRight(screen);
        screen.findViewById(R.id.btn_tv_custom1).performClick();
        // Confirming learnDialog on a custom key without a code opens the editor for that key,
        // where the name row is enabled.
        AppUser.click(screen.learnDialog, R.id.tv_appdialog_rightbtn);
        EditButtonActivity custom = AppUser.nextForResult(screen, EditButtonActivity.class);
        assertTrue(custom.findViewById(R.id.ly_edit_button_name).isEnabled());
        custom.findViewById(R.id.ly_edit_button_name).performClick();
        custom.dialog.getInputField().setText("字幕");
        AppUser.click(custom.dialog, R.id.tv_appdialog_rightbtn);
        learn(custom, "LEARNED-SUBTITLE");
        AppUser.clickRight(custom);
        AppUser.returnResult(custom, screen);

        // The controller view labels the custom key in a view tagged name_30001. That label must
        // show the new name, and the key then sends the learned code.
        assertEquals("字幕", ((TextView) screen.findViewById(R.id.ctrlv_tv_controller).findViewWithTag("name_30001")).getText().toString());
        assertEquals("LEARNED-SUBTITLE", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_tv_custom1).performClick()));
    }
}
