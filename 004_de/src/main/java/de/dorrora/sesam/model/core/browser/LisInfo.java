/*
 * Parses one line of a backup listing into a browsable entry. The quoted path yields path, parent
 * path, name and backup type, and the tokens after it yield type, dates, a size or segment
 * positions, disk usage, tasks and a free-form info string. Unquoted lines that match a Linux or
 * Windows mount report become mount entries of type dm instead. Dates, size and key-value pairs
 * are derived lazily from stored text, and getDisplayLabel rebuilds a printable line from these
 * pieces; the static comparator orders entries by type group, then by full path.
 */
package de.dorrora.sesam.model.core.browser;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.annotations.CompareIgnore;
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
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.StringTokenizer;

/**
 * Lombok gives most fields public setters that only store the value, so setting fields after
 * construction does not rerun parsing; setPath, setRawData and setSize are hand-written and derive
 * extra state.
 */
@SuppressWarnings("java:S110")
@Setter(value = AccessLevel.PUBLIC)
@NoArgsConstructor(access = AccessLevel.PUBLIC)
public final class LisInfo extends AbstractSerializableObject implements INamedEntity, IDisplayLabelProvider {
	@JsonIgnore
    private static final long serialVersionUID = -5062382283554197703L;

	/**
	 * Matches disk usage as df=capacity/used/free with an optional fourth value for percent used;
	 * df=100/40/60/40 gives the groups 100, 40, 60 and 40.
	 */
	@JsonIgnore
	private static final Pattern diskFreePattern = Pattern.compile("df=([0-9.]+)/([0-9.]+)/([0-9.]+)/?([0-9.]+)?");
	/**
	 * Captures the comma list inside tasks=[...]; the content cannot contain a closing bracket.
	 */
	@JsonIgnore
	private static final Pattern tasksPattern = Pattern.compile("tasks=\\[([^]]+)]");
	/**
	 * Captures the value after powerState=, stopping at the first character that is not a letter,
	 * digit, underscore or space.
	 */
	@JsonIgnore
	private static final Pattern powerStatePattern = Pattern.compile("powerState=([a-zA-Z_0-9 ]+)");
	/**
	 * Whole-line Linux mount report: dev on /mnt type ext4 (rw) gives mount point /mnt, filesystem
	 * ext4 and options rw.
	 */
	@JsonIgnore
	private static final Pattern linuxMountPattern = Pattern.compile(".+\\son\\s(.+)\\stype\\s(.+)\\s\\((.+)\\)");
	/**
	 * Whole-line Windows mount report: the Device part with its trailing comma and space, the
	 * volume up to the next comma, then the rest.
	 */
	@JsonIgnore
	private static final Pattern windowsMountPattern = Pattern.compile("(Device:\\s.+,\\s)volume:\\s([^,]+),\\s(.+)");

	/**
	 * Hands out the single shared comparator instance.
	 */
	@JsonIgnore
	public static Comparator<LisInfo> sorter() {
		return comparator;
	}

	/**
	 * Nulls and entries with a blank full path sort before entries with a path, and two non-null
	 * entries with blank paths compare equal. Between two entries with paths, a type from the
	 * listed set sorts before one outside it, with priority dd, dC, dH, fN, dD, dR, dA, dv; dC
	 * against dR returns -1 because both dd checks pass and the first dC check fires. Equal
	 * priority, or two unlisted types, falls through to path order.
	 */
	@JsonIgnore
	private static final Comparator<LisInfo> comparator = (o1, o2) -> {
		if (o1 == o2)
			return 0;
		else if (o1 == null
				|| o2 == null
				|| !StringUtils.isBlank(o1.getFullPath())
				|| !StringUtils.isBlank(o2.getFullPath()))
			if (o1 != null && !StringUtils.isBlank(o1.getFullPath()))
				if (o2 != null && !StringUtils.isBlank(o2.getFullPath())) {
					if (Strings.CS.equalsAny(o1.getType(),
							"dd", "dH", "dD", "dA", "dC", "dR", "fN", "dv")
							|| Strings.CS.equalsAny(o2.getType(),
									"dd", "dH", "dD", "dA", "dC", "dR", "fN", "dv")) {
						if (Strings.CS.equals(o1.getType(), "dd")
								&& !Strings.CS.equals(o2.getType(), "dd"))
							return -1;
						else if (!Strings.CS.equals(o1.getType(), "dd")
								&& Strings.CS.equals(o2.getType(), "dd"))
							return 1;
						else if (Strings.CS.equals(o1.getType(), "dC")
								&& !Strings.CS.equals(o2.getType(), "dC"))
							return -1;
						else if (!Strings.CS.equals(o1.getType(), "dC")
								&& Strings.CS.equals(o2.getType(), "dC"))
							return 1;
						else if (Strings.CS.equals(o1.getType(), "dH")
								&& !Strings.CS.equals(o2.getType(), "dH"))
							return -1;
						else if (!Strings.CS.equals(o1.getType(), "dH")
								&& Strings.CS.equals(o2.getType(), "dH"))
							return 1;
						else if (Strings.CS.equals(o1.getType(), "fN")
								&& !Strings.CS.equals(o2.getType(), "fN"))
							return -1;
						else if (!Strings.CS.equals(o1.getType(), "fN")
								&& Strings.CS.equals(o2.getType(), "fN"))
							return 1;
						else if (Strings.CS.equals(o1.getType(), "dD")
								&& !Strings.CS.equals(o2.getType(), "dD"))
							return -1;
						else if (!Strings.CS.equals(o1.getType(), "dD")
								&& Strings.CS.equals(o2.getType(), "dD"))
							return 1;
						else if (Strings.CS.equals(o1.getType(), "dR")
								&& !Strings.CS.equals(o2.getType(), "dR"))
							return -1;
						else if (!Strings.CS.equals(o1.getType(), "dR")
								&& Strings.CS.equals(o2.getType(), "dR"))
							return 1;
						else if (Strings.CS.equals(o1.getType(), "dA")
								&& !Strings.CS.equals(o2.getType(), "dA"))
							return -1;
						else if (!Strings.CS.equals(o1.getType(), "dA")
								&& Strings.CS.equals(o2.getType(), "dA"))
							return 1;
						else if (Strings.CS.equals(o1.getType(), "dv")
								&& !Strings.CS.equals(o2.getType(), "dv"))
							return -1;
						else if (!Strings.CS.equals(o1.getType(), "dv")
								&& Strings.CS.equals(o2.getType(), "dv"))
							return 1;
					}
					// Boolean.getBoolean reads a JVM system property that counts only when it
					// equals true, ignoring case; it is read again on every comparison.
					boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
					return sortCaseInsensitive
							? o1.getFullPath().compareToIgnoreCase(o2.getFullPath())
							: o1.getFullPath().compareTo(o2.getFullPath());
				} else
					return 1;
			else
				return -1;
		// Reached only when both entries are non-null and both full paths are blank.
		return 0;
	};

	@Getter(value = AccessLevel.PUBLIC)
	private String lisFileName;
	@Getter(value = AccessLevel.PUBLIC)
	private String rawData;
	@Getter(value = AccessLevel.PUBLIC)
	@Setter(value = AccessLevel.PRIVATE)
	private String clientName;
	@Getter(value = AccessLevel.PUBLIC)
	private Boolean prefixWithClient;
	/**
	 * Last path segment, with a recognised backup-type prefix removed; %2f stays encoded until
	 * getName.
	 */
	private String name;
	/**
	 * Type code from the first token after the path, or dm for mounts; read through getType, which
	 * pads it.
	 */
	private String type;
	@Getter(value = AccessLevel.PUBLIC)
	private String path;
	@Getter(value = AccessLevel.PUBLIC)
	private String parentPath;
	@JsonIgnore
	@Setter(value = AccessLevel.NONE)
	private String relativePath;
	@Getter(value = AccessLevel.PUBLIC)
	private String forcedParentPath;
	@JsonIgnore
	@Setter(value = AccessLevel.NONE)
	private volatile String lastModifiedDateString;
	@JsonIgnore
	@Setter(value = AccessLevel.NONE)
	private volatile String lastModifiedTimeString;
	@JsonIgnore
	@Setter(value = AccessLevel.NONE)
	private volatile String creationDateString;
	@JsonIgnore
	@Setter(value = AccessLevel.NONE)
	private volatile String creationTimeString;
	/**
	 * Cached results of getCreated and getLastModified.
	 */
	private Date created;
	private Date lastModified;
	@Getter(value = AccessLevel.PUBLIC)
	private String segmentNum;
	@Getter(value = AccessLevel.PUBLIC)
	private String startPos;
	@Getter(value = AccessLevel.PUBLIC)
	private String endPos;
	@Getter(value = AccessLevel.PUBLIC)
	private String infoData;
	@Getter(value = AccessLevel.PUBLIC)
	private String diskFreeData;
	@JsonIgnore
	@Setter(value = AccessLevel.NONE)
	private volatile String sizeString;
	private Long size;
	@Getter(value = AccessLevel.PUBLIC)
	private Double capacity;
	@Getter(value = AccessLevel.PUBLIC)
	private Double free;
	@Getter(value = AccessLevel.PUBLIC)
	private Double used;
	@Getter(value = AccessLevel.PUBLIC)
	private Double usedPercent;
	@Getter(value = AccessLevel.PUBLIC)
	private List<String> tasks;
	@Getter(value = AccessLevel.PUBLIC)
	private BackupType backupType;

	@JsonIgnore
	@Setter(value = AccessLevel.NONE)
	private volatile List<LisInfoKeyValuePair> pairs;

	@JsonIgnore
	@CompareIgnore
	private final ReentrantLock lock = new ReentrantLock();
	@JsonIgnore
	@Setter(value = AccessLevel.NONE)
	private boolean isMountPath;

	public LisInfo(String lisFileName, String rawData) {
		this(lisFileName, rawData, null);
	}

	/**
	 * Blank raw data leaves every parsed field null. The parsers read the stored line, so they see
	 * the padding and powerState rewrite done by setRawData, not the argument as passed.
	 */
	public LisInfo(String lisFileName, String rawData, String clientName) {
		setLisFileName(lisFileName);
		setClientName(clientName);
		if (StringUtils.isNotBlank(rawData)) {
			setRawData(rawData);
			parseAbsoluteName(getRawData());
			parseInfo(getRawData());
		}
	}

	/**
	 * Reads the path between the first two double quotes; "/home/a" f_ ... gives /home/a.
	 */
	private void parseAbsoluteName(String rawData) {
		if (StringUtils.isBlank(rawData)) {
			return;
		}
		String rd = StringUtils.trim(rawData);
		int beginIndex = Strings.CS.indexOf(rd, "\"") + 1;
		int endIndex = Strings.CS.indexOf(rd, "\"", beginIndex);
		if (beginIndex > 0 && endIndex > -1 && beginIndex < endIndex) {
			setPath(StringUtils.substring(rd, beginIndex, endIndex));
			parseParentPathAndName(getPath());
		}
		// beginIndex 0 with endIndex -1 means the line has no quote at all, the only case in which
		// the mount forms are tried.
		if (beginIndex == 0 && endIndex == -1 && isMountPath) {
			Matcher matcher = linuxMountPattern.matcher(rd);
			assert matcher != null;
			if (matcher.matches()) {
				setPath(matcher.group(1));
				parseParentPathAndName(getPath());
				setType("dm");
				// For dev on /mnt type ext4 (rw) this builds fstype=ext4,rw; the comma appears
				// only when options follow.
				setInfoData((StringUtils.isNotBlank(matcher.group(2)) ? "fstype=" + matcher.group(2) + (StringUtils.isNotBlank(matcher.group(3)) ? "," : "") : "") + (StringUtils.isNotBlank(matcher.group(3)) ? matcher.group(3) : ""));
			} else {
				matcher = windowsMountPattern.matcher(rd);
				assert matcher != null;
				if (matcher.matches()) {
					setPath(matcher.group(2));
					parseParentPathAndName(getPath());
					setType("dm");
					// For Device: sda1, volume: C:, NTFS this joins Device: sda1, NTFS, and the
					// replacements below turn it into Device=sda1,NTFS.
					String infoData = (StringUtils.isNotBlank(matcher.group(1)) ? matcher.group(1) : "") + (StringUtils.isNotBlank(matcher.group(3)) ? matcher.group(3) : "");
					if (StringUtils.isNotBlank(infoData)) {
						setInfoData(Strings.CS.replace(Strings.CS.replace(infoData, ", ", ","), ": ", "="));
					}
				}
			}
		}
	}

	/**
	 * Turns backslashes into slashes and drops one trailing slash, then splits at the last slash;
	 * /home/user/docs/ gives parent /home/user/ and name docs. A prefix before a colon in the
	 * parent or the name is looked up as a backup type.
	 */
	private void parseParentPathAndName(String path) {
		if (StringUtils.isBlank(path)) {
			return;
		}
		String name = Strings.CS.removeEnd(Strings.CS.replace(path, "\\", "/"), "/");
		int nameIndex = Strings.CS.lastIndexOf(name, "/") + 1;
		if (nameIndex > 0) {
			String pp = StringUtils.substring(name, 0, nameIndex);
			setParentPath(pp);
			if (StringUtils.isNotBlank(pp) && Strings.CS.contains(pp, ":")) {
				// Any result other than NONE replaces backupType; relativePath is then the parent
				// with the type's string form and colon removed, ignoring case, and with leading
				// and trailing slashes trimmed.
				BackupType bt = BackupType.fromString(StringUtils.substringBefore(pp, ":"));
				if (!BackupType.NONE.equals(bt))
					backupType = bt;
				if (backupType != null) {
					String rp = Strings.CS.removeEnd(Strings.CS.removeStart(Strings.CI.removeStart(pp, backupType.toString() + ":"), "/"), "/");
					if (StringUtils.isNotBlank(rp)) {
						relativePath = rp;
					}
				}
			}
		}
		if (nameIndex > 0) {
			name = StringUtils.substring(name, nameIndex);
		}
		// A name such as X:vm whose prefix is a known backup type loses the prefix and one
		// following slash, unless nothing would remain.
		if (StringUtils.isNotBlank(name) && Strings.CS.contains(name, ":")) {
			String prefix = StringUtils.substringBefore(name, ":");
			BackupType bt = BackupType.fromString(prefix);
			if (bt != null && !BackupType.NONE.equals(bt)) {
				backupType = bt;
				String n = Strings.CS.removeStart(StringUtils.substringAfter(name, ":"), "/");
				if (StringUtils.isNotBlank(n)) {
					name = n;
				}
			}
		}
		setName(name);
	}

	/**
	 * Reads the space-separated tokens after the closing quote: type, creation date and time,
	 * modification date and time, then either a size or segment positions, then free-form info.
	 */
	private void parseInfo(String rawData) {
		if (StringUtils.isBlank(rawData) || isMountPath) {
			return;
		}
		String rd = StringUtils.trim(rawData);
		int length = StringUtils.length(rd);
		// start behind the first quote
		int beginIndex = Strings.CS.indexOf(rd, "\"") + 1;
		// skip also the second quote
		int parseStartPos = Strings.CS.indexOf(rd, "\"", beginIndex) + 2;
		// just simple check so the length is here in any case
		if (length < parseStartPos) {
			return;
		}
		// Without a closing quote indexOf gives -1, so parsing starts at index 1.
		String stringToParse = StringUtils.substring(rd, parseStartPos);
		String delim = " ";
		StringTokenizer st = new StringTokenizer(stringToParse, delim);
		int tokensCount = st.size();
		// Fewer than six tokens leaves everything after the path unset; setRawData pads a bare fN
		// - - - - line to seven tokens so it passes this check.
		if (tokensCount < 6) {
			return;
		}

		setType(st.nextToken());
		String s = st.nextToken();
		// A - placeholder becomes an empty string, here and in the fields below.
		creationDateString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s :"";
		s = st.nextToken();
		creationTimeString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s :"";
		s = st.nextToken();
		lastModifiedDateString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s :"";
		s = st.nextToken();
		lastModifiedTimeString = StringUtils.isNotBlank(s) && !"-".equals(s) ? s :"";
		boolean skipSegmentNum = false;
		// Three 0 tokens followed by a - modification time mark the size-only form: the 0 becomes
		// the size text, the dates are cleared and no segment token is read.
		if ( StringUtils.isNotBlank(creationDateString) && "0".equals(creationDateString)
				&& StringUtils.isNotBlank(creationTimeString) && "0".equals(creationTimeString)
				&& StringUtils.isNotBlank(lastModifiedDateString) && "0".equals(lastModifiedDateString)
				&& StringUtils.isBlank(lastModifiedTimeString)) {
			sizeString = lastModifiedDateString;
			creationDateString = null;
			creationTimeString = null;
			lastModifiedDateString = null;
			skipSegmentNum = true;
		}
		if (!skipSegmentNum) {
			s = st.hasNext() ? st.nextToken() : "";
			// A non-blank token that is not an integer, - included, is skipped along with the next
			// one, and the third is used; tokens x y 7 give 7.
			if (StringUtils.isNotBlank(s) && !s.matches("-?[0-9]+")) {
				s = st.hasNext() ? st.nextToken() : "";
				s = st.hasNext() ? st.nextToken() : "";
			}
			segmentNum = StringUtils.isNotBlank(s) && !"-".equals(s) ? s :"";
		}
		if (st.hasNext()) {
			if (!skipSegmentNum) {
				s = st.nextToken();
				startPos = StringUtils.isNotBlank(s) && !"-".equals(s) ? s :"";
				// A start token beginning with a comma is already info data, so it is also kept as
				// endPos, which the non-positional branch appends to the info text.
				if (Strings.CS.startsWith(startPos, ",")) {
					endPos = startPos;
				} else {
					s = st.hasNext() ? st.nextToken() : null;
					endPos = StringUtils.isNotBlank(s) && !"-".equals(s) ? s :"";
				}
			}
			StringBuilder sb = new StringBuilder();
			// Positional mode needs all three fields to be integers.
			boolean selFileMode = StringUtils.isNotBlank(segmentNum)
					&& segmentNum.matches("-?[0-9]+")
					&& StringUtils.isNotBlank(startPos)
					&& startPos.matches("-?[0-9]+")
					&& StringUtils.isNotBlank(endPos)
					&& endPos.matches("-?[0-9]+");
			if (selFileMode) {
				Long startPosLong = null;
				Long endPosLong = null;
				boolean v2 = false;
				// The next token is only peeked; if it decodes as a number the line uses the wider
				// layout.
				if (st.hasNext()) {
					String inode = st.getTokenList().get(st.nextIndex());
					try {
						Long.decode(inode);
						v2 = true;
					} catch (NumberFormatException nfe) {
					}
				}
				// In the wider layout the end field holds the size, and the peeked token and the
				// two after it are consumed and dropped.
				if (v2) {
					try {
						size = Long.decode(endPos);
					} catch (NumberFormatException nfe) {
					}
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
					} catch (NumberFormatException nfe) {
					}
					if (startPosLong != null && endPosLong != null) {
						// Otherwise the size is the span: start 100 and end 350 give 250.
						size = endPosLong - startPosLong;
					}
				}
			} else {
				// Not positional: the segment field was the size, the start field is dropped and
				// the end field begins the info text; f_ - - - - 4096 - ,uid=1 gives size 4096 and
				// info ,uid=1.
				if (!skipSegmentNum) {
					sizeString = segmentNum;
					sb.append(endPos);
				}
				segmentNum = null;
				startPos = null;
				endPos = null;
			}
			while (st.hasNext()) {
				sb.append(" ");
				sb.append(st.nextToken());
			}
			String remainData = sb.toString().trim();

			Matcher matcher = diskFreePattern.matcher(remainData);
			if (matcher.find()) {
				// Groups 1 to 4 fill capacity, used, free and used percent; an absent fourth group
				// or an unparseable number leaves that field unchanged.
				for (int i = 1; i <= 4; i++) {
					String value = null;
					try {
						value = matcher.group(i);
					} catch (IndexOutOfBoundsException ioobe) {
					}
					Double doubleValue = null;
					if (StringUtils.isNotBlank(value)) {
						try {
							doubleValue = Double.parseDouble(value);
						} catch (NumberFormatException nfe) {
						}
					}
					if (doubleValue != null) {
						switch (i) {
						case 1:
							capacity = doubleValue;
							break;
						case 2:
							used = doubleValue;
							break;
						case 3:
							free = doubleValue;
							break;
						case 4:
							usedPercent = doubleValue;
							break;
						default:
							break;
						}
					}
				}
				setDiskFreeData(StringUtils.substring(remainData, matcher.start(), matcher.end()));
				// The df text is cut out and the pieces around it rejoined with one comma, so
				// a=1,df=1/2/3,b=2 becomes a=1,b=2; a trailing comma is dropped.
				String before = StringUtils.trim(Strings.CS.removeEnd(StringUtils.substring(remainData, 0, matcher.start()), ","));
				String end = StringUtils.trim(Strings.CS.removeStart(StringUtils.substring(remainData, matcher.end()), ","));
				remainData = Strings.CS.removeEnd((StringUtils.isNotBlank(before) ? before : "")
						+ ","
						+ (StringUtils.isNotBlank(end) ? end : ""),
						",");
			}

			// The tasks text stays in the info data; only the list field is filled.
			matcher = tasksPattern.matcher(remainData);
			if (matcher.find()) {
				String value = null;
				try {
					value = matcher.group(1);
				} catch (IndexOutOfBoundsException ioobe) {
				}
				if (StringUtils.isNotBlank(value)) {
					setTasks(Arrays.asList(StringUtils.split(value, ',')));
				}
			}

			setInfoData(remainData);
			// Called for their side effect of caching the parsed dates and size.
			getCreated();
			getLastModified();
			getSize();
		}

	}

	/**
	 * Decodes HTML entities and list masking first, so parent path and name are derived from the
	 * decoded form of each non-blank path.
	 */
	public void setPath(String path) {
		this.path = TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(path));
		parseParentPathAndName(this.path);
	}

	/**
	 * %2f survives inside a name because only literal slashes split the path; it is decoded to a
	 * slash on read.
	 */
	@Override
	public String getName() {
		return Strings.CS.replace(name, "%2f", "/");
	}

	/**
	 * Strips the text up to the first colon unless it maps to BackupType.NONE; a blank name, or
	 * one with no colon while no backup type is known, is returned unchanged.
	 */
	@JsonIgnore
	public String getNormalizedName() {
		String n = getName();
		if (StringUtils.isBlank(n)
				|| (backupType == null
				&& !Strings.CS.contains(n, ":"))) {
			return n;
		} else {
			String prefix = StringUtils.substringBefore(n, ":");
			BackupType bt = BackupType.fromString(prefix);
			if (BackupType.NONE.equals(bt))
				return n;
			return Strings.CS.startsWith(n, (prefix + ":")) ? Strings.CS.removeStart(n, (prefix + ":")) : n;
		}
	}

	/**
	 * Prepends the parent when the path does not already start with it, then /client/ when
	 * prefixing applies; path /data/x with client host1 gives /host1/data/x.
	 */
	@JsonIgnore
	private String getFullPath() {
		String p = getPath();
		if (StringUtils.isNotBlank(parentPath)
				&& !Strings.CS.startsWith(p, parentPath)) {
			p = StringUtils.trim(parentPath) + "/" + Strings.CS.removeStart(p, "/");
		}
		if (isPrefixWithClient()
				&& StringUtils.isNotBlank(clientName)) {
			p = "/" + StringUtils.trim(clientName) + "/" + Strings.CS.removeStart(p, "/");
		}
		return p;
	}

	/**
	 * Same quote extraction as the constructor, without building an entry; yields null when there
	 * is no quoted text.
	 */
	@JsonIgnore
	public static String getPathFromRawData(String rawData) {
		String path = null;
		if (StringUtils.isNotBlank(rawData)) {
			int beginIndex = Strings.CS.indexOf(rawData, "\"") + 1;
			int endIndex = Strings.CS.indexOf(rawData, "\"", beginIndex);
			if (beginIndex > 0 && endIndex > -1 && beginIndex < endIndex) {
				path = StringUtils.substring(rawData, beginIndex, endIndex);
			}
		}
		return Strings.CS.replace(
				StringEscapeUtils.unescapeHtml4(path),
				"%2f",
				"/");
	}

	public String getType() {
		// Always at least two characters: d gives d_, and a blank type gives two spaces.
		return StringUtils.isNotBlank(type) ? (type.length() >= 2 ? type : type + "_") : "  ";
	}

	@JsonIgnore
	private boolean isPrefixWithClient() {
		// Prefixing is on unless explicitly set to false.
		return prefixWithClient == null || prefixWithClient;
	}

	/**
	 * Pads a bare fN line so parseInfo finds six tokens, and rewrites a recognised powerState
	 * value to PowerStateType's string form; isMountPath is decided from the stored line, so this
	 * must run before either parser.
	 */
	public void setRawData(String rawData) {
		if (Strings.CS.endsWith(rawData, "fN - - - -")) {
			rawData = rawData +  " 0 -";
		}
		Matcher matcher = powerStatePattern.matcher(rawData);
		if (matcher.find()) {
			String state = matcher.group(1);
			if (StringUtils.isNotBlank(state)) {
				PowerStateType powerState = PowerStateType.fromString(state);
				if (!PowerStateType.NONE.equals(powerState)) {
					rawData = Strings.CS.replace(rawData, matcher.group(0), "powerState=" + powerState.toString());
				}
			}
		}
		this.rawData = rawData;
		isMountPath = linuxMountPattern.matcher(this.rawData).matches()
				|| windowsMountPattern.matcher(this.rawData).matches();
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		// Starts from the raw line, then in order puts the parent path, the forced parent path and
		// the client in front of the quoted path, rebuilds the info part from the key-value pairs,
		// and appends any missing disk and task data.
		String label = TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(getRawData()));

		if (!isMountPath
				&& StringUtils.isNotBlank(parentPath)
				&& !Strings.CS.startsWith(Strings.CS.replace(label, "\\", "/"), "\"" + parentPath)) {
			label = Strings.CS.removeStart(label, "\"");
			String pa = StringUtils.trim(parentPath);
			// Parent /NetWare/vol/dir with label path dir/file drops the repeated dir and gives
			// /NetWare/vol/dir/file.
			if (Strings.CI.startsWith(parentPath, "/NetWare")) {
				// drop the label's own parent directory from the end of the parent path
				String p = new File(StringUtils.substringBefore(label, "\"")).getParent();
				if (StringUtils.isNotBlank(p)) {
					pa = Strings.CS.removeEnd(Strings.CS.removeEnd(pa, RegExUtils.replaceAll(p, "\\\\", "/")), "/");
				}
			}
			label = "\"" + pa + "/" + Strings.CS.removeStart(label, "/");
		}
		if (StringUtils.isNotBlank(forcedParentPath)
				&& !Strings.CS.startsWith(Strings.CS.replace(label, "\\", "/"), "\"" + forcedParentPath)) {
			label = Strings.CS.removeStart(label, "\"");
			// Short forms ONE, KVM and AZURE are used for three types, the type's string form
			// otherwise.
			String bt = null;
			if (BackupType.OPEN_NEBULA.equals(backupType)) {
				bt = "ONE";
			} else if (BackupType.KVM_QEMU.equals(backupType)) {
				bt = "KVM";
			} else if (BackupType.AZURE_VM.equals(backupType)) {
				bt = "AZURE";
			} else if (backupType != null) {
				bt = backupType.toString();
			}
			if (StringUtils.isNotBlank(bt) && Strings.CS.startsWithAny(label,
					new String[] {bt + ":", "/" + bt + ":"})) {
				label = Strings.CS.removeStart(Strings.CS.removeStart(label, "/"), bt + ":");
			}

			// Locates where the name ends in the label so only the text after it is kept; tried
			// first as name and closing quote, then with the short type prefix, then as name,
			// quote and type, in which case the type is put back in front.
			String labelWithoutInfoData =  StringUtils.substringBefore(label, "- ,");
			String separator = (Strings.CS.contains(labelWithoutInfoData, "/") ? "/" : "") + StringUtils.trim(name) + "\"";
			if (!Strings.CS.contains(labelWithoutInfoData, separator) && StringUtils.isNotBlank(bt)) {
				separator = (Strings.CS.contains(labelWithoutInfoData, "/") ? "/" : "") + bt + ":" + StringUtils.trim(name) + "\"";
			} else if (!Strings.CS.contains(labelWithoutInfoData, separator) && StringUtils.isNotBlank(type)) {
				separator = StringUtils.trim(name) + "\" " + type + " ";
			}
			if (Strings.CS.contains(label, separator)) {
				label = StringUtils.substringAfter(label, separator);
				if (Strings.CS.endsWith(separator, "\" " + type + " ")) {
					label = " " + type + " " + label;
				}
			}
			// A last parent segment shaped like [store] rest is kept as a datastore and inserted
			// after the forced path.
			String datastore = StringUtils.substringAfterLast(Strings.CS.removeEnd(parentPath, "/"), "/");
			if (StringUtils.isBlank(datastore) || !datastore.matches("\\[[^]]+]\\s+.*")) {
				datastore = null;
			}

			String fpp = forcedParentPath;
			int indexLastSlash = Strings.CS.lastIndexOf(fpp, "/");
			// A last segment ending in a colon that the name starts with is dropped, so /a/X: with
			// name X:vm becomes /a.
			if (!Strings.CS.endsWith(fpp, "/")
					&& indexLastSlash > 0) {
				String lastSegment = StringUtils.substring(fpp, indexLastSlash + 1);
				if (Strings.CS.startsWith(name, lastSegment)
						&& Strings.CS.endsWith(lastSegment, ":")) {
					fpp = StringUtils.substring(fpp, 0, indexLastSlash);
				}
			}
			String backupTypeToAdd = bt;
			// The type prefix is not added again when the forced path or the name already carries
			// it, nor for vSphere entries.
			if (StringUtils.isNotBlank(backupTypeToAdd) && (Strings.CS.contains(fpp, backupTypeToAdd + ":")
					|| Strings.CS.startsWith(name, backupTypeToAdd + ":")
					|| BackupType.VM_WARE_VSPHERE.equals(backupType))) {
				backupTypeToAdd = null;
			}

			// Produces quote, forced path, optional datastore, ESX_HOST:/ for vSphere dH entries,
			// optional type prefix, name, quote, then the text that followed the name; no slash is
			// added after a forced path ending in the type prefix.
			label = "\""
					+ StringUtils.trim(Strings.CS.removeEnd(fpp, "/"))
							+ (StringUtils.isNotBlank(bt) && Strings.CS.endsWith(fpp, bt + ":") ? "" : "/")
					+ (StringUtils.isNotBlank(datastore) ? (StringUtils.trim(datastore) + "/") : "")
					+ (BackupType.VM_WARE_VSPHERE.equals(backupType) && Strings.CS.equals(type, "dH")
							? "ESX_HOST:/" : "")
					+ (StringUtils.isNotBlank(backupTypeToAdd) ? backupTypeToAdd + ":" : "")
					+ StringUtils.trim(name)
					+ "\""
					+ label;
		}
		// The client goes in front unless the label already starts with client/ or /client/ after
		// its quote.
		if (!isMountPath
				&& isPrefixWithClient()
				&& StringUtils.isNotBlank(clientName)
				&& !Strings.CS.startsWithAny(label, new String[] {"\"" + clientName + "/", "\"/" + clientName + "/"})) {
			label = Strings.CS.removeStart(label, "\"");
			label = Strings.CS.removeStart(label, "/");
			label = "\"/" + StringUtils.trim(clientName) + "/" + label;
		}
		// Text after the first " - ," is replaced by the display labels of non-internal pairs, so
		// relative_path never shows; labels that are blank or just = are dropped.
		String[] parts = StringUtils.splitByWholeSeparator(label, " - ,", 2);
		if (ArrayUtils.isNotEmpty(parts)
				&& ArrayUtils.getLength(parts) == 2) {
			label = parts[0] + " - ,";

			List<LisInfoKeyValuePair> pairs = getKeyValuePairs();
			if (CollectionUtils.isNotEmpty(pairs)) {
				List<String> pairStrings = pairs.stream()
						.filter(p -> !p.isInternal())
						.map(LisInfoKeyValuePair::getDisplayLabel)
						.filter(s -> StringUtils.isNotBlank(s) && !Strings.CS.equals(s, "="))
						.collect(Collectors.toList());
				if (CollectionUtils.isNotEmpty(pairStrings)) {
					label += String.join(",", pairStrings);
				}
			}
		}
		// Disk and task data are appended only when missing, with a comma added if the label does
		// not already end in one.
		if (StringUtils.isNotBlank(getDiskFreeData()) && !Strings.CS.contains(label, getDiskFreeData())) {
			label += (Strings.CS.endsWith(label, ",") ? "" : ",") + StringUtils.trim(getDiskFreeData());
		}
		if (CollectionUtils.isNotEmpty(getTasks()) && !Strings.CS.contains(label, "tasks=")) {
			label += (Strings.CS.endsWith(label, ",") ? "" : ",") + "tasks=[" + String.join(",", getTasks()) + "]";
		}
		// Entities and %2f are decoded once more over the finished label.
		return Strings.CS.replace(
				StringEscapeUtils.unescapeHtml4(label),
				"%2f",
				"/");
	}

	@SuppressWarnings("deprecation")
	public Date getCreated() {
		// Parsed on first use from the date and time text; stays null while either is blank.
		if (created == null && StringUtils.isNotBlank(creationDateString) && StringUtils.isNotBlank(creationTimeString)) {
			created = HumanDate.toDate(creationDateString + " " + creationTimeString);
		}
		return created;
	}

	@SuppressWarnings("deprecation")
	public Date getLastModified() {
		// Same lazy parse as getCreated, from the modification fields.
		if (lastModified == null && StringUtils.isNotBlank(lastModifiedDateString) && StringUtils.isNotBlank(lastModifiedTimeString)) {
			lastModified = HumanDate.toDate(lastModifiedDateString + " " + lastModifiedTimeString);
		}
		return lastModified;
	}

	public Long getSize() {
		// Long.decode also accepts 0x and # hex and leading-zero octal; bad text leaves size null,
		// so decoding is tried again on the next call.
		if (size == null && StringUtils.isNotBlank(sizeString)) {
			try {
				size = Long.decode(sizeString);
			} catch (NumberFormatException e) {
			}
		}
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
		// Keeps the text form in step so getSize and the parser agree.
		sizeString = size != null ? size.toString() : null;
	}

	public String getUuid() {
		// Prefers moref over uuid whenever a moref key exists; null when the chosen value is
		// blank.
		return getKeyValuePair(hasKeyValuePair("moref") ? "moref" : "uuid");
	}

	@JsonIgnore
	public boolean hasKeyValuePair(String key) {
		List<LisInfoKeyValuePair> candidates = getKeyValuePairs();
		if (CollectionUtils.isEmpty(candidates)) {
			return false;
		}
		// Exact, case-sensitive key match, first pair found.
		Optional<LisInfoKeyValuePair> pair = List.copyOf(candidates).stream().filter(p -> {
			return Strings.CS.equals(key, p.getKey());
		}).findFirst();
		return pair.isPresent();
	}

	@JsonIgnore
	public String getKeyValuePair(String key) {
		List<LisInfoKeyValuePair> candidates = getKeyValuePairs();
		if (CollectionUtils.isEmpty(candidates)) {
			return null;
		}
		Optional<LisInfoKeyValuePair> pair = List.copyOf(candidates).stream().filter(p -> {
			return Strings.CS.equals(key, p.getKey());
		}).findFirst();
		// Null when the key is missing or its value is blank.
		return pair.isPresent() && StringUtils.isNotBlank(pair.get().getValue()) ? pair.get().getValue() : null;
	}

	@JsonIgnore
	public List<LisInfoKeyValuePair> getKeyValuePairs() {
		lock.lock();
		try {
			if (pairs == null && StringUtils.isNotBlank(infoData)) {
				pairs = new ArrayList<>();
				if (StringUtils.isNotBlank(relativePath)) {
					LisInfoKeyValuePair p = new LisInfoKeyValuePair();
					p.setKey("relative_path");
					p.setValue(relativePath);
					p.setInternal(true);
					pairs.add(p);
				}
				String name = getName();
				List<String> candidates = TextUtils.splitByCommaNotInQuoteOrList(infoData);
				if (CollectionUtils.isNotEmpty(candidates)) {
					for (String candidate : candidates) {
						// Parts that appear inside the entry's name are skipped.
						if (!StringUtils.isBlank(candidate) && !Strings.CS.contains(name, candidate)) {
							LisInfoKeyValuePair pair = new LisInfoKeyValuePair();
							String keyword = getKeywordFromStartOfString(candidate);
							if (StringUtils.isNotBlank(keyword)) {
								LisInfoKeyValuePair p = new LisInfoKeyValuePair();
								p.setKey(keyword);
								pairs.add(p);
								candidate = StringUtils.trim(StringUtils.substring(candidate, StringUtils.length(keyword)));
							}
							if (StringUtils.isNotBlank(candidate)) {
								String[] parts = candidate.split("[:=]", 2);
								if (ArrayUtils.isNotEmpty(parts)) {
									pair.setKey(StringUtils.trim(parts[0]));
									if (ArrayUtils.getLength(parts) > 1) {
										String value = TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(StringUtils.trim(parts[1])));
										// A quoted description keeps its quotes in the label and
										// loses them in the value.
										if (Strings.CI.equals(pair.getKey(), "description")
												&& Strings.CS.startsWith(value, "'")
												&& Strings.CS.endsWith(value, "'")) {
											pair.setLabel(value);
											value = Strings.CS.removeEnd(Strings.CS.removeStart(value, "'"), "'");
										}
										// vmname is decoded and, if it differs from the name,
										// replaced by the name.
										if (Strings.CS.equals(pair.getKey(), "vmname")) {
											value = Strings.CS.replace(value, "%2f", "/");
											if (!Strings.CS.equals(value, name)) {
												value = getName();
											}
										}
										pair.setValue(value);
									}
									pairs.add(pair);
								}
							}
						}
					}
				}
			}
		} finally {
			lock.unlock();
		}
		return CollectionUtils.isNotEmpty(pairs) ? List.copyOf(pairs) : Collections.emptyList();
	}

	@JsonIgnore
	public List<LisInfoKeyValuePair> getAttributesAsKeyValuePairs() {
		List<LisInfoKeyValuePair> pairs = new ArrayList<>();
		if (hasKeyValuePair("attributes")) {
			String v = getKeyValuePair("attributes");
			if (StringUtils.isNotBlank(v)) {
				String value = StringUtils.trim(Strings.CS.removeStart(Strings.CS.removeEnd(v, "]"), "["));
				List<String> values = Arrays.asList(value.split(Strings.CS.startsWith(value, "(") ? "\\),\\(" : ","));
				if (CollectionUtils.isNotEmpty(values)) {
					for (String val : values) {
						// Escaped before splitting and unescaped when stored; the outer
						// parentheses, then single quotes, are removed.
						val = Strings.CS.removeStart(
								Strings.CS.removeEnd(StringEscapeUtils.escapeHtml4(StringUtils.trim(val)), ")"),
								"(");
						val = Strings.CS.removeStart(
								Strings.CS.removeEnd(val, "'"),
								"'");
						List<String> parts = TextUtils.splitByCommaNotInQuoteOrList(val);
						if (CollectionUtils.isNotEmpty(parts)) {
							String attributeName = null;
							String attributeValue = null;
							for (String p : parts) {
								if (Strings.CS.startsWith(p, "name=")) {
									attributeName = StringUtils.trim(Strings.CS.removeStart(p, "name="));
									continue;
								}
								if (Strings.CS.startsWith(p, "value=")) {
									attributeValue = StringUtils.trim(Strings.CS.removeStart(p, "value="));
								}
							}
							if (StringUtils.isNotBlank(attributeName)) {
								LisInfoKeyValuePair p = new LisInfoKeyValuePair();
								p.setKey(TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(attributeName)));
								p.setValue(
										TextUtils.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(attributeValue)));
								pairs.add(p);
							} else {
								if (CollectionUtils.size(parts) == 1 && Strings.CS.contains(parts.get(0), "=")) {
									attributeName = StringUtils.trim(StringUtils.substringBefore(parts.get(0), "="));
									attributeValue = StringUtils.trim(StringUtils.substringAfter(parts.get(0), "="));
									if (StringUtils.isNotBlank(attributeName)) {
										LisInfoKeyValuePair p = new LisInfoKeyValuePair();
										p.setKey(TextUtils
												.unmaskListCharacters(StringEscapeUtils.unescapeHtml4(attributeName)));
										if (StringUtils.isNotBlank(attributeValue)) {
											p.setValue(TextUtils.unmaskListCharacters(
													StringEscapeUtils.unescapeHtml4(attributeValue)));
										}
										pairs.add(p);
									}
								}
							}
						}
					}
				}
			}
		}
		return CollectionUtils.isNotEmpty(pairs) ? pairs : Collections.emptyList();
	}

	/**
	 * Returns the lower-cased first word when the part starts with one of the flag words and more
	 * text follows; HIDDEN uuid=1 gives hidden, a lone hidden gives null, and hiddenx y gives
	 * hiddenx because the whole first word is taken.
	 */
	private String getKeywordFromStartOfString(String candidate) {
		String kw = null;
		String s = StringUtils.lowerCase(candidate);
		if (Strings.CS.startsWithAny(s, new String[] {
				"not_saveable",
				"not_selectable",
				"single_selection",
				"not_expandable",
				"exclude_only",
				"hidden",
		})) {
			String k = StringUtils.substringBefore(s, " ");
			if (StringUtils.isNotBlank(k)) {
				String s2 = StringUtils.substringAfter(s, k);
				if (StringUtils.isNotBlank(StringUtils.trim(s2))) {
					kw = k;
				}
			}
		}
		return StringEscapeUtils.unescapeHtml4(kw);
	}

}
