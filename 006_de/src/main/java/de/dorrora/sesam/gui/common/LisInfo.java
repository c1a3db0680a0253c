/*
 * Turns one line of a listing, plus the name of the listing file it came from, into a serializable
 * bean of strings, dates and a size. The constructor splits the listing file name into folder and
 * name, takes the file name from between the double quotes, then reads the space-separated fields
 * after the closing quote. Those fields are the type, creation date and time, modification date
 * and time, a segment number, and optionally start and end positions followed by extra data.
 * Digits-only date keys, day-only range strings, Date objects and a size are then derived in a
 * fixed order, because each builder reads what the earlier setters stored. The two sample strings
 * are static, so every instance shares them.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.dto.FileDtoAdditionalInfo;
import de.dorrora.sesam.common.text.I18n;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public class LisInfo implements Serializable {

	private static final long serialVersionUID = -5062382283554197703L;
	/**
	 * Both are filled lazily by their static getters and replaced for every instance by the
	 * instance setters.
	 */
	private static String sampleName = null;
	private static String sampleInfo = null;
	private final char BACKSLASH = '\\';
	private final char QUOTE = '"';
	private final char SLASH = '/';
	private ImageIcon icon = null;
	/**
	 * Labels are looked up through I18n once, when the class loads; in this class only toString
	 * uses them.
	 */
	public final static String FULL_LISFILE_NAME = I18n.get("FULL_LISFILE_NAME");
	public final static String FULL_CONTENTS = I18n.get("FULL_CONTENTS");
	public final static String FULL_FILE_NAME = I18n.get("FULL_FILE_NAME");
	public final static String FILE_TYPE = I18n.get("FILE_TYPE");
	public final static String LAST_MODIFIED_DATE = I18n.get("LAST_MODIFIED_DATE");

	public final static String LAST_MODIFIED_TIME = I18n.get("LAST_MODIFIED_TIME");
	public final static String CREATION_DATE = I18n.get("CREATION_DATE");
	public final static String CREATION_TIME = I18n.get("CREATION_TIME");
	public final static String SEGMENT_NUM = I18n.get("SEGMENT_NUM");
	public final static String START_POS = I18n.get("START_POS");
	public final static String END_POS = I18n.get("END_POS");
	public final static String LIS_FILE_PATH = I18n.get("LIS_FILE_PATH");
	public final static String LIS_FILE_NAME = I18n.get("LIS_FILE_NAME");

	public final static String FILE_PATH = I18n.get("FILE_PATH");
	public final static String FILE_NAME = I18n.get("FILE_NAME");
	public final static String MODIFIED_DATE = I18n.get("MODIFIED_DATE");
	public final static String MODIFIED_DATE_RANGE = I18n.get("MODIFIED_DATE_RANGE");
	public final static String CREATED_DATE = I18n.get("CREATED_DATE");

	public final static String CREATED_DATE_RANGE = I18n.get("CREATED_DATE_RANGE");



	/**
	 * Text fields start empty, and fileType starts as a single space, so the getters return
	 * non-null text when parsing stops early; only the two Date fields and the icon can be null.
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
	private String remainData = "";
	private String lisFilePath = "";
	private String lisFileName = "";
	private String filePath = "";
	private String fileName = "";
	/**
	 * These are digits-only date-and-time keys for Lucene queries; they stay empty unless the
	 * formatted text is all digits.
	 */
	private String modifiedLuceneDateString = "";
	private String createdLuceneDateString = "";
	private String modifiedDateRangeString = "";
	private String createdDateRangeString = "";
	/**
	 * Size derived from the start and end positions; it is 0 until buildSize runs and -1 when
	 * either position is not a number.
	 */
	private long _fileSize = 0L;
	private Date creationDate;
	private Date modificationDate;

	public LisInfo() {}

	/**
	 * Either argument may be null, which skips its part. Both parsers read the same quote
	 * positions: the name lies between the first and last double quote, and the fields follow the
	 * last one.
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
	 * The index is found on the slash-normalized copy but the substrings come from the original;
	 * replace swaps one char for one char, so the indexes line up. For "x\y\z.lis" the path is
	 * "x\y\" and the name is "z.lis"; with no separator the path is "" and the name is the whole
	 * string.
	 */
	private void parseLisfileName(String fullLisfileName) throws StringIndexOutOfBoundsException {
		setFullLisfileName(fullLisfileName);
		String normalizedName = fullLisfileName.replace(BACKSLASH,SLASH);
		int nameIndex = normalizedName.lastIndexOf(SLASH) + 1;
		setLisFileName(fullLisfileName.substring(nameIndex));
		setLisFilePath(fullLisfileName.substring(0,nameIndex));
	}



	private void parseFilename(String fullContents) throws StringIndexOutOfBoundsException {
		if ((fullContents != null) && (fullContents.length() != 0)) {
			// With no quote, beginIndex is 0 and endIndex is -1; with a single quote, beginIndex
			// exceeds endIndex by one. Both cases fail the check and leave the file fields empty.
			int beginIndex = fullContents.indexOf(QUOTE) + 1;
			int endIndex = fullContents.lastIndexOf(QUOTE);
			if ((beginIndex > -1) && (endIndex > -1) && (beginIndex < endIndex)) {
				setFullFileName(fullContents.substring(beginIndex,endIndex));
				String normalizedName = getFullFileName().replace(BACKSLASH,SLASH);
				// Dropping one trailing slash makes a directory entry such as "a/b/" yield the
				// name "b" and the path "a/".
				if (normalizedName.endsWith("/")) {
					normalizedName = normalizedName.substring(0, normalizedName.length() - 1);
				}
				int nameIndex = normalizedName.lastIndexOf(SLASH) + 1;
				// When no slash is left, filePath keeps its previous value and fileName takes the
				// whole name. Unlike fullFileName, the path and name use forward slashes.
				if (nameIndex  > 0) {
					setFilePath(normalizedName.substring(0,nameIndex));
				}
				setFileName(normalizedName.substring(nameIndex));
			}
		}
	}

	private void parseInfo(String fullContents) throws StringIndexOutOfBoundsException {
		if ((fullContents != null) && (fullContents.length() != 0)) {
			int sLength=fullContents.length();
			// Adding 2 skips the closing quote and the one separator after it; with no quote at
			// all, parsing starts at index 1.
			int parseStartPos=fullContents.lastIndexOf(QUOTE) + 2;
			// A line that ends right at the closing quote gives a start one past the length, so
			// the method returns here instead of letting substring throw.
			if ((sLength < parseStartPos) && (sLength < parseStartPos)) {
				return;
			} else {
				String stringToParse=fullContents.substring(
						parseStartPos
				);
				String delim = " ";
				StringTokenizer st = new StringTokenizer(stringToParse, delim);
				int tokensCount = st.countTokens();
				// With fewer than six fields, every date, segment and size field keeps its
				// default, including both Date objects.
				if (tokensCount < 6) {
					return;
				}
				// The tokens come in a fixed order, with creation before modification. For "f
				// 2008-09-10 15:06:26 2008-09-11 12:55:15 1 1043456 1044480" this gives type f,
				// created 2008-09-10 15:06:26, modified 2008-09-11 12:55:15 and segment 1.
				setFileType(st.nextToken());
				setCreationDateString(st.nextToken());
				setCreationTimeString(st.nextToken());
				setLastModifiedDateString(st.nextToken());
				setLastModifiedTimeString(st.nextToken());
				setSegmentNum(st.nextToken());
      			// These builders read the values set just above, so they must stay after those
      			// setters.
      			buildModifiedLuceneDateString();
				buildCreatedDateString();
				// For doing a range in the luceneSearch
				buildModifiedDateRangeString();
				buildCreatedDateRangeString();
				// Positions are read only when there are eight or more tokens; with exactly seven,
				// the seventh is never read. In the sample the positions are 1043456 and 1044480,
				// and no extra data remains.
				if (tokensCount > 7) {
					setStartPos(st.nextToken());
					setEndPos(st.nextToken());
					buildSize();
					StringBuilder sb=new StringBuilder();
					// Extra tokens are rejoined with single spaces, so runs of spaces collapse but
					// commas survive for getAdditionalInformationsAsSet.
					while (st.hasMoreTokens()) {
						sb.append(" ");
						sb.append(st.nextToken());
					}
					setRemainData(sb.toString().trim());
				}

			// These run after the Lucene keys exist, because they parse those keys.
			buildModifiedDate();
			buildCreatedDate();

			}
		}
	}

	private void buildCreatedDate() {
		// A created key that starts with '0' is skipped, which leaves creationDate null. An empty
		// key does not match, fails to parse and the exception is swallowed, which also leaves it
		// null.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			if (!getCreatedLuceneDate().matches("[0].*")) {
				setCreationDate(sdf2.parse(getCreatedLuceneDate()));
			}
		} catch (ParseException e) {
		}
	}

	private void buildModifiedDate() {
		// The pattern reads the 14-digit key built earlier. SimpleDateFormat is lenient by default
		// and uses the default time zone, and a parse failure leaves modificationDate unchanged.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			setModificationDate(sdf2.parse(getModifiedLuceneDateString()));
		} catch (ParseException e) {
		}
	}

	private void buildSize() {
		try {
			long endPos = Long.parseLong(getEndPos());
			long startPos = Long.parseLong(getStartPos());
			// The position difference is scaled by 1024: in the sample, (1044480 - 1043456) * 1024
			// = 1048576.
			_fileSize = (endPos-startPos) *1024;
		} catch (NumberFormatException e) {
			_fileSize = -1;
		}
	}


	// YYYYMMDDHHMMSS for Lucene Query
	private void buildModifiedLuceneDateString() {
		StringBuilder sb = new StringBuilder();
		sb.append(DateUtils.formatDateStamp(getLastModifiedDateString()));
		sb.append(DateUtils.formatTimeStamp(getLastModifiedTimeString()));
		String date = sb.toString();
		// The pattern "[0-9]*" also matches an empty string; any other character leaves the field
		// at its previous value.
		if (date.matches("[0-9]*")) {
			setModifiedLuceneDateString(date);
		}
	}

	private void buildCreatedDateString() {
		StringBuilder sb = new StringBuilder();
		sb.append(DateUtils.formatDateStamp(getCreationDateString()));
		sb.append(DateUtils.formatTimeStamp(getCreationTimeString()));
		String date = sb.toString();
		if (date.matches("[0-9]*")) {
			setCreatedLuceneDate(date);
		}
	}

	private void buildModifiedDateRangeString() {
		// Only the date part, without the time, is kept for range queries.
		setModifiedDateRange(DateUtils.formatDateStamp(getLastModifiedDateString()));
	}

	private void buildCreatedDateRangeString() {
		setCreatedDateRange(DateUtils.formatDateStamp(getCreationDateString()));
	}

	public String getCreatedLuceneDate() {
		return createdLuceneDateString;
	}

	public void setCreatedLuceneDate(String createdDate) {
		this.createdLuceneDateString = createdDate;
	}

	public String getCreatedDateRangeString() {
		// The value is rebuilt on read when it is empty, so reading it can change state;
		// getModifiedDateRangeString has no such step.
		if ("".equals(createdDateRangeString)) {
			buildCreatedDateRangeString();
		}
		return createdDateRangeString;
	}

	public void setCreatedDateRange(String createdDateRange) {
		this.createdDateRangeString = createdDateRange;
	}

	public String getCreationDateString() {
		return creationDateString;
	}

	/**
	 * The parts are joined with a space, so with no data the result is " ".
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

	/**
	 * Uses the raw date and time tokens, not the parsed modificationDate.
	 */
	public String getModificationDateTimeString() {
		return lastModifiedDateString + " " + lastModifiedTimeString;
	}

	public void setCreationDateString(String creationDate) {
		this.creationDateString = creationDate;
	}

	public String getCreationTimeString() {
		return creationTimeString;
	}

	public void setCreationTimeString(String creationTime) {
		this.creationTimeString = creationTime;
	}

	public String getEndPos() {
		return endPos;
	}

	public void setEndPos(String endPos) {
		this.endPos = endPos;
	}

	public String getRemainData() {
		return remainData;
	}

	public void setRemainData(String remainData) {
		this.remainData = remainData;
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
		this.lastModifiedDateString = lastModifiedDate;
	}

	public String getLastModifiedTimeString() {
		return lastModifiedTimeString;
	}

	public void setLastModifiedTimeString(String lastModifiedTime) {
		this.lastModifiedTimeString = lastModifiedTime;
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
		this.modifiedLuceneDateString = modifiedDate;
	}

	public String getModifiedDateRangeString() {
		return modifiedDateRangeString;
	}

	public void setModifiedDateRange(String modifiedDateRange) {
		this.modifiedDateRangeString = modifiedDateRange;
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

	public static String getSampleInfo() {
		if (sampleInfo == null) {
		sampleInfo = "\"C:/Dokumente und Einstellungen/Administrator/Anwendungsdaten/desktop.ini\""
				+ " f 2008-09-10 15:06:26 2008-09-11 12:55:15 1 1043456 1044480";
		}
		return sampleInfo;
	}

	/**
	 * This is an instance method, but it writes the static field, so it changes the sample for
	 * every LisInfo.
	 */
	public void setSampleInfo(String sampleInfo) {
		LisInfo.sampleInfo = sampleInfo;
	}

	public static String getSampleName() {
		if (sampleName == null) {
			sampleName = "C:\\Programme\\SEPsesam\\var\\lis\\mitLeerzeichen-20080919_001_SC.lis";
		}
		return sampleName;
	}

	public void setSampleName(String sampleName) {
		LisInfo.sampleName = sampleName;
	}


/**
 * Labels are localized, so the output depends on the locale, and reading the created range may
 * build that field as a side effect.
 */
@Override
public String toString() {
  char is = '=';
  char comma = ',';
  StringBuilder sb=new StringBuilder();
  sb.append("LisInfo(");
  sb.append(FULL_LISFILE_NAME).append(is).append(getFullLisfileName());
  sb.append(comma);
  sb.append(LIS_FILE_PATH).append(is).append(getLisFilePath());
  sb.append(comma);
  sb.append(LIS_FILE_NAME).append(is).append(getLisFileName());
  sb.append(comma);
  sb.append(FULL_CONTENTS).append(is).append(getFullContents());
  sb.append(comma);
  sb.append(FULL_FILE_NAME).append(is).append(getFullFileName());
  sb.append(comma);
  sb.append(FILE_PATH).append(is).append(getFilePath());
  sb.append(comma);
  sb.append(FILE_NAME).append(is).append(getFileName());
  sb.append(comma);
  sb.append(FILE_TYPE).append(is).append(getFileType());
  sb.append(comma);
  sb.append(LAST_MODIFIED_DATE).append(is).append(getLastModifiedDateString());
  sb.append(comma);
  sb.append(LAST_MODIFIED_TIME).append(is).append(getLastModifiedTimeString());
  sb.append(comma);
  sb.append(CREATION_DATE).append(is).append(getCreationDateString());
  sb.append(comma);
  sb.append(CREATION_TIME).append(is).append(getCreationTimeString());
  sb.append(comma);
  sb.append(SEGMENT_NUM).append(is).append(getSegmentNum());
  sb.append(comma);
  sb.append(START_POS).append(is).append(getStartPos());
  sb.append(comma);
  sb.append(END_POS).append(is).append(getEndPos());
  sb.append(comma);
  sb.append(MODIFIED_DATE).append(is).append(getModifiedLuceneDateString());
  sb.append(comma);
  sb.append(MODIFIED_DATE_RANGE).append(is).append(getModifiedDateRangeString());
  sb.append(comma);
  sb.append(CREATED_DATE).append(is).append(getCreatedLuceneDate());
  sb.append(comma);
  sb.append(CREATED_DATE_RANGE).append(is).append(getCreatedDateRangeString());
  sb.append(")");
  return sb.toString();
}


public static String getDecription() {
	return "Main method prints a sample LisInfo object";
}

/**
 * The value is widened to Double: 0.0 before positions are parsed and -1.0 when they are not
 * numbers.
 */
public Double getFileSize() {
	return (double)_fileSize;
}



/**
 * Splits the comma separated additional data into key/value entries.
 * @return the parsed entries
 */
public List<FileDtoAdditionalInfo> getAdditionalInformationsAsSet() {
	// Each comma-separated item is trimmed and split on ':' or '='. The first part becomes the key
	// and the second, trimmed, becomes the value; any further parts are dropped. "a=1, b:2, c"
	// gives (a,1), (b,2) and c with no value. "a=" also yields only a key, because split drops
	// trailing empty strings.
	List<FileDtoAdditionalInfo> retVal = new ArrayList<FileDtoAdditionalInfo>();
	String parseStr = remainData;
	String token = null;
	String delim = ",";
	boolean cKey = true;
	String key = "";
	String value = "";
	StringTokenizer st = new StringTokenizer(parseStr, delim, false);
	while (st.hasMoreTokens()) {
		// StringTokenizer skips empty items between adjacent commas, but an item made only of
		// spaces trims to "" and becomes an entry with an empty key.
		token = st.nextToken().trim();
		FileDtoAdditionalInfo fileDtoAdditionalInfo = new FileDtoAdditionalInfo();
		String[] split = token.split("[:=]");
		if (split.length > 0) {
			fileDtoAdditionalInfo.setKey(split[0]);
			if (split.length > 1) {
				fileDtoAdditionalInfo.setValue(split[1].trim());
			}
			retVal.add(fileDtoAdditionalInfo);
		}
	}

	return retVal;
}


}
