/*
 * Splits one list entry into its parts: the list file's own path and name, the quoted file name
 * inside the entry, and eight blank-separated fields after it. The two-argument constructor runs
 * parseLisfileName, then parseFilename and parseInfo on the same contents. parseInfo also fills
 * the derived date strings through DateUtils. parseFilename and parseInfo leave fields unchanged
 * when the entry lacks what they need. Lazily created static sample strings let main build and
 * print one example on the Swing event thread.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LisInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = -5062382283554197703L;
	private static String sampleName = null;
	private static String sampleInfo = null;
	/**
	 * These characters are used by parseFilename and parseInfo; parseLisfileName uses the same
	 * characters as literals.
	 */
	private final char BACKSLASH 	 = '\\';
	private final char QUOTE 		 = '"';
	private final char SLASH 		 = '/';
	private ImageIcon icon = null;
	public static final String FULL_LISFILE_NAME = LocalStrings.getString("FULL_LISFILE_NAME");
	public static final String FULL_CONTENTS 	 = LocalStrings.getString("FULL_CONTENTS");
	public static final String FULL_FILE_NAME	 = LocalStrings.getString("FULL_FILE_NAME");
	public static final String FILE_TYPE		 = LocalStrings.getString("FILE_TYPE");
	public static final String LAST_MODIFIED_DATE= LocalStrings.getString("LAST_MODIFIED_DATE");
	public static final String LAST_MODIFIED_TIME= LocalStrings.getString("LAST_MODIFIED_TIME");
	public static final String CREATION_DATE 	 = LocalStrings.getString("CREATION_DATE");
	public static final String CREATION_TIME 	 = LocalStrings.getString("CREATION_TIME");
	public static final String SEGMENT_NUM 		 = LocalStrings.getString("SEGMENT_NUM");
	public static final String START_POS 		 = LocalStrings.getString("START_POS");
	public static final String END_POS 			 = LocalStrings.getString("END_POS");
	public static final String LIS_FILE_PATH 	 = LocalStrings.getString("LIS_FILE_PATH");
	public static final String LIS_FILE_NAME 	 = LocalStrings.getString("LIS_FILE_NAME");
	public static final String FILE_PATH 		 = LocalStrings.getString("FILE_PATH");
	public static final String FILE_NAME 		 = LocalStrings.getString("FILE_NAME");
	public static final String MODIFIED_DATE 	 = LocalStrings.getString("MODIFIED_DATE");
	public static final String MODIFIED_DATE_RANGE = LocalStrings.getString("MODIFIED_DATE_RANGE");
	public static final String CREATED_DATE 	 = LocalStrings.getString("CREATED_DATE");
	public static final String CREATED_DATE_RANGE = LocalStrings.getString("CREATED_DATE_RANGE");

	private String fullLisfileName 		= "";
	private	String fullContents   		= "";
	private String fullFileName 		= "";
	/**
	 * Unlike the other text fields, fileType starts as a single blank, and it keeps that value
	 * until parseInfo finds at least eight fields.
	 */
	private String fileType 			= " ";
	private String lastModifiedDate 	= "";
	private String lastModifiedTime 	= "";
	private String creationDate 		= "";
	private String creationTime 		= "";
	private String segmentNum 			= "";
	private String startPos 			= "";
	private String endPos 				= "";
	private String lisFilePath 			= "";
	private String lisFileName 			= "";
	private String filePath 			= "";
	private String fileName				= "";
	private String modifiedDate			= "";
	private String createdDate			= "";
	private String modifiedDateRange	= "";
	private String createdDateRange		= "";

	public LisInfo() {
	}
	
	/**
	 * Either argument may be null, which skips its parsing step and leaves the matching fields at
	 * their defaults.
	 */
	public LisInfo(String fullLisfileName, String fullContents) throws StringIndexOutOfBoundsException  {
		if (fullLisfileName != null) {
			parseLisfileName(fullLisfileName);
		}
		if (fullContents != null) {
			// The raw contents are stored before parsing, so they stay available even when neither
			// parser can extract anything.
			setFullContents(fullContents);
			parseFilename(fullContents);
			parseInfo(fullContents);
		}
	}
	
	/**
	 * The argument must not be null; the constructor checks this before calling. For "C:\a\b.lis"
	 * the last separator is at index 4, so nameIndex is 5, giving the name "b.lis" and the path
	 * "C:\a\". A string without separators gives an empty path and the whole string as the name.
	 */
	public void parseLisfileName(String fullLisfileName) throws StringIndexOutOfBoundsException {
			setFullLisfileName(fullLisfileName);
			// Backslashes are turned into slashes only to find the split point; both substrings
			// are cut from the unchanged argument, so the path keeps its original separators.
			String normalizedName = fullLisfileName.replace('\\', '/');
			int nameIndex = normalizedName.lastIndexOf('/') + 1;
			setLisFileName(fullLisfileName.substring(nameIndex));
			setLisFilePath(fullLisfileName.substring(0, nameIndex));
	}
	
	/**
	 * For contents starting with "C:\d\f.txt" in quotes, beginIndex is 1 and endIndex is 11. This
	 * yields fullFileName C:\d\f.txt, nameIndex 5, filePath "C:/d/" and fileName "f.txt". Unlike
	 * parseLisfileName, both parts here use forward slashes.
	 */
	public void parseFilename(String fullContents) throws StringIndexOutOfBoundsException {
		if (fullContents != null && fullContents.length() != 0) {
			// With no quote, beginIndex becomes 0 and endIndex -1, and with a single quote
			// endIndex is one less than beginIndex. In both cases the test below fails and nothing
			// is set, so at least two quotes are needed; the text runs from the first quote to the
			// last.
			int beginIndex = fullContents.indexOf(QUOTE) + 1;
			int endIndex = fullContents.lastIndexOf(QUOTE);
			if (beginIndex > -1 && endIndex > -1 && beginIndex < endIndex) {
				setFullFileName(fullContents.substring(beginIndex, endIndex));
				String normalizedName = getFullFileName().replace(BACKSLASH, SLASH);
				int nameIndex = normalizedName.lastIndexOf(SLASH) + 1;
				// filePath is replaced only when nameIndex is greater than beginIndex; otherwise
				// it keeps its previous value, which is empty for a new object.
				if (nameIndex > beginIndex) {
					setFilePath(normalizedName.substring(0, nameIndex));
				}
				setFileName(normalizedName.substring(nameIndex));
			}
		}
	}
	
	public void parseInfo(String fullContents) throws StringIndexOutOfBoundsException {
		if (fullContents != null && fullContents.length() != 0) {
			final int sLength = fullContents.length();
			// the fields start after the closing quote and the following blank
			final int parseStartPos = fullContents.indexOf(QUOTE, 1) + 2;
			// When the closing quote is the next-to-last character, parseStartPos equals the
			// length, and substring returns an empty string that then yields zero tokens.
			if (sLength < parseStartPos) return;
			String stringToParse = fullContents.substring(parseStartPos);
			final String delim = " ";
			// StringTokenizer treats a run of blanks as a single separator, so extra spacing
			// between fields does not shift their positions.
			StringTokenizer st = new StringTokenizer(stringToParse, delim);
			int tokensCount = st.countTokens();
			// With fewer than eight tokens, the method returns before any setter runs; tokens
			// beyond the eighth are ignored. For the fields "f D1 T1 D2 T2 1 100 200", the values
			// are assigned in order to type, modified date and time, creation date and time,
			// segment, start and end.
			if (tokensCount < 8) return;
			setFileType(st.nextToken());
			setLastModifiedDate(st.nextToken());
			setLastModifiedTime(st.nextToken());
			setCreationDate(st.nextToken());
			setCreationTime(st.nextToken());
			setSegmentNum(st.nextToken());
			setStartPos(st.nextToken());
			setEndPos(st.nextToken());
			// The build methods read the values through getters, so they must run after the eight
			// setters above.
			buildModifiedDate();
			buildCreatedDate();
			buildModifiedDateRange();
			buildCreatedDateRange();
		} 
	}

	/**
	 * Concatenates what DateUtils returns for the modified date token and for the modified time
	 * token, with no separator added here.
	 */
	private void buildModifiedDate() {
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtils.formatDateStamp(getLastModifiedDate()));
		sb.append(DateUtils.formatTimeStamp(getLastModifiedTime()));
		setModifiedDate(sb.toString());
	}
	
	/**
	 * Same construction as buildModifiedDate, but it uses the creation date and time tokens.
	 */
	private void buildCreatedDate() {
		StringBuffer sb = new StringBuffer();
		sb.append(DateUtils.formatDateStamp(getCreationDate()));
		sb.append(DateUtils.formatTimeStamp(getCreationTime()));
		setCreatedDate(sb.toString());
	}
	
	/**
	 * The range value holds only the formatted date part, without the time.
	 */
	private void buildModifiedDateRange() {
		setModifiedDateRange(DateUtils.formatDateStamp(getLastModifiedDate()));
	}
	
	private void buildCreatedDateRange() {
		setCreatedDateRange(DateUtils.formatDateStamp(getCreationDate()));
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getCreatedDateRange() {
		return createdDateRange;
	}

	public void setCreatedDateRange(String createdDateRange) {
		this.createdDateRange = createdDateRange;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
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

	public String getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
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

	public String getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public String getModifiedDateRange() {
		return modifiedDateRange;
	}

	public void setModifiedDateRange(String modifiedDateRange) {
		this.modifiedDateRange = modifiedDateRange;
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
	 * Created on first call and shared by all instances; main combines it with getSampleName to
	 * build its test object.
	 */
	public static String getSampleInfo() {
		if (sampleInfo == null)
			sampleInfo = "\"C:/Dokumente und Einstellungen/Administrator/Anwendungsdaten/desktop.ini\" f 2008-09-10 15:06:26 2008-09-11 12:55:15 1 1043456 1044480";
		return sampleInfo;
	}

	/**
	 * Although this is an instance method, it overwrites the static sample, so the new value is
	 * what getSampleInfo returns afterward, whichever instance was used.
	 */
	public void setSampleInfo(String sampleInfo) {
		LisInfo.sampleInfo = sampleInfo;
	}

	public static String getSampleName() {
		if (sampleName == null)
			sampleName ="C:\\Programme\\SEPsesam\\var\\lis\\mitLeerzeichen-20080919_001_SC.lis";
		return sampleName;
	}

	/**
	 * Like setSampleInfo, this replaces the static sample name for every later caller.
	 */
	public void setSampleName(String sampleName) {
		LisInfo.sampleName = sampleName;
	}

	
	/**
	 * Schedules construction and printing on the Swing event thread through invokeLater, so output
	 * appears once that thread runs the task.
	 */
	public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				// test only
				LisInfo testLisInfo = new LisInfo(getSampleName(), getSampleInfo());
				System.out.println(testLisInfo.toString());
			}
        	
        });
	}

	/**
	 * Prints the stored fields in the order they are parsed, then the four derived date strings,
	 * as label=value pairs joined by commas. The icon and the sample strings are not included.
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';
		
		StringBuffer sb = new StringBuffer();
		sb.append("LisInfo(");
		/* instance fields */
		sb.append(FULL_LISFILE_NAME);
		sb.append(is);
		sb.append(getFullLisfileName());
		sb.append(comma);
		sb.append(LIS_FILE_PATH);
		sb.append(is);
		sb.append(getLisFilePath());
		sb.append(comma);
		sb.append(LIS_FILE_NAME);
		sb.append(is);
		sb.append(getLisFileName());
		sb.append(comma);
		sb.append(FULL_CONTENTS);
		sb.append(is);
		sb.append(getFullContents());
		sb.append(comma);
		sb.append(FULL_FILE_NAME);
		sb.append(is);
		sb.append(getFullFileName());
		sb.append(comma);
		sb.append(FILE_PATH);
		sb.append(is);
		sb.append(getFilePath());
		sb.append(comma);
		sb.append(FILE_NAME);
		sb.append(is);
		sb.append(getFileName());
		sb.append(comma);
		sb.append(FILE_TYPE);
		sb.append(is);
		sb.append(getFileType());
		sb.append(comma);
		sb.append(LAST_MODIFIED_DATE);
		sb.append(is);
		sb.append(getLastModifiedDate());
		sb.append(comma);
		sb.append(LAST_MODIFIED_TIME);
		sb.append(is);
		sb.append(getLastModifiedTime());
		sb.append(comma);
		sb.append(CREATION_DATE);
		sb.append(is);
		sb.append(getCreationDate());
		sb.append(comma);
		sb.append(CREATION_TIME);
		sb.append(is);
		sb.append(getCreationTime());
		sb.append(comma);
		sb.append(SEGMENT_NUM);
		sb.append(is);
		sb.append(getSegmentNum());
		sb.append(comma);
		sb.append(START_POS);
		sb.append(is);
		sb.append(getStartPos());
		sb.append(comma);
		sb.append(END_POS);
		sb.append(is);
		sb.append(getEndPos());
		sb.append(comma);
		/* computed fields */
		sb.append(MODIFIED_DATE);
		sb.append(is);
		sb.append(getModifiedDate());
		sb.append(comma);
		sb.append(MODIFIED_DATE_RANGE);
		sb.append(is);
		sb.append(getModifiedDateRange());
		sb.append(comma);
		sb.append(CREATED_DATE);
		sb.append(is);
		sb.append(getCreatedDate());
		sb.append(comma);
		sb.append(CREATED_DATE_RANGE);
		sb.append(is);
		sb.append(getCreatedDateRange());
		// The last pair is followed only by the closing parenthesis, with no trailing comma.
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Returns fixed text that describes what main does.
	 */
	public static String getDecription() {
		return "Main method prints a sample LisInfo object";
	}
	
	
}
