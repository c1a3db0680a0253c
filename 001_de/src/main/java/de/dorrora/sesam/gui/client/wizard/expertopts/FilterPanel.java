/*
 * Lets the user edit filter entries in a two-column table, one entry per row, and converts between
 * that table and a single string joined with ", ". setText splits an incoming string, optionally
 * URL-decoded as UTF-8, into rows, and getText joins the trimmed non-empty first-column values
 * back together. The New, Copy and Delete buttons route through SymAction to append a blank row,
 * duplicate the selected row, or remove it. The model is created lazily and bound to the table.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.lang.StringUtils;

/**
 * Tab to input the filter string, which will be added to the file selection.
 * Not only the first row can be used; empty rows are skipped when the
 * filter string is built.
 */
public class FilterPanel extends JPanel {

    private static final long serialVersionUID = 4546801540978434308L;

    private FilterTable filterTable = new FilterTable();
    /**
     * Created on first use by getFilterTableModel; the constructor calls that getter before
     * passing this field to setModel, so it is non-null there.
     */
    private FilterTableModel filterTableModel = null;

    /**
     * Used both to split in setText and to join in getText, so an entry that itself contains ", "
     * comes back as several rows.
     */
    private final String delimiter = ", ";

    /*
     * Control elements for button panel
     */
    private DefaultButtonPanel buttonPanel;

    public FilterPanel() {
        setLayout(new BorderLayout(0, 0));

        JScrollPane scrollPane = new JScrollPane();
        add(scrollPane, BorderLayout.CENTER);
        scrollPane.setViewportView(filterTable);
        // The table starts with one blank row so the user can type straight away.
        Vector<String> columnIdentifiers = getFilterTableModel().getColumnNames();
        Vector dataVector = new Vector();
        Vector v = new Vector();
        v.add("");
        v.add("");
        dataVector.addElement(v);
        getFilterTableModel().setDataVector(dataVector, columnIdentifiers);
        filterTable.setCellSelectionEnabled(true);
        filterTable.setModel(filterTableModel);
        // This standard Swing table property stops cell editing when the table loses focus, so a
        // typed value reaches the model before getText reads it.
        filterTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        filterTable.setSortable(false);
        filterTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
        setColumnSizes();

        /*
         * Control elements for button panel
         */
        int[] buttons = new int[] { 6, 9, 8 };
        buttonPanel = new DefaultButtonPanel(buttons);
        add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.getCreate().setText(LocalStrings.getString("Dialog.Button_New"));

        SymAction lSymAction = new SymAction();
        buttonPanel.getCreate().addActionListener(lSymAction);
        buttonPanel.getCopy().addActionListener(lSymAction);
        buttonPanel.getDelete().addActionListener(lSymAction);
    }

    /**
     * Pins column 1 to 18 pixels by setting its maximum, minimum and current width. setText calls
     * it again after replacing the data vector, because new data can lead the table to rebuild its
     * columns and lose these widths.
     */
    private void setColumnSizes() {
        int fixSize = 18;
        filterTable.getColumnModel().getColumn(1).setMaxWidth(fixSize);
        filterTable.getColumnModel().getColumn(1).setMinWidth(fixSize);
        filterTable.getColumnModel().getColumn(1).setWidth(fixSize);
    }

    public void setText(String sFilter, String defaultDS, boolean decodeDataWithUTF8) {
        // A null or empty filter leaves the table exactly as it is.
        if (StringUtils.isEmpty(sFilter))
            return;
        if (decodeDataWithUTF8) {
            try {
                // If decoding fails, the stack trace is printed and the raw string is used. URL
                // decoding also turns "+" into a space, so "a%2Cb" becomes "a,b".
                sFilter = URLDecoder.decode(sFilter, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // For example, "/etc, /home" gives the rows "/etc" and "/home". A string of only ", "
        // splits into no elements, because split drops trailing empty strings, so the check below
        // leaves the table unchanged.
        String[] elems = sFilter.split(delimiter);
        if (elems.length > 0) {
            Vector<String> columnIdentifiers = getFilterTableModel().getColumnNames();
            Vector dataVector = new Vector();
            for (int pos = 0; pos < elems.length; pos++) {
                String source = elems[pos];
                Vector v = new Vector();
                v.add(source);
                v.add("");
                dataVector.addElement(v);
            }
            // All existing rows are replaced, not merged.
            getFilterTableModel().setDataVector(dataVector, columnIdentifiers);
        }
        setColumnSizes();
    }

    /**
     * Reads only column 0, trims it, and skips null or empty cells. For example, the rows " /etc "
     * and "/home" give "/etc, /home".
     */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        int rows = getFilterTableModel().getRowCount();
        for (int i = 0; i < rows; i++) {
            String source = (String) getFilterTableModel().getValueAt(i, 0);
            if (source != null) {
                source = source.trim();
            }
            if (source != null && !source.isEmpty()) {
                sb.append(source);
                if ((i + 1) < rows)
                    sb.append(delimiter);
            }
        }
        return sb.toString();
    }

    /**
     * Ignores null and empty values, so an edit can never clear a cell. Writes aimed at column 1
     * go to column 0 instead. Values are cast to String.
     */
    public class FilterTable extends SortableTable {
        private static final long serialVersionUID = -7747679404472251381L;

        /*
         * (non-Javadoc)
         * @see com.jidesoft.grid.AbstractTable#setValueAt(java.lang.Object, int, int)
         */
        @Override
        public void setValueAt(Object aValue, int row, int column) {
            if (aValue != null && ((String) aValue).length() > 0) {
                if (column == 1)
                    super.setValueAt(aValue, row, 0);
                else
                    super.setValueAt(aValue, row, column);
            }
        }
    }

    /**
     * Chooses the action by comparing the event source by identity with the button panel's
     * buttons.
     */
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            JButton object = (JButton) event.getSource();
            if (object == buttonPanel.getCreate())
                create_actionPerformed(event);
            else if (object == buttonPanel.getCopy())
                copy_actionPerformed(event);
            else if (object == buttonPanel.getDelete())
                delete_actionPerformed(event);
        }
    }

    /**
     * Appends an empty row and then selects it and scrolls it into view. It is the last row
     * because addRow appends at the end.
     */
    private void create_actionPerformed(ActionEvent event) {
        String source = "";

        addRow(source);

        int lastRow = filterTable.getRowCount() - 1;
        filterTable.setRowSelectionInterval(lastRow, lastRow);
        filterTable.scrollRectToVisible(new Rectangle(filterTable.getCellRect(lastRow, 0, true)));
    }

    /**
     * The second column of every new row is blank; only the first column holds the filter entry.
     */
    private void addRow(String source) {
        Vector<Comparable> v = new Vector<Comparable>();
        v.addElement(source);
        v.addElement("");
        getFilterTableModel().addRow(v);
    }

    /**
     * With no row selected, nothing happens. Otherwise the selected row's first-column value is
     * appended as a new row, which then becomes selected.
     */
    private void copy_actionPerformed(ActionEvent event) {
        int row = filterTable.getSelectedRow();
        if (row > -1) {
            String source = (String) getFilterTableModel().getValueAt(row, 0);
            addRow(source);
            int lastRow = filterTable.getRowCount() - 1;
            filterTable.setRowSelectionInterval(lastRow, lastRow);
            filterTable.scrollRectToVisible(new Rectangle(filterTable.getCellRect(lastRow, 0, true)));
        }
    }

    /**
     * After a removal, the row above becomes selected. For example, deleting row 3 selects row 2,
     * while deleting row 0 leaves no selection.
     */
    private void delete_actionPerformed(ActionEvent event) {
        int row = filterTable.getSelectedRow();
        if (row > -1) {
            getFilterTableModel().removeRow(row);
            row--;
            if (row > -1)
                filterTable.setRowSelectionInterval(row, row);
        }
    }

    /**
     * This method initializes filterTableModel
     *
     * @return de.dorrora.sesam.gui.client.wizard.expertopts.FilterTableModel
     */
    private FilterTableModel getFilterTableModel() {
        // filterTable is set where it is declared, so the model is always bound to a real table.
        if (filterTableModel == null)
            filterTableModel = new FilterTableModel(filterTable);
        return filterTableModel;
    }
}
