/*
 * Checks ByteLengthFilter(6) on an EditText: both setText and a later append are cut so the text
 * stays within 6 bytes, with each CJK character counting as 2.
 */
package com.jaltatia.smarturc.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rename inputs limit names by byte length: a Chinese character counts twice. */
@RunWith(RobolectricTestRunner.class)
public class ByteLengthFilterTest {

    @Test
    public void cutsInputAtTheByteLimit() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setFilters(new InputFilter[] { new ByteLengthFilter(6) });

        // a and b count 1 byte each and each CJK character counts 2, so a, b and two characters
        // make 6 bytes and the last two characters are cut.
        input.setText("ab客厅空调");
        assertEquals("ab客厅", input.getText().toString());

        // The text is already at the limit, so the appended c is dropped entirely.
        input.getText().append("c");
        assertEquals("ab客厅", input.getText().toString());
    }
}
