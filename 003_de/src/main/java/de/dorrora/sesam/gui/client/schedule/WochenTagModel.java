/*
 * Fills a combo box model with three localized day categories and the seven weekday names of the
 * default locale. The weekday names run Monday to Sunday when the default language is German and
 * Sunday to Saturday otherwise.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class WochenTagModel extends StringComboBoxModel
{
    private static final long serialVersionUID = -2503499790981983055L;

    public WochenTagModel()
    {
        String[] tempString =
        {
                LocalStrings.getString("ScheduleDialog._Day"),
                LocalStrings.getString("ScheduleDialog._Weekday"),
                LocalStrings.getString("ScheduleDialog._Weekend_day")
        };
        
        setItems(tempString);
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
        // getWeekdays is indexed by the Calendar day constants, 1 for Sunday through 7 for
        // Saturday, so index 0 is skipped; for German the loop starts at 2 and index 1 is appended
        // last.
        String[] days = dateFormatSymbols.getWeekdays();

        int from = 1; 
        int to = 8;
        
        String lang = Locale.getDefault().getLanguage();
        
        if(lang.equals(Locale.GERMAN.getLanguage()))
        {
            from = 2;
            to = 8;
        }
            
            for (int i = from; i < to; i++)
            {
                addElement(days[i]);
            }
         
        if(lang.equals(Locale.GERMAN.getLanguage()))
        {
            addElement(days[1]);
        }
        
    }

}
