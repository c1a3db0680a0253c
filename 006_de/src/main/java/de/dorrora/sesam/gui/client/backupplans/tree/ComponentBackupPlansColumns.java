/*
 * Builds the localized header names of the eleven tree-view columns in the order of the index
 * constants. The list is cached in static fields, guarded by the class lock of the synchronized
 * method, and is rebuilt only when it is empty or treeMode differs from the previous call.
 * treeMode does not change the names, only whether a rebuild happens.
 */
package de.dorrora.sesam.gui.client.backupplans.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Übersicht über die Spaltenbezeichnung Komponente Backupläufe Baumansicht
 *
 */
public class ComponentBackupPlansColumns {
    private static List<String> columnNames;
    private static boolean lastTreeMode;

    /**
     * Liefert die Spaltennamen
     *
     * @param treeMode
     *            Baummodus
     * @return Liste der Spaltennamen (nicht veränderbar)
     */
    public static synchronized List<String> getColumnNames(boolean treeMode) {
        // The first call builds the list; calls with true, true, false build it twice. Each build
        // yields one unmodifiable list that all callers share until the next rebuild.
        if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
            lastTreeMode = treeMode;
            columnNames = new ArrayList<>();

            columnNames.add(I18n.get("Column.BackupTasksGroupsMigrationsReplications"));
            columnNames.add(I18n.get("Column.Server"));
            columnNames.add(I18n.get("Column.Schedule"));
            columnNames.add(I18n.get("Column.Priority"));
            columnNames.add(I18n.get("Column.MediaPool"));
            columnNames.add(I18n.get("Column.Drive"));
            columnNames.add(I18n.get("Column.Interface"));
            columnNames.add(I18n.get("Column.DataMover"));
            columnNames.add(I18n.get("Column.FollowUp"));
            columnNames.add(I18n.get("Column.MigrationTask"));
            columnNames.add(I18n.get("Column.NextExec"));

            columnNames = Collections.unmodifiableList(columnNames);
        }
        return columnNames;
    }
}
