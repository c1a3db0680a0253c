/*
 * Holds editable command definitions in eight indexed columns, two of them hidden bookkeeping
 * columns for the original name and a changed flag. Construction registers three String cell
 * editors with JIDE's CellEditorManager, and getEditorContextAt and getConverterContextAt pick the
 * editor and its value list per column. The host column's choices come from a CommandDataAccess
 * built lazily from the connection and cached until setServerConnection swaps it. getCellStyleAt
 * marks empty required cells, and every row insertion is followed by a full data-changed event.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.ListExComboBoxSearchable;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.MultilineTableCellEditor;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.access.CommandDataAccess;
import de.dorrora.sesam.gui.client.task.TDMultilineStringComboBox;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class CommandTableModel extends DefaultTableModel implements ContextSensitiveTableModel, StyleTableModel {

	private static final long serialVersionUID = 166241689052917200L;

	private LocalDBConns dbConnection;

	/**
	 * Filled on the first host lookup and kept until the connection changes. setServerConnection
	 * resets both this and dataAccess.
	 */
	private String[] bufferedHosts = null;

	private CommandDataAccess dataAccess;

	/**
	 * Column indices used by all the switch statements below; getColumnNames builds names for 0 to
	 * 7 to match them.
	 */
	public static final int COLUMN_NAME = 0;
	public static final int COLUMN_OWNER = 1;
	public static final int COLUMN_TYPE = 2;
	public static final int COLUMN_HOST = 3;
	public static final int COLUMN_USER_NAME = 4;
	public static final int COLUMN_COMMAND = 5;
	public static final int COLUMN_ORIGINAL_NAME = 6;
	public static final int COLUMN_ROW_IS_CHANGED = 7;


	public CommandTableModel(LocalDBConns paramDbConnection) {
		super();
		dbConnection = paramDbConnection;
		registerEditors();
	}

	/**
	 * Replaces the connection and drops the data access object and the cached host list, so both
	 * are rebuilt for the new one.
	 */
	public void setServerConnection(LocalDBConns paramDbConnection) {
		dbConnection = paramDbConnection;
		dataAccess = null;
		bufferedHosts = null;
	}


	/**
	 * CellEditorManager keeps a static registry, so each new model registers these three factories
	 * again under the same contexts, for every table that uses those contexts.
	 */
	private void registerEditors() {
		//Editor für die Clientauswahl
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			
			// Each create call returns a fresh combo editor that cannot be typed into, shows at
			// most seven rows before scrolling, and can be searched by typing through the
			// installed ListExComboBoxSearchable.
			public CellEditor create(){
				return new ListComboBoxCellEditor(){
					protected ListExComboBox createListComboBox(ComboBoxModel model, Class valueType) {
						ListExComboBox composite = new ListExComboBox(model, valueType);
						composite.setEditable(false);
						composite.setMaximumRowCount(7);
						new ListExComboBoxSearchable(composite);
						return composite;
					}
					
				};
			}
		}, new EditorContext("hostcontext"));

		
		//Editor für den Namen
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			
			public CellEditor create(){
				return new MultilineTableCellEditor() {
					private static final long serialVersionUID = -2935077712877237897L;
					// The title is read when the editor is created and shown by the multiline
					// combo; the cell value goes in through setSelectedItem and comes back from
					// getSelectedItem.
					String title = getColumnName(COLUMN_NAME);
					TDMultilineStringComboBox multilineStringComboBox = new TDMultilineStringComboBox(title);
					
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
						multilineStringComboBox.setSelectedItem(value);
						return multilineStringComboBox;
					}
		
					
					public Object getCellEditorValue() {
						return multilineStringComboBox.getSelectedItem();
					}
				};
			}
		}, new EditorContext("name_context"));

		//Editor für das Befehlsfeld
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			
			public CellEditor create(){
				return new MultilineTableCellEditor() {
					private static final long serialVersionUID = -2935077712877237897L;
					// Same pattern as the name editor, titled with the command column's name.
					String title = getColumnName(COLUMN_COMMAND);
					TDMultilineStringComboBox multilineStringComboBox = new TDMultilineStringComboBox(title);
					
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
						multilineStringComboBox.setSelectedItem(value);
						return multilineStringComboBox;
					}
		
					
					public Object getCellEditorValue() {
						return multilineStringComboBox.getSelectedItem();
					}
				};
			}
		}, new EditorContext("command_context"));
	}


	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
		// Only the changed-flag column holds Boolean; every other index, including unknown ones,
		// reports String.
		case COLUMN_ROW_IS_CHANGED :
			return Boolean.class;
		case COLUMN_NAME :
		case COLUMN_OWNER :
		case COLUMN_TYPE :
		case COLUMN_HOST :
		case COLUMN_USER_NAME :
		case COLUMN_COMMAND :
		case COLUMN_ORIGINAL_NAME :
		default :
			return String.class;
		}
	}
	public boolean isCellEditable(int row, int column) {
		// The type, original-name and changed-flag columns are read-only; every other column,
		// owner included, can be edited.
		switch(column) {
		case COLUMN_ORIGINAL_NAME :
		case COLUMN_TYPE :
		case COLUMN_ROW_IS_CHANGED :
			return false;
		}
		return true;
	}
	public Class getCellClassAt(int row, int column) {
		// Follows the column class, so cells in the same column never differ by row.
		return getColumnClass(column);
	}
	/**
	 * Column 3 supplies the host list to the "hostcontext" combo editor. An empty first entry lets
	 * the host be left blank. Example: clients {a, b} give {"", a, b}. The list is fetched from
	 * the server once per connection.
	 */
	public ConverterContext getConverterContextAt(int row, int column) {
		switch(column) {
		case 0:
			return StringConverter.CONTEXT_MULTILINE;
		case 3:
			// The cache is copied into a local, and the server is only queried while it is still
			// null.
			String[] hosts = bufferedHosts;
			if (hosts == null) {
				hosts = getDataAccess().getNamesFromClients();
				Vector<String> v = new Vector<String>();
				for (String element : hosts) {
					v.add(element);
				}
				// Inserting at index 0 moves every client one place down, so the blank choice
				// comes first in the combo.
				v.add(0, new String(""));
				hosts = v.toArray(new String[v.size()]);
				bufferedHosts = hosts;
			}
			return new ConverterContext("hostcontext", hosts);
		case 5:
			return StringConverter.CONTEXT_MULTILINE;
		default :
			return null;
		}
	}
	public EditorContext getEditorContextAt(int row, int column) {
		// Name and command columns get "StringOnly", column 3 the combo registered under
		// "hostcontext", and column 7 the check box editor; other columns get null.
		switch(column) {
		case 0:
			return new EditorContext("StringOnly");
		case 3:
			return new EditorContext("hostcontext");		
		case 5:
			return new EditorContext("StringOnly");
		case 7:
			return BooleanCheckBoxCellEditor.CONTEXT;
		default :
			return null;
		}
	}

	/**
	 * Static styles shared by every instance of the model.
	 */
	private static CellStyle DEFAULT_STYLE = new CellStyle();
	private static CellStyle BLUE_STYLE = new CellStyle();
	private static CellStyle PLEASE_SELECT_STYLE = new CellStyle();
	private static CellStyle OPTIONAL_STYLE = new CellStyle();

	static {
		DEFAULT_STYLE.setForeground(Color.black);
		BLUE_STYLE.setForeground(SepColor.blue);
		// Empty required cells show red text on yellow with a prompt text; the two colors swap
		// when the cell is selected.
		PLEASE_SELECT_STYLE.setBackground(Color.yellow);
		PLEASE_SELECT_STYLE.setForeground(Color.red);
		PLEASE_SELECT_STYLE.setText("Please enter a value");
		PLEASE_SELECT_STYLE.setSelectionForeground(Color.yellow);
		PLEASE_SELECT_STYLE.setSelectionBackground(Color.red);
		OPTIONAL_STYLE.setBackground(Color.white);
		OPTIONAL_STYLE.setForeground(Color.gray);
		OPTIONAL_STYLE.setText(LocalStrings.getString("TaskDialog.String_is_optional"));
		OPTIONAL_STYLE.setSelectionForeground(Color.white);
		OPTIONAL_STYLE.setSelectionBackground(Color.gray);
	}

	/**
	 * Name, host, user and command are required: null or an empty string yields
	 * PLEASE_SELECT_STYLE, any text yields DEFAULT_STYLE. Example: a row whose host is "" shows
	 * the prompt in column 3. Other columns, and any exception such as a non-String value failing
	 * the cast, fall back to DEFAULT_STYLE.
	 */
	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		try {
			switch(column) {
			case COLUMN_NAME:
				String name = (String) getValueAt(row, COLUMN_NAME);
				if(name != null && !name.isEmpty()) {
					return DEFAULT_STYLE;
				}
				else {
					return PLEASE_SELECT_STYLE;
				}
			case COLUMN_HOST:
				String host = (String) getValueAt(row, COLUMN_HOST);
				if(host != null && !host.isEmpty()) {
					return DEFAULT_STYLE;
				}
				else {
					return PLEASE_SELECT_STYLE;
				}	
			case COLUMN_USER_NAME:
				String userName = (String) getValueAt(row, COLUMN_USER_NAME);
				if(userName != null && !userName.isEmpty()) {
					return DEFAULT_STYLE;
				}
				else {
					return PLEASE_SELECT_STYLE;
				}
			case COLUMN_COMMAND:
				String command = (String) getValueAt(row, COLUMN_COMMAND);
				if(command != null && !command.isEmpty()) {
					CellStyle style = DEFAULT_STYLE;
					return style;
				}
				else
					return PLEASE_SELECT_STYLE;
			}
		}
		catch (Exception e) {
			// nothing to do
		}
		return DEFAULT_STYLE;
	}
	/**
	 * @see StyleTableModel#isCellStyleOn()
	 */
	public boolean isCellStyleOn() {
		return true;
	}
	public CommandDataAccess getDataAccess() {
		// Built on first use from the current connection; setServerConnection sets it back to
		// null.
		if (dataAccess == null) {
			dataAccess = new CommandDataAccess(dbConnection);
		}
		return dataAccess;
	}
	public String getColumnName(int column) {
		switch(column) {
		case COLUMN_NAME :
			return LocalStrings.getString("CommandPanel.Label_Name");
		case COLUMN_OWNER :
			return LocalStrings.getString("CommandPanel.Label_Owner");
		case COLUMN_TYPE :
			return LocalStrings.getString("CommandPanel.Label_Type");
		case COLUMN_HOST :
			return LocalStrings.getString("CommandPanel.Label_Client");
		case COLUMN_USER_NAME :
			return LocalStrings.getString("CommandPanel.Label_User");
		case COLUMN_COMMAND :
			return LocalStrings.getString("CommandPanel.Label_Command");
		case COLUMN_ORIGINAL_NAME :
			// The hidden columns get fixed internal names instead of localized labels; indices
			// outside 0 to 7 get null.
			return "invisibleColumnOriginalName";
		case COLUMN_ROW_IS_CHANGED :
			return "invisibleColumn";
		}
		return null;
	}
	public Vector<String> getColumnNames() {
		Vector<String> v = new Vector<String>();
		for(int i = 0; i <= 7; i++) {
			v.add(getColumnName(i));
		}
		return v;
	}
	public void fireTableRowsInserted(int firstRow, int lastRow) {
		// DefaultTableModel's addRow and insertRow end in this call, so each insertion also sends
		// a full data-changed event and listeners refresh the whole table, not just the new rows.
		super.fireTableRowsInserted(firstRow, lastRow);
		super.fireTableDataChanged();
	}
}
