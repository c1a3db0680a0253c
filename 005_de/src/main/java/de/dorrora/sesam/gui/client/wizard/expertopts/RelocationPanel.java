/*
 * Edits a list of source-to-target path relocations for a restore wizard. It shows them as a
 * five-column table with New, Copy and Delete buttons, plus radio buttons that choose between no
 * reduction and reduction. setText parses a string of alternating source and target paths joined
 * by ==::== into rows, and getText writes the usable rows back in that form, so the two make a
 * load/save round trip. Cell edits pass through RelocationTable.setValueAt into
 * RelocationTableModel. That model holds the path lists and browser context given through
 * setSourcePathes, setTargetPathes and setBrowserData. The model must exist before it is set on
 * the table, which the constructor ensures by calling getRelocationTableModel first.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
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
import javax.swing.SwingUtilities;

public class RelocationPanel extends JPanel implements IRelocationPanel {
	private static final long serialVersionUID = 4546801540978434308L;
	private ButtonGroup buttonGroup = new ButtonGroup();
	private ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
	JRadioButton noReductionRB;
	JRadioButton reductionRB;
	/**
	 * Created at field initialisation, before the constructor body runs, because
	 * getRelocationTableModel passes this table to the model, which adds a mouse listener to it.
	 */
	RelocationTable relocationTable = new RelocationTable();
	RelocationTableModel relocationTableModel = null;
	private static final String _title = LocalStrings.getString("RWExpertOptsDialog.TabbedPane_Reduction");
	/**
	 * Separator used by both setText and getText. It is also passed to String.split as a regex,
	 * which matches it literally because it has no regex metacharacters.
	 */
	private final String delimiter = "==::==";
	DefaultButtonPanel buttonPanel;

	public RelocationPanel() {
		setLayout(new BorderLayout(0, 0));

		JPanel radioButtonPanel = new JPanel();
		add(radioButtonPanel, BorderLayout.NORTH);
		noReductionRB = new JRadioButton(bundle.getString("RWExpertOptsDialog.Radio_No_reduction"));
		noReductionRB.setSelected(true);
		reductionRB = new JRadioButton(bundle.getString("RWExpertOptsDialog.Radio_With_reduction"));
		GroupLayout gl_radioButtonPanel = new GroupLayout(radioButtonPanel);
		gl_radioButtonPanel.setHorizontalGroup(gl_radioButtonPanel.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				gl_radioButtonPanel
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								gl_radioButtonPanel.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(reductionRB)
										.addComponent(noReductionRB)).addContainerGap(363, Short.MAX_VALUE)));
		gl_radioButtonPanel.setVerticalGroup(gl_radioButtonPanel.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				gl_radioButtonPanel.createSequentialGroup().addContainerGap().addComponent(noReductionRB)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(reductionRB).addContainerGap(-1, Short.MAX_VALUE)));
		radioButtonPanel.setLayout(gl_radioButtonPanel);

		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);
		scrollPane.setViewportView(relocationTable);
		// Seeds one blank row. setDataVector pads each row to the model's getColumnCount of 5, so
		// the table gets five columns however short the name and row vectors are.
		Vector<String> columnIdentifiers = getRelocationTableModel().getColumnNames();
		Vector dataVector = new Vector();
		Vector v = new Vector();
		v.add("");
		v.add("");
		dataVector.addElement(v);
		getRelocationTableModel().setDataVector(dataVector, columnIdentifiers);

		relocationTable.setCellSelectionEnabled(true);
		// Uses the field directly; it is non-null here only because the getRelocationTableModel
		// calls above created it.
		relocationTable.setModel(relocationTableModel);
		// Stops an edit in progress when focus leaves the table, so getText sees typed values
		// rather than an open editor's text.
		relocationTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// With sorting off, view row indexes equal model row indexes, which copy and delete rely
		// on when they pass getSelectedRow straight to the model.
		relocationTable.setSortable(false);

		// Runs after setModel, because a new model makes JTable rebuild its columns at default
		// widths.
		setColumnSizes();

		// new, copy and delete buttons
		int[] buttons = { 6, 9, 8 };
		buttonPanel = new DefaultButtonPanel(buttons);
		add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.getCreate().setText(LocalStrings.getString("Dialog.Button_New"));

		// Grouping makes the two radio buttons mutually exclusive; noReductionRB starts selected.
		buttonGroup.add(noReductionRB);
		buttonGroup.add(reductionRB);

		// One listener serves all three buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		buttonPanel.getCreate().addActionListener(lSymAction);
		buttonPanel.getCopy().addActionListener(lSymAction);
		buttonPanel.getDelete().addActionListener(lSymAction);
	}

	/**
	 * Narrows the editor columns 1, 3 and 4 to 18 pixels. The column model must hold at least five
	 * columns, or getColumn throws. Rerun this after any model structure change.
	 */
	private void setColumnSizes() {
		final int fixSize = 18;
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

	public JRadioButton getNoReductionRB() {
		return noReductionRB;
	}

	public JRadioButton getReductionRB() {
		return reductionRB;
	}

	public String getTitle() {
		return _title;
	}

	public RelocationTable getRelocationTable() {
		// The styling branch runs only when the field is null; otherwise the existing table is
		// returned unchanged, without this header, font or focus handling.
		if (relocationTable == null) {
			relocationTable = new RelocationTable();
			AutoFilterTableHeader header = new AutoFilterTableHeader(relocationTable);
			header.setShowFilterName(true);
			header.setShowSortArrow(true);
			header.setAllowMultipleValues(false);
			header.setShowFilterIcon(true);
			header.setReorderingAllowed(false);
			relocationTable.setTableHeader(header);
			relocationTable.setRowMargin(3 + 1);
			relocationTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			relocationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			relocationTable.setShowGrid(true);
			relocationTable.setGridColor(Color.lightGray);
			relocationTable.setShowHorizontalLines(true);
			relocationTable.setShowVerticalLines(true);
			relocationTable.setTableStyleProvider(new RowStripeTableStyleProvider());
			relocationTable.setIntercellSpacing(new Dimension(1, 1));

			relocationTable.addFocusListener(new FocusListener() {

				@Override
				public void focusLost(FocusEvent e) {
				}

				@Override
				public void focusGained(FocusEvent e) {
					// Any focus on the table switches the radio group to reduction.
					getReductionRB().setSelected(true);
				}
			});

		}
		return relocationTable;
	}

	@Override
	public void setText(String t, String defaultDS, boolean decodeDataWithUTF8) {
		if (t == null)
			return;
		else {
			if (decodeDataWithUTF8) {
				try {
					t = URLDecoder.decode(t, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			StringTokenizer strTok = new StringTokenizer(t, delimiter);
			// split drops trailing empty strings, so "a==::==b==::==" gives two parts, which
			// absorbs the trailing separator getText can leave behind.
			String[] elems = t.split(delimiter);
			int tokens = elems.length;
			// For example, "a==::==b==::==c==::==d" gives four parts and two rows, (a, b) and (c,
			// d). Three parts, or a single one, is rejected.
			if (tokens > 1 && tokens % 2 == 0) {
				Vector<String> columnIdentifiers = getRelocationTableModel().getColumnNames();
				Vector dataVector = new Vector();
				for (int pos = 0; pos < tokens; pos = pos + 2) {
					String source = elems[pos];
					String target = elems[pos + 1];
					Vector v = new Vector();
					v.add(source);
					v.add("");
					v.add(target);
					v.add("");
					v.add("");
					dataVector.addElement(v);
				}
				getRelocationTableModel().setDataVector(dataVector, columnIdentifiers);
			}
			// Re-applied because setDataVector makes the table rebuild its columns.
			setColumnSizes();
		}
	}

	@Override
	public String getText() {
		StringBuffer sb = new StringBuffer();
		int rows = getRelocationTableModel().getRowCount();
		for (int i = 0; i < rows; i++) {
			String source = (String) getRelocationTableModel().getValueAt(i, RelocationTableModel.COLUMN_RELOC_SOURCE);
			String target = (String) getRelocationTableModel().getValueAt(i, RelocationTableModel.COLUMN_RELOC_TARGET);
			if (source != null)
				source = source.trim();
			if (target != null)
				target = target.trim();
			if (source != null && !source.isEmpty() && target != null && !target.isEmpty()) {
				if (!source.equals(target)) {
					// For example, source "/data/x" and target "/data" give diff "/x", which
					// matches and is skipped; source "/data/x/y" gives "/x/y", which is kept.
					String diff = source.replace(target, "");
					// trivial path are not allowed like "/" or "\"
					if (!diff.matches("[/\\\\][^/\\\\]*")) {
						sb.append(source);
						sb.append(delimiter);
						sb.append(target);
						// The separator depends only on whether a later row exists, not on whether
						// that row is kept, so skipped rows can leave a trailing separator.
						if ((i + 1) < rows)
							sb.append(delimiter);
						}
					}
				}
			}
		return sb.toString();
	}

	public class RelocationTable extends SortableTable {

		public RelocationTable() {
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {

			// The value is cast to String, so a non-String value throws ClassCastException.
			if (aValue != null && ((String) aValue).length() > 0) {
				if (column == RelocationTableModel.COLUMN_RELOC_SOURCE_CB)
					super.setValueAt(aValue, row, RelocationTableModel.COLUMN_RELOC_SOURCE);
				if (column == RelocationTableModel.COLUMN_RELOC_TARGET_CB)
					super.setValueAt(aValue, row, RelocationTableModel.COLUMN_RELOC_TARGET);
				else if (column == RelocationTableModel.COLUMN_RELOC_TARGET_BROWSER)
					super.setValueAt(aValue, row, RelocationTableModel.COLUMN_RELOC_TARGET);
				else
					super.setValueAt(aValue, row, column);
			} else if (column == RelocationTableModel.COLUMN_RELOC_TARGET_BROWSER) {
				aValue = getRelocationTableModel().getSelectedBrowserPath();
				super.setValueAt(aValue, row, RelocationTableModel.COLUMN_RELOC_TARGET);
			}

		}
	}

	class SymAction implements java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == buttonPanel.getCreate()) {
				create_actionPerformed(event);
			} else if (object == buttonPanel.getCopy()) {
				copy_actionPerformed(event);
			} else if (object == buttonPanel.getDelete()) {
				delete_actionPerformed(event);
			}
		}
	}

	/**
	 * Appends a blank row, then selects and scrolls to it. This happens after addRow because the
	 * model's insert handling also fires a full data change, which makes JTable clear its
	 * selection.
	 */
	public void create_actionPerformed(java.awt.event.ActionEvent event) {
		String source = "";
		String target = "";
		addRow(source, target);
		// Assumes addRow appends, so the new row is the last one.
		int lastRow = relocationTable.getRowCount() - 1;
		relocationTable.setRowSelectionInterval(lastRow, lastRow);
		relocationTable.scrollRectToVisible(new Rectangle(relocationTable.getCellRect(lastRow, 0, true)));
	}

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
	 * Duplicates the selected row's source and target into a new last row. With no selection (-1)
	 * it does nothing.
	 */
	private void copy_actionPerformed(java.awt.event.ActionEvent event) {
		int row = relocationTable.getSelectedRow();
		if (row > -1) {

			String source = (String) getRelocationTableModel().getValueAt(row, RelocationTableModel.COLUMN_RELOC_SOURCE);
			String target = (String) getRelocationTableModel().getValueAt(row, RelocationTableModel.COLUMN_RELOC_TARGET);

			addRow(source, target);
			int lastRow = relocationTable.getRowCount() - 1;
			relocationTable.setRowSelectionInterval(lastRow, lastRow);
			relocationTable.scrollRectToVisible(new Rectangle(relocationTable.getCellRect(lastRow, 0, true)));
		}
	}

	private void delete_actionPerformed(java.awt.event.ActionEvent event) {
		// Removes the selected row and selects the one above it. Deleting row 0 leaves nothing
		// selected.
		int row = relocationTable.getSelectedRow();
		if (row > -1) {
			getRelocationTableModel().removeRow(row);
			if (--row > -1)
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
	 * Shows the panel alone in a 600x400 dialog for visual checking.
	 */
	public static void main(String[] args) {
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
	 * Creates the model on first use and binds it to the current relocationTable, so the table
	 * must exist before the first call.
	 */
	public RelocationTableModel getRelocationTableModel() {

		if (relocationTableModel == null) {
			relocationTableModel = new RelocationTableModel(relocationTable);
		}
		return relocationTableModel;
	}

	@Override
	public void setBrowserData(Window parent, String host, LocalDBConns dbConnection, RestoreWizard restoreWizard) {
		getRelocationTableModel().setParent(parent);
		getRelocationTableModel().setHost(host);
		getRelocationTableModel().setDbConnection(dbConnection);
		getRelocationTableModel().setRestoreWizard(restoreWizard);
		// The browser is built later on the event thread. Until then getSelectedBrowserPath
		// returns null and the browser popup has no content.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				getRelocationTableModel().initBrowser();
			}
		});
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
		getRelocationTableModel().fillRelocationTableModel(sourcePaths,targetPaths);
	}
}
