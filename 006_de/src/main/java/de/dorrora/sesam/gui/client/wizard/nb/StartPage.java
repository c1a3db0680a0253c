package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.types.BackupType;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

public class StartPage extends DefaultWizardPage {

	private static final long serialVersionUID = 8797455569278581477L;
	private RestoreWizardInterface parentDialog = null;
	private RestoreWizard restoreWizard = null;
	RWComponents rwComponents = null;
	private WizardPageListener pageListener = null;
	private SesamLogger sesamLogger = new SesamLogger(this.getClass(), SesamComponent.SWINGUI);	
 
	// TargetCardPanel and its card panels 
	private TargetCardPanel targetCardPanel;
	/**
	 * These initializers run before the constructor body. The first call to the lazy getter
	 * creates the TargetCardPanel, and later calls return that same instance, so these panel
	 * fields and the constructor's registration all share one card panel. targetCardPanel has no
	 * initializer of its own, so nothing resets it to null after this.
	 */
	private TargetDBRecoveryPanelNB targetDBRecoveryPanel = getTargetCardPanel().getTargetDBRecoveryPanelNB();			
	private TargetPathPanelNB targetPathPanel = getTargetCardPanel().getTargetPathPanelNB();
	private TargetHyperVPanelNB targetHyperVPanel = getTargetCardPanel().getTargetHyperVPanelNB();
	private TargetMailPanelNB targetMailPanel = getTargetCardPanel().getTargetMailPanelNB();
	private TargetVMPanelNB targetVMPanel = getTargetCardPanel().getTargetVMPanelNB();	
	private TargetDumpfilePanelNB targetDumpfilePanelNB = getTargetCardPanel().getTargetDumpFilePanelNB();	

	CliBroPopup cliBroPopup;
	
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
		// register the cardPanelComponents to their components 
		rwComponents.setTargetCardPanel(getTargetCardPanel());		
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
		 * Initialization of the start page (accepting parameters from the caller came through RestoreWizard.
		 * 
		 */
		@Override
		public void initContentPane() {	
			// Wait cursor while the page is assembled. It is reset to the default at the end of
			// this method.
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));				

			addComponent(rwComponents.getRWUpperPanel5(), false);	
			addComponent(rwComponents.getRestoreTaskNamePanel(), false);	
			addComponent(rwComponents.getCBAndUsedMediaPanel(), false);
			addComponent(getTargetCardPanel(), false);
			addComponent(rwComponents.getFlexiPanel(), false);
			addComponent(new PaddingPanel(), true);
			addText(LuceneSearchStrings.TEXT_CLICK_SAVE_OR_START);

			rwComponents.getCBAndUsedMediaPanel().getExpertButton().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage getCBAndUsedMediaPanel().getExpertButton: actionPerformed");		
					expertButton_actionPerformed();					
				}				
			});
			targetVMPanel.getExpertButton().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage targetVMPanel.getExpertButton: actionPerformed");		
					expertButton_actionPerformed();					
				}				
			});
			
			targetPathPanel.getCliBroButton().addActionListener(new BrowseActionListener());
			targetHyperVPanel.getBtnBrowseDatastore().addActionListener(new BrowseActionListener());			
			// Exchange backup types get the recovery-DB browser label, and all others get the
			// plain browser label.
			if (restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_2003
					|| restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_2007_2010
					|| restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_2010
					|| restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_2010
					|| restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_5_X
					|| restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_5_X
					|| restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_DAG
					|| restoreWizard.getBackupType() == BackupType.EXCHANGE_SERVER_SINGLE_MAILBOX) {
				targetDBRecoveryPanel.getCliBroButton2().setText(LocalStrings.getString("TargetDBRecoveryPanel.Button_rdb_browser"));
			} else {
				targetDBRecoveryPanel.getCliBroButton2().setText(LocalStrings.getString("TargetDBRecoveryPanel.Button_browser"));
			}	
			
			targetDBRecoveryPanel.getCliBroButton2().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage targetDBRecoveryPanel.getCliBroButton2: actionPerformed");
					// Limits the browser to path rows. The dump file button below passes false.
					boolean pathRowsOnly = true;				
					cliBroButton_actionPerformed(pathRowsOnly);
				}				
			});	
			
			targetVMPanel.getButtonRefreshUserVC().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage targetVMPanel.getButtonRefreshUserVC: actionPerformed");
					restoreWizard.refreshVCConnectionData();
				}				
			});	
			
			targetDumpfilePanelNB.getCliBroButton().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					sesamLogger.debug("StartPage targetDumpfilePanelNB.getCliBroButton: actionPerformed");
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
					enableCreateDirectories);
			dlg.setModal(true);
			dlg.setVisible(true);
			restoreWizard.getRWComponents().getPanelBrowser().setUseSaveData(useSavesetData);
		}
		
		/**
		 * Lazy getter. The field initializers above call it before the constructor runs, so it
		 * must not rely on any constructor state.
		 */
		private TargetCardPanel getTargetCardPanel() {
			if (this.targetCardPanel == null)
				this.targetCardPanel = new TargetCardPanel();
			return this.targetCardPanel;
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
		
		public CliBroPopup getCliBroPopup() {
			return cliBroPopup;
		}

		public boolean isTargetDBRecoveryPanelActive() {
			Component panel = this.targetDBRecoveryPanel;
			return cardPanelContains(panel);
		}

		public boolean isTargetPathPanelActive() {
			Component panel = this.targetPathPanel;
			return cardPanelContains(panel);
		}

		public boolean isHyperVTargetPathPanelActive() {
			Component panel = this.targetHyperVPanel;
			return cardPanelContains(panel);
		}

		public boolean isTargetMailPanelActive() {
			Component panel = this.targetMailPanel;
			return cardPanelContains(panel);
		}

		public boolean isTargetVMPanelActive() {
			Component panel = this.targetVMPanel;
			return cardPanelContains(panel);
		}
		
		public boolean isTargetDumpfilePanelActive() {
			Component panel = this.targetDumpfilePanelNB;
			return cardPanelContains(panel);
		}
		
		/**
		 * A card counts as active while it is a child of the card panel. The show methods decide
		 * which cards those are.
		 */
		private boolean cardPanelContains(Component panel) {
			Component[] comps = getTargetCardPanel().getComponents();
			for (Component component : comps) {
				if (component.equals(panel))
					return true;
			}
			return false;
		}
		
		/**
		 * Removes the VM, path, DB recovery, mail and dump file cards before a show method adds
		 * one.
		 */
		private void removeAllTargetCardPanels() {
			getTargetCardPanel().remove(getTargetCardPanel().getTargetVMPanelNB());
			getTargetCardPanel().remove(getTargetCardPanel().getTargetPathPanelNB());
			getTargetCardPanel().remove(getTargetCardPanel().getTargetDBRecoveryPanelNB());
			getTargetCardPanel().remove(getTargetCardPanel().getTargetMailPanelNB());
			getTargetCardPanel().remove(getTargetCardPanel().getTargetDumpFilePanelNB());
		}

		public void showTargetMailPanel() {
			this.removeAllTargetCardPanels();			
			getTargetCardPanel().add(getTargetCardPanel().getTargetMailPanelNB(), "TargetMailPanel");
			// The card panel's preferred size is set to the minimum size of the card being shown.
			getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetMailPanelNB().getMinimumSize());
			CardLayout cl = (CardLayout)(getTargetCardPanel().getLayout());
			String name = "TargetMailPanel";
			cl.show(getTargetCardPanel(), name);
			revalidate();
			repaint();
			rwComponents.getCBAndUsedMediaPanel().setVisible(true);	
		}
		
		public void showTargetDBRecoveryPanelNB() {
			this.removeAllTargetCardPanels();
			// we need to set the exchange specific browser button label as the array used while the initialization is retrieved from the exchange plugin files.
			// The correct one set in the specific exchange button.	
			if (restoreWizard.getBackupType().toString().toLowerCase().contains("exchange")) {
				this.targetDBRecoveryPanel.getCliBroButton2().setText(LocalStrings.getString("TargetDBRecoveryPanel.Button_rdb_browser")); //$NON-NLS-1$			
			}
			getTargetCardPanel().add(getTargetCardPanel().getTargetDBRecoveryPanelNB(), "TargetExchangePanel");
			getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetDBRecoveryPanelNB().getMinimumSize());
			CardLayout cl = (CardLayout)(getTargetCardPanel().getLayout());
			String name = "TargetExchangePanel";
			cl.show(getTargetCardPanel(), name);
			revalidate();
			repaint();
			rwComponents.getCBAndUsedMediaPanel().setVisible(true);	
		}
		
		public void showTargetPathPanel() {
			this.removeAllTargetCardPanels();			
			getTargetCardPanel().add(getTargetCardPanel().getTargetPathPanelNB(), "TargetPathPanel");
			getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetPathPanelNB().getMinimumSize());
			CardLayout cl = (CardLayout)(getTargetCardPanel().getLayout());
			String name = "TargetPathPanel";
			cl.show(getTargetCardPanel(), name);			
			// For vSphere, the flexi panel is shown only when the path or attach flag is set.
			// Otherwise its visibility is left as it was.
			if (restoreWizard.getBackupType().equals(BackupType.VM_WARE_VSPHERE) && (restoreWizard.isPathFlag() || restoreWizard.isAttachToVMFlag()))
				rwComponents.getFlexiPanel().setVisible(true);
			this.revalidate();
			this.repaint();
			this.rwComponents.getCBAndUsedMediaPanel().setVisible(true);
		}
		
		public void showTargetHyperVPanel() {
			this.removeAllTargetCardPanels();			
			getTargetCardPanel().add(getTargetCardPanel().getTargetHyperVPanelNB(), "TargetHyperVPanel");
			getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetHyperVPanelNB().getMinimumSize());
			CardLayout cl = (CardLayout)(getTargetCardPanel().getLayout());
			String name = "TargetHyperVPanel";
			cl.show(getTargetCardPanel(), name);
			this.revalidate();
			this.repaint();
			this.rwComponents.getCBAndUsedMediaPanel().setVisible(true);
		}
		
		public void showTargetVMPanel() {
			this.removeAllTargetCardPanels();			
			getTargetCardPanel().add(getTargetCardPanel().getTargetVMPanelNB(), "TargetVMPanel");
			getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetVMPanelNB().getMinimumSize());
			CardLayout cl = (CardLayout)(getTargetCardPanel().getLayout());
			String name = "TargetVMPanel";
			cl.show(getTargetCardPanel(), name);
			this.revalidate();
			this.repaint();
			// The VM card hides the media panel and the original-target radio, and forces the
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
		 * RAW VMDK restores use the path card.
		 */
		public void showRAWVMDKPanel() {
			showTargetPathPanel();
		}
		
		public void showTargetDumpfilePanel() {
			this.removeAllTargetCardPanels();			
			getTargetCardPanel().add(getTargetCardPanel().getTargetDumpFilePanelNB(), "TargetDumpfilePanel");
			getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetDumpFilePanelNB().getMinimumSize());
			CardLayout cl = (CardLayout)(getTargetCardPanel().getLayout());
			String name = "TargetDumpfilePanel";
			cl.show(getTargetCardPanel(), name);			
			this.revalidate();
			this.repaint();
			this.rwComponents.getCBAndUsedMediaPanel().setVisible(true);
		}		

		public JRadioButton getRBViaAutoGeneratedRecoveryDbs() {
			return targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs();
		}
		
		public JRadioButton getRbViaExistingRecoveryDbs() {
			return targetDBRecoveryPanel.getRbViaExistingRecoveryDbs();
		}
		
		public JRadioButton getRbToExistingRecoveryDbs() {
			return targetDBRecoveryPanel.getRbToExistingRecoveryDbs();
		}
	
		
		public void showTargetExchangeServerPanel(boolean isMailBoxView, boolean isExchange) {
			String labelToOriginalTarget = null;
			String labelToNewTarget = null;
			String labelOverrideOriginalDB =null;
			String toolTipToNewTarget = null;
			String labelToExistingTarget = null;
			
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
				targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs().setText(labelToOriginalTarget);;
				targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs().setToolTipText(toolTipToNewTarget);	
				targetDBRecoveryPanel.getRbOverrideOriginalDB().setText(labelOverrideOriginalDB);
				targetDBRecoveryPanel.getRbOverrideOriginalDB().setVisible(false);
				targetDBRecoveryPanel.getRbViaExistingRecoveryDbs().setText(labelToNewTarget);
				targetDBRecoveryPanel.getRbToExistingRecoveryDbs().setText(labelToExistingTarget);
			
				// select the default button if none of the buttons is selected yet
				if (!(targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs().isSelected()))
					if ((!(targetDBRecoveryPanel.getRbViaExistingRecoveryDbs().isSelected()) && !(targetDBRecoveryPanel.getRbToExistingRecoveryDbs().isSelected()) && !(restoreWizard.getTaskType().getType().isExchangeServer()) && restoreWizard.getTaskType().getType() != BackupType.SHAREPOINT_SERVER)) {
						targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs().setSelected(true);					
					}
				// Browser enabling and the two combo defaults apply only when the wizard was not
				// started from a given restore task, so that task's settings stay in place.
				if(!restoreWizard.useGivenRestoreTask) {
					if(restoreWizard.getTaskType().getType().isExchangeServer())
						targetDBRecoveryPanel.enableBrowser(true);
					else
						targetDBRecoveryPanel.enableBrowser(false);
					rwComponents.getFlexiPanel().getOverCB().setSelectedIndex(1);
					rwComponents.getFlexiPanel().getTransactionCB().setSelectedIndex(1);
				}
				rwComponents.getFlexiPanel().setVisible(false);
			} else if (isMailBoxView && !isExchange) {
				labelToOriginalTarget = RWStrings.getString("RestoreWizard.Restore_to_original_database");
				labelToNewTarget = RWStrings.getString("RestoreWizard.Restore_to_recovery_database");
				toolTipToNewTarget = RWStrings.getString("RestoreWizard.Tooltip_restore_to_recovery_database");
				targetPathPanel.getToOriginalTargetRB().setText(labelToOriginalTarget);
				targetPathPanel.getToNewTargetRB().setText(labelToNewTarget);
				targetPathPanel.getToNewTargetRB().setToolTipText(toolTipToNewTarget);
				
				targetPathPanel.getRestorePath().setToolTipText(toolTipToNewTarget);
			} else {
				labelToOriginalTarget = RWStrings.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89");
				/* for Hyper-V */
				if (restoreWizard.getBackupType() == BackupType.HYPERV && !restoreWizard.isPathFlag() && !restoreWizard.isDumpFlag())
					labelToNewTarget = RWStrings.getString("RestoreWizard.Restore_to_new_VM");
				else
					labelToNewTarget = RWStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91");
				toolTipToNewTarget = null;
				rwComponents.getFlexiPanel().setVisible(true);
				targetPathPanel.getToOriginalTargetRB().setText(labelToOriginalTarget);
				targetPathPanel.getToOriginalTargetRB().setToolTipText(toolTipToNewTarget);
				targetPathPanel.getToNewTargetRB().setText(labelToNewTarget);
				targetPathPanel.getToNewTargetRB().setToolTipText(toolTipToNewTarget);
				
				targetPathPanel.getRestorePath().setToolTipText(toolTipToNewTarget);	
				if (isExchange && !restoreWizard.useGivenRestoreTask) {
					// The item is selected by its localized text, so it must match an entry in the
					// overwrite combo.
					rwComponents.getFlexiPanel().getOverCB().setSelectedItem(RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files"));
				}
			}
			
			// The card follows the same flags as the labels above. Exchange mailbox view shows the
			// DB recovery card, and other mailbox views show the mail card. Hyper-V shows its own
			// card unless the path or dump flag is set. Everything else shows the path card.
			if (isExchange && isMailBoxView)
				showTargetDBRecoveryPanelNB();
			else if (!isExchange && isMailBoxView)
				showTargetMailPanel();
			else if (restoreWizard.getBackupType() == BackupType.HYPERV && !restoreWizard.isDumpFlag() && !restoreWizard.isPathFlag())
				restoreWizard.getStartPage().showTargetHyperVPanel();
			else
				showTargetPathPanel();				
		}
		
		/**
		 * Updates the contents of the start page when it is opened.
		 */
		private void tabbedPane_stateChangedStart() {			
			int selectedNodeCount = 0;

			// Update Restore Task name
			restoreWizard.makeRestoreName();
			rwComponents.getRTaskName().setText(restoreWizard.getRestoreName());

			// Show correct target card panel depending on backuptype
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
			restoreWizard.updatePathAndRecoveryDB(""); //$NON-NLS-1$
			
			// For generation restore we have another methods to fill
			// comboboxes, so update content for this one
			boolean theOldWay = false;
			if(theOldWay) {
				boolean isGenerationRestore = rwComponents.getCkbGenRestore().isEnabled() && rwComponents.getCkbGenRestore().isSelected();
				if (isGenerationRestore)
					restoreWizard.fillGenerationLabelList();
				else
					restoreWizard.fillLabelList();
			} else {
				restoreWizard.fillLabelListViaSavesetsDao();
			}

			
			// vSphere fills the VM panel unless attaching or mounting to a VM. Hyper-V fills its
			// own panel.
			if (restoreWizard.getBackupType() == BackupType.VM_WARE_VSPHERE && !restoreWizard.isAttachToVMFlag() && !restoreWizard.isMountToVMFlag()) 
				restoreWizard.fillVMPanel();
			else if (restoreWizard.getBackupType() == BackupType.HYPERV)
				restoreWizard.fillHyperVPanel();
			restoreWizard.fillRestoreOption();
			restoreWizard.initializeStartTab();
			restoreWizard.updateP2();
		}
		
		class BrowseActionListener implements ActionListener{
			
			public BrowseActionListener() {
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				sesamLogger.debug("StartPage. targetPathPanel.getCliBroButton: actionPerformed");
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
