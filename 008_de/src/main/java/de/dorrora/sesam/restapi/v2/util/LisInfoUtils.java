/*
 * Turns a newline-separated listing into LisInfo items, keeping only lines that start with a
 * double quote and handing each such line to LisInfo for parsing.
 */
package de.dorrora.sesam.restapi.v2.util;

import de.dorrora.sesam.restapi.v2.model.LisInfo;

import java.util.ArrayList;
import java.util.List;

public class LisInfoUtils {
	
	public static List<LisInfo> mapLowLevelFormatToLisInfo(final String files) {
		assert(files != null);
		List<LisInfo> items = new ArrayList<>();
		String[] lines = files.split("\n");
		for (String line : lines) {
			line = line.replaceFirst("\n", "");
			line = line.replaceFirst("\r", "");
			// only quoted entries are file items
			if (line.length() == 0 || line.substring(0, 1).equals("\"") == false || line.equals("\"") || line.endsWith("?")) {
				continue;
			}
			LisInfo info = new LisInfo("",line);
			String fullName = info.getPath();
			// A trailing slash is trimmed from the parsed path, so "/data/dir/" is stored as
			// "/data/dir".
			if (fullName.endsWith("/")) {
				fullName = fullName.substring(0, fullName.length()-1);
			}
			info.setPath(fullName);
			items.add(info);
		}
		return items ;
	}

}
