/*
 * Backs the relocation table with five columns: source text, source combo, target text, target
 * combo and target browser. Columns 1, 3 and 4 act as editor cells whose values
 * RelocationTable.setValueAt redirects into text columns 0 and 2. Three JIDE String editors are
 * registered under named editor contexts, and getEditorContextAt maps columns to them. The editors
 * use the path arrays set through setSourcePathes and setTargetPathes, the last clicked row, and
 * the wizard and database context the panel provides. The browser editor shows nothing until
 * initBrowser has created a PanelBrowser, whose last selected row getSelectedBrowserPath reads
 * back.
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
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.CellEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

public class RelocationTableModel extends DefaultTableModel implements
		ContextSensitiveTableModel, StyleTableModel, EditorStyleTableModel,
		StyleModel {

	private static final long serialVersionUID = 166241689052917200L;

	public static final int COLUMN_RELOC_SOURCE = 0;
	public static final int COLUMN_RELOC_SOURCE_CB = 1;
	public static final int COLUMN_RELOC_TARGET = 2;
	public static final int COLUMN_RELOC_TARGET_CB = 3;
	public static final int COLUMN_RELOC_TARGET_BROWSER = 4;
	private static int _editorStyle = 0;
	

	/**
	 * Default items for the source editor until setSourcePathes replaces them.
	 */
	private String[] relocSourcePathes = new String[] { "", "s1", "s2", "s3" };
	private String[] relocTargetPathes = new String[] { "", "t1", "t2", "t3" };
	private String host;
	private LocalDBConns dbConnection;
	private Window parent;
	private RestoreWizard restoreWizard;
	PanelBrowser browserDialog = null;
	private RelocationPanel.RelocationTable relocationTable;
	/**
	 * Row under the last mouse press; the target editors read it. It starts at 0 and changes only
	 * on mouse presses, not on keyboard moves.
	 */
	private int selectedRow;

	public RelocationTableModel(RelocationPanel.RelocationTable relocationTable) {
		registerEditors();
		this.relocationTable = relocationTable;
		
		// Tracks the clicked row, because the editors are created without being told which row
		// they edit.
		relocationTable.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				RelocationPanel.RelocationTable table = (RelocationPanel.RelocationTable)e.getSource();
					RelocationTableModel.this.selectedRow = table.getSelectedRow();	
			}
		});
	}

	private void registerEditors() {

		// Source Editor

		CellEditorManager.registerEditor(String.class,
				new CellEditorFactory() {

					@Override
					public CellEditor create() {
						return new ListComboBoxCellEditor() {
							@Override
							protected ListExComboBox createListComboBox(
									ComboBoxModel comboBoxModel,
									Class<?> itemType) {
								// Ignores the supplied ComboBoxModel and fills the combo from
								// relocSourcePathes as it is when the editor is created.
								ListExComboBox cb = new ListExComboBox();
								for (String elem : relocSourcePathes) {
									cb.addItem(elem);
								}
								return cb;
							}
						};
					}
				}, new EditorContext("source_path_editor"));

		CellEditorManager.registerEditor(String.class,
				new CellEditorFactory() {

					@Override
					public CellEditor create() {
						return new ListComboBoxCellEditor() {
							@Override
							protected ListExComboBox createListComboBox(
									ComboBoxModel comboBoxModel,
									Class<?> itemType) {
								ListExComboBox cb = new ListExComboBox();
								// With no clicked row the target combo is empty.
								if (selectedRow ==-1) {
									return cb;
								}
								
								String sourcePath = "";
								String targetPath="";
								String[] items = null;
								
								// restoreWizard must have been set through setRestoreWizard before
								// this editor opens. For Exchange Server backups the items come
								// from the row's current target and source paths.
								if (restoreWizard.getBackupType().startsWith(
										"Exchange Server")) {
									sourcePath = (String) relocationTable.getModel().getValueAt(selectedRow, 0);
									targetPath = (String) relocationTable.getModel().getValueAt(selectedRow, 2);
									PathComboBoxItems pathComboBoxModel = new PathComboBoxItems(new String[]{targetPath,sourcePath});									
									items = pathComboBoxModel.getItems();
								}
								// If there are no row-specific items, falls back to the configured
								// target path list.
								if(items == null || items.length==0 ){
									items = relocTargetPathes;
								}
								for(String elem: items){
									cb.addItem(elem);
								}
								return cb;
							}
						};
					}
				}, new EditorContext("target_path_editor"));

		CellEditorManager.registerEditor(String.class,
				new CellEditorFactory() {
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
										// No popup content until initBrowser has created the first
										// browser.
										if (browserDialog == null) {
											return null;
										}
										final PopupPanel popupPanel = new PopupPanel();
										int row = selectedRow;
										String targetPath = null;
										if (row > -1)
											targetPath = (String) RelocationTableModel.this.getValueAt(
													row, COLUMN_RELOC_TARGET);

										// Each popup builds a fresh browser that opens at the
										// clicked row's target path. It replaces browserDialog, so
										// getSelectedBrowserPath reads this newest one.
										browserDialog = new PanelBrowser(
												null,
												restoreWizard,
												dbConnection, targetPath, true) {
											private static final long serialVersionUID = -4593740938008946528L;

											@Override
											public void actionAfterSelectRow() {
												// Clears the popup's selected object.
												// RelocationTable.setValueAt treats a null or empty
												// value on the browser column as a cue to fetch
												// getSelectedBrowserPath.
												popupPanel
														.setSelectedObject(null);
											}
										};
										popupPanel.add(browserDialog);
										return popupPanel;
									}
								};

								return cb;
							}
						};
					}
				}, new EditorContext("target_path_browser"));

	}

	@SuppressWarnings("unused")
	private Object[] createIndex(String[] pathes) {
		if (pathes == null || pathes.length == 0)
			return null;
		else {
			int size = pathes.length;
			Object[] o = new Object[size];
			for (int i = 0; i < pathes.length; i++)
				o[i] = String.valueOf(i);

			return o;
		}
	}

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

	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}

	/**
	 * Columns 0, 2 and 4 use JIDE's multiline string converter; the other columns get no converter
	 * context.
	 */
	public ConverterContext getConverterContextAt(int row, int column) {
		switch (column) {
		case COLUMN_RELOC_SOURCE:
			return StringConverter.CONTEXT_MULTILINE;
		case COLUMN_RELOC_TARGET:
			return StringConverter.CONTEXT_MULTILINE;
		case COLUMN_RELOC_TARGET_BROWSER:
			return StringConverter.CONTEXT_MULTILINE;

		}
		return null;
	}

	public EditorContext getEditorContextAt(int row, int column) {
		// Columns 0 and 2 return null, so they fall back to the default String editor rather than
		// one of the three registered here.
		switch (column) {
		case COLUMN_RELOC_SOURCE_CB:
			return new EditorContext("source_path_editor");
		case COLUMN_RELOC_TARGET_CB:
			return new EditorContext("target_path_editor");
		case COLUMN_RELOC_TARGET_BROWSER:
			return new EditorContext("target_path_browser");
		}
		return null;
	}

	/**
	 * One shared style instance is returned for many cells, so callers must not change it.
	 */
	private static CellStyle DEFAULT_STYLE = new CellStyle();
	static {
		DEFAULT_STYLE.setForeground(Color.black);
	};

	public CellStyle getCellStyleAt(int row, int column) {

		Icon ICON_ARROW = SesamIconsFactory.getImageIcon("/images/cb_arrow.gif");
		Icon ICON_BROWSE = SesamIconsFactory.getImageIcon("/images/arrowdown.gif");

		try {
			CellStyle style = new CellStyle();
			style.setForeground(Color.black);
			switch (column) {
			case COLUMN_RELOC_SOURCE:
				return DEFAULT_STYLE;
			case COLUMN_RELOC_SOURCE_CB:
			case COLUMN_RELOC_TARGET_CB:
				style.setIcon(ICON_ARROW);
				return style;
			case COLUMN_RELOC_TARGET:
				return DEFAULT_STYLE;
			case COLUMN_RELOC_TARGET_BROWSER:
				style.setIcon(ICON_BROWSE);
				return style;
			default:
				break;
			}
		} catch (Exception ignore) {
		}
		return DEFAULT_STYLE;
	}

	public boolean isCellStyleOn() {
		return true;
	}

	/**
	 * Only columns 0 and 2 have headers; the narrow editor columns get null.
	 */
	public String getColumnName(int column) {
		switch (column) {
		case COLUMN_RELOC_SOURCE:
			return LocalStrings
					.getString("RWExpertOptsDialog.Label_Files_in_this_path");
		case COLUMN_RELOC_TARGET:
			return LocalStrings
					.getString("RWExpertOptsDialog.Label_will_be_restored_directly");
		}
		return null;
	}

	public Vector<String> getColumnNames() {

		Vector<String> v = new Vector<String>();
		for (int i = 0; i <= COLUMN_RELOC_TARGET; i++) {
			v.add(getColumnName(i));
		}
		return v;
	}

	@Override
	public void fireTableRowsInserted(int firstRow, int lastRow) {
		// Every row insertion also fires a full data change, so listeners refresh the whole table,
		// and a JTable drops its selection after each addRow.
		super.fireTableRowsInserted(firstRow, lastRow);
		super.fireTableDataChanged();
	}

	/* (non-Javadoc)
	 * @see com.jidesoft.grid.EditorStyleTableModel#getEditorStyleAt(int, int)
	 */
	@Override
	public int getEditorStyleAt(int rowIndex, int columnIndex) {
		// Always returns the static _editorStyle, which is 0 and is not changed in this class.
		return _editorStyle;
	}

	public void setSourcePathes(String[] pathes) {
		relocSourcePathes = pathes;

	}

	public void setTargetPathes(String[] pathes) {
		relocTargetPathes = pathes;
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	public void setDbConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setParent(Window parent) {
		this.parent = parent;
	}

	public void setRestoreWizard(RestoreWizard restoreWizard) {
		this.restoreWizard = restoreWizard;
	}

	public void initBrowser() {
		// Creates the first browser, with an empty start path; this allows the browser popup to
		// show content.
		browserDialog = new PanelBrowser(null, restoreWizard, dbConnection, "",	true);
	}

	public String getSelectedBrowserPath() {
		// Returns null until initBrowser has run, or when the browser has no selected row.
		String row = null;
		if (browserDialog != null)
			row = browserDialog.getLastSelectedRow();
		return row;
	}

	public void fillRelocationTableModel(String[] sourcePaths,
			String[] targetPaths) {
		// Clears first, so mismatched array lengths leave an empty table rather than the old rows.
		clearModel();
		int sourceSize = sourcePaths.length;
		int targetSize = targetPaths.length;
		if (sourceSize != targetSize)
			return;
		else {
			for (int i = 0; i < sourcePaths.length; i++) {
				String sPath = sourcePaths[i];
				String tPath = targetPaths[i];
				// Editor cells are null here, while the panel's addRow uses empty strings; both
				// count as empty in RelocationTable.setValueAt.
				addRow(new Object[] { sPath, null, tPath, null });
			}
		}
	}

	private void clearModel() {
		// Removes row 0 repeatedly until no rows remain, firing one removal event per row.
		if (getRowCount() == 0)
			return;
		while (getRowCount() > 0) {
			removeRow(0);
		}
	}
}
