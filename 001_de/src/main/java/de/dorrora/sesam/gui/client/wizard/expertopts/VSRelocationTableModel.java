/*
 * Backs a six-column relocation table in which each text column (source, target, datastore) is
 * followed by a combo column whose editor offers a list of choices. The constructor registers
 * three JIDE cell-editor factories under named editor contexts. getEditorContextAt hands out those
 * names for columns 1, 3 and 5, so editing one of them opens a list built from the current source,
 * target or datastore array. Callers replace those arrays through the set methods. They can also
 * supply a database connection and wizard, which initBrowser passes to a relocation browser;
 * getSelectedBrowserPath returns that browser's first selected path.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EditorStyleTableModel;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

/**
 * Table model for the VM relocation table.
 */
public class VSRelocationTableModel extends DefaultTableModel implements
        ContextSensitiveTableModel, StyleTableModel, EditorStyleTableModel, StyleModel
{
    private static final long serialVersionUID = 166241689052917200L;

    /**
     * Text columns use even indexes and each combo column sits right after its text column;
     * getColumnCount fixes the total at 6.
     */
    public static final int COLUMN_RELOC_SOURCE       = 0;
    public static final int COLUMN_RELOC_SOURCE_CB    = 1;
    public static final int COLUMN_RELOC_TARGET       = 2;
    public static final int COLUMN_RELOC_TARGET_CB    = 3;
    public static final int COLUMN_RELOC_DATASTORE    = 4;
    public static final int COLUMN_RELOC_DATASTORE_CB = 5;

    /**
     * Returned by getEditorStyleAt for every cell.
     */
    private static int       _editorStyle        = 0;

    /**
     * Default choices until the setters replace them; the leading empty string gives each list a
     * blank first entry.
     */
    private String[] relocSourcePathes = {"", "s1", "s2", "s3"};
    private String[] relocTargetPathes = {"", "t1", "t2", "t3"};
    private String[] relocDatastore =  {"", "d1", "d2", "d3"};

    private LocalDBConns dbConnection;
    private Window parent;
    private RestoreWizard restoreWizard;

    /**
     * Stays null until initBrowser runs.
     */
    PanelBrowser browserDialog;
    private VSRelocationPanel.RelocationTable relocationTable;
    /**
     * Set by the mouse listener below to the table's selected row at the last press.
     */
    private int selectedRow;


    public VSRelocationTableModel(VSRelocationPanel.RelocationTable relocationTable)
    {
        browserDialog = null;
        // Editors are registered before this model is attached, so the contexts from
        // getEditorContextAt already resolve.
        registerEditors();
        this.relocationTable = relocationTable;
        // getSelectedRow returns -1 when a press leaves no row selected, and that value is stored
        // as is.
        relocationTable.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e) {
                VSRelocationPanel.RelocationTable table = (VSRelocationPanel.RelocationTable) e.getSource();
                selectedRow = table.getSelectedRow();

            }
        });
    }

    private void registerEditors ()
    {
        // Registration goes through CellEditorManager's static methods and is keyed by String and
        // the context name, which must equal the name getEditorContextAt returns. The list comes
        // from relocSourcePathes as it is when createListComboBox runs, not from the model
        // argument. Paths set later through setSourcePathes therefore reach editors created
        // afterwards.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory()
            {
                @Override
                public CellEditor create ()
                {
                    return new ListComboBoxCellEditor()
                        {
                            private static final long serialVersionUID = 3999813843465049923L;

                            protected ListExComboBox createListComboBox (ComboBoxModel model, Class<?> type)
                            {
                                ListExComboBox cb = new ListExComboBox();
                                for (String elem : relocSourcePathes) {
                                    cb.addItem(elem);
                                }
                                return cb;
                            }
                        };
                }
            }, new EditorContext("source_path_editor"));

        // Same scheme for the target column, filled from relocTargetPathes.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory()
            {
                @Override
                public CellEditor create ()
                {
                    return new ListComboBoxCellEditor()
                        {
                            private static final long serialVersionUID = 2794482247711801774L;

                            protected ListExComboBox createListComboBox (ComboBoxModel model, Class<?> type)
                            {
                                ListExComboBox cb = new ListExComboBox();
                                for (String elem : relocTargetPathes) {
                                cb.addItem(elem);
                            }
                                return cb;
                            }   
                        };
                }
            }, new EditorContext("target_path_editor"));

        // Same scheme for the datastore column, filled from relocDatastore.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory()
            {
                @Override
                public CellEditor create ()
                {
                    return new ListComboBoxCellEditor()
                        {

                            protected ListExComboBox createListComboBox (ComboBoxModel model, Class<?> type)
                            {
                                ListExComboBox cb = new ListExComboBox();
                                for (String elem : relocDatastore) {
                                    cb.addItem(elem);
                                }
                                return cb;
                            }
                        };
                }
            }, new EditorContext("target_datastore_editor"));
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        // Every column, listed or not, is reported as String.
        switch (columnIndex)
        {
            case COLUMN_RELOC_SOURCE:
                return String.class;

            case COLUMN_RELOC_TARGET:
                return String.class;

            case COLUMN_RELOC_DATASTORE:
                return String.class;

        }

        return String.class;
    }

    /**
     * Only the datastore text column is read-only; the source and target text and all three combo
     * columns can be edited.
     */
    public boolean isCellEditable(int row, int column) {
        if (column == COLUMN_RELOC_DATASTORE)
            return false;
        else
            return true;
    };
    

    public Class<?> getCellClassAt(int row, int column)
    {
        // The cell class depends only on the column, never on the row.
        return getColumnClass(column);
    }

    public ConverterContext getConverterContextAt(int row, int column)
    {
        // Multiline conversion for the three text columns; combo columns get null.
        switch (column)
        {
            case COLUMN_RELOC_SOURCE:
                return StringConverter.CONTEXT_MULTILINE;
            case COLUMN_RELOC_TARGET:
                return StringConverter.CONTEXT_MULTILINE;

            case COLUMN_RELOC_DATASTORE:
                return StringConverter.CONTEXT_MULTILINE;
        }

        return null;
    };

    
    public EditorContext getEditorContextAt(int row, int column)
    {
        // The combo columns return the context names registered in registerEditors; the text
        // columns return null and fall back to the default String editor.
        switch (column)
        {
            case COLUMN_RELOC_SOURCE_CB:
                return new EditorContext("source_path_editor");

            case COLUMN_RELOC_TARGET_CB:
                return new EditorContext("target_path_editor");


            case COLUMN_RELOC_DATASTORE_CB:
                return new EditorContext("target_datastore_editor");
        }

        return null;
    }

    /**
     * One shared instance for every text cell, so changing it would change all of them.
     */
    private static CellStyle DEFAULT_STYLE = new CellStyle();

    public CellStyle getCellStyleAt(int row, int column)
    {
        // Both icons are fetched again on each call.
        Icon ICON_ARROW = SesamIconsFactory.getImageIcon("/images/cb_arrow.gif");
        Icon ICON_ARROWDOWN = SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
        
        // Any exception while building a style falls through to DEFAULT_STYLE, as do columns
        // outside 0 to 5.
        try {
            switch (column)
            {

                case COLUMN_RELOC_SOURCE:
                {
                    return DEFAULT_STYLE;
                }
                case COLUMN_RELOC_SOURCE_CB:
                {
                    CellStyle style = new CellStyle();
                    style.setIcon(ICON_ARROW);
                    return style;
                }
                case COLUMN_RELOC_TARGET:
                {
                    return DEFAULT_STYLE;
                }
                case COLUMN_RELOC_TARGET_CB:
                {
                    CellStyle style = new CellStyle();
                    style.setIcon(ICON_ARROW);
                    return style;
                }
                case COLUMN_RELOC_DATASTORE:
                {
                    return DEFAULT_STYLE;
                }
                case COLUMN_RELOC_DATASTORE_CB:
                {
                    CellStyle style = new CellStyle();
                    style.setIcon(ICON_ARROW);
                    return style;
                }
            }
        } catch (Exception e) {

        }
        return DEFAULT_STYLE;
    }

    public boolean isCellStyleOn()
    {
        return true;
    }

    public String getColumnName(int column)
    {
        // Combo columns have no header and get null.
        switch (column)
        {

            case COLUMN_RELOC_SOURCE:
                return LocalStrings.getString("RWExpertOptsDialog.Label_Source_VMDK");
            case COLUMN_RELOC_TARGET:
                return LocalStrings.getString("RWExpertOptsDialog.Label_Target_VMDK");

            case COLUMN_RELOC_DATASTORE:
                return LocalStrings.getString("RWExpertOptsDialog.Label_datastore");
        }

        return null;
    }

    public Vector<String> getColumnNames()
    {
        Vector<String> v = new Vector<String>();
        // The loop covers indexes 0, 1 and 2, so the vector holds the source name, null for the
        // source combo column, and the target name; the datastore name is not included.
        for (int i = 0; i <= COLUMN_RELOC_TARGET; i++)
        {
            v.add(getColumnName(i));
        }
        return v;
    }

    public void fireTableRowsInserted (int firstRow, int lastRow)
    {
        // A full data-changed event follows the insert event, so listeners refresh every row, not
        // just the inserted range.
        super.fireTableRowsInserted(firstRow, lastRow);
        super.fireTableDataChanged();
    }


    public int getEditorStyleAt(int row, int column) {
        return _editorStyle;
    }


    /**
     * Stores the reference without copying; editors created afterwards list these paths.
     */
    public void setSourcePathes (String[] pathes) {
        relocSourcePathes = pathes;
    }

    public void setTargetPathes (String[] pathes) {
        relocTargetPathes = pathes;
    }

    public void setValidDataStores(String[] dss) {
        relocDatastore = dss;
    }

    @Override
    public int getColumnCount() {
        // Always 6, whatever column identifiers DefaultTableModel holds.
        return 6;
    }

    public void setDbConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    public void setParent(Window parent) {
        this.parent = parent;
    }

    public void setRestoreWizard(RestoreWizard restoreWizard) {
        this.restoreWizard = restoreWizard;
    }

    public void initBrowser() {
        // Uses restoreWizard and dbConnection as they are at call time, so setRestoreWizard and
        // setDbConnection must come first, or null is passed. A later call replaces the earlier
        // browser.
        browserDialog = new PanelBrowser(BrowserMethods.BrowserType.RESTORE_RELOCATION_BROWSER
                ,restoreWizard, dbConnection, "", true);
    }

    public String getSelectedBrowserPath() {
        // Returns null if initBrowser has not run or nothing is selected; otherwise it returns
        // only the first selected path.
        if (browserDialog != null && browserDialog.getSelectedPathes().length > 0) {
            return browserDialog.getSelectedPathes()[0];
        }
        return null;
    }

}
