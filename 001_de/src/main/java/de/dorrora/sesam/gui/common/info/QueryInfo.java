/*
 * Holds a set of file search criteria (path, name, modified and created dates with their range
 * bounds, and a query string) as plain strings that all start empty, plus an optional icon. The
 * labels used in its text form are looked up once through LocalStrings when the class initializes,
 * so they follow the locale active at that moment. The sample in main shows the intended order:
 * fill the criteria, pass the object to QueryStringBuilder.formatQuery, then store the returned
 * text with setQuery. The query is held as a separate value and is not recomputed when the other
 * fields change.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.lucene.QueryStringBuilder;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class QueryInfo implements Serializable, Cloneable {
    
	/**
	 * Fixed stream identifier that Java serialization compares on reading, so it must change
	 * whenever a field change makes older serialized instances incompatible.
	 */
	private static final long serialVersionUID = 6996895230014254339L;
	
	/**
	 * Display icon only; it is not part of the toString output and stays null until setIcon is
	 * called.
	 */
	private ImageIcon icon = null;
	
    /**
     * Localized labels, resolved by key at class load and fixed afterwards; toString uses several
     * of them as the names in its label=value pairs.
     */
    public static final String FULL_FILE_NAME = de.dorrora.sesam.gui.client.LocalStrings.getString("FULL_FILE_NAME");
    public static final String FILE_PATH = de.dorrora.sesam.gui.client.LocalStrings.getString("FILE_PATH");
    public static final String FILE_NAME = de.dorrora.sesam.gui.client.LocalStrings.getString("FILE_NAME");
    public static final String MODIFIED_DATE = de.dorrora.sesam.gui.client.LocalStrings.getString("MODIFIED_DATE");
    public static final String MODIFIED_DATE_RANGE = de.dorrora.sesam.gui.client.LocalStrings.getString("MODIFIED_DATE_RANGE");
    public static final String MODIFIED_DATE_RANGE_START = de.dorrora.sesam.gui.client.LocalStrings.getString("MODIFIED_DATE_RANGE_START");
    public static final String MODIFIED_DATE_RANGE_END = de.dorrora.sesam.gui.client.LocalStrings.getString("MODIFIED_DATE_RANGE_END");
    public static final String CREATED_DATE = de.dorrora.sesam.gui.client.LocalStrings.getString("CREATED_DATE");
    public static final String CREATED_DATE_RANGE = de.dorrora.sesam.gui.client.LocalStrings.getString("CREATED_DATE_RANGE");
    public static final String CREATED_DATE_RANGE_START = de.dorrora.sesam.gui.client.LocalStrings.getString("CREATED_DATE_RANGE_START");
    public static final String CREATED_DATE_RANGE_END = de.dorrora.sesam.gui.client.LocalStrings.getString("CREATED_DATE_RANGE_END");
    public static final String TEXT = de.dorrora.sesam.gui.client.LocalStrings.getString("TEXT");
    public static final String QUERY = de.dorrora.sesam.gui.client.LocalStrings.getString("QUERY");
    
    /**
     * Every criterion starts as an empty string rather than null, so toString prints an empty
     * value for unset fields; the setters do not guard against null, and a null stored here is
     * printed by StringBuffer as the text null.
     */
    private String filePath = "";
    private String fileName = "";
    private String modifiedDate = "";
    private String createdDate = "";
    private String modifiedDateRangeStart = "";
    private String modifiedDateRangeEnd = "";
    private String createdDateRangeStart = "";
    private String createdDateRangeEnd = "";
    private String query = "";

	/**
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return createdDate;
	}

	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	/**
	 * @return the createdDateRangeStart
	 */
	public String getCreatedDateRangeStart() {
		return createdDateRangeStart;
	}

	/**
	 * @param createdDateRangeStart the createdDateRangeStart to set
	 */
	public void setCreatedDateRangeStart(String createdDateRangeStart) {
		this.createdDateRangeStart = createdDateRangeStart;
	}

	/**
	 * @return the createdDateRangeEnd
	 */
	public String getCreatedDateRangeEnd() {
		return createdDateRangeEnd;
	}

	/**
	 * @param createdDateRangeEnd the createdDateRangeEnd to set
	 */
	public void setCreatedDateRangeEnd(String createdDateRangeEnd) {
		this.createdDateRangeEnd = createdDateRangeEnd;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return the modifiedDate
	 */
	public String getModifiedDate() {
		return modifiedDate;
	}

	/**
	 * @param modifiedDate the modifiedDate to set
	 */
	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/**
	 * @return the modifiedDateRangeStart
	 */
	public String getModifiedDateRangeStart() {
		return modifiedDateRangeStart;
	}

	/**
	 * @param modifiedDateRangeStart the modifiedDateRangeStart to set
	 */
	public void setModifiedDateRangeStart(String modifiedDateRangeStart) {
		this.modifiedDateRangeStart = modifiedDateRangeStart;
	}

	/**
	 * @return the modifiedDateRangeEnd
	 */
	public String getModifiedDateRangeEnd() {
		return modifiedDateRangeEnd;
	}

	/**
	 * @param modifiedDateRangeEnd the modifiedDateRangeEnd to set
	 */
	public void setModifiedDateRangeEnd(String modifiedDateRangeEnd) {
		this.modifiedDateRangeEnd = modifiedDateRangeEnd;
	}

	/**
	 * @return the query
	 */
	public String getQuery() {
		return query;
	}

	/**
	 * @param query the query to set
	 */
	public void setQuery(String query) {
		// Stores the query as given; nothing in this class keeps it consistent with the other
		// fields, so main sets it only after the criteria.
		this.query = query;
	}

	/**
	 * Runs the demonstration on the Swing event thread via invokeLater and prints the resulting
	 * text to standard output.
	 */
	public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                QueryInfo info = new QueryInfo();
                info.setFileName("a FileName");
                info.setFilePath("C:\\tmp\\");
                info.setModifiedDate("02.10.2008");
                info.setModifiedDateRangeStart("03.10.2008");
                info.setModifiedDateRangeEnd("04.10.2008");
                info.setCreatedDate("05.10.2008");
                info.setCreatedDateRangeStart("06.10.2008");
                info.setCreatedDateRangeEnd("07.10.2008");
                // Receives the object with all criteria set above; the returned string is then
                // stored back into the same object with setQuery.
                String query = QueryStringBuilder.formatQuery(info);
                info.setQuery(query);
                System.out.println(info.toString());
            }
        });
    }
    
    /**
     * Builds QueryInfo(label=value,...) in a fixed order: name, path, modified date and its range
     * bounds, created date and its range bounds, then query. Every pair but the last ends with a
     * comma, so for a name of a and everything else empty the text starts QueryInfo(name
     * label=a,path label=, and ends with query label=).
     */
    @Override
    public String toString() {
    	char is = '=';
    	char comma = ',';
    	StringBuffer sb = new StringBuffer();
    	sb.append("QueryInfo(");
    	sb.append(FILE_NAME).append(is).append(getFileName()).append(comma);
    	sb.append(FILE_PATH).append(is).append(getFilePath()).append(comma);
    	sb.append(MODIFIED_DATE).append(is).append(getModifiedDate()).append(comma);
    	sb.append(MODIFIED_DATE_RANGE_START).append(is).append(getModifiedDateRangeStart()).append(comma);
    	sb.append(MODIFIED_DATE_RANGE_END).append(is).append(getModifiedDateRangeEnd()).append(comma);
    	sb.append(CREATED_DATE).append(is).append(getCreatedDate()).append(comma);
    	sb.append(CREATED_DATE_RANGE_START).append(is).append(getCreatedDateRangeStart()).append(comma);
    	sb.append(CREATED_DATE_RANGE_END).append(is).append(getCreatedDateRangeEnd()).append(comma);
    	sb.append(QUERY).append(is).append(getQuery());
    	sb.append(")");
    	return sb.toString();
    }
    
    /**
     * Returns a fixed description of what main prints; it reads no instance state.
     */
    public static String getDecription() {
    	return "Main method prints a sample QueryInfo object";
    }
}
