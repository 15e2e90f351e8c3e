package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.SignedInUser;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.manager.UrcManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.Hosts;

/**
 * What the controller jobs start from (SignedInUser: the app's managers built anew, the stand-ins, the user logged in
 * through the app's screens, the main screen showing the bound box's page), with the box online, devices added the
 * way the add screens add them; and the taps and returns of results a user makes on the controller screens.
 */
final class UserWithBox {

    final SignedInUser user;
    final Application app;
    final Hosts hosts;

    UserWithBox() throws Exception {
        user = new SignedInUser();
        app = user.app;
        hosts = user.hosts;
    }

    /** Starts the app and logs in, and waits until the box on the main screen is online. */
    UserWithBox login() {
        user.login();
        Waits.until("the box online", 15000, () -> UrcManager.getInstance(app).isUrcOnline(Hosts.BOX_MAC));
        return this;
    }

    Device addDevice(String categoryId, String brandId, String codeNum, String name) {
        return user.addDevice(categoryId, brandId, codeNum, name);
    }

    <T extends Activity> T open(Device device, Class<T> screen) {
        return user.open(device, screen);
    }

    /** A button with a learned (or, for "", no) code kept for the device, as the controllers save an edited one. */
    ControllerButtonAV saveButton(Device device, String keyId, String name, int orderIndex, String learnData) {
        ControllerButtonAV button = new ControllerButtonAV();
        button.keyId = keyId;
        button.name = name;
        button.orderIndex = orderIndex;
        button.learnData = learnData;
        UrcManager.getInstance(app).updateControllerButton(button, device);
        return button;
    }

    /**
     * The IR code a press on a screen makes the box send: presses, then waits until the box has one more code and the
     * screen, no longer busy with the command, takes the next press.
     */
    String sendBy(BooleanSupplier busy, Runnable press) {
        int before = hosts.box.getSentCodes().size();
        press.run();
        Waits.until("an IR code sent", 5000, () -> hosts.box.getSentCodes().size() > before && !busy.getAsBoolean());
        return hosts.box.getLastSentCode().encode;
    }

    /** A tap at a point of the view given as fractions of its width and height. */
    static void tap(View view, float fx, float fy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * fx;
        float y = view.getHeight() * fy;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A quick vertical swipe over the view at the fraction fx of its width, from fy0 to fy1 of its height. */
    static void fling(View view, float fx, float fy0, float fy1) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() * fx;
        float y0 = view.getHeight() * fy0;
        float y1 = view.getHeight() * fy1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** The action bar's right button (edit, done, save). */
    static void clickRight(BaseActivity screen) {
        screen.actionBar.findViewById(R.id.tv_actionbar_right).performClick();
    }

    /** Builds the screen the given one started for a result. */
    static <T extends Activity> T nextForResult(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void returnResult(Activity done, Activity to) {
        assertTrue(done.isFinishing());
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The two-button dialog's right (confirm) button. */
    static void clickDialogRight(android.app.Dialog dialog) {
        dialog.findViewById(R.id.tv_appdialog_rightbtn).performClick();
    }

    void stop() throws Exception {
        user.stop();
    }
}
