/*
 * Carries one set of file search parameters as plain string properties plus an optional icon. It
 * also defines the localized labels that query strings and toString put before each value. All
 * labels are looked up through I18n once, when the class is initialized, so they reflect the
 * resources available at that moment. Every string property starts as the empty string rather than
 * null, so an unset value reads as empty.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.common.text.I18n;

import java.io.Serializable;

import javax.swing.ImageIcon;

/***
 * Contains search parameters.
 */
public class QueryInfo implements Serializable {

	private static final long serialVersionUID = 6996895230014254339L;
	/**
	 * Neither toString nor the query builder reads the icon; it only travels with the object.
	 * ImageIcon is Serializable, so it is written along with the strings.
	 */
	private ImageIcon icon = null;
	/**
	 * Static labels are not part of the serialized state. A deserialized object uses whatever I18n
	 * returns in the receiving process.
	 */
	public static final String FULL_FILE_NAME = I18n.get("FULL_FILE_NAME");
	public static final String FILE_PATH = I18n.get("FILE_PATH");
	public static final String FILE_NAME = I18n.get("FILE_NAME");
	public static final String MODIFIED_DATE = I18n.get("MODIFIED_DATE");
	public static final String MODIFIED_DATE_RANGE = I18n.get("MODIFIED_DATE_RANGE");
	public static final String MODIFIED_DATE_RANGE_START = I18n.get("MODIFIED_DATE_RANGE_START");
	public static final String MODIFIED_DATE_RANGE_END = I18n.get("MODIFIED_DATE_RANGE_END");
	public static final String CREATED_DATE = I18n.get("CREATED_DATE");
	public static final String CREATED_DATE_RANGE = I18n.get("CREATED_DATE_RANGE");
	public static final String CREATED_DATE_RANGE_START = I18n.get("CREATED_DATE_RANGE_START");
	public static final String CREATED_DATE_RANGE_END = I18n.get("CREATED_DATE_RANGE_END");
	public static final String TEXT = I18n.get("TEXT");
	public static final String QUERY = I18n.get("QUERY");

	/**
	 * Because of the empty-string defaults, an untouched field yields no condition in
	 * ObservableQuery's builder, which skips null and empty values alike. The setters accept null
	 * as well.
	 */
	private String filePath = "";
	private String fileName = "";
	private String modifiedDate = "";
	private String createdDate = "";
	private String modifiedDateRangeStart = "";
	private String modifiedDateRangeEnd = "";
	/**
	 * ObservableQuery's builder reads none of the created-date fields; they appear in toString.
	 */
	private String createdDateRangeStart = "";
	private String createdDateRangeEnd = "";
	private String query = "";

	public QueryInfo() {
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getCreatedDateRangeStart() {
		return createdDateRangeStart;
	}

	public void setCreatedDateRangeStart(String createdDateRangeStart) {
		this.createdDateRangeStart = createdDateRangeStart;
	}

	public String getCreatedDateRangeEnd() {
		return createdDateRangeEnd;
	}

	public void setCreatedDateRangeEnd(String createdDateRangeEnd) {
		this.createdDateRangeEnd = createdDateRangeEnd;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getModifiedDateRangeStart() {
		return modifiedDateRangeStart;
	}

	public void setModifiedDateRangeStart(String modifiedDateRangeStart) {
		this.modifiedDateRangeStart = modifiedDateRangeStart;
	}

	public String getModifiedDateRangeEnd() {
		return modifiedDateRangeEnd;
	}

	public void setModifiedDateRangeEnd(String modifiedDateRangeEnd) {
		this.modifiedDateRangeEnd = modifiedDateRangeEnd;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Lists each string property as label=value, separated by commas, in a fixed order. The file
	 * name is labeled with FILE_NAME, not FULL_FILE_NAME, and the icon is left out; a null
	 * property prints as null. Example with only the file name a.txt set:
	 * QueryInfo(FILE_NAME=a.txt,FILE_PATH=,…,QUERY=), each label being its localized text.
	 */
	@Override
	public String toString() {
		final char is = '=';
		final char comma = ',';
		StringBuilder sb = new StringBuilder();
		sb.append("QueryInfo(");
		sb.append(FILE_NAME);
		sb.append(is);
		sb.append(getFileName());
		sb.append(comma);
		sb.append(FILE_PATH);
		sb.append(is);
		sb.append(getFilePath());
		sb.append(comma);
		sb.append(MODIFIED_DATE);
		sb.append(is);
		sb.append(getModifiedDate());
		sb.append(comma);
		sb.append(MODIFIED_DATE_RANGE_START);
		sb.append(is);
		sb.append(getModifiedDateRangeStart());
		sb.append(comma);
		sb.append(MODIFIED_DATE_RANGE_END);
		sb.append(is);
		sb.append(getModifiedDateRangeEnd());
		sb.append(comma);
		sb.append(CREATED_DATE);
		sb.append(is);
		sb.append(getCreatedDate());
		sb.append(comma);
		sb.append(CREATED_DATE_RANGE_START);
		sb.append(is);
		sb.append(getCreatedDateRangeStart());
		sb.append(comma);
		sb.append(CREATED_DATE_RANGE_END);
		sb.append(is);
		sb.append(getCreatedDateRangeEnd());
		sb.append(comma);
		sb.append(QUERY);
		sb.append(is);
		sb.append(getQuery());
		sb.append(")");
		return sb.toString();
	}

	public static String getDecription() {
		return "Main method prints a sample QueryInfo object";
	}
}
