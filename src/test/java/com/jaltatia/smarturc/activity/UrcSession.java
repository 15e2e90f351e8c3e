package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.helper.SmartUrcDbHelper;
import com.jaltatia.smarturc.manager.CloudSyncManager;
import com.jaltatia.smarturc.manager.SoftApManager;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.manager.UrcRepository;
import com.jaltatia.smarturc.manager.WifiAdmin;
import com.jaltatia.smarturc.transferservice.CloudTransferService;
import com.jaltatia.smarturc.transferservice.JNIService;
import com.jaltatia.smarturc.transferservice.SocketTransferService;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Hosts;

/**
 * What the URC jobs start from: the app's singletons made anew for this test's application (the JVM keeps them from
 * earlier tests), the stand-ins, an account on the cloud stand-in, the user logged in on the login screen and the
 * main screen that login opens, kept under its controller so a test can pause and resume it as the user leaves and
 * comes back.
 */
final class UrcSession {

    static final String ACCOUNT = "urc@example.com";
    static final String PASSWORD = "urcpass123";
    /** A second URC bound to the account on the cloud, that no box answers for (offline). */
    static final String OTHER_MAC = "AA:BB:CC:DD:EE:02";
    static final String OTHER_DEVICE_ID = "800002";

    final Application app = RuntimeEnvironment.getApplication();
    final Hosts hosts;
    ActivityController<MainActivity> mainController;
    MainActivity main;

    UrcSession() throws Exception {
        freshSingletons(app);
        hosts = Hosts.start(app);
        hosts.cloud.addAccount(ACCOUNT, PASSWORD);
    }

    /** The box is bound to the account already (as if added over SoftAP earlier). */
    UrcSession withBox() {
        hosts.cloud.bindDevice(ACCOUNT, Hosts.BOX_MAC, Hosts.BOX_DEVICE_ID, Hosts.BOX_MODEL);
        hosts.box.setAccount(ACCOUNT);
        return this;
    }

    /** A second URC is bound to the account on the cloud; no box answers for it. */
    UrcSession withOfflineUrc() {
        hosts.cloud.bindDevice(ACCOUNT, OTHER_MAC, OTHER_DEVICE_ID, Hosts.BOX_MODEL);
        return this;
    }

    /**
     * Starts the app, logs in on the login screen it opens and opens the main screen login starts; waits until it shows
     * the cloud's URCs.
     */
    MainActivity login(int urcs) {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        LoginCloudAccountActivity login = next(LoginCloudAccountActivity.class, 15000).get();
        ((EditText) login.findViewById(R.id.et_login_cloud_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_login_cloud_account_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        mainController = next(MainActivity.class, 10000);
        main = mainController.get();
        Waits.until(urcs + " URC pages", 10000, () -> main.urcViews.size() == urcs);
        return main;
    }

    /** Waits until the box's page shows it online, found on the Wi-Fi. */
    void waitBoxOnline() {
        Waits.until("the box online on its page", 15000, () -> UrcManager.getInstance(app).isUrcOnline(Hosts.BOX_MAC)
                && UrcManager.getInstance(app).findDiscoveredDevice(Hosts.BOX_MAC) != null);
    }

    /** Waits for the app to start this screen; creates, starts and resumes it from that intent. */
    static <T extends Activity> ActivityController<T> next(Class<T> screen, long millis) {
        Intent[] started = new Intent[1];
        Waits.until(screen.getSimpleName() + " to be started", millis, () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(screen, started[0]).setup();
    }

    /** The screen finished with a result: hands that result to the screen that started it for one. */
    static void returnResult(Activity finished, Activity starter) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** The dialog shown last, with this text in its top message (or its title). */
    static Dialog dialogSaying(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
        TextView top = dialog.findViewById(R.id.tv_appdialog_msg_top);
        TextView title = dialog.findViewById(R.id.tv_appdialog_title_no_div);
        String shown = top.getText() + "|" + title.getText();
        assertTrue("dialog says \"" + text + "\": " + shown, shown.contains(text));
        return dialog;
    }

    static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        Waits.until("the click handled", 1000, () -> true);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits until the toast shown last says this (the app's toasts carry it in their own layout). */
    static void toast(String text) {
        Waits.until("a toast saying " + text, 10000, () -> ShadowToast.getLatestToast() != null
                && text.equals(text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_msg)));
    }

    /** Opens the sliding menu and taps this entry. */
    void menu(int entry) {
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        main.getSlidingMenu().findViewById(entry).performClick();
    }

    /** True while the dialog shown last shows this text in its top message. */
    static boolean isShowingDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && text(dialog, R.id.tv_appdialog_msg_top).contains(text);
    }

    void stop() {
        hosts.stop();
    }

    /**
     * The app keeps its managers in static fields, which outlive a test's application in this JVM: stop what the old
     * ones run and build them again on this application, as MainApplication.onCreate does.
     */
    static void freshSingletons(Application app) throws Exception {
        Object urcManager = staticField(UrcManager.class);
        if (urcManager != null) {
            ((UrcManager) urcManager).stopDiscover();
        }
        Object sockets = staticField(SocketTransferService.class);
        if (sockets != null) {
            ((SocketTransferService) sockets).closeAllSockets();
        }
        Object softAp = staticField(SoftApManager.class);
        if (softAp != null) {
            ((SoftApManager) softAp).release();
        }
        for (Class<?> c : new Class<?>[] {UrcManager.class, UrcRepository.class, SmartUrcDbHelper.class,
                SocketTransferService.class, CloudTransferService.class, CloudSyncManager.class, WifiAdmin.class,
                SoftApManager.class, JNIService.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        UrcManager.getInstance(app);
        UrcRepository.getInstance(app);
    }

    private static Object staticField(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        return f.get(null);
    }
}
