/*
 * Fills the whole panel with a saveset table inside a JIDE TableScrollPane. initialize() asks
 * getSavesetScrollPane() for the pane, and that getter builds the table through getSavesetTable().
 * Both are therefore created once, during construction, and the public table getter then returns
 * the instance that is on screen.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;

import de.dorrora.sesam.gui.client.savesets.SavesetsTable;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class MediaDialogPanel3 extends JPanel {

	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog"));

	private static final long serialVersionUID = 1L;

	/**
	 * This is the default constructor
	 */
	public MediaDialogPanel3() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
	}

	private TableScrollPane savesetScrollPane = null;
	private SavesetsTable savesetTable = null;

	private void initialize() {
		setSize(485, 287);
		 this.setLayout(new BorderLayout());
		 // CENTER of a BorderLayout lets the scroll pane take all of the panel's space.
		 add(getSavesetScrollPane(), BorderLayout.CENTER);
	}

	TableScrollPane getSavesetScrollPane() {
		if (savesetScrollPane == null) {
			savesetScrollPane = new TableScrollPane();
			// Once the table is the viewport view, the pane's row-header and main tables are cast
			// to JideTable and their fill-grid painting is switched off.
			savesetScrollPane.setViewportView(getSavesetTable());
			((JideTable) savesetScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable) savesetScrollPane.getMainTable()).setFillGrids(false);
		}
		return savesetScrollPane;
	}
	
	public SavesetsTable getSavesetTable() {
		if (savesetTable == null) {
			savesetTable = new SavesetsTable();
			savesetTable.setName("areaSavesetTable");
            // Rows are 18 px high. With auto-resize off, columns keep their widths and the pane
            // scrolls horizontally instead. Several separate ranges of rows can be selected at
            // once.
            savesetTable.setRowHeight(18);
            savesetTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
            savesetTable.setRowMargin(4);
            savesetTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		return savesetTable;
	}
}
