package de.dorrora.sesam.restapi.dao.filter.handler;

import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Turns platform names into the stored form of the OperSystems.PLATFORM_* values (trimmed, upper
 * case). Blank entries are dropped; null or empty input gives null.
 */
public class OperSystemsPlatformTypeHandler implements FilterTypeHandler<String[]> {

	@Override
	public Object getValue(String[] value) {
		if (value == null || value.length == 0) {
			return null;
		}
		List<String> platforms = new ArrayList<>(value.length);
		for (String platform : value) {
			if (StringUtils.isNotBlank(platform)) {
				platforms.add(StringUtils.upperCase(StringUtils.trim(platform)));
			}
		}
		return platforms.toArray(new String[0]);
	}
}
