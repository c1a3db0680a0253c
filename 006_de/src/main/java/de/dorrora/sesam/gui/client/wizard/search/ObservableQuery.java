/*
 * Holds file search criteria, a file name and a from and to date, together with a search string
 * derived from them, and tells registered observers about each change. Each criterion setter
 * stores its value and rebuilds the search string by copying the criteria into a QueryInfo and
 * formatting it with the nested QueryStringBuilder. It then notifies observers. setQuery stores a
 * string without rebuilding anything. One shared object comes from getInstance, while the public
 * constructor builds an independent one from four given values without notifying anyone.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.gui.common.DateUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.Observable;

public class ObservableQuery extends Observable {

	/**
	 * Shared object handed out by getInstance; the private constructor leaves every field null.
	 */
	private static ObservableQuery instance;
	private String fileName = null;
	private String fromDate = null;
	private String toDate = null;
	private String query = null;

	private ObservableQuery() {
	}

	/**
	 * A query of its own with the given criteria, as the index search dialog (search.LuceneSearchDialog)
	 * makes it. Written from its caller.
	 */
	public ObservableQuery(String fileName, String fromDate, String toDate, String query) {
		this.fileName = fileName;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.query = query;
	}

	public static ObservableQuery getInstance() {
		if (instance == null)
			instance = new ObservableQuery();
		return instance;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Each call sends two notifications. updateQuery first calls setQuery, which notifies
	 * observers with the new search string, and only then are observers notified with the file
	 * name itself. Null is accepted here and simply leaves the file-name condition out of the
	 * search string.
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
		updateQuery();
		setChanged();
		notifyObservers(fileName);
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date date) {
		// The Date becomes a string through DateUtils.dateToLuceneDateFormat. If that yields null,
		// the String overload ignores it, so nothing changes and no one is notified.
		String stringDate = DateUtils.dateToLuceneDateFormat(date);
		setFromDate(stringDate);

	}

	public void setFromDate(String fromDate) {
		// Null is ignored, so a date once set cannot be cleared through this method, and no
		// observer is notified.
		if (fromDate == null)
			return;
		this.fromDate = fromDate;
		updateQuery();
		setChanged();
		notifyObservers(fromDate);
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(Date date) {
		String stringDate = DateUtils.dateToLuceneDateFormat(date);
		setToDate(stringDate);
	}

	public void setToDate(String toDate) {
		if (toDate == null)
			return;
		this.toDate = toDate;
		updateQuery();
		setChanged();
		notifyObservers(toDate);
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		// Stores the string exactly as given, without going through QueryInfo. The next criterion
		// setter overwrites it with a freshly built one.
		this.query = query;
		setChanged();
		notifyObservers(query);
	}

	private void updateQuery() {
		// Only the file name and the modified-date range are copied; the other QueryInfo fields
		// keep their empty defaults and add no condition. Example: file name report.txt with both
		// dates set yields FULL_FILE_NAME:report.txt AND MODIFIED_DATE_RANGE:[from TO to], each
		// label being its localized text. With only the from date set, the range drops out and
		// just the file-name condition remains.
		QueryInfo queryInfo = new QueryInfo();
		queryInfo.setFileName(getFileName());
		queryInfo.setModifiedDateRangeStart(getFromDate());
		queryInfo.setModifiedDateRangeEnd(getToDate());
		String query = QueryStringBuilder.formatQuery(queryInfo);
		setQuery(query);
	}

	/**
	 * Stateless helper that turns a QueryInfo into a query string.
	 */
	private static class QueryStringBuilder {

		private static final String AND = " AND ";
		private static final String TO = " TO ";
		private static final char SQUARED_BRACKET_OPEN = '[';
		private static final char SQUARED_BRACKET_CLOSE = ']';
		private static final char COLON = ':';
		private static final char QUOTE = '"';
		private static final char SP = ' ';
		

		/***
		 * Converts the info from a QueryInfo object to a formated query string.
		 */
		public static String formatQuery(QueryInfo queryInfo) {
			return doExtendedFormatQuery(queryInfo);
		}
		
		
		/**
		 * Conditions are added in a fixed order: file name, path, single modified date, then
		 * modified range. An AND goes before a condition only when something precedes it, so no
		 * leading or doubled AND appears. If every condition is empty, the result is the empty
		 * string.
		 */
		public static String doExtendedFormatQuery(QueryInfo queryInfo) {
			StringBuilder sb = new StringBuilder();
			String fileName = buildConditionString(QueryInfo.FULL_FILE_NAME,
					queryInfo.getFileName(), false);
			if (fileName != null && fileName.length() > 0) {
				sb.append(fileName);
			}

			String filePath = buildConditionString(QueryInfo.FILE_PATH,
					queryInfo.getFilePath(), false);
			if (filePath != null && filePath.length() > 0) {
				if (sb.length() > 0){
					sb.append(AND);
				}
				sb.append(filePath);
			}
			String modifiedDate = buildConditionString(QueryInfo.MODIFIED_DATE,
					queryInfo.getModifiedDate(), true);
			if (modifiedDate != null && modifiedDate.length() > 0) {
				if (sb.length() > 0){
					sb.append(AND);
				}
				sb.append(modifiedDate);
			}
			String modifiedDateRange = buildRangeConditionString(
					QueryInfo.MODIFIED_DATE_RANGE,
					queryInfo.getModifiedDateRangeStart(),
					queryInfo.getModifiedDateRangeEnd());
			if (modifiedDateRange != null && modifiedDateRange.length() > 0) {
				if (sb.length() > 0){
					sb.append(AND);
				}
				sb.append(modifiedDateRange);
			}
			return sb.toString();

		}

			private static String buildConditionString(String label,
					String source, boolean isDate) {
				StringBuilder sb = new StringBuilder();
				
				// A null or empty source yields an empty string, which the caller skips.
				if (source != null && source.length() > 0) {
					
					if (!QueryInfo.TEXT.equals(label)) {
						sb.append(label);
						sb.append(COLON);
						// A space or colon after the first character wraps the value in double
						// quotes, so my file.txt becomes label:"my file.txt". A space or colon at
						// index 0 does not trigger quoting.
						if (source.indexOf(SP) > 0 || source.indexOf(COLON) > 0) {
							sb.append(QUOTE);
						}
					}
					if (isDate) {
						if (QueryInfo.TEXT.equals(label)) {
							String sepDate = getDateString(source);
							sb.append(sepDate);
						} else {
							String luceneDate = getStamp(source);
							// An unparseable date makes the whole condition null, so the caller
							// leaves it out instead of appending a half-built one.
							if (luceneDate == null) {
								return null;
							}
							sb.append(luceneDate);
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

			/**
			 * Builds a range condition of the form label:[start TO end], or an
			 * empty string if start or end is missing.
			 */
			private static String buildRangeConditionString(String label,
					String start, String end) {
				StringBuilder sb = new StringBuilder();
				// Both ends must be non-empty, so a one-sided range produces nothing. Start and
				// end are inserted as given, without parsing or quoting.
				if (start != null && start.length() > 0 && end != null
						&& end.length() > 0) {
					sb.append(label);
					sb.append(COLON);
						sb.append(SQUARED_BRACKET_OPEN);
						sb.append(start);
						sb.append(TO);
						sb.append(end);
						sb.append(SQUARED_BRACKET_CLOSE);
				}
				return sb.toString();
			}

		private static String getDateString(String source) {
			String dateString = null;
			try {
				// Any ParseException is swallowed, and the method returns null.
				Date date = DateUtils.varStrToDate(source);
				dateString = DateUtils.dateToSepDateFormat(date);
			} catch (ParseException e) {
			}
			return dateString;
		}

		private static String getStamp(String source) {
			String stamp = null;
			try {
				// The string is parsed, reformatted into the table format and then into a date
				// stamp; a ParseException at any step leaves the result null.
				Date date = DateUtils.varStrToDate(source);
				String dateString = DateUtils.dateToTableFormat(date);
				stamp = DateUtils.formatDateStamp(dateString);
			} catch (ParseException e) {
			}
			return stamp;
		}

	}
}
