/*
 * Static helpers shared by activities. They read the app's own version from PackageManager, start
 * an activity with the app's slide-from-right transition, and hand a downloaded APK to the system
 * installer.
 */
package com.jaltatia.smarturc.cloud.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jaltatia.smarturc.R;

public class AppUtil {

    /**
     * The app's versionCode from its manifest, or 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same lookup as getVersionCode, but it returns versionName, or an empty string when the
     * package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Starts cls from activity, sliding in from the right like BaseActivity.startActivityByClass.
     */
    public static void startActivityByClass(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity directly to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.view_in_r, R.anim.view_out_l);
    }

    /**
     * Opens the package installer for a downloaded APK, given its local URI from DownloadManager.
     */
    public static void installApk(Activity activity, String apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type marks the data as an APK so the installer handles the intent; apkUri must
        // be a string that Uri.parse accepts.
        intent.setDataAndType(Uri.parse(apkUri), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
