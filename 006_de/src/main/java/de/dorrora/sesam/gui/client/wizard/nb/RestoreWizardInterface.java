package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;

/**
 * Accessors that the restore wizard dialog offers to its pages and helpers: the individual pages,
 * the page list, the button panel, shared components, the database connection and the owning
 * RestoreWizard.
 */
public interface RestoreWizardInterface {

    /**
     * @return the intropage
     */
    IntroPage getIntroPage();

    /**
     * @return the filterpage
     */
    FilterPage getFilterPage();

    /**
     * @return the taskspage
     */
    TasksPage getTasksPage();

    /**
     * @return the vmdkpage
     */
    VMDKPage getVMDKPage();

    /**
     * @return the filespage
     */
    FilesPage getFilesPage();

    /**
     * @return the patternPage
     */
    PatternPage getPatternPage();

    /**
     * @return the startPage
     */
    StartPage getStartPage();

    /**
     * @return the summaryPage
     */
    SummaryPage getSummaryPage();

    /**
     * @return the logPage
     */
    LogPage getLogPage();

    /**
     * @return the rwComponents
     */
    RWComponents getRWComponents();

    /**
     * @return the connection
     */
    LocalDBConns getDbConnection();

    /**
     * @return the rwParent
     */
    RestoreWizard getRWParent();

    /**
     * @return the PageList
     */
    PageList getPageList();
    
    /**
     * @return the ButtonPanel
     */

    public ButtonPanel getButtonPanel();

}
