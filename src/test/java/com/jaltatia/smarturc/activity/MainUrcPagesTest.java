/*
 * Checks the main screen's per-URC pages. MainActivity.urcViews holds one SmartUrcView per URC,
 * each with a device grid and an offline label. The label's visibility follows the URC's online
 * state, and IndexView and currentPage follow the ViewPager. Other tests pull a page to refresh
 * after the box stub stops, and walk through the sliding menu and the back-key handling. field
 * reads IndexView's private counters by reflection, and pull builds a drag gesture from raw touch
 * events.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.manager.WifiAdmin;
import com.jaltatia.smarturc.view.SmartUrcView;
import com.jaltatia.smarturc.widget.IndexView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Hosts;

/** Job 2: the main screen's URC pages, their online state, pull to refresh and the sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class MainUrcPagesTest {

    AppUser user;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        user.withBox();
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void onePagePerUrcWithItsDevicesIndexAndOnlineState() throws Exception {
        // withOfflineUrc adds a second URC that never comes online. That gives two pages: index 0
        // for the box and index 1 for the other URC.
        MainActivity main = user.withOfflineUrc().login();
        user.waitBoxOnline();
        user.addDevice("1", "101", "1001", "客厅电视");

        SmartUrcView box = main.urcViews.get(0);
        SmartUrcView other = main.urcViews.get(1);
        GridView grid = (GridView) box.findViewById(R.id.gv_smarturc_urcs);
        // The other page, with no devices, has a count of 1, so the box's count of 2 shows the one
        // added device. The offline label turning INVISIBLE marks the box as online.
        Waits.until("the box's page with its device, online", 5000, () -> grid.getAdapter().getCount() == 2
                && box.findViewById(R.id.tv_pulltorefresh_offline).getVisibility() == View.INVISIBLE);
        assertEquals("客厅电视", AppUser.text(grid.getAdapter().getView(0, null, grid), R.id.tv_edit_button_name));
        assertEquals(Hosts.BOX_MAC, box.getUrc().mac);
        assertEquals("the scan's broadcast on the phone's 255.0.0.0 network", "127.255.255.255",
                WifiAdmin.getInstance(user.app).getBroadcastAddress());
        assertEquals(AppUser.OTHER_MAC, other.getUrc().mac);
        assertEquals(View.VISIBLE, other.findViewById(R.id.tv_pulltorefresh_offline).getVisibility());
        assertEquals(1, ((GridView) other.findViewById(R.id.gv_smarturc_urcs)).getAdapter().getCount());

        IndexView index = (IndexView) main.findViewById(R.id.indexview_urc);
        // IndexView keeps count and currentIndex private, so they are read by reflection. Renaming
        // either field breaks this test when it runs, not when it compiles.
        assertEquals(2, field(index, "count"));
        assertEquals(0, field(index, "currentIndex"));
        ((ViewPager) main.findViewById(R.id.vp_main_urc)).setCurrentItem(1);
        assertEquals(1, field(index, "currentIndex"));
        assertEquals(1, main.currentPage);
    }

    @Test
    public void pullToRefreshShowsTheBoxOfflineOnceItIsGone() {
        MainActivity main = user.login();
        user.waitBoxOnline();
        SmartUrcView page = main.urcViews.get(0);
        // Waits for the page's own first refresh to end, so the label checked below comes from the
        // pull and not from that refresh.
        Waits.until("the page's first refresh over", 8000,
                () -> page.findViewById(R.id.tv_pulltorefresh_offline).getVisibility() == View.INVISIBLE);

        // The box stub is stopped before the pull, so the refresh can only find it gone.
        user.hosts.box.stop();
        pull((GridView) page.findViewById(R.id.gv_smarturc_urcs));
        // The header text is checked right after the pull, while the refresh is still running.
        assertEquals("正在刷新", AppUser.text(page, R.id.tv_pulltorefresh));
        Waits.until("the box offline on its page", 10000,
                () -> page.findViewById(R.id.tv_pulltorefresh_offline).getVisibility() == View.VISIBLE);
        assertFalse(UrcManager.getInstance(user.app).isUrcOnline(Hosts.BOX_MAC));
    }

    @Test
    public void slidingMenuOpensFromTheBarClosesOnBackAndLeadsToTheUrcList() {
        MainActivity main = user.login();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertEquals(AppUser.ACCOUNT, AppUser.text(main.getSlidingMenu(), R.id.tv_slidingmenu_accout));

        // With the menu open, the first back only closes it and must not finish the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertFalse(main.isFinishing());

        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        main.getSlidingMenu().findViewById(R.id.ly_slidingmenu_manage_urc).performClick();
        Waits.next(UrcManagerActivity.class, 2000);
        // The menu closes only after the new screen starts, so its state is polled.
        Waits.until("the menu closed behind the new screen", 2000, () -> !main.getSlidingMenu().isMenuShowing());

        // Back twice within 2 s leaves the app
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** A finger pulls the page's grid down from its top, fast, and lets go. */
    private static void pull(GridView grid) {
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared on a superclass
     * would fail with NoSuchFieldException; getInt also requires an int-typed field.
     */
    private static int field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }
}
