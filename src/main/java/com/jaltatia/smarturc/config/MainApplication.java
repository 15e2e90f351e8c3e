/*
 * Application subclass that, when the process starts, keeps the application context in a static
 * field and initializes the UrcManager and UrcRepository singletons with it. Static helpers then
 * read that context from anywhere in the app.
 */
package com.jaltatia.smarturc.config;

import android.app.Application;
import android.content.Context;

import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.manager.UrcRepository;

public class MainApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the two getInstance calls, so getAppContext already returns it while
        // they run.
        appContext = getApplicationContext();
        UrcManager.getInstance(appContext);
        UrcRepository.getInstance(appContext);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Returns null until onCreate has run, and in that window dpToPx fails with a
     * NullPointerException.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Example: density 2.0 and dp = 10 gives (int) 20.0 + 1 = 21 px. The +1 is added even when dp is
     * 0.
     */
    public static int dpToPx(int dp) {
        return (int) (appContext.getResources().getDisplayMetrics().density * dp) + 1;
    }
}
