/*
 * Holds the restore wizard's page texts as public constants, three per page (title, description
 * and content text) for nine pages: intro, filter, VMDK, tasks, files, pattern, start, browser and
 * expert. Each value is fetched through RWStrings.getString once, during class initialization, so
 * the strings stay fixed for the life of the class. If any lookup throws, class initialization
 * fails and every later access to this class fails too.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.wizard.RWStrings;

/**
 * Loads all constant strings for the RestoreWizard
 * 
 */
public class RestoreWizardStrings {
    /**
     * Each key is PageStrings. followed by the constant's own name, so a new page takes three
     * constants with keys following that same pattern.
     */
    public static final String TITLE_INTRO_PAGE = RWStrings.getString("PageStrings.TITLE_INTRO_PAGE");
    public static final String DESCRIPTION_INTRO_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_INTRO_PAGE");
    public static final String CONTENT_TEXT_INTRO_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_INTRO_PAGE");

    public static final String TITLE_FILTER_PAGE = RWStrings.getString("PageStrings.TITLE_FILTER_PAGE");
    public static final String DESCRIPTION_FILTER_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_FILTER_PAGE");
    public static final String CONTENT_TEXT_FILTER_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_FILTER_PAGE");

    public static final String TITLE_VMDK_PAGE = RWStrings.getString("PageStrings.TITLE_VMDK_PAGE");
    public static final String DESCRIPTION_VMDK_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_VMDK_PAGE");
    public static final String CONTENT_TEXT_VMDK_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_VMDK_PAGE");

    public static final String TITLE_TASKS_PAGE = RWStrings.getString("PageStrings.TITLE_TASKS_PAGE");
    public static final String DESCRIPTION_TASKS_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_TASKS_PAGE");
    public static final String CONTENT_TEXT_TASKS_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_TASKS_PAGE");

    public static final String TITLE_FILES_PAGE = RWStrings.getString("PageStrings.TITLE_FILES_PAGE");
    public static final String DESCRIPTION_FILES_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_FILES_PAGE");
    public static final String CONTENT_TEXT_FILES_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_FILES_PAGE");

    public static final String TITLE_PATTERN_PAGE = RWStrings.getString("PageStrings.TITLE_PATTERN_PAGE");
    public static final String DESCRIPTION_PATTERN_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_PATTERN_PAGE");
    public static final String CONTENT_TEXT_PATTERN_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_PATTERN_PAGE");

    /**
     * These fields are set by a method call, not by compile-time constant expressions, so other
     * classes read them at run time rather than inlining them, and edits to the bundle take effect
     * without recompiling callers.
     */
    public static final String TITLE_START_PAGE = RWStrings.getString("PageStrings.TITLE_START_PAGE");
    public static final String DESCRIPTION_START_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_START_PAGE");
    public static final String CONTENT_TEXT_START_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_START_PAGE");

    public static final String TITLE_BROWSER_PAGE = RWStrings.getString("PageStrings.TITLE_BROWSER_PAGE");
    public static final String DESCRIPTION_BROWSER_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_BROWSER_PAGE");
    public static final String CONTENT_TEXT_BROWSER_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_BROWSER_PAGE");

    public static final String TITLE_EXPERT_PAGE = RWStrings.getString("PageStrings.TITLE_EXPERT_PAGE");
    public static final String DESCRIPTION_EXPERT_PAGE = RWStrings.getString("PageStrings.DESCRIPTION_EXPERT_PAGE");
    public static final String CONTENT_TEXT_EXPERT_PAGE = RWStrings.getString("PageStrings.CONTENT_TEXT_EXPERT_PAGE");
}
