package de.dorrora.sesam.gui.client.converter.onoffchooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The notification table shows stored severity ids by name and maps names back to ids. */
class SeverityConverterTest {

    /** Listed ids give their names and back; other ids and blanks show nothing, unknown names count as info (100). */
    @Test
    void mapsIdsAndNames() {
        SeverityConverter c = new SeverityConverter();
        assertEquals("strictly recommended", c.toString("400", null));
        assertEquals("300", c.fromString("recommended", null));
        assertEquals("600", c.fromString("600", null));
        assertNull(c.toString("150", null));
        assertNull(c.toString("", null));
        assertEquals(400, SeverityConverter.getSeverityId("strictly recommended"));
        assertEquals(100, SeverityConverter.getSeverityId("loud"));
        assertEquals(0, SeverityConverter.getSeverityId(null));
    }
}
