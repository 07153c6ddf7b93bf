/*
 * Tests how ModuleVersion turns version text into a normal form and how versions are ordered. A
 * build marker such as "(b20241105)" becomes a fourth number, and -SNAPSHOT is kept at the end.
 */
package com.valsaria.device.manager.common.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModuleVersionTest {

    @Test
    void everyVersionFormParses() {
        // For example, "1.2.3-SNAPSHOT (b20241105)" gives 1.2.3, then build 20241105 as a fourth
        // part, then the snapshot suffix.
        assertEquals("1.2.3", new ModuleVersion("1.2.3").toString());
        assertEquals("1.2.3-SNAPSHOT", new ModuleVersion("1.2.3-SNAPSHOT").toString());
        assertEquals("1.2.3.45", new ModuleVersion("1.2.3.45").toString());
        assertEquals("1.2.3.20241105", new ModuleVersion("1.2.3 (b20241105)").toString());
        assertEquals("1.2.3.20241105-SNAPSHOT", new ModuleVersion("1.2.3-SNAPSHOT (b20241105)").toString());
    }

    @Test
    void versionsSortByNumbersThenSnapshotThenBuild() {
        List<ModuleVersion> versions = new ArrayList<>();
        for (String text : Arrays.asList("1.10.0", "1.2.3.7", "1.2.3", "1.2.3-SNAPSHOT", "0.9.9")) {
            versions.add(new ModuleVersion(text));
        }
        Collections.sort(versions);

        assertEquals("[0.9.9, 1.2.3-SNAPSHOT, 1.2.3, 1.2.3.7, 1.10.0]", versions.toString());
        assertEquals(0, new ModuleVersion("1.2.3").compareTo(new ModuleVersion("1.2.3")));
    }

    @Test
    void textThatDoesNotParseLeavesZero() {
        // Text that does not parse gives 0.0.0 instead of throwing.
        assertEquals("0.0.0", new ModuleVersion("latest").toString());
    }
}
