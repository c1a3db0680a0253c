package de.dorrora.sesam.gui.client.wizard.nb;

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
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.types.BackupType;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

/**
 * The start page of the restore wizard: the selected tasks, the restore target (the target panel
 * of the wizard components, which shows one of its target parts at a time) and the execution
 * options. The page remembers which target part it shows.
 */
public class StartPage extends DefaultWizardPage {

	private static final long serialVersionUID = 8797455569278581477L;
	private RestoreWizardInterface parentDialog = null;
	private RestoreWizard restoreWizard = null;
	RWComponents rwComponents = null;
	private WizardPageListener pageListener = null;
	private SesamLogger sesamLogger = new SesamLogger(this.getClass(), SesamComponent.SWINGUI);	

	/**
	 * The target part the target panel shows; null until a show method ran.
	 */
	private PanelName activeTargetPanel;

	/**
	 * Constructor.
	 * 
	 * @param parentDialog
	 * @param title
	 *            Wizard page title
	 * @param description
	 *            Wizard page description
	 */
	public StartPage(RestoreWizardInterface parentDialog, String title, String description) {
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parentDialog = parentDialog;
		this.restoreWizard = parentDialog.getRWParent();
		this.rwComponents = parentDialog.getRWComponents();
	}

	@Override
	public int getLeftPaneItems()
	{
		return 4;
	}
	
	@Override
	protected JComponent createDefaultContentPane() {
		JComponent contentPane = super.createDefaultContentPane();         
        // remove the Filler component that is added into the page's main panel. 
		// This is Box.Filler.
		 for (Component component : contentPane.getComponents()) {
	            if (component instanceof Box.Filler) {
	            	contentPane.remove(component);
	            }
	        }
	    return contentPane;
	}

	/**
	 * The target panel of the wizard components (restore task name, comment and the target
	 * parts).
	 */
	public TargetPanel getTargetPanel() {
		return rwComponents.getTargetPanel();
	}
	
		/**
		 * Initialization of the start page (accepting parameters from the caller came through RestoreWizard.
		 * 
		 */
		@Override
		public void initContentPane() {	
			// Wait cursor while the page is assembled. It is reset to the default at the end of
			// this method.
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));				

			addComponent(rwComponents.getRWUpperPanel5(), false);	
			addComponent(getTargetPanel(), false);
			addComponent(rwComponents.getCBAndUsedMediaPanel(), false);
			addComponent(rwComponents.getFlexiPanel(), false);
			// An empty panel takes the remaining height, so the parts above keep their size.
			addComponent(new JPanel(), true);
			addText(LuceneSearchStrings.TEXT_CLICK_SAVE_OR_START);

			rwComponents.getCBAndUsedMediaPanel().getBtnExpert().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage getCBAndUsedMediaPanel().getBtnExpert: actionPerformed");		
					expertButton_actionPerformed();					
				}				
			});

			getTargetPanel().getBtnCliBro().addActionListener(new BrowseActionListener());
			
			getTargetPanel().getBtnCliBroDB().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage getTargetPanel().getBtnCliBroDB: actionPerformed");
					// Limits the browser to path rows. The dump file button below passes false.
					boolean pathRowsOnly = true;				
					cliBroButton_actionPerformed(pathRowsOnly);
				}				
			});	
			
			getTargetPanel().getBtnCliBroDump().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage getTargetPanel().getBtnCliBroDump: actionPerformed");
					boolean pathRowsOnly = false;				
					cliBroButton_actionPerformed(pathRowsOnly);
				}				
			});
	
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		}

		private void expertButton_actionPerformed() {
			// The expert options open only when the selected task table has at least one row.
			// Otherwise the click does nothing.
			if(rwComponents.getSelectedTaskTable().getRowCount() > 0) {
				restoreWizard.showExpertOptsDialog(false);
			}			
		}

		/**
		 * Shows the cli.bro dialog
		 *
		 * @param pathRowsOnly The boolean can limit the browser dialog on filled client/(prefoptions)pathlist etc. (=true) components
		 */
		private void cliBroButton_actionPerformed(boolean pathRowsOnly) {
			// Saves the browser panel's use-saveset-data flag before the modal dialog opens. The
			// flag is written back after setVisible returns, which happens once the dialog is
			// closed.
			boolean useSavesetData = restoreWizard.getRWComponents().getPanelBrowser().getUseSaveData();
			boolean enableCreateDirectories = false;
			// Creating directories in the browser is allowed only for PATH backups or when the
			// path or dump flag is set.
			if (restoreWizard.getBackupType().equals(BackupType.PATH) || restoreWizard.isPathFlag() || restoreWizard.isDumpFlag()) {
				enableCreateDirectories = true;
			}
			Clients clients = (Clients) restoreWizard.getTargetNodeCBModel().getSelectedItem();
			// With no selected client, or a client with a blank name, the wizard reports this and
			// no dialog opens. The saved flag is not written back on this path.
			if (clients == null || StringUtils.isBlank(clients.getName())) {
				restoreWizard.noTargetClientSelected();
				return;
			}
			TargetBrowserDialog dlg = new TargetBrowserDialog(BrowserMethods.BrowserType.RESTORE_TARGET_BROWSER, restoreWizard, pathRowsOnly,
					false, enableCreateDirectories);
			dlg.setModal(true);
			dlg.setVisible(true);
			restoreWizard.getRWComponents().getPanelBrowser().setUseSaveData(useSavesetData);
		}
	
	/** Handle the Buttons BACK, NEXT, FINISH and CANCEL. */
	@Override
	public void setupWizardButtons() {
		// NEXT and FINISH get the same event id here. handlePageEvent sends BACK's id again for
		// NEXT when the page closes.
		fireButtonEvent(3301, "BACK");				
		fireButtonEvent(3300, "NEXT");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "CANCEL");
	}

	/**
	 * Decides the page after the start page once the checks of the Next button are done: the
	 * summary page when they passed, otherwise the start page stays. The wizard's Next button
	 * serves every page, so this does nothing while another page is shown.
	 *
	 * @param checksPassed
	 *            true if the restore may go on to the summary
	 */
	public void determineNextPage(boolean checksPassed) {
		if (getOwner() == null || getOwner().getCurrentPage() != this) {
			return;
		}
		getOwner().setNextPage(checksPassed ? parentDialog.getSummaryPage() : this);
	}
	
		/**
		 * @see com.jidesoft.wizard.DefaultWizardPage#createWizardContent()
		 */
		@Override
		public JComponent createWizardContent() {
			// Registered when the wizard content is built. getPageListener returns the same
			// instance on every call.
			addPageListener(getPageListener());
			return super.createWizardContent();
		}
		
		/**
		 * Lazy getter for field {@link #pageListener}.
		 *
		 * @return
		 */
		public WizardPageListener getPageListener() {
			if (pageListener == null)
				pageListener = new WizardPageListener();
			return pageListener;
		}
	
		/**
		 * Class-level pagelistener which handles wizard page events.
		 *
		 * @see #handlePageEvent(PageEvent)
		 */
		public class WizardPageListener implements PageListener {
			
			public WizardPageListener() {
			}

			@Override
			public void pageEventFired(PageEvent event) {
				
				handlePageEvent(event);
			}
		}
		
		/**
		 * Event handler for Start Page events. Shows the store and start buttons when the page
		 * is opened and removes them when it is closed.
		 *
		 * @param event
		 *            PageEvent to be handled
		 */
		public void handlePageEvent(PageEvent event) {
			sesamLogger.debug("StartPage.handlePageEvent(" + event.paramString() + ")");
			
			// This cast requires parentDialog to be a RestoreWizardDialog. Any other
			// PageListWizardDialog throws ClassCastException on every page event, before the event
			// type is checked.
			RestoreWizardDialog dlg = (RestoreWizardDialog) parentDialog;
						
			// Events are matched by their paramString text. Any event other than opened or closing
			// is only logged.
			if ("PAGE_OPENED".equals(event.paramString())) {
				restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The page contents are rebuilt only when the wizard has requested an update.
				// Closing the page clears that request below, so reopening the page without a new
				// request keeps the previous contents.
				if(restoreWizard.mustUpdateStartPage())				
					tabbedPane_stateChangedStart();
				
				// Shows Store Task and Start Backup buttons
				parentDialog.getButtonPanel().add(dlg.getStoreButton(), "ALTERNATIVE");
				parentDialog.getButtonPanel().add(dlg.getStartButton(), "ALTERNATIVE");
				restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				dlg.getStoreButton().requestFocus();
			}

			if ("PAGE_CLOSING".equals(event.paramString())) {
				restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// On closing, this reuses the event id that setupWizardButtons sends for BACK,
				// this time for NEXT.
				fireButtonEvent(3301, "NEXT");
				// Hide Store Task and Start Backup buttons if StartPage is left
				parentDialog.getButtonPanel().remove(dlg.getStartButton());
				parentDialog.getButtonPanel().remove(dlg.getStoreButton());
				restoreWizard.setMustUpdateStartPage(false);
				restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		
		public boolean isTargetDBRecoveryPanelActive() {
			return PanelName.TARGET_EXCHANGE_PANEL.equals(activeTargetPanel);
		}

		public boolean isTargetPathPanelActive() {
			return PanelName.TARGET_PATH_PANEL.equals(activeTargetPanel);
		}

		public boolean isTargetMailPanelActive() {
			return PanelName.TARGET_MAIL_PANEL.equals(activeTargetPanel);
		}

		public boolean isTargetVMPanelActive() {
			return PanelName.TARGET_VM_PANEL.equals(activeTargetPanel);
		}
		
		public boolean isTargetDumpfilePanelActive() {
			return PanelName.TARGET_DUMPFILE_PANEL.equals(activeTargetPanel);
		}

		/**
		 * Lets the target panel show the given part and remembers it.
		 */
		private void showTargetPanel(final PanelName panelName) {
			activeTargetPanel = panelName;
			getTargetPanel().showPanel(panelName);
			revalidate();
			repaint();
		}

		public void showTargetMailPanel() {
			showTargetPanel(PanelName.TARGET_MAIL_PANEL);
			rwComponents.getCBAndUsedMediaPanel().setVisible(true);	
		}
		
		public void showTargetDBRecoveryPanelNB() {
			showTargetPanel(PanelName.TARGET_EXCHANGE_PANEL);
			rwComponents.getCBAndUsedMediaPanel().setVisible(true);	
		}
		
		public void showTargetPathPanel() {
			showTargetPanel(PanelName.TARGET_PATH_PANEL);
			// For vSphere, the flexi panel is shown only when the path or attach flag is set.
			// Otherwise its visibility is left as it was.
			if (restoreWizard.getBackupType().equals(BackupType.VM_WARE_VSPHERE) && (restoreWizard.isPathFlag() || restoreWizard.isAttachToVMFlag()))
				rwComponents.getFlexiPanel().setVisible(true);
			this.rwComponents.getCBAndUsedMediaPanel().setVisible(true);
		}
		
		/**
		 * Hyper-V restores to a virtual machine use the VM part; the wizard switches its Hyper-V
		 * settings.
		 */
		public void showTargetHyperVPanel() {
			showTargetVMPanel();
		}
		
		public void showTargetVMPanel() {
			showTargetPanel(PanelName.TARGET_VM_PANEL);
			// The VM part hides the media panel and the original-target radio, and forces the
			// new-target option. The flexi panel is visible only for attach or mount.
			this.rwComponents.getCBAndUsedMediaPanel().setVisible(false);	
			if (!(restoreWizard.isAttachToVMFlag() || restoreWizard.isMountToVMFlag()))
				rwComponents.getFlexiPanel().setVisible(false);
			else
				rwComponents.getFlexiPanel().setVisible(true);
			rwComponents.getRbToOriginalTarget().setVisible(false);
			rwComponents.getRbToNewTarget().setSelected(true);	
			rwComponents.getRbToNewTarget().requestFocus();
		}
		
		/**
		 * RAW VMDK restores use the path part.
		 */
		public void showRAWVMDKPanel() {
			showTargetPathPanel();
		}
		
		public void showTargetDumpfilePanel() {
			showTargetPanel(PanelName.TARGET_DUMPFILE_PANEL);
			this.rwComponents.getCBAndUsedMediaPanel().setVisible(true);
		}		

		public JRadioButton getRBViaAutoGeneratedRecoveryDbs() {
			return getTargetPanel().getRbViaAutoGeneratedRecoveryDBs();
		}
		
		public JRadioButton getRbViaExistingRecoveryDbs() {
			return getTargetPanel().getRbViaExistingRecoveryDBs();
		}
		
		public JRadioButton getRbToExistingRecoveryDbs() {
			return getTargetPanel().getRbToExistingRecoveryDBs();
		}
	
		
		public void showTargetExchangeServerPanel(boolean isMailBoxView, boolean isExchange) {
			String labelToOriginalTarget = null;
			String labelToNewTarget = null;
			String labelOverrideOriginalDB =null;
			String toolTipToNewTarget = null;
			String labelToExistingTarget = null;
			final TargetPanel targetPanel = getTargetPanel();
			
			// Made visible first, then hidden again in the Exchange mailbox branch and shown in
			// the general branch.
			rwComponents.getFlexiPanel().setVisible(true);	
			
			if (isExchange && isMailBoxView) {				
				labelToOriginalTarget = RWStrings.getString("RestoreWizard.Import_to_original_database");
				labelToNewTarget = RWStrings.getString("RestoreWizard.Import_to_recovery_database");
				labelOverrideOriginalDB = RWStrings.getString("RestoreWizard.Override_original_DB"); 	//$NON-NLS-1$
				labelToExistingTarget = RWStrings.getString("RestoreWizard.Restore_to_existing_database"); 	//$NON-NLS-1$
				toolTipToNewTarget = RWStrings.getString("RestoreWizard.Import_to_original_database_tooltip1") + " " + RWStrings.getString("RestoreWizard.Import_to_original_database_tooltip2"); 	//$NON-NLS-1$
				rwComponents.getFlexiPanel().setVisible(false);
				
				/* radiobuttons */
				targetPanel.getRbViaAutoGeneratedRecoveryDBs().setText(labelToOriginalTarget);
				targetPanel.getRbViaAutoGeneratedRecoveryDBs().setToolTipText(toolTipToNewTarget);	
				targetPanel.getRbOverrideOriginalDB().setText(labelOverrideOriginalDB);
				targetPanel.getRbOverrideOriginalDB().setVisible(false);
				targetPanel.getRbViaExistingRecoveryDBs().setText(labelToNewTarget);
				targetPanel.getRbToExistingRecoveryDBs().setText(labelToExistingTarget);
			
				// select the default button if none of the buttons is selected yet
				if (!(targetPanel.getRbViaAutoGeneratedRecoveryDBs().isSelected()))
					if ((!(targetPanel.getRbViaExistingRecoveryDBs().isSelected()) && !(targetPanel.getRbToExistingRecoveryDBs().isSelected()) && !(restoreWizard.getTaskType().getBackupType().isExchangeServer()) && restoreWizard.getTaskType().getBackupType() != BackupType.SHAREPOINT_SERVER)) {
						targetPanel.getRbViaAutoGeneratedRecoveryDBs().setSelected(true);					
					}
				// Browser enabling and the two combo defaults apply only when the wizard was not
				// started from a given restore task, so that task's settings stay in place.
				if(!restoreWizard.useGivenRestoreTask) {
					targetPanel.enableBrowser(restoreWizard.getTaskType().getBackupType().isExchangeServer());
					rwComponents.getFlexiPanel().getCbOver().setSelectedIndex(1);
					rwComponents.getFlexiPanel().getCbTransaction().setSelectedIndex(1);
				}
				rwComponents.getFlexiPanel().setVisible(false);
			} else if (isMailBoxView && !isExchange) {
				labelToOriginalTarget = RWStrings.getString("RestoreWizard.Restore_to_original_database");
				labelToNewTarget = RWStrings.getString("RestoreWizard.Restore_to_recovery_database");
				toolTipToNewTarget = RWStrings.getString("RestoreWizard.Tooltip_restore_to_recovery_database");
				targetPanel.getRbToOriginalTarget().setText(labelToOriginalTarget);
				targetPanel.getRbToNewTarget().setText(labelToNewTarget);
				targetPanel.getRbToNewTarget().setToolTipText(toolTipToNewTarget);
				
				targetPanel.getTfTargetRestorePath().setToolTipText(toolTipToNewTarget);
			} else {
				labelToOriginalTarget = RWStrings.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89");
				/* for Hyper-V */
				if (restoreWizard.getBackupType() == BackupType.HYPERV && !restoreWizard.isPathFlag() && !restoreWizard.isDumpFlag())
					labelToNewTarget = RWStrings.getString("RestoreWizard.Restore_to_new_VM");
				else
					labelToNewTarget = RWStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91");
				toolTipToNewTarget = null;
				rwComponents.getFlexiPanel().setVisible(true);
				targetPanel.getRbToOriginalTarget().setText(labelToOriginalTarget);
				targetPanel.getRbToOriginalTarget().setToolTipText(toolTipToNewTarget);
				targetPanel.getRbToNewTarget().setText(labelToNewTarget);
				targetPanel.getRbToNewTarget().setToolTipText(toolTipToNewTarget);
				
				targetPanel.getTfTargetRestorePath().setToolTipText(toolTipToNewTarget);	
				if (isExchange && !restoreWizard.useGivenRestoreTask) {
					// The item is selected by its localized text, so it must match an entry in the
					// overwrite combo.
					rwComponents.getFlexiPanel().getCbOver().setSelectedItem(RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"));
				}
			}
			
			// The part follows the same flags as the labels above. Exchange mailbox view shows the
			// DB recovery part, and other mailbox views show the mail part. Hyper-V shows the VM
			// part unless the path or dump flag is set. Everything else shows the path part.
			if (isExchange && isMailBoxView)
				showTargetDBRecoveryPanelNB();
			else if (!isExchange && isMailBoxView)
				showTargetMailPanel();
			else if (restoreWizard.getBackupType() == BackupType.HYPERV && !restoreWizard.isDumpFlag() && !restoreWizard.isPathFlag())
				showTargetHyperVPanel();
			else
				showTargetPathPanel();				
		}
		
		/**
		 * Updates the contents of the start page when it is opened.
		 */
		private void tabbedPane_stateChangedStart() {			
			int selectedNodeCount = 0;

			// Update Restore Task name (the name the wizard's restore task got)
			if (restoreWizard.getRestoreTask() != null) {
				rwComponents.getTfRestoreTaskName().setText(restoreWizard.getRestoreTask().getName());
			}

			// Show correct target part depending on backuptype
			restoreWizard.showNextTargetCardPanel();

			selectedNodeCount = rwComponents.getPanelBrowser().getSelectedRowCount();
			boolean isTaskTreeFilled = (selectedNodeCount > 0);
			// With at least one browser row selected, partial restore is preselected. With none,
			// complete restore is selected and partial is disabled. Nothing in this method enables
			// partial again. The page description becomes the radio label, a newline, then the
			// standard start page text.
			if (isTaskTreeFilled) {// at least one row selected
				rwComponents.getRbShadowNotComplete().setSelected(true);
				String text = rwComponents.getRbShadowNotComplete().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
				restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
			} else {// nothing selected
				rwComponents.getRbShadowComplete().setSelected(true);
				rwComponents.getRbShadowNotComplete().setEnabled(false);
				String text = rwComponents.getRbShadowComplete().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
				restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
			}
			// Change/Show "Restore Vollständige Task(s)" Radiobutton
			if (rwComponents.getCkbCompleteRestoreOfSelectedTask().isSelected()) {
				// If the complete-restore box is checked and the backup source is "all"
				// (case-insensitive), the complete-restore radio overrides the choice made above
				// and alternate view mode is switched off. A null source skips this step. It must
				// run before switchTargetFields, which reads that mode.
				if (restoreWizard.getBackupSource() != null && restoreWizard.getBackupSource().equalsIgnoreCase("all")) {	//$NON-NLS-1$
					restoreWizard.setAlternateViewRequestMode(false);
					rwComponents.getRbShadowComplete().setSelected(true);
					rwComponents.getRbShadowNotComplete().setEnabled(false);
					String text = rwComponents.getRbShadowComplete().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE;
					restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
				}
			}

			// If target backuptask for the restore task is selected enable
			// changes on target pages and start page
			restoreWizard.switchTargetFields(restoreWizard.isAlternateViewRequestMode());
			restoreWizard.switchBackupTypeDependingFields();
			restoreWizard.fillTargetComboboxes();
			restoreWizard.updatePathAndRecoveryDBTextFields(""); //$NON-NLS-1$
			
			// The saveset labels (also those of a generation restore) come from the savesets.
			restoreWizard.fillLabelListViaSavesetsDao();
			
			// vSphere fills the VM panel unless attaching or mounting to a VM. Hyper-V fills its
			// own panel.
			if (restoreWizard.getBackupType() == BackupType.VM_WARE_VSPHERE && !restoreWizard.isAttachToVMFlag() && !restoreWizard.isMountToVMFlag()) 
				restoreWizard.fillVMPanel();
			else if (restoreWizard.getBackupType() == BackupType.HYPERV)
				restoreWizard.fillHyperVPanel();
			restoreWizard.fillRestoreOption();
			restoreWizard.initializeStartTab();
		}
		
		class BrowseActionListener implements ActionListener{
			
			public BrowseActionListener() {
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				sesamLogger.debug("StartPage getTargetPanel().getBtnCliBro: actionPerformed");
				boolean pathRowsOnly = true;		
				BackupType taskType = restoreWizard.getBackupType();
				// NSS file system restores open the browser without the path-rows limit. All other
				// types keep it.
				if (taskType == BackupType.NSS_FILE_SYSTEM) {
					pathRowsOnly = false;
				}
				cliBroButton_actionPerformed(pathRowsOnly);				
			}
		}
}
