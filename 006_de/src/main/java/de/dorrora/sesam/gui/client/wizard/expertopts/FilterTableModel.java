/*
 * Table model behind the filter list: column 0 holds the filter text and column 1 is a browse cell
 * drawn with a down-arrow icon. The JIDE context methods send column 0 to a multiline string
 * converter and the filter cell editor context, and column 1 to a "source_path_editor" editor
 * context. Every cell is editable and reports String as its class, and FilterPanel fills the rows
 * through setDataVector and addRow.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EditorStyleTableModel;
import com.jidesoft.grid.StyleTableModel;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.table.editors.FilterTableCellEditor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;

public class FilterTableModel extends javax.swing.table.DefaultTableModel
						      implements ContextSensitiveTableModel,
							    	 	 StyleTableModel,
							    	 	 EditorStyleTableModel {
	/**
	 * serial version
	 */
	private static final long serialVersionUID = 166241689052917200L;

	// global column IDs
	public static final int	COLUMN_FILTER_TEXT = 0;
	public static final int COLUMN_BROWSER_CB = 1;
	private static final int _editorStyle = 0;

	/**
	 * Rows start empty; FilterPanel supplies them via setDataVector, using the headers from
	 * getColumnNames.
	 */
	public FilterTableModel(FilterPanel.FilterTable filterTable) {
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		Class<?> ret = null;
		try {
			switch(columnIndex) {
			case COLUMN_FILTER_TEXT:
				ret = String.class;
				break;
			default:
				ret = String.class;
			}
		} catch (Exception e) { }
		return ret;
	}

	@Override
	public boolean isCellEditable(final int row, final int column) {
		return true;
	}

	@Override
	public Class<?> getCellClassAt(final int row, final int column) {
		return getColumnClass(column);
	}

	@Override
	public ConverterContext getConverterContextAt(final int row, final int column){
		ConverterContext ret = null;
		try {
			switch(column) {
			case COLUMN_FILTER_TEXT:
				ret = StringConverter.CONTEXT_MULTILINE;
				break;
			default:
				ret = null;
			}
		} catch (Exception e) { }
		return ret;
	}

	@Override
	public EditorContext getEditorContextAt(final int row, final int column) {
		EditorContext ret = null;
		try {
			switch(column) {
			case COLUMN_FILTER_TEXT:
				ret = FilterTableCellEditor.CONTEXT;
				break;
			case COLUMN_BROWSER_CB:
				// A new context is built on each call, keyed by name, so the browse cell always
				// gets its path editor.
				ret = new EditorContext("source_path_editor");
				break;
			default:
				ret = null;
			}
		} catch (Exception e) { }
		return ret;
	}

	/**
	 * Its foreground is read once, when the class loads, so later look-and-feel changes do not
	 * reach cells that share it.
	 */
	private static final CellStyle DEFAULT_STYLE = new CellStyle();
	static {
		DEFAULT_STYLE.setForeground(UIManager.getColor("Table.foreground"));
	}

	@Override
	public CellStyle getCellStyleAt(final int row, final int column) {
		// The icon is looked up from the registry on every style request, not cached.
		Icon ICON_BROWSE = ImageRegistry.getInstance().getImageIcon("arrowdown", 16);
		try {
			CellStyle cs = new CellStyle();
			cs.setForeground(UIManager.getColor("Table.foreground"));
			switch(column) {
			case COLUMN_FILTER_TEXT:
				// The filter text column shares the static style; other unknown columns also fall
				// through to it below.
				return DEFAULT_STYLE;
			case COLUMN_BROWSER_CB:
				cs.setIcon(ICON_BROWSE);
				return cs;
			}
		} catch (Exception e) { }
		return DEFAULT_STYLE;
	}

	@Override
	public boolean isCellStyleOn() {
		return true;
	}

	@Override
	public String getColumnName(final int column) {
		String ret = null;
		try {
			switch(column) {
			case COLUMN_FILTER_TEXT:
				ret = I18n.get("RWExpertOptsDialog.Label.FileFilter");
				break;
			case COLUMN_BROWSER_CB:
				// The browse column has no header, so its name stays null.
				break;
			}
		} catch (Exception e) { }
		return ret;
	}

	/**
	 * Return all selectable column names
	 * @return List of needed column names
	 */
	public List<String> getColumnNames() {
		List<String> v = new ArrayList<>();
		// The bound is COLUMN_FILTER_TEXT, so the list holds one name, the filter text header.
		for (int i=0; i<= COLUMN_FILTER_TEXT; i++) {
			v.add(getColumnName(i));
		}

		return v;
	}

	@Override
	public int getEditorStyleAt(final int row, final int column) {
		return _editorStyle;
	}

	@Override
	public int getColumnCount() {
		// The count is fixed at 2, whatever column identifiers setDataVector was given.
		return 2;
	}

}
