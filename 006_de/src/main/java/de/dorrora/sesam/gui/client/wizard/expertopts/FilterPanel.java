package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.editors.FilterTableCellEditor;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Editable list of file filters with a narrow browse column. It is read from and written to a
 * single string whose entries are separated by ", ".
 */
public class FilterPanel extends JPanel {

	private static final long serialVersionUID = 4546801540978434308L;
	/**
	 * File filter table
	 */
	private FilterTable filterTable;
	private FilterTableModel filterTableModel;
	/**
	 * Used as a regex to split in setText and as a separator to join in getText. An entry that
	 * itself contains ", " therefore comes back as two entries.
	 */
	private final String delimiter = ", ";
	/**
	 * The default button panel
	 */
	private final DefaultButtonPanel buttonPanel;

	/**
	 * Create the panel.
	 */
	public FilterPanel() {
		setLayout(new BorderLayout(0, 0));
		JScrollPane scrollPane = UIFactory.createJScrollPane();

		add(scrollPane, BorderLayout.CENTER);

		scrollPane.setViewportView(getFilterTable());

		// Starts with one blank row. Each row holds two cells because the model reports two
		// columns, even though only the filter-text name is passed as an identifier.
		List<String> columnIdentifiers = getFilterTableModel().getColumnNames();
		Vector<Vector<String>> dataVector = new Vector<>();
		Vector<String> v = new Vector<>();
		v.add("");
		v.add("");
		dataVector.addElement(v);
		getFilterTableModel().setDataVector(dataVector, new Vector(columnIdentifiers));

		// setDataVector rebuilds the table columns, so the fixed browse-column width must be
		// applied again after every call to it.
		setColumnSizes();

		// create, copy and delete buttons
		int[] buttons = { 7, 12, 10 };
		buttonPanel = new DefaultButtonPanel(buttons);
		add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.getButtonCreateNew().setText(I18n.get("Button.New"));
		SymAction lSymAction = new SymAction();
		buttonPanel.getButtonCreateNew().addActionListener(lSymAction);
		buttonPanel.getButtonCopy().addActionListener(lSymAction);
		buttonPanel.getButtonDelete().addActionListener(lSymAction);

	}

	/**
	 * Pins column 1 to 18 px, which leaves room for the 16 px browse icon.
	 */
	private void setColumnSizes() {
		int fixSize = 18;
		filterTable.getColumnModel().getColumn(1).setMaxWidth(fixSize);
		filterTable.getColumnModel().getColumn(1).setMinWidth(fixSize);
		filterTable.getColumnModel().getColumn(1).setWidth(fixSize);
	}

	/**
	 * Replaces all rows with the entries of sFilter. Null or empty input keeps the current rows.
	 * With decodeDataWithUTF8 the string is URL-decoded first, so "+" becomes a space.
	 */
	public void setText(String sFilter, final String defaultDS, final boolean decodeDataWithUTF8) {
		if (StringUtils.isEmpty(sFilter)) {
			return;
		}
		if (decodeDataWithUTF8) {
			try {
				sFilter = URLDecoder.decode(sFilter, "UTF-8");
			}
			catch (UnsupportedEncodingException e) {
			}
		}
		String[] elems = sFilter.split(delimiter);

		// Input made only of delimiters, such as ", , ", splits to an empty array because trailing
		// empty strings are dropped. The current rows then stay.
		if (elems.length > 0) {
			List<String> columnIdentifiers = getFilterTableModel().getColumnNames();
			Vector<Vector<String>> dataVector = new Vector<>();
			for (int pos = 0; pos < elems.length; pos++) {
				String source = elems[pos];
				Vector<String> v = new Vector<>();
				v.add(source);
				v.add("");
				dataVector.addElement(v);
			}
			getFilterTableModel().setDataVector(dataVector, new Vector(columnIdentifiers));
		}

		setColumnSizes();
	}

	/**
	 * Joins the non-blank entries, trimmed and with backslashes turned into slashes. For example,
	 * rows " C:\tmp ", "" and "x" give "C:/tmp, x". No URL encoding is applied.
	 */
	public String getText() {
		StringBuilder sb = new StringBuilder();
		int rows = getFilterTableModel().getRowCount();
		for (int i = 0; i < rows; i++) {
			String source = (String) getFilterTableModel().getValueAt(i, 0);
			if (!StringUtils.isBlank(source)) {
				if (sb.length() > 0) {
					sb.append(delimiter);
				}
				sb.append(Strings.CS.replace(StringUtils.trim(source), "\\", "/"));
			}
		}
		return sb.toString();
	}

	/**
	 * This class overrides the SortableTable class's setValueAt method for handling the cell concerning the "Browse" Button
	 */
	public class FilterTable extends SortableTable {
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -7747679404472251381L;

		/**
		 * Overrides the setValueAt method to set the cell-value. An edit of the filter text cell stores blank or non-string values
		 * as empty string; an edit of the browse cell sets the filter text only to a non-blank String.
		 */
		@Override
		public void setValueAt(final Object aValue, final int row, final int column) {
			// An edit of column 0 overwrites it with the value if it is a non-blank String,
			// otherwise with "". An edit of another column overwrites column 0 only with a
			// non-blank String. Column 1 receives the raw value only when it was the edited column.
			boolean nonBlank = aValue instanceof String && StringUtils.isNotBlank((String) aValue);
			if (column == 0 || nonBlank) {
				super.setValueAt(nonBlank ? aValue : "", row, 0);
			}
			if (column != 0) {
				super.setValueAt(aValue, row, column);
			}
		}
	}

	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			// Only the three panel buttons register this listener, so the cast holds.
			JButton object = (JButton) event.getSource();
			if (object == buttonPanel.getButtonCreateNew()) {
				FilterPanel.this.create_actionPerformed(event);
			}
			else if (object == buttonPanel.getButtonCopy()) {
				FilterPanel.this.copy_actionPerformed(event);
			}
			else if (object == buttonPanel.getButtonDelete()) {
				FilterPanel.this.delete_actionPerformed(event);
			}
		}
	}

	private void create_actionPerformed(final java.awt.event.ActionEvent event) {
		// add new row
		addRow();
	}

	/**
	 * Add new blank row
	 */
	private void addRow() {
		String source = "";
		addRow(source);
		// The new row is always the last one, so it is selected and scrolled into view.
		int lastRow = filterTable.getRowCount() - 1;
		filterTable.setRowSelectionInterval(lastRow, lastRow);
		filterTable.scrollRectToVisible(new Rectangle(filterTable.getCellRect(lastRow, 0, true)));
	}

	/**
	 * Add new row with source
	 *
	 * @param source
	 */
	private void addRow(final String source) {
		Vector<String> v = new Vector<>();
		v.addElement(source);
		v.addElement("");
		getFilterTableModel().addRow(v);
	}

	/**
	 * Appends a copy of the selected row's filter text at the end of the table, not directly after
	 * the selected row. Does nothing when no row is selected.
	 */
	private void copy_actionPerformed(final java.awt.event.ActionEvent event) {

		int row = filterTable.getSelectedRow();
		if (row > -1) {
			// get current row data
			String source = (String) getFilterTableModel().getValueAt(row, 0);
			addRow(source);
			int lastRow = filterTable.getRowCount() - 1;
			filterTable.setRowSelectionInterval(lastRow, lastRow);
			filterTable.scrollRectToVisible(new Rectangle(filterTable.getCellRect(lastRow, 0, true)));
		}
	}

	private void delete_actionPerformed(final java.awt.event.ActionEvent event) {
		int row = filterTable.getSelectedRow();
		// After removal the row above is selected. Deleting the first row leaves nothing selected,
		// and deleting the only row leaves the table empty.
		if (row > -1) {
			getFilterTableModel().removeRow(row);
			row--;
			if (row > -1) {
				filterTable.setRowSelectionInterval(row, row);
			}
		}
	}

	private FilterTable getFilterTable() {
		if (filterTable == null) {
			filterTable = new FilterTable();
			filterTable.setCellSelectionEnabled(true);
			filterTable.setModel(getFilterTableModel());
			// Commits a running edit when the table loses focus, so getText sees the typed text.
			filterTable.putClientProperty("terminateEditOnFocusLost", true);
			// Sorting stays off, so the view row indexes used by copy and delete are also model
			// row indexes.
			filterTable.setSortable(false);
			filterTable.setCellEditor(new FilterTableCellEditor());
			filterTable.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(final java.awt.event.KeyEvent event) {
					FilterTable ft = (FilterTable) event.getSource();
					if (event.getKeyCode() == KeyEvent.VK_DOWN && ft.getSelectedRow() == ft.getRowCount() - 1) {
						// if last row is selected and cursor down is pressed => add new row
						addRow();
					}
				}
			});
		}
		return filterTable;
	}

	private FilterTableModel getFilterTableModel() {
		if (filterTableModel == null) {
			filterTableModel = new FilterTableModel(filterTable);
		}
		return filterTableModel;
	}

}
