/*
 * Prints an UpdateMode as its I18n label under 'UpdateMode.Label.' plus the mode name; a blank
 * result, one starting '!UpdateMode.Label.', or a non-UpdateMode value gives empty text.
 */
package de.dorrora.sesam.cli.converter;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.UpdateMode;

import org.apache.commons.lang3.StringUtils;

public class CliOutputUpdateModeConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject) {
		if (!(attribute instanceof UpdateMode)) {
			return "";
		}
		String label = I18n.get("UpdateMode.Label." + ((UpdateMode) attribute).toString());
		return StringUtils.isNotBlank(label) && !StringUtils.startsWith(label, "!UpdateMode.Label.") ? label : "";
	}
}
