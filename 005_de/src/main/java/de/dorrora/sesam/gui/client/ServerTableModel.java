/*
 * Holds the server list shown in a table with eleven String columns, named in `inititialize` in
 * the order of the column constants. A cell becomes editable only after `setModelEditable(true)`
 * and after `setCellEditable` registers it. The connect column shows an On or Off text with a
 * green or gray icon, chosen from the row's "0"/"1" value. Its combo-box editor is registered with
 * JIDE's `CellEditorManager` for String cells under the "connect_editor" context, and
 * `getEditorContextAt` hands out that context only for the connect column.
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

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ServerTableModel extends DefaultContextSensitiveTableModel
implements ContextSensitiveTableModel, StyleTableModel,
EditorStyleTableModel, StyleModel {

    /**
     * These indices must match the order in which `inititialize` adds the column names.
     * `getCellStyleAt` and `getEditorContextAt` depend on `CONNECT_COL` pointing at the connection
     * column.
     */
    public static final int	NAME_COL			= 0;
    public static final int 	IP_ADDRESS_COL	= 1;
    public static final int 	CONNECT_COL			= 2;
    public static final int		BRAND_ID_COL		= 3;
    public static final int 	CONNECTION_TYPE_COL	= 4;
    public static final int		OS_COL			= 5;
    public static final int 	DB_PORT_COL	= 6;
    public static final int 	DB_NAME_COL	= 7;
    public static final int 	RMI_PORT_COL	= 8;
    public static final int 	COMMENT_COL	= 9;
    public static final int 	MASTER_COL = 10;
    private static final Icon ICON_GREEN = new ColorizedIcon(Color.green, true);
    private static final Icon ICON_GRAY	= new ColorizedIcon(Color.gray, true);

    /**
     * Editable cells are tracked as pairs: the entries at the same index in both vectors form one
     * cell. Disabling removes one matching pair.
     */
    Vector<Integer> rowEditable		= new Vector<Integer>();
    Vector<Integer> columnEditable	= new Vector<Integer>();

    /**
     * Stays null until `setModelEditable` is called, and `isModelEditable` reads null as false, so
     * a new model starts read-only.
     */
    private Boolean modelEditable = null;
	public static final String ON = LocalStrings.getString("OnOffListCellRenderer._On");
	public static final String OFF = LocalStrings.getString("OnOffListCellRenderer._Off");

	ListExComboBox connectCB = null;
    private boolean changed;

    public ServerTableModel() {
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
	CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
	    public CellEditor create() {
		return new ListComboBoxCellEditor() {
		    protected ListExComboBox createListComboBox(ComboBoxModel arg0, Class<?> arg1) {
		    	// The model is flagged as changed as soon as an editor combo box is built, before
		    	// the user picks any value.
		    	ServerTableModel.this.setChanged(true);
				ListExComboBox connectCB = new ListExComboBox() {
				};
		    	// The items are the raw values "0" and "1", the same strings that `getCellStyleAt`
		    	// tests for when it decides between On and Off.
		    	connectCB.addItem("0");
				connectCB.addItem("1");
		    	connectCB.setRenderer(new OnOffListCellRenderer());
		    	return connectCB;
		    }

		};
	    }
	}, new EditorContext("connect_editor"));
    }

    public boolean isModelEditable() {
	if(modelEditable == null)
	    return false;
	else return modelEditable;
    }

    /**
     * Enabling does not check for duplicates. Enabling cell (2,2) twice stores two pairs, and one
     * disable removes only the first, so the cell stays editable.
     */
    public void setCellEditable(int row, int column, boolean b) {
	if (b) {
	    rowEditable.addElement(row);
	    columnEditable.addElement(column);
	} else {
	    int i = indexOfCell(row, column);
	    if (i >= 0) {
		rowEditable.remove(i);
		columnEditable.remove(i);
	    }
	}
    }

    private int indexOfCell(int row, int column) {
	for (int i = 0; i < rowEditable.size(); i++) {
	    // Comparing the `Integer` elements with an `int` unboxes them, so the test compares values
	    // rather than object identity.
	    if (rowEditable.get(i) == row && columnEditable.get(i) == column) {
		return i;
	    }
	}
	return -1;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
	// Both conditions are needed: the model-wide flag must be on and the exact row/column pair
	// must be registered.
	if (isModelEditable()) {
	    return indexOfCell(row, column) >= 0;
	} else {
	    return false;
	}
    }

    @Override
    public CellStyle getCellStyleAt(int row, int column) {
    // The connect value of the row is read for every column, but only `CONNECT_COL` uses it. The
    // cast requires that cell to hold a String or null.
    String val = (String) getValueAt(row, CONNECT_COL);
		switch (column) {

        case CONNECT_COL: {
            CellStyle style = new CellStyle();
            style.setForeground(Color.black);
            // For example, "1" gives the On text with the green icon, while null, "0" or any other
            // string gives Off with the gray icon.
            if (val != null && val.equals("1")) {
                style.setText(ON);
                style.setIcon(ICON_GREEN);
            } else {
                style.setText(OFF);
            	style.setIcon(ICON_GRAY);
            }
            return style;
        }
	default: {
	    // A null result leaves every column except the connect column without a custom style.
	    return null;
	}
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
    public int getEditorStyleAt(int arg0, int arg1) {
	// Every cell reports editor style 0, whatever its row or column.
	return 0;
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
	switch (column) {
        case CONNECT_COL: {
            // A fresh context with the same name is enough to find the editor that
            // `registerEditor` registered under "connect_editor".
            return new EditorContext("connect_editor");
        }
        default: {
            return null;
        }
	}
    }

    /**
     * @return the changed
     */
    public boolean isChanged() {
	return changed;
    }

    /**
     * @param changed the changed to set
     */
    public void setChanged(boolean changed) {
	this.changed = changed;
    }
    @Override
    public Class<?> getCellClassAt(int row, int column) {
	return getColumnClass(column);
    }
    @Override
    public Class<?> getColumnClass(int columnIndex) {
	// Every column reports String, so JIDE looks up its String editors and converters for all
	// cells. That is why the connect editor is registered under String.class with a context.
	return String.class;
    }

    /**
     * This standalone frame shows a combo box holding "0" and "1" whose display goes through
     * `OnOffCBConverter`, which is registered for String under that converter's own context.
     */
    public static void main(String[] args) {
        ObjectConverterManager.registerConverter(String.class, new OnOffCBConverter(), OnOffCBConverter.CONTEXT);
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
