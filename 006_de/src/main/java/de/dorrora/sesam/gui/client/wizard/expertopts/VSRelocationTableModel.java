/*
 * Backs a six-column relocation table in which columns 0, 2 and 4 show source path, target path
 * and datastore text, and columns 1, 3 and 5 carry a drop-down arrow and a combo-box editor. The
 * constructor registers three combo editors with JIDE's CellEditorManager under named editor
 * contexts. getEditorContextAt hands back contexts with the same names for the combo columns, so
 * each of those columns gets its own editor. Each editor fills its list from the model's current
 * choice array when the combo is built, so the setters change the choices of combos created
 * afterwards. A path browser can be created once the restore wizard and database connection have
 * been set, and its first selection read back.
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

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

public class VSRelocationTableModel extends DefaultTableModel implements ContextSensitiveTableModel, StyleTableModel, EditorStyleTableModel, StyleModel {
	
    private static final long serialVersionUID = 166241689052917200L;

	// Columns

	/** Reloc Source Path */
	public static final int COLUMN_RELOC_SOURCE = 0;
	/** Reloc Source Path CB */
	public static final int COLUMN_RELOC_SOURCE_CB = 1;
	/** Reloc Target Path */
	public static final int COLUMN_RELOC_TARGET = 2;
	/** Reloc Target Path CB */
	public static final int COLUMN_RELOC_TARGET_CB = 3;
	/** Reloc Datastore */
	public static final int COLUMN_RELOC_DATASTORE = 4;
	/** Reloc Datastore CB */
	public static final int COLUMN_RELOC_DATASTORE_CB = 5;

	/**
	 * Static, so shared by every instance; getEditorStyleAt returns it for every cell.
	 */
	private static int _editorStyle = 0;

	/**
	 * Initial choice lists; setSourcePathes, setTargetPathes and setValidDataStores replace the
	 * whole array rather than its entries.
	 */
	private String[] relocSourcePathes = { "", "s1", "s2", "s3" };
	private String[] relocTargetPathes = { "", "t1", "t2", "t3" };
	private String[] relocDatastore = { "", "d1", "d2", "d3" };

	private LocalDBConns dbConnection;
	private RestoreWizard restoreWizard;
	PanelBrowser browserDialog = null;

	/**
	 * The table argument is not used; construction only registers the editors.
	 */
	public VSRelocationTableModel(VSRelocationPanel.RelocationTable relocationTable) {
		registerEditors();
	}

	private void registerEditors() {

		// Each factory builds a new ListComboBoxCellEditor whose combo ignores the supplied model
		// and adds the entries of the enclosing model's array as read at build time, so a later
		// setter call affects only combos built afterwards.
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new ListComboBoxCellEditor() {

					private static final long serialVersionUID = 3999813843465049923L;

					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
						ListExComboBox cb = new ListExComboBox();

						for (String elem : relocSourcePathes) {
							cb.addItem(elem);
						}
						return cb;
					}
				};
			}
		}, new EditorContext("source_path_editor"));

		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new ListComboBoxCellEditor() {

					private static final long serialVersionUID = 2794482247711801774L;

					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
						ListExComboBox cb = new ListExComboBox();

						for (String elem : relocTargetPathes) {
							cb.addItem(elem);
						}
						return cb;
					}
				};
			}
		}, new EditorContext("target_path_editor"));

		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new ListComboBoxCellEditor() {

					private static final long serialVersionUID = -3521550106881489721L;

					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel model, Class<?> type) {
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

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Every column, including the default branch, reports String, so all three String editors
		// registered above are candidates and only the editor context tells them apart.
		switch (columnIndex) {
		case COLUMN_RELOC_SOURCE:
			return String.class;
		case COLUMN_RELOC_TARGET:
			return String.class;
		case COLUMN_RELOC_DATASTORE:
			return String.class;
		default:
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the datastore text column is locked; the datastore combo column 5 stays editable,
		// so a datastore can still be picked there.
		if (column == COLUMN_RELOC_DATASTORE) {
			return false;
		}
		return true;
	}

	@Override
	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}

	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// Text columns render as multi-line strings; combo columns and out-of-range indices get no
		// converter context.
		switch (column) {
		case COLUMN_RELOC_SOURCE:
			return StringConverter.CONTEXT_MULTILINE;
		case COLUMN_RELOC_TARGET:
			return StringConverter.CONTEXT_MULTILINE;
		case COLUMN_RELOC_DATASTORE:
			return StringConverter.CONTEXT_MULTILINE;
		default:
			return null;
		}
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		// The names here must match those passed in registerEditors; text columns return null, so
		// no named editor is chosen for them.
		switch (column) {
		case COLUMN_RELOC_SOURCE_CB:
			return new EditorContext("source_path_editor");
		case COLUMN_RELOC_TARGET_CB:
			return new EditorContext("target_path_editor");
		case COLUMN_RELOC_DATASTORE_CB:
			return new EditorContext("target_datastore_editor");
		default:
			return null;
		}
	}

	private static CellStyle DEFAULT_STYLE = new CellStyle();

	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		// The arrow icon is looked up at size 16 on every call, even for text columns that do not
		// use it.
		Icon ICON_ARROW = ImageRegistry.getInstance().getImageIcon ("cb_arrow",16);

		try {
			switch (column) {
			case COLUMN_RELOC_SOURCE:
			case COLUMN_RELOC_TARGET:
			case COLUMN_RELOC_DATASTORE:
				return DEFAULT_STYLE;

			case COLUMN_RELOC_SOURCE_CB:
			case COLUMN_RELOC_TARGET_CB:
			case COLUMN_RELOC_DATASTORE_CB:
				// A fresh style per call keeps the icon off the shared DEFAULT_STYLE.
				CellStyle style = new CellStyle();
				style.setIcon(ICON_ARROW);
				return style;
			}
		} catch (Exception e) {
		}
		// Reached for indices outside 0 to 5 and when building the icon style throws, since that
		// exception is discarded.
		return DEFAULT_STYLE;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public String getColumnName(int column) {
		switch(column) {
		case COLUMN_RELOC_SOURCE:
			return I18n.get("RWExpertOptsDialog.Label.SourceVmdk");
		case COLUMN_RELOC_TARGET:
			return I18n.get("RWExpertOptsDialog.Label.TargetVmdk");
		case COLUMN_RELOC_DATASTORE:
			return I18n.get("RWExpertOptsDialog.Label.Datastore");
		}
		// Combo columns 1, 3 and 5 have no header text.
		return null;
	}

	public Vector<String> getColumnNames() {
		Vector<String> v = new Vector<>();
		// Runs for indices 0, 1 and 2, so the result holds three entries, the middle one being the
		// null name of column 1.
		for (int i=COLUMN_RELOC_SOURCE;i<=COLUMN_RELOC_TARGET;i++) {
			v.add(getColumnName(i));
		}
		return v;
	}
	
	@Override
	public void fireTableRowsInserted(int firstRow, int lastRow) {
		super.fireTableRowsInserted(firstRow, lastRow);
		// A full data-changed event follows the insert event, so listeners refresh the whole table
		// after each insertion.
		super.fireTableDataChanged();
	}

	@Override
	public int getEditorStyleAt(int row, int column) {
		return _editorStyle;
	}

	/**
	 * @param pathes the relocSourcePathes to set
	 */
	public void setSourcePathes(String[] pathes) {
		// Keeps the caller's array itself, so later changes to its elements show in combos built
		// afterwards.
		relocSourcePathes = pathes;
	}

	/**
	 * @param pathes the relocTargetPathes to set
	 */
	public void setTargetPathes(String[] pathes) {
		relocTargetPathes = pathes;
	}

	/**
	 * @param dss the relocDatastore to set
	 */
	public void setValidDataStores(String[] dss) {
		relocDatastore = dss;
	}

	@Override
	public int getColumnCount() {
		// Fixed at six to match the column constants 0 to 5, whatever column identifiers the base
		// model holds.
		return 6;
	}

	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection =  dbConnection;
	}

	public void setRestoreWizard(RestoreWizard restoreWizard) {
		this.restoreWizard = restoreWizard;
	}

	public void initBrowser() {
		// Uses whatever wizard and connection have been set so far; call setRestoreWizard and
		// setDbConnection first, otherwise null is passed for them.
		browserDialog = new PanelBrowser(BrowserMethods.BrowserType.RESTORE_RELOCATION_BROWSER, restoreWizard, dbConnection, "", true);
	}

	public String getSelectedBrowserPath() {
		// Returns null when initBrowser has not run or nothing is selected; with several
		// selections only the first is returned.
		if (browserDialog != null && browserDialog.getSelectedPathes().length > 0) {
			return browserDialog.getSelectedPathes()[0];
		}
		return null;
	}
}
