/*
 * Edits path relocation rules as source/target pairs in a table, under two radio buttons that
 * choose no reduction or reduction; focusing the table selects the reduction option. setText
 * parses a string of alternating sources and targets separated by "==::==" into rows, and getText
 * rebuilds that string from the table, dropping incomplete, identical and single-segment-strip
 * rules. New, Copy and Delete buttons append, duplicate and remove rows. The lazily created table
 * model also receives path lists and browser context through the IRelocationPanel setters, and the
 * table uses its selected browser path when column 4 is edited empty.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;

public class RelocationPanel extends JPanel implements IRelocationPanel {

    private static final long serialVersionUID = 4546801540978434308L;

    /**
     * Makes the two radio buttons mutually exclusive once both are added in the constructor.
     */
    private ButtonGroup buttonGroup = new ButtonGroup();
    /**
     * The radio labels come from this bundle, while the title and button text go through
     * LocalStrings.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");

    JRadioButton noReductionRB;

    JRadioButton reductionRB;
    /**
     * Built on first call to getRelocationTable; the constructor calls that getter before any
     * direct use of this field.
     */
    RelocationTable relocationTable = null;

    /**
     * Created lazily with relocationTable as its table, so getRelocationTableModel must first run
     * after getRelocationTable, or the model gets a null table.
     */
    RelocationTableModel relocationTableModel = null;
    /**
     * Resolved once, when the class loads.
     */
    private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Reduction");

    /**
     * Passed to String.split, which reads it as a regular expression; it has no special
     * characters, so it matches literally.
     */
    private final String delimiter = "==::==";

    /*
     * Control elements for button panel
     */
    DefaultButtonPanel buttonPanel;

    public RelocationPanel() {
	setLayout(new BorderLayout(0, 0));

	/*
	 * Two buttons for Radio group
	 */
	JPanel radioButtonPanel = new JPanel();
	// Radio buttons sit at the top, the table in the centre, and the buttons at the bottom.
	add(radioButtonPanel, BorderLayout.NORTH);

	noReductionRB = new JRadioButton(bundle.getString("RWExpertOptsDialog.Radio_No_reduction"));
	// "No reduction" is the starting choice until the user picks the other button or focuses the
	// table.
	noReductionRB.setSelected(true);

	reductionRB = new JRadioButton(bundle.getString("RWExpertOptsDialog.Radio_With_reduction"));

	GroupLayout gl_radioButtonPanel = new GroupLayout(radioButtonPanel);
	// Stacks both radio buttons left-aligned in one column, with a trailing gap that prefers 363
	// pixels and can grow to absorb any extra width.
	gl_radioButtonPanel
		.setHorizontalGroup(gl_radioButtonPanel
			.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(
				gl_radioButtonPanel.createSequentialGroup().addContainerGap()
					.addGroup(gl_radioButtonPanel.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(reductionRB).addComponent(noReductionRB))
					.addContainerGap(363, Short.MAX_VALUE)));
	gl_radioButtonPanel
		.setVerticalGroup(gl_radioButtonPanel
			.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(
				gl_radioButtonPanel.createSequentialGroup().addContainerGap().addComponent(noReductionRB)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(reductionRB)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	radioButtonPanel.setLayout(gl_radioButtonPanel);

	JScrollPane scrollPane = new JScrollPane();
	add(scrollPane, BorderLayout.CENTER);
	// This call creates the table, which must happen before getRelocationTableModel below so the
	// model is bound to it.
	scrollPane.setViewportView(getRelocationTable());

	Vector<String> columnIdentifiers = getRelocationTableModel().getColumnNames();
	Vector dataVector = new Vector();
	Vector v = new Vector();
	v.add("");
	v.add("");
	dataVector.addElement(v);
	// The table starts with one blank row so the user can type straight away.
	getRelocationTableModel().setDataVector(dataVector, columnIdentifiers);
	relocationTable.setCellSelectionEnabled(true);
	relocationTable.setModel(relocationTableModel);
	// This standard Swing table property stops cell editing when the table loses focus, so typed
	// paths reach the model before getText reads them.
	relocationTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	relocationTable.setSortable(false);
	relocationTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
	setColumnSizes();

	/*
	 * Control elements for button panel
	 */
	int[] buttons = new int[] { 6, 9, 8 };
	buttonPanel = new DefaultButtonPanel(buttons);
	add(buttonPanel, BorderLayout.SOUTH);
	buttonPanel.getCreate().setText(LocalStrings.getString("Dialog.Button_New"));

	buttonGroup.add(noReductionRB);
	buttonGroup.add(reductionRB);

	SymAction lSymAction = new SymAction();
	buttonPanel.getCreate().addActionListener(lSymAction);
	buttonPanel.getCopy().addActionListener(lSymAction);
	buttonPanel.getDelete().addActionListener(lSymAction);

    }

    /**
     * Narrows the helper columns 1, 3 and 4 to 18 pixels. setText calls it again after new data is
     * loaded, since the table can rebuild its columns then.
     */
    private void setColumnSizes() {
	int fixSize = 18;
	relocationTable.getColumnModel().getColumn(1).setMaxWidth(fixSize);
	relocationTable.getColumnModel().getColumn(1).setMinWidth(fixSize);
	relocationTable.getColumnModel().getColumn(1).setWidth(fixSize);
	relocationTable.getColumnModel().getColumn(3).setMaxWidth(fixSize);
	relocationTable.getColumnModel().getColumn(3).setMaxWidth(fixSize);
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
	if (relocationTable == null) {
	    relocationTable = new RelocationTable();
	    AutoFilterTableHeader header = new AutoFilterTableHeader(relocationTable);
	    header.setShowFilterName(true);
	    header.setShowSortArrow(true);
	    header.setAllowMultipleValues(false);
	    header.setShowFilterIcon(true);
	    header.setReorderingAllowed(false);
	    relocationTable.setTableHeader(header);
	    relocationTable.setRowMargin(4);
	    relocationTable.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	    relocationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    relocationTable.setShowGrid(true);
	    relocationTable.setGridColor(Color.lightGray);
	    relocationTable.setShowHorizontalLines(true);
	    relocationTable.setShowVerticalLines(true);
	    relocationTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
	    relocationTable.setIntercellSpacing(new Dimension(1, 1));
	    /*
	     * Focusing the table selects the reduction radio button
	     */
	    relocationTable.addFocusListener(new FocusListener() {
		@Override
		public void focusLost(FocusEvent e) {
		}

		@Override
		public void focusGained(FocusEvent e) {
		    getReductionRB().setSelected(true);
		}
	    });
	}
	return relocationTable;
    }

    @Override
    public void setText(String sReductionRules, String defaultDS, boolean decodeDataWithUTF8) {
	// Only null returns early. An empty string splits into one element, fails the pair check
	// below, and leaves the rows unchanged while column sizes are reapplied.
	if (sReductionRules == null)
	    return;
	if (decodeDataWithUTF8) {
	    try {
		sReductionRules = URLDecoder.decode(sReductionRules, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }
	}

	new StringTokenizer(sReductionRules, delimiter);
	String[] elems = sReductionRules.split(delimiter);
	int tokens = elems.length;
	// Accepts only an even number of at least two fields. For example,
	// "/a==::==/b==::==/c==::==/d" gives the rows (/a, /b) and (/c, /d), while an odd count such
	// as a source with no target leaves the table untouched.
	if (tokens > 1 && tokens % 2 == 0) {
	    Vector<String> columnIdentifiers = getRelocationTableModel().getColumnNames();
	    Vector dataVector = new Vector();
	    for (int pos = 0; pos < tokens; pos += 2) {
		String source = elems[pos];
		String target = elems[pos + 1];
		// Each row holds the source in column 0 and the target in column 2, with blank helper
		// cells after each.
		Vector v = new Vector();
		v.add(source);
		v.add("");
		v.add(target);
		v.add("");
		dataVector.addElement(v);
	    }
	    // Replaces all existing rows rather than merging.
	    getRelocationTableModel().setDataVector(dataVector, columnIdentifiers);
	}
	setColumnSizes();
    }

    @Override
    public String getText() {
	StringBuffer sb = new StringBuffer();
	int rows = getRelocationTableModel().getRowCount();
	for (int i = 0; i < rows; i++) {
	    String source = (String) getRelocationTableModel().getValueAt(i, 0);
	    String target = (String) getRelocationTableModel().getValueAt(i, 2);
	    if (source != null)
		source = source.trim();
	    if (target != null)
		target = target.trim();
	    if (source != null && !source.isEmpty() && target != null && !target.isEmpty()) {
		if (!source.equals(target)) {
		    /*
		     * Rules that only strip a single trailing path segment are skipped
		     */
		    String diff = source.replace(target, "");
		    // For example, source "/data/old" with target "/data" leaves "/old", which matches, so
		    // the rule is dropped. The target is matched as literal text.
		    if (!diff.matches("[/\\\\][^/\\\\]*")) {
			// For example, the rows (/a, /b) and (/c, /d) give "/a==::==/b==::==/c==::==/d".
			sb.append(source);
			sb.append(delimiter);
			sb.append(target);
			if ((i + 1) < rows)
			    sb.append(delimiter);
		    }
		}
	    }
	}
	return sb.toString();
    }

    /**
     * Edits made in the helper columns are redirected: column 1 goes to source column 0, and
     * columns 3 and 4 go to target column 2. Null or empty values are ignored, except in column 4,
     * where the model's selected browser path is written into the target column.
     */
    public class RelocationTable extends SortableTable {

	/*
	 * (non-Javadoc)
	 * @see com.jidesoft.grid.AbstractTable#setValueAt(java.lang.Object, int, int) If user has
	 * edit cell in target-path, the cell of source-path was never filled
	 */
	@Override
	public void setValueAt(Object aValue, int row, int column) {
	    if (aValue != null && ((String) aValue).length() > 0) {
		if (column == 1)
		    super.setValueAt(aValue, row, 0);
		else if (column == 3)
		    super.setValueAt(aValue, row, 2);
		else if (column == 4)
		    super.setValueAt(aValue, row, 2);
		else
		    super.setValueAt(aValue, row, column);
	    } else if (column == 4) {
		aValue = getRelocationTableModel().getSelectedBrowserPath();
		super.setValueAt(aValue, row, 2);
	    }

	}
    }

    /*
     * Handler for BUTTON Panel
     */
    class SymAction implements java.awt.event.ActionListener {
	/**
	 * Chooses the action by comparing the event source by identity with the button panel's
	 * buttons.
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
	    Object object = event.getSource();
	    if (object == buttonPanel.getCreate())
		create_actionPerformed(event);
	    else if (object == buttonPanel.getCopy())
		copy_actionPerformed(event);
	    else if (object == buttonPanel.getDelete())
		delete_actionPerformed(event);
	}
    }

    /**
     * Appends an empty pair and then selects it and scrolls it into view. It is the last row
     * because addRow appends at the end.
     */
    public void create_actionPerformed(java.awt.event.ActionEvent event) {
	String source = "";
	String target = "";

	addRow(source, target);

	int lastRow = relocationTable.getRowCount() - 1;
	relocationTable.setRowSelectionInterval(lastRow, lastRow);
	relocationTable.scrollRectToVisible(new Rectangle(relocationTable.getCellRect(lastRow, 0, true)));
    }

    /**
     * Builds a five-cell row: source, blank, target, blank, blank. The blanks fill the helper
     * columns 1, 3 and 4.
     */
    private void addRow(String source, String target) {
	Vector<Comparable> v = new Vector<Comparable>();
	v.addElement(source);
	v.addElement("");
	v.addElement(target);
	v.addElement("");
	v.addElement("");
	getRelocationTableModel().addRow(v);
    }

    /**
     * With no row selected, nothing happens. Otherwise only the source and target are copied into
     * a new last row, which then becomes selected.
     */
    private void copy_actionPerformed(java.awt.event.ActionEvent event) {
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
     * After a removal, the row above becomes selected. Deleting row 0 leaves no selection.
     */
    private void delete_actionPerformed(java.awt.event.ActionEvent event) {
	int row = relocationTable.getSelectedRow();
	if (row > -1) {
	    getRelocationTableModel().removeRow(row);
	    row--;
	    if (row > -1)
		relocationTable.setRowSelectionInterval(row, row);
	}
    }

    @Override
    public JButton getButtonCreate() {
	return buttonPanel.getCreate();
    }

    @Override
    public JButton getButtonCopy() {
	return buttonPanel.getCopy();
    }

    @Override
    public JButton getButtonDelete() {
	return buttonPanel.getDelete();
    }

    /**
     * Shows the panel alone in a 600 by 400 dialog, with no browser data or path lists set.
     */
    public static void main(String args[]) {
	JDialog dialog = new JDialog();

	dialog.setSize(600, 400);

	RelocationPanel panel = new RelocationPanel();
	dialog.add(panel);

	dialog.setVisible(true);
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
     * Lazily created; relocationTable must already exist at the first call.
     */
    public RelocationTableModel getRelocationTableModel() {
	if (relocationTableModel == null)
	    relocationTableModel = new RelocationTableModel(relocationTable);
	return relocationTableModel;
    }

    @Override
    public void setBrowserData(Window parent, String host, LocalDBConns dbConnection, RestoreWizard restoreWizard) {
	// The model gets this panel as its parent, not the Window passed in.
	getRelocationTableModel().setParent(this);
	getRelocationTableModel().setHost(host);
	getRelocationTableModel().setDbConnection(dbConnection);
	getRelocationTableModel().setRestoreWizard(restoreWizard);
    }

    @Override
    public void setValidDataStore(String[] dss) {
    }

    @Override
    public void setEnableComponent(boolean enabled) {
	// Enables or disables the table and all three buttons; the radio buttons are not changed.
	getRelocationTable().setEnabled(enabled);
	getButtonCreate().setEnabled(enabled);
	getButtonCopy().setEnabled(enabled);
	getButtonDelete().setEnabled(enabled);
    }

    /*
     * (non-Javadoc)
     * @see
     * de.dorrora.sesam.gui.client.wizard.expertopts.IRelocationPanel#setRelocationTableSourceItems(java.lang.String[],
     * java.lang.String[])
     */
    @Override
    public void setRelocationTableSourceItems(String[] sourcePaths, String[] targetPaths) {
	// Passes both path arrays to the model, which fills its rows from them.
	getRelocationTableModel().fillRelocationTableModel(sourcePaths, targetPaths);
    }
}
