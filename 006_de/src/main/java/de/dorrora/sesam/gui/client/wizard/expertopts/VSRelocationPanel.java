/*
 * Lets the user edit vSphere relocation entries of source, target and datastore in a table, and
 * converts between those rows and a single string joined by the delimiter. setText splits the
 * string into rows and getText joins the filled rows back. The new, copy and delete buttons add,
 * duplicate or remove rows through the VSRelocationTableModel. Each row has six cells: data sits
 * in columns 0, 2 and 4, and narrow helper columns 1, 3 and 5 forward their edits to the data
 * columns through RelocationTable. Focusing the table switches the radio choice to the reduction
 * option.
 */
package de.dorrora.sesam.gui.client.wizard.expertopts;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;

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
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class VSRelocationPanel extends JPanel implements IRelocationPanel {
	private final SectionHeaderLabel lblRelocation = UIFactory.createSectionHeaderLabel(I18n.get("RWExpertOptsDialog.Title.Reduction"));
	private final ButtonGroup buttonGroup = new ButtonGroup();
	JRadioButton noReductionRB;
	JRadioButton reductionRB;
	RelocationTable relocationTable = null;
	VSRelocationTableModel relocationTableModel = null;
	private static final long serialVersionUID = 4546801540978434308L;
	private static final String _title = I18n.get("RWExpertOptsDialog.Title.Reduction");	
	/**
	 * Separates source from target, and one pair from the next, in the string handled by setText
	 * and getText.
	 */
	private final String delimiter = "==::==";
	DefaultButtonPanel buttonPanel;
	/**
	 * Datastore last passed to setText; rows created with the New button take it as their
	 * datastore.
	 */
	private String defaultDataStore;

	public VSRelocationPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The outer 10-pixel columns and rows form margins; only column 1 and row 3, which holds
		// the table, get extra space through their weights.
		gridBagLayout.columnWidths = new int[]{10, 0, 10, 0};
		gridBagLayout.rowHeights = new int[]{10, 0, 0, 0, 10, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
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
		gbl_radioButtonPanel.columnWidths = new int[]{0, 0};
		gbl_radioButtonPanel.rowHeights = new int[]{0, 0, 0};
		gbl_radioButtonPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_radioButtonPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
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

		JScrollPane scrollPane = UIFactory.createJScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 3;
		add(scrollPane, gbc_scrollPane);
		// The table must exist before the model, because getVSRelocationTableModel passes
		// relocationTable to the model it creates; swapping these two calls would hand it null.
		scrollPane.setViewportView(getRelocationTable());
		List<String> columnIdentifiers = getVSRelocationTableModel().getColumnNames();
		Vector<Vector<String>> dataVector = new Vector<Vector<String>>();
		Vector<String> v;
		// Seeds one empty row so the table is not blank before setText fills it.
		v = new Vector<String>();
		v.add("");
		v.add("");
		dataVector.addElement(v);
		getVSRelocationTableModel().setDataVector(dataVector, new Vector(columnIdentifiers));

		relocationTable.setCellSelectionEnabled(true);
		relocationTable.setModel(relocationTableModel);
		// Ends cell editing when focus leaves the table, so a typed value reaches the model before
		// getText reads it.
		relocationTable.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		relocationTable.setSortable(false);
		// Widths are applied again at the end of setText, after each new data vector is set.
		setColumnSizes();

		// new, copy and delete buttons
		int[] buttons = { 7, 12, 10 };
		buttonPanel = new DefaultButtonPanel(buttons);
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.anchor = GridBagConstraints.WEST;
		gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
		gbc_buttonPanel.fill = GridBagConstraints.VERTICAL;
		gbc_buttonPanel.gridx = 1;
		gbc_buttonPanel.gridy = 5;
		add(buttonPanel, gbc_buttonPanel);
		
		SymAction lSymAction = new SymAction();
		buttonPanel.getButtonCreateNew().setText(I18n.get("Button.New"));
		buttonPanel.getButtonCreateNew().addActionListener(lSymAction);
		buttonPanel.getButtonCopy().addActionListener(lSymAction);
		buttonPanel.getButtonDelete().addActionListener(lSymAction);
	}
	
	private void setColumnSizes() {
		// Pins the helper columns 1, 3 and 5 at 18 pixels before the remaining columns are
		// auto-sized to their content.
		int fixSize = 18;
		relocationTable.getColumnModel().getColumn(1).setMaxWidth(fixSize);
		relocationTable.getColumnModel().getColumn(1).setMinWidth(fixSize);
		relocationTable.getColumnModel().getColumn(1).setWidth(fixSize);
		relocationTable.getColumnModel().getColumn(5).setMaxWidth(fixSize);
		relocationTable.getColumnModel().getColumn(5).setMinWidth(fixSize);
		relocationTable.getColumnModel().getColumn(5).setWidth(fixSize);
		relocationTable.getColumnModel().getColumn(3).setMaxWidth(fixSize);
		relocationTable.getColumnModel().getColumn(3).setMinWidth(fixSize);
		relocationTable.getColumnModel().getColumn(3).setWidth(fixSize);
		TableUtils.autoResizeAllColumns(relocationTable);		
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
		// Created on the first call, from the constructor, together with its header and focus setup.
		if (relocationTable == null) {
			relocationTable = new RelocationTable();
			AutoFilterTableHeader header = new AutoFilterTableHeader(relocationTable);
			header.setShowFilterName(true);
			header.setShowSortArrow(true);
			header.setAllowMultipleValues(false);
			header.setShowFilterIcon(true);
			header.setReorderingAllowed(false);
			relocationTable.setTableHeader(header);
			relocationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			relocationTable.setShowGrid(true);
			relocationTable.setShowHorizontalLines(true);
			relocationTable.setShowVerticalLines(true);
			relocationTable.setTableStyleProvider(new DefaultRowStripeTableStyleProvider());
			relocationTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
			relocationTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));
			// Gaining focus selects the reduction radio button; losing focus changes nothing.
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
	/**
	 * set text will split the text string and fill the table
	 */
	public void setText(String t, String defaultDS, boolean decodeDataWithUTF8) {	
		defaultDataStore = defaultDS;

		// A null string keeps the current rows but still records the default datastore for later
		// New rows.
		if (t == null) 
			return;
		String[] elems = t.split(delimiter);
		int tokens = elems.length;
		Vector<Vector<String>> dataVector = null;
		List<String> columnIdentifiers = getVSRelocationTableModel().getColumnNames();
		// Example: t "a==::==[ds1] b==::==c==::==d" with defaultDS "def" splits into 4 entries and
		// yields the rows (a, b, ds1) and (c, d, def). An odd count or a single token, including
		// an empty string or one without a delimiter, falls to the else branch with one empty row.
		if (tokens > 1 && tokens %2 == 0) {
			dataVector = new Vector<Vector<String>>();
			for(int pos=0; pos < tokens; pos+=2) {
				String source = elems[pos];
				String target = elems[pos+1];
				String datastore = defaultDS;
				// A target written as "[datastore] path" carries its own datastore; the path
				// starts two characters after the closing bracket, which skips the space that
				// getText writes there.
				if(target.matches("\\[.*\\].*")) {
					datastore = target.substring(target.indexOf("[")+1, target.indexOf("]"));
					target = target.substring(target.indexOf("]")+2);
				}
				// Data goes in cells 0, 2 and 4; the helper cells 1, 3 and 5 stay empty.
				Vector<String> v = new Vector<String>();
				v.add(source);
				v.add("");
				v.add(target);
				v.add("");
				v.add(datastore);
				v.add("");
				dataVector.addElement(v);
			}
			getVSRelocationTableModel().setDataVector(dataVector, new Vector(columnIdentifiers));

		} else {
			dataVector = new Vector<Vector<String>>();
			Vector<String> v = new Vector<String>();
			v.add("");
			v.add("");
			v.add("");
			v.add("");
			v.add(defaultDS);
			v.add("");
			dataVector.addElement(v);
			getVSRelocationTableModel().setDataVector(dataVector, new Vector(columnIdentifiers));
		}
		setColumnSizes();
	}
	
	@Override
	public String getText() {
		StringBuilder sb = new StringBuilder();
		int rows = getVSRelocationTableModel().getRowCount();
		// Rows whose source or target is blank after trimming are skipped. Each written pair is
		// followed by the delimiter unless it is the last table row. Rows (a, b, ds1) and (c, d,
		// empty datastore) give "a==::==[ds1] b==::==c==::==d", the form setText reads.
		for(int i=0; i<rows;i++) {
			String source = (String) getVSRelocationTableModel().getValueAt(i, 0);
			String target = (String) getVSRelocationTableModel().getValueAt(i, 2);
			String datastore = (String) getVSRelocationTableModel().getValueAt(i, 4);
			if(source != null) {
				source = source.trim();
			}
			if(target != null) {
				target = target.trim();
			}
			if(source != null && !source.isEmpty() && target != null &&  !target.isEmpty()) {
				sb.append(source);
				sb.append(delimiter);
				if(datastore != null && !datastore.isEmpty()) {
					// The brackets and the trailing space match the pattern and the +2 offset that
					// setText uses to split the datastore off again.
					sb.append("[" + datastore + "] ");
				}
				sb.append(target);
				if(i+1 < rows) {
					sb.append(delimiter);
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * Table whose helper columns forward any value set in them to the data columns of the same
	 * row.
	 */
	public class RelocationTable extends SortableTable {

		private static final long serialVersionUID = 6029547669813856527L;

		public RelocationTable() {
			super();
		}
		
		@Override
		public void setValueAt(Object aValue, int row, int column){
			// Only non-empty strings are stored; any other value leaves the cell as it was, so an
			// edit never clears a cell.
			if(aValue != null && ((String)aValue).length()>0) {
				if (column == 1) {
					// column 1 = source path, this column is only viewer
					// so copy path in next cell too
					super.setValueAt(aValue, row, 0);
					// The chosen source path is also written as the target, so the target starts
					// out equal to the source.
					super.setValueAt(aValue, row, 2);

				} else if (column == 3) {
					// column 3 = target path, this column is only viewer
					// so copy path in next cell too
					super.setValueAt(aValue, row, 2);
				} else if (column == 5) {
					// column 5 = target datastore, this column is only viewer
					// so copy path in next cell too
					super.setValueAt(aValue, row, 4);
				} else {
					// for all other columns call super
					super.setValueAt(aValue, row, column);
				}
			}
       }
	}
	/**
	 * Dispatches the three button clicks by comparing the event source with each button of
	 * buttonPanel.
	 */
	class SymAction implements ActionListener {
		public SymAction() {
			super();
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == buttonPanel.getButtonCreateNew())
				create_actionPerformed(event);
			else if (object == buttonPanel.getButtonCopy())
				copy_actionPerformed(event);
			else if (object == buttonPanel.getButtonDelete())
				delete_actionPerformed(event);
		}

	}
	
	/**
	 * Appends a row with empty paths and the datastore from the last setText call (null if setText
	 * has not run), then selects that row and scrolls to it.
	 */
	public void create_actionPerformed(ActionEvent event) {
		String source = "";
		String target = "";
		String datastore = defaultDataStore;
		addRow(source, target, datastore);		
		int lastRow = getRelocationTable().getRowCount()-1;
		getRelocationTable().setRowSelectionInterval(lastRow, lastRow); 
		getRelocationTable().scrollRectToVisible(new Rectangle(getRelocationTable().getCellRect(lastRow, 0, true)));
	}
	private void addRow(String source, String target, String datastore) {
		Vector<String> v = new Vector<String>();
		v.addElement(source);
		v.addElement("");
		v.addElement(target);
		v.addElement("");
		v.addElement(datastore);
		v.addElement("");
		getVSRelocationTableModel().addRow(v);
	}
	private void copy_actionPerformed(ActionEvent event) {
		int row = getRelocationTable().getSelectedRow();
		// Does nothing without a selection; otherwise it appends a copy of the selected row's
		// three data cells at the end and selects it.
		if (row > -1) {
			String source = (String) getVSRelocationTableModel().getValueAt(row, 0);
			String target = (String) getVSRelocationTableModel().getValueAt(row, 2);
			String datastore = (String) getVSRelocationTableModel().getValueAt(row, 4);
			addRow(source, target, datastore);		
			int lastRow = getRelocationTable().getRowCount()-1;
			getRelocationTable().setRowSelectionInterval(lastRow, lastRow); 
			getRelocationTable().scrollRectToVisible(new Rectangle(getRelocationTable().getCellRect(lastRow, 0, true)));
		}
	}
	private void delete_actionPerformed(ActionEvent event) {
		int row = getRelocationTable().getSelectedRow();
		if(row > -1) {
			getVSRelocationTableModel().removeRow(row);
			// After removal the row above is selected; removing the first row leaves nothing
			// selected.
			if(--row > -1)
				getRelocationTable().setRowSelectionInterval(row, row);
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
		getVSRelocationTableModel().setSourcePathes(pathes);
	}

	@Override
	public void setTargetPathes(String[] pathes) {
		getVSRelocationTableModel().setTargetPathes(pathes);
	}
	
	public VSRelocationTableModel getVSRelocationTableModel() {
		if(relocationTableModel == null) {
			// Created lazily and bound to the table it serves, which the constructor creates
			// first.
			relocationTableModel = new VSRelocationTableModel(relocationTable);
		}
		return relocationTableModel;
	}

	@Override
	/**
	 * No source item is needed for vSphere relocation
	 */
	public void setRelocationTableSourceItems(String[] sourcePaths,
			String[] targetPaths) {
	}

	@Override
	public void setBrowserData(Window parent, String host, LocalDBConns dbConnection, RestoreWizard restoreWizard) {
		// The connection and the wizard are handed over before initBrowser runs.
		getVSRelocationTableModel().setDbConnection(dbConnection);
		getVSRelocationTableModel().setRestoreWizard(restoreWizard);
		getVSRelocationTableModel().initBrowser();
	}

	@Override
	public void setValidDataStore(String[] dss) {
		getVSRelocationTableModel().setValidDataStores(dss);
		
	}

	@Override
	public void setEnableComponent(boolean b) {
		// Enables or disables the table and all three buttons together; the radio buttons are left
		// as they are.
		getRelocationTable().setEnabled(b);
		getButtonCreate().setEnabled(b);
		getButtonCopy().setEnabled(b);
		getButtonDelete().setEnabled(b);
	}
}
