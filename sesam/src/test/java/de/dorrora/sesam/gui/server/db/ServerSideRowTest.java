package de.dorrora.sesam.gui.server.db;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.gui.common.db.DataInfo;

import org.junit.jupiter.api.Test;

/** The older server's rows delete by their WHERE conditions only. */
class ServerSideRowTest {

    /** Without a non-empty condition a delete is refused before any SQL is made, so no table is ever emptied. */
    @Test
    void refusesDeletesWithoutCondition() throws Exception {
        ServerSideRow row = new ServerSideRow();
        row.setTableName("command_events");
        DataInfo none = row.deleteRow(null);
        assertFalse(none.getFlag());
        assertTrue(none.getQueries().isEmpty());

        row.addWhereCondition("id", "");
        assertFalse(row.deleteRow(null).getFlag());
    }
}
