/*
 * Table model for the drivegroups tree that marks nameCol as the name column and reports the value
 * class of each column.
 */
package de.dorrora.sesam.gui.client.drivegroups.tree;

import static de.dorrora.sesam.gui.client.drivegroups.tree.ComponentDrivegroupsConstants.*;

import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponentTreeTableModel;

public class ComponentDrivegroupsTreeTableModel extends AbstractDrivegroupsComponentTreeTableModel<ComponentDrivegroupsTreeTableRow> {

    private static final long serialVersionUID = 4612997705538060228L;

    @Override
    protected int getNameColumnIndex() {
        return nameCol;
    }

    /**
     * Returns the class which is related to the loaded data
     *
     */
    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case encryptionCapableCol:
                return Boolean.class;
            case driveNumCol:
            case maxChannelCol:
            case numInLoaderCol:
                return Long.class;
            default:
                return String.class;
        }
    }
}
