/*
 * Shows a quick filter field, a panel from the parent dialog's shared components and a hint to
 * click next. initContentPane places them, hooks a mouse listener onto the tasks table, sorts the
 * table and loads stored table preferences. createWizardContent registers the listener that feeds
 * handlePageEvent. On opening, the page calls tabbedPane_stateChangedAuftraege on the parent's
 * lSymChange when no row is selected or the table is flagged changed, sets NEXT to match, and
 * drops the pattern page from the list. When closing with the task-complete checkbox ticked, it
 * selects the shadow-complete radio button and makes the start page the next page.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.table.ToolTipSortableTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *    Wizard page for selecting a task from the tasks table
 */
public class TasksPage extends DefaultWizardPage {
	private static final long serialVersionUID = 8797455569278581477L;
	/**
	 * Supplies every shared component used here; it is cast to RestoreWizardDialog when the page
	 * opens, closes or handles a double click, so it must be that subtype at runtime.
	 */
	private PageListWizardDialog _parentDialog = null;
	private WizardPageListener pageListener = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	private TasksTableMouseAdapter mouseAdapter = null;

	public TasksPage(PageListWizardDialog parentDialog, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));

		this._parentDialog = parentDialog;
	}

	public int getLeftPaneItems() {
		return 4;
	}

	public void initContentPane() {
		addComponent(this.createSearchPanel(_parentDialog.getRWParent().getQuickTableFilterField()));
		addComponent(_parentDialog.getRWComponents().getJPanel3());
		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

		mouseAdapter = new TasksTableMouseAdapter();
		// Presses on the table update NEXT through tasksTable_mousePressed.
		_parentDialog.getRWComponents().getTasksTable().addMouseListener(mouseAdapter);

		ToolTipSortableTable taskTable = _parentDialog.getRWComponents().getTasksTable();
		taskTable.sortColumn(1, false, false); // init sorting by taskname

		// Table preferences stored under the key rw_task_table are applied through the parent's
		// database connection.
		TablePreferences.setTablePreferences(_parentDialog.getRWParent().getDbConnection(), taskTable, 9, "rw_task_table");
	}

	public JPanel createSearchPanel(QuickTableFilterField quickTableFilterField) {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(30, 22));
		// WEST puts the filter field at the left edge at its preferred width, leaving the rest of
		// the panel empty.
		panel.add(quickTableFilterField, BorderLayout.WEST);
		return panel;
	}

	public void setupWizardButtons() {
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}

	@Override
	public JComponent createWizardContent() {
		// The listener is registered before the content is built so that page events reach
		// handlePageEvent; getPageListener hands back the same instance each time.
		addPageListener(this.getPageListener());

		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {
		if (pageListener == null) {
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}

	public class WizardPageListener implements PageListener {
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	public void handlePageEvent(PageEvent event) {
		sesamLogger.debug("TasksPage.handlePageEvent(" + event.paramString() + ")");
		if ("PAGE_OPENED".equals(event.paramString())) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean tasksTableChanged = _parentDialog.getRWParent().isTasksTableChanged();
			int selectedRowCount = _parentDialog.getRWComponents().getTasksTable().getSelectedRowCount();
			// This counts selected rows, not rows in the table, so a filled table with no
			// selection also takes the first branch.
			boolean noRowsPresent = (selectedRowCount == 0);
			if (noRowsPresent || tasksTableChanged) {
				_parentDialog.getRWParent().lSymChange.tabbedPane_stateChangedAuftraege();
				fireButtonEvent(3302, "NEXT");
			} else {
				fireButtonEvent(3301, "NEXT");
			}
			RestoreWizardDialog wizardDialog = ((RestoreWizardDialog) _parentDialog);
			AbstractDialogPage existingPage = wizardDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
			// Removal runs only when a page with the pattern-page title is in the list.
			if (existingPage != null) {
				wizardDialog.getPageList().remove(wizardDialog.getPatternPage());
			}

			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		if ("PAGE_CLOSING".equals(event.paramString())) {
			// getOwner is checked here, so setNextPage is never called on a missing owner.
			if (_parentDialog.getRWComponents().getTaskCompleteCB().isSelected() && getOwner() != null) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				_parentDialog.getRWComponents().getShadowCompleteRB().setSelected(true);
				StartPage startPage = ((RestoreWizardDialog) _parentDialog).getStartPage();
				getOwner().setNextPage(startPage);

				this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		/**
		 * NEXT button is clicked by user
		 */
		if ("PAGE_CLOSED".equals(event.paramString())) {
			// The event source is treated as a JButton, and its name tells which button closed the
			// page.
			JButton b = (JButton) event.getSource();
			String name = b.getName();
			if ("NEXT".equals(name)) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			}
		}

	}

	class TasksTableMouseAdapter extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			tasksTable_mousePressed(e);
		}

		public void mouseReleased(MouseEvent e) {
		}
	}

	public void tasksTable_mousePressed(MouseEvent e) {
		int cnt = _parentDialog.getRWComponents().getTasksTable().getSelectedRowCount();
		// This uses the same code pair as PAGE_OPENED: 3301 for NEXT when a row is selected, 3302
		// when none is.
		if (cnt > 0) {
			fireButtonEvent(3301, "NEXT");
		} else {
			fireButtonEvent(3302, "NEXT");
		}
		// A double click (two or more clicks) presses Next programmatically, after NEXT was set
		// from the selection above.
		if (e.getClickCount() > 1) {
			((RestoreWizardDialog) _parentDialog).getNextButton().doClick();
		}
	}
}
