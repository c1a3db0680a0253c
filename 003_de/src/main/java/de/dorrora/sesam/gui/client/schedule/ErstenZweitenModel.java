/*
 * Combo-box model filled at construction with five localized ordinal entries, namely first,
 * second, third, fourth and last, passed to setItems in that order, so the fifth entry stands for
 * last rather than fifth.
 */
package de.dorrora.sesam.gui.client.schedule;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.swing.models.StringComboBoxModel;

public class ErstenZweitenModel extends StringComboBoxModel {

	private static final long serialVersionUID = -3570013680096975019L;

	public ErstenZweitenModel() {
		super();
		String[] tempString = new String[5];
		tempString[0] = LocalStrings.getString("ScheduleDialog._First"); //$NON-NLS-1$
		tempString[1] = LocalStrings.getString("ScheduleDialog._Second"); //$NON-NLS-1$
		tempString[2] = LocalStrings.getString("ScheduleDialog._Third"); //$NON-NLS-1$
		tempString[3] = LocalStrings.getString("ScheduleDialog._Fourth"); //$NON-NLS-1$
		tempString[4] = LocalStrings.getString("ScheduleDialog._Last"); //$NON-NLS-1$
		this.setItems(tempString);

	}
}
