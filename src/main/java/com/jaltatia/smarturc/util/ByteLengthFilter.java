/*
 * Caps text input at a width budget in which characters outside printable ASCII and outside U+FF61
 * to U+FF9F count as two units and all others as one. filter measures the range being replaced,
 * the whole current text and the incoming text. It then accepts, trims or rejects the insertion
 * against maxLength, notifying any LimitListener set whenever it trims or rejects.
 */
package com.jaltatia.smarturc.util;

import android.text.InputFilter;
import android.text.Spanned;

public class ByteLengthFilter extends InputFilter.LengthFilter {

    private LimitListener listener;

    private int maxLength;

    public ByteLengthFilter(int max) {
        super(max);
        maxLength = max;
    }

    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }

        return false;
    }

    public static boolean isDoubleWidthChar(char chr) {
        return (chr < 0x20 || chr > 0x7F) && (chr < 0xFF61 || chr > 0xFF9F);
    }

    /**
     * Starts from the char count and adds one for each double-width char; for example "ab中" gives
     * 3 + 1 = 4.
     */
    public static int getByteLength(String str) {
        int length = 0;

        if (!isEmpty(str)) {
            length = str.length();
            for (int i = 0; i < str.length(); i++) {
                char chr = str.charAt(i);

                if (isDoubleWidthChar(chr)) {
                    length++;
                }
            }
        }

        return length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence s = dest.subSequence(dstart, dend);
        String inputStr = s.toString();
        int byteSubLength = getByteLength(inputStr);

        inputStr = dest.toString();
        int byteDestLength = getByteLength(inputStr);

        s = source.subSequence(start, end);
        String sourceStr = s.toString();
        int byteSourceLength = getByteLength(sourceStr);

        // The room left is maxLength minus the width of the text that stays once the replaced
        // range is removed. With max 10, a current width of 10 and nothing replaced, the room is 0
        // and the input is dropped.
        if (maxLength - (byteDestLength - byteSubLength) <= 0) {
            if (listener != null) {
                listener.onLimitReached();
            }
            return "";
        } else if (maxLength - (byteDestLength - byteSubLength) < byteSourceLength) {
            int totalLength = 0;

            for (int i = start;i <= end;i++) {
                char chr = source.charAt(i);

                if (isDoubleWidthChar(chr)) {
                    totalLength += 2;
                } else {
                    totalLength++;
                }

                if (totalLength > maxLength - (byteDestLength - byteSubLength)) {
                    if (listener != null) {
                        listener.onLimitReached();
                    }

                    return source.subSequence(start, i);
                }
            }
        }

        // Returning null tells the framework to accept the source unchanged.
        return null;
    }
}
