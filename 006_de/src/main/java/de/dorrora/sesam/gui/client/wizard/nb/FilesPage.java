/*
 * Shows the restore wizard's file browser step. initContentPane builds the page content once, and
 * the listener registered in createWizardContent drives the rest through handlePageEvent. On
 * PAGE_OPENED the page fills the saveset browser, attaches a VMDK when the attach option is chosen
 * and nothing is mounted, adds the search button to the shared button panel and drops the pattern
 * page from the page list. On PAGE_CLOSING it removes that button again and, depending on whether
 * BACK or NEXT closed the page, detaches a disk or mounts Exchange and goes to the log page. The
 * search button instead puts the pattern page back after the tasks page and moves forward by
 * clicking NEXT.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.VMDKCommand;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;

public class FilesPage extends DefaultWizardPage {
	private static final long serialVersionUID = 8797455569278581477L;

	private RestoreWizardInterface parentDialog = null;
	private RestoreWizard restoreWizard = null;
	RWComponents rwComponents = null;
	/**
	 * Created on first use by getPageListener, so repeated calls return the same listener
	 * instance.
	 */
	private WizardPageListener pageListener = null;
	private SesamLogger sesamLogger = new SesamLogger(this.getClass(), SesamComponent.SWINGUI);

	/**
	 * Creates the page.
	 */
	public FilesPage(final RestoreWizardInterface parentDialog, final String title, final String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		// The owning dialog supplies the page list and button panel; the wizard and shared
		// components are taken from it once here.
		this.parentDialog = parentDialog;
		this.restoreWizard = parentDialog.getRWParent();
		this.rwComponents = parentDialog.getRWComponents();
	}

	/**
	 * Specify how many items should be displayed for the initial state of the left side panel.
	 *
	 * @return 4
	 */
	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	/**
	 * Adds the page components.
	 */
	@Override
	public void initContentPane() {
		// The wait cursor covers the content build and is reset to the default cursor as the
		// method's last step.
		this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		addComponent(this.rwComponents.getRWUpperPanel4());

		final boolean fill = true;
		// With fill set to true, the browser panel takes the page's remaining space.
		addComponent(this.rwComponents.getJPanel4(), fill);

		// In Exchange mount mode, an extra line fills the localized format string with the
		// Exchange client name.
		if (this.restoreWizard.isMountExchangeFlag()) {
			addText(String.format(RWStrings.getString("RestoreWizard.Recovery_Exchange_P1"),
					this.restoreWizard.getExchangeClientForRecoveryPro()));
		}

		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

		// Each call adds one more listener to the shared search button.
		this.rwComponents.getBtnSearch().addActionListener(new  ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				searchButton_actionPerformed(event);
			}
		});

		this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Only a JButton source is handled. A button named FIND makes sure the pattern page is in the
	 * page list right after the tasks page, and sets it as the next page. Any other JButton skips
	 * that step. Either way, NEXT is sent code 3301 before its click is simulated on the dialog.
	 */
	void searchButton_actionPerformed(final ActionEvent event) {
		if ((event.getSource() instanceof JButton)) {
			final JButton b = (JButton) event.getSource();
			final String name = b.getName();
			if ("FIND".equals(name)) {
				// The lookup by full title means the pattern page is inserted only when it is
				// absent, so the list never holds it twice.
				final AbstractDialogPage existingPage = this.parentDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
				if (existingPage == null) {
					this.parentDialog.getPageList().insertAfter(this.parentDialog.getPatternPage(), RestoreWizardStrings.TITLE_TASKS_PAGE);
				}
				getOwner().setNextPage(this.parentDialog.getPatternPage());
			}

			fireButtonEvent(3301, "NEXT");
			((RestoreWizardDialog) this.parentDialog).getNextButton().doClick();
		}
	}

	@Override
	public void setupWizardButtons() {
		// BACK gets code 3302 while a disk is mounted and 3301 otherwise; NEXT gets 3301 and then
		// 3307, and FINISH gets 3300.
		if (this.restoreWizard.isMounted()) {
			fireButtonEvent(3302, "BACK");
		} else {
			fireButtonEvent(3301, "BACK");
		}

		fireButtonEvent(3301, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}

	@Override
	public JComponent createWizardContent() {
		// The listener is registered before the content is built, so handlePageEvent receives this
		// page's open and close events.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {
		if (this.pageListener == null) {
			this.pageListener = new WizardPageListener();
		}
		return this.pageListener;
	}

	/**
	 * Forwards every page event to the enclosing page's handlePageEvent.
	 */
	public class WizardPageListener implements PageListener {
		@Override
		public void pageEventFired(final PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * handle PageEvents ...
	 *
	 * @param event
	 *            PageEvent
	 */
	public void handlePageEvent(final PageEvent event) {
		this.sesamLogger.debug("FilesPage.handlePageEvent(" + event.paramString() + ")");

		// Events are matched by their paramString text; any event other than PAGE_OPENED and
		// PAGE_CLOSING is only logged.
		if ("PAGE_OPENED".equals(event.paramString())) {
			this.restoreWizard.registerCancelButtonAtListerer();
			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// This first browser fill passes the mounted VMDK drive list;
			// tabbedPane_stateChangedDateien below fills the browser again with a null drive list.
			final List<String> v = this.restoreWizard.getVmdkMountedDrives();
			this.rwComponents.getPanelBrowser().filesPageInit(this.restoreWizard, BrowserMethods.BrowserType.RESTORE_SAVESET_BROWSER,
					false, this.restoreWizard.getFilesToMark(), true, v);

			// rawVMDK is true only when the VM task controller panel is visible and the
			// attach-to-VM box is checked, so a checked box on a hidden panel does not count.
			final boolean rawVMDK = this.rwComponents.getVMTaskPageControllerPanel().isVisible()
					&& this.rwComponents.getCkbAttachToVM().isSelected();
			// Attaches only while nothing is mounted, so reopening the page does not attach a
			// second time.
			// doMount writes the restore task table before it attaches.
			if (rawVMDK && !this.restoreWizard.isMounted()) {
				this.restoreWizard.doMount(VMDKCommand.ATTACH);
			}

			tabbedPane_stateChangedDateien();

			// The search button is added only if no button with the same name is already present,
			// so reopening the page does not add it twice.
			addSearchButton();

			final JButton b = event.getSource() instanceof JButton ? (JButton) event.getSource() : null;

			// The pattern page is removed on every open, so it stays in the list only after FIND
			// puts it back.
			final AbstractDialogPage existingPage = this.parentDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
			if (existingPage != null) {
				this.parentDialog.getPageList().remove(this.parentDialog.getPatternPage());
			}

			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		if ("PAGE_CLOSING".equals(event.paramString())) {
			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// The search button belongs to this page, so every close takes it off the shared
			// button panel.
			this.parentDialog.getButtonPanel().remove(this.rwComponents.getBtnSearch());

			// The source is cast without a type check, so close events are expected to come from a
			// JButton.
			final JButton b = (JButton) event.getSource();
			final String name = b.getName();
			if ("BACK".equals(name)) {
				// Going BACK sends NEXT code 3301 and detaches any disk that is attached or
				// mounted to a VM.
				fireButtonEvent(3301, "NEXT");
				// The wizard's unmount command detaches an attached disk as well.
				if (this.restoreWizard.isAttachToVMFlag() || this.restoreWizard.isMountToVMFlag()) {
					this.restoreWizard.detachVMDK();
				}
			} else if ("NEXT".equals(name)) {
				// Only Exchange 2007/2010 or DAG backups with the Exchange mount flag set mount
				// Exchange on NEXT and jump to the log page; other cases keep the default next
				// page.
				if (((this.restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010)
						|| (this.restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_DAG))
						&& this.restoreWizard.isMountExchangeFlag()) {
					this.restoreWizard.doMount(VMDKCommand.MOUNT_EXCHANGE);
					getOwner().setNextPage(this.parentDialog.getLogPage());
				}
			}
			this.restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}



	/**
	 * Collects the names of every JButton in the panel and adds the search button under the
	 * ALTERNATIVE constraint only if its name is missing. The check compares names, not instances.
	 */
	private void addSearchButton() {
		final ButtonPanel buttonPanel = this.parentDialog.getButtonPanel();

		final int count = buttonPanel.getComponentCount();

		final Vector<String> v = new Vector<String>();
		for (int i = 0; i < count; i++) {
			final Component c = buttonPanel.getComponent(i);
			if (c instanceof JButton) {
				final String buttonName = c.getName();
				v.add(buttonName);
			}
		}

		final String searchButtonName = this.rwComponents.getBtnSearch().getName();
		if (!v.contains(searchButtonName)) {
			this.parentDialog.getButtonPanel().add(this.rwComponents.getBtnSearch(), "ALTERNATIVE");
		}
	}

	/**
	 * When the task tree has changed, the target card panel, view fields and Slox feature are
	 * updated first.
	 */
	public void tabbedPane_stateChangedDateien() {
		if (this.restoreWizard.isTaskTreeChanged()) { // tasktree changed
			this.restoreWizard.showNextTargetCardPanel();
			this.restoreWizard.switchAlternateViewFields(this.restoreWizard.isAlternateViewRequestMode());
			this.restoreWizard.checkSloxViewFeature();
		}

		// Overwriting a mail backup turns off the alternate view and forces the files radio
		// button.
		if (this.restoreWizard.isOverwriteMailBackup()) {
			this.restoreWizard.setAlternateViewRequestMode(false);
			this.rwComponents.getRbFiles().setSelected(true);
		}

		// The browser normally receives the files to mark. If a VMDK is attached or mounted to a
		// VM, it receives null files and false as its fifth argument instead.
		if (!this.restoreWizard.isAttachToVMFlag() && !this.restoreWizard.isMountToVMFlag()) {
			this.rwComponents.getPanelBrowser().filesPageInit(this.restoreWizard, BrowserMethods.BrowserType.RESTORE_SAVESET_BROWSER, false,
					this.restoreWizard.getFilesToMark(), true, null);
		} else {
			this.rwComponents.getPanelBrowser().filesPageInit(this.restoreWizard, BrowserMethods.BrowserType.RESTORE_SAVESET_BROWSER, false, null, false, null);
		}
	}


}
