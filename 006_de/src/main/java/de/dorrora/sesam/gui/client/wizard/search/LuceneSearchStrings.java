/*
 * Central store of the texts shown by the index search wizard and its dialog. Every field is a
 * public static final String filled by one I18n.get call while the class initializes, so each text
 * is looked up once. Later changes in what I18n returns do not reach these fields. Each key is the
 * class name plus the field name, except for two fields noted below. Fields marked deprecated are
 * still looked up at initialization like all the others.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.common.text.I18n;

/**
 * Each value comes from a method call, so none is a compile-time constant, and other classes read
 * it at run time instead of inlining it.
 */
public class LuceneSearchStrings {
    public static final String DIALOG_TITLE = I18n.get("LuceneSearchStrings.DIALOG_TITLE");
    /**
     * The other TEXT_CLICK_ hints, BACK and FINISH, sit in the sorted block below.
     */
    public static final String TEXT_CLICK_NEXT = I18n.get("LuceneSearchStrings.TEXT_CLICK_NEXT");
    public static final String TEXT_CLICK_SAVE_OR_START = I18n.get("LuceneSearchStrings.TEXT_CLICK_SAVE_OR_START");

    // texts of the index search pages (search.*) and their dialog search.LuceneSearchDialog, from the 007 copy
    @Deprecated
    public static final String CONTENT_BUTTON_QUERY_SELECTION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_BUTTON_QUERY_SELECTION_PAGE");
    /**
     * From the block comment on, fields run in ASCII name order. This puts CONTENT_TEXT2_ before
     * CONTENT_TEXT_ because '2' sorts before '_'.
     */
    @Deprecated
    public static final String CONTENT_INFO_FILE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_INFO_FILE_SELECTION_PAGE");
    /**
     * Exception to the key rule: this field reads the key CONTENT_TITLE_INFO_SELECTION_PAGE rather
     * than one named after the field, so renaming either side must keep them paired.
     */
    @Deprecated
    public static final String CONTENT_INFO_QUERY_SELECTION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TITLE_INFO_SELECTION_PAGE");
    /**
     * The no-completion, no-results and results pages each have a matching CONTENT_LABEL_,
     * DESCRIPTION_ and TITLE_ field, none of them deprecated. For the results page, the latter two
     * are named RESULTS_TABLE_PAGE.
     */
    public static final String CONTENT_LABEL_NO_COMPLETION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_LABEL_NO_COMPLETION_PAGE");
    public static final String CONTENT_LABEL_NO_RESULTS_PAGE = I18n.get("LuceneSearchStrings.CONTENT_LABEL_NO_RESULTS_PAGE");
    public static final String CONTENT_LABEL_RESULTS_PAGE = I18n.get("LuceneSearchStrings.CONTENT_LABEL_RESULTS_PAGE");
    /**
     * Index-creation texts are spread across this field, CONTENT_TEXT_INDEX_CREATION_FAILED,
     * CONTENT_TITLE_INDEX_CREATION_PAGE, DESCRIPTION_INDEX_CREATION_PAGE and
     * TITLE_INDEX_CREATION_PAGE, and none of them is deprecated.
     */
    public static final String CONTENT_TEXT2_INDEX_CREATION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TEXT2_INDEX_CREATION_PAGE");
    /**
     * This field, CONTENT_TEXT_PERIOD_LIMIT and CONTENT_TEXT_TO_INCLUDING carry no deprecation
     * mark, although every DATE_SELECTION field is deprecated.
     */
    public static final String CONTENT_TEXT_CHANGED_IN_THE_PERIOD = I18n.get("LuceneSearchStrings.CONTENT_TEXT_CHANGED_IN_THE_PERIOD");
    @Deprecated
    public static final String CONTENT_TEXT_DATE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TEXT_DATE_SELECTION_PAGE");
    @Deprecated
    public static final String CONTENT_TEXT_FILE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TEXT_FILE_SELECTION_PAGE");
    public static final String CONTENT_TEXT_INDEX_CREATION_FAILED = I18n.get("LuceneSearchStrings.CONTENT_TEXT_INDEX_CREATION_FAILED");
    public static final String CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE = I18n.get("LuceneSearchStrings.CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE");
    public static final String CONTENT_TEXT_INFO_CAN_START_NOW = I18n.get("LuceneSearchStrings.CONTENT_TEXT_INFO_CAN_START_NOW");
    public static final String CONTENT_TEXT_NOINDEX = I18n.get("LuceneSearchStrings.CONTENT_TEXT_NOINDEX");
    public static final String CONTENT_TEXT_PERIOD_LIMIT = I18n.get("LuceneSearchStrings.CONTENT_TEXT_PERIOD_LIMIT");
    public static final String CONTENT_TEXT_TO_INCLUDING = I18n.get("LuceneSearchStrings.CONTENT_TEXT_TO_INCLUDING");
    @Deprecated
    public static final String CONTENT_TITLE_COMPLETION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TITLE_COMPLETION_PAGE");
    @Deprecated
    public static final String CONTENT_TITLE_DATE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TITLE_DATE_SELECTION_PAGE");
    @Deprecated
    public static final String CONTENT_TITLE_FILE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TITLE_FILE_SELECTION_PAGE");
    @Deprecated
    public static final String CONTENT_TITLE_INDEX_CHECK_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TITLE_INDEX_CHECK_PAGE");
    /**
     * Second exception to the key rule: this reads TITLE_INDEX_CREATION_PAGE, the same key as the
     * TITLE_INDEX_CREATION_PAGE field, so both fields hold the same text.
     */
    public static final String CONTENT_TITLE_INDEX_CREATION_PAGE = I18n.get("LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE");
    @Deprecated
    public static final String CONTENT_TITLE_INDEX_DONE_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TITLE_INDEX_DONE_PAGE");
    @Deprecated
    public static final String CONTENT_TITLE_QUERY_SELECTION_PAGE = I18n.get("LuceneSearchStrings.CONTENT_TITLE_QUERY_SELECTION_PAGE");
    @Deprecated
    public static final String DESCRIPTION_COMPLETION_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_COMPLETION_PAGE");
    @Deprecated
    public static final String DESCRIPTION_DATE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_DATE_SELECTION_PAGE");
    @Deprecated
    public static final String DESCRIPTION_FILE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_FILE_SELECTION_PAGE");
    @Deprecated
    public static final String DESCRIPTION_INDEX_CHECK_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_INDEX_CHECK_PAGE");
    public static final String DESCRIPTION_INDEX_CREATION_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_INDEX_CREATION_PAGE");
    @Deprecated
    public static final String DESCRIPTION_INDEX_DONE_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_INDEX_DONE_PAGE");
    public static final String DESCRIPTION_NO_COMPLETION_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_NO_COMPLETION_PAGE");
    public static final String DESCRIPTION_NO_RESULTS_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_NO_RESULTS_PAGE");
    @Deprecated
    public static final String DESCRIPTION_QUERY_SELECTION_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_QUERY_SELECTION_PAGE");
    public static final String DESCRIPTION_RESULTS_TABLE_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_RESULTS_TABLE_PAGE");
    @Deprecated
    public static final String DESCRIPTION_WELCOME_PAGE = I18n.get("LuceneSearchStrings.DESCRIPTION_WELCOME_PAGE");
    /**
     * All three INDEX_CHECK_PAGE_BUTTON texts are deprecated, as are the other INDEX_CHECK_PAGE
     * fields.
     */
    @Deprecated
    public static final String INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_LEAVE = I18n.get("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_LEAVE");
    @Deprecated
    public static final String INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_WAIT = I18n.get("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_WAIT");
    @Deprecated
    public static final String INDEX_CHECK_PAGE_BUTTON_NO_INDEX_AND_LEAVE = I18n.get("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_NO_INDEX_AND_LEAVE");
    public static final String LIMITED_LABEL_RESULTS_PAGE = I18n.get("LuceneSearchStrings.LIMITED_LABEL_RESULTS_PAGE");
    public static final String TEXT_CLICK_BACK = I18n.get("LuceneSearchStrings.TEXT_CLICK_BACK");
    public static final String TEXT_CLICK_FINISH = I18n.get("LuceneSearchStrings.TEXT_CLICK_FINISH");
    @Deprecated
    public static final String TITLE_COMPLETION_PAGE = I18n.get("LuceneSearchStrings.TITLE_COMPLETION_PAGE");
    @Deprecated
    public static final String TITLE_DATE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.TITLE_DATE_SELECTION_PAGE");
    @Deprecated
    public static final String TITLE_FILE_SELECTION_PAGE = I18n.get("LuceneSearchStrings.TITLE_FILE_SELECTION_PAGE");
    @Deprecated
    public static final String TITLE_INDEX_CHECK_PAGE = I18n.get("LuceneSearchStrings.TITLE_INDEX_CHECK_PAGE");
    /**
     * Shares its key with CONTENT_TITLE_INDEX_CREATION_PAGE, so changing the translation for this
     * key changes both fields.
     */
    public static final String TITLE_INDEX_CREATION_PAGE = I18n.get("LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE");
    @Deprecated
    public static final String TITLE_INDEX_DONE_PAGE = I18n.get("LuceneSearchStrings.TITLE_INDEX_DONE_PAGE");
    public static final String TITLE_NO_COMPLETION_PAGE = I18n.get("LuceneSearchStrings.TITLE_NO_COMPLETION_PAGE");
    public static final String TITLE_NO_RESULTS_PAGE = I18n.get("LuceneSearchStrings.TITLE_NO_RESULTS_PAGE");
    @Deprecated
    public static final String TITLE_QUERY_SELECTION_PAGE = I18n.get("LuceneSearchStrings.TITLE_QUERY_SELECTION_PAGE");
    public static final String TITLE_RESULTS_TABLE_PAGE = I18n.get("LuceneSearchStrings.TITLE_RESULTS_TABLE_PAGE");
    /**
     * Like every other WELCOME and QUERY_SELECTION field, this one is deprecated.
     */
    @Deprecated
    public static final String TITLE_WELCOME_PAGE = I18n.get("LuceneSearchStrings.TITLE_WELCOME_PAGE");
}
