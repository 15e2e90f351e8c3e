/*
 * Checks that SocketTransferService.parseResponse keeps err_code and err_msg from a box reply
 * whose result is JSON null, using the -30203 busy reply as the example.
 */
package com.jaltatia.smarturc.transferservice;

import static org.junit.Assert.assertEquals;

import com.jaltatia.smarturc.entity.RequestResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The box's replies as the transport reads them. */
@RunWith(RobolectricTestRunner.class)
public class SocketTransferServiceTest {

    @Test
    public void aReplyWithAnEmptyResultKeepsItsErrorCode() {
        // getInstance takes a Context, so the Robolectric application is passed in.
        RequestResult result = SocketTransferService.getInstance(RuntimeEnvironment.getApplication())
                .parseResponse("{\"err_code\":-30203,\"err_msg\":\"busy\",\"result\":null}");
        assertEquals(-30203, result.errCode);
        assertEquals("busy", result.errMsg);
    }
}
