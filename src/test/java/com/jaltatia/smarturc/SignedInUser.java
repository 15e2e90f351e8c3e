package com.jaltatia.smarturc;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltatia.smarturc.activity.LoadingActivity;
import com.jaltatia.smarturc.activity.MainActivity;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.entity.Device;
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

import stubs.Hosts;

/**
 * Test start for the settings, help and cloud-sync jobs: the app's singletons built anew on this test's application,
 * the stand-ins, an account with the box bound to it, and the user logged in from the app's start (loading screen,
 * login screen) up to the main screen showing the box's page.
 */
public final class SignedInUser {

    public static final String ACCOUNT = "13800138010";
    public static final String PASSWORD = "abc12345";

    public final Application app = RuntimeEnvironment.getApplication();
    public final Hosts hosts;
    public MainActivity main;

    public SignedInUser() throws Exception {
        freshSingletons(app);
        hosts = Hosts.start(app);
        hosts.cloud.addAccount(ACCOUNT, PASSWORD);
        hosts.cloud.bindDevice(ACCOUNT, Hosts.BOX_MAC, Hosts.BOX_DEVICE_ID, Hosts.BOX_MODEL);
        hosts.box.setAccount(ACCOUNT);
    }

    /** Starts the app, logs in on the login screen it opens and waits until the main screen shows the box's page. */
    public MainActivity login() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        LoginCloudAccountActivity login = Waits.next(LoginCloudAccountActivity.class, 15000);
        ((EditText) login.findViewById(R.id.et_login_cloud_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.et_login_cloud_account_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        main = Waits.next(MainActivity.class, 10000);
        Waits.until("the box's page on the main screen", 15000, () -> page() != null);
        return main;
    }

    /** The main screen's page of the box, or null. */
    public SmartUrcView page() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_urc);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof SmartUrcView && Hosts.BOX_MAC.equals(((SmartUrcView) child).getUrc().mac)) {
                return (SmartUrcView) child;
            }
        }
        return null;
    }

    /** The names the box's page shows in its device grid (the trailing "add" cell left out). */
    public String deviceNames() {
        GridView grid = (GridView) page().findViewById(R.id.gv_smarturc_urcs);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.append(names.length() == 0 ? "" : ",")
                    .append(((TextView) cell.findViewById(R.id.tv_edit_button_name)).getText());
        }
        return names.toString();
    }

    /** Adds a device to the box as the add screens' last step does (DeviceSaveThread). */
    public Device addDevice(String categoryId, String brandId, String codeNum, String name) {
        Device device = new Device();
        device.urcMac = Hosts.BOX_MAC;
        device.categoryId = categoryId;
        device.brandId = brandId;
        device.codeNum = codeNum;
        device.name = name;
        UrcManager.getInstance(app).addDevice(device);
        return device;
    }

    /** Taps the device's cell on the box's page and builds the screen that opens. */
    public <T extends android.app.Activity> T open(Device device, Class<T> screen) {
        Waits.until("the device on the page", 5000, () -> page().getUrc().devices.contains(device));
        GridView grid = (GridView) page().findViewById(R.id.gv_smarturc_urcs);
        int position = page().getUrc().devices.indexOf(device);
        grid.performItemClick(null, position, position);
        return Waits.next(screen, 5000);
    }

    /** Stops the stand-ins and drops the app's singletons, so later tests' applications build their own. */
    public void stop() throws Exception {
        hosts.stop();
        clearSingletons();
    }

    /**
     * The app keeps its managers in static fields, which outlive a test's application in this JVM (and a restart of
     * the app process would build them anew): stop what the old ones run and build them again on this application,
     * as MainApplication.onCreate does.
     */
    public static void freshSingletons(Application app) throws Exception {
        clearSingletons();
        UrcManager.getInstance(app);
        UrcRepository.getInstance(app);
    }

    private static void clearSingletons() throws Exception {
        Object urcManager = staticInstance(UrcManager.class);
        if (urcManager != null) {
            ((UrcManager) urcManager).stopDiscover();
        }
        Object sockets = staticInstance(SocketTransferService.class);
        if (sockets != null) {
            ((SocketTransferService) sockets).closeAllSockets();
        }
        Object softAp = staticInstance(SoftApManager.class);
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
    }

    private static Object staticInstance(Class<?> c) throws Exception {
        Field f = c.getDeclaredField("instance");
        f.setAccessible(true);
        return f.get(null);
    }
}
