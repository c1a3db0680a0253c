/*
 * Lays out a task table in a scroll pane above a row of options from RWJPanel6. Public getters
 * pass on that row's check boxes and print button, and the table header menu's two items, to
 * callers. Each part is built lazily on the first getter call and then reused, so every getter
 * returns the same instance each time. Building the scroll pane builds the table, which in turn
 * builds the header menu, so all three exist once the constructor returns.
 */
package de.dorrora.sesam.gui.client.wizard.panels;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.sesam.gui.client.PrintButton;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class RWJPanel3 extends JPanel {

	private static final long serialVersionUID = -7955311359933836298L;
	private JScrollPane jScrollPane31 = null;
	private ToolTipSortableTable tasksTable = null;
	private RWJPanel6 rwJPanel6 = null;
	private RWTaskTableHeaderMenu _rwTaskTableHeaderMenu = null;
	/**
	 * This is the default constructor
	 */
	public RWJPanel3() {
		super();
		initialize();
	}
	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(595, 800));
		this.add(getJScrollPane31(), BorderLayout.CENTER);
		this.add(getRWJPanel6(), BorderLayout.SOUTH);

	}
	/**
	 * This method initializes jScrollPane31
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane31() {
		if (jScrollPane31 == null) {
			jScrollPane31 = new JScrollPane();
			jScrollPane31.setViewportView(getTasksTable());
		}
		return jScrollPane31;
	}
	/**
	 * This method initializes tasksTable
	 *
	 * @return de.dorrora.swing.table.ToolTipSortableTable
	 */
	public ToolTipSortableTable getTasksTable() {
		// The header popup customizers are installed only when the table is first created; later
		// calls return the same table without installing them again.
		if (tasksTable == null) {
			tasksTable = new ToolTipSortableTable();
			tasksTable.setName("rw_tasktable");
			// install the header popup menu customizers on table
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(tasksTable);
			installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
			// The same RWTaskTableHeaderMenu instance is installed here and returned through
			// getMiSaveTableView and getMiDefaultView, so listeners added to those items act on
			// the items that appear in the header popup.
			installer.addTableHeaderPopupMenuCustomizer(getRwTaskTableHeaderMenu());
			tasksTable.setRowHeight(17);
		}
		return tasksTable;
	}

	private RWTaskTableHeaderMenu getRwTaskTableHeaderMenu() {
		if (_rwTaskTableHeaderMenu == null){
			_rwTaskTableHeaderMenu = new RWTaskTableHeaderMenu();
		}
		return _rwTaskTableHeaderMenu;
	}

	/**
	 * This method initializes rwJPanel6
	 *
	 * @return de.dorrora.sesam.gui.client.wizard.panels.RWJPanel6
	 */
	private RWJPanel6 getRWJPanel6() {
		if (rwJPanel6 == null) {
			rwJPanel6 = new RWJPanel6();
			rwJPanel6.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 12));
		}
		return rwJPanel6;
	}

	/**
	 * These check box getters call RWJPanel6's package-private getters, which makes those controls
	 * reachable from outside this package.
	 */
	public JCheckBox getGenRestoreCB() {
		return getRWJPanel6().getGenRestoreCB();
	}

	public JCheckBox getTaskCompleteCB() {
		return getRWJPanel6().getTaskCompleteCB();
	}

	public JCheckBox getHideMigratedCB() {
		return getRWJPanel6().getHideMigratedCB();
	}

	public JCheckBox getBrokenBackupsCB() {
		return getRWJPanel6().getBrokenBackupsCB();
	}

	public PrintButton getPrintButton() {
		return getRWJPanel6().getPrintButton();
	}

	public JMenuItem getMiSaveTableView() {
		return getRwTaskTableHeaderMenu().getMiSaveTableView();
	}

	public JMenuItem getMiDefaultView() {
		return getRwTaskTableHeaderMenu().getMiDefaultView();
	}
}
