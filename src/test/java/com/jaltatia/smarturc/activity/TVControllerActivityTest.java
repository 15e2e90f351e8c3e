/*
 * Drives the TV controller screen under Robolectric against stub hosts. setUp logs a user in with
 * a box and waits for it to come online, and openTv adds a TV and opens its screen once its keys
 * have loaded. The test then checks which code the box receives for each key click, panel fling
 * and volume touch. Each send goes through user.sendBy, which is given the screen's busy flag and
 * an action; its result is compared with the expected code.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
public class TVControllerActivityTest {

    AppUser user;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        // The box is added before login, and the test waits for it to be online before any screen
        // tries to send to it.
        user.withBox().login();
        user.waitBoxOnline();
    }

    @After
    public void tearDown() throws Exception {
        // user stays null if the constructor threw, and calling stop on it would hide that first
        // failure behind a NullPointerException.
        if (user != null) {
            user.stop();
        }
    }

    TVControllerActivity openTv() {
        Device tv = user.addDevice("1", "101", "1001", "客厅电视");
        TVControllerActivity screen = user.open(tv, TVControllerActivity.class);
        // Waits up to 8 s for the latest dialog, the one shown while the keys load, to close.
        // getLatestDialog must not be null at this point.
        Waits.until("the keys loaded", 8000, () -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void keysAndFlingsSendTheirCodesAndAKeyWithoutCodeAsksToLearn() {
        TVControllerActivity screen = openTv();
        assertEquals("AV100101", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_tv_power).performClick()));
        assertEquals("AV100123", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_tv_menu).performClick()));
        View panel = screen.findViewById(R.id.ctrlv_tv_controller);
        // The four flings differ only in their fractions of the panel: two use 0.9 and two use
        // 0.1, each with 0.8 and 0.2 swapped. Each of the four combinations must give its own
        // code.
        assertEquals("AV100103", user.sendBy(() -> screen.busy, () -> AppUser.fling(panel, 0.9f, 0.8f, 0.2f)));
        assertEquals("AV100102", user.sendBy(() -> screen.busy, () -> AppUser.fling(panel, 0.9f, 0.2f, 0.8f)));
        assertEquals("AV100105", user.sendBy(() -> screen.busy, () -> AppUser.fling(panel, 0.1f, 0.8f, 0.2f)));
        assertEquals("AV100104", user.sendBy(() -> screen.busy, () -> AppUser.fling(panel, 0.1f, 0.2f, 0.8f)));

        // a press on vol+ that the screen takes back sends nothing; the next press on vol- sends vol-
        View vol = screen.findViewById(R.id.btn_tv_vol);
        long t = SystemClock.uptimeMillis();
        // Down at 10% of the height, then cancelled 50 ms later. The later tap at 90% gives
        // AV100104, the same code as the 0.1/0.2/0.8 fling, and the cancelled press adds nothing
        // to the count checked below.
        vol.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vol.getWidth() / 2f, vol.getHeight() * 0.1f, 0));
        vol.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, vol.getWidth() / 2f, vol.getHeight() * 0.1f, 0));
        assertEquals("AV100104", user.sendBy(() -> screen.busy, () -> AppUser.tap(vol, 0.5f, 0.9f)));

        // custom1 has no code, so clicking it opens the learn dialog instead of sending.
        screen.findViewById(R.id.btn_tv_custom1).performClick();
        assertTrue(screen.learnDialog.isShowing());
        assertSame(screen.learnDialog, ShadowDialog.getLatestDialog());
        // 7 = two clicks + four flings + one vol- tap. Neither the cancelled press nor custom1
        // sent anything.
        assertEquals(7, user.hosts.box.getSentCodes().size());
    }
}
