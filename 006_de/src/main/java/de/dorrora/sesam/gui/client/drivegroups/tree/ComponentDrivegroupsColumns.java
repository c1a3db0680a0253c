/*
 * Builds the localized header names for the drivegroups table and caches them in static state
 * shared by all callers. Each list position must match the index constant in
 * ComponentDrivegroupsConstants. For example, position 6 holds the drive number header, which
 * driveNumCol points to.
 */
package de.dorrora.sesam.gui.client.drivegroups.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Utility class for handling the table columns
 *
 */
public class ComponentDrivegroupsColumns {

    /**
     * Cached, unmodifiable header list for the mode stored in lastTreeMode. It stays null until
     * the first call.
     */
    private static List<String> columnNames;

    /**
     * The mode the cache was built for. It starts as false, but the empty-cache check forces a
     * build on the first call in either mode.
     */
    private static boolean lastTreeMode;

    /**
     * Returns the names of all columns of the table
     *
     * @return List<String> The names of all columns of the table
     */
    public static synchronized List<String> getColumnNames(boolean treeMode) {
        if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
            lastTreeMode = treeMode;
            columnNames = new ArrayList<String>();
            columnNames.add(treeMode ? I18n.get("Column.GroupDrive") : I18n.get("Column.Name"));
            columnNames.add(I18n.get("Column.Server"));
            columnNames.add(I18n.get("Column.Location"));
            columnNames.add(I18n.get("Column.DefaultInterface"));
            columnNames.add(I18n.get("Column.EncryptionCapable"));
            columnNames.add(I18n.get("Column.UserComment"));
            columnNames.add(I18n.get("Column.DriveNumber"));
            columnNames.add(I18n.get("Column.DriveGroup"));
            columnNames.add(I18n.get("Column.Device"));
            columnNames.add(I18n.get("Column.RDS"));
            columnNames.add(I18n.get("Column.Paths"));
            columnNames.add(I18n.get("Column.Type"));
            columnNames.add(I18n.get("Column.DataStoreLoader"));
            columnNames.add(I18n.get("Column.NumInLoader"));
            columnNames.add(I18n.get("Column.Options"));
            columnNames.add(I18n.get("Column.MaxChannels"));
            columnNames.add(I18n.get("Column.AccessMode"));
            // Wrapped as unmodifiable so callers cannot change the shared cached list.
            columnNames = Collections.unmodifiableList(columnNames);
        }
        return columnNames;
    }

}
