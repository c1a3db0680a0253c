/*
 * Supplies the cell values for one row of a tree table that mixes data stores, media pools, drive
 * groups and drives. getValueFromEntityAt picks a per-type method from the row entity's class, and
 * each of those maps a fixed column index to a property, giving null for columns that type does
 * not fill. Several columns are shared across types: 25 holds a comment or description, 22 an
 * access mode, and 29 and 30 a device and a device server. Data store columns 27 to 30 are built
 * from the entity's pools and from a drives list kept as a custom property of the row.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import com.jidesoft.converter.ObjectConverterManager;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponentTreeTableRowData;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.gui.client.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.table.converters.DriveAccessModeConverter;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ComponentDatastoresTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>>
    extends AbstractDatastoresComponentTreeTableRowData<TM> {

    private static final long serialVersionUID = -6401432399050421470L;

    public ComponentDatastoresTreeTableRowData(final IEntity<?> entity, final TM tableModel, final boolean writeThrough) {
        super(entity, tableModel, writeThrough);
    }

    /**
     * Name and location sit at fixed columns 0 and 2, and none of the per-type switches below
     * handle columns 0 to 2.
     */
    @Override
    protected int getNameColumnIndex() {
        return 0;
    }

    @Override
    protected int getLocationColumnIndex() {
        return 2;
    }

    @Override
    protected Object getValueFromEntityAt(final IEntity<?> entity, final int columnIndex) {
        // For the four entity types below, the superclass value is replaced outright, even by
        // null, so a column missing from a type's switch shows nothing for that type; any other
        // entity keeps the superclass value.
        Object value = super.getValueFromEntityAt(entity, columnIndex);
        if (entity instanceof DataStores) {
            value = getValueFromDataStoresEntityAt((DataStores) entity, columnIndex);
        } else if (entity instanceof MediaPools) {
            value = getValueFromMediaPoolsEntityAt((MediaPools) entity, columnIndex);
        } else if (entity instanceof DriveGroups) {
            value = getValueFromDriveGroupsEntityAt((DriveGroups) entity, columnIndex);
        } else if (entity instanceof HwDrives) {
            value = getValueFromDrivesEntityAt((HwDrives) entity, columnIndex);
        }
        return value;
    }

    protected Object getValueFromDataStoresEntityAt(final DataStores datastore, final int columnIndex) {
        assert datastore != null;
        Object value = null;
        switch (columnIndex) {
            // A store without a type leaves this cell null.
            case 3:
                if (datastore.getType() != null) {
                    value = datastore.getType().getDisplayLabel();
                }
                break;
            case 4:
                // Columns 4 to 13 hold sizes passed through DatastoresDataSizeUtil.convertToBytes,
                // so these cells carry the converted byte values.
                value = DatastoresDataSizeUtil.convertToBytes(datastore.getTotal());
                break;
            case 5:
                value = DatastoresDataSizeUtil.convertToBytes(datastore.getCapacity());
                break;
            case 6:
                value = DatastoresDataSizeUtil.convertToBytes(datastore.getHighWaterMark());
                break;
            case 7:
                // Any other type, or a store with no type, gets null here instead of a value.
                if (datastore.getType() != null
                    && (datastore.getType().isSepSI3()
                        || datastore.getType().isHPEStore()
                        || datastore.getType().isHPECloudBankStore())) {
                    // Showing LowWaterMark value for sesam_si3, hpe_store and hpe_cloud_bank store
                    value = DatastoresDataSizeUtil.convertToBytes(datastore.getLowWaterMark());
                }
                break;
            case 8:
                value = DatastoresDataSizeUtil.convertToBytes(datastore.getFilled());
                break;
            case 9:
                value = DatastoresDataSizeUtil.convertToBytes(datastore.getStored());
                break;
            case 10:
                value = DatastoresDataSizeUtil.convertToBytes(datastore.getTrash());
                break;
            case 11:
                // Same type gate as the low water mark; dedup is returned without byte conversion.
                if (datastore.getType() != null
                    && (datastore.getType().isSepSI3()
                        || datastore.getType().isHPEStore()
                        || datastore.getType().isHPECloudBankStore())) {
                    // Showing Dedup value for sesam_si3, hpe_store and hpe_cloud_bank store
                    value = datastore.getDedup();
                }
                break;
            case 12:
                value = DatastoresDataSizeUtil.convertToBytes(datastore.getUsed());
                break;
            case 13:
                value = DatastoresDataSizeUtil.convertToBytes(datastore.getFree());
                break;
            case 14:
                // Fill percentage, where a non-Double capacity counts as 1 and a non-Double fill
                // as 0. Example: converted capacity 200 and filled 50 give 50 * 100 / 200 = 25.0.
                Double capacity =
                    (datastore.getCapacity() instanceof Double) ? DatastoresDataSizeUtil.convertToBytes(datastore.getCapacity()) : 1;
                Double filled = (datastore.getFilled() instanceof Double) ? DatastoresDataSizeUtil.convertToBytes(datastore.getFilled()) : 0;
                value = ((filled * 100) / capacity);
                break;
            case 15:
                value = datastore.getStatus();
                break;
            case 16:
                value = datastore.getSanityStatus();
                break;
            case 17:
                value = datastore.getSanityMessage();
                break;
            case 18:
                value = datastore.getCloneStatus();
                break;
            case 19:
                value = datastore.getCloneMessage();
                break;
            case 20:
                value = datastore.getFsckStatus();
                break;
            case 21:
                value = datastore.getFsckMessage();
                break;
            case 22:
                value = datastore.getAccessMode();
                break;
            case 23:
                value = datastore.getLastAction();
                break;
            case 24:
                value = datastore.getTimestamp();
                break;
            case 25:
                value = datastore.getUsercomment();
                break;
            case 26:
                value = datastore.getMessage();
                break;
            case 27:
            case 28:
            case 29:
            case 30:
                // The pool and drive text columns are assembled in a separate method.
                value = getValueFromDataStoreEntityAt(datastore, columnIndex);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Builds one comma-separated, sorted, de-duplicated text for column 27 (pool names), 28 (drive
     * group names), 29 (client::path devices) or 30 (device server names); any other index yields
     * null. Blank names are skipped, and a drive whose client is missing or unnamed adds nothing
     * to any of the three drive columns.
     */
    protected Object getValueFromDataStoreEntityAt(final DataStores datastore, final int columnIndex) {
        assert datastore != null;
        Object value = null;
        List<String> mediaPoolsList = new ArrayList<>();
        List<String> deviceServerList = new ArrayList<>();
        List<String> deviceList = new ArrayList<>();
        List<String> driveGroupList = new ArrayList<>();
        String mediaPool;
        String deviceServer;
        String device;
        String driveGroup;
        String path;
        if (27 == columnIndex && CollectionUtils.isNotEmpty(datastore.getPools())) {
            // Getting pools associated with current datastore
            for (MediaPools pool : datastore.getPools()) {
                mediaPool = pool.getName();
                if (StringUtils.isNotBlank(mediaPool) && !mediaPoolsList.contains(mediaPool)) {
                    mediaPoolsList.add(mediaPool);
                }
            }
        }
        if ((28 == columnIndex || 29 == columnIndex || 30 == columnIndex)) {
            // The drives come from the row's custom property Property.Drives, not from the data
            // store entity; if that property is absent or empty, no drive names are collected.
            List<HwDrives> drives = (List<HwDrives>) getCustomProperty("Property.Drives");
            if (CollectionUtils.isNotEmpty(drives)) {
                for (HwDrives drive : drives) {
                    if (drive.getClient() != null && !StringUtils.isBlank(drive.getClient().getName())) {
                        deviceServer = drive.getClient().getName();
                        if (StringUtils.isNotBlank(deviceServer) && !deviceServerList.contains(deviceServer)) {
                            deviceServerList.add(deviceServer);
                        }
                        path = drive.getPath();
                        if (StringUtils.isNotBlank(path)) {
                            // A path starting with two slashes or two backslashes has that prefix
                            // swapped for a {UNC} marker, so the later collapse of doubled slashes
                            // cannot eat it; the marker becomes // at the end. Example:
                            // \\srv\share turns into {UNC}srv\share, then {UNC}srv/share, then
                            // //srv/share, giving client:://srv/share, while C:\data gives
                            // client::C:/data.
                            if (Strings.CS.startsWithAny(path, "\\\\", "//")) {
                                path = "{UNC}" + (StringUtils.length(path) > 2 ? StringUtils.substring(path, 2) : "");
                            }
                            device = drive.getClient().getName() + "::"
                                    + path
                                    .replace("\\", "/")
                                    .replace("//", "/")
                                    .replace("{UNC}", "//");
                            if (!deviceList.contains(device)) {
                                deviceList.add(device);
                            }
                        }
                        // Drive group names are gathered only from drives that passed the client
                        // check above.
                        driveGroup = drive.getDriveGroupName();
                        if (StringUtils.isNotBlank(driveGroup) && !driveGroupList.contains(driveGroup)) {
                            driveGroupList.add(driveGroup);
                        }
                    }
                }
            }
        }
        // Each list is sorted just before joining, so the text does not depend on the order of
        // pools or drives.
        switch (columnIndex) {
            case 27:
                Collections.sort(mediaPoolsList);
                value = Joiner.on(", ").join(mediaPoolsList);
                break;
            case 28:
                Collections.sort(driveGroupList);
                value = Joiner.on(", ").join(driveGroupList);
                break;
            case 29:
                Collections.sort(deviceList);
                value = Joiner.on(", ").join(deviceList);
                break;
            case 30:
                Collections.sort(deviceServerList);
                value = Joiner.on(", ").join(deviceServerList);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Pools fill only the comment column, with their description, and column 32 with the
     * end-of-life days. For example, eol 30 becomes "30 " followed by the localized Label.Days
     * text, and a null eol leaves the cell null.
     */
    protected Object getValueFromMediaPoolsEntityAt(final MediaPools pool, final int columnIndex) {
        assert pool != null;
        Object value = null;
        switch (columnIndex) {
            case 25:
                value = pool.getDescript();
                break;
            case 32:
                Long eol = pool.getEol();
                if (eol != null) {
                    value = eol.toString() + " " + I18n.get("Label.Days");
                }
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Drive groups fill only the shared comment column.
     */
    protected Object getValueFromDriveGroupsEntityAt(final DriveGroups group, final int columnIndex) {
        assert group != null;
        Object value = null;
        switch (columnIndex) {
            case 25:
                value = group.getUsercomment();
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Drives reuse the data store columns for access mode, device and device server. Column 22 is
     * the access mode as text from the converter registered under
     * DriveAccessModeConverter.CONTEXT, and 29 is the raw path, without the client:: prefix or
     * slash rewriting applied for data stores. Column 30 is the client's display label, not its
     * name.
     */
    protected Object getValueFromDrivesEntityAt(final HwDrives drive, final int columnIndex) {
        assert drive != null;
        Object value = null;
        switch (columnIndex) {
            case 22:
                HwDriveAccessMode accessMode = drive.getAccessMode();
                if (accessMode != null) {
                    value = ObjectConverterManager.toString(
                            accessMode,
                            HwDriveAccessMode.class,
                            DriveAccessModeConverter.CONTEXT);
                }
                break;
            case 29:
                value = drive.getPath();
                break;
            case 30:
                if (drive.getClient() != null) {
                    value = drive.getClient().getDisplayLabel();
                }
                break;
            case 31:
                // Column 31 is filled only for drives.
                value = drive.getSmsCnts();
                break;
            default:
                break;
        }
        return value;
    }

}
