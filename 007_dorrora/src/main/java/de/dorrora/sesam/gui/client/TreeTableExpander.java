package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;

import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Remember the expanded rows of a TreeTable
 * 
 */
public class TreeTableExpander {

	/**
	 * TreeTable to backup the user selection and expandable rows
	 */
	private TreeTable tree = null;

	/**
	 * Array of expanded rows
	 */
	private Integer[] expandesRows = null;

	/**
	 * Selected paths of the treetable
	 */
	private TreePath selectionPaths[] = null;

	/**
	 * To test, if the rowcount is unchanged
	 */
	private int lastRowCount = -1;

	/**
	 * Row indexes, not paths, so restoring reselects by position.
	 */
	private int[] selectedRows = null;

	/**
	 * 
	 * @param treeTable
	 */
	public TreeTableExpander(TreeTable treeTable){
		this.tree = treeTable;
	}
	
	/**
	 * Backup the expansion states
	 */
	public void backupTreeExpansions() {

		setExpandesRows(getExpansions());
	}

	/**
	 * sets the saved expansion states
	 */
	public void restoreTreeExpansions() {

		setExpansions(getExpandesRows());
	}

	/**
	 * creates a Integer[] of all expanded rows and remembers the current row count
	 * 
	 * @return the indexes of all expanded rows
	 */
	private Integer[] getExpansions() {

		Vector<Integer> v = new Vector<Integer>();

		int actRowCount = tree.getRowCount();
		// Stored so restoreTreeExpansions can tell whether the rows changed since the backup.
		lastRowCount = actRowCount;
		// Every row index, starting at 0, is checked for its expansion state.
		for (int i = 0; i < actRowCount; i++) {

			Row r = tree.getRowAt(i);

			if (r instanceof Expandable && ((Expandable) r).isExpanded()) {
				Integer val = new Integer(i);
				v.addElement(val);
			}

		}
		Integer[] expansions = (Integer[])v.toArray((new Integer[v.size()]));

		
		return expansions;
	}

	/**
	 * expands the given rows again, if the row count is unchanged
	 * @param expandesRows2
	 */
	private void setExpansions(Integer[] expandesRows2) {

		int actRowCount = tree.getRowCount();
		// When the row count differs, the saved indexes may point at other rows, so nothing is
		// expanded.
		if (lastRowCount == actRowCount) {
			for (Integer row : expandesRows2) {
				tree.expandRow(row.intValue(), true);
			}
		}
	}

	private Integer[] getExpandesRows() {

		return expandesRows;
	}

	private void setExpandesRows(Integer[] expandesRows) {

		this.expandesRows = expandesRows;
	}

	/**
	 * Backup the selected rows
	 */
	public void backupSelectionPaths() {

		setSelectedRows(tree.getSelectedRows());
	}

	public void restoreSelectionPaths() {

		// reselect the saved row indexes
		int[] selectedRows2 = getSelectedRows();
		tree.clearSelection();
		for (int i : selectedRows2) {
			// addRowSelectionInterval keeps the rows selected so far, so all saved rows end up
			// selected.
			tree.addRowSelectionInterval(i, i);			
		}
	}



	public TreePath[] getSelectionPaths() {

		return selectionPaths;
	}

	public void setSelectionPaths(TreePath[] selectionPaths) {

		this.selectionPaths = selectionPaths;
	}

	public int[] getSelectedRows() {

		return selectedRows;
	}

	public void setSelectedRows(int[] selectedRows) {

		this.selectedRows = selectedRows;
	}


}
