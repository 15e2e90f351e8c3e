package com.jaltatia.smarturc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.smarturc.activity.LoadingActivity;
import com.jaltatia.smarturc.activity.MainActivity;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Hosts;

/** Test helpers for the account screens: start the app, log in on its login screen, read toasts, find views by text. */
public final class CloudUser {

    private CloudUser() {
    }

    /**
     * The stand-ins, with the app's singletons first built anew on this test's application (they outlive a test in
     * this JVM; SignedInUser.freshSingletons does it for every test start).
     */
    public static Hosts startHosts(Application app) throws Exception {
        SignedInUser.freshSingletons(app);
        return Hosts.start(app);
    }

    /** Starts the app from its launcher screen and returns the login screen it opens (no token stored). */
    public static LoginCloudAccountActivity start() {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        return Waits.next(LoginCloudAccountActivity.class, 15000);
    }

    /** Types the account and password on the login screen, taps log in and returns the main screen. */
    public static MainActivity logIn(LoginCloudAccountActivity login, String account, String password) {
        type(login, R.id.et_login_cloud_account, account);
        type(login, R.id.et_login_cloud_account_password, password);
        login.findViewById(R.id.btn_login_cloud_account_confirm).performClick();
        return Waits.next(MainActivity.class, 15000);
    }

    /**
     * Lets the main screen finish starting: 5 s after it opens it asks the cloud for the box list (LoadUrcRunnable);
     * a test that makes the cloud end the login lets that first answer come back first.
     */
    public static void settle() {
        long until = System.currentTimeMillis() + 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        Waits.until("the main screen's first box list", 5000, () -> System.currentTimeMillis() > until);
    }

    /** Starts the app and logs in. */
    public static MainActivity startAndLogIn(String account, String password) {
        return logIn(start(), account, password);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view of the screen that shows this text (e.g. a link without an id). */
    public static View viewWithText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The text of the last toast the app showed (its own layout), or null. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /** Waits until the app shows a toast with this text. */
    public static void waitForToast(String text) {
        Waits.until("the toast " + text, 10000, () -> text.equals(toast()));
    }

    /** The app's string resource. */
    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
