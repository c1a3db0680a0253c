/*
 * Supplies a logback property from the SesamIni store, looked up by the section and propertyName
 * set on this definer.
 */
package de.dorrora.sesam.common.logging.properties;

import ch.qos.logback.core.PropertyDefinerBase;

import de.dorrora.sesam.common.ini.SesamIni;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
public class RemoteIniPropertyDefiner extends PropertyDefinerBase {

	private String section;
	private String propertyName;
	private String defaultValue;

	@Override
	public String getPropertyValue() {
		// Returns null when either key is blank. A blank stored value falls back to defaultValue,
		// and a blank default also yields null.
		if (!StringUtils.isBlank(section) && !StringUtils.isBlank(propertyName)) {
			String v = SesamIni.getInstance().get(section,propertyName);
			return StringUtils.isNotBlank(v) ? v : StringUtils.isNotBlank(defaultValue) ? defaultValue : null ;
		}

		return null;
	}
}
