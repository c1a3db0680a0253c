/*
 * Looks up a localized label for an UpdateMode under the key "UpdateMode.Label." followed by the
 * mode's toString(); non-UpdateMode input gives an empty string.
 */
package de.dorrora.sesam.cli.server.converter;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.UpdateMode;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CliOutputUpdateModeConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject, final String timezone) {
		if ( !(attribute instanceof UpdateMode) ) {
			return StringUtils.EMPTY;
		}
		String label = I18n.get("UpdateMode.Label." + ((UpdateMode) attribute).toString());
		// A blank label, or one starting with "!UpdateMode.Label.", prints as an empty string
		// instead of that marker text.
		if(StringUtils.isNotBlank(label) && !Strings.CS.startsWith(label,"!UpdateMode.Label.")){
			return label;
		}
		return StringUtils.EMPTY;
	}

}
