/*
 * Builds the start page of the restore wizard. It assembles the page from panels shared through
 * RWComponents, plus a card panel that holds one target-settings panel at a time. It wires that
 * panel's buttons to the expert-options dialog, a modal target browser and a vCenter refresh. The
 * show methods swap the card panel's content by removing all six target panels and adding one. The
 * page listener turns JIDE page events into work: on opening it refreshes the page's data when the
 * RestoreWizard asks for it and adds the Store and Start buttons; on closing it removes them and
 * clears that request.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.gui.client.wizard.RWStrings;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.panels.R2TextFieldPanel;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;

/**
 * Wizard page whose content depends on the backup type and flags held by the RestoreWizard taken
 * from the parent dialog; most of its state lives in the shared RWComponents rather than in this
 * object.
 */
public class StartPage extends DefaultWizardPage {

	private static final long serialVersionUID = 8797455569278581477L;
	private PageListWizardDialog parentDialog = null; 
	private RestoreWizard restoreWizard = null; 
	RWComponents rwComponents = null;
	private WizardPageListener pageListener = null;
	
 	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private TargetCardPanel targetCardPanel;
    /**
     * These initializers run after the superclass constructor and before the constructor body, in
     * textual order. The first call to getTargetCardPanel creates the card panel here.
     * targetCardPanel has no initializer of its own, so it is not reset afterwards, and these
     * fields refer to the same panel instances that the show methods add and remove.
     */
    private TargetDBRecoveryPanelNB targetDBRecoveryPanel = getTargetCardPanel().getTargetDBRecoveryPanelNB();
    private TargetPathPanelNB targetPathPanel = getTargetCardPanel().getTargetPathPanelNB();
    private TargetMailPanelNB targetMailPanel = getTargetCardPanel().getTargetMailPanelNB();
    private TargetVMPanelNB targetVMPanel = getTargetCardPanel().getTargetVMPanelNB();
    private R2TextFieldPanel r2TextFieldPanel = getTargetCardPanel().getR2TextFieldPanel();
    private TargetDumpfilePanelNB targetDumpfilePanelNB = getTargetCardPanel().getTargetDumpFilePanelNB();
	CliBroPopup cliBroPopup; 

	/**
	 * 
	 * @param parentDialog
	 * @param title
	 * @param description 
	 */
	public StartPage(PageListWizardDialog parentDialog, String title, String description) {
		// The title and description go to the JIDE page; the icon is loaded from the JIDE icon
		// factory by resource path.
		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		
		this.parentDialog = parentDialog;
		this.restoreWizard = parentDialog.getRWParent();
		this.rwComponents = parentDialog.getRWComponents();
        // Gives RWComponents the same card panel instance this page shows, so code reaching it
        // through RWComponents sees the panel the show methods change.
        rwComponents.setTargetCardPanel(getTargetCardPanel());
	}
	
	@Override
	public int getLeftPaneItems() {
		// Fixed count returned to the JIDE wizard for its left pane.
		return 4;
	}

	
	/* (non-Javadoc)
	 * @see com.jidesoft.dialog.AbstractPage#createDefaultContentPane()
	 */
	@Override
    protected JComponent createDefaultContentPane() {
        // getComponents returns an array snapshot, so removing fillers while looping over it does
        // not skip elements.
        JComponent contentPane = super.createDefaultContentPane();
    	Component[] components = contentPane.getComponents();
    	// drop the filler components of the default content pane
    	for( Component component:components) {
    		if( component instanceof Box.Filler) contentPane.remove(component);
    	}
        return contentPane;
    }	


	/* (non-Javadoc)
	 * @see com.jidesoft.wizard.DefaultWizardPage#initContentPane()
	 */
	@Override
	public void initContentPane() {
	    // The wait cursor is set on the wizard dialog while the page is built and reset to the
	    // default at the end of this method.
	    restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	        // The order of the addComponent calls gives the top-to-bottom order of the page. Only
	        // the flexi panel is added with expand set to true, so it is the one that takes extra
	        // vertical space.
	        addComponent(rwComponents.getRWUpperPanel5(), false);
	        addComponent(rwComponents.getRestoreTaskNamePanel(), false);
	        addComponent(rwComponents.getCBAndUsedMediaPanel(), false);
	        addComponent(getTargetCardPanel(), false);
            addComponent(rwComponents.getR2TextFieldPanel(), false);
            addComponent(rwComponents.getFlexiPanel(), true);
            addText(LuceneSearchStrings.TEXT_CLICK_SAVE_OR_START);

            // The media panel's expert button and the VM panel's expert button share one handler,
            // so both open the same expert-options dialog under the same row-count condition.
            rwComponents.getCBAndUsedMediaPanel().getExpertButton().addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	sesamLogger.debug("StartPage getCBAndUsedMediaPanel().getExpertButton: actionPerformed");
	            expertButton_actionPerformed();
	        }
	    });

	    targetVMPanel.getExpertButton().addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sesamLogger.debug("StartPage targetVMPanel.getExpertButton: actionPerformed");
                expertButton_actionPerformed();
            }
        });

	    // The path browser is opened with pathRowsOnly true unless the backup type equals exactly
	    // "NSS File System". For example, "Path" gives true and "NSS File System" gives false.
	    targetPathPanel.getCliBroButton().addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent e) {
                sesamLogger.debug("StartPage. targetPathPanel.getCliBroButton: actionPerformed");
	            boolean pathRowsOnly = true;
	            String taskType = restoreWizard.getBackupType();
	            if( taskType.equals("NSS File System") ) pathRowsOnly = false;
	            cliBroButton_actionPerformed( pathRowsOnly );
	        }
	    });

	    // The label is chosen by a case-insensitive substring test, so a backup type such as
	    // "Exchange Server 2016" gets the recovery-database browser label and any other type gets
	    // the plain browser label.
	    if (restoreWizard.getBackupType().toLowerCase().contains("exchange")) {
            targetDBRecoveryPanel.getCliBroButton2().setText(LocalStrings.getString("TargetDBRecoveryPanel.Button_rdb_browser"));
        } else {
            targetDBRecoveryPanel.getCliBroButton2().setText(LocalStrings.getString("TargetDBRecoveryPanel.Button_browser"));
        }
	    // The database recovery browser always passes pathRowsOnly as true, whatever the backup
	    // type.
	    targetDBRecoveryPanel.getCliBroButton2().addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent e) {
                sesamLogger.debug("StartPage targetDBRecoveryPanel.getCliBroButton2: actionPerformed");
                boolean pathRowsOnly = true;
	            cliBroButton_actionPerformed( pathRowsOnly );
	        }
	    });

	    // Asks the RestoreWizard to reload the vCenter connection data; this page does nothing
	    // else with the result.
	    targetVMPanel.getButtonRefreshUserVC().addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent e) {
                sesamLogger.debug("StartPage targetVMPanel.getButtonRefreshUserVC: actionPerformed");
	            restoreWizard.refreshVCConnectionData(); 
	        }
	    });

	    // The dump-file browser always passes pathRowsOnly as false.
	    targetDumpfilePanelNB.getCliBroButton().addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(ActionEvent e) {
                sesamLogger.debug("StartPage targetDumpfilePanelNB.getCliBroButton: actionPerformed");
	            boolean pathRowsOnly = false;
	            cliBroButton_actionPerformed( pathRowsOnly );
	        }
	    });

	    restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	
    /**
     * Opens the expert-options dialog only when the selected task table has at least one row; with
     * an empty table the click does nothing.
     */
    private void expertButton_actionPerformed() {
        if ( (rwComponents.getSelectedTaskTable().getRowCount() > 0) ) {
            restoreWizard.showExpertOptsDialog(false);
        }
    }

    /**
     * @param pathRowsOnly 
     */
    private void cliBroButton_actionPerformed(boolean pathRowsOnly) {
        // save old for restore
        boolean useSavesetData = restoreWizard.getRWComponents().getPanelBrowser().getUseSaveData();
        // Directory creation is allowed in the browser when the backup type equals "Path" or when
        // the wizard's path or dump flag is set. For example, a "VMware vSphere" type with the
        // path flag set enables it.
        boolean enableCreateDirectories = false;
        if( restoreWizard.getBackupType().equals("Path")
                || restoreWizard.isPathFlag() 
                || restoreWizard.isDumpFlag() ) {
            enableCreateDirectories = true;
        }

        // The target client comes from the target node combo box. If it is null or empty, the
        // wizard is told that no client is selected and the method returns before any dialog
        // opens. The saved use-saveset flag was only read, so nothing needs to be put back on this
        // path.
        String clientName = (String) restoreWizard.getRestoreWizardDialog().getRWComponents().getTargetNodeCB().getSelectedItem();
        if (StringUtils.isEmpty(clientName)) {
            restoreWizard.noTargetClientSelected();
            return;
        }
        // pathRowsOnly and enableCreateDirectories are handed to the browser dialog unchanged,
        // together with the wizard for its context.
        TargetBrowserDialog dlg = new TargetBrowserDialog(BrowserMethods.BrowserType.RESTORE_TARGET_BROWSER, 
                restoreWizard, pathRowsOnly, enableCreateDirectories);
        // force modal
        dlg.setModal(true);
        // Because the dialog is modal, setVisible blocks until the user closes it. This ensures
        // the saved use-saveset flag is written back only after the browser has finished with the
        // browser panel.
        dlg.setVisible(true);
        // restore old
        restoreWizard.getRWComponents().getPanelBrowser().setUseSaveData(useSavesetData);
    }

    /**
     * Lazy creation is needed because the field initializers call this method before the
     * constructor body runs; every later call returns that one instance.
     */
    private TargetCardPanel getTargetCardPanel() {
        if( targetCardPanel == null ) {
            targetCardPanel = new TargetCardPanel();
        }
        return targetCardPanel;
    }

    
    @Override
    public void setupWizardButtons() {
        // Each wizard button name is passed to fireButtonEvent with a numeric event code; NEXT and
        // FINISH get the same code here.
        fireButtonEvent(3301, "BACK"); 
        fireButtonEvent(3300, "NEXT"); 
        fireButtonEvent(3300, "FINISH"); 
        fireButtonEvent(3307, "CANCEL"); 
    }
	
    @Override
    public JComponent createWizardContent() {
		// The single listener from getPageListener is registered before the content is built, so
		// PAGE_OPENED and PAGE_CLOSING reach handlePageEvent.
		addPageListener(getPageListener());
        return super.createWizardContent();
    }
	
	/**
	 * @return the pageListener
	 */
	public WizardPageListener getPageListener() {
		// Created on first use and then reused, so every caller gets the same listener object.
		if (pageListener == null) {
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}

	/**
	 * Thin adapter that forwards every page event to handlePageEvent of the enclosing page.
	 */
	public class WizardPageListener implements PageListener {
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * Events are told apart by comparing paramString with "PAGE_OPENED" and "PAGE_CLOSING"; any
	 * other event is only logged. The parent dialog must be a RestoreWizardDialog, because the
	 * cast below fails otherwise.
	 */
	public void handlePageEvent( PageEvent event) {
		sesamLogger.debug("StartPage.handlePageEvent("+event.paramString()+")");
		RestoreWizardDialog dlg = (RestoreWizardDialog)parentDialog;

		if( "PAGE_OPENED".equals(event.paramString()) ) {
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// The page data is rebuilt only when the wizard requests it. The request is cleared on
			// closing, so reopening the page does not rebuild unless the flag is set again.
			if(restoreWizard.mustUpdateStartPage()) {
				 tabbedPane_stateChangedStart();
			}
			// add Buttons
			parentDialog.getButtonPanel().add(dlg.getStoreButton(), "ALTERNATIVE");
			parentDialog.getButtonPanel().add(dlg.getStartButton(), "ALTERNATIVE");
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// Focus goes to the Store button after the cursor is reset, so it has keyboard focus
			// when the page appears.
			dlg.getStoreButton().requestFocus();
		}
		if( "PAGE_CLOSING".equals(event.paramString()) ) {
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Before the buttons are removed, fireButtonEvent is called for NEXT with a different
			// code from the one setupWizardButtons uses.
			fireButtonEvent(3301, "NEXT");
			// remove Buttons
			parentDialog.getButtonPanel().remove(dlg.getStartButton());
			// Removing both buttons here keeps Store and Start in the button panel only while this
			// page is open, since they are added again on every opening.
			parentDialog.getButtonPanel().remove(dlg.getStoreButton());
			restoreWizard.setMustUpdateStartPage(false);
			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public CliBroPopup getCliBroPopup() {
        return cliBroPopup;
    }

    /**
     * A target panel counts as active when it is currently a direct child of the card panel. After
     * any show method, only the panel it added is among the six.
     */
    public boolean isTargetDBRecoveryPanelActive() {
        Component panel = targetDBRecoveryPanel;
        return cardPanelContains( panel );
    }
    public boolean isTargetPathPanelActive() {
        Component panel = targetPathPanel;
        return cardPanelContains( panel );
    }
    public boolean isTargetMailPanelActive() {
        Component panel = targetMailPanel;
        return cardPanelContains( panel );
    }
    public boolean isTargetVMPanelActive() {
        Component panel = targetVMPanel;
        return cardPanelContains( panel );
    }
    public boolean isR2TextFieldPanelActive() {
        Component panel = r2TextFieldPanel;
        return cardPanelContains( panel );
    }
    public boolean isTargetDumpfilePanelActive() {
        Component panel = targetDumpfilePanelNB;
        return cardPanelContains( panel );
    }
    
    /**
     * @param panel
     * @return
     */
    private boolean cardPanelContains( Component panel) {
        // Linear scan over the card panel's children using equals; returns false when the card
        // panel is empty.
        Component[] comps = getTargetCardPanel().getComponents();
        for (Component component : comps) {
            if( component.equals(panel)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Removes all six target panels. Container.remove on a component that is not a child does
     * nothing, so the call order does not matter and no card needs to be present.
     */
    private void removeAllTargetCardPanels() {
        getTargetCardPanel().remove(getTargetCardPanel().getR2TextFieldPanel());
        getTargetCardPanel().remove(getTargetCardPanel().getTargetVMPanelNB());
        getTargetCardPanel().remove(getTargetCardPanel().getTargetPathPanelNB());
        getTargetCardPanel().remove(getTargetCardPanel().getTargetDBRecoveryPanelNB());
        getTargetCardPanel().remove(getTargetCardPanel().getTargetMailPanelNB());
        getTargetCardPanel().remove(getTargetCardPanel().getTargetDumpFilePanelNB());
    }
    /**
     * zeigt das TargetMailPanel
     */
    public void showTargetMailPanel() {
        removeAllTargetCardPanels();
        getTargetCardPanel().add(getTargetCardPanel().getTargetMailPanelNB(), "TargetMailPanel");
        // The preferred size is set to the shown panel's minimum size. Without it, CardLayout
        // would size the card panel for the largest card it held.
        getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetMailPanelNB().getMinimumSize());
        // The card name passed to show must match the constraint string used in add, or CardLayout
        // shows nothing new.
        CardLayout cl = (CardLayout)getTargetCardPanel().getLayout();
        String name = "TargetMailPanel";
        cl.show(getTargetCardPanel(), name);
        // Revalidate and repaint are needed after adding and removing children so the layout and
        // screen reflect the new card.
        revalidate();
        repaint();
        // The media panel is shown for the mail, database, path and dump targets, hidden for the
        // VM target and left unchanged by the R2 text field panel.
        rwComponents.getCBAndUsedMediaPanel().setVisible(true);
    }

    /**
     * zeigt das TargetDBRecoveryPanel
     */
    public void showTargetDBRecoveryPanelNB() {
        removeAllTargetCardPanels();
        // Only the Exchange label is set here; for other types the button keeps whatever text it
        // had before.
        if (restoreWizard.getBackupType().toLowerCase().contains("exchange")) {
            targetDBRecoveryPanel.getCliBroButton2().setText(LocalStrings.getString("TargetDBRecoveryPanel.Button_rdb_browser"));
        }
        // The database recovery panel is registered under the card name "TargetExchangePanel",
        // which the show call below must repeat.
        getTargetCardPanel().add(getTargetCardPanel().getTargetDBRecoveryPanelNB(), "TargetExchangePanel");
        getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetDBRecoveryPanelNB().getMinimumSize());
        CardLayout cl = (CardLayout)getTargetCardPanel().getLayout();
        String name = "TargetExchangePanel";
        cl.show(getTargetCardPanel(), name);
        revalidate();
        repaint();
        rwComponents.getCBAndUsedMediaPanel().setVisible(true);
    }

    public void showTargetPathPanel() {
        // remove extra Panels
        removeAllTargetCardPanels();
        // add different Panel
        getTargetCardPanel().add(getTargetCardPanel().getTargetPathPanelNB(), "TargetPathPanel");
        // Sized to its minimum, like the other cards.
        getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetPathPanelNB().getMinimumSize());
        CardLayout cl = (CardLayout)getTargetCardPanel().getLayout();
        String name = "TargetPathPanel";
        cl.show(getTargetCardPanel(), name);
        // The flexi panel is made visible only for the exact type "VMware vSphere" with the path
        // or attach-to-VM flag set; otherwise its visibility is left as it was.
        if( restoreWizard.getBackupType().equals("VMware vSphere")
                && (restoreWizard.isPathFlag() || restoreWizard.isAttachToVMFlag())) {
            rwComponents.getFlexiPanel().setVisible(true);
        }
        revalidate();
        repaint();
        rwComponents.getCBAndUsedMediaPanel().setVisible(true);
    }

    public void showTargetVMPanel() {
        // remove extra Panels
        removeAllTargetCardPanels();
        // add different Panel
        getTargetCardPanel().add(getTargetCardPanel().getTargetVMPanelNB(), "TargetVMPanel");
        // Sized to its minimum, like the other cards.
        getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetVMPanelNB().getMinimumSize());
        CardLayout cl = (CardLayout)getTargetCardPanel().getLayout();
        String name = "TargetVMPanel";
        cl.show(getTargetCardPanel(), name);
        revalidate();
        repaint();
        // For a VM target the media panel is hidden. The flexi panel is shown only for
        // attach-to-VM or mount-to-VM. Restore to the original target is hidden, and the
        // new-target option is forced on.
        rwComponents.getCBAndUsedMediaPanel().setVisible(false);
        if( restoreWizard.isAttachToVMFlag() ||  restoreWizard.isMountToVMFlag() ) {
            rwComponents.getFlexiPanel().setVisible(true);
        } else {
            rwComponents.getFlexiPanel().setVisible(false);
        }
        rwComponents.getToOriginalTargetRB().setVisible(false);
        rwComponents.getToNewTargetRB().setSelected(true);
        rwComponents.getToNewTargetRB().requestFocus();
    }

    /**
     * A raw VMDK restore uses the same path target panel and rules as showTargetPathPanel.
     */
    public void showRAWVMDKPanel() {
        showTargetPathPanel();
    }

    /**
     * Unlike the other show methods, this one leaves the media panel and flexi panel visibility
     * unchanged.
     */
    public void showR2TextFieldPanel() {
        removeAllTargetCardPanels();
        getTargetCardPanel().add(getTargetCardPanel().getR2TextFieldPanel(), "R2TextFieldPanel");
        getTargetCardPanel().setPreferredSize(getTargetCardPanel().getR2TextFieldPanel().getMinimumSize());
        CardLayout cl = (CardLayout)getTargetCardPanel().getLayout();
        String name = "R2TextFieldPanel";
        cl.show(getTargetCardPanel(), name);
        revalidate();
        repaint();
    }

    public void showTargetDumpfilePanel() {
        // remove extra Panels
        removeAllTargetCardPanels();
        // add different Panel
        getTargetCardPanel().add(getTargetCardPanel().getTargetDumpFilePanelNB(), "TargetDumpfilePanel");
        getTargetCardPanel().setPreferredSize(getTargetCardPanel().getTargetDumpFilePanelNB().getMinimumSize());
        CardLayout cl = (CardLayout)getTargetCardPanel().getLayout();
        String name = "TargetDumpfilePanel";
        cl.show(getTargetCardPanel(), name);
        revalidate();
        repaint();
        rwComponents.getCBAndUsedMediaPanel().setVisible(true);
    }

    /**
     * These accessors return the database recovery panel's radio buttons directly, so callers read
     * and change the live controls.
     */
    public JRadioButton getRBViaAutoGeneratedRecoveryDbs() {
        return targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs();
    }

    public JRadioButton getRbViaExistingRecoveryDbs() {
        return targetDBRecoveryPanel.getRbViaExistingRecoveryDbs();
    }
    public JRadioButton getRbToExistingRecoveryDbs() {
        return targetDBRecoveryPanel.getRbToExistingRecoveryDbs();
    }
    /**
     * @param isMailBoxView 
     * @param isExchange 
     */
    public void showTargetExchangeServerPanel(boolean isMailBoxView, boolean isExchange) {
        String labelToOriginalTarget = null;
        String labelToNewTarget = null;
        String labelOverrideOriginalDB = null;
        String toolTipToNewTarget = null;
        String labelToExistingTarget;
        String labelOverCB;
        // The flexi panel ends visible in the second and third branches but hidden in the Exchange
        // mailbox branch, which sets it visible and then hides it again.
        rwComponents.getFlexiPanel().setVisible(true);
        if (isExchange && isMailBoxView) {
            labelToOriginalTarget = RWStrings.getString("RestoreWizard.Import_to_original_database");
            labelToNewTarget = RWStrings.getString("RestoreWizard.Import_to_recovery_database");
            labelOverrideOriginalDB = RWStrings.getString("RestoreWizard.Override_original_DB");
            labelToExistingTarget = RWStrings.getString("RestoreWizard.Restore_to_existing_database");
            toolTipToNewTarget = RWStrings.getString("RestoreWizard.Import_to_original_database_tooltip1") + " " +RWStrings.getString("RestoreWizard.Import_to_original_database_tooltip2"); 
            //update labels        
            // remove some options not neccessary
            rwComponents.getFlexiPanel().setVisible(false);    
            targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs().setText(labelToOriginalTarget);
            targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs().setToolTipText(toolTipToNewTarget);
            targetDBRecoveryPanel.getRbOverrideOriginalDB().setText(labelOverrideOriginalDB);
            // The override-original-database option gets its label but is hidden in this view.
            targetDBRecoveryPanel.getRbOverrideOriginalDB().setVisible(false);
            targetDBRecoveryPanel.getRbViaExistingRecoveryDbs().setText(labelToNewTarget);
            targetDBRecoveryPanel.getRbToExistingRecoveryDbs().setText(labelToExistingTarget);
            // A default is chosen only when none of the three radio buttons is selected and the
            // task's backup type starts with neither "Exchange Server" nor "SharePoint Server".
            // For example, a type starting with "Exchange Server" with nothing selected keeps
            // nothing selected.
            if (!(targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs().isSelected()
                    || targetDBRecoveryPanel.getRbViaExistingRecoveryDbs().isSelected()
                    || targetDBRecoveryPanel.getRbToExistingRecoveryDbs().isSelected()
                    ) && !(restoreWizard.getTaskType().getBackupType().startsWith("Exchange Server") || restoreWizard.getTaskType().getBackupType().startsWith("SharePoint Server")) ) {
                targetDBRecoveryPanel.getRBViaAutoGeneratedRecoveryDbs().setSelected(true);
            }

            // When the wizard is not using a given restore task, the browser is enabled only for
            // types starting with "Exchange Server", and both flexi combos are set to their second
            // entry.
            if( !restoreWizard.useGivenRestoreTask ) {
                if ( restoreWizard.getTaskType().getBackupType().startsWith("Exchange Server")) {
                    targetDBRecoveryPanel.enableBrowser(true);
                } else {
                    targetDBRecoveryPanel.enableBrowser(false);
                }
                rwComponents.getFlexiPanel().getOverCB().setSelectedIndex(1);
                rwComponents.getFlexiPanel().getTransactionCB().setSelectedIndex(1);
             }
            rwComponents.getFlexiPanel().setVisible(false);
            
        } else if(isMailBoxView) {
            // Mailbox view without Exchange only relabels the path panel's options and tooltips;
            // the card shown below is the mail panel.
            labelToOriginalTarget = RWStrings.getString("RestoreWizard.Restore_to_original_database");
            labelToNewTarget = RWStrings.getString("RestoreWizard.Restore_to_recovery_database");
            toolTipToNewTarget = RWStrings.getString("RestoreWizard.Tooltip_restore_to_recovery_database");
            targetPathPanel.getToOriginalTargetRB().setText(labelToOriginalTarget );
            targetPathPanel.getToNewTargetRB().setText(labelToNewTarget );
            targetPathPanel.getToNewTargetRB().setToolTipText(toolTipToNewTarget );
            targetPathPanel.getRestorePath().setToolTipText(toolTipToNewTarget );
        } else {
            // The plain path case clears the tooltips by setting them to null.
            labelToOriginalTarget = RWStrings.getString("RestoreWizard.auf_Original-Zielpfad_r_u00FCcksichern_89");
            labelToNewTarget = RWStrings.getString("RestoreWizard.neues_R_u00FCcksicherungsziel_91");;
            toolTipToNewTarget = null;
            rwComponents.getFlexiPanel().setVisible(true);    
            targetPathPanel.getToOriginalTargetRB().setText(labelToOriginalTarget ); 
            targetPathPanel.getToOriginalTargetRB().setToolTipText(toolTipToNewTarget );
            targetPathPanel.getToNewTargetRB().setText(labelToNewTarget );
            targetPathPanel.getToNewTargetRB().setToolTipText(toolTipToNewTarget );
            targetPathPanel.getRestorePath().setToolTipText(toolTipToNewTarget );
            // For Exchange outside mailbox view, the overwrite combo is selected by its localized
            // text, so the combo must contain exactly that string for the selection to change.
            if(isExchange && !restoreWizard.useGivenRestoreTask) {
                labelOverCB = RWStrings.getString("RestoreWizard.do_not_overwrite_existing_files");
                rwComponents.getFlexiPanel().getOverCB().setSelectedItem(labelOverCB);
            }
        }
        
        // Chooses the card: Exchange with mailbox view shows the database recovery panel, mailbox
        // view alone shows the mail panel, and every other combination shows the path panel.
        if(isExchange && isMailBoxView) {
            showTargetDBRecoveryPanelNB();
        } else if(!isExchange && isMailBoxView) {
            showTargetMailPanel();
        } else {
            showTargetPathPanel();            
        }
    }


	
	/**
	 * Rebuilds the page when it opens and the wizard asked for an update. The order matters: the
	 * name and target card come first, then the shadow choice and the alternate-view mode, which
	 * switchTargetFields reads, and only then are the combos, labels, VM panel and options filled.
	 */
	private void tabbedPane_stateChangedStart() {
		restoreWizard.makeRestoreName();
		rwComponents.getRTaskName().setText(restoreWizard.getRestoreName());
		restoreWizard.showNextTargetCardPanel();
		// With at least one selected row, for example 3, the partial-restore option is selected.
		// With none, the complete-restore option is selected and the partial one is disabled. The
		// page description becomes that option's label, a newline and the fixed start page text.
		int selectedNodeCount = rwComponents.getPanelBrowser().getSelectedRowCount();
		boolean isTaskTreeFilled = selectedNodeCount > 0;
		if (isTaskTreeFilled) {
			rwComponents.getShadowNotCompleteRB().setSelected(true);
			String text = rwComponents.getShadowNotCompleteRB().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE; 
			restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);

		} else {
		    rwComponents.getShadowCompleteRB().setSelected(true);
			rwComponents.getShadowNotCompleteRB().setEnabled(false);
			String text = rwComponents.getShadowCompleteRB().getText() + "\n" + RestoreWizardStrings.DESCRIPTION_START_PAGE; 
			restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
		}
		// When the complete-restore checkbox is on and the backup source equals "all" ignoring
		// case, the alternate view is turned off and the complete-restore choice overrides the
		// result above. For example, a source of "ALL" with the box checked forces complete
		// restore even when rows were selected.
		if (rwComponents.getCompleteRestoreOfSelectedTaskCB().isSelected()	&& restoreWizard.getBackupSource() != null && restoreWizard.getBackupSource().equalsIgnoreCase("all")) {
            restoreWizard.setAlternateViewRequestMode(false);
            rwComponents.getShadowCompleteRB().setSelected(true);
            rwComponents.getShadowNotCompleteRB().setEnabled(false);
            String text = rwComponents.getShadowCompleteRB().getText() + "\n"
                    + RestoreWizardStrings.DESCRIPTION_START_PAGE; 
            restoreWizard.getRestoreWizardDialog().getStartPage().setDescription(text);
        }
        restoreWizard.switchTargetFields(restoreWizard.isAlternateViewRequestMode());

        restoreWizard.switchBackupTypeDependingFields();
        
        restoreWizard.fillTargetComboboxes();
        restoreWizard.updatePathAndRecoveryDB("");
        boolean theOldWay = false;
        if( theOldWay ) {
            boolean isGenerationRestore = rwComponents.getGenRestoreCB().isEnabled() && rwComponents.getGenRestoreCB().isSelected();
            if (isGenerationRestore) {
                restoreWizard.fillGenerationLabelList();
            } else {
                restoreWizard.fillLabelList();
            }
        } else {
            // Restore labels are loaded through fillLabelListViaSavesetsDao.
            restoreWizard.fillLabelListViaSavesetsDao();
        }
        // The VM panel is filled only when the backup type equals exactly "VMware vSphere".
        if( restoreWizard.getBackupType().equals("VMware vSphere")) {
            restoreWizard.fillVMPanel();
        }
        restoreWizard.fillRestoreOption();
        restoreWizard.initializeStartTab();
        // update data for P2
        restoreWizard.updateP2();
	}
}
