/*
 * Backs a five-column relocation table in a restore wizard, where each row pairs a source path in
 * column 0 with a target path in column 2, and columns 1, 3 and 4 hold JIDE cell editors picked by
 * editor context. The constructor registers three String editors under named contexts, and
 * getEditorContextAt maps columns to those names. A mouse listener stores the pressed row in
 * selectedRow, which the target editors read to find that row's paths. The wizard, connection,
 * parent and path lists must be set before an editor is created, because the editor factories read
 * them only at that moment.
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

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.PanelBrowser;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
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

import org.apache.commons.lang.StringUtils;

/**
 * Table model for ReloactionTable
 */
public class RelocationTableModel extends DefaultTableModel implements ContextSensitiveTableModel, StyleTableModel, EditorStyleTableModel, StyleModel {

	private static final long serialVersionUID = 166241689052917200L;

	public static final int COLUMN_RELOC_SOURCE = 0;

	public static final int COLUMN_RELOC_SOURCE_CB = 1;

	public static final int COLUMN_RELOC_TARGET = 2;

	public static final int COLUMN_RELOC_TARGET_CB = 3;

	public static final int COLUMN_RELOC_TARGET_BROWSER = 4;

	/**
	 * Returned unchanged by getEditorStyleAt for every cell, so all cells share one editor style.
	 */
	private static int _editorStyle = 0;

	/**
	 * Items of the source combo; the leading empty string gives a blank first choice, and
	 * setSourcePathes replaces the array for editors created afterwards.
	 */
	private String[] relocSourcePathes = { "", "s1", "s2", "s3" };

	/**
	 * Items of the target combo, and also its fallback whenever no row-specific items can be
	 * computed.
	 */
	private String[] relocTargetPathes = { "", "t1", "t2", "t3" };

	private String host;

	private LocalDBConns dbConnection;

	private Container parent;

	private RestoreWizard restoreWizard;

	/**
	 * Replaced each time the browser popup opens or initBrowser runs; getSelectedBrowserPath reads
	 * whichever instance was created last.
	 */
	PanelBrowser browserDialog = null;

	private RelocationPanel.RelocationTable relocationTable;

	/**
	 * Row under the last mouse press, or -1 when the table has no selection; it stays 0 until the
	 * first press.
	 */
	private int selectedRow;

	/**
	 * Table model for ReloactionTable
	 */
	public RelocationTableModel(final RelocationPanel.RelocationTable relocationTable) {
		super();
		registerEditors();
		this.relocationTable = relocationTable;
		relocationTable.addMouseListener(new MouseAdapter(){
			@Override
			public void mousePressed(MouseEvent e) {
				// The cast holds because this listener is added only to the RelocationTable passed
				// to the constructor.
				RelocationPanel.RelocationTable table = (RelocationPanel.RelocationTable) e.getSource();
				selectedRow = table.getSelectedRow();
			}
		});
	}

	/**
	 * All three factories are registered for String.class and differ only by context name; because
	 * every column reports String, the context returned by getEditorContextAt decides which
	 * factory a cell uses.
	 */
	private void registerEditors() {

		// cb source
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {

			@Override
			public CellEditor create() {
				return new ListComboBoxCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboBoxModel, Class<?> type) {
						// The supplied comboBoxModel is ignored, and the items are read from
						// relocSourcePathes each time a combo is built.
						ListExComboBox cb = new ListExComboBox();
						for (String elem : relocSourcePathes) {
							cb.addItem(elem);
						}
						return cb;
					}

				};
			}

		}, new EditorContext("source_path_editor"));

		// cb target
		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {

			@Override
			public CellEditor create() {
				return new ListComboBoxCellEditor() {
					@Override
					protected ListExComboBox createListComboBox(ComboBoxModel comboBoxModel, Class<?> type) {
						ListExComboBox cb = new ListExComboBox();
						// With no selected row there is no row to read paths from, so the combo
						// stays empty.
						if (selectedRow == -1) {
							return cb;
						}
						String sourcePath = "";
						String targetPath ="";
						String[] items = null;
						// Only Exchange Server backups compute row-specific items; other backup
						// types leave items null and fall through to the target list below.
						if (restoreWizard.getBackupType().startsWith("Exchange Server")) {
							sourcePath = (String) relocationTable.getModel().getValueAt(selectedRow,
									COLUMN_RELOC_SOURCE);
							targetPath = (String) relocationTable.getModel().getValueAt(selectedRow,
									COLUMN_RELOC_TARGET);
							if (!restoreWizard.isPathFlag() && !restoreWizard.isDumpFlag()) {
								// When either cell of the row is blank, the configured target list
								// is offered; for example, source "C:\a" with an empty target
								// gives relocTargetPathes.
								if ((StringUtils.isBlank(targetPath) || StringUtils
									.isBlank(sourcePath))
									&& relocTargetPathes != null && relocTargetPathes.length > 0) {
									items = relocTargetPathes;
								} else {
									// With both cells filled and neither the path flag nor the
									// dump flag set, the items come from PathComboBoxItems, built
									// with the target before the source.
									PathComboBoxItems pathComboBoxModel = new PathComboBoxItems(
										new String[] { targetPath, sourcePath });
									items = pathComboBoxModel.getItems();
								}
							} else {
								items = relocTargetPathes;
							}
						}
						// Fallback for non-Exchange backups and for an empty computed list.
						if(items == null || items.length == 0){
							items = relocTargetPathes;
						}
						if (items != null) {
							for (String elem : items) {
								cb.addItem(elem);
							}
						}
						return cb;
					}

				};
			}

		}, new EditorContext("target_path_editor"));

		CellEditorManager.registerEditor(String.class, new CellEditorFactory() {

			@Override
			public CellEditor create() {
				return new ExComboBoxCellEditor() {

					private static final long serialVersionUID = 7315949547060153977L;

					@Override
					public ExComboBox createExComboBox() {
						ExComboBox cb = new ExComboBox() {

							private static final long serialVersionUID = -1879576802837255924L;

							@Override
							public PopupPanel createPopupComponent() {
								if (browserDialog == null) {

								}
								// A new popup and a new PanelBrowser are built each time the
								// drop-down opens; the browser starts at the selected row's target
								// column (2), or at null when no row is selected.
								final PopupPanel popupPanel = new PopupPanel();
								int row = selectedRow;
								String targetPath = null;
								if (row > -1) {
									targetPath = (String) getValueAt(row, 2);
								}
								// The wait cursor covers the PanelBrowser construction and is
								// reset once the browser has been added.
								if (parent != null) {
									parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								}
								browserDialog = new PanelBrowser(null, restoreWizard, dbConnection, targetPath, true) {

									private static final long serialVersionUID = -4593740938008946528L;

									@Override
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
	 * Maps each path to its position as a string, for example three paths give {"0", "1", "2"};
	 * null or empty input returns null.
	 */
	private Object[] createIndex(String[] pathes) {
		if (pathes == null || pathes.length == 0) {
			return null;
		}
		int size = pathes.length;
		Object[] o = new Object[size];
		for (int i = 0; i < pathes.length; i++) {
			o[i] = String.valueOf(i);
		}
		return o;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Every branch returns String, which is why the String editors registered above apply to
		// all columns.
		switch (columnIndex) {
		case COLUMN_RELOC_SOURCE:
			return String.class;
		case COLUMN_RELOC_TARGET:
			return String.class;
		default:
			return String.class;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// The editor-only columns must also be editable, or their combos and browser could never
		// open.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getCellClassAt(int, int)
	 */
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getConverterContextAt(int, int)
	 */
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		// The two path columns and the browser column use the multiline string converter; the
		// combo columns get no converter context.
		switch (column) {
		case COLUMN_RELOC_SOURCE:
		case COLUMN_RELOC_TARGET:
		case COLUMN_RELOC_TARGET_BROWSER:
			return StringConverter.CONTEXT_MULTILINE;
		default:
			return null;
		}

	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.ContextSensitiveTableModel#getEditorContextAt(int, int)
	 */
	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		// These names must match those used in registerEditors; columns 0 and 2 return null and
		// keep the default String editor.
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
	 * Shared by the plain text columns and by any column outside 0–4; the static block sets its
	 * black foreground once at class load.
	 */
	private static CellStyle DEFAULT_STYLE = new CellStyle();
	static {
		DEFAULT_STYLE.setForeground(Color.black);
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.StyleModel#getCellStyleAt(int, int)
	 */
	@Override
	public CellStyle getCellStyleAt(int row, int column) {
		// Both icons are looked up again on every call, before the column is checked.
		Icon ICON_ARROW = SesamIconsFactory.getImageIcon("/images/cb_arrow.gif");
		Icon ICON_BROWSE = SesamIconsFactory.getImageIcon("/images/arrowdown.gif");
		try {
			// A fresh style is built for the icon columns so their icons never end up on the
			// shared DEFAULT_STYLE.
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
			}
		} catch (Exception e) {
			// this should never happen since we didn't use row/column
			// parameters here
		}

		// Reached for column indexes with no case above, and after any exception.
		return DEFAULT_STYLE;
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.StyleModel#isCellStyleOn()
	 */
	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		// Only the two path columns get a header; the editor columns return null.
		switch (column) {
		case COLUMN_RELOC_SOURCE:
			return LocalStrings.getString("RWExpertOptsDialog.Label_Files_in_this_path");
		case COLUMN_RELOC_TARGET:
			return LocalStrings.getString("RWExpertOptsDialog.Label_will_be_restored_directly");
		default:
			return null;
		}
	}

	/**
	 * Determine the column names for this model
	 *
	 * @return Vector with names of columns
	 */
	public Vector<String> getColumnNames() {
		Vector<String> v = new Vector<String>();
		// Covers columns 0 to 2, so the result has three entries with null in the middle.
		for (int i = 0; i <= 2; i++) {
			v.add(getColumnName(i));
		}
		return v;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#fireTableRowsInserted(int, int)
	 */
	@Override
	public void fireTableRowsInserted(int firstRow, int lastRow) {
		// A full data-changed event follows the insert event, so listeners redraw the whole table
		// after every insertion.
		super.fireTableRowsInserted(firstRow, lastRow);
		super.fireTableDataChanged();
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.EditorStyleTableModel#getEditorStyleAt(int, int)
	 */
	@Override
	public int getEditorStyleAt(int row, int column) {
		return _editorStyle;
	}

	/**
	 * @param pathes the relocSourcePathes to set
	 */
	public void setSourcePathes(String[] pathes) {
		// The array is stored as given; only editors created afterwards see it.
		relocSourcePathes = pathes;
	}

	/**
	 * @param pathes the relocTargetPathes to set
	 */
	public void setTargetPathes(String[] pathes) {
		relocTargetPathes = pathes;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.DefaultTableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		// Fixed at five, matching the COLUMN_ constants, whatever column identifiers
		// DefaultTableModel holds.
		return 5;
	}

	/**
	 * @param dbConnection
	 *            the dbConnection to set
	 */
	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * @param host
	 *            the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */
	public void setParent(Container parent) {
		this.parent = parent;
	}

	/**
	 * @param restoreWizard
	 *            the restoreWizard to set
	 */
	public void setRestoreWizard(RestoreWizard restoreWizard) {
		this.restoreWizard = restoreWizard;
	}

	public void initBrowser() {
		// Gives getSelectedBrowserPath a browser, starting at an empty path, before any popup has
		// opened.
		browserDialog = new PanelBrowser(null, restoreWizard,
				dbConnection, "", true);
	}

	public String getSelectedBrowserPath(){
		// Stays null when no browser has been created yet.
		String row = null;
		if(browserDialog!=null){
			row = browserDialog.getLastSelectedRow();
		}
		return row;
	}

	public void fillRelocationTableModel(String[] sourcePaths,
			String[] targetPaths) {
		// The model is cleared before the length check, so arrays of different lengths leave the
		// table empty.
		clearModel();
		int sourceSize = sourcePaths.length;
		int targetSize = targetPaths.length;
		if(sourceSize!=targetSize){
			return;
		}
		for(int i=0;i<sourcePaths.length;i++){
			String sPath = sourcePaths[i];
			String tPath = targetPaths[i];
			// Source and target go to columns 0 and 2; the combo and browser cells start null.
			addRow(new Object[]{ sPath, null, tPath, null, null});
		}
	}

	/**
	 * Removes row 0 until none remain, firing one row-removed event per row.
	 */
	private void clearModel() {
		if(getRowCount()==0){
			return;
		}
		while(getRowCount()>0){
			removeRow(0);
		}
	}
}
