/*
 * Restore wizard page that shows only spacing and the click-Next hint. It registers a page
 * listener like the other wizard pages, but its open and close branches are empty, so page events
 * change no wizard state.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;

import javax.swing.JComponent;

public class TemplateSelectionPage extends DefaultWizardPage {
    private static final long serialVersionUID = 8797455569278581477L;
    
    private PageListWizardDialog parentDialog = null;
    private RestoreWizard restoreWizard = null;
    RWComponents rwComponents = null;
    private WizardPageListener pageListener = null;
    

    public TemplateSelectionPage(PageListWizardDialog dialog, String title, String description) {
        super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
        this.parentDialog = dialog;
        this.restoreWizard = dialog.getRWParent();
        this.rwComponents = dialog.getRWComponents();
    }
    
    public int getLeftPaneItems() {
        return 4;
    }

    public void initContentPane() {
        addSpace();
        addText(LuceneSearchStrings.TEXT_CLICK_NEXT);
    }
    
    @Override
    public void setupWizardButtons() {
        // this method is called to setup the wizard buttons for this pageList 
        fireButtonEvent(3301, "BACK");       // enable back button
        // Two events are sent for NEXT in a row; the last one, 3307, is the state this page ends
        // with, as in TasksPage.
        fireButtonEvent(3301, "NEXT");       // enable next button
        fireButtonEvent(3300, "FINISH");
        fireButtonEvent(3307, "NEXT");
    }    
     
    @Override
    public JComponent createWizardContent() {
        addPageListener(getPageListener());
        return super.createWizardContent();
    }
    
    /**
     * The listener is created once and reused by createWizardContent.
     */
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
    
    /**
     * Both recognised events fall into empty blocks, and any other event is ignored.
     */
    public void handlePageEvent(PageEvent event)
    {
        /* if the TemplateSelectionPage was just opened */
        if ("PAGE_OPENED".equals(event.paramString()) )
        {           
        }
        else if ("PAGE_CLOSING".equals(event.paramString()))
        { 
        }
        
    }
}
