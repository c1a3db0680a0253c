/*
 * A table model for server rows with eleven columns, all typed String. The connect column holds
 * "0" or "1" and is drawn as a localized on or off label with a green or gray icon. Editing is off
 * until setModelEditable(true); after that, only cells listed through setCellEditable are
 * editable. Each instance registers its own combo-box editor for String under a unique
 * EditorContext name and returns that context for the connect column, so the grid uses this editor
 * there; creating its combo box marks the model changed.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.DefaultContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EditorStyleTableModel;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.converter.OnOffCBConverter;
import de.dorrora.sesam.gui.client.renderer.OnOffListCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ServerTableModel extends DefaultContextSensitiveTableModel 
										implements ContextSensitiveTableModel, StyleTableModel, EditorStyleTableModel
,														StyleModel{

	/**
	 * These indices match the order of the names added in inititialize, so the two must change
	 * together.
	 */
	public static final int NAME_COL          = 0;
	public static final int IP_ADDRESS_COL          = 1;
	public static final int CONNECT_COL          = 2;
	public static final int BRAND_ID_COL            = 3;
	public static final int CONNECTION_TYPE_COL       = 4;
	public static final int OS_COL           = 5;
	public static final int DB_PORT_COL           = 6;
	public static final int DB_NAME_COL           = 7;
	public static final int RMI_PORT_COL           = 8;
	public static final int COMMENT_COL             = 9;
	public static final int MASTER_COL             = 10;
	/**
	 * Shared by all instances; getCellStyleAt sets one or the other on each connect cell.
	 */
	private static final Icon ICON_GREEN = new ColorizedIcon(Color.green, true);
	private static final Icon ICON_GRAY = new ColorizedIcon(Color.gray, true);
	
	/**
	 * Editable cells are tracked as pairs: the entries at the same index in both vectors form one
	 * cell.
	 */
	Vector<Integer> rowEditable = new Vector<Integer>();
	Vector<Integer> columnEditable = new Vector<Integer>();
	/**
	 * Null until setModelEditable is called; isModelEditable treats null as false.
	 */
	private Boolean modelEditable = null;
	public static final String ON = LocalStrings.getString("OnOffListCellRenderer._On");
	public static final String OFF = LocalStrings.getString("OnOffListCellRenderer._Off");
	ListExComboBox connectCB = null;
	
	private boolean changed;

	/**
	 * Counts instances across the class, so the first model's editor is named "connect_editor_1"
	 * and the second's "connect_editor_2".
	 */
	private static final AtomicInteger EDITOR_COUNT = new AtomicInteger();
	private final String connectEditorName = "connect_editor_" + EDITOR_COUNT.incrementAndGet();

	public ServerTableModel() {
		// Field initializers, connectEditorName among them, run before this body, so
		// registerEditor gets the unique name.
		inititialize();
		registerEditor();
	}

	private void inititialize() {
		Vector<String> columnNames = new Vector<String>();
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Server_name"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_IP_Address"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Connection"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_GUI_Build"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Connection_2"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Operating_System"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_DB_port"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_DB_name"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_RMI_port"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Comment"));
		columnNames.addElement(LocalStrings.getString("RemoteServerDialog.Column_Master"));		
		setColumnIdentifiers(columnNames);
	}

	private void registerEditor() {
		// Registers with CellEditorManager for String under a context name unique to this
		// instance, a registration outside this instance. Every new model registers its own.
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				ListComboBoxCellEditor editor = new ListComboBoxCellEditor() {

					@Override
					protected ListExComboBox createListComboBox(
							ComboBoxModel comboBoxModel, Class valueClass) {
						// Marks the model changed whenever this combo box is created, before any
						// value is chosen.
						ServerTableModel.this.setChanged(true);
						ListExComboBox component = new ListExComboBox() {
						};
						// The stored values stay "0" and "1"; the renderer turns them into on and
						// off labels.
						component.addItem("0");
						component.addItem("1");
						component.setRenderer(new OnOffListCellRenderer());
						return component;
					}
				};
		
				return editor;
			}
		}, new EditorContext(connectEditorName));
	}
	
	public boolean isModelEditable() {
		if (modelEditable == null) {
			return false;
		}
		return modelEditable.booleanValue();
	}

	public void setCellEditable(int row, int column, boolean b) {
		if (b) {
			// No duplicate check is made: each call with true appends another pair.
			rowEditable.addElement(row);
			columnEditable.addElement(column);
		} else {
			// Each call removes one matching pair, so a cell marked twice needs two calls.
			int i = indexOfCell(row, column);
			if (i >= 0) {
				rowEditable.remove(i);
				columnEditable.remove(i);
			}
		}
	}

	private int indexOfCell(int row, int column) {
		for (int i = 0; i < rowEditable.size(); i++) {
			// Each Integer is unboxed against an int, so the values are compared as numbers.
			if (rowEditable.get(i) == row && columnEditable.get(i) == column) {
				return i;
			}
		}
		return -1;
	}


    /**
     * By default, there isn't anything editable in this model.
     *
     * @param row
     * @param column
     * @return true if the grid cell should be editable.
     */
    @Override
	public boolean isCellEditable(int row, int column) {
		if (isModelEditable()) {
			// A linear scan of the pairs, so the cost grows with the number of cells marked.
			return indexOfCell(row, column) >= 0;
		} else {
			return false;
		}
	}

	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		// The connect value is read for every column, and the cast expects a String or null; any
		// value other than "1", null included, shows OFF.
		String val = (String) getValueAt(row, CONNECT_COL);
		switch (column) {
		case CONNECT_COL:
			CellStyle style = new CellStyle();
			style.setForeground(Color.black);
			if (val != null && val.equals("1")) {
				style.setText(ON);
				style.setIcon(ICON_GREEN);
			} else {
				style.setText(OFF);
				style.setIcon(ICON_GRAY);
			}
			return style;
		default:
			// Null leaves the other columns with the grid's default style.
			return null;
		}
	}
	
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	public void setModelEditable(boolean b) {
		modelEditable = b;
	}

	@Override
	public int getEditorStyleAt(int row, int column) {
		return 0;
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		switch (column) {
		case CONNECT_COL:
			// A fresh context carrying this instance's editor name, the same name registerEditor
			// used.
			return new EditorContext(connectEditorName);
		default:
			return null;
		}
	}

    /**
     * @return the changed
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * @param val
     */
    public void setChanged(boolean val) {
        this.changed = val;
    }

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getCellClassAt(int, int)
	 */
	@Override
	public Class getCellClassAt(int rowIndex, int columnIndex) {
		// Every cell reports String, the class the connect editor is registered for.
		return getColumnClass(columnIndex);
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}
	
	public static void main(String[] args) {
		// The converter must be registered for String under its context before the combo box uses
		// that context below.
		ObjectConverterManager.registerConverter(String.class, new
				OnOffCBConverter(), 
				OnOffCBConverter.CONTEXT);

		
		// A standalone demo showing the 0/1 combo box with on/off conversion.
		JFrame dialog = new JFrame();
		JPanel panel = new JPanel();
		ListExComboBox connectCB = new ListExComboBox();
		connectCB.addItem("0");
		connectCB.addItem("1");
		connectCB.setConverterContext(OnOffCBConverter.CONTEXT);
		panel.add(connectCB);
		dialog.add(panel);
		dialog.setSize(new Dimension(200, 100));
		dialog.setVisible(true);
	}
}
