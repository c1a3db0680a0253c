package de.dorrora.sesam.gui.client.migrationtasks.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Migration tasks component columns helper class.<br>
 *
 *
 */
public class ComponentMigrationTasksColumns {

    /** Localized column names. */
    private static List<String> columnNames;

    /**
     * Records the mode of the last build. A call with the other mode rebuilds the cache, even
     * though the names themselves do not depend on the mode.
     */
    private static boolean lastTreeMode;

    /**
     * Get named table column identifiers according to specified mode.<br>
     *
     * @param treeMode  <code>true</code> corresponds to identifiers applying for a tree table<br><code>false</code> corresponds to identifiers applying for an ordinary table
     * @return          an unmodifiable and static instance of {@link List} containing named column identifiers
     */
    synchronized public static List<String> getColumnNames(boolean treeMode) {
        // The method is synchronized because the static fields are read and replaced together.
        // Callers that alternate between modes get a newly built list on every call.
        if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
            lastTreeMode = treeMode;
            columnNames = new ArrayList<>();
            columnNames.add(I18n.get("Column.MigrationTask"));
            columnNames.add(I18n.get("Column.Server"));
            columnNames.add(I18n.get("Column.SourcePool"));
            columnNames.add(I18n.get("Column.SourceDrive"));
            columnNames.add(I18n.get("Column.SourceInterface"));
            columnNames.add(I18n.get("Column.TargetPool"));
            columnNames.add(I18n.get("Column.TargetDrive"));
            columnNames.add(I18n.get("Column.DeleteFlag"));
            columnNames.add(I18n.get("Column.TargetInterface"));
            columnNames.add(I18n.get("Column.MigrationCmd"));
            columnNames.add(I18n.get("Column.Options"));
            columnNames.add(I18n.get("Column.Eol"));
            columnNames.add(I18n.get("Column.Client"));
            columnNames.add(I18n.get("Column.Task"));
            columnNames.add(I18n.get("Column.TaskGroup"));
            columnNames.add(I18n.get("Column.UserComment"));
            // The list is wrapped as unmodifiable, so callers that need to change a name must copy
            // it first.
            columnNames = Collections.unmodifiableList(columnNames);
        }
        return columnNames;
    }

}
