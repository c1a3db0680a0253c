/*
 * Drives a tree table of datastores. The model fixes each column's class and value converter by
 * column index. On each cell-style request it colours the whole row by the first failing datastore
 * state, and builds HTML tooltips and state icons for the name, state and utilization columns.
 * Clone, sanity, fsck and overall status strings come from the DataStores entity behind each row,
 * and fsck codes are read as bit flags folded into warning or error. The utilization tooltip is
 * shared by the name and utilization columns and uses the row's connection to choose binary or
 * decimal byte units.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import com.jidesoft.grid.CellStyle;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponentTreeTableModel;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.gui.common.colors.StateColorModes;
import de.dorrora.sesam.gui.common.colors.StateColorUtils;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.gui.client.datastores.utils.DatastoresDataSizeUtil;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.converters.DatastoreCompressionConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class ComponentDatastoresTreeTableModel extends AbstractDatastoresComponentTreeTableModel<ComponentDatastoresTreeTableRow> {

	private static final long serialVersionUID = 4561633351566871812L;
	/**
	 * Used only by generateUtilizationTooltip to format byte counts.
	 */
	private final ByteFormatter formatter = new ByteFormatter();

	/**
	 * Converters are keyed by column index and must line up with getColumnClass: the byte columns
	 * get the gigabyte range converter, 24 the date-time converter, 11 compression, and 15, 16, 18
	 * and 20 state converters, with 20 using the fsck variant.
	 */
	public ComponentDatastoresTreeTableModel() {
		setConverterAt(24, ExtendedDateConverter.DATETIME_CONTEXT);
		setConverterAt(11, DatastoreCompressionConverter.CONTEXT_COMPRESSION);
		setConverterAt(15, StateConverter.CONTEXT_DATA_STORE_STATE);
		setConverterAt(16, StateConverter.CONTEXT_DATA_STORE_STATE);
		setConverterAt(18, StateConverter.CONTEXT_DATA_STORE_STATE);
		setConverterAt(20, StateConverter.CONTEXT_DATA_STORE_FSCK_STATE);
		setConverterAt(4, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(5, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(8, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(12, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(13, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(9, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(10, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(6, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(7, ByteRangeConverter.CONTEXT_GB);
	}

	@Override
	protected int getNameColumnIndex() {
		return 0;
	}

	/**
	 * Columns 4 to 14 are Double. Column 14 has no converter here and is drawn through the
	 * utilization context the row returns. Every unlisted index, including the state columns, is
	 * String.
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		switch (columnIndex) {
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14: // utilization
			return Double.class;
		case 24:
			return Date.class;
		case 31:
			return Long.class;
		default:
			return String.class;
		}
	}

	@Override
	protected void doGetCellStyleAt(final CellStyle cellStyle, final int rowIndex, final int columnIndex) {
		// The base style is applied first so that the colours and tooltips set below override it.
		// Rows without a DataStores entity keep only the base style.
		super.doGetCellStyleAt(cellStyle, rowIndex, columnIndex);
		ComponentDatastoresTreeTableRow row = getRowAt(rowIndex);
		AbstractTreeTableRowData<?> data = row != null ? row.getRowData() : null;
		if (data != null && data.getEntity() instanceof DataStores) {
			DataStores datastore = (DataStores) data.getEntity();
			checkForErrorAndSetRowColors(cellStyle, datastore);

			// The header built here is used only if at least one section line is produced. With an
			// icon mode other than the two checked, the name column gets no tooltip.
			if (0 == columnIndex) {
				// Generate tooltips from low level entity

				StringBuilder sb = new StringBuilder();
				List<String> tooltips = new ArrayList<>();

				sb.append("<span style=\"font-size: 110%\"><b>");
				sb.append(datastore.getDisplayLabel());
				sb.append("&nbsp;&nbsp;</b></span>");
				sb.append("<p></p>");

				// In state mode each section after the first is preceded by an empty entry, which
				// the later join turns into a blank line between sections.
				if ("dsIconModeState".equals(getCustomProperty("Property.Decorate.Ds.Icon.Mode"))) {
					Color errorColor = null;
					String state = datastore.getCloneStatus();
					if (StringUtils.isNotBlank(state)) {
						if (Strings.CS.equalsAny(state, "X")) {
							errorColor = StateColorUtils.getStateColor(state, StateColorModes.DATASTORE);
						}
						tooltips.add(I18n.get("Column.CloneState") + ": " + HtmlUtils.span(StateLabelUtils.getDataStoreValue(StateType.fromString(state)), null, errorColor));
						if (StringUtils.isNotBlank(datastore.getCloneMessage())) {
							tooltips.add(HtmlUtils.span(datastore.getCloneMessage(), null, errorColor));
						}
					}
					errorColor = null;
					state = datastore.getSanityStatus();
					if (StringUtils.isNotBlank(state)) {
						if (Strings.CS.equalsAny(state, "X")) {
							errorColor = StateColorUtils.getStateColor(state, StateColorModes.DATASTORE);
						}
						if (!tooltips.isEmpty()) {
							tooltips.add("");
						}
						tooltips.add(I18n.get("Column.SanityState") + ": " + HtmlUtils.span(StateLabelUtils.getDataStoreValue(StateType.fromString(state)), null, errorColor));
						if (StringUtils.isNotBlank(datastore.getSanityMessage())) {
							tooltips.add(HtmlUtils.span(datastore.getSanityMessage(), null, errorColor));
						}
					}
					errorColor = null;
					state = datastore.getFsckStatus();
					if (StringUtils.isNotBlank(state)) {
						int s = 0;
						try {
							// Integer.decode also accepts hex and octal prefixes, and an
							// unparseable value leaves s at 0, which shows as fine. For example 6
							// has bit 2 set and becomes X, 1 becomes warning 1, and 0 stays 0.
							s = Integer.decode(state);
						} catch (NumberFormatException e) {
						}
						// fsck warning (1) or fsck error (2 or 4 or 8)
						state = "0"; // Default: Everything is fine
						if (s == 1) {
							state = "1"; // warning
						}
						if ((s & 2) > 0 || (s & 4) > 0 || (s & 8) > 0) {
							state = "X"; // error
						}
						if (Strings.CS.equalsAny(state, "X")) {
							errorColor = StateColorUtils.getStateColor(state, StateColorModes.DATASTORE);
						}
						if (!tooltips.isEmpty()) {
							tooltips.add("");
						}
						tooltips.add(I18n.get("Column.FsckState") + ": " + HtmlUtils.span(StateLabelUtils.getDataStoreValue(StateType.fromString(state)), null, errorColor));
						if (StringUtils.isNotBlank(datastore.getFsckMessage())) {
							tooltips.add(HtmlUtils.span(datastore.getFsckMessage(), null, errorColor));
						}
					}
					errorColor = null;
					state = datastore.getStatus();
					if (StringUtils.isNotBlank(state)) {
						if (!tooltips.isEmpty()) {
							tooltips.add("");
						}
						String tooltip = null;
						StateType stateType = StateType.fromString(state);
						// if DS state is not in the list ... use error and set more accurate tooltip
						if (StateType.NONE.equals(stateType) && Integer.parseInt(state) > 2) {
							stateType = StateType.ERROR;
							tooltip = I18n.get("ComponentDatastores.State.Tooltip." + state);
						}
						// Only these status codes get the error colour. The same list also drives
						// the row colour in checkForErrorAndSetRowColors.
						if (Strings.CS.equalsAny(state, "X", "2", "4", "6", "8", "9")) {
							errorColor = StateColorUtils.getStateColor(state, StateColorModes.DATASTORE);
						}
						tooltips.add(I18n.get("Column.State") + ": " + HtmlUtils.span(StateLabelUtils.getDataStoreValue(stateType), null, errorColor));
						if (StringUtils.isNotBlank(datastore.getMessage())) {
							tooltips.add(HtmlUtils.span((StringUtils.isNotBlank(tooltip) ? tooltip + ": " : "") + datastore.getMessage(), null, errorColor));
						}
					}
				} else if ("dsIconModeUtilization".equals(getCustomProperty("Property.Decorate.Ds.Icon.Mode"))) {
					generateUtilizationTooltip(row, datastore, tooltips);
				}
				if (!tooltips.isEmpty()) {
					// Entries are joined with line breaks after the header, then wrapped as an
					// HTML body.
					sb.append(Joiner.on("<br>").join(tooltips));
					cellStyle.setToolTipText(HtmlUtils.wrapBody(sb.toString(), true));
				}
			} else if (15 == columnIndex) {
				// Column 15 always shows the icon for the raw status. A numeric code above 2 falls
				// back to the error label and gets its per-code text prefixed to the message. A
				// non-numeric status such as X throws in parseInt, which is caught, so it keeps no
				// label text and only the plain message.
				if (StringUtils.isNotBlank(datastore.getStatus())) {
					String state = datastore.getStatus();
					ImageIcon stateIcon = StateColorUtils.getStateIcon(state, StateColorModes.DATASTORE);
					String stateText = null;
					String stateTooltip = datastore.getMessage();
					try {
						if (Integer.parseInt(state) > 2) {
							// Use a fallback as text for DS state when the state is not in the list
							stateText = StateLabelUtils.getDataStoreValue(StateType.ERROR);
							// Always try to use a better tooltip (more accurate) for the DS state.
							String tooltip = StringUtils.isNotBlank(state) ? I18n.get("ComponentDatastores.State.Tooltip." + state) : null;
							// A lookup result that is blank or wrapped in exclamation marks is
							// treated as no text, so only the datastore message remains.
							if (StringUtils.isBlank(tooltip) || (tooltip != null && tooltip.startsWith("!") && tooltip.endsWith("!"))) {
								tooltip = null;
							}
							if (StringUtils.isNotBlank(tooltip)) {
								if (StringUtils.isNotBlank(stateTooltip)) {
									stateTooltip = tooltip + ": " + stateTooltip;
								} else {
									stateTooltip = tooltip;
								}
							}
						}
					} catch (NumberFormatException e) {
					}
					setStateCellStyle(cellStyle, stateIcon, stateText, stateTooltip);
				}
			} else if (16 == columnIndex || 18 == columnIndex || 20 == columnIndex) {
				// A sanity X gets a fixed tooltip, and a clone X shows the clone message only when
				// one exists. Fsck codes give a warning for exactly 1, or an error when bit 2, 4
				// or 8 is set. Any other state leaves the tooltip null.
				ImageIcon stateIcon = getIconForStateColumnAt(rowIndex, columnIndex);
				String toolTip = null;
				String state = 16 == columnIndex ? datastore.getSanityStatus()
						: 18 == columnIndex ? datastore.getCloneStatus() : datastore.getFsckStatus();

				if ("X".equals(state) && (16 == columnIndex || 18 == columnIndex)) {
					if (16 == columnIndex) {
						toolTip = I18n.get("ComponentDatastores.State.Tooltip.SanityError");
					} else if (StringUtils.isNotBlank(datastore.getCloneMessage())) {
						toolTip = I18n.get("ComponentDatastores.State.Tooltip.Error", datastore.getCloneMessage());
					}
				} else if (20 == columnIndex && StringUtils.isNotBlank(state)) {
					int s = 0;
					try {
						s = Integer.decode(state);
					} catch (NumberFormatException e) {
					}
					if (s == 1) {
						toolTip = I18n.get("Label.Warning") + ": " + datastore.getFsckMessage();
					}
					if ((s & 2) > 0 || (s & 4) > 0 || (s & 8) > 0) {
						toolTip = I18n.get("ComponentDatastores.State.Tooltip.Error", datastore.getFsckMessage());
					}
				}

				setStateCellStyle(cellStyle, stateIcon, null, toolTip);
			} else if (14 == columnIndex) {
				// Generate tooltips for utilization column
				List<String> tooltips = new ArrayList<>();
				// Same lines as the name column's utilization mode, but without the bold header.
				generateUtilizationTooltip(row, datastore, tooltips);
				if (!tooltips.isEmpty()) {
					cellStyle.setToolTipText(HtmlUtils.wrapBody(Joiner.on("<br>").join(tooltips), true));
				}
			}
		}
	}

	/**
	 * Checks run in the order status, sanity, clone, fsck, and the first match picks the colour;
	 * later checks run only while no colour is set. Fsck values are bit flags, so 4 or 10 colour
	 * the row but a warning of 1 does not. A found colour becomes the text colour, with a darker
	 * shade as the selection background; otherwise the style is untouched.
	 */
	private void checkForErrorAndSetRowColors(final CellStyle cellStyle, final DataStores datastore) {
		assert cellStyle != null;
		assert datastore != null;
		Color errorColor = null;
		String state = datastore.getStatus();
		if (Strings.CS.equalsAny(state, "X", "2", "4", "6", "8", "9")) {
			errorColor = StateColorUtils.getStateColor(state, StateColorModes.DATASTORE);
		}
		state = datastore.getSanityStatus();
		if (errorColor == null && Strings.CS.equalsAny(state, "X", "2")) {
			errorColor = StateColorUtils.getStateColor(state, StateColorModes.DATASTORE);
		}
		state = datastore.getCloneStatus();
		if (errorColor == null && Strings.CS.equalsAny(state, "X", "2")) {
			errorColor = StateColorUtils.getStateColor(state, StateColorModes.DATASTORE);
		}
		state = datastore.getFsckStatus();
		if (errorColor == null && StringUtils.isNotBlank(state)) {
			int s = 0;
			try {
				s = Integer.decode(state);
			} catch (NumberFormatException e) {
			}
			// only fsck errors colour the row, fsck warnings do not
			if ((s & 2) > 0 || (s & 4) > 0 || (s & 8) > 0) {
				errorColor = StateColorUtils.getStateColor("X", StateColorModes.DATASTORE);
			}
		}
		if (errorColor != null) {
			cellStyle.setForeground(errorColor);
			cellStyle.setSelectionBackground(errorColor.darker());
		}
	}

	/**
	 * Maps a state column to its status string and returns that status's icon. It returns null for
	 * other columns, a blank status or a non-datastore row. Fsck 1 stays the warning code and any
	 * value with bit 2, 4 or 8 becomes X. Unlike the name-column tooltip, other values keep their
	 * raw text instead of being reset to 0.
	 */
	private ImageIcon getIconForStateColumnAt(final int rowIndex, final int columnIndex) {
		ImageIcon icon = null;
		ComponentDatastoresTreeTableRow row = getRowAt(rowIndex);
		assert row != null;
		AbstractTreeTableRowData<?> data = row.getRowData();
		if (data != null && data.getEntity() instanceof DataStores) {
			DataStores datastore = (DataStores) data.getEntity();
			String state = null;
			switch (columnIndex) {
			case 15:
				state = datastore.getStatus();
				break;
			case 16:
				state = datastore.getSanityStatus();
				break;
			case 18:
				state = datastore.getCloneStatus();
				break;
			case 20:
				state = datastore.getFsckStatus();
				// fsck warning (1) or fsck error (2 or 4 or 8)
				if (StringUtils.isNotBlank(state)) {
					int s = 0;
					try {
						s = Integer.decode(state);
					} catch (NumberFormatException e) {
					}
					if (s == 1) {
						state = "1"; // fsck warning
					}
					if ((s & 2) > 0 || (s & 4) > 0 || (s & 8) > 0) {
						state = "X"; // fsck error
					}
				}
				break;
			default:
				break;
			}
			if (StringUtils.isNotBlank(state)) {
				icon = StateColorUtils.getStateIcon(state, StateColorModes.DATASTORE);
			}
		}
		return icon;
	}

	/**
	 * Appends three lines: filled size with percentage, free space, and distance to the high-water
	 * mark. Sizes are converted to bytes before the ratio is taken. Non-Double values fall back to
	 * capacity 1 and filled or mark 0, giving 0 percent. For example, filled 250 of capacity 1000
	 * gives 25.0, shown as 25, and 24.6 would round to 25.
	 */
	private void generateUtilizationTooltip(final ComponentDatastoresTreeTableRow row, final DataStores datastore, final List<String> tooltips) {
		assert row != null;
		assert datastore != null;
		assert tooltips != null;
		Double capacity = datastore.getCapacity() instanceof Double ? DatastoresDataSizeUtil.convertToBytes(datastore.getCapacity()) : Double.valueOf(1.0);
		Double filled = datastore.getFilled() instanceof Double ? DatastoresDataSizeUtil.convertToBytes(datastore.getFilled()) : Double.valueOf(0.0);
		Double hwm = datastore.getHighWaterMark() instanceof Double ? DatastoresDataSizeUtil.convertToBytes(datastore.getHighWaterMark()) : Double.valueOf(0.0);
		Double utilization = filled * 100.0 / capacity;
		int u = Long.valueOf(Math.round(utilization)).intValue();

		LocalDBConns connection = row.getConnection();
		assert connection != null;

		// Binary-unit formatting is used when the connection's default data size equals the BINARY
		// name, otherwise decimal auto-range formatting. Each of the three lines repeats this
		// choice.
		String defaultDataSize = DefaultsAccess.getDefaultDataSize(connection);
		if (Strings.CS.equals(DataSizeFormats.BINARY.name, defaultDataSize)) {
			tooltips.add(I18n.get("ComponentDatastoresTreeTableModel.Tooltip.Filled", StringUtils.trim(formatter.formatBytesAutoRangeBn(filled)), String.valueOf(u)));
		} else {
			tooltips.add(I18n.get("ComponentDatastoresTreeTableModel.Tooltip.Filled", StringUtils.trim(formatter.formatBytesAutoRange(filled)), String.valueOf(u)));
		}

		Double free = capacity - filled;
		if (Strings.CS.equals(DataSizeFormats.BINARY.name, defaultDataSize)) {
			tooltips.add(I18n.get("ComponentDatastoresTreeTableModel.Tooltip.Available", StringUtils.trim(formatter.formatBytesAutoRangeBn(free))));
		} else {
			tooltips.add(I18n.get("ComponentDatastoresTreeTableModel.Tooltip.Available", StringUtils.trim(formatter.formatBytesAutoRange(free))));
		}

		Color errorColor = null;
		// A mark above the fill level shows the remaining distance with message variant 0. A fill
		// at or over the mark flips the sign, passes variant 1 and colours the line with the error
		// colour. For example, mark 800 and filled 900 give diff -100, shown as 100 in the error
		// colour; equal values also count as reached.
		Double diff = hwm - filled;
		boolean below = diff > 0;
		if (!below) {
			diff = -1 * diff;
			errorColor = StateColorUtils.getStateColor("X", StateColorModes.DATASTORE);
		}
		if (Strings.CS.equals(DataSizeFormats.BINARY.name, defaultDataSize)) {
			tooltips.add(HtmlUtils.span(I18n.get("ComponentDatastoresTreeTableModel.Tooltip.Hwm", StringUtils.trim(formatter.formatBytesAutoRangeBn(diff)), below ? 0 : 1), null,
					errorColor));
		} else {
			tooltips.add(HtmlUtils.span(I18n.get("ComponentDatastoresTreeTableModel.Tooltip.Hwm", StringUtils.trim(formatter.formatBytesAutoRange(diff)), below ? 0 : 1), null,
					errorColor));
		}
	}

}
