/*
 * Tests that ResponseCode is looked up by its display text and that ResponseMessage refuses null
 * parts.
 */
package com.valsaria.device.manager.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ResponseTest {

    @Test
    void responseCodeIsFoundByItsText() {
        // The lookup matches the text "200: OK", not the enum constant's name; unknown text or
        // null gives null rather than an exception.
        assertEquals(ResponseCode.CODE_200, ResponseCode.fromString("200: OK"));
        assertNull(ResponseCode.fromString("CODE_200"));
        assertNull(ResponseCode.fromString(null));
    }

    @Test
    void responseMessageRefusesNulls() {
        // Exception.class accepts any thrown type, so only the failure itself is fixed here, not
        // its kind.
        assertThrows(Exception.class, () -> new ResponseMessage(null, "OK"));
        assertThrows(Exception.class, () -> new ResponseMessage(ResponseCode.CODE_200, null));
    }
}
