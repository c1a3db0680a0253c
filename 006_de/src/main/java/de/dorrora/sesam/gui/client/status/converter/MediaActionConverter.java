/*
 * Renders MediaAction values as localized action labels for table cells. Strings pass through,
 * while null and unrelated types give an empty string. INVENTORY and any action without its own
 * case show the enum constant's name, and parsing is not supported.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.type.MediaAction;

public class MediaActionConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_FDITYP = new ConverterContext("FdiTyp");

	@Override
	public Object fromString(String value, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String value, ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(Object value, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object value, ConverterContext context) {

		MediaAction mediaAction = null;

		if (value instanceof String) {

			return (String) value;

		} else if (value instanceof MediaAction) {

			mediaAction = (MediaAction) value;
		}

		// Null and types that are neither String nor MediaAction both arrive here with mediaAction
		// still null and give "".
		if (mediaAction == null)
			return "";

		// A constant added to the enum without its own case falls to default and shows its raw
		// name.
		switch (mediaAction) {

		case INITIALIZE:
			return LocalStrings.getString("MediaActionCellRenderer.Action_init");
		case INTRODUCE:
			return LocalStrings.getString("MediaActionCellRenderer.Action_intro");
		// INVENTORY has no localized label and gives the same result as the default branch.
		case INVENTORY:
			return mediaAction.name();
		case READCHECK:
			return LocalStrings.getString("MediaActionCellRenderer.Action_readcheck");
		default:
			return mediaAction.name();
		}
	}
}
