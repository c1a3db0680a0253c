package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * TasksPage sets this page as next when the VM panel is visible and attach or instance recovery is
 * ticked.
 */
public class VMDKPage extends DefaultWizardPage {
    private static final long serialVersionUID = 8797455569278581477L;
    
    private PageListWizardDialog parentDialog = null;
    private RestoreWizard restoreWizard = null;
    RWComponents rwComponents = null;
    private WizardPageListener pageListener = null;
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    private TasksTableMouseAdapter mouseAdapter = null;
    
    public VMDKPage(PageListWizardDialog dialog, String title, String description) {
        super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
        this.parentDialog = dialog;
        this.restoreWizard = dialog.getRWParent();
        this.rwComponents = dialog.getRWComponents();
    }
    
    public int getLeftPaneItems() {
        return 4;
    }

    public void initContentPane() {
    	restoreWizard.getRestoreWizardDialog().setCursor(
        		Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	
    	addComponent(rwComponents.getRawVMDKPanel());


        addText(LuceneSearchStrings.TEXT_CLICK_NEXT);   
        
        // Adds a further listener to the task table held in rwComponents. The same presses also
        // reach any listener TasksPage added there.
        mouseAdapter = new TasksTableMouseAdapter();
        rwComponents.getTasksTable().addMouseListener(mouseAdapter);
        restoreWizard.getRestoreWizardDialog().setCursor(
        		Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    @Override
    public void setupWizardButtons() {
        // this method is called to setup the wizard buttons for this pageList 
        fireButtonEvent(3301, "BACK");       // enable back button
        fireButtonEvent(3300, "FINISH");
        fireButtonEvent(3307, "NEXT");
    }    
     
    @Override
    public JComponent createWizardContent() {
        addPageListener(getPageListener());
        return super.createWizardContent();
    }
    
    public WizardPageListener getPageListener() 
    {
        if (pageListener == null) 
        {
            pageListener = new WizardPageListener();

        }
        
        return(pageListener);
    }
    
    public class WizardPageListener implements PageListener {
    	public void pageEventFired(PageEvent event) {
    		handlePageEvent(event);
        }
    }
    
    public void handlePageEvent(PageEvent event)
    {
    	sesamLogger.debug("TasksPage.handlePageEvent("+event.paramString()+")");
    	
        /* if the VMDKPage was just opened */
        if ("PAGE_OPENED".equals(event.paramString()) )
        {           
        	restoreWizard.getRestoreWizardDialog().setCursor(
            		Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	// The raw VMDK panel is refilled every time the page opens.
        	restoreWizard.fillRawVMDKPanel();
        	
            AbstractDialogPage page = parentDialog.getPageList().getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
            if (page != null)
            {
              // remove the Pattern page
              parentDialog.getPageList().remove(parentDialog.getPatternPage());
            }
        	restoreWizard.getRestoreWizardDialog().setCursor(
            		Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
        /* if the VMDKPage is closing */
        if ("PAGE_CLOSING".equals(event.paramString()))
        { 	
        	restoreWizard.getRestoreWizardDialog().setCursor(
            		Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        	
        	boolean isTaskCompleteSelected = (rwComponents.getCompleteRestoreOfSelectedTaskCB().isSelected());
        	// Only the attach checkbox counts here. When instance recovery brought the user to
        	// this page, the else branch is taken: complete restore is selected and StartPage
        	// becomes next.
        	boolean rawVMDK = (rwComponents.getVMTaskPageControllerPanel().isVisible()) && 
        			rwComponents.getAttachToVMCb().isSelected(); 
        	if (rawVMDK) {
        		// switch to FilesPage if the VMDK is attached to a VM
                FilesPage filesPage = ((RestoreWizardDialog) parentDialog).getFilesPage();
				getOwner().setNextPage(filesPage);
        	}
        	else {
                // Forcing the complete radio button keeps StartPage consistent with a complete
                // restore.
                rwComponents.getShadowCompleteRB().setSelected(true);
                // otherwise switch to StartPage for a complete restore
                StartPage startPage = ((RestoreWizardDialog) parentDialog).getStartPage();
                getOwner().setNextPage(startPage);
        	}
            
    	
            // write logging message about task table page
    		String backupTypeForTask = "";
    		// A NullPointerException only skips the log line. The flag and cursor reset below
    		// still run.
    		try
    		{
    			backupTypeForTask = restoreWizard.getBackupType();
    			sesamLogger.debug("TasksPage.handlePageEvent("+event.paramString()+") with Backup Type '"+backupTypeForTask+"'");
    		}
    		catch (NullPointerException e)
    		{
    		}

    		// Set on every close, so the start page is rebuilt whichever next page was chosen.
    		restoreWizard.setMustUpdateStartPage(true);
            restoreWizard.getRestoreWizardDialog().setCursor(
            		Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
    }
    
    /**
     * Class used to listen to mouse clicks on the task table and enable/disable 
     * the next button depending on the number of items selected
     *
     */
    class TasksTableMouseAdapter extends MouseAdapter {
    	public TasksTableMouseAdapter() {
    	}
    	
                
        @Override
		public void mousePressed(MouseEvent e) {
			tasksTable_mousePressed(e);
		}

    }
    
    /**
     * Method is called to enable/disable the next button depending on the number
     * of items selected in the tasks table, if a double click is performed, 
     * the next button is activated
     * 
     * @param e
     */
    public void tasksTable_mousePressed(MouseEvent e)
    {
    	// Next is enabled when at least one task row is selected. A double click then
    	// presses Next.
    	int cnt = rwComponents.getTasksTable().getSelectedRowCount();
        if ( ( cnt > 0 ) )
        {
          // enable next button when something is selected
          fireButtonEvent(3301, "NEXT");
        }
        else
        {
          // disable next button
          fireButtonEvent(3302, "NEXT");
        }

        if ( e.getClickCount() > 1 ) 
        {
          // trigger the next button
          ((RestoreWizardDialog) parentDialog).getNextButton().doClick();
        }
    }
    
    /**
     * Unlike TasksPage, the hidden columns are applied straight after the reload rather than
     * queued.
     */
    public void tabbedPane_stateChangedAuftraege() {
    	boolean fillExternRestore = rwComponents.getCbShowAllResults().isSelected();
        restoreWizard.fillAllData(fillExternRestore);
        // Created with the no-arg constructor only to read the list of hidden columns.
        TasksTablePopupMenuCustomizer popupMenuInstaller = new TasksTablePopupMenuCustomizer();
        int[] columnsToHide = popupMenuInstaller.getHiddenColumns();
        TableColumnChooser.hideColumns(restoreWizard.getTaskTable(), columnsToHide);
    }
    
}
