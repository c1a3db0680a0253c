/*
 * Parses one listing entry into separate fields: the list file's own path and name, and a contents
 * line that holds a quoted file name followed by space-separated type, creation date and time,
 * modification date and time, segment number and optional start and end positions. The
 * two-argument constructor does the work in order. parseLisfileName splits the list-file name,
 * parseFilename takes the quoted part, and parseInfo reads the tokens after it. parseInfo also
 * builds compact date strings through DateUtils, turns them into Date objects and computes a size
 * from the positions. Getters and toString expose the results, and the static sample strings feed
 * the main method.
 */
package de.dorrora.sesam.gui.common;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LisInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = -5062382283554197703L;
    /**
     * A sample for a full LIS file name.
     */
    private static String sampleName = null;
    /**
     * A sample for a full LIS file contents.
     */
    private static String sampleInfo = null;

    /**
     * Backslashes are rewritten to SLASH before the last separator is searched for, so
     * Windows-style and Unix-style paths split the same way.
     */
    private final char BACKSLASH = '\\';
    private final char QUOTE = '\"';
    private final char SLASH = '/';
    /**
     * Parsing never touches the icon; only setIcon sets it.
     */
    private ImageIcon icon = null;

    /**
     * These labels come from LocalStrings. toString prints them before each '=', and
     * LisInfoDocument uses them as Lucene field names, so changing a label's text also changes the
     * index field names.
     */
    public static final String FULL_LISFILE_NAME = LocalStrings.getString("FULL_LISFILE_NAME");
    public static final String FULL_CONTENTS = LocalStrings.getString("FULL_CONTENTS");

    public static final String FULL_FILE_NAME = LocalStrings.getString("FULL_FILE_NAME");
    public static final String FILE_TYPE = LocalStrings.getString("FILE_TYPE");

    public static final String LAST_MODIFIED_DATE = LocalStrings.getString("LAST_MODIFIED_DATE");
    public static final String LAST_MODIFIED_TIME = LocalStrings.getString("LAST_MODIFIED_TIME");

    public static final String CREATION_DATE = LocalStrings.getString("CREATION_DATE");
    public static final String CREATION_TIME = LocalStrings.getString("CREATION_TIME");
    
    public static final String SEGMENT_NUM = LocalStrings.getString("SEGMENT_NUM");
    public static final String START_POS = LocalStrings.getString("START_POS");
    public static final String END_POS = LocalStrings.getString("END_POS");
    
    public static final String LIS_FILE_PATH = LocalStrings.getString("LIS_FILE_PATH");
    public static final String LIS_FILE_NAME = LocalStrings.getString("LIS_FILE_NAME");
    public static final String FILE_PATH = LocalStrings.getString("FILE_PATH");
    public static final String FILE_NAME = LocalStrings.getString("FILE_NAME");
    public static final String MODIFIED_DATE = LocalStrings.getString("MODIFIED_DATE");
    public static final String MODIFIED_DATE_RANGE = LocalStrings.getString("MODIFIED_DATE_RANGE");
    public static final String CREATED_DATE = LocalStrings.getString("CREATED_DATE");
    public static final String CREATED_DATE_RANGE = LocalStrings.getString("CREATED_DATE_RANGE");
    
    /**
     * Every string field starts as an empty string, so getters and toString return a string rather
     * than null for parts the input did not supply.
     */
    private String fullLisfileName = "";
    private String fullContents = "";
    private String fullFileName = "";
    /**
     * Starts as a single space, not empty, until parseInfo reads the first token.
     */
    private String fileType = " ";
    private String lastModifiedDateString = "";
    private String lastModifiedTimeString = "";
    private String creationDateString = "";
    private String creationTimeString = "";
    
    private String segmentNum = "";
    private String startPos = "";
    private String endPos = "";
    
    private String lisFilePath = "";
    private String lisFileName = "";
    private String filePath = "";
    private String fileName = "";
    /**
     * Compact stamps made of the DateUtils date stamp followed by the time stamp.
     * buildModifiedDate and buildCreatedDate parse them with the pattern yyyyMMddHHmmss.
     */
    private String modifiedLuceneDateString = "";
    private String createdLuceneDateString = "";
    /**
     * Hold only the DateUtils date stamp, without the time part.
     */
    private String modifiedDateRangeString = "";
    private String createdDateRangeString = "";

    /**
     * The file size in bytes.
     */
    private long _fileSize = 0l;
    /**
     * Stay null until the matching compact stamp parses without a ParseException.
     */
    private Date creationDate;
    private Date modificationDate;

    public LisInfo() {
    }

    /**
     * Either argument may be null, and then its part is skipped. fullContents is stored before any
     * parsing, so getFullContents returns it even when parseInfo stops early for lack of tokens.
     */
    public LisInfo(String fullLisfileName, String fullContents) throws StringIndexOutOfBoundsException {
        if (fullLisfileName != null) {
        	parseLisfileName(fullLisfileName);
        }

        if (fullContents != null) {
            setFullContents(fullContents);
            parseFilename(fullContents);
            parseInfo(fullContents);
        }
    }

    /**
     * The separator is found in a normalized copy, but both substrings are cut from the original,
     * so the path keeps its original separators and ends with one. With no separator, lastIndexOf
     * gives -1 and nameIndex 0, so the path is empty and the name is the whole string. A null
     * argument fails at replace, which is why the constructor checks for null first.
     */
    public void parseLisfileName(String fullLisfileName) throws StringIndexOutOfBoundsException {
        setFullLisfileName(fullLisfileName);

        char pathSeparator = SLASH;
        String normalizedName = fullLisfileName.replace(BACKSLASH, SLASH);

        int nameIndex = normalizedName.lastIndexOf(pathSeparator) + 1;

        setLisFileName(fullLisfileName.substring(nameIndex));
        setLisFilePath(fullLisfileName.substring(0, nameIndex));
     }

    public void parseFilename(String fullContents) throws StringIndexOutOfBoundsException {
        if ((fullContents == null) || (fullContents.length() == 0)) {
            return;
        }

        // the file name is enclosed in quotes
        int beginIndex = fullContents.indexOf(QUOTE) + 1;
        int endIndex = fullContents.lastIndexOf(QUOTE);
        if ((beginIndex > -1) && (endIndex > -1) && (beginIndex < endIndex)) {
            setFullFileName(fullContents.substring(beginIndex, endIndex));

            char pathSeparator = SLASH;
            // fullFileName keeps its original separators, while filePath and fileName below are
            // cut from this forward-slash copy.
            String normalizedName = getFullFileName().replace(BACKSLASH, SLASH);
            // name ends with path-separator
            if (normalizedName.endsWith("/")) {
                normalizedName = normalizedName.substring(0, normalizedName.length() - 1);
            }
            int nameIndex = normalizedName.lastIndexOf(pathSeparator) + 1;

            // For the sample contents, the opening quote is at index 0, so beginIndex is 1 and
            // nameIndex lies past the last slash. filePath therefore gets the directory with its
            // trailing slash. When the test fails, filePath keeps its previous value.
            if (nameIndex > beginIndex) {
                setFilePath(normalizedName.substring(0, nameIndex));
            }
            setFileName(normalizedName.substring(nameIndex));
        }
    }

    public void parseInfo(String fullContents) throws StringIndexOutOfBoundsException {
        if ((fullContents == null) || (fullContents.length() == 0)) {
            return;
        }

        int sLength = fullContents.length();
        // Adding two skips the closing quote and the single space after it. With no quote at all,
        // lastIndexOf gives -1 and parsing starts at index 1.
        int parseStartPos = fullContents.lastIndexOf(QUOTE) + 2;

        // If the closing quote is the last character, parseStartPos is length plus one and the
        // method returns here. If parseStartPos equals the length, substring yields an empty
        // string and the token count check below returns instead.
        if ((sLength < parseStartPos) && (sLength < parseStartPos)) {
            // nothing left to parse after the closing quote
            return;
        }

        String stringToParse = fullContents.substring(parseStartPos);

        String delim = " ";
        // StringTokenizer treats a run of spaces as one separator, so extra spaces do not shift
        // fields. A value that itself contains a space would, however, split into two tokens and
        // shift every later field.
        StringTokenizer st = new StringTokenizer(stringToParse, delim);
        int tokensCount = st.countTokens();
        // The first six tokens are type, creation date and time, modification date and time, and
        // segment. With six or seven tokens, start, end and size keep their defaults.
        if (tokensCount < 6) {
            // Not enough tokens
            return;
        }

        setFileType(st.nextToken());

        setCreationDateString(st.nextToken());
        setCreationTimeString(st.nextToken());

        setLastModifiedDateString(st.nextToken());
        setLastModifiedTimeString(st.nextToken());

        setSegmentNum(st.nextToken());
        // The compact stamps must be built here, before buildModifiedDate and buildCreatedDate at
        // the end of the method parse them.
        buildModifiedLuceneDateString();
        buildCreatedDateString();

        buildModifiedDateRangeString();
        buildCreatedDateRangeString();

        // More than seven means at least eight tokens. The sample contents has exactly eight, so
        // startPos becomes 1043456 and endPos 1044480.
        if (tokensCount > 7) {
            setStartPos(st.nextToken());
            setEndPos(st.nextToken());
            buildSize();
        }

        buildModifiedDate();
        buildCreatedDate();

    }

    /**
     * Parses the compact creation stamp built by buildCreatedDateString, so it must run after it.
     * A stamp that does not fit the pattern leaves creationDate unchanged, which is null on a
     * fresh object. A new formatter is created on each call, so no formatter instance is shared.
     */
    private void buildCreatedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            setCreationDate(dateFormat.parse(getCreatedLuceneDate()));
        } catch (ParseException exc) {
            // the creation date stays unset
        }
    }

    /**
     * Same as buildCreatedDate, but for the modification stamp. It relies on
     * buildModifiedLuceneDateString having run first.
     */
    private void buildModifiedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            setModificationDate(dateFormat.parse(getModifiedLuceneDateString()));
        } catch (ParseException exc) {
            // the modification date stays unset
        }
    }

    /**
     * The size is the position difference times 1024. For the sample, 1044480 minus 1043456 is
     * 1024, giving 1048576 bytes. A non-numeric position, including the empty default, makes the
     * size -1.
     */
    private void buildSize() {
        try {
            long endPos = Long.parseLong(getEndPos());
            long startPos = Long.parseLong(getStartPos());
            _fileSize = (endPos - startPos) * 1024; // in bytes
        } catch (NumberFormatException exc) {
            _fileSize = -1l;
        }
    }

    // for internal use only
    private void buildModifiedLuceneDateString() {
        // Concatenates the date stamp and the time stamp that DateUtils produces for the raw
        // modification strings.
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtils.formatDateStamp(getLastModifiedDateString()));
        sb.append(DateUtils.formatTimeStamp(getLastModifiedTimeString()));

        setModifiedLuceneDateString(sb.toString());
    }

    // for internal use only
    private void buildCreatedDateString() {
        // Same as the modified stamp, but from the raw creation date and time. It is stored
        // through setCreatedLuceneDate.
        StringBuffer sb = new StringBuffer();
        sb.append(DateUtils.formatDateStamp(getCreationDateString()));
        sb.append(DateUtils.formatTimeStamp(getCreationTimeString()));

        setCreatedLuceneDate(sb.toString());
    }

    /**
     * Uses only the date part. LisInfoDocument indexes this value unanalyzed as the modified date
     * range.
     */
    private void buildModifiedDateRangeString() {
        setModifiedDateRange(DateUtils.formatDateStamp(getLastModifiedDateString()));
     }
    private void buildCreatedDateRangeString() {
        setCreatedDateRange(DateUtils.formatDateStamp(getCreationDateString()));
     }

    public String getCreatedLuceneDate() {
        return createdLuceneDateString;
    }

    public void setCreatedLuceneDate(String createdDate) {
        createdLuceneDateString = createdDate;
    }

    /**
     * Rebuilds lazily when empty, so a creation date set through setCreationDateString is picked
     * up here. getModifiedDateRangeString has no such fallback and returns whatever was last
     * stored.
     */
    public String getCreatedDateRangeString() {
        if ("".equals(createdDateRangeString)) {
            buildCreatedDateRangeString();
        }
        return createdDateRangeString;
    }

    public void setCreatedDateRange(String createdDateRange) {
        createdDateRangeString = createdDateRange;
    }

    public String getCreationDateString() {
        return creationDateString;
    }

    /**
     * Joins the raw date and time with a space. Before parsing, this is just the single space.
     */
    public String getCreationDateTimeString() {
        return creationDateString + " " + creationTimeString;
    }
    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public String getModificationDateTimeString() {
        return lastModifiedDateString + " " + lastModifiedTimeString;
    }

 

    public void setCreationDateString(String creationDate) {
        creationDateString = creationDate;
    }

    public String getCreationTimeString() {
        return creationTimeString;
    }

    public void setCreationTimeString(String creationTime) {
        creationTimeString = creationTime;
    }

    public String getEndPos() {
        return endPos;
    }

    public void setEndPos(String endPos) {
        this.endPos = endPos;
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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFullContents() {
        return fullContents;
    }

    public void setFullContents(String fullContents) {
        this.fullContents = fullContents;
    }

    public String getFullFileName() {
        return fullFileName;
    }

    public void setFullFileName(String fullFileName) {
        this.fullFileName = fullFileName;
    }

    public String getFullLisfileName() {
        return fullLisfileName;
    }

    public void setFullLisfileName(String fullLisfileName) {
        this.fullLisfileName = fullLisfileName;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public void setIcon(ImageIcon icon) {
        this.icon = icon;
    }

    public String getLastModifiedDateString() {
        return lastModifiedDateString;
    }

    public void setLastModifiedDateString(String lastModifiedDate) {
        lastModifiedDateString = lastModifiedDate;
    }

    public String getLastModifiedTimeString() {
        return lastModifiedTimeString;
    }

    public void setLastModifiedTimeString(String lastModifiedTime) {
        lastModifiedTimeString = lastModifiedTime;
    }

    public String getLisFileName() {
        return lisFileName;
    }

    public void setLisFileName(String lisFileName) {
        this.lisFileName = lisFileName;
    }

    public String getLisFilePath() {
        return lisFilePath;
    }

    public void setLisFilePath(String lisFilePath) {
        this.lisFilePath = lisFilePath;
    }

    public String getModifiedLuceneDateString() {
        return modifiedLuceneDateString;
    }

    public void setModifiedLuceneDateString(String modifiedDate) {
        modifiedLuceneDateString = modifiedDate;
    }

    public String getModifiedDateRangeString() {
        return modifiedDateRangeString;
    }

    public void setModifiedDateRange(String modifiedDateRange) {
        modifiedDateRangeString = modifiedDateRange;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getSegmentNum() {
        return segmentNum;
    }

    public void setSegmentNum(String segmentNum) {
        this.segmentNum = segmentNum;
    }

    public String getStartPos() {
        return startPos;
    }

    public void setStartPos(String startPos) {
        this.startPos = startPos;
    }

    /**
     * Lazily fills the shared static sample. It has the quoted-name-then-eight-tokens layout that
     * parseInfo expects, including start and end positions.
     */
    public static String getSampleInfo() {
        if (sampleInfo == null) {
            sampleInfo = "\"C:/Dokumente und Einstellungen/Administrator/Anwendungsdaten/desktop.ini\" f 2008-09-10 15:06:26 2008-09-11 12:55:15 1 1043456 1044480";
        }
        return sampleInfo;
    }

    /**
     * Although this is an instance method, it writes the static field, so it changes the sample
     * seen by every LisInfo.
     */
    public void setSampleInfo(String sampleInfo) {
        LisInfo.sampleInfo = sampleInfo;
    }

    /**
     * Lazily fills the shared static sample list-file name. It uses backslashes, which exercises
     * the normalization in parseLisfileName.
     */
    public static String getSampleName() {
        if (sampleName == null) {
            sampleName = "C:\\Programme\\SEPsesam\\var\\lis\\mitLeerzeichen-20080919_001_SC.lis";
        }
        return sampleName;
    }

    /**
     * Writes the static field, so it changes the sample name for all instances.
     */
    public void setSampleName(String sampleName) {
        LisInfo.sampleName = sampleName;
    }

    /**
     * Parses the sample strings on the Swing event thread through invokeLater and prints the
     * toString result.
     */
    public static void main(String[] args) {
        Runnable doWorkRunnable = new Runnable() {
            @Override
            public void run() {
            	LisInfo testLisInfo = new LisInfo(LisInfo.getSampleName(), LisInfo.getSampleInfo());
                System.out.println(testLisInfo.toString());
            }
        };

        SwingUtilities.invokeLater(doWorkRunnable);

    }

    /**
     * Emits label=value pairs separated by commas in a fixed order, wrapped in LisInfo( and ).
     * Calling getCreatedDateRangeString may rebuild and store the created range as a side effect.
     */
    @Override
    public String toString() {
        final char separator = '=';
        final char comma = ',';
        StringBuffer sb = new StringBuffer();
        sb.append("LisInfo(");

        sb.append(FULL_LISFILE_NAME);
        sb.append(separator);
        sb.append(getFullLisfileName());
        sb.append(comma);
        sb.append(LIS_FILE_PATH);
        sb.append(separator);
        sb.append(getLisFilePath());
        sb.append(comma);
        sb.append(LIS_FILE_NAME);
        sb.append(separator);
        sb.append(getLisFileName());
        sb.append(comma);

        sb.append(FULL_CONTENTS);
        sb.append(separator);
        sb.append(getFullContents());
        sb.append(comma);

        sb.append(FULL_FILE_NAME);
        sb.append(separator);
        sb.append(getFullFileName());
        sb.append(comma);
        sb.append(FILE_PATH);
        sb.append(separator);
        sb.append(getFilePath());
        sb.append(comma);
        sb.append(FILE_NAME);
        sb.append(separator);
        sb.append(getFileName());
        sb.append(comma);

        sb.append(FILE_TYPE);
        sb.append(separator);
        sb.append(getFileType());
        sb.append(comma);

        sb.append(LAST_MODIFIED_DATE);
        sb.append(separator);
        sb.append(getLastModifiedDateString());
        sb.append(comma);
        sb.append(LAST_MODIFIED_TIME);
        sb.append(separator);
        sb.append(getLastModifiedTimeString());
        sb.append(comma);

        sb.append(CREATION_DATE);
        sb.append(separator);
        sb.append(getCreationDateString());
        sb.append(comma);
        sb.append(CREATION_TIME);
        sb.append(separator);
        sb.append(getCreationTimeString());
        sb.append(comma);

        sb.append(SEGMENT_NUM);
        sb.append(separator);
        sb.append(getSegmentNum());
        sb.append(comma);

        sb.append(START_POS);
        sb.append(separator);
        sb.append(getStartPos());
        sb.append(comma);
        sb.append(END_POS);
        sb.append(separator);
        sb.append(getEndPos());
        sb.append(comma);

        sb.append(MODIFIED_DATE);
        sb.append(separator);
        sb.append(getModifiedLuceneDateString());
        sb.append(comma);
        sb.append(MODIFIED_DATE_RANGE);
        sb.append(separator);
        sb.append(getModifiedDateRangeString());
        sb.append(comma);

        sb.append(CREATED_DATE);
        sb.append(separator);
        sb.append(getCreatedLuceneDate());
        sb.append(comma);
        sb.append(CREATED_DATE_RANGE);
        sb.append(separator);
        sb.append(getCreatedDateRangeString());
        sb.append(")");
        return sb.toString();
    }

    /**
     * Returns a short description of what main does.
     */
    public static String getDecription() {
        return "Main method prints a sample LisInfo object";
    }

    /**
     * Returns the byte count computed by buildSize, boxed as a Double. It is 0 when fewer than
     * eight tokens were parsed and -1 when a position was not a number.
     */
    public Double getFileSize() {
        return (double) _fileSize; // in bytes
   }

}
