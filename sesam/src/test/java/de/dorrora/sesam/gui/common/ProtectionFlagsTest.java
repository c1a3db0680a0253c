package de.dorrora.sesam.gui.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.model.type.TaskTypesProtectionType;

import org.junit.jupiter.api.Test;

/** The task type lists read a task type's protection as a bit mask: 1 extern, 2 unix, 4 windows, 8 netware. */
class ProtectionFlagsTest {

    /** Each bit sets its flag, other bits are ignored, and every flag is overwritten. */
    @Test
    void decodesTheMask() {
        ProtectionFlags p = new ProtectionFlags();
        p.setProtectionFlags(2 | 8 | 16);
        assertEquals("ProtectionFlags [externFlag=false, unixFlag=true, windowsFlag=false, netwareFlag=true]", p.toString());
        p.setProtectionFlags(5);
        assertEquals("ProtectionFlags [externFlag=true, unixFlag=false, windowsFlag=true, netwareFlag=false]", p.toString());
    }

    /** A task type's protection text reads back to the same flags: unix and NDMP is 0x12. */
    @Test
    void taskTypeProtectionReadsBackItsText() {
        TaskTypesProtectionType p = new TaskTypesProtectionType(new TaskTypesProtectionType(true, false, false, true).toString());
        assertTrue(p.isUnix() && p.isNDMP() && !p.isNetware() && !p.isWindows() && !p.isExtern());
    }
}
