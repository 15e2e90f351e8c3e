/*
 * Checks the loading screen on a first and a later start against the stub cloud. setUp gives the
 * cloud a newest app with version code 5. The first start must store that record in
 * SettingsPreferences, create codelib.db and open login. After login, a second start must go
 * straight to MainActivity without copying the database again.
 */
package com.jaltatia.smarturc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jaltatia.smarturc.Waits;
import com.jaltatia.smarturc.cloud.LoginCloudAccountActivity;
import com.jaltatia.smarturc.cloud.entity.CloudAppUpdateEntity;
import com.jaltatia.smarturc.cloud.entity.CloudTempRsp;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.helper.CodeLibInstaller;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Hosts;

/** Job 1: the start screen stores the newest app version, installs the code library once, then opens login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    static final String ACCOUNT = "13800000061";
    static final String PASSWORD = "abc12345";

    AppUser user;
    Application app;
    Hosts hosts;

    @Before
    public void setUp() throws Exception {
        user = new AppUser(ACCOUNT, PASSWORD);
        app = user.app;
        hosts = user.hosts;
        // Version code 5 is the value the stored record must parse back to; the other arguments
        // are only carried along.
        hosts.cloud.setNewestApp(app.getPackageName(), 5, "1.5", "https://wap.service.example/smarturc-1.5.apk", "修复问题");
    }

    @After
    public void tearDown() throws Exception {
        if (user != null) {
            user.stop();
        }
    }

    @Test
    public void firstStartOpensLoginThenNextStartWithTokenOpensMain() {
        File codeLib = app.getDatabasePath("codelib.db");
        // The database must be absent before the first start, so the later exists check proves
        // that start installed it.
        assertFalse(codeLib.exists());

        LoginCloudAccountActivity login = user.start();

        SettingsPreferences settings = new SettingsPreferences(app);
        assertTrue(settings.isUpdateInfoGot());
        // The stored last version is raw cloud response text, parsed back with the same parser and
        // entity type the app uses.
        CloudTempRsp<CloudAppUpdateEntity> stored = CloudJsonParser.parseTempRsp(settings.getLastVersion(), CloudAppUpdateEntity.class);
        assertEquals(5, stored.result.versionCode);
        assertTrue(codeLib.exists());
        assertFalse(CodeLibInstaller.needsCodeLibCopy(app));

        user.logIn(login, ACCOUNT, PASSWORD);
        // Stamps the file with a known time. If the second start copied the library again,
        // lastModified would no longer be 1000000.
        assertTrue(codeLib.setLastModified(1000000L));

        // A new LoadingActivity stands for a later app start. With the token saved by logIn, it
        // must lead to MainActivity within 15000 ms.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Waits.next(MainActivity.class, 15000);
        assertEquals(1000000L, codeLib.lastModified());
    }
}
