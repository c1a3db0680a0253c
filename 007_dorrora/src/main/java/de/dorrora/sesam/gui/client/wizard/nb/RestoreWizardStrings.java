/*
 * Holds the localized title, description and content text of each restore wizard page, three
 * constants per page. Each constant is read through RWStrings.getString once, when the class is
 * initialized. The values stay fixed after that, even if the text RWStrings would return changes
 * later.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.wizard.RWStrings;

/**
 * Class RestoreWizardStrings contains all static final literals of the restore wizard pages
 * 
 */
public class RestoreWizardStrings {

    //
    // INTRO_PAGE
    //
    public static final String TITLE_INTRO_PAGE = RWStrings.getString("PageStrings.TITLE_INTRO_PAGE" );//$NON-NLS-1$
    /**
     * RestoreWizardDialog.getIntroPage uses this as the first paragraph of the intro text, then
     * appends further RWStrings entries after it.
     */
    public static final String DESCRIPTION_INTRO_PAGE  = RWStrings.getString("PageStrings.DESCRIPTION_INTRO_PAGE" );//$NON-NLS-1$
    public static final String CONTENT_TEXT_INTRO_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_INTRO_PAGE" );//$NON-NLS-1$

    //
    // FILTER_PAGE
    //
    public static final String TITLE_FILTER_PAGE = RWStrings.getString("PageStrings.TITLE_FILTER_PAGE" );//$NON-NLS-1$
    /**
     * The filter, tasks, files, pattern and start page getters in RestoreWizardDialog pass each
     * page's title and description straight into the page constructor.
     */
    public static final String DESCRIPTION_FILTER_PAGE  = RWStrings.getString("PageStrings.DESCRIPTION_FILTER_PAGE" );//$NON-NLS-1$
    public static final String CONTENT_TEXT_FILTER_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_FILTER_PAGE" );//$NON-NLS-1$

    //
    // TASKS_PAGE
    //
    public static final String TITLE_TASKS_PAGE = RWStrings.getString("PageStrings.TITLE_TASKS_PAGE" );//$NON-NLS-1$
    public static final String DESCRIPTION_TASKS_PAGE  = RWStrings.getString("PageStrings.DESCRIPTION_TASKS_PAGE" );//$NON-NLS-1$
    public static final String CONTENT_TEXT_TASKS_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_TASKS_PAGE" );//$NON-NLS-1$

    //
    // FILES_PAGE
    //
    public static final String TITLE_FILES_PAGE = RWStrings.getString("PageStrings.TITLE_FILES_PAGE" );//$NON-NLS-1$
    public static final String DESCRIPTION_FILES_PAGE  = RWStrings.getString("PageStrings.DESCRIPTION_FILES_PAGE" );//$NON-NLS-1$
    public static final String CONTENT_TEXT_FILES_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_FILES_PAGE" );//$NON-NLS-1$

    //
    // PATTERN_PAGE
    //
    public static final String TITLE_PATTERN_PAGE = RWStrings.getString("PageStrings.TITLE_PATTERN_PAGE" );//$NON-NLS-1$
    public static final String DESCRIPTION_PATTERN_PAGE  = RWStrings.getString("PageStrings.DESCRIPTION_PATTERN_PAGE" );//$NON-NLS-1$
    public static final String CONTENT_TEXT_PATTERN_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_PATTERN_PAGE" );//$NON-NLS-1$

    //
    // START_PAGE
    //
    public static final String TITLE_START_PAGE = RWStrings.getString("PageStrings.TITLE_START_PAGE" );//$NON-NLS-1$
    /**
     * StartPage receives these texts; both setupFor methods in the dialog keep that page and make
     * it the next target.
     */
    public static final String DESCRIPTION_START_PAGE  = RWStrings.getString("PageStrings.DESCRIPTION_START_PAGE" );//$NON-NLS-1$
    public static final String CONTENT_TEXT_START_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_START_PAGE" );//$NON-NLS-1$

    //
    // BROWSER_PAGE
    //
    public static final String TITLE_BROWSER_PAGE = RWStrings.getString("PageStrings.TITLE_BROWSER_PAGE" );//$NON-NLS-1$
    public static final String DESCRIPTION_BROWSER_PAGE  = RWStrings.getString("  PageStrings.DESCRIPTION_BROWSER_PAGE" );//$NON-NLS-1$
    /**
     * Browser page texts follow the same title, description and content pattern.
     */
    public static final String CONTENT_TEXT_BROWSER_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_BROWSER_PAGE" );//$NON-NLS-1$

    // EXPERT_MODE_PAGE
    //
    public static final String TITLE_EXPERT_PAGE = RWStrings.getString("PageStrings.TITLE_EXPERT_PAGE" );//$NON-NLS-1$
    /**
     * Expert page texts follow the same three-part pattern.
     */
    public static final String DESCRIPTION_EXPERT_PAGE  = RWStrings.getString("PageStrings.DESCRIPTION_EXPERT_PAGE" );//$NON-NLS-1$
    public static final String CONTENT_TEXT_EXPERT_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_EXPERT_PAGE" );//$NON-NLS-1$

}
