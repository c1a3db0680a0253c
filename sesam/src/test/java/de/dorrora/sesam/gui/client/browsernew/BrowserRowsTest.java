package de.dorrora.sesam.gui.client.browsernew;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.PathRow;
import de.dorrora.sesam.model.type.BackupType;

import org.junit.jupiter.api.Test;

/** The rows of a client's browser and the task name made from a browsed source. */
class BrowserRowsTest {

    /** The top level's "all local file systems" row keeps its token "all" (BrowserMethods.retrieveTreeViaRmi). */
    @Test
    void allFileSystemsRowKeepsItsToken() {
        PathRow row = new PathRow(new BrowserMethods(), "All local file systems");
        row.setModPath("all");
        assertEquals("all", row.getModPath());
    }

    /** Each bracket or brace of a source becomes "_" in the generated task name. */
    @Test
    void generatedTaskNameReplacesEachBracket() {
        assertEquals("host_data_1_", BrowserUtils.createGeneratedTaskName(BackupType.PATH, "/data(1)", "host"));
    }
}
