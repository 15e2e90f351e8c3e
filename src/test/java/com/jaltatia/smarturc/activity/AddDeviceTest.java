/*
 * Runs whole add-device jobs through the real screens against the stub cloud and box from
 * stubs.Hosts. Each test starts on a logged-in main screen whose box is online. It taps the add
 * cell, walks through the category, brand, presearch or search, and complete screens, then checks
 * the IR codes the box received and the device that the box's page ends up with. The helpers pick
 * grid and list entries by id or name rather than by position. touch drives the long press with
 * raw motion events, sent and count read the box's log of sent codes, and onPage polls the main
 * screen's grid. setUp's order matters: the box must be bound before login so the main screen
 * shows its page, and the page must see the box online before tapAdd.
 */
package com.jaltatia.smarturc.activity;

import static com.jaltatia.smarturc.activity.AppUser.tap;
import static com.jaltatia.smarturc.activity.AppUser.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.entity.Brand;
import com.jaltatia.smarturc.entity.Category;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.helper.UrcDatabaseHelper;
import com.jaltatia.smarturc.manager.UrcManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Hosts;
import stubs.box.UrcBox;

/** The add-device jobs, from the "add" cell of the box's page on the main screen to the new device on that page. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    /**
     * user drives the app and owns mainController; hosts gives the tests the stub box's log of
     * sent codes; main is the logged-in main screen.
     */
    AppUser user;
    Hosts hosts;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        hosts = user.withBox().hosts;
        main = user.login();
        // The add screens send their test codes through the box, so every test waits until the box
        // is online and discovered on the Wi-Fi.
        user.waitBoxOnline();
    }

    @After
    public void tearDown() throws Exception {
        // user stays null only if its constructor threw. Otherwise stop runs even after a failed
        // setUp, so the hosts and the app's pools never carry over into the next test.
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void addTvWithPresearchAndKeyTests() {
        CategoryActivity categories = user.tapAdd();
        tapCategory(categories, "1");
        BrandActivity brands = Waits.next(BrandActivity.class, 5000);
        tapBrand(brands, "Changhong");

        // Changhong has two code groups: long-press until the TV reacts, release, press again to check, confirm
        AVPresearchActivity presearch = Waits.next(AVPresearchActivity.class, 5000);
        // For this category the presearch first shows a one-button dialog, which must be dismissed
        // before the button takes the long press.
        tapDialog(R.id.tv_appdialog_singlebtn);
        View press = presearch.findViewById(R.id.btn_presearch_longpress);
        // ACTION_DOWN starts the long press, which makes the screen send each group's test key in
        // turn.
        touch(press, MotionEvent.ACTION_DOWN);
        // The wait needs both the first group's code on the box and selectedIndex at 1, so the
        // release lands on that group.
        Waits.until("the first group's key sent", 5000, () -> sent("AV100205") && presearch.selectedIndex == 1);
        // The release stops the stepping. The click that follows sends the same group's code
        // again, which is why its count must reach 2.
        touch(press, MotionEvent.ACTION_UP);
        press.performClick();
        // isSending false means the resend has finished, so the confirm below is taken and not
        // lost.
        Waits.until("the key sent again", 5000, () -> count("AV100205") == 2 && !presearch.isSending);
        presearch.findViewById(R.id.btn_presearch_confirm).performClick();

        // 1002 and 1003 share key 14, so the search asks about key 3 ("频道+")
        AVSearchActivity search = Waits.next(AVSearchActivity.class, 5000);
        Waits.until("the key to test", 5000, () -> search.currentKey != null && !search.searchDialog.isShowing());
        assertEquals("3", search.currentKey.keyId);
        // The test button sends the asked key, and the tested code must reach the box before the
        // confirm that says the TV reacted.
        search.findViewById(R.id.btn_search_test).performClick();
        Waits.until("the tested key sent", 5000, () -> sent("AV100203"));
        search.findViewById(R.id.btn_search_confirm).performClick();

        CompleteAddActivity complete = Waits.next(CompleteAddActivity.class, 5000);
        ((EditText) complete.findViewById(R.id.edt_complete_add_name)).setText("客厅电视");
        complete.findViewById(R.id.btn_complete_add_complete).performClick();
        // back hands the main screen the intent the app started and resumes it, so the new device
        // can appear on the box's page.
        user.back();

        Device tv = onPage("客厅电视");
        assertEquals("1", tv.categoryId);
        assertEquals("102", tv.brandId);
        // The code set kept is 1002, the one the answer about key 3 left in place.
        assertEquals("1002", tv.codeNum);
    }

    @Test
    public void addAirConditionerWithPowerOnPresearchAndPanelTest() {
        tapCategory(user.tapAdd(), "0");
        tapBrand(Waits.next(BrandActivity.class, 5000), "Gree");

        // no dialog for an AC: long-press until it powers on, release, press to check, confirm
        AVPresearchActivity presearch = Waits.next(AVPresearchActivity.class, 5000);
        View press = presearch.findViewById(R.id.btn_presearch_longpress);
        touch(press, MotionEvent.ACTION_DOWN);
        // The AC presearch sends a power-on code for each code set, and the wait again needs
        // selectedIndex at 1 before the release.
        Waits.until("power-on of the first code set", 5000, () -> sent("AC2001-1-AUTO-26-A") && presearch.selectedIndex == 1);
        touch(press, MotionEvent.ACTION_UP);
        press.performClick();
        // The count of 2 shows that the click after the release resent the same code set's
        // power-on.
        Waits.until("power-on sent again", 5000, () -> count("AC2001-1-AUTO-26-A") == 2 && !presearch.isSending);
        presearch.findViewById(R.id.btn_presearch_confirm).performClick();

        // the panel starts from the stored state (on, AUTO, 26); the mode key cycles to COOL
        ACSearchActivity search = Waits.next(ACSearchActivity.class, 5000);
        // The panel is ready once it shows the stored temperature of 26 and its loading dialog is
        // gone.
        Waits.until("the panel's state", 5000, () -> search.temperature == 26 && !AppUser.dialogShowing());
        search.findViewById(R.id.btn_ac_mode).performClick();
        // busy false lets the positive answer through only after the mode key has been sent.
        Waits.until("the mode key sent", 5000, () -> sent("AC2001-4-COOL-26-A") && !search.busy);
        search.findViewById(R.id.btn_search_ac_positive).performClick();

        CompleteAddActivity complete = Waits.next(CompleteAddActivity.class, 5000);
        ((EditText) complete.findViewById(R.id.edt_complete_add_name)).setText("卧室空调");
        complete.findViewById(R.id.btn_complete_add_complete).performClick();
        user.back();

        Device ac = onPage("卧室空调");
        assertEquals("0", ac.categoryId);
        assertEquals("2001", ac.codeNum);
    }

    @Test
    public void addMediaBoxTryingCodeSetsOneByOne() {
        // the code library also holds a media-box brand without a name
        SQLiteDatabase codes = new UrcDatabaseHelper(user.app).getWritableDatabase();
        codes.execSQL("insert into tbBrandId values(?,?,?)", new Object[]{"113", null, null});
        codes.execSQL("insert into tbCodeList_AV values(?,?,?,?,?)", new Object[]{"11", "113", "1105", 1, 1});
        // The connection is closed before the brand screen opens and reads the same tables.
        codes.close();
        tapCategory(user.tapAdd(), "11");
        BrandSupActivity brands = Waits.next(BrandSupActivity.class, 5000);
        Waits.until("the brand list", 5000, () -> !brands.loadingDialog.isShowing());
        // The brand list keeps the nameless brand at its end.
        assertEquals("the nameless brand, listed last", "113", brands.brands.get(brands.brands.size() - 1).id);
        ((EditText) brands.findViewById(R.id.et_brandsup_search)).setText("小");
        tapBrandRow(brands, "Xiaomi");

        MBoxSearchActivity search = Waits.next(MBoxSearchActivity.class, 5000);
        View power = search.findViewById(R.id.btn_mb_power);
        // Each code set's keys load behind a dialog, and a power press made while that dialog
        // shows could be lost, so the test waits for it to close.
        Waits.until("the first code set's keys", 10000, () -> !AppUser.dialogShowing());
        power.performClick();
        Waits.until("power of code set 1101", 5000, () -> sent("AV110101") && !search.busy);
        // The negative answer rejects code set 1101 and loads the next set, 1102.
        search.findViewById(R.id.btn_search_mb_negetive).performClick();
        Waits.until("the next code set's keys", 10000, () -> !AppUser.dialogShowing());
        power.performClick();
        Waits.until("power of code set 1102", 5000, () -> sent("AV110201") && !search.busy);
        search.findViewById(R.id.btn_search_mb_positive).performClick();

        CompleteAddActivity complete = Waits.next(CompleteAddActivity.class, 5000);
        // No name is typed, so the device keeps its default name, the category name, which is why
        // onPage looks it up by categoryName.
        complete.findViewById(R.id.btn_complete_add_complete).performClick();
        user.back();

        Device box = onPage(complete.device.categoryName);
        assertEquals("11", box.categoryId);
        assertEquals("1102", box.codeNum);
    }

    @Test
    public void addEmptyRemoteOfOtherBrandAndDiyRemote() {
        tapCategory(user.tapAdd(), "12");
        BrandSupActivity brands = Waits.next(BrandSupActivity.class, 5000);
        Waits.until("the brand list", 5000, () -> !brands.loadingDialog.isShowing());
        brands.findViewById(R.id.tv_brandsup_other).performClick();
        // The dialog's right button accepts adding a remote with no brand, so the complete screen
        // opens directly.
        tapDialog(R.id.tv_appdialog_rightbtn);
        CompleteAddActivity complete = Waits.next(CompleteAddActivity.class, 5000);
        ((EditText) complete.findViewById(R.id.edt_complete_add_name)).setText("书房盒子");
        complete.findViewById(R.id.btn_complete_add_complete).performClick();
        user.back();
        Device empty = onPage("书房盒子");
        assertEquals("-1", empty.brandId);
        // The empty remote stores brand "-1" and the text "null" as its code set, not a Java null.
        assertEquals("null", empty.codeNum);

        // Category 10086 skips the brand and search screens. Completing it opens
        // DIYControllerActivity in edit mode on the saved device.
        tapCategory(user.tapAdd(), "10086");
        complete = Waits.next(CompleteAddActivity.class, 5000);
        ((EditText) complete.findViewById(R.id.edt_complete_add_name)).setText("我的遥控");
        complete.findViewById(R.id.btn_complete_add_complete).performClick();
        DIYControllerActivity diy = Waits.next(DIYControllerActivity.class, 5000);
        assertTrue(diy.editMode);
        assertEquals("我的遥控", diy.device.name);
        // With only the box bound, the first URC cloneUrcs returns is the box's.
        assertTrue(UrcManager.getInstance(diy).cloneUrcs().get(0).devices.contains(diy.device));
    }

    @Test
    public void searchThatFindsNothingEndsWithAnEmptyRemote() {
        tapCategory(user.tapAdd(), "12");
        BrandSupActivity brands = Waits.next(BrandSupActivity.class, 5000);
        Waits.until("the brand list", 5000, () -> !brands.loadingDialog.isShowing());
        tapBrandRow(brands, "ZTE");

        // ZTE has two code groups: the long press goes through both and nothing reacted
        AVPresearchActivity presearch = Waits.next(AVPresearchActivity.class, 5000);
        tapDialog(R.id.tv_appdialog_singlebtn);
        View press = presearch.findViewById(R.id.btn_presearch_longpress);
        touch(press, MotionEvent.ACTION_DOWN);
        // stage 3 ends the long press after both groups were tried. This wait allows 10 s because
        // two groups are sent.
        Waits.until("the end of the search", 10000, () -> presearch.stage == 3);
        touch(press, MotionEvent.ACTION_UP);
        assertTrue(sent("AV120205") && sent("AV120305"));
        assertEquals(presearch.getString(R.string.presearch_search_over_av),
                ((TextView) presearch.findViewById(R.id.tv_presearch_guide)).getText().toString());
        // Confirming after a search that found nothing still leads to the complete screen, with no
        // code set and with the chosen brand.
        presearch.findViewById(R.id.btn_presearch_confirm).performClick();

        CompleteAddActivity complete = Waits.next(CompleteAddActivity.class, 5000);
        assertEquals("null", complete.device.codeNum);
        assertEquals("122", complete.device.brandId);
    }

    /**
     * Finds the category by id, so the test does not depend on the grid's order. A missing id
     * fails with an AssertionError that names it.
     */
    void tapCategory(CategoryActivity screen, String id) {
        List<Category> list = screen.categories;
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.get(i).id)) {
                tap((GridView) screen.findViewById(R.id.gv_category), i);
                return;
            }
        }
        throw new AssertionError("no category " + id);
    }

    /**
     * Searches only the popular-brands grid; a brand that is not listed there fails the test.
     */
    void tapBrand(BrandActivity screen, String name) {
        for (int i = 0; i < screen.brands.size(); i++) {
            if (name.equals(screen.brands.get(i).name)) {
                tap((GridView) screen.findViewById(R.id.gv_brand_popular), i);
                return;
            }
        }
        throw new AssertionError("no brand " + name);
    }

    /**
     * Walks the adapter the list currently shows, after any filtering. It skips items that are not
     * a Brand and taps the first row with that name.
     */
    void tapBrandRow(BrandSupActivity screen, String name) {
        ListView list = (ListView) screen.findViewById(R.id.lv_brandsup_brand);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Brand && name.equals(((Brand) item).name)) {
                tap(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Down and event time are both now, the point (5, 5) lies inside the view, and the meta state
     * is 0. The same call sends both the press and the release.
     */
    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    boolean sent(String code) {
        return count(code) > 0;
    }

    /**
     * Counts exact matches of encode, resends included: a code sent, released and clicked again
     * counts 2.
     */
    int count(String code) {
        int n = 0;
        for (UrcBox.SentCode c : hosts.box.getSentCodes()) {
            n += code.equals(c.encode) ? 1 : 0;
        }
        return n;
    }

    /** Waits until a cell of the box's page on the main screen shows a device of that name, and returns the device. */
    Device onPage(String name) {
        // A one-element array lets the lambda hand its result out; if several cells have the name,
        // the last one wins.
        Device[] found = new Device[1];
        Waits.until(name + " on the box's page", 5000, () -> {
            GridView grid = user.deviceGrid();
            // count - 1 leaves out the trailing add cell, which holds no device.
            for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
                // Builds a fresh cell from the adapter to read the name as the grid would show it.
                View cell = grid.getAdapter().getView(i, null, grid);
                if (name.equals(((TextView) cell.findViewById(R.id.tv_edit_button_name)).getText().toString())) {
                    found[0] = (Device) grid.getAdapter().getItem(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
