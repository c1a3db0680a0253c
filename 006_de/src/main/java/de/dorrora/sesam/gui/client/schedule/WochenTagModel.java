/*
 * Builds combo box items: three localized choices for day, weekday and weekend day, then the
 * default locale's weekday names from Sunday to Saturday, with Sunday added again at the end for
 * German.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.models.StringComboBoxModel;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * ComboBox-Modell mit Tag, Wochentag, Wochenendtag und den Namen der Wochentage
 *
 */
public class WochenTagModel extends StringComboBoxModel {

	private static final long serialVersionUID = -2503499790981983055L;

	public WochenTagModel() {
        String[] tempString = new String[3];
        tempString[0] = I18n.get("Label.Day");
        tempString[1] = I18n.get("ScheduleDialog.Weekday");
        tempString[2] = I18n.get("ScheduleDialog.WeekendDay");
        setItems(tempString);
        String lang = Locale.getDefault().getLanguage();
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
        // The array is indexed by Calendar day constants, so index 0 is unused, 1 is Sunday and 7
        // is Saturday.
        String[] dayNames = dateFormatSymbols.getWeekdays();

        int from = 1; // Tag 1
		// Exclusive bound, so indexes 1 to 7 are added.
		int to = 8;// Tag 7

		for (int i = from; i < to; i++)
			addElement(dayNames[i]);

		// im Deutschen den Sonntag zusaetzlich am Ende anfuegen
		if (lang.equals(java.util.Locale.GERMAN.getLanguage())) {
			// Index 1 is Sunday.
			addElement(dayNames[1]);
		}
	}
}
