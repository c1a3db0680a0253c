/*
 * Turns one line of raw listing text into a browser entry. The line holds a quoted path, then
 * space-separated fields: a type code, creation and modification date and time, segment or size
 * fields, and a comma-separated info tail that may carry disk-free and tasks parts. The
 * constructor calls setRawData first, which normalizes the line and flags mount-list lines. It
 * then runs parseAbsoluteName for the path, parent and name, and parseInfo for the fields. Dates,
 * size and key/value pairs are derived lazily from the parsed strings and cached in fields.
 * getDisplayLabel and the shared comparator read that parsed state back.
 */
package de.dorrora.sesam.model.core.browser;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.PowerStateType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.StringTokenizer;

/**
 * Instances are mutable and not synchronized; the lazy caches (created, lastModified, size, pairs)
 * are filled on first read and reused afterwards.
 */
public class LisInfo extends AbstractSerializableObject implements INamedEntity, IDisplayLabelProvider {

    @JsonIgnore
    private static final long serialVersionUID = -5062382283554197703L;

    /**
     * Matches "df=" followed by three or four slash-separated decimals; parseInfo maps the groups
     * in order to capacity, used, free and usedPercent, e.g. "df=100/40/60/40". The fourth group
     * is optional and stays null when absent.
     */
    @JsonIgnore
    private static final Pattern diskFreePattern = Pattern
            .compile("df=([0-9.]+)/([0-9.]+)/([0-9.]+)/?([0-9.]+)?");
    /**
     * Captures everything between "tasks=[" and the first closing bracket; parseInfo splits that
     * text on commas.
     */
    @JsonIgnore
    private static final Pattern tasksPattern = Pattern.compile("tasks=\\[([^]]+)]");
    /**
     * The value runs over letters, digits, underscores and spaces, so it stops at the first comma
     * or other punctuation.
     */
    @JsonIgnore
    private static final Pattern powerStatePattern = Pattern.compile("powerState=([a-zA-Z_0-9 ]+)");

    /**
     * Matches a whole line of the form "<source> on <path> type <fstype> (<options>)"; group 1 is
     * the path, group 2 the file system type, group 3 the option list.
     */
    @JsonIgnore
    private static final Pattern linuxMountPattern = Pattern.compile(".+\\son\\s(.+)\\stype\\s(.+)\\s\\((.+)\\)");
    /**
     * Matches "Device: <x>, volume: <v>, <rest>"; group 1 keeps the "Device: ..., " prefix with
     * its trailing comma, group 2 is the volume used as path, group 3 the remaining text.
     */
    @JsonIgnore
    private static final Pattern windowsMountPattern = Pattern.compile("(Device:\\s.+,\\s)volume:\\s([^,]+),\\s(.+)");

    /**
     * Returns the single shared comparator instance; it holds no state, so sharing it is fine.
     */
    @JsonIgnore
    public static Comparator<LisInfo> sorter() {
        return comparator;
    }

    /**
     * Entries with a null or blank full path sort first, and two such entries compare equal. If
     * either entry has one of the listed type codes, codes rank dd, dC, dH, fN, dD, dR, dA, dv
     * ahead of all other types. For example, dH against dD returns -1 at the dH check because the
     * dd and dC checks do not apply. Equal or unranked types fall through to a full-path
     * comparison.
     */
    @JsonIgnore
    private final static Comparator<LisInfo> comparator = (o1, o2) -> {
        if (o1 == o2 || (o1 != null && o2 != null && StringUtils.isBlank(o1.getFullPath()) && StringUtils.isBlank(o2.getFullPath()))) {
            return 0;
        }
        if (o1 == null || StringUtils.isBlank(o1.getFullPath())) return -1;
        if (o2 == null || StringUtils.isBlank(o2.getFullPath())) return 1;
        if (StringUtils.equalsAny(o1.getType(), "dd", "dH", "dD", "dA", "dC", "dR", "fN", "dv") || StringUtils.equalsAny(o2.getType(), "dd", "dH", "dD", "dA", "dC", "dR", "fN", "dv")) {
            if (StringUtils.equals(o1.getType(), "dd") && !StringUtils.equals(o2.getType(), "dd")) return -1;
            if (!StringUtils.equals(o1.getType(), "dd") && StringUtils.equals(o2.getType(), "dd")) return 1;
            if (StringUtils.equals(o1.getType(), "dC") && !StringUtils.equals(o2.getType(), "dC")) return -1;
            if (!StringUtils.equals(o1.getType(), "dC") && StringUtils.equals(o2.getType(), "dC")) return 1;
            if (StringUtils.equals(o1.getType(), "dH") && !StringUtils.equals(o2.getType(), "dH")) return -1;
            if (!StringUtils.equals(o1.getType(), "dH") && StringUtils.equals(o2.getType(), "dH")) return 1;
            if (StringUtils.equals(o1.getType(), "fN") && !StringUtils.equals(o2.getType(), "fN")) return -1;
            if (!StringUtils.equals(o1.getType(), "fN") && StringUtils.equals(o2.getType(), "fN")) return 1;
            if (StringUtils.equals(o1.getType(), "dD") && !StringUtils.equals(o2.getType(), "dD")) return -1;
            if (!StringUtils.equals(o1.getType(), "dD") && StringUtils.equals(o2.getType(), "dD")) return 1;
            if (StringUtils.equals(o1.getType(), "dR") && !StringUtils.equals(o2.getType(), "dR")) return -1;
            if (!StringUtils.equals(o1.getType(), "dR") && StringUtils.equals(o2.getType(), "dR")) return 1;
            if (StringUtils.equals(o1.getType(), "dA") && !StringUtils.equals(o2.getType(), "dA")) return -1;
            if (!StringUtils.equals(o1.getType(), "dA") && StringUtils.equals(o2.getType(), "dA")) return 1;
            if (StringUtils.equals(o1.getType(), "dv") && !StringUtils.equals(o2.getType(), "dv")) return -1;
            if (!StringUtils.equals(o1.getType(), "dv") && StringUtils.equals(o2.getType(), "dv")) return 1;
        }
        // The system property is read on every comparison, so changing it takes effect on the next
        // sort without rebuilding the comparator.
        boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
        return sortCaseInsensitive
                ? o1.getFullPath().compareToIgnoreCase(o2.getFullPath())
                : o1.getFullPath().compareTo(o2.getFullPath());
    };

    private String lisFileName;
    /**
     * Holds the line as normalized by setRawData, not always the exact input text.
     */
    private String rawData;
    private String clientName;
    /**
     * Null is treated as true by isPrefixWithClient, so client prefixing is on unless set to
     * false.
     */
    private Boolean prefixWithClient;
    private String name;
    private String type;
    private String path;
    /**
     * Set by parseParentPathAndName with a trailing slash kept, e.g. "C:/data/"; it is left
     * unchanged when the path has no slash.
     */
    private String parentPath;
    /**
     * Only read by getDisplayLabel, where it replaces the quoted path in the label.
     */
    private String forcedParentPath;
    @JsonIgnore
    private volatile String lastModifiedDateString;
    @JsonIgnore
    private volatile String lastModifiedTimeString;
    @JsonIgnore
    private volatile String creationDateString;
    @JsonIgnore
    private volatile String creationTimeString;
    private Date created;
    private Date lastModified;
    private String segmentNum;
    private String startPos;
    private String endPos;
    /**
     * Comma-separated tail after the fixed fields, with any df= part removed; getKeyValuePairs
     * parses it.
     */
    private String infoData;
    private String diskFreeData;
    @JsonIgnore
    private volatile String sizeString;
    private Long size;
    private Double capacity;
    private Double free;
    private Double used;
    private Double usedPercent;
    private List<String> tasks;
    private BackupType backupType;

    @JsonIgnore
    private volatile List<LisInfoKeyValuePair> pairs;

    @JsonIgnore
    private boolean isMountPath;

    public LisInfo() {
        super();
    }

    public LisInfo(String lisFileName, String rawData) {
        this(lisFileName, rawData, null);
    }

    /**
     * setRawData must run before both parse steps, because they read isMountPath, which it sets.
     * With blank raw data the entry keeps only the file and client names, and every parsed field
     * stays null.
     */
    public LisInfo(String lisFileName, String rawData, String clientName) {
        super();
        setLisFileName(lisFileName);
        setClientName(clientName);
        if (StringUtils.isNotBlank(rawData)) {
            setRawData(rawData);
            parseAbsoluteName(getRawData());
            parseInfo(getRawData());
        }
    }

    /**
     * Takes the path from between the first two double quotes, e.g. "\"/home/a.txt\" f ..." gives
     * "/home/a.txt". A line with no quote at all is tried as a mount line instead.
     */
    private void parseAbsoluteName(String rawData) {
        if (StringUtils.isBlank(rawData)) return;
        String rd = StringUtils.trim(rawData);
        int beginIndex = StringUtils.indexOf(rd, "\"") + 1;
        int endIndex = StringUtils.indexOf(rd, "\"", beginIndex);
        if (beginIndex > 0 && endIndex > -1 && beginIndex < endIndex) {
            setPath(StringUtils.substring(rd, beginIndex, endIndex));
            // setPath already derives parent and name; running it again here yields the same
            // values from the same path.
            parseParentPathAndName(getPath());
        }
        // Both index checks mean no quote was found (indexOf gives -1, plus one is 0). Only lines
        // that setRawData flagged as mount lines take this branch.
        if (beginIndex == 0 && endIndex == -1 && isMountPath) {
            Matcher matcher = linuxMountPattern.matcher(rd);
            assert matcher != null;
            if (matcher.matches()) {
                setPath(matcher.group(1));
                parseParentPathAndName(getPath());
                // Example: "/dev/sda1 on /boot type ext4 (rw)" gives path "/boot", type "dm" and
                // infoData "fstype=ext4,rw"; the comma is added only when options follow.
                setType("dm");
                setInfoData(
                    (StringUtils.isNotBlank(matcher.group(2)) ? "fstype=" + matcher.group(2) + (StringUtils.isNotBlank(matcher.group(3)) ? "," : "") : "") +
                        (StringUtils.isNotBlank(matcher.group(3)) ? matcher.group(3) : ""));
            } else {
                matcher = windowsMountPattern.matcher(rd);
                assert matcher != null;
                if (matcher.matches()) {
                    setPath(matcher.group(2));
                    parseParentPathAndName(getPath());
                    setType("dm");
                    // Example: "Device: D1, volume: C:, fs: NTFS" gives path "C:" and data
                    // "Device: D1, fs: NTFS". The replacements below turn that into
                    // "Device=D1,fs=NTFS", so it parses like other key/value info.
                    String data = (StringUtils.isNotBlank(matcher.group(1)) ? matcher.group(1) : "") +
                        (StringUtils.isNotBlank(matcher.group(3)) ? matcher.group(3) : "");
                    if (StringUtils.isNotBlank(data))
                        setInfoData(StringUtils.replace(StringUtils.replace(data, ", ", ","), ": ", "="));
                }
            }
        }
    }

    /**
     * Backslashes become slashes and one trailing slash is dropped before splitting at the last
     * slash. For example, "C:\data\sub\" yields parent "C:/data/" and name "sub". A path without a
     * slash only sets the name.
     */
    private void parseParentPathAndName(String path) {
        if (StringUtils.isBlank(path))
            return;
        String name = StringUtils.replace(path, "\\", "/");
        if (StringUtils.endsWith(name, "/"))
            name = StringUtils.substring(name, 0, name.length() - 1);
        int nameIndex = StringUtils.lastIndexOf(name, "/") + 1;
        if (nameIndex > 0)
            setParentPath(StringUtils.substring(name, 0, nameIndex));
        setName(StringUtils.substring(name, nameIndex));
    }

    /**
     * Mount lines are skipped because parseAbsoluteName already filled their type and info.
     * Parsing starts two characters after the closing quote, which passes over the quote and one
     * separator.
     */
    private void parseInfo(String rawData) {
        if (StringUtils.isBlank(rawData) || isMountPath)
            return;
        String rd = StringUtils.trim(rawData);
        int length = StringUtils.length(rd);
        int beginIndex = StringUtils.indexOf(rd, "\"") + 1;
        int parseStartPos = StringUtils.indexOf(rd, "\"", beginIndex) + 2;
        if (length < parseStartPos)
            return;
        String stringToParse = StringUtils.substring(rd, parseStartPos);
        String delim = " ";
        // Runs of spaces produce no empty tokens, so a missing value shows up only as "-". That is
        // why each field maps "-" to an empty string.
        StringTokenizer st = new StringTokenizer(stringToParse, delim);
        int tokensCount = st.size();
        // Fewer than six tokens leaves only the path-derived fields set; setRawData pads "fN - - -
        // -" lines so they pass this check.
        if (tokensCount < 6)
            return;
        setType(st.nextToken());
        String s = st.nextToken();
        creationDateString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
        s = st.nextToken();
        creationTimeString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
        s = st.nextToken();
        lastModifiedDateString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
        s = st.nextToken();
        lastModifiedTimeString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
        boolean skipSegmentNum = false;
        // A "0 0 0 -" pattern in the date fields is read as a size of 0 with no dates. The segment
        // and position fields are then not parsed, and the later tokens go straight into the info
        // text.
        if (StringUtils.isNotBlank(creationDateString) && "0".equals(creationDateString) &&
            StringUtils.isNotBlank(creationTimeString) && "0".equals(creationTimeString) &&
            StringUtils.isNotBlank(lastModifiedDateString) && "0".equals(lastModifiedDateString) &&
            StringUtils.isBlank(lastModifiedTimeString)) {
            sizeString = lastModifiedDateString;
            creationDateString = null;
            creationTimeString = null;
            lastModifiedDateString = null;
            skipSegmentNum = true;
        }
        if (!skipSegmentNum) {
            s = st.hasNext() ? st.nextToken() : "";
            // A non-numeric token here is skipped together with the next one, and the third token
            // becomes the segment number.
            if (StringUtils.isNotBlank(s) && !s.matches("-?[0-9]+")) {
                s = st.hasNext() ? st.nextToken() : "";
                s = st.hasNext() ? st.nextToken() : "";
            }
            segmentNum = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
        }
        if (st.hasNext()) {
            if (!skipSegmentNum) {
                s = st.nextToken();
                startPos = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
                // A start value beginning with a comma is taken as the start of the info text and
                // copied to endPos, so no extra token is consumed.
                if (StringUtils.startsWith(startPos, ",")) {
                    endPos = startPos;
                } else {
                    s = st.hasNext() ? st.nextToken() : null;
                    endPos = StringUtils.isNotBlank(s) && !"-".equals(s) ? s : "";
                }
            }
            StringBuilder sb = new StringBuilder();
            // All three values must be signed integers for the segment/position interpretation;
            // otherwise the branch further below reinterprets them.
            boolean selFileMode = StringUtils.isNotBlank(segmentNum) && segmentNum.matches("-?[0-9]+")
                    && StringUtils.isNotBlank(startPos) && startPos.matches("-?[0-9]+")
                    && StringUtils.isNotBlank(endPos) && endPos.matches("-?[0-9]+");
            if (selFileMode) {
                Long startPosLong = null;
                Long endPosLong = null;
                boolean inodeDecodes = false;
                // The next token is peeked without advancing the tokenizer, so nothing is consumed
                // if it fails to decode.
                if (st.hasNext()) {
                    String inode = (String) st.getTokenList().get(st.nextIndex());
                    try {
                        Long.decode(inode);
                        inodeDecodes = true;
                    } catch (NumberFormatException nfe) {}
                }
                // When the following token is numeric, endPos is taken as the size, the three
                // position fields are cleared, and three more tokens are skipped. Otherwise the
                // size is end minus start, e.g. 612 - 100 = 512.
                if (inodeDecodes) {
                    try {
                        this.size = Long.decode(endPos);
                    } catch (NumberFormatException nfe) {}
                    segmentNum = null;
                    startPos = null;
                    endPos = null;
                    st.next();
                    st.next();
                    st.next();
                } else {
                    try {
                        startPosLong = Long.decode(startPos);
                        endPosLong = Long.decode(endPos);
                    } catch (NumberFormatException nfe) {}
                    if (startPosLong != null && endPosLong != null) {
                        this.size = endPosLong - startPosLong;
                    }
                }
            } else if (!skipSegmentNum) {
                sizeString = segmentNum;
                sb.append(endPos);
                segmentNum = null;
                startPos = null;
                endPos = null;
            }

            // Remaining tokens are re-joined with single spaces, so repeated spaces in the
            // original tail collapse.
            while (st.hasNext()) {
                sb.append(" ").append(st.nextToken());
            }
            String remainData = sb.toString().trim();
            Matcher matcher = diskFreePattern.matcher(remainData);
            if (matcher.find()) {
                for (int i = 1; i <= 4; i++) {
                    String value = null;
                    try {
                        value = matcher.group(i);
                    } catch (IndexOutOfBoundsException iobe) {
                    }
                    Double d = null;
                    if (StringUtils.isNotBlank(value)) {
                        try {
                            d = Double.parseDouble(value);
                        } catch (NumberFormatException nfe) {
                        }
                    }
                    if (d != null) {
                        switch (i) {
                            case 1:
                                capacity = d;
                                break;
                            case 2:
                                used = d;
                                break;
                            case 3:
                                free = d;
                                break;
                            case 4:
                                usedPercent = d;
                                break;
                        }
                    }
                }
                // The df part is cut out and the two sides are joined with one comma. For example,
                // "a=1,df=100/40/60,b=2" leaves "a=1,b=2", a trailing df leaves "a=1", and a
                // df-only tail leaves an empty string.
                setDiskFreeData(StringUtils.substring(remainData, matcher.start(), matcher.end()));
                String before = StringUtils.trim(StringUtils.removeEnd(StringUtils.substring(remainData, 0, matcher.start()), ","));
                String end = StringUtils.trim(StringUtils.removeStart(StringUtils.substring(remainData, matcher.end()), ","));
                remainData = StringUtils.removeEnd((StringUtils.isNotBlank(before) ? before : "") + "," + (StringUtils.isNotBlank(end) ? end : ""),",");
            }

            matcher = tasksPattern.matcher(remainData);
            if (matcher.find()) {
                String value = null;
                try {
                    value = matcher.group(1);
                } catch (IndexOutOfBoundsException iobe) {
                }
                // The tasks text stays in infoData. The list comes from Arrays.asList, so it
                // cannot grow or shrink.
                if (StringUtils.isNotBlank(value)) setTasks(Arrays.asList(StringUtils.split(value, ',')));
            }

            setInfoData(remainData);
            // Init parsed data
            getCreated();
            getLastModified();
            getSize();
        }
    }

    /**
     * HTML entities are decoded before TextUtils.unmaskListCharacters runs. Parent and name are
     * then recomputed from the decoded path.
     */
    public void setPath(String path) {
        this.path = TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(path));
        parseParentPathAndName(this.path);
    }

    @Override
    public String getName() {
        // Only the lowercase "%2f" is turned back into a slash; the stored name keeps the encoded
        // form.
        return StringUtils.replace(name, "%2f", "/");
    }

    /**
     * The parent is prepended only when the path does not already start with it, and the client is
     * prepended when prefixing applies. Example: path "/home/a.txt", parent "/home/", client "c1"
     * gives "/c1/home/a.txt".
     */
    @JsonIgnore
    private String getFullPath() {
        String p = getPath();
        if (StringUtils.isNotBlank(parentPath) && !StringUtils.startsWith(p, parentPath)) {
            p = StringUtils.trim(parentPath) + "/" + StringUtils.removeStart(p, "/");
        }
        if (isPrefixWithClient() && StringUtils.isNotBlank(clientName)) {
            p = "/" + StringUtils.trim(clientName) + "/" + StringUtils.removeStart(p, "/");
        }
        return p;
    }

    @JsonIgnore
    public static String getPathFromRawData(String rawData) {
        String path = null;
        if (StringUtils.isNotBlank(rawData)) {
            int beginIndex = StringUtils.indexOf(rawData, "\"") + 1;
            int endIndex = StringUtils.indexOf(rawData, "\"", beginIndex);
            if (beginIndex > 0 && endIndex > -1 && beginIndex < endIndex) {
                path = StringUtils.substring(rawData, beginIndex, endIndex);
            }
        }
        return StringUtils.replace(StringEscapeUtils.unescapeHtml4(path), "%2f", "/");
    }

    public String getType() {
        // Always at least two characters: a blank type becomes two spaces and a one-letter type
        // gets "_" appended, e.g. "d" becomes "d_".
        return StringUtils.isNotBlank(type) ? type.length() >= 2 ? type : type + "_" : "  ";
    }

    @JsonIgnore
    private boolean isPrefixWithClient() {
        return prefixWithClient == null || Boolean.TRUE.equals(prefixWithClient);
    }

    public void setRawData(String rawData) {
        // The five-token "fN - - - -" tail gets two more tokens, so parseInfo reaches its
        // six-token minimum.
        if (StringUtils.endsWith(rawData, "fN - - - -")) rawData = rawData + " 0 -";
        Matcher matcher = powerStatePattern.matcher(rawData);
        if (matcher.find()) {
            String state = matcher.group(1);
            if (StringUtils.isNotBlank(state)) {
                PowerStateType powerState = PowerStateType.fromString(state);
                // Known power states are rewritten to the enum's string form in the stored line; a
                // value that maps to NONE is left as written.
                if(!PowerStateType.NONE.equals(powerState)) {
                    rawData = StringUtils.replace(rawData, matcher.group(0), "powerState=" + powerState.toString());
                }
            }
        }
        this.rawData = rawData;
        // Both patterns must match the whole stored line. Calling this setter later does not
        // re-run parsing.
        this.isMountPath = linuxMountPattern.matcher(rawData).matches() || windowsMountPattern.matcher(rawData).matches();
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
        // Each block below rewrites the label step by step: parent path, then forced parent path,
        // then client prefix, then the rebuilt info pairs, then df and tasks parts.
        String label = TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(getRawData()));
        if (!isMountPath && StringUtils.isNotBlank(parentPath) && !StringUtils.startsWith(StringUtils.replace(label, "\\", "/"), "\"" + parentPath)) {
            label = StringUtils.removeStart(label, "\"");
            String pa = StringUtils.trim(parentPath);
            // For parents starting with "/NetWare", in any letter case, the quoted path's own
            // parent directory is trimmed from the end of the parent. This keeps that directory
            // from appearing twice.
            if (StringUtils.startsWithIgnoreCase(parentPath, "/NetWare")) {
                String p = new File(StringUtils.substringBefore(label, "\"")).getParent();
                if (StringUtils.isNotBlank(p)) {
                    pa = StringUtils.removeEnd(StringUtils.removeEnd(pa, RegExUtils.replaceAll(p, "\\\\", "/")), "/");
                }
            }
            label = "\"" + pa + "/" + StringUtils.removeStart(label, "/");
        }
        if (StringUtils.isNotBlank(forcedParentPath) && !StringUtils.startsWith(StringUtils.replace(label, "\\", "/"), "\"" + forcedParentPath)) {
            label = StringUtils.removeStart(label, "\"");
            // Keeps only the text after "/<name>\"", i.e. the fields after the quoted path.
            // substringAfter yields an empty string if that marker is missing.
            label = StringUtils.substringAfter(label, "/" + StringUtils.trim(name) + "\"");
            String datastore = StringUtils.substringAfterLast(StringUtils.removeEnd(parentPath, "/"), "/");
            // The last parent segment counts as a datastore only if it looks like a bracketed
            // token followed by whitespace, e.g. "[ds1] vm".
            if (StringUtils.isBlank(datastore) || !datastore.matches("\\[[^]]+]\\s+.*")) {
                datastore = null;
            }
            String fpp = forcedParentPath;
            int indexLastSlash = StringUtils.lastIndexOf(fpp, "/");
            if (!StringUtils.endsWith(fpp, "/") && indexLastSlash > 0) {
                String lastSegment = StringUtils.substring(fpp, indexLastSlash + 1);
                // A last segment ending in ":" is dropped when the name starts with it, so it is
                // not repeated before the name.
                if (StringUtils.startsWith(name, lastSegment) && StringUtils.endsWith(lastSegment, ":")) {
                    fpp = StringUtils.substring(fpp, 0, indexLastSlash);
                }
            }
            // Example: forced parent "/vc/dc", parent "/x/[ds1] vm/" and name "vm1.vmx" give
            // "\"/vc/dc/[ds1] vm/vm1.vmx\"" plus the kept fields. The raw type field "dH" adds
            // "ESX_HOST:/" before the name.
            label = "\"" + StringUtils.trim(StringUtils.removeEnd(fpp, "/")) + "/" +
                    (StringUtils.isNotBlank(datastore) ? StringUtils.trim(datastore) + "/" : "") +
                    (StringUtils.equals(type, "dH") ? "ESX_HOST:/" : "") +
                    StringUtils.trim(name) + "\"" + label;
        }
        // Skipped when the label already starts with the client name, with or without a leading
        // slash, so the prefix is never doubled.
        if (!isMountPath && isPrefixWithClient() && StringUtils.isNotBlank(clientName) && !StringUtils.startsWithAny(label, "\"" + clientName + "/", "\"/" + clientName + "/")) {
            label = StringUtils.removeStart(label, "\"");
            label = StringUtils.removeStart(label, "/");
            label = "\"/" + StringUtils.trim(clientName) + "/" + label;
        }
        // Everything after the first " - ," is replaced by the parsed pairs' display labels. Blank
        // labels and a bare "=" are dropped; a label without that separator is kept as is.
        final String[] parts = StringUtils.splitByWholeSeparator(label," - ,",2);
        if(ArrayUtils.isNotEmpty(parts) && ArrayUtils.getLength(parts) == 2) {
            label = parts[0] + " - ,";
            List<LisInfoKeyValuePair> pairs = getKeyValuePairs();
            if (CollectionUtils.isNotEmpty(pairs)) {
                List<String> pairStrings = pairs.stream()
                        .map(LisInfoKeyValuePair::getDisplayLabel)
                        .filter(s -> StringUtils.isNotBlank(s) && !StringUtils.equals(s,"="))
                        .collect(Collectors.toList());
                if (CollectionUtils.isNotEmpty(pairStrings))
                    label += String.join(",", pairStrings);
            }
        }
        // parseInfo removed the df part from infoData, so the pair rebuild drops it; it is
        // appended again here unless the text is already present.
        if (StringUtils.isNotBlank(getDiskFreeData()) && !StringUtils.contains(label, getDiskFreeData())) {
            label += (StringUtils.endsWith(label, ",") ? "" : ",") + StringUtils.trim(getDiskFreeData());
        }
        if (CollectionUtils.isNotEmpty(getTasks()) && !StringUtils.contains(label, "tasks=")) {
            label += (StringUtils.endsWith(label, ",") ? "" : ",") + "tasks=[" + String.join(",", getTasks()) + "]";
        }
        return StringUtils.replace(StringEscapeUtils.unescapeHtml4(label), "%2f", "/");
    }

    /**
     * Parses once and caches. A value set via setCreated or deserialization is returned unchanged,
     * since parsing runs only while the field is null.
     */
    public Date getCreated() {
        if (created == null && StringUtils.isNotBlank(creationDateString) && StringUtils.isNotBlank(creationTimeString)) {
            created = HumanDate.toDate(creationDateString + " " + creationTimeString);
        }
        return created;
    }

    public Date getLastModified() {
        if (lastModified == null && StringUtils.isNotBlank(lastModifiedDateString) && StringUtils.isNotBlank(lastModifiedTimeString)) {
            lastModified = HumanDate.toDate(lastModifiedDateString + " " + lastModifiedTimeString);
        }
        return lastModified;
    }

    /**
     * Long.decode also accepts 0x and # hex and reads a leading 0 as octal, e.g. "010" gives 8.
     * Text that does not decode leaves the size null.
     */
    public Long getSize() {
        if (size == null && StringUtils.isNotBlank(sizeString)) {
            try {
                size = Long.decode(sizeString);
            } catch (NumberFormatException nfe) {
            }
        }
        return size;
    }

    /**
     * Keeps sizeString in step with the size; null clears both.
     */
    public void setSize(Long size) {
        this.size = size;
        this.sizeString = size != null ? size.toString() : null;
    }

    public String getUuid() {
        // A "moref" key takes precedence over "uuid" whenever present, even if its value is blank,
        // in which case null is returned.
        return getKeyValuePair(hasKeyValuePair("moref") ? "moref" : "uuid");
    }

    @JsonIgnore
    public boolean hasKeyValuePair(String key) {
        Optional<LisInfoKeyValuePair> pair = getKeyValuePairs().stream()
                .filter(p -> StringUtils.equals(key, p.getKey()))
                .findFirst();
        return pair.isPresent();
    }

    @JsonIgnore
    public String getKeyValuePair(String key) {
        Optional<LisInfoKeyValuePair> pair = getKeyValuePairs().stream()
                .filter(p -> StringUtils.equals(key, p.getKey()))
                .findFirst();
        return pair.isPresent() && StringUtils.isNotBlank(pair.get().getValue()) ? pair.get().getValue() : null;
    }

    @JsonIgnore
    public List<LisInfoKeyValuePair> getKeyValuePairs() {
        // Built once per non-empty result. An empty result is parsed again on each call, and
        // setInfoData does not clear a filled cache.
        if (CollectionUtils.isEmpty(pairs) && StringUtils.isNotBlank(infoData)) {
            pairs = new ArrayList<>();
            String name = getName();
            List<String> candidates = TextUtils.splitByCommaNotInQuoteOrList(infoData);
            if (CollectionUtils.isNotEmpty(candidates)) {
                for (String candidate : candidates) {
                    // A candidate is skipped when it is a substring of the entry name, not only
                    // when it equals it.
                    if (!StringUtils.isBlank(candidate) && !StringUtils.contains(name, candidate)) {
                        LisInfoKeyValuePair pair = new LisInfoKeyValuePair();
                        // A leading flag word becomes its own key-only pair and the rest is parsed
                        // separately. For example, "not_saveable size=10" yields keys
                        // "not_saveable" and "size" (value "10").
                        String keyword = getKeywordFromStartOfString(candidate);
                        if (StringUtils.isNotBlank(keyword)) {
                            LisInfoKeyValuePair p = new LisInfoKeyValuePair();
                            p.setKey(keyword);
                            pairs.add(p);
                            candidate = StringUtils.trim(StringUtils.substring(candidate, StringUtils.length(keyword)));
                        }
                        if (StringUtils.isNotBlank(candidate)) {
                            // Splits at the first ":" or "=", so later separators stay in the
                            // value.
                            String[] parts = candidate.split("[:=]", 2);
                            if (ArrayUtils.isNotEmpty(parts)) {
                                pair.setKey(StringUtils.trim(parts[0]));
                                if (ArrayUtils.getLength(parts) > 1) {
                                    String value = TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(StringUtils.trim(parts[1])));
                                    // For a quoted description the label keeps the quoted form and
                                    // the value drops the single quotes.
                                    if (StringUtils.equalsIgnoreCase(pair.getKey(), "description")
                                            && StringUtils.startsWith(value, "'") && StringUtils.endsWith(value, "'")) {
                                        pair.setLabel(value);
                                        value = StringUtils.removeEnd(StringUtils.removeStart(value, "'"), "'");
                                    }
                                    // Both branches leave the value equal to the entry's decoded
                                    // name, so a stored vmname always matches getName.
                                    if (StringUtils.equals(pair.getKey(), "vmname")) {
                                        value = StringUtils.replace(value, "%2f", "/");
                                        if (!StringUtils.equals(value, name)) value = getName();
                                    }
                                    pair.setValue(value);
                                }
                                pairs.add(pair);
                            }
                        }
                    }
                }
            }
            pairs = Collections.unmodifiableList(pairs);
        }
        return CollectionUtils.isNotEmpty(pairs) ? pairs : Collections.emptyList();
    }

    @JsonIgnore
    public List<LisInfoKeyValuePair> getAttributesAsKeyValuePairs() {
        List<LisInfoKeyValuePair> pairs = new ArrayList<>();
        if (this.hasKeyValuePair("attributes")) {
            String value = this.getKeyValuePair("attributes");
            if (StringUtils.isNotBlank(value)) {
                List<String> values = Arrays.asList(
                        StringUtils.trim(
                                StringUtils.removeStart(
                                        StringUtils.removeEnd(
                                                value, "]"), "["))
                                .split("\\),\\("));
                if (CollectionUtils.isNotEmpty(values)) {
                    for (String v : values) {
                        // Each piece is HTML-escaped before splitting, and names and values are
                        // unescaped again when stored below.
                        List<String> parts = TextUtils.splitByCommaNotInQuoteOrList(StringUtils.trim(StringUtils.removeStart(StringUtils.removeEnd(StringEscapeUtils.escapeHtml4(v), ")"), "(")));
                        if (CollectionUtils.isNotEmpty(parts)) {
                            String attributeName = null;
                            String attributeValue = null;
                            for (String p : parts) {
                                if (StringUtils.startsWith(p, "name=")) attributeName = StringUtils.trim(StringUtils.removeStart(p, "name="));
                                else if (StringUtils.startsWith(p, "value=")) attributeValue = StringUtils.trim(StringUtils.removeStart(p, "value="));
                            }
                            if (StringUtils.isNotBlank(attributeName)) {
                                LisInfoKeyValuePair p = new LisInfoKeyValuePair();
                                p.setKey(TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(attributeName)));
                                p.setValue(TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(attributeValue)));
                                pairs.add(p);
                            }
                        }
                    }
                }
            }
        }
        // Returns a new mutable list when it has entries, otherwise an immutable empty list;
        // nothing is cached.
        return CollectionUtils.isNotEmpty(pairs) ? pairs : Collections.emptyList();
    }

    /**
     * Matches on a case-insensitive prefix and returns the whole lowercased first word, e.g.
     * "Hidden x" gives "hidden". A flag with nothing after it returns null, so the caller parses
     * it as an ordinary key.
     */
    private String getKeywordFromStartOfString(String candidate) {
        String kw = null;
        String s = StringUtils.lowerCase(candidate);
        if (StringUtils.startsWithAny(s,
                "not_saveable",
                "not_selectable",
                "single_selection",
                "not_expandable",
                "exclude_only",
                "hidden")) {
            String k = StringUtils.substringBefore(s," ");
            if (StringUtils.isNotBlank(k)) {
                String rest = StringUtils.substringAfter(s, k);
                if (StringUtils.isNotBlank(StringUtils.trim(rest)))
                    kw = k;
            }
        }
        return StringEscapeUtils.unescapeHtml4(kw);
    }

    public String getLisFileName() {
        return lisFileName;
    }

    public String getRawData() {
        return rawData;
    }

    public String getClientName() {
        return clientName;
    }

    public Boolean getPrefixWithClient() {
        return prefixWithClient;
    }

    public String getPath() {
        return path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getForcedParentPath() {
        return forcedParentPath;
    }

    public String getSegmentNum() {
        return segmentNum;
    }

    public String getStartPos() {
        return startPos;
    }

    public String getEndPos() {
        return endPos;
    }

    public String getInfoData() {
        return infoData;
    }

    public String getDiskFreeData() {
        return diskFreeData;
    }

    public Double getCapacity() {
        return capacity;
    }

    public Double getFree() {
        return free;
    }

    public Double getUsed() {
        return used;
    }

    public Double getUsedPercent() {
        return usedPercent;
    }

    /**
     * May be the fixed-size list built by parseInfo, so callers cannot add to or remove from it.
     */
    public List<String> getTasks() {
        return tasks;
    }

    public BackupType getBackupType() {
        return backupType;
    }

    public void setLisFileName(String lisFileName) {
        this.lisFileName = lisFileName;
    }

    /**
     * Private, so the client name is fixed by the constructor.
     */
    private void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setPrefixWithClient(Boolean prefixWithClient) {
        this.prefixWithClient = prefixWithClient;
    }

    /**
     * Changes only the name; path and parent stay as they are, and getDisplayLabel and the pair
     * parsing use the new name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Affects getFullPath and getDisplayLabel; a later setPath overwrites it when the new path
     * contains a slash.
     */
    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setForcedParentPath(String forcedParentPath) {
        this.forcedParentPath = forcedParentPath;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setSegmentNum(String segmentNum) {
        this.segmentNum = segmentNum;
    }

    public void setStartPos(String startPos) {
        this.startPos = startPos;
    }

    public void setEndPos(String endPos) {
        this.endPos = endPos;
    }

    /**
     * Does not reset the cached pairs list, so a filled cache keeps its old entries.
     */
    public void setInfoData(String infoData) {
        this.infoData = infoData;
    }

    /**
     * getDisplayLabel appends this text when the label does not already contain it.
     */
    public void setDiskFreeData(String diskFreeData) {
        this.diskFreeData = diskFreeData;
    }

    public void setCapacity(Double capacity) {
        this.capacity = capacity;
    }

    public void setFree(Double free) {
        this.free = free;
    }

    public void setUsed(Double used) {
        this.used = used;
    }

    public void setUsedPercent(Double usedPercent) {
        this.usedPercent = usedPercent;
    }

    /**
     * getDisplayLabel appends these as a "tasks=[...]" part unless the label already has one.
     */
    public void setTasks(List<String> tasks) {
        this.tasks = tasks;
    }

    public void setBackupType(BackupType backupType) {
        this.backupType = backupType;
    }
}
