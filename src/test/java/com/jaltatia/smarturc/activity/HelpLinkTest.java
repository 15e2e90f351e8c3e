/*
 * Checks that two help entry points each start a VIEW intent for HELP_URL on a logged-in main
 * screen with a box. Each test gets a fresh AppUser in setUp and stops it in tearDown.
 * assertBrowserOpened takes the next started activity from the application shadow, so each check
 * uses up one started intent and must follow the click it verifies.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help: the menu's FAQ item and the SoftAP search's "why nothing found" link open the help page in the browser. */
@RunWith(RobolectricTestRunner.class)
public class HelpLinkTest {

    /**
     * Both links must carry exactly this data string, compared with equals, so any change to the
     * app's help address must be made here too.
     */
    static final String HELP_URL = "http://help.example/detail_article_2383.html";

    AppUser user;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        user.withBox();
    }

    @After
    public void tearDown() throws Exception {
        // user is null when the constructor in setUp threw, so stopping is skipped rather than
        // hiding that error behind a NullPointerException.
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void menuFaqAndNothingFoundLinkOpenTheHelpPage() {
        MainActivity main = user.login();
        // The bar's left icon opens the sliding menu, as a user would before tapping its items.
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        main.getSlidingMenu().findViewById(R.id.ly_slidingmenu_faq).performClick();
        assertBrowserOpened();

        main.getSlidingMenu().findViewById(R.id.ly_slidingmenu_add).performClick();
        SoftApSearchActivity search = Waits.next(SoftApSearchActivity.class, 5000);
        TextView link = waitForLinkText(search, R.string.softap_why_search_nothing);
        link.performClick();
        assertBrowserOpened();
    }

    /**
     * Polls for up to 15000 ms until the description view shows the given string resource, which
     * marks the search as ended, then returns that same view so the caller can click it.
     */
    static TextView waitForLinkText(SoftApSearchActivity search, int text) {
        TextView link = (TextView) search.findViewById(R.id.tv_mac_desc);
        String expected = search.getString(text);
        Waits.until("the search to end", 15000, () -> expected.equals(link.getText().toString()));
        return link;
    }

    void assertBrowserOpened() {
        // getNextStartedActivity removes the intent it returns, so the second call sees only the
        // start made after the first check; if nothing was started, getAction fails with a
        // NullPointerException.
        Intent intent = shadowOf(user.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(HELP_URL, intent.getDataString());
    }
}
