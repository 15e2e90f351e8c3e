package com.jaltatia.smarturc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltatia.smarturc.activity.AppUser;
import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.activity.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubs.Hosts;

/** Job 7: the push service runs from login to logout: it logs in, sends its app info, beats and acks what is pushed. */
@RunWith(RobolectricTestRunner.class)
public class CloudMsgPushServiceTest {

    static final String ACCOUNT = "user67@example.com";
    static final String PASSWORD = "secret67";

    AppUser user;
    Application app;
    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        user = new AppUser(ACCOUNT, PASSWORD);
        app = user.app;
        hosts = user.hosts;
    }

    @After
    public void tearDown() throws Exception {
        // user stays null if the AppUser constructor threw in setUp, and stop must still run after
        // a test that fails.
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void startedAtLoginAndStoppedAtLogout() throws Exception {
        MainActivity main = user.login();

        // The system runs the service the login screen started.
        Intent started = shadowOf(app).getNextStartedService();
        // getNextStartedService gives null when nothing was started, so this line fails with a
        // NullPointerException if login did not start the service.
        assertEquals(CloudMsgPushService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and startId 1; the push login then happens
        // asynchronously, which is why the next check polls for up to 10000 ms instead of
        // asserting at once.
        CloudMsgPushService service = Robolectric.buildService(CloudMsgPushService.class, started)
                .create().startCommand(0, 1).get();

        Waits.until("the push login and app info", 10000, () -> hosts.cloud.getAppInfo(ACCOUNT) != null);
        assertTrue(hosts.cloud.isPushOnline(ACCOUNT));
        // The cloud stores the app info as a JSON string; its packageName must equal the running
        // application's package.
        JsonObject info = JsonParser.parseString(hosts.cloud.getAppInfo(ACCOUNT)).getAsJsonObject();
        assertEquals(app.getPackageName(), info.get("packageName").getAsString());

        // The heartbeat alarm: the system fires it when it is due.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm is scheduled only after the login, so it is awaited too; an interval of 30000
        // means a heartbeat repeating every 30 s.
        Waits.until("the heartbeat alarm", 5000, () -> alarms.peekNextScheduledAlarm() != null);
        assertEquals(30000L, alarms.peekNextScheduledAlarm().interval);
        // Robolectric does not fire alarms as time passes, so the test fires the due one itself
        // and then waits for the cloud to count a heartbeat.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Waits.until("a heartbeat", 5000, () -> hosts.cloud.getHeartbeats(ACCOUNT) >= 1);

        // A LinkedHashMap keeps the attributes in the order they were put; content is
        // percent-encoded text, and encodeType names its charset.
        Map<String, Object> attribute = new LinkedHashMap<>();
        attribute.put("msgId", "m1");
        attribute.put("displayType", 0);
        attribute.put("encodeType", "UTF-8");
        attribute.put("content", "%E6%B5%8B%E8%AF%95");
        attribute.put("time", "1700000000");
        int id = hosts.cloud.pushEvent(ACCOUNT, "newPureMessage", Hosts.BOX_DEVICE_ID, attribute);
        // pushEvent returns the id the app's ack must carry; the test fails unless waitForAck
        // reports that ack within 5000 ms.
        assertTrue(hosts.cloud.waitForAck(id, 5000));

        // Logging out stops it.
        main.getActionBar().getCustomView().findViewById(R.id.iv_actionbar_left).performClick();
        main.getSlidingMenu().findViewById(R.id.ly_slidingmenu_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_appdialog_rightbtn).performClick();
        // Both the service's own stopSelf and the closing of the push connection are awaited,
        // since either can lag behind the click.
        Waits.until("the service stopped", 5000, () -> shadowOf(service).isStoppedBySelf());
        Waits.until("the push connection closed", 5000, () -> !hosts.cloud.isPushOnline(ACCOUNT));
    }

    @Test
    public void pushLoginTheCloudRefusesStopsTrying() {
        // A token the cloud no longer knows (it was ended elsewhere): the push server refuses the login.
        Intent start = new Intent(app, CloudMsgPushService.class);
        start.putExtra("extra_token", "ended0000000000000000000000000000");
        start.putExtra("extra_username", ACCOUNT);
        CloudMsgPushService service = Robolectric.buildService(CloudMsgPushService.class, start)
                .create().startCommand(0, 1).get();
        // started is true right after startCommand, so the wait below proves the refusal cleared
        // it and it was not simply never set.
        assertTrue(service.started);
        Waits.until("the push service to give up", 10000, () -> !service.started);
        // The socket may never have been opened or may be closed after the refusal; either way no
        // connection is left open.
        assertTrue(service.socket == null || service.socket.isClosed());
        // App info here would mean the service carried on past the refused login.
        assertNull(hosts.cloud.getAppInfo(ACCOUNT));
    }
}
