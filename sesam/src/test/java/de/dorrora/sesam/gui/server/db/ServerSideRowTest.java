package de.dorrora.sesam.gui.server.db;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Media;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

/** The older server's rows delete by their WHERE conditions only (the second case on the database of conf/db-setup.sh) and keep quotes inside their literals. */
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

    /** Each row keeps its own table: a second row does not turn the first one's delete onto its table. */
    @Test
    void deletesFromItsOwnTable() throws Exception {
        ServerSideRow events = new ServerSideRow();
        events.setTableName("command_events");
        new ServerSideRow().setTableName("tasks");
        events.addWhereCondition("name", "no such event");
        try (Connection db = DriverManager.getConnection("jdbc:postgresql://localhost:5432/sesam", "sesam", "sesam")) {
            DataInfo deleted = events.deleteRow(db);
            assertTrue(deleted.getFlag());
            assertTrue(((String) deleted.getQueries().get(0)).startsWith("DELETE FROM command_events "), deleted.getQueries().toString());
        }
    }

    /** A quote in a media comment stays inside its literal in the SET part of the media update. */
    @Test
    void quotesMediaCommentInUpdate() {
        Media media = new Media();
        media.setLabel("L1");
        media.setComment("Bob's tape");
        MediaRow row = new MediaRow();
        row.setInfo(media);
        String set = row.getUpdateString();
        assertTrue(set.contains(", comment='Bob''s tape'"), set);
    }
}
