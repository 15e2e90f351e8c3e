/*
 * Sets up the test's world and drives the app the way a user would. The constructor rebuilds the
 * static singletons on this application, starts the stub hosts and registers the account. withBox
 * and withOfflineUrc bind URCs on the cloud and count the pages the main screen must show, so they
 * must run before login. start and logIn go from LoadingActivity through the login screen to a
 * MainActivity held by mainController, which tapAdd, back and restart then pause, resume or
 * destroy. The constructor, restart and stop all go through clearSingletons. It reaches private
 * static fields by name through reflection, so those names must match the app's classes.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.cloud.net.CloudRequestHelper;
import com.jaltatia.smarturc.cloud.net.ExecutorHolder;
import com.jaltatia.smarturc.cloud.net.ToastUtil;
import com.jaltatia.smarturc.entity.Brand;
import com.jaltatia.smarturc.entity.Category;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Hosts;

/**
 * What the tests start from: the app's singletons built anew on this test's application (they outlive a test in this
 * JVM), the stand-ins, an account on the cloud (optionally with the box and a second, offline URC bound to it), the
 * user logged in from the app's start through the login screen to the main screen (kept under its controller); and
 * the taps, waits and reads a test makes on the screens. Call stop() in @After, also when the set-up failed.
 */
public final class AppUser {

    /**
     * The default constructor registers this account and password on the cloud and then logs in
     * with them.
     */
    public static final String ACCOUNT = "13800138010";
    public static final String PASSWORD = "abc12345";
    /** A second URC bound to the account on the cloud, that no box answers for (offline). */
    public static final String OTHER_MAC = "AA:BB:CC:DD:EE:02";
    /**
     * The device id bound on the cloud together with OTHER_MAC.
     */
    public static final String OTHER_DEVICE_ID = "800002";

    public final Application app = RuntimeEnvironment.getApplication();
    public final Hosts hosts;
    public final String account;
    public final String password;
    /**
     * Both stay null until logIn has run; back, tapAdd, menu, page and restart all need them.
     */
    public ActivityController<MainActivity> mainController;
    public MainActivity main;
    /** The URC pages the main screen shows once logged in. */
    private int urcs;

    /**
     * Uses the account and password defined above.
     */
    public AppUser() throws Exception {
        this(ACCOUNT, PASSWORD);
    }

    /** The stand-ins with this account on the cloud (none for a null account). */
    public AppUser(String account, String password) throws Exception {
        this.account = account;
        this.password = password;
        // The old singletons are stopped and rebuilt on this application first, and only then do
        // the hosts start.
        freshSingletons(app);
        hosts = Hosts.start(app);
        // With a null account the cloud holds no account, so the login screen has nothing to log
        // into.
        if (account != null) {
            hosts.cloud.addAccount(account, password);
        }
    }

    /** The box is bound to the account already (as if added over SoftAP earlier). */
    public AppUser withBox() {
        hosts.cloud.bindDevice(account, Hosts.BOX_MAC, Hosts.BOX_DEVICE_ID, Hosts.BOX_MODEL);
        hosts.box.setAccount(account);
        // urcs is the number of pages logIn waits for; each bound URC adds one.
        urcs++;
        return this;
    }

    /** A second URC is bound to the account on the cloud; no box answers for it. */
    public AppUser withOfflineUrc() {
        hosts.cloud.bindDevice(account, OTHER_MAC, OTHER_DEVICE_ID, Hosts.BOX_MODEL);
        urcs++;
        return this;
    }

    /** Starts the app from its launcher screen and returns the login screen it opens (no token stored). */
    public LoginCloudAccountActivity start() {
        // With no token stored, the launcher screen goes on to the login screen; the 15 s wait
        // allows for its start-up.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        return Waits.next(LoginCloudAccountActivity.class, 15000);
    }

    /** Starts the app, logs in on the login screen it opens and waits until the main screen shows the account's URCs. */
    public MainActivity login() {
        return logIn(start(), account, password);
    }

    /** Types the account and password on this login screen, taps log in and returns the main screen that opens. */
    public MainActivity logIn(LoginCloudAccountActivity login, String account, String password) {
        type(login, R.id.et_login_cloud_account, account);
        type(login, R.id.et_login_cloud_account_password, password);
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        // The main screen is built from the intent the login started, under a controller that
        // later calls use to drive its lifecycle.
        mainController = Robolectric.buildActivity(MainActivity.class, Waits.started(MainActivity.class, 15000)).setup();
        main = mainController.get();
        // The wait ends once urcViews exists and holds exactly urcs pages; with nothing bound it
        // waits for 0 pages.
        Waits.until(urcs + " URC pages", 15000, () -> main.urcViews != null && main.urcViews.size() == urcs);
        return main;
    }

    /** Waits until the box is online on its page, found on the Wi-Fi. */
    public void waitBoxOnline() {
        // All three must hold together: the page exists, UrcManager sees the box online, and
        // discovery has found its MAC.
        Waits.until("the box online on its page, found on the Wi-Fi", 20000, () -> page() != null
                && UrcManager.getInstance(app).isUrcOnline(Hosts.BOX_MAC)
                && UrcManager.getInstance(app).findDiscoveredDevice(Hosts.BOX_MAC) != null);
    }

    /**
     * Lets the main screen finish starting: 5 s after it opens it asks the cloud for the box list (LoadUrcRunnable);
     * a test that makes the cloud end the login lets that first answer come back first.
     */
    public static void settle() {
        // The deadline is taken before the looper's clock moves, so the wait below lasts at least
        // one real second.
        long until = System.currentTimeMillis() + 1000;
        // Moves the main looper's clock 5.5 s forward, past the 5 s delay, so LoadUrcRunnable runs
        // and asks the cloud.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        // Holds real time of at least one second so the cloud's answer, which arrives off the main
        // looper, is back before the test goes on.
        Waits.until("the main screen's first box list", 5000, () -> System.currentTimeMillis() > until);
    }

    /**
     * The app's process ends and starts again: the main screen goes with what it had still to run (its LoadUrcRunnable
     * would restart the old managers), the old work ends, then the singletons are built anew.
     */
    public void restart() throws Exception {
        // A null token removes every callback and message the handler still holds.
        main.handler.removeCallbacksAndMessages(null);
        // Runs the lifecycle in Android's order: pause, then stop, then destroy.
        mainController.pause().stop().destroy();
        List<ThreadPoolExecutor> pools = clearSingletons();
        // New singletons are built only once no old pool thread is still active, up to 10 s.
        // Otherwise old work could meet the new managers.
        Waits.until("the ended app's work to end", 10000, () -> pools.stream().allMatch(p -> p.getActiveCount() == 0));
        freshSingletons(app);
    }

    /** The main screen's page of the box, or null. */
    public SmartUrcView page() {
        return page(Hosts.BOX_MAC);
    }

    public SmartUrcView page(String mac) {
        // urcViews is null until the main screen has loaded its pages, and page then returns null.
        if (main.urcViews != null) {
            for (SmartUrcView view : main.urcViews) {
                if (mac.equals(view.getUrc().mac)) {
                    return view;
                }
            }
        }
        return null;
    }

    public GridView deviceGrid() {
        // Needs the box's page to exist; call it only after login and waitBoxOnline.
        return (GridView) page().findViewById(R.id.gv_smarturc_urcs);
    }

    /** The names the box's page shows in its device grid (the trailing "add" cell left out). */
    public String deviceNames() {
        GridView grid = deviceGrid();
        StringBuilder names = new StringBuilder();
        // count - 1 leaves out the add cell, and the names are joined with commas: two devices
        // give "TV,AC".
        for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
            names.append(names.length() == 0 ? "" : ",").append(text(grid.getAdapter().getView(i, null, grid),
                    R.id.tv_edit_button_name));
        }
        return names.toString();
    }

    /**
     * Adds a device to the box as the add screens' last step does (DeviceSaveThread), with its category's icon and
     * name and its brand's name (the store keeps no device without them), and waits until the box's page shows it.
     */
    public Device addDevice(String categoryId, String brandId, String codeNum, String name) {
        UrcRepository store = UrcRepository.getInstance(app);
        Device device = new Device();
        device.urcMac = Hosts.BOX_MAC;
        device.categoryId = categoryId;
        // An empty name remains if no category has this id; the loop keeps the last match.
        device.categoryName = "";
        for (Category category : store.getCategories()) {
            device.categoryName = category.id.equals(categoryId) ? category.name : device.categoryName;
        }
        device.icon = store.getIconName(categoryId);
        device.brandId = brandId;
        device.brandName = "";
        List<Brand> brands = store.getSortedBrands(categoryId);
        // A category with no brand list counts as having no brands, and brandName then stays "".
        for (Brand brand : brands == null ? new ArrayList<Brand>() : brands) {
            device.brandName = brand.id.equals(brandId) ? brand.name : device.brandName;
        }
        device.codeNum = codeNum;
        device.name = name;
        UrcManager.getInstance(app).addDevice(device);
        // The wait uses Device equality through contains, against the URC that the box's page
        // holds.
        Waits.until(name + " on the box's page", 5000, () -> page().getUrc().devices.contains(device));
        return device;
    }

    /** Taps the device's cell on the box's page and builds the screen that opens. */
    public <T extends Activity> T open(Device device, Class<T> screen) {
        // The device's index in the URC's list is used as both the grid position and the id; the
        // clicked view is null.
        int position = page().getUrc().devices.indexOf(device);
        deviceGrid().performItemClick(null, position, position);
        return Waits.next(screen, 5000);
    }

    /** Taps the "add" cell after the box's devices and returns the category screen; the main screen pauses. */
    public CategoryActivity tapAdd() {
        GridView grid = deviceGrid();
        // The add cell is always the grid's last cell, after the box's devices.
        tap(grid, grid.getAdapter().getCount() - 1);
        CategoryActivity categories = Waits.next(CategoryActivity.class, 5000);
        // The main screen is paused as it would be behind the category screen; back resumes it.
        mainController.pause();
        return categories;
    }

    /** The main screen (singleTask) is brought back by the intent the app starts: it takes the intent and resumes. */
    public void back() {
        // Waits.started waits for the intent the app starts for the main screen, and the
        // controller delivers it as a new intent.
        mainController.newIntent(Waits.started(MainActivity.class, 5000));
        // The resume runs only if the screen is not resumed already.
        if (!main.resumed) {
            mainController.resume();
        }
    }

    /** Opens the sliding menu and taps this entry. */
    public void menu(int entry) {
        // The action bar's left icon opens the sliding menu, and the entry is then clicked inside
        // it.
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        main.getSlidingMenu().findViewById(entry).performClick();
    }

    /** A button with a learned (or, for "", no) code kept for the device, as the controllers save an edited one. */
    public ControllerButtonAV saveButton(Device device, String keyId, String name, int orderIndex, String learnData) {
        ControllerButtonAV button = new ControllerButtonAV();
        button.keyId = keyId;
        button.name = name;
        button.orderIndex = orderIndex;
        button.learnData = learnData;
        // UrcManager stores the button for the device, as a controller does when it saves an
        // edited button.
        UrcManager.getInstance(app).updateControllerButton(button, device);
        return button;
    }

    /**
     * The IR code a press on a screen makes the box send: presses, then waits until the box has one more code and the
     * screen, no longer busy with the command, takes the next press.
     */
    public String sendBy(BooleanSupplier busy, Runnable press) {
        // The box's log size is taken before the press: with 3 codes logged, the wait ends once
        // there are 4 and busy reads false.
        int before = hosts.box.getSentCodes().size();
        press.run();
        Waits.until("an IR code sent", 5000, () -> hosts.box.getSentCodes().size() > before && !busy.getAsBoolean());
        // Returns the encode of the code the box logged last.
        return hosts.box.getLastSentCode().encode;
    }

    /** Stops the stand-ins and what the app's singletons run. */
    public void stop() throws Exception {
        // The hosts stop first and the app's singletons and pools after them.
        hosts.stop();
        clearSingletons();
    }

    /**
     * The app keeps its managers, thread pools and a few settings in static fields, which outlive a test's application
     * in this JVM (a restart of the app process would build them anew): stop what the old ones run and build them again
     * on this application, as MainApplication.onCreate does.
     */
    public static void freshSingletons(Application app) throws Exception {
        // Clears the old singletons, then builds UrcManager and UrcRepository at once on the given
        // application.
        clearSingletons();
        UrcManager.getInstance(app);
        UrcRepository.getInstance(app);
    }

    /** Ends what the old singletons and pools run; returns the pools their work may still be running on. */
    private static List<ThreadPoolExecutor> clearSingletons() throws Exception {
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        Object sync = staticField(CloudSyncManager.class, "instance");
        if (sync != null) {
            // The sync manager's executor is listed first and its queued work dropped, so restart
            // also waits for its running task.
            pools.add((ThreadPoolExecutor) field(CloudSyncManager.class, "executor").get(sync));
            pools.get(0).getQueue().clear();
        }
        Object urcManager = staticField(UrcManager.class, "instance");
        if (urcManager != null) {
            ((UrcManager) urcManager).stopDiscover();
        }
        Object sockets = staticField(SocketTransferService.class, "instance");
        if (sockets != null) {
            ((SocketTransferService) sockets).closeAllSockets();
        }
        Object softAp = staticField(SoftApManager.class, "instance");
        if (softAp != null) {
            ((SoftApManager) softAp).release();
        }
        for (Class<?> c : new Class<?>[] {UrcManager.class, UrcRepository.class, SmartUrcDbHelper.class,
                SocketTransferService.class, CloudTransferService.class, CloudSyncManager.class, WifiAdmin.class,
                SoftApManager.class, JNIService.class}) {
            // A null instance field makes the next getInstance of each of these classes build a
            // new object.
            field(c, "instance").set(null, null);
        }
        // a new process has new pools: the queued work of the old ones is dropped, their running work interrupted
        for (String name : new String[] {"cachedPool", "fixedPool", "secondaryPool"}) {
            // Each old pool is shut down with shutdownNow and kept in the list so restart can wait
            // for its active threads.
            pools.add((ThreadPoolExecutor) field(ExecutorHolder.class, name).get(null));
            pools.get(pools.size() - 1).shutdownNow();
        }
        // The three pools are replaced with new ones: one cached, and two fixed pools of two
        // threads each.
        field(ExecutorHolder.class, "cachedPool").set(null, Executors.newCachedThreadPool());
        field(ExecutorHolder.class, "fixedPool").set(null, Executors.newFixedThreadPool(2));
        field(ExecutorHolder.class, "secondaryPool").set(null, Executors.newFixedThreadPool(2));
        // Clears ToastUtil's static toast field.
        field(ToastUtil.class, "toast").set(null, null);
        CloudRequestHelper.updateFlags(true, false);
        // The list holds the sync executor, if there was one, and then the three old pools.
        return pools;
    }

    private static Object staticField(Class<?> c, String name) throws Exception {
        // A null receiver reads the field as a static field.
        return field(c, name).get(null);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        // getDeclaredField finds only fields declared in that class itself, and setAccessible
        // opens private ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    // Taps and reads on the screens

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The app's string resource. */
    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The first view of the screen that shows this text (e.g. a link without an id). */
    public static View viewWithText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        // With no match, get(0) throws and fails the test.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    public static void tap(AdapterView<?> list, int position) {
        // Builds a fresh item view from the adapter and clicks it, using the position as the id
        // too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A tap at a point of the view given as fractions of its width and height. */
    public static void tap(View view, float fx, float fy) {
        long t = SystemClock.uptimeMillis();
        // The point is scaled from fractions: fx 0.5 on a 200 px wide view gives x 100.
        float x = view.getWidth() * fx;
        float y = view.getHeight() * fy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press, at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A quick vertical swipe over the view at the fraction fx of its width, from fy0 to fy1 of its height. */
    public static void fling(View view, float fx, float fy0, float fy1) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * fx;
        float y0 = view.getHeight() * fy0;
        float y1 = view.getHeight() * fy1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Five moves at 10 ms steps, each a fifth of the way: from y0 0 to y1 100 they pass 20,
        // 40, 60, 80 and 100, and the release follows at 50 ms.
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** The action bar's right button (edit, done, save). */
    public static void clickRight(BaseActivity screen) {
        screen.actionBar.findViewById(R.id.tv_actionbar_right).performClick();
    }

    /** Builds the screen the given one started for a result. */
    public static <T extends Activity> T nextForResult(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        // Fails if the screen that was started for a result is of another class, and otherwise
        // builds it from that intent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The screen finished with a result: hands that result to the screen that started it for one. */
    public static void returnResult(Activity finished, Activity starter) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        // Hands the starter the finished screen's own intent, result code and result intent.
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    // Dialogs and toasts

    /** The dialog on top, once one shows. */
    public static Dialog dialog() {
        // Waits up to 5 s for a dialog to show.
        Waits.until("a dialog", 5000, AppUser::dialogShowing);
        return ShadowDialog.getLatestDialog();
    }

    public static boolean dialogShowing() {
        // Only the dialog created last is checked, whatever happened to those before it.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** True while the dialog shown last shows this text in its top message. */
    public static boolean isShowingDialog(String text) {
        // A part of the message is enough: the top message needs only to contain the text.
        return dialogShowing() && text(ShadowDialog.getLatestDialog(), R.id.tv_appdialog_msg_top).contains(text);
    }

    /** The dialog shown last, with this text in its top message (or its title). */
    public static Dialog dialogSaying(String text) {
        assertTrue("a dialog is showing", dialogShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joins the top message and the title with "|" so the text may sit in either, and the
        // failure message shows both.
        String shown = text(dialog, R.id.tv_appdialog_msg_top) + "|" + text(dialog, R.id.tv_appdialog_title_no_div);
        assertTrue("dialog says \"" + text + "\": " + shown, shown.contains(text));
        return dialog;
    }

    /** Taps a button of the dialog and lets the main looper handle the click. */
    public static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        Waits.until("the click handled", 1000, () -> true);
    }

    /** Taps a button of the dialog on top, once one shows. */
    public static void tapDialog(int buttonId) {
        click(dialog(), buttonId);
    }

    /** The text of the last toast the app showed (its own layout), or null. */
    public static String toast() {
        // The app's toasts use their own layout, so the text is read from tv_toast_msg in the
        // toast's view.
        return ShadowToast.getLatestToast() == null ? null
                : text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_msg);
    }

    /** Waits until the app shows a toast with this text. */
    public static void waitForToast(String text) {
        // Allows up to 10 s; an older toast with other text does not end the wait.
        Waits.until("a toast saying " + text, 10000, () -> text.equals(toast()));
    }
}
