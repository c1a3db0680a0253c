/*
 * Holds the localized titles, descriptions and content texts for the restore wizard pages, one
 * group of three per page. Each value is looked up through I18n under the key "PageStrings."
 * followed by the constant's own name. The lookups run once, when the class is first initialized,
 * and the strings stay fixed after that.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.common.text.I18n;

/**
 * There are no instances or methods; callers read the public constants directly. Because each
 * value comes from a method call, none is a compile-time constant, so other classes read it at run
 * time rather than keeping a copied literal.
 */
public class RestoreWizardStrings {

    /**
     * Intro page group: title, description, then content text. Every later group follows the same
     * order.
     */
    public static final String TITLE_INTRO_PAGE = I18n
            .get("PageStrings.TITLE_INTRO_PAGE");
    public static final String DESCRIPTION_INTRO_PAGE = I18n
            .get("PageStrings.DESCRIPTION_INTRO_PAGE");
    /**
     * A new page needs all three keys, each spelled as "PageStrings." plus the constant name, for
     * example "PageStrings.CONTENT_TEXT_INTRO_PAGE".
     */
    public static final String CONTENT_TEXT_INTRO_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_INTRO_PAGE");

    // -----------------------------
    public static final String TITLE_FILTER_PAGE = I18n
            .get("PageStrings.TITLE_FILTER_PAGE");
    public static final String DESCRIPTION_FILTER_PAGE = I18n
            .get("PageStrings.DESCRIPTION_FILTER_PAGE");
    /**
     * If a key is renamed, the constant name and the resource entry must be changed together, or
     * the two will no longer match.
     */
    public static final String CONTENT_TEXT_FILTER_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_FILTER_PAGE");
    // -----------------------------
    public static final String TITLE_VMDK_PAGE = I18n
            .get("PageStrings.TITLE_VMDK_PAGE");
    /**
     * VMDK page group, resolved in the same way as the others.
     */
    public static final String DESCRIPTION_VMDK_PAGE = I18n
            .get("PageStrings.DESCRIPTION_VMDK_PAGE");
    public static final String CONTENT_TEXT_VMDK_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_VMDK_PAGE");
    // -----------------------------
    public static final String TITLE_TASKS_PAGE = I18n
            .get("PageStrings.TITLE_TASKS_PAGE");
    public static final String DESCRIPTION_TASKS_PAGE = I18n
            .get("PageStrings.DESCRIPTION_TASKS_PAGE");
    public static final String CONTENT_TEXT_TASKS_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_TASKS_PAGE");
    // -----------------------------
    public static final String TITLE_FILES_PAGE = I18n
            .get("PageStrings.TITLE_FILES_PAGE");
    public static final String DESCRIPTION_FILES_PAGE = I18n
            .get("PageStrings.DESCRIPTION_FILES_PAGE");
    /**
     * Files page group; the pattern page group that follows shares its layout.
     */
    public static final String CONTENT_TEXT_FILES_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_FILES_PAGE");
    // -----------------------------
    public static final String TITLE_PATTERN_PAGE = I18n
            .get("PageStrings.TITLE_PATTERN_PAGE");
    public static final String DESCRIPTION_PATTERN_PAGE = I18n
            .get("PageStrings.DESCRIPTION_PATTERN_PAGE");
    public static final String CONTENT_TEXT_PATTERN_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_PATTERN_PAGE");
    // -----------------------------
    public static final String TITLE_START_PAGE = I18n
            .get("PageStrings.TITLE_START_PAGE");
    public static final String DESCRIPTION_START_PAGE = I18n
            .get("PageStrings.DESCRIPTION_START_PAGE");
    /**
     * Start page group; the summary page group comes after it.
     */
    public static final String CONTENT_TEXT_START_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_START_PAGE");
    // -----------------------------
    public static final String TITLE_SUMMARY_PAGE = I18n
            .get("PageStrings.TITLE_SUMMARY_PAGE");
    public static final String DESCRIPTION_SUMMARY_PAGE = I18n
            .get("PageStrings.DESCRIPTION_SUMMARY_PAGE");
    public static final String CONTENT_TEXT_SUMMARY_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_SUMMARY_PAGE");
    // -----------------------------
    public static final String TITLE_BROWSER_PAGE = I18n
            .get("PageStrings.TITLE_BROWSER_PAGE");
    /**
     * Browser page group. The wizard interface has no page getter for it, but the strings are
     * loaded here all the same.
     */
    public static final String DESCRIPTION_BROWSER_PAGE = I18n
            .get("PageStrings.DESCRIPTION_BROWSER_PAGE");
    public static final String CONTENT_TEXT_BROWSER_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_BROWSER_PAGE");
    // -----------------------------
    public static final String TITLE_EXPERT_PAGE = I18n
            .get("PageStrings.TITLE_EXPERT_PAGE");
    /**
     * Expert page group, also without a matching page getter in the wizard interface.
     */
    public static final String DESCRIPTION_EXPERT_PAGE = I18n
            .get("PageStrings.DESCRIPTION_EXPERT_PAGE");
    public static final String CONTENT_TEXT_EXPERT_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_EXPERT_PAGE");
    // -----------------------------
    public static final String TITLE_LOG_PAGE = I18n
            .get("PageStrings.TITLE_LOG_PAGE");
    public static final String DESCRIPTION_LOG_PAGE = I18n
            .get("PageStrings.DESCRIPTION_LOG_PAGE");
    /**
     * Log page content text, the last lookup made when the class is initialized.
     */
    public static final String CONTENT_TEXT_LOG_PAGE = I18n
            .get("PageStrings.CONTENT_TEXT_LOG_PAGE");
}
