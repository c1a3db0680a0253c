/*
 * Edits a list of source-to-target path relocation pairs for restore expert options, using a radio
 * choice between no reduction and reduction above an editable table with new, copy and delete
 * buttons. The table and its model are created lazily and together, because the model is built
 * around the table returned by getRelocationTable. setText parses a delimited string into table
 * rows, and getText writes the rows that are filled in back into the same format. Focusing the
 * table selects the reduction radio button. Path browsing values come from the model, which
 * receives its connection and wizard through setBrowserData.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * Panel that implements IRelocationPanel, holding the radio buttons, the lazily built table and
 * model, and the button panel whose clicks SymAction handles.
 */
public class RelocationPanel extends JPanel implements IRelocationPanel {
    private static final long serialVersionUID = 4546801540978434308L;
    private final SectionHeaderLabel lblRelocation = UIFactory.createSectionHeaderLabel(I18n.get("RWExpertOptsDialog.Title.Reduction"));
    private final ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * Selected by default in the constructor, and deselected through the shared button group when
     * the table gains focus.
     */
    JRadioButton noReductionRB;
    JRadioButton reductionRB;
    /**
     * Null until getRelocationTable first runs, which the constructor triggers indirectly through
     * getRelocationTableModel.
     */
    RelocationTable relocationTable = null;
    RelocationTableModel relocationTableModel = null;
    private static final String _title = I18n.get("RWExpertOptsDialog.Title.Reduction");
    /**
     * Separates every source and target token in the text that setText reads and getText writes,
     * so "a==::==b" is one pair. It contains no regex metacharacters, so String.split treats it
     * literally.
     */
    private final String delimiter = "==::==";
    DefaultButtonPanel buttonPanel;

    /**
     * Create the panel.
     */
    public RelocationPanel() {

        // The outer grid uses padding columns 0 and 2 and padding rows 0 and 4, with content in
        // column 1. Row 3, which holds the table, is the only row that takes extra height.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 10, 0, 10, 0 };
        gridBagLayout.rowHeights = new int[] { 10, 0, 0, 0, 10, 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);

        GridBagConstraints gbc_lblRelocation = new GridBagConstraints();
        gbc_lblRelocation.gridwidth = 1;
        gbc_lblRelocation.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblRelocation.insets = new Insets(0, 0, 5, 5);
        gbc_lblRelocation.gridx = 1;
        gbc_lblRelocation.gridy = 1;
        add(lblRelocation, gbc_lblRelocation);

        JPanel radioButtonPanel = UIFactory.createJPanel();
        GridBagConstraints gbc_radioButtonPanel = new GridBagConstraints();
        gbc_radioButtonPanel.fill = GridBagConstraints.BOTH;
        gbc_radioButtonPanel.insets = new Insets(0, 0, 5, 5);
        gbc_radioButtonPanel.gridx = 1;
        gbc_radioButtonPanel.gridy = 2;
        add(radioButtonPanel, gbc_radioButtonPanel);
        GridBagLayout gbl_radioButtonPanel = new GridBagLayout();
        gbl_radioButtonPanel.columnWidths = new int[] { 103, 0 };
        gbl_radioButtonPanel.rowHeights = new int[] { 23, 23, 0 };
        gbl_radioButtonPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
        gbl_radioButtonPanel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        radioButtonPanel.setLayout(gbl_radioButtonPanel);

        noReductionRB = UIFactory.createJRadioButton(I18n.get("RWExpertOptsDialog.Radio.NoReduction"));
        noReductionRB.setSelected(true);
        buttonGroup.add(noReductionRB);
        GridBagConstraints gbc_noReductionRB = new GridBagConstraints();
        gbc_noReductionRB.fill = GridBagConstraints.BOTH;
        gbc_noReductionRB.insets = new Insets(0, 0, 5, 0);
        gbc_noReductionRB.gridx = 0;
        gbc_noReductionRB.gridy = 0;
        radioButtonPanel.add(noReductionRB, gbc_noReductionRB);

        reductionRB = UIFactory.createJRadioButton(I18n.get("RWExpertOptsDialog.Radio.WithReduction"));
        buttonGroup.add(reductionRB);
        GridBagConstraints gbc_reductionRB = new GridBagConstraints();
        gbc_reductionRB.fill = GridBagConstraints.BOTH;
        gbc_reductionRB.gridx = 0;
        gbc_reductionRB.gridy = 1;
        radioButtonPanel.add(reductionRB, gbc_reductionRB);
        // This first call to getRelocationTableModel also creates relocationTable, so the direct
        // uses of that field below depend on this line coming first.
        List<String> columnIdentifiers = getRelocationTableModel().getColumnNames();
        Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
        Vector<String> v = new Vector<String>();
        // Starts the table with one row of two empty strings, so a fresh panel shows a single
        // blank line to edit.
        v.add("");
        v.add("");
        dataVector.addElement(v);
        getRelocationTableModel().setDataVector(dataVector, new Vector(columnIdentifiers));
        // Setting the model again here replaces any model that the header setup in
        // getRelocationTable may have left on the table.
        relocationTable.setCellSelectionEnabled(true);
        relocationTable.setModel(relocationTableModel);
        relocationTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        relocationTable.setSortable(false);
        relocationTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
        relocationTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
        relocationTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));
        // Must run after setDataVector, because the narrow columns 1, 3 and 4 only exist once the
        // model has its column identifiers.
        setColumnSizes();

        int[] buttons = { 7, 12, 10 };

        JScrollPane scrollPane = UIFactory.createJScrollPane();
        GridBagConstraints gbc_scrollPane = new GridBagConstraints();
        gbc_scrollPane.fill = GridBagConstraints.BOTH;
        gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
        gbc_scrollPane.gridx = 1;
        gbc_scrollPane.gridy = 3;
        add(scrollPane, gbc_scrollPane);
        // The scroll pane sits in row 3, the row with weight 1.0, so the table takes up all spare
        // vertical space.
        scrollPane.setViewportView(relocationTable);

        buttonPanel = new DefaultButtonPanel(buttons);
        GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
        gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
        gbc_buttonPanel.fill = GridBagConstraints.BOTH;
        gbc_buttonPanel.gridx = 1;
        gbc_buttonPanel.gridy = 5;
        add(buttonPanel, gbc_buttonPanel);

        buttonPanel.getButtonCreateNew().setText(I18n.get("Button.New"));
        SymAction lSymAction = new SymAction();
        buttonPanel.getButtonCreateNew().addActionListener(lSymAction);
        buttonPanel.getButtonCopy().addActionListener(lSymAction);
        buttonPanel.getButtonDelete().addActionListener(lSymAction);

    }

    /**
     * Pins the three button columns (1, 3 and 4) at 18 pixels by setting minimum, maximum and
     * current width, so the user cannot resize them. setText calls this again after it loads new
     * data so the widths apply to the new column set.
     */
    private void setColumnSizes() {
        final int fixSize = 18;
        relocationTable.getColumnModel().getColumn(1).setMaxWidth(fixSize);
        relocationTable.getColumnModel().getColumn(1).setMinWidth(fixSize);
        relocationTable.getColumnModel().getColumn(1).setWidth(fixSize);
        relocationTable.getColumnModel().getColumn(3).setMaxWidth(fixSize);
        relocationTable.getColumnModel().getColumn(3).setMinWidth(fixSize);
        relocationTable.getColumnModel().getColumn(3).setWidth(fixSize);
        relocationTable.getColumnModel().getColumn(4).setMinWidth(fixSize);
        relocationTable.getColumnModel().getColumn(4).setMaxWidth(fixSize);
        relocationTable.getColumnModel().getColumn(4).setWidth(fixSize);

    }

    @Override
    public JRadioButton getNoReductionRB() {
        return noReductionRB;
    }

    @Override
    public JRadioButton getReductionRB() {
        return reductionRB;
    }

    public String getTitle() {
        return _title;
    }

    @Override
    public RelocationTable getRelocationTable() {
        // Builds the table only once. A second call returns the same instance, so the header,
        // selection mode and focus listener are attached only once.
        if (relocationTable == null) {
            relocationTable = new RelocationTable();
            AutoFilterTableHeader header = new AutoFilterTableHeader(relocationTable);
            header.setShowFilterName(true);
            header.setShowSortArrow(true);
            header.setAllowMultipleValues(false);
            header.setShowFilterIcon(true);
            // Column reordering is turned off because setValueAt and setColumnSizes address
            // columns by fixed index.
            header.setReorderingAllowed(false);
            relocationTable.setTableHeader(header);
            relocationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            relocationTable.setShowGrid(true);
            relocationTable.setShowHorizontalLines(true);
            relocationTable.setShowVerticalLines(true);
            relocationTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
            relocationTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
            relocationTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));
            relocationTable.addFocusListener(new FocusListener() {

                @Override
                public void focusLost(FocusEvent e) {
                }

                @Override
                public void focusGained(FocusEvent e) {
                    // Clicking into or tabbing into the table switches the panel to reduction
                    // mode, so editing a relocation implies it is wanted.
                    getReductionRB().setSelected(true);
                }
            });

        }
        return relocationTable;
    }

    /**
     * Table that sends edits made in its narrow columns to the adjacent path column instead of
     * storing them in place.
     */
    public class RelocationTable extends SortableTable {
        private static final long serialVersionUID = -3488311504159265797L;

        // Values entered in the button columns (1, 3, 4) are stored in the path columns (0, 2)
        @Override
        public void setValueAt(Object aValue, int row, int column) {
            // The value is cast to String, so any non-String value that is not null throws
            // ClassCastException. A null or empty value is never stored, except that column 4 then
            // triggers the browser lookup below.
            if (aValue != null && ((String) aValue).length() > 0) {
                if (column == 1) {
                    super.setValueAt(aValue, row, 0);
                } else if (column == 3) {
                    super.setValueAt(aValue, row, 2);
                } else if (column == 4) {
                    super.setValueAt(aValue, row, 2);
                } else {
                    super.setValueAt(aValue, row, column);
                }
            } else {
                if (column == 4) {
                    // An empty edit in column 4 takes the path from the model's browser selection
                    // and writes it into target column 2. For example, if the selected browser
                    // path is /data, the row's target becomes /data.
                    aValue = getRelocationTableModel().getSelectedBrowserPath();
                    super.setValueAt(aValue, row, 2);
                }
            }
        }
    }

    @Override
    public void setText(String t, String defaultDS, boolean decodeDataWithUTF8) {
        // A null string leaves the current rows and column sizes untouched.
        if (t == null) {
            return;
        }
        String decodedString = t;
        if (decodeDataWithUTF8) {
            try {
                // When URL decoding is requested, for example "%2Fhome" becomes "/home". If the
                // charset is unsupported, the raw text is used.
                decodedString = URLDecoder.decode(t, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String[] elems = decodedString.split(delimiter);
        int tokens = elems.length;
        // Data is only replaced when the token count is even and at least 2. "a==::==b==::==c"
        // gives 3 tokens, so the old rows stay. "a==::==b==::==c==::==d" gives 4 tokens and two
        // rows, (a, "", b, "") and (c, "", d, "").
        if (tokens > 1 && tokens % 2 == 0) {
            List<String> columnIdentifiers = getRelocationTableModel().getColumnNames();
            String source, target;
            Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
            for (int pos = 0; pos < tokens; pos += 2) {
                source = elems[pos];
                target = elems[pos + 1];
                Vector<String> v = new Vector<String>();
                v.add(source);
                v.add("");
                v.add(target);
                v.add("");
                dataVector.addElement(v);
            }
            getRelocationTableModel().setDataVector(dataVector, new Vector(columnIdentifiers));
        }
        setColumnSizes();
    }

    /**
     * Builds the delimited string from model columns 0 and 2, trimming each value. A row is
     * skipped when either side is null or empty, or when source equals target after trimming.
     */
    @Override
    public String getText() {
        StringBuilder sb = new StringBuilder();
        int rows = getRelocationTableModel().getRowCount();
        String source, target;
        for (int i = 0; i < rows; i++) {
            source = (String) getRelocationTableModel().getValueAt(i, 0);
            target = (String) getRelocationTableModel().getValueAt(i, 2);
            if (source != null) {
                source = source.trim();
            }
            if (target != null) {
                target = target.trim();
            }
            if (source != null && !source.isEmpty() && target != null && !target.isEmpty() && !source.equals(target)) {
                sb.append(source);
                sb.append(delimiter);
                sb.append(target);
                // A delimiter follows a written pair whenever any later row exists, even if that
                // row is skipped. For example, rows (a, b) and (c, c) give "a==::==b==::==".
                // setText still reads this back as one pair because String.split drops trailing
                // empty tokens.
                if (i + 1 < rows) {
                    sb.append(delimiter);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Calls the matching handler by comparing the event source against the three buttons by
     * identity. Events from any other source are ignored.
     */
    class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == buttonPanel.getButtonCreateNew()) {
                create_actionPerformed(event);
            } else if (object == buttonPanel.getButtonCopy()) {
                copy_actionPerformed(event);
            } else if (object == buttonPanel.getButtonDelete()) {
                delete_actionPerformed(event);
            }
        }
    }

    /**
     * Appends an empty row, then selects it and scrolls it into view so the user can start typing.
     * This uses the relocationTable field directly, which the constructor has already set.
     */
    public void create_actionPerformed(ActionEvent event) {
        String source = "";
        String target = "";
        addRow(source, target);
        int lastRow = relocationTable.getRowCount() - 1;
        relocationTable.setRowSelectionInterval(lastRow, lastRow);
        relocationTable.scrollRectToVisible(new Rectangle(relocationTable.getCellRect(lastRow, 0, true)));
    }

    /**
     * Rows added here have five cells, with empty strings in button columns 1, 3 and 4. Source
     * goes in column 0 and target in column 2.
     */
    private void addRow(String source, String target) {
        Vector<String> v = new Vector<String>();
        v.addElement(source);
        v.addElement("");
        v.addElement(target);
        v.addElement("");
        v.addElement("");
        getRelocationTableModel().addRow(v);

    }

    /**
     * Does nothing when no row is selected (-1). Otherwise it reads the source and target of the
     * selected row from the model and appends a duplicate as the new last row, which it selects.
     */
    private void copy_actionPerformed(ActionEvent event) {
        int row = relocationTable.getSelectedRow();
        if (row > -1) {
            String source = (String) getRelocationTableModel().getValueAt(row, 0);
            String target = (String) getRelocationTableModel().getValueAt(row, 2);
            addRow(source, target);
            int lastRow = relocationTable.getRowCount() - 1;
            relocationTable.setRowSelectionInterval(lastRow, lastRow);
            relocationTable.scrollRectToVisible(new Rectangle(relocationTable.getCellRect(lastRow, 0, true)));
        }
    }

    /**
     * Removes the selected row, then selects the row above it. Deleting row 0 leaves nothing
     * selected, and with no selection nothing happens.
     */
    private void delete_actionPerformed(ActionEvent event) {
        int row = relocationTable.getSelectedRow();
        if (row > -1) {
            getRelocationTableModel().removeRow(row);
            if (--row > -1) {
                relocationTable.setRowSelectionInterval(row, row);
            }
        }
    }

    @Override
    public JButton getButtonCreate() {
        return buttonPanel.getButtonCreateNew();
    }

    @Override
    public JButton getButtonCopy() {
        return buttonPanel.getButtonCopy();
    }

    @Override
    public JButton getButtonDelete() {
        return buttonPanel.getButtonDelete();
    }

    @Override
    public void setSourcePathes(String[] pathes) {
        getRelocationTableModel().setSourcePathes(pathes);
    }

    @Override
    public void setTargetPathes(String[] pathes) {
        getRelocationTableModel().setTargetPathes(pathes);
    }

    /**
     * Lazy accessor that builds the model around getRelocationTable(), so calling either accessor
     * first brings both objects into existence.
     */
    public RelocationTableModel getRelocationTableModel() {
        if (relocationTableModel == null) {
            relocationTableModel = new RelocationTableModel(getRelocationTable());
        }
        return relocationTableModel;
    }

    @Override
    public void setBrowserData(Window parent, String host, LocalDBConns dbConnection, RestoreWizard restoreWizard) {
        getRelocationTableModel().setParent(this);
        getRelocationTableModel().setDbConnection(dbConnection);
        getRelocationTableModel().setRestoreWizard(restoreWizard);
    }

    @Override
    public void setValidDataStore(String[] dss) {

    }

    @Override
    public void setEnableComponent(boolean b) {
        getRelocationTable().setEnabled(b);
        getButtonCreate().setEnabled(b);
        getButtonCopy().setEnabled(b);
        getButtonDelete().setEnabled(b);
    }

    @Override
    public void setRelocationTableSourceItems(String[] sourcePaths, String[] targetPaths) {
        getRelocationTableModel().fillRelocationTableModel(sourcePaths, targetPaths);
    }

}
