/*
 * Supplies the cell values for one row of the component loaders tree table. getValueFromEntityAt
 * first asks the base class for a value. For loaders, media pools, drive groups, drives and media
 * it then passes the entity to a per-type method, which maps a column index to one entity property
 * and replaces the base value. Each per-type method starts from null, so a column it does not list
 * shows an empty cell for that entity type. The name and location indices reported here tell the
 * base class where those two columns sit.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import com.jidesoft.converter.ObjectConverterManager;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponentTreeTableRowData;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.table.converters.DriveAccessModeConverter;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

public class ComponentLoadersTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractLoadersComponentTreeTableRowData<TM> {

    private static final long serialVersionUID = -1969691677882829441L;

    public ComponentLoadersTreeTableRowData(IEntity<?> entity, TM tableModel, boolean writeThrough) {
        super(entity, tableModel, writeThrough);
    }

    @Override
    protected int getNameColumnIndex() {
        return 0;
    }

    @Override
    protected int getLocationColumnIndex() {
        return 2;
    }

    @Override
    protected Object getValueFromEntityAt(IEntity<?> entity, int columnIndex) {

        // The base value is always computed but is returned only for entities of none of the five
        // types checked below; for those five, the per-type result replaces it even when that
        // result is null.
        Object value = super.getValueFromEntityAt(entity, columnIndex);

        if (entity instanceof HwLoaders) {
            value = getValueFromLoadersEntityAt((HwLoaders) entity, columnIndex);
        } else if (entity instanceof MediaPools) {
            value = getValueFromMediaPoolsEntityAt((MediaPools) entity, columnIndex);
        } else if (entity instanceof DriveGroups) {
            value = getValueFromDriveGroupsEntityAt((DriveGroups) entity, columnIndex);
        } else if (entity instanceof HwDrives) {
            value = getValueFromDrivesEntityAt((HwDrives) entity, columnIndex);
        } else if (entity instanceof Media) {
            value = getValueFromMediaEntityAt((Media) entity, columnIndex);
        }

        return value;
    }

    /**
     * Loader columns handled here are 3, 4, 5, 6, 10, 11 and 12; every other column index yields
     * null.
     */
    protected Object getValueFromLoadersEntityAt(HwLoaders loader, int columnIndex) {
        assert loader != null;

        Object value = null;

        switch (columnIndex) {
            case 3:
                value = loader.getLoaderType();
                break;
            case 4:
                // A loader without a controller gives null here instead of failing on
                // getDisplayLabel.
                value = loader.getCtrl() != null ? loader.getCtrl().getDisplayLabel() : null;
                break;
            case 5:
                value = loader.getSlots();
                break;
            case 6:
                value = loader.getPorts();
                break;
            case 10:
                value = loader.getUsercomment();
                break;
            case 11:
                // Comparing from Long.valueOf(0L) also copes with a null id: an id of 0 gives an
                // empty device cell, while a null id or any other id, for example 7, shows
                // getDevice().
                value = Long.valueOf(0L).equals(loader.getId()) ? null : loader
                .getDevice();
                break;
            case 12:
                // Unlike the other loader columns, this one is read from a custom property on the
                // row, not from the loader entity.
                value = getCustomProperty("Property.Client.Name");
                break;
            default:
                break;
        }

        return value;
    }

    protected Object getValueFromMediaPoolsEntityAt(MediaPools pool, int columnIndex) {
        assert pool != null;

        Object value = null;

        switch (columnIndex) {
            case 3:
                if (pool.getType() != null)
                    value = pool.getType().getDisplayLabel();
                break;
            case 7:
                Long eol = pool.getEol();
                if (eol != null) {
                    // For example, an EOL of 30 is shown as 30 followed by a space and the
                    // localized days label; a null EOL leaves the cell empty.
                    value = eol.toString() + " " + I18n.get("Label.Days");
                }
                break;
            case 10:
                value = pool.getDescript();
                break;
            default:
                break;
        }

        return value;
    }

    protected Object getValueFromDriveGroupsEntityAt(DriveGroups group, int columnIndex) {
        assert group != null;

        Object value = null;

        switch (columnIndex) {
            // Drive groups fill only columns 8, 9 and 10; the default interface is passed on as
            // the object itself, not as a display label.
            case 8:
                if (group.getDefaultInterface() != null)
                    value = group.getDefaultInterface();
                break;
            case 9:
                value = group.getEncryptionCapable();
                break;
            case 10:
                value = group.getUsercomment();
                break;
            default:
                break;
        }

        return value;
    }

    protected Object getValueFromDrivesEntityAt(HwDrives drive, int columnIndex) {
        assert drive != null;

        Object value = null;

        switch (columnIndex) {
            case 3:
                if (drive.getDriveType() != null)
                    value = drive.getDriveType().getDisplayLabel();
                break;
            case 11:
                value = drive.getDevice();
                break;
            case 12:
                if (drive.getClient() != null)
                    value = drive.getClient().getDisplayLabel();
                break;
            case 13:
                if (drive.getBlockSize() != null)
                    value = I18n.get("DrivePanel.Label.BlockSize", drive.getBlockSize().toString());
                break;
            case 14:
                value = drive.getOptions();
                break;
            case 15:
                value = drive.getSmsCnts();
                break;
            case 16:
                HwDriveAccessMode accessMode = drive.getAccessMode();
                if (accessMode != null) {
                    // The JIDE converter registry turns the access mode into text under the
                    // DriveAccessModeConverter context, so the cell shows that converter's text
                    // instead of the enum value.
                    value = ObjectConverterManager.toString(accessMode, HwDriveAccessMode.class, DriveAccessModeConverter.CONTEXT);
                }
                break;
            default:
                break;
        }

        return value;
    }

    protected Object getValueFromMediaEntityAt(Media media, int columnIndex) {
        assert media != null;

        Object value = null;

        switch (columnIndex) {
            case 7:
                // The end-of-life date is computed only when the row's custom property is exactly
                // Boolean.FALSE; if it is TRUE, missing or of another type, column 7 stays empty
                // for media.
                if (Boolean.FALSE.equals(getCustomProperty("Property.Has.Datastore.Parent"))) {
                    value = getEolDateFromMedia(media);
                }
                break;
            case 9:
                value = media.getEncryptionCapable();
                break;
            case 10:
                value = media.getUsercomment();
                break;
            default:
                break;
        }

        return value;
    }

}
