/*
 * A wizard page that shows the raw VMDK panel and decides, when the user leaves it with Next,
 * whether the restore attaches or mounts a disk and which page follows. The constructor takes the
 * wizard and the shared component holder from the parent dialog. initContentPane lays out the
 * panel and hooks a mouse adapter onto the shared tasks table. createWizardContent registers the
 * listener that routes page events to handlePageEvent, where opening fills the VMDK panel and
 * removes the pattern page, and closing with Next runs the attach or mount command and chooses the
 * next page.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.VMDKCommand;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class VMDKPage extends DefaultWizardPage {

	private static final long serialVersionUID = 8797455569278581477L;

	/**
	 * Kept so the handler can cast it to RestoreWizardDialog to reach its pages and its Next and
	 * Cancel buttons.
	 */
	private RestoreWizardInterface parentDialog = null;
	/**
	 * Taken from the parent dialog once in the constructor; supplies the dialog used for cursor
	 * changes, the mode flags and the mount commands.
	 */
	private RestoreWizard restoreWizard = null;

	/** The Restore Wizard Components */
	RWComponents rwComponents = null;
	private WizardPageListener pageListener = null;
	private ContextLogger logger = new ContextLogger(this.getClass(), SesamComponent.CLIENT);
	/**
	 * Created in initContentPane and attached to the shared tasks table, so table presses on this
	 * page update its Next button.
	 */
	private TasksTableMouseAdapter mouseAdapter = null;

	/**
	 *
	 * VMDKPage
	 *
	 * @param title
	 * @param description
	 * @param parentDialog
	 */
	public VMDKPage(RestoreWizardInterface parentDialog, String title, String description
	) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parentDialog = parentDialog;
		// Both lookups happen at construction, so the parent dialog must already hold its wizard
		// and components before this page is built.
		restoreWizard = parentDialog.getRWParent();
		rwComponents = parentDialog.getRWComponents();
	}

	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	@Override
	public void initContentPane() {
		// The wait cursor covers adding the panel and listener; the default cursor is restored as
		// the last step.
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));
		addComponent(rwComponents.getRawVMDKPanel());
		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
		mouseAdapter = new TasksTableMouseAdapter();
		rwComponents.getTasksTable().addMouseListener(mouseAdapter);
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor
				.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void setupWizardButtons() {
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
		fireButtonEvent(3300, "BACK");
	}

	@Override
	public JComponent createWizardContent() {
		// getPageListener creates the listener lazily, so this registers the same instance that
		// handlePageEvent is reached through.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	/**
	 * @return the pageListener
	 */
	public WizardPageListener getPageListener() {
		// Lazy creation: the first call builds the listener and later calls return that same
		// object.
		if (pageListener == null)
			pageListener = new WizardPageListener();
		return pageListener;
	}

	public class WizardPageListener implements PageListener {
		@Override
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * @param event
	 *            <br /> <br />
	 *            <b>Title: </b> VMDKPage.java<br />
	 *            <b>Description: </b> handle PageEvent like PAGE_OPENED or PAGE_CLOSING events<br />
	 */
	public void handlePageEvent(PageEvent event) {
		final String method = "handlePageEvent";
		logger.debug(method, "TasksPage.handlePageEvent(" + event.paramString() + ")");
		if ("PAGE_OPENED".equals(event.paramString())) { //$NON-NLS-1$
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Loads data into the raw VMDK panel that initContentPane placed on this page.
			restoreWizard.fillRawVMDKPanel();
			/*
			 * remove Pattern Page if still present
			 */
			AbstractDialogPage existingPage = parentDialog.getPageList().
					getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
			// The lookup is by full title; the pattern page is removed only when the list still
			// holds it.
			if (existingPage != null) {
				parentDialog.getPageList().remove(parentDialog.getPatternPage());
			}
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		if ("PAGE_CLOSING".equals(event.paramString())) { //$NON-NLS-1$
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The closing event's source is the wizard button that was pressed, and its name tells
			// the direction; only NEXT gets any handling here.
			JButton b = (JButton) event.getSource();
			String name = b.getName();
			if ("NEXT".equals(name)) {

				// The order of the checks decides the mode: the attach flag wins over the mount
				// flag, and with neither flag set the flow returns to the start page with the
				// shadow-complete option selected.
				if (restoreWizard.isAttachToVMFlag()) {
					restoreWizard.doMount(VMDKCommand.ATTACH);

					/*
					 * Prompt the user if he wants to drop the attach Flag
					 */
					String client = (String) rwComponents.getTargetPanel()
							.getCbClients().getSelectedItem();

					// Attaching needs a target client. With none, the next page is cleared, the
					// user is asked whether to detach, and the wizard is cancelled.
					if (client == null || client.isEmpty()) {
						/*
						 * No Client for Restore. Attach not suitable
						 */
						getOwner().setNextPage(null);
						noClientForVMAttachSet();
						// invokeLater queues the Cancel click on the event thread to run after the
						// current page-closing handling has finished, instead of inside it.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								((RestoreWizardDialog) parentDialog).getCancelButton().doClick();
							}
						});

						return;
					}
					// A successful attach goes on to the files page; the mount branch leaves the
					// next page as it was.
					FilesPage filesPage = ((RestoreWizardDialog) parentDialog).getFilesPage();
					getOwner().setNextPage(filesPage);
				} else if (restoreWizard.isMountToVMFlag()) {
					restoreWizard.doMount(VMDKCommand.MOUNT);
				} else {
					rwComponents.getRbShadowComplete().setSelected(true);
					StartPage startPage = ((RestoreWizardDialog) parentDialog).getStartPage();
					getOwner().setNextPage(startPage);
				}
				try {
					BackupType type = restoreWizard.getBackupType();
					logger.debug(method, "TasksPage.handlePageEvent(" + event.paramString() + ") with Backup Type '" +
							type.toString() + "'");
				} catch (NullPointerException e) {

				}
				// Reached on every Next path except the no-client return, so the start page is
				// refreshed when it is shown again.
				restoreWizard.setMustUpdateStartPage(true);
			}
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Builds the message from three localized parts and offers Yes and No. YES_OPTION is index 0,
	 * which is the Yes label here, so only that choice detaches the VMDK. Choosing No or closing
	 * the dialog changes nothing.
	 */
	private void noClientForVMAttachSet() {
		String message = null;
		String title = null;
		StringBuilder sb = new StringBuilder();
		sb.append(I18n.get("RestoreWizard.Message_Attach_with_no_client_1"));
		sb.append(I18n.get("RestoreWizard.Message_Attach_with_no_client_2"));
		sb.append(I18n.get("RestoreWizard.Message_Attach_with_no_client_3"));
		message = sb.toString();
		title = I18n.get("VMTaskPageControllerPanel.chckbxAsVmdkRestore.text");
		String string1 = I18n.get("Label.Yes");
		String string2 = I18n.get("Label.No");
		Object[] options = {string1, string2};
		int retVal = JOptionPane.showOptionDialog(restoreWizard.getRestoreWizardDialog(),
				message,
				title,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,
				options,
				1);
		if (retVal == JOptionPane.YES_OPTION) {
			restoreWizard.detachVMDK();
		}
	}

	class TasksTableMouseAdapter extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent event) {
			tasksTable_mousePressed(event);
		}
	}

	/**
	 * @param event <br/> <br/><b>Title: </b> VMDKPage.java#tasksTable_mousePressed<br /> <b>Description: </b> updates the NEXT button from the table selection
	 */
	public void tasksTable_mousePressed(MouseEvent event) {
		// The selected row count is read at press time; after the Next button is updated, a double
		// click also presses Next.
		int cnt = rwComponents.getTasksTable().getSelectedRowCount();
		// Whether NEXT is offered follows whether any table row is selected at the time of the
		// press.
		if (cnt > 0) { // a selection exists --> next Page can be shown
			fireButtonEvent(3301, "NEXT");
		} else {
			fireButtonEvent(3302, "NEXT");
		}
		// Page-Change with double click
		if (event.getClickCount() > 1) {
			((RestoreWizardDialog) parentDialog).getNextButton().doClick();
		}
	}

	/**
	 * <b>Title: </b> VMDKPage.java#tabbedPane_stateChangedAuftraege<br /> <b>Description: </b> refills the task table
	 */
	public void tabbedPane_stateChangedAuftraege() {
		// The "show all results" checkbox decides whether extern restore entries are included in
		// the refill.
		boolean fillExternRestore = rwComponents
				.getCkbShowAllResults().isSelected();
		/* neue Tabelle füllen */
		restoreWizard.fillAllData(fillExternRestore);
		/*
		 * Prepare hidden columns for display
		 */
		TasksTablePopupMenuCustomizer customizer = new TasksTablePopupMenuCustomizer();
		// Hiding is applied after fillAllData, so the refilled table is shown with the
		// customizer's hidden columns.
		int[] hiddenColumns = customizer.getHiddenColumns();
		TableColumnChooser.hideColumns(rwComponents.getTasksTable(), hiddenColumns);
	}
}
