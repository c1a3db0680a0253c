/*
 * Supplies the cell values of one media tree table row and writes edits from the table back into
 * Media entities. getValueFromEntityAt asks the superclass first; when the entity is a Media, the
 * result of getValueFromMediaEntityAt replaces it for every column index. setValueForEntityAt
 * works the same way for edits, and getValueFromMediaEntityAt handles only the lock state (column
 * 3) and the user comment (column 25). Loader name, drive group and drive come from custom
 * properties of the row rather than from the entity. The name sits in column 0, and the location
 * column index is reported as -1.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.media.AbstractMediaComponentTreeTableRowData;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.MediaLockType;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * The table row data used by default
 *
 * @param <TM> The class of the table model holding the row data
 */
public class ComponentMediaTreeTableRowData<TM extends DefaultAdjustableTreeTableModel<?>> extends AbstractMediaComponentTreeTableRowData<TM> {

	private static final long serialVersionUID = 4394048498936365493L;

	public ComponentMediaTreeTableRowData(final IEntity<?> entity, final TM tableModel, final boolean writeThrough) {
		super(entity, tableModel, writeThrough);
	}


	/**
	 * @{inheritDoc}
	 */
	@Override
	protected int getNameColumnIndex() {
		return 0;
	}

	/**
	 * @{inheritDoc}
	 */
	@Override
	protected int getLocationColumnIndex() {
		// -1 matches no column index, so no column of this table is a location column.
		return -1;
	}

	/**
	 * @{inheritDoc}
	 */
	@Override
	protected Object getValueFromEntityAt(final IEntity<?> entity, final int columnIndex) {
		// The superclass value is kept only for entities that are not Media.
		Object value = super.getValueFromEntityAt(entity, columnIndex);

		if (entity instanceof Media){
			value = getValueFromMediaEntityAt((Media) entity, columnIndex);
		}

		return value;
	}

	/**
	 * Maps a column index to the value shown for a Media, converting or substituting some values
	 * so the cell never shows raw placeholders.
	 */
	protected Object getValueFromMediaEntityAt(final Media media, final int columnIndex) {
		assert (media != null);

		// Any index without a case, such as 0, 1 or anything above 44, yields null.
		Object value = null;
		// column indices follow the column order of the media tree table model
		switch (columnIndex) {
		case 2:
			// A null, empty or whitespace-only barcode shows the localized "Label.No" text
			// instead.
			value = StringUtils.isNotBlank(media.getBarcode())? media.getBarcode() : I18n.get("Label.No");
			break;
		case 3:
			// The lock state is shown as its string form, and a null lock or a blank string form
			// shows "???".
			value = (media.getLocked() != null && StringUtils.isNotBlank(media.getLocked().toString()))? media.getLocked().toString() : "???";
			break;
		case 4:
			value = media.getFirstInit();
			break;
		case 5:
			value = media.getLastInit();
			break;
		case 6:
			value = media.getInitDrive();
			break;
		case 7:
			value = media.getSesamDate();
			break;
		case 8:
			value = getEolDateFromMedia(media);
			break;
		case 9:
			// Numeric columns are turned into double with 0.0 for null; for example a capacity of
			// 1024 becomes 1024.0, so empty values sort and render as zero.
			value = (media.getCapacity() != null) ? (double) media.getCapacity().longValue() : Double.valueOf(0.0).doubleValue();
			break;
		case 10:
			// Unlike capacity, free and block size, the filled value is passed on unconverted,
			// with a Double 0.0 only when it is null.
			value = (media.getFilled() != null) ? media.getFilled() : Double.valueOf(0.0);
			break;
		case 11:
			value = (media.getFree() != null) ? (double) media.getFree().longValue() : Double.valueOf(0.0).doubleValue();
			break;
		case 12:
			value = (media.getBlockSize() != null) ? (double) media.getBlockSize().longValue() : Double.valueOf(0.0).doubleValue();
			break;
		case 13:
			value = media.getLoaderNum();
			break;
		case 14:
			value = getCustomProperty("Property.Loader.Name");
			break;
		case 15:
			// A slot of -1 is shown as an empty cell; a null slot stays null because
			// Long.equals(null) is false.
			value = (Long.valueOf(-1L).equals(media.getSlot()))? null : media.getSlot();
			break;
		case 16:
			value = getCustomProperty("Property.DriveGroup.Name");
			break;
		case 17:
			// The drive's display label is preferred; without a drive property the drive number
			// text is used, and with neither the cell is an empty string.
			HwDrives drive = (HwDrives) getCustomProperty("Property.Drive");
			value = (drive != null)? drive.getDisplayLabel() : (media.getDriveNum() != null) ? media.getDriveNum().toString() : "";
			break;
		case 18:
			// A use count of -1 is shown as an empty cell, as with the slot.
			value = (Long.valueOf(-1L).equals(media.getUseCount()))? null : media.getUseCount();
			break;
		case 19:
			value = media.getMediaType();
			break;
		case 20:
			value = media.getEomState();
			break;
		case 21:
			value = media.getSepcomment();
			break;
		case 22:
			value = media.getPoolName();
			break;
		case 23:
			value = media.getReadcheckState();
			break;
		case 24:
			value = media.getReadcheckMsg();
			break;
		case 25:
			value = media.getUsercomment();
			break;
		case 26:
			value = media.getSequence();
			break;
		case 27:
			value = media.getPreviousLabel();
			break;
		case 28:
			value = media.getNextLabel();
			break;
		case 29:
			value = media.getCryptFlagMedia();
			break;
		case 30:
			value = media.getEolChangedby();
			break;
		case 31:
			value = media.getEolChangedByMsg();
			break;
		case 32:
			value = media.getEolChangedByUser();
			break;
		case 33:
			value = media.getCloseTape();
			break;
		case 34:
			value = media.getPurgeFlag();
			break;
		case 35:
			value = media.getEncryptionCapable();
			break;
		case 36:
			value = media.getContainsEncryptedBlocks();
			break;
		case 37:
			value = media.getUniqueCartridgeIdentity();
			break;
		case 38:
			value = media.getDuplflag();
			break;
		case 39:
			value = media.getError();
			break;
		case 40:
			value = media.getErrorDelt();
			break;
		case 41:
			value = media.getId();
			break;
		case 42:
			value = media.getExternalId();
			break;
		case 43:
			value = media.getSerialNumber();
			break;
		case 44:
			value = media.getUuid();
			break;
		}

		return value;
	}


	@Override
	protected boolean setValueForEntityAt(final IEntity<?> entity, final Object value, final int columnIndex) {
		boolean changed = super.setValueForEntityAt(entity, value, columnIndex);

		if (entity instanceof Media){
			changed = setValueForMediaEntityAt((Media) entity, value, columnIndex);
		}

		return changed;
	}

	/**
	 * Applies an edit to one of the two editable Media columns and reports true only when the
	 * entity was actually modified.
	 */
	protected boolean setValueForMediaEntityAt(final Media media, final Object value, final int columnIndex) {
		assert (media != null);

		boolean changed = false;
		switch (columnIndex) {
		case 3:
			// The value must be a String or null here; any other type fails the cast with a
			// ClassCastException.
			final MediaLockType sperrkz = MediaLockType.fromString((String) value);
			// A null parse result, or a lock equal to the current one, leaves the entity untouched
			// and reports no change.
			if (sperrkz != null && !sperrkz.equals(media.getLocked())) {
				media.setLocked(sperrkz);
				changed = true;
			}
			break;
		case 25:
			final String oldUserComment = media.getUsercomment();
			// This is true when exactly one side is null or both are non-null and differ; for
			// example null to "x" or "a" to "b" changes the entity, while "a" to "a" or null to
			// null does not.
			if ((value == null && oldUserComment != null) || (value != null && oldUserComment == null) || ( value != null && !value.equals(oldUserComment))) {
				media.setUsercomment((String) value);
				changed = true;
			}
			break;
		}

		return changed;
	}
}
