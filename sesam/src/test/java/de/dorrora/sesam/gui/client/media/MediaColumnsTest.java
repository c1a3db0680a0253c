package de.dorrora.sesam.gui.client.media;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The media table's headers and the column numbers that its screen formats them by (MediaColumns). */
class MediaColumnsTest {

    /** Loader, slot and cartridge type stand under their own headers. */
    @Test
    void columnsStandUnderTheirHeaders() {
        Vector names = MediaColumns.getColumnNames();
        assertEquals(LocalStrings.getString("ComponentMedia.Column_Lader"), names.get(MediaColumns.getLaderCol()));
        assertEquals(LocalStrings.getString("ComponentMedia.Column_Slot"), names.get(MediaColumns.getSlotCol()));
        assertEquals(LocalStrings.getString("ComponentMedia.Column_Kasstyp"), names.get(MediaColumns.getKasstypCol()));
    }
}
