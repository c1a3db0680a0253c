/*
 * Turns the search fields of a QueryInfo into a Lucene query string. formatQuery asks the helpers
 * for one condition per field, in the fixed order file name, file path, modified date and modified
 * date range, and joins the non-empty ones with " AND ". A field that is null, empty or an
 * unparsable single date adds nothing.
 */
package de.dorrora.sesam.gui.client.lucene;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.QueryInfo;

import java.text.ParseException;
import java.util.Date;

/**
 * This is a helper class that builds up the query string dynamically
 * out of the object-model represented by the QueryInfo bean-class.
 * 
 */
public class QueryStringBuilder {
	
	// punctuation characters
	final private String AND = " AND ";
	final private String TO = " TO ";
	final private char SQUARED_BRACKET_OPEN = '[';
	final private char SQUARED_BRACKET_CLOSE = ']';
	final private char COLON = ':';
	final private char QUOTE = '"';
	final private char SP = ' ';

	/**
	 * The separator is added only when the buffer already holds something, so just a file name
	 * "a.txt" and path "/tmp" give "<name label>:a.txt AND <path label>:/tmp", and an all-empty
	 * QueryInfo gives "".
	 */
	public String formatQuery(QueryInfo queryInfo) {

		StringBuffer sb = new StringBuffer();
		
		// simple strings
		String fileName = buildConditionString(QueryInfo.FILE_NAME, queryInfo.getFileName(), false);
        if (fileName != null && fileName.length() > 0 ) {
        	sb.append(fileName);
        }
        
		String filePath = buildConditionString(QueryInfo.FILE_PATH, queryInfo.getFilePath(), false);
        if (filePath != null && filePath.length() > 0) {
        	if (sb.length() > 0 ) { sb.append(AND); }
        	sb.append(filePath);
        }

        // date strings
        String modifiedDate = buildConditionString(QueryInfo.MODIFIED_DATE, queryInfo.getModifiedDate(), true);
        if (modifiedDate != null && modifiedDate.length() > 0 ) {
        	if (sb.length() > 0 ) { sb.append(AND); }
        	sb.append(modifiedDate);
        }
        
        // range strings
		String modifiedDateRange = buildRangeConditionString(QueryInfo.MODIFIED_DATE_RANGE, queryInfo.getModifiedDateRangeStart(), queryInfo.getModifiedDateRangeEnd()); 
        if (modifiedDateRange != null && modifiedDateRange.length() > 0) {
        	if (sb.length() > 0 ) { sb.append(AND); }
        	sb.append(modifiedDateRange);
        }
 
		return sb.toString();
	}
	
	private String buildConditionString(String label, String source, boolean isDate) {
		StringBuffer sb = new StringBuffer();

		if (source != null && source.length() > 0) {
			sb.append(label);
			sb.append(COLON);
			// Quotes are added only when a space appears after the first character, so "my file"
			// becomes label:"my file", while a value starting with a space stays unquoted.
			if (source.indexOf(SP) > 0) { 
				sb.append(QUOTE);
			}
			if (isDate) {
				String stamp = getStamp(source);
				if (stamp == null) {
					return null;
				}
				sb.append(stamp);
				// A single date becomes its stamp followed by six zeros for the time of day; when
				// the date cannot be parsed, returning null drops the whole condition.
				sb.append("000000"); // add missing time
			}
			else {
				sb.append(source);
			}
			if (source.indexOf(SP) > 0) { 
				sb.append(QUOTE);
			}
		}
		
		return sb.toString();
	}

	private String buildRangeConditionString(String label, String start, String end) {
		StringBuffer sb = new StringBuffer();

		// Both ends are needed; the result has the form label:[startStamp TO endStamp], without
		// the time suffix that the single-date condition gets.
		if (start != null && start.length() > 0 && end != null && end.length() > 0) {
			sb.append(label);
			sb.append(COLON);
			sb.append(SQUARED_BRACKET_OPEN);
			sb.append(getStamp(start));
			sb.append(TO);
			sb.append(getStamp(end));
			sb.append(SQUARED_BRACKET_CLOSE);
		}
		
		return sb.toString();
	}

	private String getStamp(String source) {
		String stamp = null;
		try {
			// Parses the free-form date, reformats it to the table format and then to a stamp; a
			// ParseException in these steps yields null.
			Date date = DateUtils.varStrToDate(source);
			String dateString = DateUtils.dateToTableFormat(date);
			stamp = DateUtils.formatDateStamp(dateString);
		} catch (ParseException e) {
			// return null
		}
		return stamp;
	}
	
}
