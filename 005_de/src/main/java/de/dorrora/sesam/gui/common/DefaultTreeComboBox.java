/*
 * A read-only tree combo box whose tree model is replaced wholesale by fillModel, which wraps the
 * given root node in the inner DefaultTreeModel subclass and installs it. The tooltip mirrors the
 * current selection, and getSortableTable creates one SortableTable in the default GUI font on
 * first call and returns that same table afterwards.
 */
package de.dorrora.sesam.gui.common;

import com.jidesoft.combobox.TreeExComboBox;
import com.jidesoft.grid.SortableTable;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class DefaultTreeComboBox extends TreeExComboBox {

	SortableTable _sortableTable = null;
	VMTableModel _model = null;
	private String columnIdentifiers = null;
	private int defaultIndex = 0;
	Object[][] data;
	Object[] columnNames;

	/**
	 * Constructor
	 *
	 * @param rowData
	 * @param columnNames
	 */
	public DefaultTreeComboBox(Object[][] rowData, Object[] columnNames) {
		// Delegates to the no-argument constructor, so rowData and columnNames are not stored and
		// the combo box stays empty until fillModel is called.
		this();
	}

	/**
	 * Constructor
	 */
	public DefaultTreeComboBox() {
		customInit();
	}

	/**
	 * init
	 */
	private void customInit() {
		this.setEditable(false);
		this.setToolTipText("");

	}

	/**
	 * Gets the sortableTable property (SortableTable)
	 *
	 * @return SortableTable
	 */
	public SortableTable getSortableTable() {
		if (_sortableTable == null) {
			_sortableTable =  new SortableTable() {

				@Override
				public Dimension getPreferredScrollableViewportSize() {
					return super.getPreferredScrollableViewportSize();
				}

			};
			_sortableTable.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return _sortableTable;
	}

	public String buildVMRecoverMode(String vm, String datacenter) {
		return null;
	}

	public String getToolTipText() {
		// Shows the selected item as the tooltip; the cast requires selected items to be Strings
		// or null.
		return (String) getSelectedItem();
	}

	class VMTableModel extends DefaultTreeModel {
		private static final long serialVersionUID = 1L;

		public VMTableModel(TreeNode root, boolean asksAllowChildren) {
			super(root, asksAllowChildren);
		}

		public VMTableModel(TreeNode root) {
			super(root);
		}
	}

	public void setSelectedElement(String vmName) {
		super.setSelectedItem(vmName);
	}

	/**
	 * Each call replaces the previous model; asksAllowChildren is passed to DefaultTreeModel,
	 * which then decides leaves by whether a node allows children rather than by whether it has
	 * any.
	 */
	public void fillModel(TreeNode root, boolean asksAllowChildren) {
		_model = new VMTableModel(root, asksAllowChildren);
		this.setTreeModel(_model);
	}

	public void fillModel(TreeNode root) {
		_model = new VMTableModel(root);
		this.setTreeModel(_model);
	}

}
