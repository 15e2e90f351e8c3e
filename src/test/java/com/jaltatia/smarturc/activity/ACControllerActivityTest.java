/*
 * Drives the AC controller screen against a stub box. Each key press is checked by the code the
 * box receives and by the status the app stores. The second test checks which keys are lit and
 * silent while the AC is off, and where the code set's temperature range ends. Each test logs a
 * user in with a box that reports a room temperature of 24 and waits until the box is online.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.database.StatusStore;
import com.jaltatia.smarturc.entity.ACStatus;
import com.jaltatia.smarturc.entity.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACControllerActivityTest {

    AppUser user;

    @Before
    public void setUp() throws Exception {
        user = new AppUser();
        user.withBox();
        // The first value, 24, is the room temperature the screen must show before any key is
        // pressed.
        user.hosts.box.setExtraInfo("24", "100", 35, 0);
        user.login();
        user.waitBoxOnline();
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    /**
     * Reads the status the app saved for the device, by id and code number, so the checks see what
     * was stored, not only the screen.
     */
    ACStatus status(Device ac) {
        return new StatusStore(user.app).getStatus(user.app, ac.id, ac.codeNum);
    }

    @Test
    public void keysSendTheirCodesAndKeepTheStatus() {
        // The code number 2001 is the number every expected code begins with after AC.
        Device ac = user.addDevice("0", "201", "2001", "卧室空调");
        ACControllerActivity screen = user.open(ac, ACControllerActivity.class);
        // Keys are pressed only after the loading dialog closes, so the stored status is in place
        // first.
        Waits.until("the status loaded", 5000, () -> !screen.loadingDialog.isShowing());
        TextView roomTemp = (TextView) screen.findViewById(R.id.tv_ac_temp_now);
        Waits.until("the room temperature", 5000, () -> roomTemp.getText().toString().contains("24"));

        // Each press goes to sendBy with the screen's busy flag to wait on; its result must equal
        // the code the box gets. The first power press turns the AC on in AUTO at 26 with fan A.
        assertEquals("AC2001-1-AUTO-26-A", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_ac_power).performClick()));
        assertEquals("ON", status(ac).stPower);
        assertEquals("AC2001-4-COOL-26-A", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_ac_mode).performClick()));
        assertEquals("AC2001-9-COOL-26-L", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_ac_fan).performClick()));
        // A tap at 90% of the temperature key's width raises the temperature one step (26 to 27),
        // and a tap at 10% lowers it, so the key's halves act as plus and minus.
        assertEquals("AC2001-9-COOL-27-L", user.sendBy(() -> screen.busy, () -> AppUser.tap(screen.findViewById(R.id.btn_ac_temp), 0.9f, 0.5f)));
        assertEquals(27, status(ac).stTemp);
        assertEquals("AC2001-9-COOL-26-L", user.sendBy(() -> screen.busy, () -> AppUser.tap(screen.findViewById(R.id.btn_ac_temp), 0.1f, 0.5f)));
        assertEquals("26", ((TextView) screen.findViewById(R.id.tv_ac_temp)).getText().toString());

        // Turning off sends only the OFF code, but the stored status keeps mode COOL and fan LOW.
        assertEquals("AC2001-2-OFF", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_ac_power).performClick()));
        ACStatus off = status(ac);
        assertEquals("OFF", off.stPower);
        assertEquals("COOL", off.stMode);
        assertEquals("FAN LOW", off.stFan);
    }

    /** Presses a key and lets its command run; returns how many codes the box got meanwhile. */
    int codesSentBy(ACControllerActivity screen, Runnable press) {
        int before = user.hosts.box.getSentCodes().size();
        press.run();
        Waits.until("the command done", 5000, () -> !screen.busy);
        return user.hosts.box.getSentCodes().size() - before;
    }

    /**
     * Lights are told apart by the drawable their background was created from: gray when unlit,
     * white or purple when lit.
     */
    static int light(ACControllerActivity screen, int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void offLeavesOnlyPowerAndTemperatureStaysInTheCodeSet() {
        Device ac = user.addDevice("0", "201", "2001", "卧室空调");
        ACControllerActivity screen = user.open(ac, ACControllerActivity.class);
        Waits.until("the status loaded", 5000, () -> !screen.loadingDialog.isShowing());
        View temp = screen.findViewById(R.id.btn_ac_temp);

        // off: the power key is lit, mode, fan and temperature are not and send nothing; power still works
        assertEquals(R.drawable.tp_shape_light_white, light(screen, R.id.light_ac_power));
        assertEquals(R.drawable.tp_shape_light_gray, light(screen, R.id.light_ac_mode));
        assertEquals(0, codesSentBy(screen, () -> screen.findViewById(R.id.btn_ac_mode).performClick()));
        assertEquals(0, codesSentBy(screen, () -> screen.findViewById(R.id.btn_ac_fan).performClick()));
        assertEquals(0, codesSentBy(screen, () -> AppUser.tap(temp, 0.9f, 0.5f)));
        // Power is the only key that acts while off; once on, the mode light turns purple.
        assertEquals("AC2001-1-AUTO-26-A", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_ac_power).performClick()));
        assertEquals(R.drawable.tp_shape_light_purple, light(screen, R.id.light_ac_mode));

        // the code set has 25 to 27 °C: a step past 27 sends nothing and keeps 27
        assertEquals("AC2001-4-COOL-26-A", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_ac_mode).performClick()));
        // The step from 26 to 27 still sends a code; only the step past 27 is refused.
        assertEquals("AC2001-13-COOL-27-A", user.sendBy(() -> screen.busy, () -> AppUser.tap(temp, 0.9f, 0.5f)));
        assertEquals(0, codesSentBy(screen, () -> AppUser.tap(temp, 0.9f, 0.5f)));
        assertEquals("27", ((TextView) screen.findViewById(R.id.tv_ac_temp)).getText().toString());
        assertEquals(27, status(ac).stTemp);

        // off again, then on: the AC comes back in the mode and temperature it had
        assertEquals("AC2001-2-OFF", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_ac_power).performClick()));
        assertEquals(R.drawable.tp_shape_light_gray, light(screen, R.id.light_ac_mode));
        assertEquals(0, codesSentBy(screen, () -> screen.findViewById(R.id.btn_ac_mode).performClick()));
        // Turning on again sends COOL at 27, the stored mode and temperature, instead of the AUTO
        // at 26 of the first power-on.
        assertEquals("AC2001-8-COOL-27-A", user.sendBy(() -> screen.busy, () -> screen.findViewById(R.id.btn_ac_power).performClick()));
    }
}
