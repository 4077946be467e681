/*
 * Plain JUnit, with no Android runtime: configEngine in both forms throws IllegalArgumentException
 * until initEngine has been given a context, and AREngineErrorCode.valueOf(int) maps a number to
 * its code.
 */
package org.ar.arenginekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.ar.utils.AREngineErrorCode;
import org.junit.Test;

/** Plain JUnit, so that this AREngine has never been given a context. */
public class AREngineTest {
    @Test
    public void configEngineBeforeInitEngineThrows() {
        assertThrows(IllegalArgumentException.class, () -> AREngine.Inst().configEngine("app", "token"));
        assertThrows(IllegalArgumentException.class,
                () -> AREngine.Inst().configEngine("dev", "app", "key", "token"));
    }

    @Test
    public void errorCodesLookUpByNumber() {
        assertEquals(AREngineErrorCode.AR_AUTH_FAIL, AREngineErrorCode.valueOf(202));
        // 150 matches no code, so the lookup yields null instead of throwing.
        assertNull(AREngineErrorCode.valueOf(150));
    }
}
