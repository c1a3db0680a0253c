/*
 * Table model that lists remote servers in eight localized columns. Column 2 is a Boolean
 * connection flag shown through an on/off converter and editor, and column 4 holds OperSystems
 * values displayed by their name. Editing takes two steps: setModelEditable(true) turns the whole
 * model on, and setCellEditable then allows one column per row. The changed flag is only stored
 * here and is read and written by callers through isChanged and setChanged.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EditorStyleTableModel;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.OperSystems;
import de.dorrora.swing.table.converters.OnOffConverter;
import de.dorrora.swing.table.editors.OnOffCellEditor;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ServerTableModel extends DefaultContextSensitiveTableModel implements
		ContextSensitiveTableModel, StyleTableModel, EditorStyleTableModel,
		StyleModel {

	private static final long serialVersionUID = -3241843285888174618L;
	/** Editierbarkeit */
	private Map<Integer, Integer> editable = new HashMap<>();
	/** Model editierhar ? */
	private Boolean modelEditable = null;
	/** Flag für Aenderung */
	private boolean changed;

	/**
	 * Konstruktor für Klasse 'ServerTableModel'.
	 */
	public ServerTableModel() {
		super();
		// The column order set here is relied on by index in the other methods: 2 is the
		// connection flag and 4 the operating system.
		inititialize();
	}

	/**
	 * Initialisierung des Models
	 */
	private void inititialize() {
		Vector<String> columnNames = new Vector<String>();
		columnNames.addElement(I18n.get("RemoteServerDialog.Column.ServerName"));
		columnNames.addElement(I18n.get("RemoteServerDialog.Column.IpAddress"));
		columnNames.addElement(I18n.get("Label.Connection"));
		columnNames.addElement(I18n.get("RemoteServerDialog.Column.GuiBuild"));
		columnNames.addElement(I18n.get("Column.OperatingSystem"));
		columnNames.addElement(I18n.get("RemoteServerDialog.Column.RmiPort"));
		columnNames.addElement(I18n.get("Label.Comment"));
		columnNames.addElement(I18n.get("RemoteServerDialog.Column.Master"));

		setColumnIdentifiers(columnNames);
	}

	/**
	 * @return boolean Model editierhar ?
	 */
	public boolean isModelEditable() {
		if (modelEditable == null) {
			return false;
		}
		return modelEditable;
	}

	/**
	 * Enabling (3, 6) and then (3, 7) leaves only column 7 editable in row 3; disabling removes
	 * the row's entry whatever column is passed, so disabling (3, 1) also drops column 7.
	 */
	public void setCellEditable(int row, int column, boolean enabled) {
		if (enabled) {
			editable.put(row, column);
		} else {
			editable.remove(row);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// A cell is editable only when the model switch is on and the column stored for its row
		// equals this column.
		if (isModelEditable()) {
			Integer key = row;
			return editable.containsKey(key) && Integer.valueOf(column).equals(editable.get(key));
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.StyleTableModel#getCellStyleAt(int, int)
	 */
	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		CellStyle cellStyle = null;

		// Betriebssystem
		if (column == 4) {
			// The cast expects column 4 to hold OperSystems values; the style only replaces the
			// shown text with the name, and every other column gets no style (null).
			OperSystems os = (OperSystems) getValueAt(row, 4);
			cellStyle = new CellStyle();
			cellStyle.setText(os.getName());
		}

		return cellStyle;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	public void setModelEditable(boolean editable) {
		this.modelEditable = editable;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.EditorStyleTableModel#getEditorStyleAt(int, int)
	 */
	@Override
	public int getEditorStyleAt(int row, int column) {
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getConverterContextAt(int, int)
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Connections
		if (column == 2) {
			// The connection column uses the true/false on/off converter context; other columns
			// fall back to the inherited context.
			return OnOffConverter.CONTEXT_TRUE_FALSE;
		}
		return super.getConverterContextAt(row, column);
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getEditorContextAt(int, int)
	 */
	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		EditorContext context = null;

		switch (column) {
		case 2:
			// Only the connection column gets a specific editor context; all other columns return
			// null.
			context = OnOffCellEditor.CONTEXT;
			break;
		}

		return context;
	}

	/**
	 * @return boolean Änderungsflag
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * @param listening Änderungsflag
	 */
	public void setChanged(boolean listening) {
		this.changed = listening;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getCellClassAt(int, int)
	 */
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		// The cell class depends only on the column, so it always matches getColumnClass.
		return getColumnClass(column);
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Boolean for the connection flag, OperSystems for the operating system, and String for
		// all other columns, the RMI port included.
		if (columnIndex == 2) {
			return Boolean.class;
		} else if (columnIndex == 4) {
			return OperSystems.class;		
		} else {
			return String.class;
		}
	}
}
