/*
 * Parses one lis file line into a content entry with a path, name, type, dates, size, disk figures
 * and extra info. The two-argument constructor stores the line through setRawData, then
 * parseAbsoluteName takes the quoted path and splits it into parentPath and name. parseInfo then
 * tokenizes the text after the closing quote into type, date and time strings, segment and
 * positions, a size, df disk figures and leftover info data. Date, time and size strings are
 * turned into Date and Long by their getters on first use, and getAdditionalInformationsAsSet
 * splits the leftover info into key/value entries.
 */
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
 * A model class representing backup content
 */
public class LisInfo extends AbstractSerializableObject {
    @JsonIgnore
    private static final long serialVersionUID = -5062382283554197703L;
    @JsonIgnore
    private static final char BACKSLASH = '\\';
    @JsonIgnore
    private static final char QUOTE = '\"';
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

    /**
     * Parsed forms, filled by their getters from the string fields, by the setters, or (for size)
     * from startPos and endPos in parseInfo.
     */
    private Long size;
    private Date created;
    private Date lastModified;

    /**
     * Matches df= followed by capacity/used/free and an optional fourth /usedPercent value, each
     * made of digits and dots; df=1000/400/600/40 fills all four numeric fields.
     */
    @JsonIgnore
    private final Pattern diskFreePattern = Pattern
            .compile("df=([0-9.]+)/([0-9.]+)/([0-9.]+)/?([0-9.]+)?");
    private Double capacity;
    private Double free;
    private Double used;
    private Double usedPercent;

    public LisInfo() {
    }

    /**
     * A blank rawData leaves every field except lisFileName unset; both parsers read the stored
     * rawData, so the suffix appended by setRawData is already there when parseInfo counts tokens.
     */
    public LisInfo(String lisFileName, String rawData) {
        setLisFileName(lisFileName);
        if (StringUtils.isNotBlank(rawData)) {
            setRawData(rawData);
            parseAbsoluteName(this.getRawData());
            parseInfo(this.getRawData());
        }
    }

    private void parseAbsoluteName(String rawData) {
        if (StringUtils.isBlank(rawData)) {
            return;
        }

        // The path is the text between the first and the last double quote; with no quote begin is
        // 0 and end is -1, and with a single quote begin exceeds end, so path stays unset in both
        // cases.
        int beginIndex = StringUtils.indexOf(rawData, QUOTE) + 1;
        int endIndex = StringUtils.lastIndexOf(rawData, QUOTE);
        if (beginIndex > -1 && endIndex > -1 && beginIndex < endIndex) {
            this.setPath(rawData.substring(beginIndex, endIndex));
            parseParentPathAndName(this.getPath());
        }
    }

    private void parseParentPathAndName(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }
        // Backslashes become slashes and one trailing slash is dropped before splitting, so
        // C:\data\dir\ becomes C:/data/dir, lastIndexOf gives 7, nameIndex 8, parentPath C:/data/
        // (keeping its slash) and name dir.
        String name = path.replace(BACKSLASH, SLASH);
        if (StringUtils.endsWith(name, "/")) {
            name = StringUtils.substring(name, 0, name.length() - 1);
        }

        int nameIndex = StringUtils.lastIndexOf(name, SLASH) + 1;
        // Without any slash nameIndex is 0, parentPath keeps its previous value and the whole
        // string becomes the name.
        if (nameIndex > 0) {
            this.setParentPath(StringUtils.substring(name, 0, nameIndex));
        }
        this.setName(StringUtils.substring(name, nameIndex));
    }

    private void parseInfo(String rawData) {
        if (StringUtils.isBlank(rawData)) {
            return;
        }

        int length = rawData.length();
        // Parsing starts two characters past the last quote, skipping the quote and the separator
        // after it; if the quote is the final character the start lies beyond the end and nothing
        // is parsed.
        int parseStartPos = rawData.lastIndexOf(QUOTE) + 2;
        if (length < parseStartPos) {
            return;
        }
        String stringToParse = rawData.substring(parseStartPos);
        String delim = " ";

        StringTokenizer st = new StringTokenizer(stringToParse, delim);
        int tokensCount = st.countTokens();
        // Type, four date and time tokens and at least one more are required; shorter lines keep
        // only the path-derived fields.
        if (tokensCount < 6) {
            return;
        }
        this.setType(st.nextToken());
        // A "-" token becomes an empty string, so the date getters later treat it as absent.
        String s = st.nextToken();
        creationDateString = StringUtils.isNotBlank(s)
                && !"-".equals(s) ? s : "";
        s = st.nextToken();
        creationTimeString = StringUtils.isNotBlank(s)
                && !"-".equals(s) ? s : "";
        s = st.nextToken();
        lastModifiedDateString = StringUtils.isNotBlank(s)
                && !"-".equals(s) ? s : "";
        s = st.nextToken();
        lastModifiedTimeString = StringUtils.isNotBlank(s)
                && !"-".equals(s) ? s : "";

        // When creation date, creation time and modification date are all "0" and the modification
        // time was "-", the line carries no dates: that "0" becomes the size string, the date
        // strings are nulled and segment and position parsing is skipped.
        boolean skipSegmentNum = false;
        // CHECKSTYLE.OFF: MagicNumber - known pattern for diffrent
        // scenarios
        if (StringUtils.isNotBlank(creationDateString)
                && "0".equals(creationDateString)
                && StringUtils.isNotBlank(creationTimeString)
                && "0".equals(creationTimeString)
                && StringUtils.isNotBlank(lastModifiedDateString)
                && "0".equals(lastModifiedDateString)
                && StringUtils.isBlank(lastModifiedTimeString)) {
            // CHECKSTYLE.ON: MagicNumber
            sizeString = lastModifiedDateString;
            creationDateString = null;
            creationTimeString = null;
            lastModifiedDateString = null;
            skipSegmentNum = true;
        }

        if (!skipSegmentNum) {
            // The token after the four date and time fields is used as the segment number when it
            // is an optionally negative integer; otherwise it and the next token are skipped and
            // the one after them is used, and a missing token yields an empty string.
            s = st.hasMoreTokens() ? st.nextToken() : "";

            if (StringUtils.isNotBlank(s)
                    && !s.matches("-?[0-9]+")) {
                s = st.hasMoreTokens() ? st.nextToken()
                        : "";
                // CHECKSTYLE.OFF: MagicNumber - known pattern for diffrent
                // scenarios
                s = st.hasMoreTokens() ? st.nextToken()
                        : "";
                // CHECKSTYLE.ON: MagicNumber
            }

            segmentNum = StringUtils.isNotBlank(s)
                    && !"-".equals(s) ? s : "";
        }
        // Remaining tokens are read as start and end positions unless skipSegmentNum is set, in
        // which case all of them go into the info data.
        if (st.hasMoreTokens()) {
            if (!skipSegmentNum) {
                s = st.nextToken();
                startPos = StringUtils.isNotBlank(s)
                        && !"-".equals(s) ? s : "";
                // A missing end token gives null, which the blank check maps to an empty string
                // just like "-".
                s = st.hasMoreTokens() ? st.nextToken() : null;
                endPos = StringUtils.isNotBlank(s)
                        && !"-".equals(s) ? s : "";
            }

            StringBuilder sb = new StringBuilder();
            boolean selFileMode = false;
            // selFileMode is set only when segmentNum, startPos and endPos all match an optional
            // minus followed by digits.
            if (StringUtils.isNotBlank(segmentNum)
                    && segmentNum.matches("-?[0-9]+")
                    && StringUtils.isNotBlank(startPos)
                    && startPos.matches("-?[0-9]+")
                    && StringUtils.isNotBlank(endPos)
                    && endPos.matches("-?[0-9]+")) {
                selFileMode = true;
            }

            if (selFileMode) {
                Long startPosLong = null;
                Long endPosLong = null;
                try {
                    // A value too large for a long, or one Long.decode cannot read, is caught and
                    // leaves size null; otherwise start 100 and end 250 give a size of 150.
                    startPosLong = Long.decode(startPos);
                    endPosLong = Long.decode(endPos);
                } catch (NumberFormatException nfex) {
                    // Not all longs can be parsed
                }
                if (startPosLong != null && endPosLong != null) {
                    this.size = endPosLong - startPosLong;
                }
            } else if (!skipSegmentNum) {
                // seems to be sesam-VM disk file
                this.sizeString = segmentNum;
                sb.append(endPos);
                this.segmentNum = null;
                this.startPos = null;
                this.endPos = null;
            }

            // Every further token is appended after a single space, so runs of spaces in the line
            // collapse to one.
            while (st.hasMoreTokens()) {
                sb.append(" ");
                sb.append(st.nextToken());
            }

            String remainData = sb.toString().trim();
            // The first df= entry anywhere in the remaining text supplies the disk figures; group
            // 4 is null when the percent part is absent, and the blank check then skips it.
            Matcher matcher = diskFreePattern.matcher(remainData);
            if (matcher.find()) {
                // CHECKSTYLE.OFF: MagicNumber - known pattern for diffrent
                // scenarios
                for (int i = 1; i <= 4; i++) {
                    // CHECKSTYLE.ON: MagicNumber
                    String value = null;
                    try {
                        value = matcher.group(i);
                    } catch (IndexOutOfBoundsException e) {
                        // nothing missing value
                    }
                    Double doubleValue = null;
                    if (StringUtils.isNotBlank(value)) {
                        try {
                            doubleValue = Double.parseDouble(value);
                        } catch (NumberFormatException nfex) {
                            // Not all doubles can be parsed
                        }
                    }
                    // Groups map in order to capacity, used, free and usedPercent; a value such as
                    // 1.2.3 matches the pattern but fails parseDouble, leaving its field
                    // unchanged.
                    if (doubleValue != null) {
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
                            default:
                                break;
                        }
                    }
                }
                // The df entry and everything after it are cut from the info data, along with a
                // comma directly before it, so acl:yes,df=10/4/6 leaves acl:yes with capacity 10,
                // used 4 and free 6.
                remainData = StringUtils.substring(remainData, 0,
                        matcher.start());
                if (StringUtils.endsWith(remainData, ",")) {
                    remainData = StringUtils.substring(remainData, 0,
                            remainData.length() - 1);
                }
            }

            this.setInfoData(remainData);

        }

    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) {
        this.path = path;
        // Setting the path also rederives parentPath and name; a blank path leaves both as they
        // were.
        parseParentPathAndName(this.path);
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the parentPath
     */
    public String getParentPath() {
        return parentPath;
    }

    /**
     * @param parentPath
     *            the parentPath to set
     */
    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    /**
     * When type is empty return blanks otherwise complete two characters e.g.
     * type = "R" -> return "R_" that we have same levels for fileNodes etc.
     *
     * @return the type
     */
    public String getType() {
        // For example R gives R_, fN is returned unchanged and a null or blank type gives two
        // spaces.
        return StringUtils.isNotBlank(type)
                ? type.length() >= 2 ? type : type + "_" : "  ";
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the rawData
     */
    public String getRawData() {
        return rawData;
    }

    /**
     * When rawData ends with "fN - - - -", dummy data for number and date is
     * appended.
     *
     * @param rawData
     *            the rawData to set
     */
    public void setRawData(String rawData) {
        // The appended " 0 -" gives parseInfo a size token and an end token, which its
        // non-integer-position branch turns into a size of 0.
        if (StringUtils.endsWith(rawData, "fN - - - -")) {
            rawData += " " + 0 + " -";
        }
        this.rawData = rawData;
    }

    /**
     * @return the infoData
     */
    public String getInfoData() {
        return infoData;
    }

    /**
     * @param infoData
     *            the infoData to set
     */
    public void setInfoData(String infoData) {
        this.infoData = infoData;
    }

    /**
     * @return the lisFileName
     */
    public String getLisFileName() {
        return lisFileName;
    }

    /**
     * @param lisFileName
     *            the lisFileName to set
     */
    public void setLisFileName(String lisFileName) {
        // Blank names are stored as null, so an empty and a missing name read the same.
        this.lisFileName = StringUtils.isNotBlank(lisFileName) ? lisFileName
                : null;
    }

    /**
     * @return the created
     */
    public Date getCreated() {
        // Built on first call by HumanDate.toDate from the date and time strings joined by a space
        // and kept in created; a value set through setCreated is returned as is.
        if (created == null && StringUtils.isNotBlank(creationDateString)
                && StringUtils.isNotBlank(creationTimeString)) {
            created = HumanDate
                    .toDate(creationDateString + " " + creationTimeString);
        }

        return created;
    }

    /**
     * @param created
     *            the created to set
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * @return the lastModified
     */
    public Date getLastModified() {
        // Same on-demand conversion as getCreated, using the modification date and time strings.
        if (lastModified == null && StringUtils.isNotBlank(lastModifiedDateString)
                && StringUtils.isNotBlank(lastModifiedTimeString)) {
            lastModified = HumanDate.toDate(
                    lastModifiedDateString + " " + lastModifiedTimeString);
        }

        return lastModified;
    }

    /**
     * @param lastModified
     *            the lastModified to set
     */
    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * @return the segmentNum
     */
    public String getSegmentNum() {
        return segmentNum;
    }

    /**
     * @param segmentNum
     *            the segmentNum to set
     */
    public void setSegmentNum(String segmentNum) {
        this.segmentNum = segmentNum;
    }

    /**
     * @return the startPos
     */
    public String getStartPos() {
        return startPos;
    }

    /**
     * @param startPos
     *            the startPos to set
     */
    public void setStartPos(String startPos) {
        this.startPos = startPos;
    }

    /**
     * @return the endPos
     */
    public String getEndPos() {
        return endPos;
    }

    /**
     * @param endPos
     *            the endPos to set
     */
    public void setEndPos(String endPos) {
        this.endPos = endPos;
    }

    /**
     * @return the size
     */
    public Long getSize() {
        // Decoded from sizeString only while size is null; a string Long.decode cannot read leaves
        // null and is tried again on the next call.
        if (size == null && StringUtils.isNotBlank(sizeString)) {
            try {
                size = Long.decode(sizeString);
            } catch (NumberFormatException nfex) {
                // Not all longs can be parsed
            }
        }

        return size;
    }

    /**
     * @param size
     *            the size to set
     */
    public void setSize(Long size) {
        this.size = size;
        // sizeString follows the new value so both forms agree; null clears both.
        sizeString = size != null ? size.toString() : null;
    }

    /**
     * @return the capacity
     */
    public Double getCapacity() {
        return capacity;
    }

    /**
     * @param capacity
     *            the capacity to set
     */
    public void setCapacity(Double capacity) {
        this.capacity = capacity;
    }

    /**
     * @return the free
     */
    public Double getFree() {
        return free;
    }

    /**
     * @param free
     *            the free to set
     */
    public void setFree(Double free) {
        this.free = free;
    }

    /**
     * @return the used
     */
    public Double getUsed() {
        return used;
    }

    /**
     * @param used
     *            the used to set
     */
    public void setUsed(Double used) {
        this.used = used;
    }

    /**
     * @return the used_percent
     */
    public Double getUsedPercent() {
        return usedPercent;
    }

    /**
     * @param usedPercent
     *            the used_percent to set
     */
    public void setUsedPercent(Double usedPercent) {
        this.usedPercent = usedPercent;
    }

    /**
     * Parse and returns collection of
     * {@link de.dorrora.sesam.model.dto.FileDtoAdditionalInfo} describing additional information within a line of
     * lis file.<br/>
     * If infoData is blank then empty list will returned.
     *
     * @return List&lt;FileDtoAdditionalInfo&gt;
     */
    @JsonIgnore
    public List<FileDtoAdditionalInfo> getAdditionalInformationsAsSet() {
        List<FileDtoAdditionalInfo> retVal = new ArrayList<>();
        // infoData is split on commas, and each trimmed entry on ':' or '=', the first part
        // becoming the key and the trimmed second part the value, with later parts dropped;
        // acl:yes, mode=755 gives (acl, yes) and (mode, 755), and an entry without either sign
        // gets only a key.
        if (StringUtils.isNotBlank(infoData)) {
			char[] delimitersToUse = new char[] { ',' };
			StringTokenizer st = new StringTokenizer(infoData,
					StringUtils.join(delimitersToUse), false);
            while (st.hasMoreTokens()) {
                String token = st.nextToken().trim();
                FileDtoAdditionalInfo fileDtoAdditionalInfo = new FileDtoAdditionalInfo();
                String[] split = token.split("[:=]"); //$NON-NLS-1$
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
