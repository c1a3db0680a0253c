/*
 * Fills and copies item/value pairs of VVComboBox lists. copy moves each pair, and fill adds
 * strings, optionally shown as GUI-formatted dates while the raw string stays the value.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;

public class VVComboBoxFiller {
	LocalDBConns dbConnection = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public VVComboBoxFiller() {
	}
	
	public VVComboBoxFiller(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	public void copy(VVComboBox fromCB, VVComboBox toCB) {
		int itemCount = fromCB.getItemCount();
		for (int i=0; i<itemCount; i++) {
			Object item = fromCB.getItemAt(i);
			Object value = fromCB.getValueForItem(item);
			// Pairs with a null item or value are dropped, not copied.
			if (item != null && value != null) {
				toCB.addItemValue(item, value);
			}
		}
	}

	public void fill(VVComboBox vvComboBox, String[] dates, boolean bIsDate) {
		FormatedDate fd = new FormatedDate();
		if (dates == null)
			return;
		for (int i=0; i<dates.length; ++i) {
			String stringToAdd = dates[i];
			Object item = stringToAdd;
			Object value = stringToAdd;
			
			if (bIsDate) {
				try {
					item = fd.toGUI(stringToAdd);
				} catch(Exception e) {
					sesamLogger.warn("Exception : "+e);
				}
			}
			
			// Duplicates are judged by the displayed item, so raw strings that format alike keep
			// only the first. If formatting fails, the raw string is shown.
			if (!vvComboBox.containsItem(item)) {
				vvComboBox.addItemValue(item, value);
			}

		}
	}

}
