/*
 * Converts drive access mode cells in both directions. An HwDriveAccessMode shows its display
 * label, any other value its string form, and null stays null. Text is read back through
 * HwDriveAccessMode.fromString.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.model.type.HwDriveAccessMode;

/**
 * Shows a drive access mode by its label ("read", "read/write", "write"; NONE and null as an empty
 * cell).
 */
public class DriveAccessModeConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("DriveAccessMode");

	@Override
	public Object fromString(final String text, final ConverterContext context) {
		return HwDriveAccessMode.fromString(text);
	}

	@Override
	public boolean supportFromString(final String text, final ConverterContext context) {
		return true;
	}

	@Override
	public boolean supportToString(final Object object, final ConverterContext context) {
		return true;
	}

	@Override
	public String toString(final Object object, final ConverterContext context) {
		if (object instanceof HwDriveAccessMode) {
			return ((HwDriveAccessMode) object).getDisplayLabel();
		}
		// A value that is not an HwDriveAccessMode, such as a raw code string, shows as its own
		// text.
		return object != null ? object.toString() : null;
	}
}
