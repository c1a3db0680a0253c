/*
 * Backs an editable JIDE table of command rows with eight columns: six visible fields, a read-only
 * original name and a Boolean changed flag. It registers three String cell editors with
 * CellEditorManager under named editor contexts: a searchable host list and two multiline editors.
 * Per-cell converter contexts, cell classes and styles are answered column by column. The host
 * choices are rebuilt from the client cache of the current LocalDBConns on every call, so
 * setServerConnection changes the list offered afterwards.
 */
package de.dorrora.sesam.gui.client.commands;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.ListExComboBoxSearchable;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveCellEditor;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.MultilineTableCellEditor;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepColor;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.task.TDMultilineStringComboBox;
import de.dorrora.sesam.model.Clients;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Column indexes are the COLUMN_* constants; every switch below depends on this fixed order of 0
 * to 7.
 */
public class CommandTableModel extends DefaultTableModel implements ContextSensitiveTableModel, StyleTableModel {

	private static final long serialVersionUID = 166241689052917200L;

	private LocalDBConns dbConnection;
	private RMIDataAccess dataAccess;

	public static final int COLUMN_NAME = 0;
	public static final int COLUMN_OWNER = 1;
	public static final int COLUMN_TYPE = 2;
	public static final int COLUMN_HOST = 3;
	public static final int COLUMN_USER_NAME = 4;
	public static final int COLUMN_COMMAND = 5;
	public static final int COLUMN_ORIGINAL_NAME = 6;
	public static final int COLUMN_ROW_IS_CHANGED = 7;

	/**
	 * The connection must be non-null before a host cell asks for its converter context, because
	 * getConverterContextAt reads its client cache.
	 */
	public CommandTableModel(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		registerEditors();
	}
	
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * CellEditorManager.registerEditor is static, so each registration applies across the
	 * application for String cells with that editor context, and every new model registers the
	 * editors again.
	 */
	private void registerEditors() {
		// creates a ListComboBoxCellEditor whenever a cell with EditorContext("hostcontext") is edited.
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				// Each create() call builds a fresh editor whose combo box is not editable, shows
				// at most seven rows and gets type-ahead search through ListExComboBoxSearchable.
				ContextSensitiveCellEditor editor = new ListComboBoxCellEditor() {
					@Override
					protected ListExComboBox createListComboBox (ComboBoxModel comboboxmodel, Class<?> type) {
						ListExComboBox box = new ListExComboBox(comboboxmodel, type);
						box.setEditable(false);
						box.setMaximumRowCount(7);
						new ListExComboBoxSearchable(box);
						return box;
					}
				};
				return editor;
			}
		}, new EditorContext("hostcontext"));


		// multiline editor for the name column
		CellEditorManager.registerEditor(String.class,
				new CellEditorFactory () {
					@Override
					public
					CellEditor create () {
						return new MultilineTableCellEditor() {
							private static final long serialVersionUID = -2935077712877237897L;
							// The dialog title is read from the column header when the editor is
							// created, so it follows the current localized string for the name
							// column.
							String title = CommandTableModel.this.getColumnName(COLUMN_NAME);
							TDMultilineStringComboBox multilineStringComboBox = new TDMultilineStringComboBox(title);
							@Override
							public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
								// The combo box is loaded with the cell's current value, and
								// getCellEditorValue returns whatever item is selected when
								// editing stops.
								multilineStringComboBox.setSelectedItem(value);
								return multilineStringComboBox;
							}
							@Override
							public Object getCellEditorValue() {
								return multilineStringComboBox.getSelectedItem();
							}
						};
					}
				}, new EditorContext("name_context")
				);

		// multiline editor for the command column
		CellEditorManager.registerEditor(String.class,
				new CellEditorFactory () {
					@Override
					public
					CellEditor create () {
						return new MultilineTableCellEditor() {
							private static final long serialVersionUID = -2935077712877237897L;
							// Same pattern as the name editor, but titled with the command column
							// header and registered under "command_context".
							String title = CommandTableModel.this.getColumnName(COLUMN_COMMAND);
							TDMultilineStringComboBox multilineStringComboBox = new TDMultilineStringComboBox(title);
							@Override
							public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
								multilineStringComboBox.setSelectedItem(value);
								return multilineStringComboBox;
							}
							@Override
							public Object getCellEditorValue() {
								return multilineStringComboBox.getSelectedItem();
							}
						};
					}
				}, new EditorContext("command_context")
				);
}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case COLUMN_NAME:
		case COLUMN_OWNER:
		case COLUMN_TYPE:
		case COLUMN_HOST:
		case COLUMN_USER_NAME:
		case COLUMN_COMMAND:
		case COLUMN_ORIGINAL_NAME:
			return String.class;
		case COLUMN_ROW_IS_CHANGED:
			return Boolean.class;
		// Indexes outside 0 to 7 fall back to String rather than failing.
		default:
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Type, original name and the changed flag are read-only; all other columns, including
		// unknown indexes, are editable.
		switch(column) {
		case COLUMN_TYPE:
		case COLUMN_ORIGINAL_NAME:
		case COLUMN_ROW_IS_CHANGED:
			return false;
		default:
			return true;
		}
	}

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		switch(column) {
		case COLUMN_NAME:
			return StringConverter.CONTEXT_MULTILINE;
		// The list always starts with an empty entry so a host can be cleared. For example,
		// clients "alpha" and "beta" give ["", "alpha", "beta"]. The context name matches the
		// EditorContext of the host list editor.
		case COLUMN_HOST:
			List<String> names = new ArrayList<String>();
			names.add("");
			for (Clients cli : dbConnection.getClientsCache().getAll()) {
				names.add(cli.getName());
			}
			return new ConverterContext("hostcontext", names);
		case COLUMN_COMMAND:
			return StringConverter.CONTEXT_MULTILINE;
		// Owner, type, user and the hidden columns get no converter context.
		default:
			return null;
		}
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		return null;
	}

	private static CellStyle DEFAULT_STYLE = new CellStyle();
	private static CellStyle BLUE_STYLE = new CellStyle();
	private static CellStyle PLEASE_SELECT_STYLE = new CellStyle();
	private static CellStyle OPTIONAL_STYLE = new CellStyle();

	static {
		DEFAULT_STYLE.setForeground(Color.black);
		BLUE_STYLE.setForeground(SepColor.BLUE);

		// The colours swap when the cell is selected, so the yellow and red contrast stays
		// visible.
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
	 * Every cell gets the black-foreground default style, whatever its row or column.
	 */
	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		return DEFAULT_STYLE;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * The RMIDataAccess is built lazily from the connection held at the first call and then
	 * reused.
	 */
	public RMIDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(dbConnection);
		}
		return dataAccess;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case COLUMN_NAME:
			return LocalStrings.getString("CommandPanel.Label_Name");
		case COLUMN_OWNER:
			return LocalStrings.getString("CommandPanel.Label_Owner");
		case COLUMN_TYPE:
			return LocalStrings.getString("CommandPanel.Label_Type");
		case COLUMN_HOST:
			return LocalStrings.getString("CommandPanel.Label_Client");
		case COLUMN_USER_NAME:
			return LocalStrings.getString("CommandPanel.Label_User");
		case COLUMN_COMMAND:
			return LocalStrings.getString("CommandPanel.Label_Command");
		case COLUMN_ORIGINAL_NAME:
			// The two trailing columns carry fixed internal names instead of localized labels.
			return "invisibleColumnOriginalName";
		case COLUMN_ROW_IS_CHANGED:
			return "invisibleColumn";
		default:
			return null;
		}
	}

	/**
	 * Walks indexes 0 through COLUMN_ROW_IS_CHANGED, so the vector holds eight names in column
	 * order.
	 */
	public Vector<String> getColumnNames() {
		Vector<String> v = new Vector<String>();
		for (int i = 0 ; i <= COLUMN_ROW_IS_CHANGED ; i++) {
			v.add(getColumnName(i));
		}
		return v;
	}

	@Override
	public void fireTableRowsInserted(int firstRow, int lastRow) {
		super.fireTableRowsInserted(firstRow, lastRow);
		super.fireTableDataChanged();
	}


}
