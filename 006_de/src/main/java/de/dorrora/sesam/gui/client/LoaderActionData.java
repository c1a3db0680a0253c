/*
 * Holds the rows a user picked in the slot, drive and port tables of a loader action and checks
 * that the picks form a usable combination. Column 0 of each row carries the number, column 1 the
 * label and column 2 the barcode. The getters read the first row for labels and all rows for
 * numbers, and loaderContentsObject selects whether drives or ports are the target.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.Row;

import de.dorrora.sesam.model.type.LoaderContentsObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
public class LoaderActionData {

	private LoaderContentsObject loaderContentsObject;
	private List<Row> slots;
	private List<Row> drives;
	private List<Row> ports;
	private Boolean isCleaning;

	/**
	 * Returns true, if all tables are "valid"
	 */
	public boolean isValid() {
		// First each table must be uniform on its own; then slots must be labelled opposite to
		// drives and to ports, and the slot and port counts must match.
		final boolean retVal = isSlotValid() && isDriveValid() && isPortValid() && combinedTableSelectionIsValid();
		return retVal;
	}

	/**
	 * Returns true, if all involved tables are "valid"
	 */
	public boolean isTableSelectionValid() {
		final boolean retVal = isSlotValid() && isDriveValid() && isPortValid();
		return retVal;
	}

	private boolean combinedTableSelectionIsValid() {
		// labelled slots require unlabelled drives/ports and vice versa;
		// selected slots and ports must have the same count

		boolean retVal = true;
		// Slots are checked against drives and against ports; drives and ports are never compared
		// with each other.
		retVal = checkLablesOfTable(slots, drives);
		if (retVal == true) {
			retVal = checkLablesOfTable(slots, ports);
		}

		// For example, three slots with two ports fail; an empty side skips the count check.
		if (CollectionUtils.isNotEmpty(slots) && CollectionUtils.isNotEmpty(ports)) {
			if (slots.size() != ports.size()) {
				return false;
			}
		}

		return retVal;
	}

	private boolean checkLablesOfTable(final List<Row> first, final List<Row> second) {
		if (CollectionUtils.isEmpty(first) || CollectionUtils.isEmpty(second)) {
			return true;
		}
		// Here a row counts as labelled when its label or its barcode is non-blank. Labelled slots
		// with unlabelled drives pass, and so does the reverse, but both sides labelled fails.
		return checkRowLabel(first, true) && checkRowLabel(second, false) || checkRowLabel(first, false) && checkRowLabel(second, true);
	}

	private boolean isSlotValid() {
		return CollectionUtils.isEmpty(slots) || isSelectionValid(slots);
	}

	private boolean isDriveValid() {
		return CollectionUtils.isEmpty(drives) || isSelectionValid(drives);
	}

	private boolean isPortValid() {
		return CollectionUtils.isEmpty(ports) || isSelectionValid(ports);
	}

	/**
	 * Only column 1 counts here: the first row sets whether labels are present, and any later row
	 * that differs makes the selection invalid. Empty or uniform lists give true.
	 */
	private boolean isSelectionValid(final List<Row> rows) {
		Boolean retVal = true;
		if (CollectionUtils.isNotEmpty(rows)) {
			boolean init = false;
			for (final Row row : rows) {
				final String label = (String) row.getValueAt(1);
				final boolean valid = StringUtils.isNotBlank(label);
				if (init == false) {
					retVal = valid;
					init = true;
					continue;
				}
				if (retVal != valid) {
					return false;
				}
			}
		}
		return true;
	}

	private Boolean checkRowLabel(final List<Row> rows, final boolean expected) {
		if (CollectionUtils.isNotEmpty(rows)) {
			for (final Row row : rows) {
				final String label = (String) row.getValueAt(1);
				final String barcode = (String) row.getValueAt(2);
				final boolean valid = StringUtils.isNotBlank(label) || StringUtils.isNotBlank(barcode);
				if (expected != valid) {
					return false;
				}
			}
		}
		return true;
	}

	public String getSlotLabel() {
		return CollectionUtils.isEmpty(slots) ? null : (String) slots.get(0).getValueAt(1);
	}

	public String getBarcodeLabel() {
		return CollectionUtils.isEmpty(slots) ? null : (String) slots.get(0).getValueAt(2);
	}

	public String getPortLabel() {
		return CollectionUtils.isEmpty(ports) ? null : (String) ports.get(0).getValueAt(1);
	}

	public String getTargetLabel() {
		// Falls back to the first port label when there is no drive or its label is empty.
		String retVal = CollectionUtils.isEmpty(drives) ? null : (String) drives.get(0).getValueAt(1);
		if (StringUtils.isEmpty(retVal)) {
			retVal = CollectionUtils.isEmpty(ports) ? null : (String) ports.get(0).getValueAt(1);
		}
		return retVal;
	}

	public List<Long> getSlotValues() {
		final List<Long> retVal = extractFirstColumn(slots);
		return retVal;
	}

	public List<Long> getPortValues() {
		final List<Long> retVal = extractFirstColumn(ports);
		return retVal;
	}

	public List<Long> getTargetNumber() {
		List<Long> retVal = null;

		// loaderContentsObject must be set, since switching on a null enum throws
		// NullPointerException; values other than DRIVE and PORT give null.
		switch (loaderContentsObject) {
			case DRIVE:
				retVal = extractFirstColumn(drives);
				break;
			case PORT:
				retVal = extractFirstColumn(ports);
				break;
			default:
				break;
		}
		return retVal;
	}

	private List<Long> extractFirstColumn(final List<Row> rows) {
		final List<Long> retVal = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(rows)) {
			for (final Row row : rows) {
				// Column 0 must hold a decimal number string; Long.valueOf throws
				// NumberFormatException otherwise, including for null.
				retVal.add(Long.valueOf((String) row.getValueAt(0)));
			}
		}
		return retVal;
	}

	/**
	 * Joins with commas and no spaces, so [3, 5, 7] becomes 3,5,7; a null or empty list gives an
	 * empty string.
	 */
	private String buildList(final List<Long> items) {
		final StringBuilder sb = new StringBuilder();
		if (CollectionUtils.isNotEmpty(items)) {
			final Iterator<Long> it = items.iterator();
			while (it.hasNext()) {
				sb.append(it.next());
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	public String buildSlotValues() {
		return buildList(getSlotValues());
	}

	public String buildPortValues() {
		return buildList(getPortValues());
	}

}
