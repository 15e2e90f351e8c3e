package com.jaltatia.smarturc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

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
import com.jaltatia.smarturc.view.SmartUrcView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.Hosts;

/**
 * Test helper for the add-device and device-menu jobs: the stand-ins with an account whose box is bound, the app
 * started and logged in through its own screens, the main screen with the box found on the Wi-Fi; and taps on
 * grids and dialogs as a user makes them.
 */
final class MainScreen {

    static final String ACCOUNT = "13800138000";
    static final String PASSWORD = "abc12345";

    /** The main screen's controller, kept so that it pauses while the add screens are on top and takes the intent that brings it back. */
    static ActivityController<MainActivity> controller;

    private MainScreen() {
    }

    /** Builds the app's managers anew and starts the stand-ins: an account with the box bound to it, on the cloud and on the box. */
    static Hosts start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        freshSingletons(app);
        Hosts hosts = Hosts.start(app);
        hosts.cloud.addAccount(ACCOUNT, PASSWORD);
        hosts.cloud.bindDevice(ACCOUNT, Hosts.BOX_MAC, Hosts.BOX_DEVICE_ID, Hosts.BOX_MODEL);
        hosts.box.setAccount(ACCOUNT);
        return hosts;
    }

    /** Starts the app, logs in on the login screen it opens and waits until the main screen shows the box, found on the Wi-Fi. */
    static MainActivity login() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        LoginCloudAccountActivity login = Waits.next(LoginCloudAccountActivity.class, 15000);
        ((EditText) login.findViewById(R.id.et_login_cloud_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_login_cloud_account_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        Intent[] started = new Intent[1];
        Waits.until("the main screen to be started", 15000, () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && MainActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        controller = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
        MainActivity main = controller.get();
        Waits.until("the box on the main screen, found on the Wi-Fi", 20000, () -> page(main) != null
                && page(main).getUrc().isLocalOnline);
        return main;
    }

    /** The main screen (singleTask) is brought back by the intent the app starts: it takes the intent and resumes. */
    static void back(MainActivity main) {
        Intent[] started = new Intent[1];
        Waits.until("the main screen to be brought back", 5000, () -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && MainActivity.class.getName().equals(started[0].getComponent().getClassName());
        });
        controller.newIntent(started[0]);
        if (!main.resumed) {
            controller.resume();
        }
    }

    /** The box's page on the main screen, or null. */
    static SmartUrcView page(MainActivity main) {
        if (main.urcViews != null) {
            for (SmartUrcView view : main.urcViews) {
                if (Hosts.BOX_MAC.equals(view.getUrc().mac)) {
                    return view;
                }
            }
        }
        return null;
    }

    static GridView deviceGrid(MainActivity main) {
        return (GridView) page(main).findViewById(R.id.gv_smarturc_urcs);
    }

    /** Taps the "add" cell after the box's devices and returns the category screen. */
    static CategoryActivity tapAdd(MainActivity main) {
        GridView grid = deviceGrid(main);
        tap(grid, grid.getAdapter().getCount() - 1);
        CategoryActivity categories = Waits.next(CategoryActivity.class, 5000);
        controller.pause();
        return categories;
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The dialog on top, once one shows. */
    static Dialog dialog() {
        Waits.until("a dialog", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    static void tapDialog(int buttonId) {
        dialog().findViewById(buttonId).performClick();
    }

    /**
     * The app keeps its managers in static fields, which outlive a test's application in this JVM: stop what the old
     * ones run and build them again on this application, as a new app process would.
     */
    static void freshSingletons(Application app) throws Exception {
        UrcManager urcManager = (UrcManager) instance(UrcManager.class);
        if (urcManager != null) {
            urcManager.stopDiscover();
        }
        SocketTransferService sockets = (SocketTransferService) instance(SocketTransferService.class);
        if (sockets != null) {
            sockets.closeAllSockets();
        }
        for (Class<?> c : new Class<?>[] {UrcManager.class, UrcRepository.class, SmartUrcDbHelper.class,
                SocketTransferService.class, CloudTransferService.class, CloudSyncManager.class, WifiAdmin.class,
                SoftApManager.class, JNIService.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static Object instance(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        return f.get(null);
    }
}
