/*
 * Turns the search fields of a QueryInfo into a Lucene query string. formatQuery uses the extended
 * form, which builds one label:value condition per non-empty field, converts dates to index stamps
 * through DateUtils, and joins the conditions with AND in a fixed order. Values containing a space
 * or colon after their first character are quoted, and a date that cannot be parsed drops its
 * condition instead of failing.
 */
package de.dorrora.sesam.gui.client.lucene;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.QueryInfo;

import java.text.ParseException;
import java.util.Date;

/**
 * Build query strings to be submitted to the Lucene Indexer Service.
 *
 */

public class QueryStringBuilder {
    
    private static final String AND = " AND ";
    private static final String TO = " TO ";
    
    private static final char SQUARED_BRACKET_OPEN = '[';
    private static final char SQUARED_BRACKET_CLOSE = ']';
    private static final char COLON = ':';
    private static final char QUOTE = '"';
    private static final char SP = ' ';
    
    public static String formatQuery(QueryInfo queryInfo) {
        return doExtendedFormatQuery(queryInfo);
    }
    
    /**
     * Builds a single TEXT phrase: with a name and a date it becomes TEXT:"<name> <date>"~2, a
     * Lucene proximity query letting the two terms be up to two positions apart; without a date it
     * is just TEXT:<name>.
     */
    private static String doSimpleFormatQuery(QueryInfo queryInfo) {
        StringBuffer sb = new StringBuffer();
        String fileName = buildConditionString(QueryInfo.TEXT, queryInfo.getFileName(), false);
        if (fileName != null && fileName.length() > 0) {
            sb.append(fileName);
        }
        String modifiedDate = buildConditionString(QueryInfo.TEXT, queryInfo.getModifiedDate(), true);
        if (modifiedDate != null && modifiedDate.length() > 0) {
            sb.insert(0, "\"");
            sb.append(SP);
            sb.append(modifiedDate);
            sb.append("\"~2");
        }
        if (sb.length() > 0) {
            sb.insert(0, QueryInfo.TEXT + COLON);
        }
        return sb.toString();
    }
        
    /**
     * Example: file name a b and path /x give FULL_FILE_NAME:"a b" AND FILE_PATH:/x, each label
     * being the value of its QueryInfo constant; AND is only added when a condition precedes it,
     * so empty fields leave no dangling operator.
     */
    public static String doExtendedFormatQuery(QueryInfo queryInfo) {
        StringBuffer sb = new StringBuffer();
        String fileName = buildConditionString(QueryInfo.FULL_FILE_NAME, queryInfo.getFileName(), false);
        if (fileName != null && fileName.length() > 0) {
            sb.append(fileName);
        }
        String filePath = buildConditionString(QueryInfo.FILE_PATH, queryInfo.getFilePath(), false);
        if (filePath != null && filePath.length() > 0) {
            if (sb.length() > 0) {
                sb.append(AND);
            }
            sb.append(filePath);
        }
        // A modified date that cannot be parsed yields null here and is skipped by the check
        // below.
        String modifiedDate = buildConditionString(QueryInfo.MODIFIED_DATE, queryInfo.getModifiedDate(), true);
        if (modifiedDate != null && modifiedDate.length() > 0) {
            if (sb.length() > 0) {
                sb.append(AND);
            }
            sb.append(modifiedDate);
        }
        // The range needs both start and end; with only one of them it yields "" and adds nothing.
        String modifiedDateRange = buildRangeConditionString(QueryInfo.MODIFIED_DATE_RANGE, queryInfo.getModifiedDateRangeStart(), queryInfo.getModifiedDateRangeEnd());
        if (modifiedDateRange != null && modifiedDateRange.length() > 0) {
            if (sb.length() > 0) {
                sb.append(AND);
            }
            sb.append(modifiedDateRange);
        }
        return sb.toString();
    }
    
    /**
     * Returns "" for a null or empty source and null only when a non-TEXT date cannot be parsed.
     * The quote test uses indexOf > 0, so a space or colon at position 0 does not trigger quoting;
     * for example source a:b under a non-TEXT label gives label:"a:b".
     */
    private static String buildConditionString(String label, String source, boolean isDate) {
        StringBuffer sb = new StringBuffer();
        if (source != null && source.length() > 0) {
            if (!QueryInfo.TEXT.equals(label)) {
                sb.append(label);
                sb.append(COLON);
                if (source.indexOf(SP) > 0 || source.indexOf(COLON) > 0) {
                    sb.append(QUOTE);
                }
            }
            // TEXT dates are written in the SEP date format, all other labels use the index stamp
            // format.
            if (isDate) {
                if (QueryInfo.TEXT.equals(label)) {
                    String sepDate = getDateString(source);
                    sb.append(sepDate);
                } else {
                    String luceneDate = getStamp(source);
                    if (luceneDate == null) {
                        return null;
                    }
                    sb.append(luceneDate);
                    // Labels equal to MODIFIED_DATE_RANGE get six zeros appended after the stamp.
                    if (QueryInfo.MODIFIED_DATE_RANGE.equals(label)) {
                        sb.append("000000");
                    }
                }
            } else {
                sb.append(source);
            }
            if (source.indexOf(SP) > 0 || source.indexOf(COLON) > 0) {
                sb.append(QUOTE);
            }
        }
        return sb.toString();
    }
    
    private static String buildRangeConditionString(String label, String start, String end) {
        StringBuffer sb = new StringBuffer();
        // Both ends are required, otherwise "" is returned. Start and end are converted to index
        // stamps, for example "label:[a TO b]"; an unparseable date drops the condition.
        if (start != null && start.length() > 0 && end != null && end.length() > 0) {
            String startStamp = getStamp(start);
            String endStamp = getStamp(end);
            if (startStamp == null || endStamp == null) {
                return null;
            }
            sb.append(label);
            sb.append(COLON);
            sb.append(SQUARED_BRACKET_OPEN);
            sb.append(startStamp);
            sb.append(TO);
            sb.append(endStamp);
            sb.append(SQUARED_BRACKET_CLOSE);
        }
        return sb.toString();
    }
    
    
    /**
     * Returns null when DateUtils cannot parse the source.
     */
    private static String getDateString(String source) {
        String dateString = null;
        try {
            Date date = DateUtils.varStrToDate(source);
            dateString = DateUtils.dateToSepDateFormat(date);
        } catch (ParseException e) {
            // DO NOTHING
        }
        return dateString;
    }
    
    /**
     * Parses the free-form date, renders it in table format and converts that into a date stamp; a
     * ParseException yields null, which callers treat as no condition.
     */
    private static String getStamp(String source) {
        String stamp = null;
        try {
            Date date = DateUtils.varStrToDate(source);
            String dateString = DateUtils.dateToTableFormat(date);
            stamp = DateUtils.formatDateStamp(dateString);
        } catch (ParseException e) {
            // DO NOTHING
        }
        return stamp;
    }
}
