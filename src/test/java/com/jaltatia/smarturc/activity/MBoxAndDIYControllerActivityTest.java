/*
 * Checks that controller screens send only learned codes. A media box added without a code set and
 * a DIY remote each get buttons saved through AppUser. Taps on learned keys must deliver their
 * codes to the box stub, while taps on unlearned keys open the screen's learnDialog. setUp logs in
 * with a box and waits until it is online, since every check here sends to it. sendBy is given the
 * screen's busy flag and the tap, and returns the code the box received.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.entity.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MBoxAndDIYControllerActivityTest {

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

    /** The DIY grid's slot at this position, laid out. */
    static View slot(DIYControllerActivity screen, int position) {
        GridView grid = (GridView) screen.findViewById(R.id.gv_diy_controller);
        // The grid's adapter and children appear asynchronously, so this polls for up to 3000 ms
        // until a child exists at position; getChildAt counts only laid-out children.
        Waits.until("the slots loaded", 3000, () -> grid.getAdapter() != null && grid.getChildCount() > position);
        return grid.getChildAt(position).findViewById(R.id.iv_item_controller_diy);
    }

    @Test
    public void learnedKeysSendAndUnlearnedOnesAskToLearn() {
        // a media box added as "other brand" (no code set): only the key learned before has a code
        Device mbox = user.addDevice("11", "-1", "null", "客厅盒子");
        // Button 45 is saved at key position 6 with a code; no other media box key has one.
        user.saveButton(mbox, "45", "确认", 6, "LEARNED-MB-OK");
        MBoxControllerActivity mb = user.open(mbox, MBoxControllerActivity.class);
        // A dialog shows while the keys load; once it is hidden, the keys are ready to tap.
        Waits.until("the keys loaded", 8000, () -> !ShadowDialog.getLatestDialog().isShowing());
        // A tap at the centre of the round pad, at fraction 0.5 of its width and height, must send
        // exactly the learned code.
        assertEquals("LEARNED-MB-OK", user.sendBy(() -> mb.busy, () -> AppUser.tap(mb.findViewById(R.id.btn_mb_round), 0.5f, 0.5f)));
        // Power has no code, so the tap opens the learn dialog instead of sending, and that dialog
        // must be the latest one shown.
        mb.findViewById(R.id.btn_mb_power).performClick();
        assertTrue(mb.learnDialog.isShowing());
        assertSame(mb.learnDialog, ShadowDialog.getLatestDialog());

        // a DIY remote with one learned slot and one whose code was cleared
        Device diy = user.addDevice("10086", "", "", "我的遥控");
        user.saveButton(diy, "31001", "开关", 0, "LEARNED-DIY-POWER");
        // An empty code stands for a slot whose code was cleared; tapping it must behave like an
        // unlearned key.
        user.saveButton(diy, "31002", "返回", 1, "");
        DIYControllerActivity remote = user.open(diy, DIYControllerActivity.class);
        assertEquals("LEARNED-DIY-POWER", user.sendBy(() -> remote.busy, () -> slot(remote, 0).performClick()));
        slot(remote, 1).performClick();
        assertTrue(remote.learnDialog.isShowing());
        // Exactly two codes reached the box, the media box key and the DIY power slot, which shows
        // the unlearned taps sent nothing.
        assertEquals(2, user.hosts.box.getSentCodes().size());
    }
}
