/*
 * Builds the column definitions for a data store's drive table. Each one pairs a localized header
 * from I18n with a field name. The numeric drive number and channel columns also get an
 * ExtendedLongConverter context. The order of the adds fixes the column positions that
 * DataStoreDriveConstants names by index.
 */
package de.dorrora.sesam.gui.client.datastores.properties.drives;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.ModelColumnDefinition;
import de.dorrora.swing.table.converters.ExtendedLongConverter;

import java.util.ArrayList;
import java.util.List;

public class DataStoreDriveColumns {

    private static final String FIELD_ID = "id"; //$NON-NLS-1$

    private static final String FIELD_GROUP = "group"; //$NON-NLS-1$

    private static final String FIELD_CLIENT_NAME = "client"; //$NON-NLS-1$

    private static final String FIELD_PATH = "path"; //$NON-NLS-1$

    private static final String FIELD_SMS_CNTS = "smsCnts"; //$NON-NLS-1$

    private static final String FIELD_ACCESS_MODE = "accessMode"; //$NON-NLS-1$

    /**
     * A new list and array are built on each call, so one caller changing the result does not
     * affect another.
     */
    public static ModelColumnDefinition[] getColumns() {
        List<ModelColumnDefinition> columns = new ArrayList<ModelColumnDefinition>();
        //Show the DriveNumber
        columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DriveNum"), FIELD_ID, ExtendedLongConverter.CONTEXT)); //$NON-NLS-1$
        // Group, client and path columns pass no converter, using the two-argument constructor.
        columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.DriveGroup"), FIELD_GROUP)); //$NON-NLS-1$
        columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.RDS"), FIELD_CLIENT_NAME)); //$NON-NLS-1$
        columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Path"), FIELD_PATH)); //$NON-NLS-1$
        columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.MaxChannel"), FIELD_SMS_CNTS, ExtendedLongConverter.CONTEXT)); //$NON-NLS-1$
        // Access mode is added last, matching ACCESS_MODE_COL = 5.
        columns.add(new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.AccessMode"), FIELD_ACCESS_MODE));
        return columns.toArray(new ModelColumnDefinition[columns.size()]);
    }}
