/*
 * Turns an entity into cell values by column index. The base value is computed first and then
 * replaced by a type-specific method for media pools, drive groups, drives or media. Some values
 * that are not on the entity come from custom properties set on the row data: a datastore-parent
 * flag, a drive group name and a loader name.
 */
package de.dorrora.sesam.gui.client.mediapools.tree;

import com.jidesoft.converter.ObjectConverterManager;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponentTreeTableRowData;
import de.dorrora.sesam.model.DriveGroups;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.swing.table.converters.DriveAccessModeConverter;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import org.apache.commons.lang3.StringUtils;

public class ComponentMediapoolsTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends
		AbstractMediapoolsComponentTreeTableRowData<TM> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 2539381305190553536L;

	/**
	 * Creates a new instance of ComponentMediapoolsTreeTableRowData.
	 *
	 * @param entity
	 * @param tableModel
	 * @param writeThrough
	 */
	public ComponentMediapoolsTreeTableRowData(final IEntity<?> entity, final TM tableModel, final boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}

	@Override
	protected int getNameColumnIndex() {
		return ComponentMediapoolsConstants.nameCol;
	}

	@Override
	protected int getLocationColumnIndex() {
		return ComponentMediapoolsConstants.locationCol;
	}

	@Override
	protected Object getValueFromEntityAt(final IEntity<?> entity, final int columnIndex) {
		Object value = super.getValueFromEntityAt(entity, columnIndex);
		// For the four listed types the type-specific result replaces the base value outright, so
		// a column that the specific method does not handle yields null. Entities of any other
		// type keep the base value.
		if (entity instanceof MediaPools) {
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
	 * getValueFromMediaPoolsEntityAt
	 * @param mediaPools
	 * @param columnIndex
	 * @return
	 */
	protected Object getValueFromMediaPoolsEntityAt(final MediaPools mediaPools, final int columnIndex) {
		assert mediaPools != null;
		Object value = null;
		switch (columnIndex) {

		case ComponentMediapoolsConstants.idCol:
			value = mediaPools.getId();
			break;

		// A pool without its own type shows the data store label only when the datastore-parent
		// property is exactly TRUE. A missing or null property falls through to the tape label.
		case ComponentMediapoolsConstants.typeCol:
			if (mediaPools.getType() != null) {
				value = mediaPools.getType().getDisplayLabel();
			} else if (Boolean.TRUE.equals(getCustomProperty("Property.Has.Datastore.Parent"))) {
				value = I18n.get("Label.DataStore");
			} else {
				value = I18n.get("Label.Tape");
			}
			break;

		// A null eol leaves the cell empty. Otherwise the text is the number followed by the
		// localized days label, for example 30 giving "30 " plus that label.
		case ComponentMediapoolsConstants.retentionTimeCol:
			Long eol = mediaPools.getEol();
			if (eol != null) {
				value = eol.toString() + " " + I18n.get("Label.Days");
			}
			break;

		case ComponentMediapoolsConstants.driveGroupCol:
			// The drive group name is not read from the pool entity; it comes from a custom
			// property stored on this row data.
			value = getCustomProperty("Property.DriveGroup.Name");
			break;

		case ComponentMediapoolsConstants.userCommentCol:
			value = mediaPools.getDescript();
			break;

		case ComponentMediapoolsConstants.accessModeCol:
			HwDriveAccessMode accessMode = mediaPools.getAccessMode();
			if (accessMode != null) {
				// The enum is turned into display text through the drive access mode converter
				// context, the same way drive rows do it.
				value = ObjectConverterManager.toString(accessMode, HwDriveAccessMode.class, DriveAccessModeConverter.CONTEXT);
			}
			break;

		}
		return value;
	}

	protected Object getValueFromDriveGroupsEntityAt(final DriveGroups driveGroups, final int columnIndex) {
		assert driveGroups != null;
		Object value = null;
		switch (columnIndex) {

		case ComponentMediapoolsConstants.idCol:
			value = driveGroups.getId();
			break;

		case ComponentMediapoolsConstants.defaultInterfaceCol:
			if (driveGroups.getDefaultInterface() != null) {
				value = driveGroups.getDefaultInterface();
			}
			break;

		case ComponentMediapoolsConstants.encryptionCapableCol:
			value = driveGroups.getEncryptionCapable();
			break;

		case ComponentMediapoolsConstants.userCommentCol:
			value = driveGroups.getUsercomment();
			break;
		}
		return value;
	}

	protected Object getValueFromDrivesEntityAt(final HwDrives drives, final int columnIndex) {
		assert drives != null;
		Object value = null;
		switch (columnIndex) {

		case ComponentMediapoolsConstants.idCol:
			value = drives.getId();
			break;

		case ComponentMediapoolsConstants.typeCol:
			if (drives.getDriveType() != null) {
				value = drives.getDriveType().getDisplayLabel();
			}
			break;

		case ComponentMediapoolsConstants.deviceCol:
			value = drives.getDevice();
			break;

		case ComponentMediapoolsConstants.deviceServerCol:
			// A drive without a client leaves the device server cell empty.
			if (drives.getClient() != null) {
				value = drives.getClient().getDisplayLabel();
			}
			break;

		case ComponentMediapoolsConstants.pathsCol:
			// A drive with a non-blank data store shows its path. Any other drive shows its
			// device, so for such drives this column repeats the device column.
			if (StringUtils.isNotBlank(drives.getDataStore())) {
				value = drives.getPath();
			} else {
				value = drives.getDevice();
			}
			break;

		case ComponentMediapoolsConstants.datastoreLoaderCol:
			// A non-blank data store name takes precedence. Otherwise a loader number of 0 shows
			// the virtual loader label. Any other number shows the loader-name property, or the
			// generic loader label built from the number when that property is blank, formatted
			// together with the number. For example, loader 2 with no name gives the
			// "Label.Loader" text for 2, combined with 2. When there is neither a data store nor a
			// loader number, the cell stays empty.
			if (StringUtils.isNotBlank(drives.getDataStore())) {
				value = drives.getDataStore();
			} else if (drives.getLoaderNum() != null) {
				Long loaderId = drives.getLoaderNum();
				String loaderName = (String) getCustomProperty("Property.Loader.Name");
				if (loaderId == 0) {
					value = I18n.get("Label.VirtualLoader");
				} else {
					String name = StringUtils.isNotBlank(loaderName) ? loaderName : I18n.get("Label.Loader", loaderId);
					value = I18n.get("AbstractComponentTreeTableRowData.Label.Loader", name, loaderId);
				}
			}
			break;

		case ComponentMediapoolsConstants.blockSizeCol:
			if (drives.getBlockSize() != null) {
				// The block size number is inserted as text into the localized block size label. A
				// null size leaves the cell empty.
				value = I18n.get("DrivePanel.Label.BlockSize", drives.getBlockSize().toString());
			}
			break;

		case ComponentMediapoolsConstants.optionsCol:
			value = drives.getOptions();
			break;

		case ComponentMediapoolsConstants.maxChannelCol:
			// The max channel column is filled from the drive's smsCnts value.
			value = drives.getSmsCnts();
			break;

		case ComponentMediapoolsConstants.accessModeCol:
			HwDriveAccessMode accessMode = drives.getAccessMode();
			if (accessMode != null) {
				value = ObjectConverterManager.toString(accessMode, HwDriveAccessMode.class, DriveAccessModeConverter.CONTEXT);
			}
			break;
		}
		return value;
	}

	protected Object getValueFromMediaEntityAt(final Media entity, final int columnIndex) {
		assert entity != null;
		Object value = null;
		switch (columnIndex) {

		case ComponentMediapoolsConstants.retentionTimeCol:
			// The EOL date is shown only when the datastore-parent property is exactly FALSE. A
			// TRUE value, or a property that was never set, leaves the cell empty.
			if (Boolean.FALSE.equals(getCustomProperty("Property.Has.Datastore.Parent"))) {
				value = getEolDateFromMedia(entity);
			}
			break;

		case ComponentMediapoolsConstants.encryptionCapableCol:
			value = entity.getEncryptionCapable();
			break;

		case ComponentMediapoolsConstants.userCommentCol:
			value = entity.getUsercomment();
			break;
		}
		return value;
	}

}
