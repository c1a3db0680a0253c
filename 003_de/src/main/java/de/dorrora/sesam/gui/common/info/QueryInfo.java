/*
 * Bundles the criteria of a file search as plain text: file name, path, an exact modified and
 * created date, the start and end of a modified and of a created date range, and a query string.
 * The class does not extend Markable, so it has no edit flags. Because it implements Cloneable,
 * Object.clone copies its fields shallowly instead of throwing. main fills the criteria first,
 * passes the object to QueryStringBuilder.formatQuery, and stores the returned text with setQuery.
 * toString then prints every value, each after a label looked up at class initialization.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.lucene.QueryStringBuilder;
import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class QueryInfo implements Serializable, Cloneable {

	/**
	 * A fixed identifier keeps serialized instances compatible across recompiles while the field
	 * layout matches.
	 */
	private static final long serialVersionUID = 6996895230014254339L;

	/**
     * return a description of the class
     * @return String descripton
     */
    public static String getDecription() {
        // Returns the same literal on every call and reads no state. The text describes what main
        // does.
        String ret = "Main method prints a sample QueryInfo object";

        return ret;
    }

    /**
     * Stays null until setIcon is called. The icon is serialized with the object because the field
     * is not transient. Unlike in the Markable classes, these accessors override nothing.
     */
    private ImageIcon icon = null;

    /**
     * Each label is resolved once through LocalStrings.getString. FILE_PATH reads the key PATH,
     * not FILE_PATH, so renaming resource keys must follow the literal argument rather than the
     * constant name.
     */
    public static final String FILE_PATH = LocalStrings.getString("PATH");
    public static final String FILE_NAME = LocalStrings.getString("FILE_NAME");
    public static final String MODIFIED_DATE = LocalStrings.getString("MODIFIED_DATE");
    public static final String MODIFIED_DATE_RANGE = LocalStrings.getString("MODIFIED_DATE_RANGE");
    public static final String MODIFIED_DATE_RANGE_START = LocalStrings.getString("MODIFIED_DATE_RANGE_START");
    public static final String MODIFIED_DATE_RANGE_END = LocalStrings.getString("MODIFIED_DATE_RANGE_END");
    public static final String CREATED_DATE = LocalStrings.getString("CREATED_DATE");
    public static final String CREATED_DATE_RANGE = LocalStrings.getString("CREATED_DATE_RANGE");
    public static final String CREATED_DATE_RANGE_START = LocalStrings.getString("CREATED_DATE_RANGE_START");
    public static final String CREATED_DATE_RANGE_END = LocalStrings.getString("CREATED_DATE_RANGE_END");
    public static final String QUERY = LocalStrings.getString("QUERY");

    /**
     * Every field starts as "", so getters never return null unless a setter was given null. Dates
     * are kept as raw strings: nothing here parses or checks their format.
     */
    private String filePath = "";
    private String fileName = "";
    private String modifiedDate = "";
    private String createdDate = "";
    /**
     * Start and end are independent fields. No code here checks that both are set or that the
     * start comes before the end.
     */
    private String modifiedDateRangeStart = "";
    private String modifiedDateRangeEnd = "";
    private String createdDateRangeStart = "";
    private String createdDateRangeEnd = "";
    /**
     * This holds a derived search string. main fills it from formatQuery's result after the other
     * fields are set, so it reflects them only if it is set again after they change.
     */
    private String query = "";

    /**
     * @return the createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * @param createdDate
     *            the createdDate to set
     */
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

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName
     *            the fileName to set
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
     * @param filePath
     *            the filePath to set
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
     * @param icon
     *            the icon to set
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
     * @param modifiedDate
     *            the modifiedDate to set
     */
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

    /**
     * @return the query
     */
    public String getQuery() {
        return query;
    }

    /**
     * @param query
     *            the query to set
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * method prints a sample QueryInfo object
     */
    public static void main(String[] args) {

        // invokeLater queues the runnable on the Swing event dispatch thread and returns at once.
        // The sample is built and printed there, not on the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
			public void run() {
                QueryInfo info = new QueryInfo();
                info.setFileName("a FileName");
                // The Java literal holds escaped backslashes, so the stored path is C:\tmp\ with
                // single backslashes, and toString prints it that way.
                info.setFilePath("C:\\tmp\\");
                // Each date is a day.month.year string, stored as given. Each setter fills a
                // different field, so the printout shows each one in its own slot.
                info.setModifiedDate("02.10.2008");
                info.setModifiedDateRangeStart("03.10.2008");
                info.setModifiedDateRangeEnd("04.10.2008");
                info.setCreatedDate("05.10.2008");
                info.setCreatedDateRangeStart("06.10.2008");
                info.setCreatedDateRangeEnd("07.10.2008");

                // A new builder is created here, and only this one call uses it.
                QueryStringBuilder queryStringBuilder = new QueryStringBuilder();

                // The call runs before setQuery, so query is still "" while formatQuery reads the
                // object. The value printed below is exactly what formatQuery returned.
                String query = queryStringBuilder.formatQuery(info);
                info.setQuery(query);
                // println writes the string from toString below. It includes the labels, the eight
                // criteria and the new query.
                System.out.println(info.toString());
            }
        });

    }

    /**
     * Fields are written in a fixed order, with fileName before filePath. There are no Markable
     * flags, unlike the other info classes. With main's values the text starts QueryInfo( then the
     * FILE_NAME label, =a FileName, a comma, the FILE_PATH label, =C:\tmp\, and a comma.
     */
    @Override
    public String toString() {
        final char is = '=';
        final char comma = ',';

        StringBuffer sb = new StringBuffer();

        sb.append("QueryInfo(");
        sb.append(QueryInfo.FILE_NAME);
        sb.append(is);
        sb.append(getFileName());
        sb.append(comma);
        sb.append(QueryInfo.FILE_PATH);
        sb.append(is);
        sb.append(getFilePath());
        sb.append(comma);
        sb.append(QueryInfo.MODIFIED_DATE);
        sb.append(is);
        sb.append(getModifiedDate());
        sb.append(comma);
        sb.append(QueryInfo.MODIFIED_DATE_RANGE_START);
        sb.append(is);
        sb.append(getModifiedDateRangeStart());
        sb.append(comma);
        sb.append(QueryInfo.MODIFIED_DATE_RANGE_END);
        sb.append(is);
        sb.append(getModifiedDateRangeEnd());
        sb.append(comma);
        sb.append(QueryInfo.CREATED_DATE);
        sb.append(is);
        sb.append(getCreatedDate());
        sb.append(comma);
        sb.append(QueryInfo.CREATED_DATE_RANGE_START);
        sb.append(is);
        sb.append(getCreatedDateRangeStart());
        sb.append(comma);
        sb.append(QueryInfo.CREATED_DATE_RANGE_END);
        sb.append(is);
        sb.append(getCreatedDateRangeEnd());
        sb.append(comma);
        // The query goes last, followed only by ")", so the list ends without a trailing comma. An
        // empty query still prints its label and "=".
        sb.append(QueryInfo.QUERY);
        sb.append(is);
        sb.append(getQuery());
        sb.append(")");

        return sb.toString();
    }
}
