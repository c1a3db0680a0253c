/*
 * Puts a localized restart column before the inherited task column names, builds the list once and
 * keeps it unmodifiable.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class RestartTasksColumns extends TaskByStatusColumns {

    private List<String> columnNames;
    @Override
    public List<String> getColumnNames() {
        // Rebuilt while the cache is null or empty; the new name goes to index 0, the select
        // column.
        if(CollectionUtils.isEmpty(columnNames)) {
            columnNames = new ArrayList<>(super.getColumnNames());
            columnNames.add(0, I18n.get("RestartTasksDialog.Column.Restart"));
            columnNames = Collections.unmodifiableList(columnNames);
        }
        return columnNames;
    }
}
