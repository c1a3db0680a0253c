/*
 * Panel that fills its whole area with one scrollable saveset table. The constructor runs
 * initialize, which sets a BorderLayout and adds the scroll pane at CENTER. getSavesetScrollPane
 * and getSavesetTable each build their component on the first call and return the same instance
 * afterwards, and building the scroll pane is what first creates the table.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.savesets.SavesetsTable;

import javax.swing.JPanel;

public class MediaDialogPanel3 extends JPanel {

	private static final long serialVersionUID = 1L;

	private TableScrollPane savesetScrollPane = null;

	private SavesetsTable savesetTable = null;

	public MediaDialogPanel3() {
		initialize();
		customInit();
	}

	private void customInit() {

	}
	
	/**
	 * initialize
	 */
	private void initialize() {

		this.setSize(485, 287);
		this.setLayout(new java.awt.BorderLayout());
		add(getSavesetScrollPane(), java.awt.BorderLayout.CENTER);

	}

	/**
	 * This method initializes savesetScrollPane
	 * 
	 * @return com.jidesoft.grid.TableScrollPane
	 */
	com.jidesoft.grid.TableScrollPane getSavesetScrollPane() {
		if (savesetScrollPane == null) {
			savesetScrollPane = new com.jidesoft.grid.TableScrollPane();
			// The table becomes the pane's viewport view here, so the row-header and main-table
			// calls below act on a pane that already holds the table.
			savesetScrollPane.setViewportView(getSavesetTable());
			((JideTable)savesetScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable)savesetScrollPane.getMainTable()).setFillGrids(false);
		}
		return savesetScrollPane;
	}

	/**
	 * This method initializes savesetTable
	 * 
	 * @return SavesetsTable
	 */
	public SavesetsTable getSavesetTable() {
		if (savesetTable == null) {
			savesetTable = new SavesetsTable();
			savesetTable.setName("areaSavesetTable");
			savesetTable.setRowHeight(18);
			// With auto-resize off, columns keep their own widths and the pane scrolls
			// horizontally instead of squeezing every column into the 485-pixel panel.
			savesetTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
			savesetTable.setRowMargin(4);
			savesetTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		return savesetTable;
	}

}
