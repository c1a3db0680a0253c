/*
 * Table model listing data stores, one row per DataStoresExtendedDto, with the DTO and its server
 * name kept in a parallel list so a row index maps back to them. The DTO-based addRow flattens
 * each DTO into twenty columns. Column classes, converter contexts and cell styles then choose how
 * sizes, compression, state and timestamp are shown, and getValueAt rescales the size columns on
 * the way out. No cell is editable.
 */
package de.dorrora.sesam.gui.client.datastore;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.status.StateString;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDateConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.dto.DataStoresExtendedDto;
import de.dorrora.sesam.model.type.StateType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingConstants;

public class DataStoreTableModel extends DefaultContextSensitiveTableModel implements StyleTableModel {

	private static final long serialVersionUID = -3564128709600189812L;
	
	/**
	 * 0 shows state icon and text, 1 text only, 2 a centred icon only; set through
	 * setStateRenderer.
	 */
	private int renderStateMode = 0;

	/**
	 * Converter context for the timestamp column 14; setConverterAt can replace it.
	 */
	private ConverterContext timeStampContext = ExtendedDateConverter.CONTEXT_ISO_DATE;

	/**
	 * Kept index-aligned with the table rows by addRow(DataStoresExtendedDto, String), removeRow
	 * and clear.
	 */
	private List<RowClass> entityList = new ArrayList<RowClass>();
	
	private class RowClass {
		private String server;
		private DataStoresExtendedDto obj;
		@SuppressWarnings("unused")
		private Vector<java.io.Serializable> data;
		
	}
	
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Columns 2 to 10 are sizes and compression as Double, 14 is the timestamp, and everything
		// else, including the state in column 11, is String.
		switch (columnIndex) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
			return Double.class;
		case 8:
			return Double.class;
		case 14:
			return java.sql.Date.class;
		default:
			return String.class;
		}
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Columns 2, 9 and 10 show gigabytes with decimals, 3 to 7 without, 8 uses the compression
		// format and 11 the state converter.
		switch (column) {
		case 2:
			return DataStoreSizeConverter.CONTEXT_GB;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			return DataStoreSizeConverter.CONTEXT_GB_WITHOUT_DECIMALS;
		case 8:
			return DataStoreCompressionConverter.CONTEXT_COMPRESSION;
		case 9:
		case 10:
			return DataStoreSizeConverter.CONTEXT_GB;
		case 11:
			return StateConverter.CONTEXT_STATE;
		case 14:
			return timeStampContext;
		default:
			return super.getConverterContextAt(row, column);
		}
	}

	public void setConverterAt(int column, ConverterContext context) {
		switch (column) {
		case 14:

			timeStampContext = context;

			break;
		default:
			break;
		}
	}

	public void clear() {
		entityList.clear();
		setNumRows(0);
	}

	public void addRow(DataStoresExtendedDto info, String serverName) {
		// convert entity to vector
		Vector<java.io.Serializable> data = new Vector<java.io.Serializable>();
		// Column order: 0 name, 1 type, 2 total, 3 capacity, 4 high and 5 low water mark, 6
		// filled, 7 stored, 8 dedup, 9 used, 10 free, 11 status, 12 access mode, 13 last action,
		// 14 timestamp, 15 and 16 comments, 17 server, 18 media pools, 19 devices.
		data.add(info.getName());
		data.add(info.getType().getName());
		data.add(info.getTotal());
		data.add(info.getCapacity());
		data.add(info.getHighWaterMark());
		data.add(info.getLowWaterMark());
		data.add(info.getFilled());
		data.add(info.getStored());
		data.add(info.getDedup());
		data.add(info.getUsed());
		data.add(info.getFree());
		data.add(info.getStatus());
		data.add(info.getAccessMode());
		data.add(info.getLastAction());
		data.add(info.getTimestamp());
		data.add(info.getUsercomment());
		data.add(info.getSepcomment());
		data.add(serverName);
		// Media pool names are joined with ", " in the DTO's order; a null list gives a null cell,
		// an empty list an empty string.
		if (info.getMediaPool() != null) {
			StringBuilder sb = new StringBuilder();
			for (MediaPools mp: info.getMediaPool()) {
				if (sb.length()>0) sb.append(", ");
				sb.append(mp.getName());
			}
			data.add(sb.toString());
		} else {
			data.add(null);
		}
			ArrayList<String> deviceList = new ArrayList<>();
		// Each drive whose client has a name becomes "client.path"; the entries are sorted and
		// joined, so a store without such drives gets an empty string.
		for (HwDrives drive : info.getDrives()) {
			if (drive.getClient()!=null && drive.getClient().getName()!=null) {
				deviceList.add(drive.getClient().getName()+"."+drive.getPath());
			}
		}
		Collections.sort(deviceList);
		StringBuilder sb = new StringBuilder();
		for (String s : deviceList) {
			if (sb.length()>0) sb.append(", ");
			sb.append(s);
		}
		data.add(sb.toString());
		//add data with original objects to local entity list
		RowClass rc = new RowClass();
		rc.data = data;
		rc.obj = info;
		rc.server = serverName;
		entityList.add(rc);
		
		// add row to table
		int rowCount = getRowCount();
		super.insertRow(rowCount, data);
	}

	@Override
	public void addRow(Vector rowData) {
		int rowCount = getRowCount();
		super.insertRow(rowCount, rowData);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object val = super.getValueAt(row, column);

		// Size columns are scaled by 1024 * 1024 on read, so a stored 2.0 comes back as 2097152.0;
		// a null value falls through to the default and is returned as null, and column 8 is never
		// scaled.
		switch (column) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
			if (val != null) {
				return ((Double) val) * 1024 * 1024;
			}
		default:
			break;
		}

		return val;
	}
	
	public DataStoresExtendedDto getEntity(int row) {
		return entityList.get(row).obj;
	}

	public String getServer(int row) {
		return entityList.get(row).server;
	}

	@Override
	public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setForeground(Color.black);
		// Icons for the status column

		if (columnIndex == 11) {
			// The status arrives as text; a numeric value above 2, such as "3", gets a bright red
			// icon and the ERROR text, while non-numeric text keeps the icon from StatusColor.
			String state = (String) getValueAt(rowIndex, columnIndex);
			if (state == null) {
				return cellStyle;
			}
			ColorizedIcon stateIcon = StatusColor.getStateColorizedIcon(state);


			try {
				// @TODO WARNING Hardcoded Statuses here
				// States above 2 are only tooltips and no icons, so we manually
				// override the state to ERROR
				if (Integer.parseInt(state) > 2) {
					stateIcon = new ColorizedIcon(Color.red.brighter(), true);
					cellStyle.setIcon(stateIcon);
					cellStyle.setText(StateString.getStateString(StateType.ERROR));
				}

			} catch (NumberFormatException e) { }



			// Applied after that override, so mode 1 also drops the red icon and mode 2 blanks the
			// ERROR text.
			switch (renderStateMode) {
			case 1:
				cellStyle.setIcon(null);
				break;
			case 2:
				cellStyle.setIcon(stateIcon);
				cellStyle.setText("");
				cellStyle.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				cellStyle.setIcon(stateIcon);
				break;
			}
		} else if (columnIndex == 8) {
			// The compression cell is blanked and returned without a tooltip unless the type name
			// in column 1 contains "Si3".
			String type = ((String) getValueAt(rowIndex, 1));
			if (!type.contains("Si3")) {
				cellStyle.setText("");
				return cellStyle;
			}
		}

		Object value = getValueAt(rowIndex, columnIndex);

		String tip = ObjectConverterManager.toString(value, getCellClassAt(rowIndex, columnIndex),
				getConverterContextAt(rowIndex, columnIndex));

		// An empty converted string gives no tooltip rather than an empty one.
		tip = tip != null && tip.isEmpty() ? null : tip;
		cellStyle.setToolTipText(tip);
		return cellStyle;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * Sets how the state column is rendered.
	 */
	public void setStateRenderer(int format) {
		renderStateMode = format;
	}

	@Override
	public void removeRow(int row) {
		// Removes the parallel entry as well, so entityList stays aligned with the remaining rows.
		entityList.remove(row);
		super.removeRow(row);
	}

}
