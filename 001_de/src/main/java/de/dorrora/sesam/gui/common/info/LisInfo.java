/*
 * Parses one entry of a lis listing into its parts: the path of the lis file, and a content line
 * made of a quoted file name followed by space-separated fields. The two-argument constructor
 * drives the parse in three steps: it splits the lis name into directory and name, takes the
 * quoted file name apart, then reads the type, the creation and modification date and time, the
 * segment number and, when present, the start and end positions. Derived values follow in a fixed
 * order: the joined date-time strings first, then the Date objects parsed from them, with the size
 * computed from the positions. All values are kept as strings with non-null defaults, and toString
 * lists them under localized labels.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * The <code>LisInfo</code> class contains the information provided by the SEPsesam CLI
 * when using the <code>lis</code> command
 * 
 */
public class LisInfo implements Serializable, Cloneable {

	private static final long serialVersionUID = -5062382283554197703L;

	/**
	 * Shared by every instance and by the static getter; it is filled with a built-in sample lis
	 * path the first time getSampleName finds it null.
	 */
	private static String sampleName = null;
	
	/**
	 * Shared the same way as sampleName; it is filled with a built-in sample content line the
	 * first time getSampleInfo finds it null.
	 */
	private static String sampleInfo = null;
	
	/**
	 * Backslashes are mapped to slashes before searching for the last path separator, and the
	 * quote marks the bounds of the file name inside a content line.
	 */
	private final char BACKSLASH = '\\';
	private final char QUOTE = '"';
	private final char SLASH = '/';
	
	/**
	 * No parse method sets this; only setIcon does.
	 */
	private ImageIcon icon = null;

	/**
	 * Localized labels are looked up once, when the class is initialized, and toString uses them
	 * as the names of the fields it prints.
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
	
	/**
	 * These label the derived date strings that toString prints at the end.
	 */
	public static final String MODIFIED_DATE = LocalStrings.getString("MODIFIED_DATE");
	public static final String MODIFIED_DATE_RANGE = LocalStrings.getString("MODIFIED_DATE_RANGE");

	public static final String CREATED_DATE = LocalStrings.getString("CREATED_DATE");
	public static final String CREATED_DATE_RANGE = LocalStrings.getString("CREATED_DATE_RANGE");

	
	/**
	 * The text fields start with non-null defaults, so an unparsed instance prints empty values
	 * rather than null; fileType starts as a single space instead of an empty string.
	 */
	private String fullLisfileName = "";
	private String fullContents = "";
	private String fullFileName = "";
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
	 * Each holds a date stamp joined to a time stamp with nothing between them; buildModifiedDate
	 * and buildCreatedDate later parse these with the pattern yyyyMMddHHmmss.
	 */
	private String modifiedLuceneDateString = "";
	private String createdLuceneDateString = "";
	/**
	 * These hold the date stamp only, without the time, and their getters rebuild them on read
	 * when they are empty.
	 */
	private String modifiedDateRangeString = "";
	private String createdDateRangeString = "";
	/**
	 * This is a byte count derived from the positions: it stays 0 until buildSize runs and becomes
	 * -1 when a position is not a number.
	 */
	private long _fileSize = 0;

	/**
	 * Stays null unless parseInfo reaches the date step and the built string parses.
	 */
	private Date creationDate;

	private Date modificationDate;
	
	/**
	 * Every field keeps its default; values come only through the setters or the parse methods.
	 */
	public LisInfo() {
	}

	/**
	 * Constructor requiring a full lis filename and a full contents string
	 * from the lis command
	 * 
	 * 
	 * @param fullLisfileName
	 *            String to be parsed into lisfilename components
	 */
	public LisInfo(String fullLisfileName, String fullContents)
			throws StringIndexOutOfBoundsException {
		// A null lis name leaves the lis fields empty, and null contents skip all content parsing,
		// so either part can be given alone.
		if (fullLisfileName != null)
			parseLisfileName(fullLisfileName);
		if (fullContents != null) {
			// parseInfo finds its own starting point after the last quote and does not depend on
			// parseFilename; the file name is parsed first only to fill the name fields.
			setFullContents(fullContents);
			parseFilename(fullContents);
			parseInfo(fullContents);
		}
	}

	/**
	 * Parses the lisfileName into lisfileName and lisPath
	 * 
	 * @param fullLisfileName
	 *            String to be parsed into lisfilename components
	 */
	public void parseLisfileName(String fullLisfileName)
			throws StringIndexOutOfBoundsException {
		setFullLisfileName(fullLisfileName);
		// replace swaps one character for one, so an index found in the normalized copy is valid
		// in the original, and both substrings below keep the original separators. Example:
		// C:\dir\x.lis has its last separator at 6, so nameIndex is 7, the name is x.lis and the
		// path is C:\dir\. With no separator nameIndex is 0, the whole string is the name and the
		// path is empty.
		String normalizedName = fullLisfileName.replace(BACKSLASH, SLASH);
		int nameIndex = normalizedName.lastIndexOf(SLASH) + 1;
		
		setLisFileName(fullLisfileName.substring(nameIndex));
		
		setLisFilePath(fullLisfileName.substring(0, nameIndex));
	}

	/**
	 * Parses the filename into filename and filePath
	 * 
	 * @param fullContents
	 *            String to be parsed into filename components
	 */
	public void parseFilename(String fullContents)
			throws StringIndexOutOfBoundsException {
		if ((fullContents == null) || (fullContents.length() == 0))
			return;
		// Adding 1 skips the opening quote. With no quote, beginIndex is 0 and endIndex is -1, so
		// the check below fails and nothing is set. A single quote or an empty pair of quotes also
		// leaves beginIndex not below endIndex.
		int beginIndex = fullContents.indexOf(QUOTE) + 1;
		int endIndex = fullContents.lastIndexOf(QUOTE);
		if (beginIndex > -1 && endIndex > -1 && beginIndex < endIndex) {
			setFullFileName(fullContents.substring(beginIndex, endIndex));
		} else
			return;

		// Unlike the lis path, the path and name set here are taken from the normalized copy, so
		// they use forward slashes.
		String normalizedName = getFullFileName().replace(BACKSLASH, SLASH);

		// Only one trailing slash is dropped, so a directory entry yields its own name: a/b/
		// becomes a/b, giving the path a/ and the name b.
		if (normalizedName.endsWith(SLASH + ""))
			normalizedName = normalizedName.substring(0, normalizedName
					.length() - 1);
		// Example: a/b/c.txt has its last slash at 3, so nameIndex is 4, the path is a/b/ and the
		// name is c.txt. With no slash nameIndex is 0, and filePath keeps whatever value it had
		// before.
		int nameIndex = normalizedName.lastIndexOf(SLASH) + 1;
		//  We have a path 
		if (nameIndex > 0)
			setFilePath(normalizedName.substring(0, nameIndex));

		setFileName(normalizedName.substring(nameIndex));
	}

	/**
	 * Reads the space-separated fields that follow the closing quote of the file name. With fewer
	 * than six tokens nothing is set. The date strings and Date objects are built only after the
	 * first six tokens are read, and the start and end positions are read only when there are
	 * eight or more tokens.
	 */
	public void parseInfo(String fullContents)
			throws StringIndexOutOfBoundsException {
		if ((fullContents == null) || (fullContents.length() == 0))
			return;
		
		int sLength = fullContents.length();
		// Adding 2 skips the closing quote and the one space after it; with no quote in the line,
		// lastIndexOf gives -1 and reading starts at index 1.
		int parseStartPos = fullContents.lastIndexOf(QUOTE)  + 2;
		// Nothing left after the quoted file name
		if( sLength < parseStartPos )
			return;
		if( sLength < parseStartPos )
			return;
		
		// When the length equals the start position the substring is empty, the tokenizer counts
		// zero tokens, and the method returns at the six-token check.
		String stringToParse = fullContents.substring( parseStartPos );
		
		String delim = " ";

		// StringTokenizer treats a run of spaces as one separator, so extra padding between fields
		// does not shift them.
		StringTokenizer st = new StringTokenizer(stringToParse, delim);
		//        parsing the fields following the file name
		int tokensCount = st.countTokens();
		// Returning here, before any field is set, leaves the type, the date strings and both Date
		// objects at their defaults.
		if (tokensCount < 6)
			return;
		
		//  1. File Type 
		setFileType(st.nextToken());
		//  2. Creation Date: 2008-09-10 
		setCreationDateString(st.nextToken());
		//  3. Creation Time: 15:06:26 
		setCreationTimeString(st.nextToken());
		//  4. Last Modification Date: 2008-09-11 
		setLastModifiedDateString(st.nextToken());
		//  5. Last Modification Time: 12:55:15 
		setLastModifiedTimeString(st.nextToken());
		//  6. Segment Num: 1 
				setSegmentNum(st.nextToken());

		// build the dates
		buildModifiedLuceneDateString();
		// Both joined strings must exist before buildModifiedDate and buildCreatedDate at the end
		// of this method, which parse them.
		buildCreatedDateString();
		
		buildModifiedDateRangeString();
		buildCreatedDateRangeString();

		// 7. Start Pos: 1043456 
		// 8. End Pos: 1044480 
		if (tokensCount > 7) {
			// This point is reached only with eight or more tokens, so both nextToken calls find a
			// token; any tokens after the eighth are ignored.
			setStartPos(st.nextToken());
			setEndPos(st.nextToken());
			// The size is computed only when the positions were read; otherwise _fileSize stays 0.
			buildSize();
		}
		// These run once the six leading fields are read, whether or not positions were present.
		buildModifiedDate();
		buildCreatedDate();
	}

	/**
	 * Build the creationDate from the createdLuceneDateString
	 */
	private void buildCreatedDate() {
		// The joined creation string is parsed from its start with this fourteen-digit pattern. If
		// parsing fails, the exception is ignored and creationDate keeps its previous value, which
		// is null for a new instance.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			this.setCreationDate( sdf.parse(this.getCreatedLuceneDate()));
		} catch (ParseException e) {
		}
	}


	/**
	 * Build the modificationDate from the modifiedLuceneDateString
	 */
	private void buildModifiedDate() {
		// This uses the same pattern as buildCreatedDate, applied to the modified string; a parse
		// failure leaves modificationDate unchanged.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			this.setModificationDate( sdf.parse( this.getModifiedLuceneDateString() ));
		} catch (ParseException e) {
		}
	}

	/**
	 * Build the _fileSize from the start and end position
	 */
	private void buildSize() {
		try {
			// Example with the sample positions: (1044480 - 1043456) * 1024 = 1024 * 1024 =
			// 1048576. An empty or non-numeric position throws NumberFormatException, and the size
			// becomes -1.
			long endPos = Long.parseLong( getEndPos()); 
			long  startPos  = Long.parseLong( getStartPos());
			_fileSize = ( endPos - startPos ) * 1024L;
		} catch (NumberFormatException e) {
			_fileSize = -1L;
		}
	}

	/**
	 * Build the lastModifiedLuceneDateString
	 * 
	 */
	private void buildModifiedLuceneDateString()
	{
		// The date stamp and the time stamp are joined with no separator, which gives the string
		// that buildModifiedDate parses.
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtils.formatDateStamp(getLastModifiedDateString()));
		sb.append(DateUtils.formatTimeStamp(getLastModifiedTimeString()));
		setModifiedLuceneDateString( sb.toString());
	}

	/**
	 * Build the creationDateString
	 * 
	 */
	private void buildCreatedDateString()
	{
		// This works like buildModifiedLuceneDateString but on the creation fields, and stores its
		// result through setCreatedLuceneDate.
		StringBuffer sb = new StringBuffer();
		sb.append( DateUtils.formatDateStamp(getCreationDateString()));
		sb.append( DateUtils.formatTimeStamp(getCreationTimeString()));
		setCreatedLuceneDate( sb.toString());
	}



	/**
	 * Build the modifiedDateRangeString
	 * 
	 */
	private void buildModifiedDateRangeString()
	{
		// Only the date stamp is used here, and the time is left out.
		setModifiedDateRange( DateUtils.formatDateStamp(getLastModifiedDateString()));
	}

	/**
	 * Build the createdDateRangeString
	 * 
	 */
	private void buildCreatedDateRangeString()
	{
		setCreatedDateRange( DateUtils.formatDateStamp(getCreationDateString()));
	}



	public String getCreatedLuceneDate() {
		return createdLuceneDateString;
	}

	public void setCreatedLuceneDate(String createdDate) {
		createdLuceneDateString = createdDate;
	}

	public String getCreatedDateRangeString() {
		// When the cached value is empty it is rebuilt from the current creation date string, so
		// an instance filled through setters still yields a value on read.
		if(("").equals(createdDateRangeString))
			buildCreatedDateRangeString();
		return createdDateRangeString;
	}

	public void setCreatedDateRange(String createdDateRange) {
		createdDateRangeString = createdDateRange;
	}


	public String getCreationDateString() {
		return creationDateString;
	}

	/**
	 * Joins the raw date and time tokens with a space; for an unparsed instance the result is a
	 * single space.
	 */
	public String getCreationDateTimeString() {
		return creationDateString + " " + creationTimeString;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate( Date creationDate ) {
		this.creationDate = creationDate;
	}

	/**
	 * Built like getCreationDateTimeString, from the last-modified date and time tokens.
	 */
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
		// Rebuilt on read in the same way as getCreatedDateRangeString, from the last-modified
		// date string.
		if(("").equals(modifiedDateRangeString))
			buildModifiedDateRangeString();
		return modifiedDateRangeString;
	}

	public void setModifiedDateRange(String modifiedDateRange) {
		modifiedDateRangeString = modifiedDateRange;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate( Date modificationDate) {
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


	public static String getSampleInfo() {
		if (sampleInfo == null) {
			// The sample line has a quoted path followed by eight fields, so parsing it covers the
			// optional start and end positions and the size.
			sampleInfo = "\"C:/Dokumente und Einstellungen/Administrator/Anwendungsdaten/desktop.ini\" f 2008-09-10 15:06:26 2008-09-11 12:55:15 1 1043456 1044480";
		}
		return sampleInfo;
	}

	/**
	 * This is an instance method that writes the static field, so the new value is what
	 * getSampleInfo returns to every caller.
	 */
	public void setSampleInfo(String sampleInfo) {
		LisInfo.sampleInfo = sampleInfo;
	}

	public static String getSampleName() {
		if (sampleName == null) {
			// The sample path uses backslash separators, so parsing it exercises the separator
			// normalization in parseLisfileName.
			sampleName = "C:\\Programme\\SEPsesam\\var\\lis\\mitLeerzeichen-20080919_001_SC.lis";
		}
		return sampleName;
	}

	public void setSampleName(String sampleName) {
		// Like setSampleInfo, this writes the shared static field from an instance method.
		LisInfo.sampleName = sampleName;
	}

	public static String getDecription() {
		return "Main method prints a sample LisInfo object";
	}

	/**
	 * Main used only for testing
	 * 
	 */
	public static void main(String[] args) {
		// The sample is built and printed on the Swing event thread rather than on the main
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The sample goes through the full constructor, so the printout shows every parsed
				// and derived field.
				LisInfo testLisInfo = new LisInfo(LisInfo.getSampleName(),LisInfo.getSampleInfo());

				System.out.println(testLisInfo.toString());
			}
		});
	}

	/**
	 * Overridden method to String to return a string representation of this instance
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Output is label=value pairs separated by commas, in the order below; the two range
		// getters near the end may fill their fields as a side effect.
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("LisInfo(");
		sb.append(FULL_LISFILE_NAME);
		sb.append(is);
		sb.append(this.getFullLisfileName());

		sb.append(comma);
		sb.append(LIS_FILE_PATH);
		sb.append(is);
		sb.append(this.getLisFilePath());

		sb.append(comma);
		sb.append(LIS_FILE_NAME);
		sb.append(is);
		sb.append(this.getLisFileName());

		sb.append(comma);
		sb.append(FULL_CONTENTS);
		sb.append(is);
		sb.append(this.getFullContents());

		sb.append(comma);
		sb.append(FULL_FILE_NAME);
		sb.append(is);
		sb.append(this.getFullFileName());

		sb.append(comma);
		sb.append(FILE_PATH);
		sb.append(is);
		sb.append(this.getFilePath());

		sb.append(comma);
		sb.append(FILE_NAME);
		sb.append(is);
		sb.append(this.getFileName());

		sb.append(comma);
		sb.append(FILE_TYPE);
		sb.append(is);
		sb.append(this.getFileType());

		sb.append(comma);
		sb.append(LAST_MODIFIED_DATE);
		sb.append(is);
		sb.append(this.getLastModifiedDateString());

		sb.append(comma);
		sb.append(LAST_MODIFIED_TIME);
		sb.append(is);
		sb.append(this.getLastModifiedTimeString());

		sb.append(comma);
		sb.append(CREATION_DATE);
		sb.append(is);
		sb.append(this.getCreationDateString());

		sb.append(comma);
		sb.append(CREATION_TIME);
		sb.append(is);
		sb.append(this.getCreationTimeString());

		sb.append(comma);
		sb.append(SEGMENT_NUM);
		sb.append(is);
		sb.append(this.getSegmentNum());

		sb.append(comma);
		sb.append(START_POS);
		sb.append(is);
		sb.append(this.getStartPos());

		sb.append(comma);
		sb.append(END_POS);
		sb.append(is);
		sb.append(this.getEndPos());

		sb.append(comma);
		sb.append(MODIFIED_DATE);
		sb.append(is);
		sb.append(this.getModifiedLuceneDateString());

		sb.append(comma);
		sb.append(MODIFIED_DATE_RANGE);
		sb.append(is);
		// This getter may set modifiedDateRangeString if it is still empty.
		sb.append(this.getModifiedDateRangeString());

		sb.append(comma);
		sb.append(CREATED_DATE);
		sb.append(is);
		sb.append(this.getCreatedLuceneDate());

		sb.append(comma);
		sb.append(CREATED_DATE_RANGE);
		sb.append(is);
		sb.append(this.getCreatedDateRangeString());

		sb.append(")");
		return sb.toString();
	}

	/**
	 * @return the fileSize
	 */
	public Double getFileSize() {
		// The long is widened to double and boxed; the result is 0 when no positions were parsed
		// and -1 when a position was not a number.
		return ( double )this._fileSize;
	}
	
}
