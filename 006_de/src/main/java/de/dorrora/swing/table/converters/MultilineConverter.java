/*
 * Converts between a newline-separated stored value and a single-line, comma-separated display
 * form. toString trims each line, skips blank ones, escapes commas inside a line as
 * backslash-comma and joins the lines with commas. fromString hands non-blank text to
 * BrowserMethods to split it into entries, then joins those entries with newlines.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class MultilineConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("Multiline");

	@Override
	public String toString(Object object, ConverterContext context) {
		// The value must be a String or null, and null becomes an empty string.
		return toCommaSeparatedString((String)object);
	}

	@Override
	public Object fromString(String s, ConverterContext context) {
		if (StringUtils.isNotBlank(s)) {
			// Split the string into single entries and join them line by line
			List<String> lines = new ArrayList<>();
			BrowserMethods.fillVectorWithSelectedRows(false, s, null, lines);
			s = Joiner.on("\n").join(lines);
		}
		return s;
	}

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return true;
	}

	public static String toCommaSeparatedString(String str) {

		if (StringUtils.isBlank(str)) {
			return "";
		}

		assert(str != null);

		// Single-line text is returned untouched, so it is not trimmed and its commas are not
		// escaped.
		if (!str.contains("\n")) {
			return str;
		}

		final StringBuilder sb = new StringBuilder();
		// StringTokenizer yields no empty tokens for consecutive newlines. Example: "a\n b,c \n\n"
		// becomes a,b\,c.
		final StringTokenizer tokenizer = new StringTokenizer(str, "\n");


		while(tokenizer.hasMoreTokens()) {
			String path = tokenizer.nextToken().trim();
			if (StringUtils.isNotBlank(path)) {
				if(path.contains(",")) {
					path = path.replace(",", "\\,");
				}
				sb.append(path);
				sb.append(",");
			}

		}

		// Removes the comma that was appended after the last entry.
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}

		return sb.toString();
	}
}
