package de.dorrora.sesam.restapi.v2.util;

import de.dorrora.sesam.model.core.browser.LisInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.experimental.UtilityClass;

/**
 * <p>Helper class for mapping data to {@link LisInfo} objects.</p>
 */
@UtilityClass
public final class LisInfoUtils {

	/**
	 * <p>Helper method for creating a list of LisInfo objects from the
	 * LISINFO low level data format.</p>
	 * 
	 * @param files the files in the LISINFO low level data format (separated by "\n"). must not be null
	 * @return the created collection of LisInfo objects
	 * 
	 * @see LisInfo
	 */
	public static List<LisInfo> mapLowLevelFormatToLisInfo(String files) {
		assert files != null;
		
		List<LisInfo> items = new ArrayList<>();
		String[] lines = files.split("\n");
		
		for (String line : lines) {
			line = line.replaceFirst("\n", "");
			// Removes the carriage return that CRLF line ends leave behind after splitting on
			// "\n".
			line = line.replaceFirst("\r", "");
			
			// Only quoted entries are kept. A lone quote or a line ending in "?" is dropped, and
			// empty input yields an empty list.
			if ((line.length() != 0) && line.substring(0, 1).equals("\"") && (!line.equals("\"")) && (!line.endsWith("?"))) {
				LisInfo info = new LisInfo("", line);
				String fullName = info.getPath();
				
				// Drops one trailing slash, e.g. "/data/" becomes "/data".
				if (fullName.endsWith("/")) {
					fullName = fullName.substring(0, fullName.length() - 1);
				}
				
				info.setPath(fullName);
				items.add(info);
			}
		}
		
		return items;
	}
}
