/*
 * Fills a string combo model with the twelve month names of the default locale, in calendar order.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.swing.models.StringComboBoxModel;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class MonatsNamenModel extends StringComboBoxModel {

	private static final long serialVersionUID = -6407553858346955866L;

	public MonatsNamenModel() {
		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
		
		String monthNames[] = dateFormatSymbols.getMonths();
		String tempString[] = new String[12];
		
		// Copies only the first 12 entries, so the model holds exactly twelve names whatever
		// further entries getMonths returns.
		for(int i = 0; i < 12; i++)
			tempString[i] = monthNames[i];
		
		setItems(tempString);
	}

}
