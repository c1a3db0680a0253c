package de.dorrora.sesam.gui.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The update statements of the old client quote every value as an SQL string literal. */
class UpdateTest {

    /** A single quote in a value is doubled, so it stays inside its literal in SET and WHERE alike. */
    @Test
    void doublesSingleQuotesInValues() {
        Table t = new Table("capacities");
        t.col.put("drive_typ", "LTO'4");
        t.col.put("kapaz_num", "1");
        t.col.put("media_typ", "m");
        t.col.put("protection", "p");
        t.col.put("where_drive_typ", "LTO'4");
        t.col.put("where_media_typ", "m");
        assertEquals("UPDATE capacities SET drive_typ='LTO''4', kapaz_num='1', media_typ='m', protection='p'"
                + " WHERE drive_typ = 'LTO''4' AND media_typ = 'm'", new Update().capacities(t));
    }
}
