package de.dorrora.sesam.restapi.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.dto.FileDtoAdditionalInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * One parsed lis line: a quoted path, then blank-separated fields (type, creation date/time,
 * modification date/time, segment, start, end, additional info).
 */
public class LisInfo extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -5062382283554197703L;

	@JsonIgnore
	private static final char BACKSLASH = '\\';
	@JsonIgnore
	private static final char QUOTE = '"';
	@JsonIgnore
	private static final char SLASH = '/';
	private String lisFileName;
	private String rawData;
	private String path;
	private String type;
	@JsonIgnore
	private String lastModifiedDateString;

	@JsonIgnore
	private String lastModifiedTimeString;

	@JsonIgnore
	private String creationDateString;

	@JsonIgnore
	private String creationTimeString;

	private String segmentNum;

	private String startPos;

	private String endPos;

	@JsonIgnore
	private String sizeString;

	private String infoData;

	private String parentPath;

	private String name;

	private Long size;

	private Date created;

	private Date lastModified;

	@JsonIgnore
	private final Pattern diskFreePattern = Pattern
			.compile("df=([0-9.]+)/([0-9.]+)/([0-9.]+)/?([0-9.]+)?");

	private Double capacity;
	private Double free;
	private Double used;
	private Double usedPercent;

	public LisInfo() {
		super();
	}

	/**
	 * A blank lisFileName is stored as null. Raw data is parsed only here and only when not blank;
	 * setRawData runs first, so any values it appends are parsed too.
	 */
	public LisInfo(String lisFileName, String rawData) {
		super();
		this.setLisFileName(lisFileName);
		if (StringUtils.isNotBlank(rawData)) {
			this.setRawData(rawData);
			parseAbsoluteName(getRawData());
			parseInfo(getRawData());
		}
	}

	private void parseAbsoluteName(String rawData) {
		if (StringUtils.isBlank(rawData)) {
			return;
		}

		// if the filename contains spaces and special chars, it is enclosed in
		// quotes we know, that there is a subsequent double quote - so we can
		// just look it up for substring
		int beginIndex = StringUtils.indexOf(rawData, QUOTE) + 1;
		int endIndex = StringUtils.lastIndexOf(rawData, QUOTE);

		if (beginIndex > -1 && endIndex > -1 && beginIndex < endIndex) {
			this.setPath(rawData.substring(beginIndex, endIndex));
			parseParentPathAndName(this.getPath());
		}
	}

	/**
	 * Example: "C:\a b\" becomes "C:/a b", so the parent is "C:/" and the name is "a b". Only one
	 * trailing slash is removed. The parent keeps its trailing slash.
	 */
	private void parseParentPathAndName(String path) {
		if (StringUtils.isBlank(path)) {
			return;
		}
		// we work with slashes instead of backslashes for consistence
		String name = path.replace(BACKSLASH, SLASH);

		// handle case of trailing slash
		if (StringUtils.endsWith(name, SLASH + "")) {
			name = StringUtils.substring(name, 0, name.length() - 1);
		}

		int nameIndex = StringUtils.lastIndexOf(name, SLASH) + 1;
		if (nameIndex > 0) {
			// there is a parent dir
			this.setParentPath(StringUtils.substring(name, 0, nameIndex));
		}
		this.setName(StringUtils.substring(name, nameIndex));
	}

	private void parseInfo(String rawData) {
		if (StringUtils.isBlank(rawData)) {
			return;
		}
		int length = rawData.length();
		// +2 steps over the closing quote and one blank. Without any quote this is 1.
		int parseStartPos = rawData.lastIndexOf(QUOTE) + 2;// skip the closing quote
															// and the following
															// blank

		if (length < parseStartPos) {
			return;
		}

		String stringToParse = rawData.substring(parseStartPos);

		// from here the string may be splitted by blanks
		final String delim = " ";

		StringTokenizer st = new StringTokenizer(stringToParse, delim); // rest
																		// of
																		// the
																		// given
																		// String
																		// is
																		// separated
																		// by
																		// blank
		int tokensCount = st.countTokens();

		// Five fixed fields plus at least one more are required, otherwise nothing after the path
		// is parsed.
		if (tokensCount < 6) {
			return;
		}

		// first five tokens in rawData-String are fixed (type cDate cTime lmDate
		// lmTime)
		String s;
		this.setType(st.nextToken());
		s = st.nextToken();
		// A "-" or blank field is stored as "", so the lazy date getters skip it.
		this.creationDateString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
		s = st.nextToken();
		this.creationTimeString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
		s = st.nextToken();
		this.lastModifiedDateString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
		s = st.nextToken();
		this.lastModifiedTimeString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
		boolean skipSegmentNum = false;
		// Case: "0 0 0 -" in the date/time positions.
		if (StringUtils.isNotBlank(creationDateString) && "0".equals(creationDateString)
				&& StringUtils.isNotBlank(creationTimeString) && "0".equals(creationTimeString)
				&& StringUtils.isNotBlank(lastModifiedDateString) && "0".equals(lastModifiedDateString)
				&& StringUtils.isBlank(lastModifiedTimeString)) {
			// handle special case that trailing informations are missing at all.
			// We use the value at the position of "lastModifiedDateString"
			// as a fallback for the size
			this.sizeString = this.lastModifiedDateString;

			// remove description since it is misleading at these positions
			this.creationDateString = null;
			this.creationTimeString = null;
			this.lastModifiedDateString = null;
			// we know everything but the "sizeString"
			skipSegmentNum = true;
		}
		// Any sixth token that is not an integer, including "-", is skipped with the token after
		// it. The third token from there becomes segmentNum.
		if (!skipSegmentNum) {
			// the next token is expected to be the segmentNum, but it may be
			// missing together with the Q-Value. So we handle this
			// special case here
			s = st.nextToken();
			// in case we don't have a numeric value for the q-value, but a dash
			// indicating missing values handle this special case
			// gracefully here by re-using the parsed string
			if (StringUtils.isNotBlank(s) && !s.matches("-?[0-9]+")) {
				// skip one position
				s = st.hasMoreTokens() ? st.nextToken() : "";
				s = st.hasMoreTokens() ? st.nextToken() : "";
			}
			this.segmentNum = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
		}
		// remaining information (if not single-file-mode) in rawData-String are
		// optional (segmentNum startPos endPos variableLength additionalInfo-String)
		// so if there are any more tokens - parse them also
		if (st.hasMoreTokens()) {
			if (!skipSegmentNum) {
				s = st.nextToken();
				this.startPos = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
				// endPos may be absent and is then stored as "".
				s = st.hasMoreTokens() ? st.nextToken() : null;
				this.endPos = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
			}

			StringBuilder sb = new StringBuilder();

			// now check, if the parsed tokens startPos and endPos look as if
			// they have been parsed properly
			boolean selFileMode = false;
			// Only three integer fields mark a segmented entry whose size is end minus start.
			if (StringUtils.isNotBlank(this.segmentNum) && this.segmentNum.matches("-?[0-9]+")
					&& StringUtils.isNotBlank(this.startPos) && this.startPos.matches("-?[0-9]+")
					&& StringUtils.isNotBlank(this.endPos) && this.endPos.matches("-?[0-9]+")) {
				// we seem to be fit
				selFileMode = true;
			}

			if (selFileMode) {
				Long startPosLong = null, endPosLong = null;
				try {
					// Long.decode reads a leading 0 as octal: "010" gives 8, and "09" fails and
					// leaves size unset.
					startPosLong = Long.decode(this.startPos);
					endPosLong = Long.decode(this.endPos);
				} catch (NumberFormatException e) {
					// ignore
				}
				if (null != startPosLong && null != endPosLong) {
					// Example: startPos 100 and endPos 612 give size 512.
					this.size = endPosLong - startPosLong;
				}
			} else {
				// special case: no segmentNum, so eventually the size missing
				// too
				// (this is typical for directories) - so simply use as size
				// the parsed variables
				if (!skipSegmentNum) {
					this.sizeString = this.segmentNum;
					sb.append(this.endPos);
				}
				this.segmentNum = null;
				this.startPos = null;
				this.endPos = null;
			}

			// the remaining tokens seems to be the additionalInfo-String
			// since parser uses blank as limiter, this has to be rebuild
			while (st.hasMoreTokens()) {
				sb.append(" ");
				sb.append(st.nextToken());
			}
			// trim drops the leading blank added when the first appended piece is empty.
			String remainData = sb.toString().trim();

			// get information about diskfree in Additionalinfos (it is contained
			// as df=capacity/used/free[/usedPercent])
			Matcher matcher = this.diskFreePattern.matcher(remainData);
			if (matcher.find()) {
				for (int i = 1; i <= 4; i++) {
					String value = null;
					try {
						value = matcher.group(i);
					} catch (IndexOutOfBoundsException e) {
						// ignore
					}
					Double doubleValue = null;
					if (StringUtils.isNotBlank(value)) {
						try {
							doubleValue = Double.parseDouble(value);
						} catch (NumberFormatException e) {
							// ignore
						}
					}
					if (null != doubleValue) {
						switch (i) {
							case 1:
								this.capacity = doubleValue;
								break;
							case 2:
								this.used = doubleValue;
								break;
							case 3:
								this.free = doubleValue;
								break;
							case 4:
								this.usedPercent = doubleValue;
								break;
						}
					}
				}
				// Since we expect the diskFree part to be at the end, so simply
				// cut it off at the start of the find.
				// We will be left with possibly a trailing comma, if it was
				// other additional infos, which we will remove below.
				remainData = StringUtils.substring(remainData, 0, matcher.start());
				if (StringUtils.endsWith(remainData, ",")) {
					remainData = StringUtils.substring(remainData, 0, remainData.length() - 1);
				}
			}
			this.setInfoData(remainData);
		}
	}

	public String getPath() {
		return path;
	}

	/**
	 * Also derives parent path and name. A blank path leaves both unchanged.
	 */
	public void setPath(String path) {
		this.path = path;
		parseParentPathAndName(path);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	/**
	 * Example: "f" gives "f_", and null or blank gives two blanks.
	 */
	public String getType() {
		// pad short or empty types to two characters
		return StringUtils.isNotBlank(type) ? (type.length() >= 2 ? type : type + "_") : "  ";
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRawData() {
		return rawData;
	}

	/**
	 * Such a line has only five fields after the path. The appended " 0 -" makes six, and the "0"
	 * becomes the size.
	 */
	public void setRawData(String rawData) {
		
		// append the missing q and interleave values
		if (StringUtils.endsWith(rawData, "fN - - - -")) {
			rawData += " 0 -";
		}

		this.rawData = rawData;
	}

	/**
	 * @return the additional information remaining behind the parsed fields of the lisinfo line
	 */
	public String getInfoData() {
		return infoData;
	}

	public void setInfoData(String infoData) {
		this.infoData = infoData;
	}

	public String getLisFileName() {
		return lisFileName;
	}

	public void setLisFileName(String lisFileName) {
		this.lisFileName = StringUtils.isNotBlank(lisFileName) ? lisFileName : null;
	}

	/**
	 * Parsed once and cached. It stays null while either part is blank, which includes the "0 0 0
	 * -" case.
	 */
	public Date getCreated() {
		// do a lazy instantiation here
		if (null == created && StringUtils.isNotBlank(this.creationDateString)
				&& StringUtils.isNotBlank(this.creationTimeString)) {
			created = HumanDate.toDate(this.creationDateString + " " + this.creationTimeString);
		}
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getLastModified() {
		// do a lazy instantiation here
		if (null == this.lastModified && StringUtils.isNotBlank(this.lastModifiedDateString)
				&& StringUtils.isNotBlank(this.lastModifiedTimeString)) {
			this.lastModified = HumanDate.toDate(this.lastModifiedDateString + " " + this.lastModifiedTimeString);
		}
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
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

	public String getEndPos() {
		return endPos;
	}

	public void setEndPos(String endPos) {
		this.endPos = endPos;
	}

	/**
	 * On a failed decode size stays null and decoding is retried on each call. The octal rule
	 * above applies.
	 */
	public Long getSize() {
		// do a lazy instantiation
		if (null == this.size && StringUtils.isNotBlank(this.sizeString)) {
			try {
				this.size = Long.decode(this.sizeString);
			} catch (NumberFormatException e) {
				// ignore
			}
		}
		return size;
	}

	/**
	 * Keeps sizeString in step so the lazy getter cannot overwrite the value.
	 */
	public void setSize(Long size) {
		this.size = size;
		this.sizeString = null != size ? size.toString() : null;
	}

	public Double getCapacity() {
		return capacity;
	}

	public void setCapacity(Double capacity) {
		this.capacity = capacity;
	}

	public Double getFree() {
		return free;
	}

	public void setFree(Double free) {
		this.free = free;
	}

	public Double getUsed() {
		return used;
	}

	public void setUsed(Double used) {
		this.used = used;
	}

	public Double getUsedPercent() {
		return usedPercent;
	}

	public void setUsedPercent(Double usedPercent) {
		this.usedPercent = usedPercent;
	}

	/**
	 * @return A list of the additional informations defined in the lisinfo line.
	 */
	@JsonIgnore
	public List<FileDtoAdditionalInfo> getAdditionalInformationsAsSet() {
		// Items are comma-separated. The key is the part before the first ':' or '=', and the
		// value is the following part up to any next separator: "a=b=c" gives key "a" and value
		// "b". Items without a separator get a key only.
		List<FileDtoAdditionalInfo> retVal = new ArrayList<>();
		if (StringUtils.isNotBlank(this.infoData)) {
			StringTokenizer st = new StringTokenizer(this.infoData, ",", false); // delim
																					// comma
			while (st.hasMoreTokens()) {
				String token = st.nextToken().trim();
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
		}
		return retVal;
	}
}
