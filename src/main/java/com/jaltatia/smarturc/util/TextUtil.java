/*
 * Small text helpers: random alphanumeric strings, localized error messages looked up by numeric
 * code, colon formatting of MAC addresses, and resource-string lookup that never throws for a
 * missing id. getErrorMessage builds a resource name from the code and resolves it through
 * getResourceString.
 */
package com.jaltatia.smarturc.util;

import android.content.Context;
import android.content.res.Resources;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.MainApplication;

import java.util.Random;

public class TextUtil {
    /**
     * Each char is drawn on its own from the 62 letters and digits; a length of zero or less
     * yields an empty string.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz";
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            stringBuffer.append(str.charAt(number));
        }
        return stringBuffer.toString();
    }

    public static String getErrorMessage(int errcode, Context context) {
        if (context == null) {
            context = MainApplication.getAppContext();
        }

        // Negative codes share the resource of their positive value, so -3 and 3 both look up
        // "error_3".
        if (errcode < 0) {
            errcode *= -1;
        }

        String errcodeName = "error_" + errcode;

        int resid = context.getResources().getIdentifier(errcodeName,
                "string", context.getPackageName());

        // getIdentifier returns 0 when no string of that name exists, so unknown codes get the
        // default error text.
        if (resid == 0) {
            return getResourceString(R.string.error_default, context);
        } else {
            return getResourceString(resid, context);
        }
    }

    public static String formatMacAddress(String macOrig) {
        // Input that already contains ":" is only uppercased. Otherwise a colon follows the 2nd,
        // 4th, 6th, 8th and 10th chars, so "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6".
        if (macOrig.contains(":")) {
            return macOrig.toUpperCase();
        } else {
            //每2个字符后插入":"，最多插入5个
            String macAddress = "";

            for (int i=0;i<macOrig.length();i++) {
                macAddress = macAddress + String.valueOf(macOrig.charAt(i));
                if ((i == 1) || (i == 3) || (i == 5) || (i == 7) || (i == 9)) {
                    macAddress = macAddress + ":";
                }
            }

            return macAddress.toUpperCase();
        }
    }

    /**
     * A missing resource id prints a stack trace and yields an empty string instead of throwing.
     */
    public static String getResourceString(int resid, Context context) {
        String resourceString = "";
        try {
            resourceString = context.getResources().getString(resid);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return resourceString;
    }
}
