/*
 * Checks the about screen against a stub cloud. It covers finding a newer release, downloading it
 * on Wi-Fi, offering the install once the download finished, and the update badge in the sliding
 * menu. The second test covers a cloud with no release and one whose newest release is the
 * installed one. The third shows that on mobile data the download waits for the user's consent and
 * is then allowed over mobile networks.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.config.SettingsPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.Hosts;

/** Job 8: about the app: check for an update, download it, install it; the update badge in the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    /**
     * The account this test's user logs in with.
     */
    static final String ACCOUNT = "13800000068";
    static final String PASSWORD = "abc12368";
    /**
     * The download address the stub cloud gives for the new release; the download request must
     * carry it unchanged.
     */
    static final String APK_URL = "https://wap.service.example/app/smarturc-2.0.apk";

    AppUser user;
    Application app;
    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        // Only the user is built here; each test logs in itself, so a release can be set up before
        // or after login.
        user = new AppUser(ACCOUNT, PASSWORD);
        app = user.app;
        hosts = user.hosts;
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    /** Opens (or closes, then opens again) the main menu and returns the update badge's visibility. */
    static int badge(MainActivity main) {
        // If the menu is already open, the first click closes it, so the badge is always read from
        // a menu that was just opened.
        if (main.getSlidingMenu().isMenuShowing()) {
            main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        }
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        return main.findViewById(R.id.iv_slidingmenu_update).getVisibility();
    }

    AboutAppActivity openAbout(MainActivity main) {
        // The about item is clicked in the sliding menu directly, without opening the menu first.
        main.getSlidingMenu().findViewById(R.id.ly_slidingmenu_about).performClick();
        return Waits.next(AboutAppActivity.class, 5000);
    }

    @Test
    public void checkDownloadAndInstallAnUpdate() {
        // No release is known when the app starts; one comes out while the user is logged in.
        MainActivity main = user.login();
        assertEquals(View.GONE, badge(main));
        // Version code 2 is newer than the installed 1.0, and the description carries HTML markup.
        hosts.cloud.setNewestApp(app.getPackageName(), 2, "2.0", APK_URL, "新增<b>定时</b>功能");

        AboutAppActivity about = openAbout(main);
        assertEquals("1.0", AppUser.text(about, R.id.tv_current_version));
        assertEquals(AppUser.string(R.string.about_app_check), AppUser.text(about, R.id.tv_update));
        about.findViewById(R.id.tv_update).performClick();
        // The check answers asynchronously, so the test waits for the button to turn into the
        // update offer.
        Waits.until("the update found", 10000,
                () -> AppUser.text(about, R.id.tv_update).equals(AppUser.string(R.string.about_app_update_now)));
        assertEquals("2.0", AppUser.text(about, R.id.tv_lastest_version));
        // The <b> markup is rendered, not shown as text.
        assertEquals("新增定时功能", AppUser.text(about, R.id.tv_version_dsc));

        // On Wi-Fi the download starts at once.
        about.findViewById(R.id.tv_update).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        // The app keeps its download id in SettingsPreferences, which leads to the request the
        // shadow DownloadManager holds.
        long id = new SettingsPreferences(app).getAppDownloadId();
        DownloadManager.Request request = shadowDownloads.getRequest(id);
        assertNotNull(request);
        assertEquals(APK_URL, shadowOf(request).getUri().toString());
        // On Wi-Fi the request is limited to Wi-Fi networks.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());

        // The system finishes the download; when the user comes back, the screen offers to install it.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Finishing and reopening makes the screen read the download's status anew.
        about.finish();
        AboutAppActivity again = openAbout(main);
        assertEquals(AppUser.string(R.string.about_app_install_now), AppUser.text(again, R.id.tv_update));
        again.findViewById(R.id.tv_update).performClick();
        // The install is an ACTION_VIEW on the downloaded file with the package-archive type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(shadowOf(request).getDestination(), install.getData());

        // Back on the main screen the menu shows the update badge.
        assertEquals(View.VISIBLE, badge(main));
    }

    @Test
    public void noReleaseThenNoNewerVersion() {
        MainActivity main = user.login();
        AboutAppActivity about = openAbout(main);

        // The cloud knows no release: its answer is shown and the button still offers a check.
        about.findViewById(R.id.tv_update).performClick();
        // With no release the cloud's error is shown as a toast, and the button still offers a
        // check.
        AppUser.waitForToast(AppUser.string(R.string.error_20110));
        assertEquals(AppUser.string(R.string.about_app_check), AppUser.text(about, R.id.tv_update));

        // The newest release is the installed one: nothing to update, no badge.
        hosts.cloud.setNewestApp(app.getPackageName(), 1, "1.0", APK_URL, "");
        // The newest version code, 1, equals the installed one, so the check ends with the button
        // hidden.
        about.findViewById(R.id.tv_update).performClick();
        Waits.until("the version checked", 10000, () -> about.findViewById(R.id.tv_update).getVisibility() == View.GONE);
        assertEquals("1.0", AppUser.text(about, R.id.tv_lastest_version));
        assertEquals(View.GONE, badge(main));
    }

    @Test
    public void onMobileDataTheUserIsAskedFirst() {
        // The release is out before the start, which stores it: the about screen offers the update at once.
        hosts.cloud.setNewestApp(app.getPackageName(), 2, "2.0", APK_URL, "");
        MainActivity main = user.login();
        AboutAppActivity about = openAbout(main);
        // The release stored at start lets the screen offer the update without a check.
        assertEquals(AppUser.string(R.string.about_app_update_now), AppUser.text(about, R.id.tv_update));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes connected mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        about.findViewById(R.id.tv_update).performClick();
        // Nothing is downloaded before the user agrees: the saved id is still -1.
        assertEquals(-1L, new SettingsPreferences(app).getAppDownloadId());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(AppUser.string(R.string.about_update_not_wifi),
                ((TextView) ask.findViewById(R.id.tv_appdialog_msg_top)).getText().toString());
        // Agreeing with the dialog's right button starts the download.
        ask.findViewById(R.id.tv_appdialog_rightbtn).performClick();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(new SettingsPreferences(app).getAppDownloadId());
        // After the user agreed on mobile data, the request allows mobile networks.
        assertEquals(DownloadManager.Request.NETWORK_MOBILE, shadowOf(request).getAllowedNetworkTypes());
    }
}
