package de.dorrora.sesam.gui.client.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The commands dialog's headers and the column numbers its rows are read by (CommandsTableColumns). */
class CommandsTableColumnsTest {

    /** Options stand under their own header, and the Commands object has the last column. */
    @Test
    void commandObjectHasTheLastColumn() {
        Vector<String> names = CommandsTableColumns.getColumnNames();
        assertEquals(LocalStrings.getString("CommandPanel.Label_Options"), names.get(CommandsTableColumns.optionsCol));
        assertEquals(CommandsTableColumns.commandObjectCol + 1, names.size());
    }
}
