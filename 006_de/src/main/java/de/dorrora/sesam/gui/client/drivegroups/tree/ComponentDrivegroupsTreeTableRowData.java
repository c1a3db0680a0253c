/*
 * Supplies the cell values of one tree table row, which holds either a drive group or a single
 * drive. getValueFromEntityAt dispatches by entity type to one of two column switches, and each
 * switch returns null for the columns it does not handle. getValueAt adds one rule for the name
 * column in flat view. The datastore/loader cell is built from the drive's data store, its loader
 * number and an optional custom property that holds the loader name.
 */
package de.dorrora.sesam.gui.client.drivegroups.tree;

import static de.dorrora.sesam.gui.client.drivegroups.tree.ComponentDrivegroupsConstants.*;

import com.jidesoft.converter.ObjectConverterManager;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.drivegroups.AbstractDrivegroupsComponentTreeTableRowData;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.table.converters.DriveAccessModeConverter;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * The specific row data of a drive group or drive row
 */
public class ComponentDrivegroupsTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractDrivegroupsComponentTreeTableRowData<TM> {

    private static final long serialVersionUID = -5763056530910901994L;

    public ComponentDrivegroupsTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
        super(entity, tableModel, writeThrough);
    }

    @Override
    protected int getNameColumnIndex() {
        return nameCol;
    }

    @Override
    protected int getLocationColumnIndex() {
        return locationCol;
    }

    @Override
    public Object getValueAt(int columnIndex) {
        // Only in flat view and only for a drive does the name column show the drive's own
        // getName(). In tree view, and for any other entity, the superclass value is used.
        if (getNameColumnIndex() == columnIndex && !getTableModel().isTreeViewMode() && getEntity() instanceof HwDrives) {
            return ((HwDrives) getEntity()).getName();
        }
        return super.getValueAt(columnIndex);
    }

    @Override
    protected Object getValueFromEntityAt(IEntity<?> entity, int columnIndex) {
        Object value = super.getValueFromEntityAt(entity, columnIndex);
        if (entity instanceof DriveGroups) {
            value = getValueFromDriveGroupsEntityAt((DriveGroups) entity, columnIndex);
        } else if (entity instanceof HwDrives) {
            value = getValueFromDrivesEntityAt((HwDrives) entity, columnIndex);
        }
        return value;
    }

    /**
     * A group supplies only the default interface, user comment and encryption capable values; any
     * other column yields null here.
     */
    protected Object getValueFromDriveGroupsEntityAt(DriveGroups group, int columnIndex) {
        assert group != null;
        Object value = null;
        switch (columnIndex) {
            case defaultInterfaceCol:
                if (group.getDefaultInterface() != null) {
                    value = group.getDefaultInterface();
                }
                break;
            case userCommentCol:
                value = group.getUsercomment();
                break;
            case encryptionCapableCol:
                value = group.getEncryptionCapable();
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Maps each drive column to a drive property, turning the drive type and client into their
     * display labels. Columns that are not listed, such as name or location, yield null here.
     */
    protected Object getValueFromDrivesEntityAt(HwDrives drive, int columnIndex) {
        assert drive != null;
        Object value = null;
        switch (columnIndex) {
            case deviceCol:
                value = drive.getDevice();
                break;
            case pathsCol:
                value = drive.getPath();
                break;
            case typeCol:
                if (drive.getDriveType() != null) {
                    value = drive.getDriveType().getDisplayLabel();
                }
                break;
            case datastoreLoaderCol:
                // A non-blank data store name takes priority over loader information. If neither a
                // data store nor a loader number is set, the cell stays null.
                if (StringUtils.isNotBlank(drive.getDataStore())) {
                    value = drive.getDataStore();
                } else if (drive.getLoaderNum() != null) {
                    Long loaderId = drive.getLoaderNum();
                    String loaderName = (String)getCustomProperty("Property.Loader.Name");
                    // Loader number 0 gets the fixed virtual loader label. Otherwise, for loader 3
                    // with no Property.Loader.Name, for example, name becomes the Label.Loader
                    // text for 3, and the cell gets the combined loader label built from that name
                    // and 3.
                    if (loaderId == 0) {
                        value = I18n.get("Label.VirtualLoader");
                    } else {
                        String name = StringUtils.isNotBlank(loaderName) ? loaderName : I18n.get("Label.Loader", loaderId);
                        value = I18n.get("AbstractComponentTreeTableRowData.Label.Loader", name, loaderId);
                    }
                }
                break;
            case maxChannelCol:
                value = drive.getSmsCnts();
                break;
            case driveNumCol:
                value = drive.getId();
                break;
            case optionsCol:
                value = drive.getOptions();
                break;
            case deviceServerCol:
                if (drive.getClient() != null) {
                    value = drive.getClient().getDisplayLabel();
                }
                break;
            case driveGroupCol:
                value = drive.getDriveGroupName();
                break;
            case numInLoaderCol:
                value = drive.getLoaderDrive();
                break;
            case accessModeCol:
                HwDriveAccessMode accessMode = drive.getAccessMode();
                if (accessMode != null) {
                    // Converts the access mode to display text through the JIDE
                    // ObjectConverterManager, using the DriveAccessModeConverter context.
                    value = ObjectConverterManager.toString(accessMode, HwDriveAccessMode.class, DriveAccessModeConverter.CONTEXT);
                }
                break;
            default:
                break;
        }
        return value;
    }
}
