/*
 * Checks three add-screen rules by building each screen straight from an Intent, so no bound box
 * or login is needed. AVSearchActivity narrows a code group after a "no" answer. CategoryActivity
 * meets a category without an add path with only a toast. CompleteAddActivity filters and checks
 * the device name. setUp rebuilds the static singletons on this test's application and installs
 * the code library before any test asks UrcRepository for icons or code sets.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.entity.DataId;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.helper.CodeLibInstaller;
import com.jaltatia.smarturc.manager.UrcRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rules of the add screens that need no box: the key-test answers, unsupported categories, the name rule. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceRulesTest {

    /**
     * The Robolectric application of this test; freshSingletons binds the managers to it, so later
     * getInstance calls here return managers built for this test.
     */
    final Application app = RuntimeEnvironment.getApplication();
    Device device;

    @Before
    public void setUp() throws Exception {
        // The singletons are static and outlive earlier tests in this JVM, so they are rebuilt
        // before anything reads from them.
        AppUser.freshSingletons(app);
        CodeLibInstaller.copyCodeLib(app);
        device = new Device();
        // Only urcMac is set here; each test fills in the category and brand fields its screen
        // reads, and the category test needs none.
        device.urcMac = stubs.Hosts.BOX_MAC;
    }

    @Test
    public void answeringNoToAKeyDropsTheCodeSetsThatHaveIt() {
        // Sony's one group: 1005 and 1006 share key 14, 1007 has its own
        device.categoryId = "1";
        device.categoryName = "电视";
        device.icon = UrcRepository.getInstance(app).getIconName("1");
        device.brandId = "103";
        device.brandName = "Sony(索尼)";
        DataId group = new DataId("100505");
        group.codeNums.add("1005");
        group.codeNums.add("1006");
        group.codeNums.add("1007");
        // "data" carries the device being added and "dataid" the group of code sets the search
        // must narrow down to one.
        Intent intent = new Intent(app, AVSearchActivity.class).putExtra("data", device).putExtra("dataid", group);
        AVSearchActivity search = Robolectric.buildActivity(AVSearchActivity.class, intent).setup().get();
        // The search first picks a key and closes its progress dialog; an answer given before then
        // would not belong to any key.
        Waits.until("the key to test", 5000, () -> search.currentKey != null && !search.searchDialog.isShowing());
        // Key 14 is chosen because it splits the group: 1005 and 1006 have it and 1007 does not.
        assertEquals("14", search.currentKey.keyId);

        // The "go on" answer means nothing reacted, so every set with key 14 is dropped. That
        // leaves only 1007, which ends the search and hands the device to the complete screen.
        search.findViewById(R.id.btn_search_go_on).performClick();

        CompleteAddActivity complete = Waits.next(CompleteAddActivity.class, 5000);
        assertEquals("1007", complete.device.codeNum);
        assertTrue(search.isFinishing());
    }

    @Test
    public void categoriesWithoutAnAddPathOnlyShowANotice() {
        Intent intent = new Intent(app, CategoryActivity.class).putExtra("data", device).putExtra("isadd", true);
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        // The loop keeps the index of the category whose id is "2"; it stays -1 if there is none.
        int dvd = -1;
        for (int i = 0; i < screen.categories.size(); i++) {
            dvd = "2".equals(screen.categories.get(i).id) ? i : dvd;
        }
        AppUser.tap((GridView) screen.findViewById(R.id.gv_category), dvd);
        // Runs the main looper so the tap's handler runs and its toast is shown before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // No activity was started, so the tap did not lead on to a brand screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.function_not_support),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString());
    }

    @Test
    public void theNewDeviceNeedsANameOfAtMostTwelveBytes() {
        device.categoryId = "1";
        device.categoryName = "电视";
        device.icon = UrcRepository.getInstance(app).getIconName("1");
        device.brandName = "Sony(索尼)";
        Intent intent = new Intent(app, CompleteAddActivity.class).putExtra("data", device);
        CompleteAddActivity screen = Robolectric.buildActivity(CompleteAddActivity.class, intent).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.edt_complete_add_name);
        Button complete = (Button) screen.findViewById(R.id.btn_complete_add_complete);
        // Before any typing, the name field holds the category name.
        assertEquals("电视", name.getText().toString());

        // A name of only spaces counts as empty and keeps the complete button disabled.
        name.setText("  ");
        assertFalse(complete.isEnabled());

        // The eight-character name is cut to its first six characters. The test's name counts
        // these as twelve bytes, which means two bytes for each such character. A cut but
        // non-empty name still enables the button.
        name.setText("客厅里的大电视机");
        assertEquals("客厅里的大电", name.getText().toString());
        assertTrue(complete.isEnabled());
    }
}
