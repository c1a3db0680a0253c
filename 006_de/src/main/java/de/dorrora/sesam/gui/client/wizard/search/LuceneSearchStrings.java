package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.common.text.I18n;

public class LuceneSearchStrings {
    /**
     * Resolved once when the class loads, so a later language change is not picked up.
     */
    public static final String DIALOG_TITLE = I18n.get("LuceneSearchStrings.DIALOG_TITLE");
    public static final String TEXT_CLICK_NEXT = I18n.get("LuceneSearchStrings.TEXT_CLICK_NEXT");
    public static final String TEXT_CLICK_SAVE_OR_START = I18n.get("LuceneSearchStrings.TEXT_CLICK_SAVE_OR_START");
}
