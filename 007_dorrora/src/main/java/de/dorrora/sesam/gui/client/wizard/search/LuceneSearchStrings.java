/*
 * Holds the texts of the Lucene search pages of the restore wizard as public static final strings.
 * Each is read once from RWStrings under a key prefixed "LuceneSearchStrings." when the class is
 * first initialized. Constants are grouped by wizard page: general dialog and click texts, then
 * the welcome, index check, index creation, index done, file, date and query selection, hits, no
 * results, no completion and completion pages. Many are marked @Deprecated, yet they are still
 * looked up at initialization and stay usable, with a compiler warning at each use.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.gui.client.wizard.RWStrings;

/**
 * Texts and labels for the Lucene search within the restore wizard
 */
public class LuceneSearchStrings {

	/**
	 * The value comes from a method call, so it is not a compile-time constant. Classes using it
	 * read the field at run time instead of inlining it, and it stays fixed after initialization
	 * whatever RWStrings returns later.
	 */
	public static final String DIALOG_TITLE = RWStrings.getString("LuceneSearchStrings.DIALOG_TITLE");

	/**
	 * Texts for the back, next, finish and save-or-start clicks, each under a key named exactly
	 * like its constant.
	 */
	public static final String TEXT_CLICK_BACK = RWStrings.getString("LuceneSearchStrings.TEXT_CLICK_BACK");
	public static final String TEXT_CLICK_NEXT = RWStrings.getString("LuceneSearchStrings.TEXT_CLICK_NEXT");
	public static final String TEXT_CLICK_FINISH = RWStrings.getString("LuceneSearchStrings.TEXT_CLICK_FINISH");
	public static final String TEXT_CLICK_SAVE_OR_START = RWStrings
			.getString("LuceneSearchStrings.TEXT_CLICK_SAVE_OR_START");
	/**
	 * Every key is the class prefix plus a name; what a key absent from the resources yields is
	 * decided by RWStrings.getString.
	 */
	public static final String CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_INFO_ABOUT_NUMDOCS_AVAILABLE");
	public static final String CONTENT_TEXT_NOINDEX = RWStrings.getString("LuceneSearchStrings.CONTENT_TEXT_NOINDEX");
	public static final String CONTENT_TEXT_INFO_CAN_START_NOW = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_INFO_CAN_START_NOW");
	public static final String CONTENT_TEXT_PERIOD_LIMIT = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_PERIOD_LIMIT");
	public static final String CONTENT_TEXT_CHANGED_IN_THE_PERIOD = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_CHANGED_IN_THE_PERIOD");
	public static final String CONTENT_TEXT_TO_INCLUDING = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_TO_INCLUDING");
	/**
	 * The key is CONTENT_TEXT_SEE, without the TO of the constant name, so renaming either side
	 * must keep the two paired.
	 */
	public static final String CONTENT_TEXT_TO_SEE = RWStrings.getString("LuceneSearchStrings.CONTENT_TEXT_SEE");

	/* welcome page */
	@Deprecated
	public static final String TITLE_WELCOME_PAGE = RWStrings.getString("LuceneSearchStrings.TITLE_WELCOME_PAGE");
	/**
	 * Welcome page group; deprecated like its title above, yet each getString call here still runs
	 * when the class loads.
	 */
	@Deprecated
	public static final String DESCRIPTION_WELCOME_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_WELCOME_PAGE");
	@Deprecated
	public static final String CONTENT_TEXT_WELCOME_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_WELCOME_PAGE");

	/* index check page */
	@Deprecated
	public static final String TITLE_INDEX_CHECK_PAGE = RWStrings.getString("LuceneSearchStrings.TITLE_INDEX_CHECK_PAGE");
	/**
	 * Index check page: title, description, content title and three constants named as buttons,
	 * all deprecated.
	 */
	@Deprecated
	public static final String DESCRIPTION_INDEX_CHECK_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_INDEX_CHECK_PAGE");
	@Deprecated
	public static final String CONTENT_TITLE_INDEX_CHECK_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TITLE_INDEX_CHECK_PAGE");
	@Deprecated
	public static final String INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_WAIT = RWStrings
			.getString("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_WAIT");
	@Deprecated
	public static final String INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_LEAVE = RWStrings
			.getString("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_CREATE_INDEX_AND_LEAVE");
	@Deprecated
	public static final String INDEX_CHECK_PAGE_BUTTON_NO_INDEX_AND_LEAVE = RWStrings
			.getString("LuceneSearchStrings.INDEX_CHECK_PAGE_BUTTON_NO_INDEX_AND_LEAVE");

	/* index creation page */
	public static final String TITLE_INDEX_CREATION_PAGE = RWStrings
			.getString("LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE");
	/**
	 * The index creation group, its title above included, is not deprecated.
	 */
	public static final String DESCRIPTION_INDEX_CREATION_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_INDEX_CREATION_PAGE");
	/**
	 * Reads the key TITLE_INDEX_CREATION_PAGE, the same key as the page title, so content title
	 * and page title always hold the same text.
	 */
	public static final String CONTENT_TITLE_INDEX_CREATION_PAGE = RWStrings
			.getString("LuceneSearchStrings.TITLE_INDEX_CREATION_PAGE");
	public static final String CONTENT_TEXT_INDEX_CREATION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_INDEX_CREATION_PAGE");
	public static final String CONTENT_TEXT2_INDEX_CREATION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT2_INDEX_CREATION_PAGE");
	/**
	 * Kept with the creation page group under a key that matches its constant name.
	 */
	public static final String CONTENT_TEXT_INDEX_CREATION_FAILED = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_INDEX_CREATION_FAILED");

	/**
	 * Index done page texts, all deprecated.
	 */
	@Deprecated
	public static final String TITLE_INDEX_DONE_PAGE = RWStrings.getString("LuceneSearchStrings.TITLE_INDEX_DONE_PAGE");
	@Deprecated
	public static final String DESCRIPTION_INDEX_DONE_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_INDEX_DONE_PAGE");
	@Deprecated
	public static final String CONTENT_TITLE_INDEX_DONE_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TITLE_INDEX_DONE_PAGE");

	/* file selection page */
	@Deprecated
	public static final String TITLE_FILE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.TITLE_FILE_SELECTION_PAGE");
	/**
	 * File selection page texts, all deprecated.
	 */
	@Deprecated
	public static final String DESCRIPTION_FILE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_FILE_SELECTION_PAGE");
	@Deprecated
	public static final String CONTENT_TITLE_FILE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TITLE_FILE_SELECTION_PAGE");
	@Deprecated
	public static final String CONTENT_TEXT_FILE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_FILE_SELECTION_PAGE");
	@Deprecated
	public static final String CONTENT_INFO_FILE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_INFO_FILE_SELECTION_PAGE");

	/* date selection page */
	@Deprecated
	public static final String TITLE_DATE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.TITLE_DATE_SELECTION_PAGE");
	/**
	 * Date selection page texts, all deprecated.
	 */
	@Deprecated
	public static final String DESCRIPTION_DATE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_DATE_SELECTION_PAGE");
	@Deprecated
	public static final String CONTENT_TITLE_DATE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TITLE_DATE_SELECTION_PAGE");
	@Deprecated
	public static final String CONTENT_TEXT_DATE_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TEXT_DATE_SELECTION_PAGE");

	/* query selection page */
	@Deprecated
	public static final String TITLE_QUERY_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.TITLE_QUERY_SELECTION_PAGE");
	@Deprecated
	public static final String DESCRIPTION_QUERY_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_QUERY_SELECTION_PAGE");
	@Deprecated
	public static final String CONTENT_TITLE_QUERY_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TITLE_QUERY_SELECTION_PAGE");
	/**
	 * Reads the key CONTENT_TITLE_INFO_SELECTION_PAGE, which does not follow the constant name;
	 * editing this text in the resources means using that key.
	 */
	@Deprecated
	public static final String CONTENT_INFO_QUERY_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TITLE_INFO_SELECTION_PAGE");
	@Deprecated
	public static final String CONTENT_BUTTON_QUERY_SELECTION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_BUTTON_QUERY_SELECTION_PAGE");

	/* hits page */
	public static final String TITLE_RESULTS_TABLE_PAGE = RWStrings
			.getString("LuceneSearchStrings.TITLE_RESULTS_TABLE_PAGE");
	/**
	 * Hits page texts are not deprecated; the group ends with LIMITED_LABEL_RESULTS_PAGE.
	 */
	public static final String DESCRIPTION_RESULTS_TABLE_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_RESULTS_TABLE_PAGE");
	public static final String CONTENT_LABEL_RESULTS_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_LABEL_RESULTS_PAGE");
	public static final String LIMITED_LABEL_RESULTS_PAGE = RWStrings
			.getString("LuceneSearchStrings.LIMITED_LABEL_RESULTS_PAGE");

	/* no results page */
	public static final String TITLE_NO_RESULTS_PAGE = RWStrings.getString("LuceneSearchStrings.TITLE_NO_RESULTS_PAGE");
	/**
	 * No results page texts, not deprecated.
	 */
	public static final String DESCRIPTION_NO_RESULTS_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_NO_RESULTS_PAGE");
	public static final String CONTENT_LABEL_NO_RESULTS_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_LABEL_NO_RESULTS_PAGE");

	/* no completion page */
	public static final String TITLE_NO_COMPLETION_PAGE = RWStrings
			.getString("LuceneSearchStrings.TITLE_NO_COMPLETION_PAGE");
	/**
	 * No completion page texts, not deprecated.
	 */
	public static final String DESCRIPTION_NO_COMPLETION_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_NO_COMPLETION_PAGE");
	public static final String CONTENT_LABEL_NO_COMPLETION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_LABEL_NO_COMPLETION_PAGE");

	/* completion page */
	@Deprecated
	public static final String TITLE_COMPLETION_PAGE = RWStrings
			.getString("LuceneSearchStrings.TITLE_COMPLETION_PAGE");
	/**
	 * Completion page texts are deprecated, unlike those of the no completion page.
	 */
	@Deprecated
	public static final String DESCRIPTION_COMPLETION_PAGE = RWStrings
			.getString("LuceneSearchStrings.DESCRIPTION_COMPLETION_PAGE");
	@Deprecated
	public static final String CONTENT_TITLE_COMPLETION_PAGE = RWStrings
			.getString("LuceneSearchStrings.CONTENT_TITLE_COMPLETION_PAGE");

}
