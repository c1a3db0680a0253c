/*
 * Builds and caches the localized header names of the events table, one per
 * ComponentEventsConstants index, in the same order from Event at 0 to NextExec at 19.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentEventsColumns {

    /**
     * Shared cache; once built, the list is unmodifiable and is replaced rather than changed on a
     * rebuild.
     */
    private static List<String> columnNames = null;
    /**
     * Tree mode of the call that last built the cache.
     */
    private static boolean lastTreeMode;

    /**
     * Gets an unmodifiable list of all column names
     * 
     * @param treeMode
     *            Tree mode enabled?
     * 
     * @return The column names
     */
    public synchronized static List<String> getColumnNames(final boolean treeMode) {
        // The method is synchronized, which guards both static fields. The list is rebuilt when
        // empty or when treeMode differs from the previous call, so alternating modes rebuild on
        // every call. Its contents do not depend on the mode, and the labels are looked up again
        // through I18n on each rebuild.
        if (CollectionUtils.isEmpty(columnNames) || (treeMode != lastTreeMode)) {
            lastTreeMode = treeMode;
            columnNames = new ArrayList<String>();

            columnNames.add(I18n.get("Column.Event"));
            columnNames.add(I18n.get("Column.Server"));
            columnNames.add(I18n.get("Column.Type"));
            columnNames.add(I18n.get("Column.Id"));
            columnNames.add(I18n.get("Column.Object"));
            columnNames.add(I18n.get("Column.SubTask"));
            columnNames.add(I18n.get("Column.GroupFlag"));
            columnNames.add(I18n.get("Column.Execute"));
            columnNames.add(I18n.get("Column.Schedule"));
            columnNames.add(I18n.get("Column.Priority"));
            columnNames.add(I18n.get("Column.MediaPool"));
            columnNames.add(I18n.get("Column.RetentionTime"));
            columnNames.add(I18n.get("Column.Drive"));
            columnNames.add(I18n.get("Column.Suppress"));
            columnNames.add(I18n.get("Column.Interface"));
            columnNames.add(I18n.get("Column.DataMover"));
            columnNames.add(I18n.get("Column.FollowUp"));
            columnNames.add(I18n.get("Column.MigrationTask"));
            columnNames.add(I18n.get("Column.FailoverBackupEvent"));
            columnNames.add(I18n.get("Column.NextExec"));
            columnNames = Collections.unmodifiableList(columnNames);
        }
        return columnNames;
    }
}
