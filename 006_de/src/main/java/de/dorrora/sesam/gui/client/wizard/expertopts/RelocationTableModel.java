/*
 * Backs a five-column relocation grid in which the source and target path columns are each
 * followed by a combo-box editor column, and a last column opens a file browser. The constructor
 * registers three JIDE cell editors under named editor contexts, and getEditorContextAt maps
 * columns 1, 3 and 4 to those names. A mouse listener stores the pressed row in selectedRow, which
 * the editors read when they build their combo boxes and popups. The target combo and the browser
 * read restoreWizard, dbConnection and parent, so the setters must run before those cells are
 * edited. fillRelocationTableModel replaces all rows with paired source and target paths.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.combobox.ExComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EditorStyleTableModel;
import com.jidesoft.grid.ExComboBoxCellEditor;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.models.PathComboBoxItems;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Creates the table model for the relocation panel on the expert options dialog of
 * the restore wizard.
 */
public class RelocationTableModel extends DefaultTableModel implements
               ContextSensitiveTableModel, StyleTableModel, EditorStyleTableModel,
               StyleModel {

    /**
     * Auto-generated serialVersionUID
     */
    private static final long serialVersionUID = 166241689052917200L;

    /**
     * Column indices. Only columns 0 and 2 hold path values; 1, 3 and 4 carry only an editor and
     * start out null. getColumnCount must stay in step with these five indices.
     */
    public static final int COLUMN_RELOC_SOURCE        = 0;
    public static final int COLUMN_RELOC_SOURCE_CB     = 1;
    public static final int COLUMN_RELOC_TARGET        = 2;
    public static final int COLUMN_RELOC_TARGET_CB     = 3;
    public static final int COLUMN_RELOC_TARGET_BROWSER= 4;

    /**
     * Static, so every instance shares it, and getEditorStyleAt returns it for every cell.
     */
    private static int _editorStyle = 0;

    // Default entries offered by the source and target path combo boxes
    private String[] relocSourcePathes  = new String[] {"","s1", "s2", "s3"};
    /**
     * Default target entries, used by the target combo whenever no items are derived from the
     * selected row.
     */
    private String[] relocTargetPathes  = new String[] {"","t1", "t2", "t3"};;

    private LocalDBConns dbConnection;

    // Container whose cursor is switched while the browser is being created
    private Container parent;
    private RestoreWizard restoreWizard;

    /**
     * The most recently created browser panel. Popup creation and initBrowser each replace it, and
     * getSelectedBrowserPath reads whichever one is current.
     */
    PanelBrowser browserDialog = null;

    /**
     * Reference to the table.
     */
    private final RelocationPanel.RelocationTable relocationTable;

    /**
     * Common selected row.
     */
    private int selectedRow;

    /**
     * registerEditors can run before relocationTable is assigned, because the factories read
     * fields only later, when an editor is actually created.
     */
    public RelocationTableModel(RelocationPanel.RelocationTable relocationTable) {
        registerEditors();
        this.relocationTable = relocationTable;
        relocationTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                RelocationPanel.RelocationTable table = (RelocationPanel.RelocationTable) e.getSource();
                // Holds -1 when the press leaves no row selected; both path editors and the
                // browser popup check for that value.
                selectedRow = table.getSelectedRow();
            }
        });
    }

    /**
     * Registers cell editors.
     */
    private void registerEditors() {
        // The factories are inner classes of this instance, so the editors they create read this
        // model's current fields rather than copies.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {

                return new ListComboBoxCellEditor() {
                    /**
                     * Auto-generated UID
                     */
                    private static final long serialVersionUID = 2637193510837499092L;

                    /**
                     * Fills the combo box with the source paths.
                     */
                    @Override
                    protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
                        // The passed model is ignored. A new combo is filled from
                        // relocSourcePathes each time, so setSourcePathes affects every editor
                        // created after the call.
                        ListExComboBox cb = new ListExComboBox();
                        // isNotEmpty is false for both null and empty arrays, which yields an
                        // empty combo box instead of an exception.
                        if (ArrayUtils.isNotEmpty(relocSourcePathes)) {
                            for (String elem : relocSourcePathes) {
                                cb.addItem(elem);
                            }
                        }
                        return cb;
                    }
                };

            }

        }, new EditorContext("source_path_editor"));
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {

                return new ListComboBoxCellEditor() {
                    /**
                     * Auto-generated UID
                     */
                    private static final long serialVersionUID = 236553429423587965L;

                    /**
                     * Fills the combo box with the target paths for the selected row.
                     */
                    @Override
                    protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
                        // no row selected: return an empty combo box
                        ListExComboBox cb = new ListExComboBox();
                        // Without a selected row there is no source or target to derive items
                        // from.
                        if (selectedRow == -1) {
                            return cb;
                        }
                        String sourcePath = "";
                        String targetPath = "";
                        String[] items = null;
                        // The comparison works on the string forms with startsWith, so any backup
                        // type whose text begins with the Exchange 2007/2010 name takes this
                        // branch.
                        if (restoreWizard.getBackupType().toString().startsWith(BackupType.EXCHANGE_SERVER_2007_2010.toString())) {
                            // Exchange 2007/2010 backup: items are derived from the
                            //    target and source path of the selected row
                            sourcePath = (String) relocationTable.getModel().getValueAt(selectedRow, COLUMN_RELOC_SOURCE);
                            targetPath = (String) relocationTable.getModel().getValueAt(selectedRow, COLUMN_RELOC_TARGET);
                            // The target path is passed first and the source path second; the
                            // combo lists whatever items PathComboBoxItems produces from that
                            // pair.
                            PathComboBoxItems pathComboBoxModel = new PathComboBoxItems(new String[] {targetPath, sourcePath});
                            items = pathComboBoxModel.getItems();
                        }
                        // This covers non-Exchange backups as well as Exchange rows that produced
                        // no items.
                        if (items == null || items.length == 0) {
                            // fall back to the default target paths
                            items = relocTargetPathes;
                        }
                        if (ArrayUtils.isNotEmpty(items)) {
                            for (String elem : items) {
                                cb.addItem(elem);
                            }
                        }
                        return cb;
                    }
                };

            }

        }, new EditorContext("target_path_editor"));
        // The browser editor is an ExComboBox whose popup is a PanelBrowser instead of a list.
        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {

                return new ExComboBoxCellEditor() {
                    /**
                     * Auto-generated UID
                     */
                    private static final long serialVersionUID = 7315949547060153977L;

                    @Override
                    public ExComboBox createExComboBox() {
                        ExComboBox cb = new ExComboBox() {
                            /**
                             * Auto-generated UID
                             */
                            private static final long serialVersionUID = -1879576802837255924L;

                            /* (non-Javadoc)
                             * @see com.jidesoft.combobox.ExComboBox#createPopupComponent()
                             */
                            @Override
                            public PopupPanel createPopupComponent() {
                                // the logic is embedded in the PanelBrowser class,
                                // here we only get the returned jPanelBrowser and deliver it to the GUI...
                                if (browserDialog == null) {
                                }
                                final PopupPanel popupPanel = new PopupPanel();
                                // The row is read once, so the browser opens at the target of the
                                // row that was pressed before the popup was built.
                                int row = selectedRow;
                                String targetPath = null;
                                if (row > -1) {
                                    // get the target path of the current row
                                    targetPath = (String) getValueAt(row, COLUMN_RELOC_TARGET);
                                }
                                // The wait cursor is shown only while the PanelBrowser is being
                                // constructed, and the default cursor is restored after it is
                                // added to the popup.
                                if (parent != null) {
                                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                }
                                // A new browser is built on every popup, starting at targetPath
                                // (null when no row is selected). It also replaces browserDialog,
                                // so getSelectedBrowserPath reports from this newest browser.
                                browserDialog = new PanelBrowser(BrowserMethods.BrowserType.UNDEFINED, restoreWizard, dbConnection, targetPath, true) {

                                    /**
                                     * Auto-generated UID
                                     */
                                    private static final long serialVersionUID = -4593740938008946528L;

                                    // Choosing a row in the browser sets the popup's selected
                                    // object to null.
                                    public void actionAfterSelectRow() {
                                        popupPanel.setSelectedObject(null);
                                    }

                                };
                                popupPanel.add(browserDialog);
                                if (parent != null) {
                                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                }
                                return popupPanel;
                            }
                        };
                        return cb;
                    }
                };

            }

        }, new EditorContext("target_path_browser"));
    }

    /**
     * Every column, including the editor columns, reports String, and that type is what the three
     * registered editors are keyed on.
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case COLUMN_RELOC_SOURCE:
                return String.class;
            case COLUMN_RELOC_TARGET:
                return String.class;
            default:
                return String.class;
        }
    }

    public boolean isCellEditable(int row, int column) {
        return true;
    }

    /**
     * Each cell uses its column's class; together with the editor context this decides which
     * registered editor a cell gets.
     */
    @Override
    public Class<?> getCellClassAt(int row, int column) {
        return getColumnClass(column);
    }

    /**
     * Columns 0, 2 and 4 use the multiline string converter; the combo columns 1 and 3 get null.
     */
    public ConverterContext getConverterContextAt(int row, int column) {
        switch (column) {
            case COLUMN_RELOC_SOURCE:
                return StringConverter.CONTEXT_MULTILINE;
            case COLUMN_RELOC_TARGET:
                return StringConverter.CONTEXT_MULTILINE;
            case COLUMN_RELOC_TARGET_BROWSER:
                return StringConverter.CONTEXT_MULTILINE;
            default:
                return null;
        }
    }

    /**
     * The names must match the contexts used in registerEditors exactly. Columns 0 and 2 return
     * null, so no named editor is requested for them.
     */
    public EditorContext getEditorContextAt(int row, int column) {
        switch (column) {
            case COLUMN_RELOC_SOURCE_CB:
                return new EditorContext("source_path_editor");
            case COLUMN_RELOC_TARGET_CB:
                return new EditorContext("target_path_editor");
            case COLUMN_RELOC_TARGET_BROWSER:
                return new EditorContext("target_path_browser");
            default:
                return null;
        }
    }

    /**
     * One shared style with a black foreground, used for the plain path columns and as the
     * fallback. It is never given an icon, so sharing it is harmless.
     */
    private static CellStyle DEFAULT_STYLE = new CellStyle();
    static {
        DEFAULT_STYLE.setForeground(Color.black);
    }

    public CellStyle getCellStyleAt(int row, int column) {
        // Both icons are fetched from the registry on every call.
        final Icon ICON_ARROW = ImageRegistry.getInstance().getImageIcon("cb_arrow", 16);
        final Icon ICON_BROWSE = ImageRegistry.getInstance().getImageIcon("arrowdown", 16);
        try   {
            // Icon columns get a fresh style each time so that setIcon never alters the shared
            // DEFAULT_STYLE.
            CellStyle style = new CellStyle();
            style.setForeground(Color.black);
            switch (column) {
                case COLUMN_RELOC_SOURCE:
                    return DEFAULT_STYLE;
                case COLUMN_RELOC_SOURCE_CB:
                    style.setIcon(ICON_ARROW);
                    return style;
                case COLUMN_RELOC_TARGET:
                    return DEFAULT_STYLE;
                case COLUMN_RELOC_TARGET_CB:
                    style.setIcon(ICON_ARROW);
                    return style;
                case COLUMN_RELOC_TARGET_BROWSER:
                    style.setIcon(ICON_BROWSE);
                    return style;
                default:
            }
        } catch (Exception e) {
        }
        // Reached for unknown columns and whenever an exception is swallowed above, so callers
        // always receive a non-null style.
        return DEFAULT_STYLE;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    /**
     * Only columns 0 and 2 have headers; the editor columns return null.
     */
    public String getColumnName(int column) {
        switch (column) {
            case COLUMN_RELOC_SOURCE:
                return I18n.get("RWExpertOptsDialog.Label.FilesInThisPath");
            case COLUMN_RELOC_TARGET:
                return I18n.get("RWExpertOptsDialog.Label.WillBeRestoredDirectly");
            default:
                return null;
        }
    }

    /**
     * The loop covers indices 0 to 2, so the vector holds three entries: the source label, null
     * for column 1, and the target label.
     */
    public Vector<String> getColumnNames() {
        Vector<String> v = new Vector<String>();
        for (int i = COLUMN_RELOC_SOURCE; i <= COLUMN_RELOC_TARGET ; i++) {
            v.add(getColumnName(i));
        }
        return v;
    }

    @Override
    public void fireTableRowsInserted(int firstRow, int lastRow) {
        // After the normal insert event, a data-changed event follows, so listeners fully refresh
        // after every addRow, including each row added by fillRelocationTableModel.
        super.fireTableRowsInserted(firstRow, lastRow);
        super.fireTableDataChanged();
    }

    /* (non-Javadoc)
     * @see com.jidesoft.grid.EditorStyleTableModel#getEditorStyleAt(int, int)
     */
    public int getEditorStyleAt(int row, int column) {
        // the same editor style for all cells
        return _editorStyle;
    }

    /**
     * @param pathes the relocSourcePathes to set
     */
    public void setSourcePathes(String[] pathes) {
        // The array is stored as given and is read the next time a source editor is created.
        this.relocSourcePathes = pathes;
    }

    /**
     * @return the relocSourcePathes
     */
    public String[] getRelocSourcePathes() {
        return relocSourcePathes;
    }

    /**
     * @param pathes the relocTargetPathes to set
     */
    public void setTargetPathes(String[] pathes) {
        // Stored as given; it serves as the fallback list of the target combo.
        this.relocTargetPathes = pathes;
    }

    /**
     * @return the relocTargetPathes
     */
    public String[] getRelocTargetPathes() {
        return relocTargetPathes;
    }

    /**
     * Returns the count of columns.
     */
    public int getColumnCount() {
        // Fixed at five regardless of the column identifiers DefaultTableModel holds, so the five
        // COLUMN_ constants define the table's width.
        return 5;
    }

    /**
     * @param dbConnection the dbConnection to set
     */
    public void setDbConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * @param parent the parent to set
     */
    public void setParent(Container parent) {
        this.parent = parent;
    }

    /**
     * @param restoreWizard the restoreWizard to set
     */
    public void setRestoreWizard(RestoreWizard restoreWizard) {
        this.restoreWizard = restoreWizard;
    }

    public void initBrowser() {
        // Creates a browser at an empty start path, so getSelectedBrowserPath has an instance to
        // query before any popup is opened.
        browserDialog = new PanelBrowser(BrowserMethods.BrowserType.UNDEFINED, restoreWizard, dbConnection, "", true);
    }

    /**
     * Returns null while no browser exists; otherwise it returns the current browser's last
     * selected row.
     */
    public String getSelectedBrowserPath() {
        String path = null;
        if (browserDialog != null){
            path = browserDialog.getLastSelectedRow();
        }
        return path;
    }

    public void fillRelocationTableModel(String[] sourcePaths, String[] targetPaths) {
        // remove all rows
        clearModel();
        // clearModel has already run, so when the lengths differ the table is left empty. For
        // example, two sources and three targets yield zero rows.
        int sourceSize = sourcePaths.length;
        int targetSize = targetPaths.length;
        if (sourceSize != targetSize) {
            // a faulty configuration, both should be equal,
            // we won't display any entry (inconsistent state)
            return;
        }
        // and now continue working with the right string lists
        for (int i=0; i<sourcePaths.length; i++) {
            String sPath = sourcePaths[i];
            String tPath = targetPaths[i];
            // Only the source and target columns (0 and 2) receive values. The combo and browser
            // columns start empty, for example sources {"a","b"} and targets {"x","y"} give the
            // rows (a, x) and (b, y).
            this.addRow(new Object[] {sPath, null, tPath, null, null});
        }
    }
    /**
     * Removes row 0 once for each row counted at the start, which empties the table whatever its
     * size. An empty table returns at once without firing any event.
     */
    private void clearModel(){
        if (getRowCount()==0) return;
        for(int i=getRowCount();i>0;i--)
            this.removeRow(0);
    }
}
