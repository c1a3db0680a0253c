/*
 * Shows the restore wizard page where files are picked from the saveset browser, using the
 * RestoreWizard and RWComponents taken from the parent dialog. The browser is set up when the
 * content is built and again each time the page opens, with VM attach, mount and instance-recovery
 * modes taking a separate path. Opening the page adds a shared search button to the dialog and
 * drops any pattern page; closing removes the button, and a FIND click puts the pattern page back
 * and moves on. A wait cursor covers each of these steps.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;


public class FilesPage extends DefaultWizardPage {

	private static final long serialVersionUID = 8797455569278581477L;

	private PageListWizardDialog parentDialog = null;

	private RestoreWizard restoreWizard = null;
	/**
	 * Shared with the parent dialog, so the search button, browser panel and VM controls used here
	 * are the dialog's own instances rather than ones built by this page.
	 */
	RWComponents rwComponents = null;


	private WizardPageListener pageListener = null;
	
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public FilesPage(PageListWizardDialog parentDialog,String title,String description) {

		super(title,description,JideIconsFactory.getImageIcon("jide/jide50.png"));

		this.parentDialog = parentDialog;

		this.restoreWizard = parentDialog.getRWParent();
		this.rwComponents = parentDialog.getRWComponents();


	}

	public int getLeftPaneItems() {
		return 4;
	}

	public void initContentPane() {


		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		addComponent(rwComponents.getRWUpperPanel4());
		boolean fill = true;
		addComponent(rwComponents.getJPanel4(),fill);

		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
		rwComponents.getSearchButton().addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				searchButton_actionPerformed(e);
				
			}
		});

		// In VM modes the restore task is recorded and the disk attached or mounted before the
		// browser is set up, because the browser is then given the drives that command mounted;
		// instance recovery runs no command here but still takes this path.
		if (restoreWizard.isAttachToVMFlag() || restoreWizard.isMountToVMFlag() || restoreWizard.isInstanceRecoveryVMFlag())
		{
			restoreWizard.writeVMAttachToRestoreTaskTable();

			if (restoreWizard.isAttachToVMFlag()) {
				restoreWizard.executeVMDKInterfaceCommand("attach", true);
			}else if (restoreWizard.isMountToVMFlag()) {
				restoreWizard.executeVMDKInterfaceCommand("mount", true);
			}else if (restoreWizard.isInstanceRecoveryVMFlag()) {
			}

			Vector<String> mountedDrives = restoreWizard.getVmdkMountedDrives();

			rwComponents.getPanelBrowser().filesPageInit(restoreWizard, BrowserMethods.BrowserType.RESTORE_SAVESET_BROWSER, false, null, false, mountedDrives);
		} else {
			// Outside VM modes the browser gets no drive list and true as its fifth argument, the
			// reverse of the VM branch.
			rwComponents.getPanelBrowser().filesPageInit(restoreWizard, BrowserMethods.BrowserType.RESTORE_SAVESET_BROWSER, false, null, true, null);
		}

		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


	}

	/**
	 * Only button sources are handled. For a button named FIND the pattern page is inserted after
	 * the tasks page if missing, since opening this page removes it, and set as the next page; for
	 * any name the NEXT event is fired and Next is clicked, so the wizard advances at once.
	 */
	void searchButton_actionPerformed(ActionEvent e) {

			if (e.getSource() instanceof JButton) {
			JButton jt = (JButton) e.getSource();
			String name = jt.getName();
			if ("FIND".equals(name)) {
				
				AbstractDialogPage pp = this.parentDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
				if(pp == null){
					this.parentDialog.getPageList().insertAfter(parentDialog.getPatternPage(), RestoreWizardStrings.TITLE_TASKS_PAGE);
				}
				this.getOwner().setNextPage(parentDialog.getPatternPage());
			}
			fireButtonEvent(3301,"NEXT");
			((RestoreWizardDialog) parentDialog).getNextButton().doClick();
		}

	}


	@Override
	public void setupWizardButtons() {
		// Passes each button name with a numeric code to fireButtonEvent in this order, so NEXT
		// receives two events, the later with code 3307.
		fireButtonEvent(3301,"BACK");
		fireButtonEvent(3301,"NEXT");
		fireButtonEvent(3300,"FINISH");
		fireButtonEvent(3307,"NEXT");
	}

	@Override
	public JComponent createWizardContent() {
		// The listener is registered before the superclass builds the content; getPageListener
		// keeps one listener object per page.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {

				if (pageListener == null){
					pageListener = new WizardPageListener();
				}
		return pageListener;
	}

	public class WizardPageListener implements PageListener {
		@Override
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	public void handlePageEvent(PageEvent event) {

		sesamLogger.debug("FilesPage.handlePageEvent("+event.paramString()+")");
		
		if ("PAGE_OPENED".equals(event.paramString()))
		{
			restoreWizard.registerCancelButtonAtListerer();
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// A raw disk attach runs only when the VM task panel is visible, its attach box is
			// ticked and the wizard has not already attached, so reopening the page does not
			// attach twice.
			boolean rawVmdkAttach = rwComponents.getVMTaskPageControllerPanel().isVisible() && rwComponents.getAttachToVMCb().isSelected() ;
			
			if(rawVmdkAttach && !restoreWizard.isAttachVMExecuted())
			{
				
					restoreWizard.executeVMDKInterfaceCommand("attach", true);
			}
			// The browser is refreshed on every opening; then the search button is added and any
			// pattern page left by a FIND click removed, so the default path skips that page.
			this.tabbedPane_stateChangedDateien();
			addSearchButton();

			JButton jt = event.getSource() instanceof JButton ? (JButton) event.getSource() : null;

			AbstractDialogPage pp = this.parentDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
			 if(pp!= null)
			{
				parentDialog.getPageList().remove(parentDialog.getPatternPage());
			}

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	   	}
		
		if ("PAGE_CLOSING".equals(event.paramString()))
		{
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The search button lives in the dialog's shared button panel, so it is taken off
			// before another page shows.
			parentDialog.getButtonPanel().remove(rwComponents.getSearchButton());
			JButton jt = (JButton) event.getSource();
			String name = jt.getName();

			if ("BACK".equals(name))
			{
				fireButtonEvent(3301,"NEXT");
				
				if (restoreWizard.isAttachToVMFlag())
				{
					
					// Leaving with BACK detaches the disk that attach mode mounted, and unmounts a
					// mount, as the page mounts again when it opens.
					restoreWizard.executeVMDKInterfaceCommand("detach", false);
				} else if (restoreWizard.isMountToVMFlag()) {
					restoreWizard.executeVMDKInterfaceCommand("umount", false);
				}
			}
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Collects the names of buttons already in the panel and adds the search button in the
	 * alternative slot only when its name is absent, so reopening the page does not add a second
	 * copy.
	 */
	private void addSearchButton(){
		ButtonPanel bp = this.parentDialog.getButtonPanel();

		int count = bp.getComponentCount();
		Vector<String> buttonNames = new Vector<String>();
		for (int i = 0; i < count; i++) {
			Component c = bp.getComponent(i);
			if(c instanceof JButton){
				String buttonName = c.getName();
				buttonNames.add(buttonName);
			}
		}

		if(!buttonNames.contains(rwComponents.getSearchButton().getName())){
			this.parentDialog.getButtonPanel().add(rwComponents.getSearchButton(), "ALTERNATIVE");
		}
	}

	/**
	 * A changed task tree refreshes the target card and alternate view fields; an overwritten mail
	 * backup forces the plain files view. Without a VM mode the browser then gets the wizard's
	 * files to mark and true as fifth argument; in a VM mode it gets no marks, false and no drive
	 * list, unlike initContentPane, which passes the mounted drives.
	 */
	public void tabbedPane_stateChangedDateien() {
		if (restoreWizard.isTaskTreeChanged())
		{
			restoreWizard.showNextTargetCardPanel();
			restoreWizard.switchAlternateViewFields(restoreWizard.isAlternateViewRequestMode());
			restoreWizard.checkSloxViewFeature();
		}
		if (restoreWizard.isOverwriteMailBackup())
		{
			restoreWizard.setAlternateViewRequestMode(false);
			rwComponents.getFilesRB().setSelected(true);
		}

		if(!restoreWizard.isAttachToVMFlag() && !restoreWizard.isMountToVMFlag() && !restoreWizard.isInstanceRecoveryVMFlag())
		{
			rwComponents.getPanelBrowser().filesPageInit(restoreWizard,
					BrowserMethods.BrowserType.RESTORE_SAVESET_BROWSER,
					false,
					restoreWizard.getFilesToMark(),
					true,
					null);

		} else {

			rwComponents.getPanelBrowser().filesPageInit(restoreWizard,
					BrowserMethods.BrowserType.RESTORE_SAVESET_BROWSER,
					false,
					null,
					false,
					null);
		}

	}

}
